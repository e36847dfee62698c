/*
 * Builds ID3v2.3 tags from title, artist, genre, album, comment, commercial, UFID and XHDR values,
 * and reads such values back out of an existing tag. setPsd turns the input into one frame per
 * field through the process methods and saves the tag to an optional file. It then puts a 12-byte
 * header in front and packs the result into a new-style and an old-style HDP message, all stored
 * on the returned Id3Obj. sendPsd sends one of those byte arrays as a single UDP datagram. Errors
 * wait in lastError until getLastError reads them, and oldHdpSeqNum advances across calls on the
 * same instance.
 */
package com.renbeRio.jpsdgen;

import com.renbeRio.common.hdrhdp.HdrHdp;
import com.renbeRio.common.hdrhdp.HdrHdpInfo_t;
import com.renbeRio.common.hdrhdpold.HrdHdpOld;
import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.common.mp3.enums.Currency;
import com.renbeRio.common.mp3.enums.Encoding;
import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.enums.Language;
import com.renbeRio.common.mp3.enums.Price;
import com.renbeRio.common.mp3.id3v23.ID3v23Frame;
import com.renbeRio.common.mp3.id3v23.ID3v23FrameHeader;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBody;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyComments;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyCommercial;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyTextInformation;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyUniqueFileIdentifier;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyXHDR;
import com.renbeRio.common.version.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All work happens in instance methods that share two pieces of state. oldHdpSeqNum is stamped
 * into each old-style HDP message and raised after every successful build. lastError is filled by
 * failure paths and drained by getLastError.
 */
public class PsdGen
{

   /**
    * One logger, under the category "PsdGen", is shared by every instance and by the static
    * helpers' callers.
    */
   static Logger logger = Logger.getLogger("PsdGen");
   public static final long serialVersionUID = 42L;

   /**
    * Data Old HDP payload sequence number
    */
   public int oldHdpSeqNum = 0;

   /**
    * Class last error string
    */
   private String lastError = null;
   /**
    * Holder for the value getLastError hands back after it has reset lastError.
    */
   private String localError = null;
   /**
    * Set by the main setPsd to the version string reported by the empty ID3v23Tag it creates.
    */
   private String id3Version = null;

   /**
    * Runs all four core lookups against the same Id3Core, so a tag with only an artist frame still
    * yields an object with just the artist set. Each helper returns null when its frame is
    * missing, is not ISO-8859-1 encoded, or the tag is unusable. The result is null only when all
    * four return null, which lets the byte-array setPsd tell "no core data" apart from "some core
    * data".
    */
   public Id3Core getId3Core(ID3v23Tag id3TagFromFile)
   {
      Id3Core id3Core = new Id3Core();
      boolean id3CoreNull = true;
      if (getId3CoreSongTitle(id3Core, id3TagFromFile) != null)
      {
         id3CoreNull = false;
      }
      if (getId3CoreArtist(id3Core, id3TagFromFile) != null)
      {
         id3CoreNull = false;
      }
      if (getId3CoreAlbum(id3Core, id3TagFromFile) != null)
      {
         id3CoreNull = false;
      }
      if (getId3CoreGenre(id3Core, id3TagFromFile) != null)
      {
         id3CoreNull = false;
      }

      if (id3CoreNull == true)
      {
         id3Core = null;
      }
      return id3Core;
   }

   /**
    * Scans the frames in order and copies the text of the first SONG_TITLE frame into the given
    * Id3Core, returning that same object; later title frames are ignored. It returns null and
    * leaves id3Core untouched for a null tag, more than 50 frames, no title frame, a title frame
    * not in ISO-8859-1, or any exception while reading. An exception is logged and swallowed.
    */
   public Id3Core getId3CoreSongTitle(Id3Core id3Core, ID3v23Tag id3Tag)
   {

      int numFrames = 0;

      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3CoreSongTitle");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();

            // More than 50 frames marks the whole tag as malformed, so this lookup reads nothing
            // from it; every sibling lookup below uses the same limit.
            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();

               // Only the first match is used: the method returns from inside the loop, so with
               // two SONG_TITLE frames the second is never read.
               if (frameHdr.getFrameType() == FrameType.SONG_TITLE)
               {
                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }

                  // The cast expects the library to give SONG_TITLE frames a text-information
                  // body. Any other body class raises ClassCastException, which ends in the catch
                  // below and returns null.
                  ID3v23FrameBodyTextInformation textInfoFrameBody = (ID3v23FrameBodyTextInformation) frameBody;
                  id3Core.setTitle(textInfoFrameBody.getText());
                  return id3Core;

               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error parsing CORE frame Song Title, exception  " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Same scan as the title lookup, but for the first LEAD_PERFORMER frame, whose text becomes the
    * artist on the passed Id3Core. It has the same null, 50-frame, encoding and exception rules,
    * and returns null without changing id3Core when no such frame exists.
    */
   public Id3Core getId3CoreArtist(Id3Core id3Core, ID3v23Tag id3Tag)
   {

      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3CoreArtist");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();
            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.LEAD_PERFORMER)
               {
                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }
                  ID3v23FrameBodyTextInformation textInfoFrameBody = (ID3v23FrameBodyTextInformation) frameBody;
                  id3Core.setArtist(textInfoFrameBody.getText());
                  return id3Core;
               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error parsing for Core Frame Artist, exception  " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Same scan for the first ALBUM_TITLE frame, whose text is stored as the album on the passed
    * Id3Core. A null tag, too many frames, a wrong encoding, no album frame or an exception all
    * give null.
    */
   public Id3Core getId3CoreAlbum(Id3Core id3Core, ID3v23Tag id3Tag)
   {

      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3CoreAlbum");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();

            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.ALBUM_TITLE)
               {

                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }

                  ID3v23FrameBodyTextInformation textInfoFrameBody = (ID3v23FrameBodyTextInformation) frameBody;

                  id3Core.setAlbum(textInfoFrameBody.getText());
                  return id3Core;
               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error parsing CORE Album frame, exception  " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Same scan for the first CONTENT_TYPE frame. Its text is copied verbatim into the genre field,
    * with no further interpretation of its contents.
    */
   public Id3Core getId3CoreGenre(Id3Core id3Core, ID3v23Tag id3Tag)
   {

      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3CoreGenre");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();
            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.CONTENT_TYPE)
               {
                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }
                  ID3v23FrameBodyTextInformation textInfoFrameBody = (ID3v23FrameBodyTextInformation) frameBody;
                  id3Core.setGenre(textInfoFrameBody.getText());
                  return id3Core;
               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error parsing Core frame Genre, exception  " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Builds a fresh Id3Comment from the first COMMENTS frame, copying its description and text;
    * the frame's language is not read. The same null-tag, 50-frame and encoding rules as the core
    * lookups apply, and a tag without a comment frame gives null.
    */
   public Id3Comment getId3Comment(ID3v23Tag id3Tag)
   {

      Id3Comment id3Comment = new Id3Comment();
      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3Comment");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();
            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.COMMENTS)
               {

                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }

                  // A COMMENTS frame whose body is not ID3v23FrameBodyComments throws
                  // ClassCastException here and makes the result null.
                  ID3v23FrameBodyComments commentFrameBody = (ID3v23FrameBodyComments) frameBody;

                  id3Comment.setDesc(commentFrameBody.getDescription());
                  id3Comment.setText(commentFrameBody.getText());

                  return id3Comment;
               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error in Comment processing exception " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Fills a new Id3Commercial from the first COMMERCIAL frame: description, price string,
    * received-as ordinal, seller, contact URL and valid-until. Only the first entry of the frame's
    * price list is used. The price string is the currency's toString followed directly by the
    * amount. processCommercial later takes the first three characters of such a string as the
    * currency code and the rest as the amount.
    */
   public Id3Commercial getId3Commercial(ID3v23Tag id3Tag)
   {

      Id3Commercial id3Commercial = new Id3Commercial();
      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3Commerical");
            return null;
         }
         try
         {
            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();

            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.COMMERCIAL)
               {
                  if (frameBody.getEncoding() != Encoding.ISO_8859_1)
                  {
                     logger.error("Encoding not set to ISO_8859_1");
                     return null;
                  }
                  String price = null;
                  ID3v23FrameBodyCommercial commercialFrameBody = (ID3v23FrameBodyCommercial) frameBody;

                  id3Commercial.setDesc(commercialFrameBody.getDescription());
                  // A null price list gives an empty price, and a null amount on the first entry
                  // also gives an empty price. An empty but non-null list leaves the price as
                  // whatever the new Id3Commercial holds by default.
                  if (commercialFrameBody.getPrices() != null)
                  {
                     if (commercialFrameBody.getPrices().size() >= 1)
                     {
                        if (commercialFrameBody.getPrices().get(0).getCurrency().toString() != null)
                        {
                           price = commercialFrameBody.getPrices().get(0).getCurrency().toString();
                        }
                        if (commercialFrameBody.getPrices().get(0).getAmount() != null)
                        {
                           price = price.concat(commercialFrameBody.getPrices().get(0).getAmount());
                           id3Commercial.setPrice(price);
                        }
                        else
                        {
                           logger.info("getAmount was null ");
                           id3Commercial.setPrice("");
                        }
                     }
                  }
                  else
                  {
                     logger.info("getPrices is NULL from commercial field ");
                     id3Commercial.setPrice("");
                  }
                  // Stores the ReceivedType's ordinal as a byte, so the number follows the enum's
                  // declaration order; processCommercial maps it back through
                  // ReceivedType.getReceivedType.
                  id3Commercial.setRecvAs((byte) commercialFrameBody.getReceivedAs().ordinal());
                  id3Commercial.setSeller(commercialFrameBody.getSeller());
                  id3Commercial.setUrl(commercialFrameBody.getContactURL());
                  // valid-until is copied as the frame gives it; its format is only checked when a
                  // tag is built again in processCommercial.
                  id3Commercial.setValidUntil(commercialFrameBody.getValidUntil());
                  return id3Commercial;
               }
            }
            return null;
         }
         catch (Exception e)
         {
            logger.error("Error in Commercial processing exception " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Returns every UNIQUE_FILE_IDENTIFIER frame, in tag order, as an array sized exactly to their
    * number. A first pass counts the matching frames so the array can be allocated, and a second
    * pass fills it. Unlike the text lookups it makes no encoding check. No UFID frames gives null
    * rather than an empty array.
    */
   public Id3Ufid[] getId3Ufid(ID3v23Tag id3Tag)
   {
      Id3Ufid[] id3Ufids = null;

      int count = 0;
      int reCount = 0;
      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3Ufid");
            return null;
         }
         try
         {

            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();

            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }

            for (int i = 0; i < numFrames; i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.UNIQUE_FILE_IDENTIFIER)
               {
                  count++;
               }
            }
            // Returning null here keeps the result either null or non-empty, which is what the
            // byte-array setPsd tests when it checks whether any field was found.
            if (count == 0)
            {
               return null;
            }
            if (count >= 1)
            {
               id3Ufids = new Id3Ufid[count];
            }
            // The second pass walks the same list and tests the same frame type, so reCount, the
            // next free slot, reaches count exactly at the last UFID frame, and the method returns
            // there.
            reCount = 0;
            for (int i = 0; i < frameList.size(); i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.UNIQUE_FILE_IDENTIFIER)
               {
                  id3Ufids[reCount] = new Id3Ufid();
                  // Each slot gets the raw identifier bytes and the owner id string from the frame
                  // body; a body of another class throws and the whole result becomes null.
                  ID3v23FrameBodyUniqueFileIdentifier ufidFrameBody = (ID3v23FrameBodyUniqueFileIdentifier) frameBody;
                  id3Ufids[reCount].setIdentifierId(ufidFrameBody.getData());
                  id3Ufids[reCount].setOwnerId(ufidFrameBody.getOwnerId());
                  reCount++;
                  if (reCount == count)
                  {
                     return id3Ufids;
                  }
               }
            }
            return id3Ufids;
         }
         catch (Exception e)
         {
            logger.error("Error in UFID Processing exception " + e.getMessage());
            return null;
         }
      } while (false);
   }

   /**
    * Collects every XHDR frame in tag order. Each body is decoded into an Id3Xhdr with
    * parseBufferToParameterQ, and the object's byte form is then rebuilt with
    * setBufferFromParameterQ, ready for processXhdr. Like getId3Ufid, it counts the frames first,
    * allocates exactly that many slots and then fills them. A tag with no XHDR frames yields null.
    */
   public Id3Xhdr[] getId3Xhdr(ID3v23Tag id3Tag)
   {
      Id3Xhdr[] id3Xhdrs = null;

      int count = 0;
      int reCount = 0;
      int numFrames = 0;
      do
      {
         if (id3Tag == null)
         {
            logger.error("id3 tag null in getId3Xhdr");
            return null;
         }
         try
         {

            List<ID3v23Frame> frameList = id3Tag.getFrames();
            ID3v23FrameHeader frameHdr = null;
            ID3v23FrameBody frameBody = null;
            numFrames = frameList.size();
            if (numFrames > 50)
            {
               logger.error("too many frames, bad id3 tag numFrames " + numFrames);
               return null;
            }
            for (int i = 0; i < frameList.size(); i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();

               if (frameHdr.getFrameType() == FrameType.XHDR)
               {
                  count++;
               }
            }
            // we found no Xhdr frames
            if (count == 0)
            {
               logger.debug("NO Xhdr frames found in the id3Tag");
               return null;
            }
            if (count >= 1)
            {
               logger.debug(count + " Xhdr frames found in id3 Tag ");
               id3Xhdrs = new Id3Xhdr[count];
            }

            reCount = 0;
            for (int i = 0; i < frameList.size(); i++)
            {
               frameHdr = frameList.get(i).getHeader();
               frameBody = frameList.get(i).getBody();
               if (frameHdr.getFrameType() == FrameType.XHDR)
               {
                  // One XHDR body larger than 127 bytes makes the entire result null, discarding
                  // XHDR frames already decoded, not only the oversized one.
                  if (frameBody.getSize() > 127)
                  {
                     logger.error("XHDR frame too big, size  " + frameBody.getSize());
                     return null;
                  }

                  logger.debug("Processing the Xhdr frame " + reCount);

                  id3Xhdrs[reCount] = new Id3Xhdr();
                  ID3v23FrameBodyXHDR xhdrFrameBody = (ID3v23FrameBodyXHDR) frameBody;
                  logger.debug(hex(xhdrFrameBody.getData(), 2));
                  // Parsing fills the mime type, trigger, blank-screen, flush-memory and lot id
                  // fields that are logged just below from the raw body bytes.
                  id3Xhdrs[reCount].parseBufferToParameterQ(xhdrFrameBody.getData());
                  logger.debug("MimeType --> " + Integer.toHexString(id3Xhdrs[reCount].getMimeType()).toUpperCase());
                  logger.debug("trigger --> " + id3Xhdrs[reCount].getTrigger());
                  logger.debug("blank --> " + id3Xhdrs[reCount].getBlankScreen());
                  logger.debug("flush --> " + id3Xhdrs[reCount].getFlushMemory());
                  logger.debug("lotId --> " + id3Xhdrs[reCount].getLotId());
                  // The byte form is regenerated from the parsed parameters, so the Id3Xhdr placed
                  // in the array has output bytes for processXhdr to wrap.
                  id3Xhdrs[reCount].setBufferFromParameterQ();
                  reCount++;

                  if (reCount == count)
                  {
                     logger.debug("returning " + count + " id3Xhdr frames ");
                     return id3Xhdrs;
                  }

               } // end of if
            }// end of for loop
            logger.info("returning NULL from getId3Xhdr");
            return id3Xhdrs;
         }
         catch (Exception e)
         {
            logger.error("Error with XHDR processing exception " + e.getMessage());
            // An exception while decoding XHDR bytes is logged with up to 10 stack lines and turns
            // the whole result into null.
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
   }

   /**
    * Turns the Id3Commercial inside id3 into a COMMERCIAL frame, or returns null. When there is no
    * commercial data it returns null quietly; other failures also set lastError. It splits the
    * price, maps received-as, checks valid-until, and replaces null text fields with empty
    * strings. Each text field is capped at 1000 characters after trimming, and at least one of
    * seller, description and URL must be non-blank. Corrections are written back into the caller's
    * Id3Commercial.
    */
   private ID3v23Frame processCommercial(Id3Obj id3, Encoding enc)
   {
      String currStr = null;
      String priceStr = null;
      LinkedList<Price> priceQ = null;

      do
      {

         try
         {
            if ((id3 == null) || (id3.getId3Commercial() == null))
            {
               break;
            }
            // This is a first rejection for the case where all three text fields are null. Blank
            // but non-null values are caught later, after the nulls have been replaced by empty
            // strings.
            if ((id3.getId3Commercial().getSeller() == null) && (id3.getId3Commercial().getDesc() == null)
                  && (id3.getId3Commercial().getUrl() == null))
            {
               logger.error("Error seller, desc and url are all null in commercial ");
               setLastError("Error seller, desc and url are all null in commercial ");
               return null;
            }
            ID3v23Frame commFrame = new ID3v23Frame(FrameType.COMMERCIAL);

            // check for null or empty field length
            if (id3.getId3Commercial().getPrice() != null && id3.getId3Commercial().getPrice().length() > 3)
            {
               // The stored price is split at character three: "USD1.99" gives currency "USD" and
               // amount "1.99". A price of three characters or fewer, such as "USD" alone, leaves
               // both parts null, so the frame is built with no price list.
               if (id3.getId3Commercial().getPrice().substring(0, 3) != null)
               {
                  currStr = id3.getId3Commercial().getPrice().substring(0, 3);
               }
               if (id3.getId3Commercial().getPrice().substring(3) != null)
               {
                  priceStr = id3.getId3Commercial().getPrice().substring(3);
               }
            }

            Price pr = null;
            try
            {
               if (currStr != null && priceStr != null)
               {
                  logger.debug("currency --> " + currStr + " :: priceStr --> " + priceStr);
                  try
                  {
                     // If the currency lookup or the Price constructor throws, the error is logged
                     // and put in lastError, but the frame is still built, only without a price
                     // list.
                     pr = new Price(Currency.getCurrency(currStr), priceStr);
                     priceQ = new LinkedList<Price>();
                     priceQ.add(pr);
                  }
                  catch (IllegalArgumentException e)
                  {
                     logger.error("price/currency in commercial an issue error --> " + e.getMessage());
                     logger.error(JavaUtil.getExPrintStackTrace(e, 10));
                     setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error price/currency issue, e --> " + e.getMessage() + " :: "
                              + currStr + ":" + priceStr + ":" + id3.getId3Commercial().getPrice());
                     priceQ = null; // set to NULL to flush buffer clean
                  }
               }
            }
            catch (Exception e)
            {
               logger.error("price/currency in commercial an issue error --> " + e.getMessage());
               logger.error(JavaUtil.getExPrintStackTrace(e, 10));
               setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error price/currency issue, e --> " + e.getMessage() + " :: "
                        + currStr + ":" + priceStr + ":" + id3.getId3Commercial().getPrice());
               priceQ = null; // set to NULL to flush buffer clean
            }

            // check received as
            ID3v23FrameBodyCommercial.ReceivedType rast = null;
            try
            {
               // An unknown received-as byte does not fail the frame: the catch below substitutes
               // ReceivedType.OTHER and only logs it.
               rast = ID3v23FrameBodyCommercial.ReceivedType.getReceivedType(id3.getId3Commercial().getRecvAs());
            }
            catch (Exception ex)
            {
               logger.error("setPsd:COMMERCIAL ID3 Tag stuffing error commercial recvAs --> " + id3.getId3Commercial().getRecvAs());
               logger.error(JavaUtil.getExPrintStackTrace(ex, 10));
               rast = ID3v23FrameBodyCommercial.ReceivedType.OTHER;
            }

            // check for errors again
            try
            {
               // valid-until must have eight characters after trimming: four year digits, two
               // month digits and two day digits. A year outside 1970-9999, month outside 1-12 or
               // day outside 1-31 replaces it with "00000000" and records lastError, but the frame
               // still proceeds. Days are not checked against the month, so day 31 passes for any
               // month. Non-digit characters make the Integer constructor throw, and the catch
               // below returns null.
               if ((id3.getId3Commercial().getValidUntil() != null) && (id3.getId3Commercial().getValidUntil().trim().length() == 8))
               {
                  Integer iTmpYear = new Integer(id3.getId3Commercial().getValidUntil().substring(0, 4));
                  Integer iTmpMonth = new Integer(id3.getId3Commercial().getValidUntil().substring(4, 6));
                  Integer iTmpDay = new Integer(id3.getId3Commercial().getValidUntil().substring(6, 8));

                  if (iTmpYear < 1970 || iTmpYear > 9999)
                  {
                     logger.error("error with validUntil year field not in range (1970 -- 9999)");
                     setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with validUntil year not in range (1970 -- 9999)");
                     id3.getId3Commercial().setValidUntil("00000000");
                  }
                  if (iTmpMonth < 1 || iTmpMonth > 12)
                  {
                     logger.error("error with validUntil month field not in range (1 -- 12)");
                     setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with validUntil month not in range (1-12)");
                     id3.getId3Commercial().setValidUntil("00000000");
                  }
                  if (iTmpDay < 1 || iTmpDay > 31)
                  {
                     logger.error("error with validUntil day field not in range (1 -- 31)");
                     setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with validUntil day not in range (1-31)");
                     id3.getId3Commercial().setValidUntil("00000000");
                  }
               }
               else
               {
                  logger.error("error with validUntil field is null or invalid format ");
                  setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with validUntil field is null or invalid format");
                  id3.getId3Commercial().setValidUntil("00000000");
               }
               // Null seller, description and URL become empty strings, so the blank test and the
               // frame constructor below never see null. A trimmed length over 1000 rejects the
               // whole frame.
               if (id3.getId3Commercial().getSeller() == null)
               {
                  id3.getId3Commercial().setSeller("");
               }
               else if (id3.getId3Commercial().getSeller().trim().length() > 1000)
               {
                  logger.error("error with commerical seller field is too long");
                  setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with seller field is too long");
                  return null;

               }
               if (id3.getId3Commercial().getDesc() == null)
               {
                  id3.getId3Commercial().setDesc("");
               }
               else if (id3.getId3Commercial().getDesc().trim().length() > 1000)
               {
                  logger.error("error with commerical description field is too long");
                  setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with description field is too long");
                  return null;
               }
               if (id3.getId3Commercial().getUrl() == null)
               {
                  id3.getId3Commercial().setUrl("");
               }
               else if (id3.getId3Commercial().getUrl().trim().length() > 1000)
               {
                  logger.error("error with commerical url field is too long");
                  setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error with url field is too long");
                  return null;
               }
            }
            catch (Exception e)
            {
               logger.error("error with commerical field --> " + e.getMessage());
               setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error, e --> " + e.getMessage());
               return null;
            }

            // check again for no seller or return location or description
            if (id3.getId3Commercial().getSeller().trim().length() < 1 && id3.getId3Commercial().getDesc().trim().length() < 1
                     && id3.getId3Commercial().getUrl().trim().length() < 1)
            {
               logger.error("Error seller, desc and url are all null in commercial ");
               setLastError("Error seller, desc and url are all null in commercial ");
               return null;
            }

            // Seller, description and URL go into the body trimmed, while valid-until is passed as
            // stored. priceQ is null when no usable price was found.
            ID3v23FrameBodyCommercial frameText = new ID3v23FrameBodyCommercial(enc, priceQ, id3.getId3Commercial().getValidUntil(), id3
                     .getId3Commercial().getUrl().trim(), rast, id3.getId3Commercial().getSeller().trim(),
                     id3.getId3Commercial().getDesc().trim(), null, null);

            // The same build-body, attach, build-frame sequence ends every process method: the
            // frame's setBuffer runs only after setBody, once the body's own buffer exists.
            frameText.setBuffer(); // build the buffer from the params
            commFrame.setBody(frameText); // set the body
            commFrame.setBuffer(); // build the frame buffer
            return commFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:COMMERCIAL ID3 Tag stuffing error commercial e --> " + e.getMessage());
            logger.error("setPsd:COMMERCIAL ID3 Tag stuffing error commercial e --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Builds a COMMENTS frame tagged with Language.ENG from id3's Id3Comment. A null desc or text
    * becomes empty, and each is limited to 1000 characters after trimming. A blank description is
    * rejected even when text is present, so a built comment always carries a non-empty
    * description. Every rejection returns null and, except for a missing comment object, sets
    * lastError.
    */
   ID3v23Frame processComment(Id3Obj id3, Encoding enc)
   {
      do
      {
         try
         {
            if ((id3 == null) || (id3.getId3Comment() == null))
            {
               break;
            }

            // Both-null is refused before the nulls are replaced; the later blank checks catch
            // values that are empty or whitespace only.
            if ((id3.getId3Comment().getDesc() == null) && (id3.getId3Comment().getText() == null))
            {
               logger.error("Error desc and text are all null in comment ");
               setLastError("Error desc and text are all null in comment ");
               return null;
            }

            // sanity checks before placing into the frame
            if (id3.getId3Comment().getDesc() == null)
            {

               id3.getId3Comment().setDesc("");
            }
            else if (id3.getId3Comment().getDesc().trim().length() > 1000)
            {
               logger.error("error with comment description field is too long");
               setLastError("setPsd:COMMENT ID3 Tag stuffing error with description field is too long");
               return null;
            }
            if (id3.getId3Comment().getText() == null)
            {
               id3.getId3Comment().setText("");
            }
            else if (id3.getId3Comment().getText().trim().length() > 1000)
            {
               logger.error("error with comment text field is too long");
               setLastError("setPsd:COMMENT ID3 Tag stuffing error with text field is too long");

               return null;
            }
            // check for no text or description
            if (id3.getId3Comment().getDesc().trim().length() < 1 && id3.getId3Comment().getText().trim().length() < 1)
            {
               logger.error("Error desc and text are all null in comment ");
               setLastError("Error desc and text are all null in comment ");

               return null;
            }
            // A comment with text but a blank description, for example desc " " and text "hello",
            // stops here with lastError set.
            if (id3.getId3Comment().getDesc().trim().length() < 1)
            {
               logger.error("Error desc null in comment ");
               setLastError("Error desc null in comment ");
               return null;
            }

            ID3v23Frame commentFrame = new ID3v23Frame(FrameType.COMMENTS);
            ID3v23FrameBodyComments frameText = new ID3v23FrameBodyComments(enc, Language.ENG, id3.getId3Comment()
                     .getDesc().trim(), id3.getId3Comment().getText().trim());
            frameText.setBuffer(); // build the buffer from the params
            commentFrame.setBody(frameText); // set the body
            commentFrame.setBuffer(); // build the frame buffer
            return commentFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:COMMENT ID3 Tag stuffing error for comment e --> " + e.getMessage());
            logger.error("setPsd:COMMENT ID3 Tag stuffing error for comment e --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Wraps the prebuilt bytes from localXhdr.getOutArr() in an XHDR frame; the bytes are only
    * logged here, not validated. A null Id3Xhdr or null output array logs an error and returns
    * null without touching lastError. Objects produced by getId3Xhdr have already had
    * setBufferFromParameterQ called on them.
    */
   ID3v23Frame processXhdr(Id3Xhdr localXhdr, Encoding enc)
   {
      do
      {
         try
         {
            if (localXhdr == null || localXhdr.getOutArr() == null)
            {
               logger.error("xhdr localXHDR is null");
               break;
            }

            ID3v23Frame xhdrFrame = new ID3v23Frame(FrameType.XHDR);
            ID3v23FrameBodyXHDR frameText = new ID3v23FrameBodyXHDR(localXhdr.getOutArr());
            logger.debug("sent id3 XHDR");
            logger.debug("data --> " + hex(localXhdr.getOutArr(), 12));
            logger.debug("MimeType --> " + Integer.toHexString(localXhdr.getMimeType()).toUpperCase());
            logger.debug("trigger --> " + localXhdr.getTrigger());
            logger.debug("blank --> " + localXhdr.getBlankScreen());
            logger.debug("flush --> " + localXhdr.getFlushMemory());
            logger.debug("lotId --> " + localXhdr.getLotId());

            logger.debug("sent id3 XHDR");

            // The encoding is set on the body after construction and before its buffer is built,
            // since the constructor takes only the data bytes.
            frameText.setEncoding(enc);
            frameText.setBuffer(); // build the buffer from the params
            xhdrFrame.setBody(frameText); // set the body
            xhdrFrame.setBuffer(); // build the frame buffer
            return xhdrFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:XHDR ID3 Tag stuffing error for xhdr e --> " + e.getMessage());
            logger.error("setPsd:XHDR ID3 Tag stuffing error for xhdr e --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
         }
         return null;
      } while (false);
      return null;
   }

   /**
    * Builds a UNIQUE_FILE_IDENTIFIER frame from an owner id and optional identifier bytes. The
    * owner id may be at most 1000 characters and the identifier at most 64 bytes. The owner id
    * must also encode to at least 7 bytes, with the value 0x3B at byte positions 3 and 6. A null
    * object or owner id returns null quietly; format and length rejections are logged but do not
    * set lastError.
    */
   ID3v23Frame processUfid(Id3Ufid localUfid, Encoding enc)
   {
      do
      {
         try
         {
            if ((localUfid == null) || (localUfid.getOwnerId() == null))
            {
               break;
            }

            // sanity checks
            if (localUfid.getOwnerId().length() > 1000)
            {
               logger.error("ownerID is too long, length -->  " + localUfid.getOwnerId().length());
               return null;
            }
            if ((localUfid.getIdentifierId() != null) && (localUfid.getIdentifierId().length > 64))
            {
               logger.error("IdentifierID is > 64 in length, length -->  " + localUfid.getIdentifierId().length);
               return null;
            }
            // check format of ownerId
            byte[] ownerId = localUfid.getOwnerId().getBytes();
            // getBytes uses the platform default charset, so positions 3 and 6 are byte positions,
            // which differ from character positions when the owner id holds multi-byte characters.
            // A 6-byte owner id fails here regardless of content.
            if (ownerId.length >= 7)
            {
               if ((ownerId[3] != 0x3B) || (ownerId[6] != 0x3B))
               {
                  logger.error("ownerId is not the correct format ");
                  return null;
               }
            }
            else
            {
               logger.error("ownerId is not the correct format ");
               return null;
            }

            ID3v23Frame ufidFrame = new ID3v23Frame(FrameType.UNIQUE_FILE_IDENTIFIER);
            ID3v23FrameBodyUniqueFileIdentifier frameText = new ID3v23FrameBodyUniqueFileIdentifier(localUfid.getOwnerId(), localUfid
                     .getIdentifierId());
            frameText.setEncoding(enc);
            frameText.setBuffer(); // build the buffer from the params
            ufidFrame.setBody(frameText); // set the body
            ufidFrame.setBuffer(); // build the frame buffer
            return ufidFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:UFID ID3 Tag stuffing error for ufid e --> " + e.getMessage());
            logger.error("setPsd:UFID ID3 Tag stuffing error for ufid e --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * A title that trims to 1-125 characters becomes a SONG_TITLE text-information frame. A blank
    * or longer title is skipped with only a debug log and no lastError, so setPsd carries on
    * without it. For example, a 130-character title produces no title frame.
    */
   ID3v23Frame processSongTitle(Id3Obj id3, Encoding enc)
   {
      do
      {
         try
         {
            if ((id3 == null) || (id3.getId3Core() == null) || (id3.getId3Core().getTitle() == null))
            {
               break;
            }

            if (id3.getId3Core().getTitle().trim().length() < 1 || id3.getId3Core().getTitle().trim().length() > 125)
            {
               logger.debug("Not Using song title, length " + id3.getId3Core().getTitle().trim().length());
               return null;
            }
            ID3v23Frame songTitleFrame = new ID3v23Frame(FrameType.SONG_TITLE);
            ID3v23FrameBodyTextInformation frameText = new ID3v23FrameBodyTextInformation(enc, id3.getId3Core().getTitle().trim());
            frameText.setBuffer(); // build the buffer from the params
            songTitleFrame.setBody(frameText); // set the body
            songTitleFrame.setBuffer(); // build the frame buffer
            return songTitleFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:Song Tile ID3 Tag stuffing error  --> " + e.getMessage());
            logger.error("setPsd:Song Title ID3 Tag stuffing error --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Same as processSongTitle for the artist, producing a LEAD_PERFORMER frame. The trimmed length
    * must be 1 to 125 characters, otherwise the artist is dropped with only a debug log.
    */
   ID3v23Frame processArtist(Id3Obj id3, Encoding enc)
   {
      do
      {
         try
         {
            if ((id3.getId3Core() == null) || (id3.getId3Core().getArtist() == null))
            {
               break;
            }

            if (id3.getId3Core().getArtist().trim().length() < 1 || id3.getId3Core().getArtist().trim().length() > 125)
            {
               logger.debug("Not Using artist, length " + id3.getId3Core().getArtist().trim().length());
               return null;
            }
            ID3v23Frame artistFrame = new ID3v23Frame(FrameType.LEAD_PERFORMER);
            ID3v23FrameBodyTextInformation frameText = new ID3v23FrameBodyTextInformation(enc, id3.getId3Core().getArtist().trim());
            frameText.setBuffer(); // build the buffer from the params
            artistFrame.setBody(frameText); // set the body
            artistFrame.setBuffer(); // build the frame buffer
            return artistFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:Artist ID3 Tag stuffing error  --> " + e.getMessage());
            logger.error("setPsd:Artist ID3 Tag stuffing error --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Same pattern for the genre, producing a CONTENT_TYPE frame from the trimmed text when it is 1
    * to 125 characters long.
    */
   ID3v23Frame processGenre(Id3Obj id3, Encoding enc)
   {

      do
      {
         try
         {
            if ((id3.getId3Core() == null) || (id3.getId3Core().getGenre() == null))
            {
               break;
            }

            if (id3.getId3Core().getGenre().trim().length() < 1 || id3.getId3Core().getGenre().trim().length() > 125)
            {
               logger.debug("Not Using genre, length " + id3.getId3Core().getGenre().trim().length());
               return null;
            }
            ID3v23Frame genreFrame = new ID3v23Frame(FrameType.CONTENT_TYPE);
            ID3v23FrameBodyTextInformation frameText = new ID3v23FrameBodyTextInformation(enc, id3.getId3Core().getGenre().trim());
            frameText.setBuffer(); // build the buffer from the params
            genreFrame.setBody(frameText); // set the body
            genreFrame.setBuffer(); // build the frame buffer
            return genreFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:Genre ID3 Tag stuffing error  --> " + e.getMessage());
            logger.error("setPsd:Gener ID3 Tag stuffing error --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Same pattern for the album, producing an ALBUM_TITLE frame from the trimmed text when it is 1
    * to 125 characters long.
    */
   ID3v23Frame processAlbum(Id3Obj id3, Encoding enc)
   {
      do
      {
         try
         {
            if ((id3.getId3Core() == null) || (id3.getId3Core().getAlbum() == null))
            {
               break;
            }

            if (id3.getId3Core().getAlbum().trim().length() < 1 || id3.getId3Core().getAlbum().trim().length() > 125)
            {
               logger.debug("Not Using album, length " + id3.getId3Core().getAlbum().trim().length());
               return null;
            }
            ID3v23Frame albumFrame = new ID3v23Frame(FrameType.ALBUM_TITLE);
            ID3v23FrameBodyTextInformation frameText = new ID3v23FrameBodyTextInformation(enc, id3.getId3Core().getAlbum().trim());
            frameText.setBuffer(); // build the buffer from the params
            albumFrame.setBody(frameText); // set the body
            albumFrame.setBuffer(); // build the frame buffer
            return albumFrame;
         }
         catch (Exception e)
         {
            setLastError("setPsd:Album ID3 Tag stuffing error  --> " + e.getMessage());
            logger.error("setPsd:Album ID3 Tag stuffing error --> " + e.getMessage());
            logger.error(JavaUtil.getExPrintStackTrace(e, 10));
            return null;
         }
      } while (false);
      return null;
   }

   /**
    * Wraps the arguments in a new Id3Obj and opens an output file when directory is given. It
    * builds frames in a fixed order and saves the tag. Four outputs are filled on the returned
    * object: the raw tag, the 12-byte-headed PSD message, the new HDP packet and the old HDP
    * packet. It returns null when no frame could be built, the tag exceeds 1018 bytes, either
    * packer fails, or any exception occurs.
    */
   public Id3Obj setPsd(Id3Core core, 
                        Id3Comment comment, 
                        Id3Commercial commercial,
                        Id3Ufid[] ufid, 
                        Id3Xhdr[] xhdr, 
                        int channel, 
                        String directory, 
                        boolean iso_8859_1_encoding)
   {
      FileOutputStream bufOut = null;
      // contentId is never changed in this method, so it is 0 in header bytes 6-7 and in the old
      // HDP message.
      int contentId = 0;
      Encoding enc = Encoding.ISO_8859_1;
      File newId3File = null;
      String id3File = null;
      Id3Obj id3 = new Id3Obj(core, comment, commercial, ufid, xhdr);
      LinkedList<ID3v23Frame> frameQ = new LinkedList<ID3v23Frame>();

      do
      {
         if (directory != null)
         {
            try
            {
               // The file name is the directory string with "hd", the channel number and ".id3"
               // appended, or "hd.id3" when channel is 0 or negative. No separator is inserted:
               // directory "out/" with channel 3 gives out/hd3.id3, while "out" gives outhd3.id3.
               if (channel > 0)
               {
                  Integer iChannel = new Integer(channel);
                  newId3File = new File(directory);
   
   
                  id3File = directory + "hd";
                  id3File = id3File.concat(iChannel.toString());
                  id3File = id3File.concat(".id3");
               }
               else
               {
                  newId3File = new File(directory);
   
   
                  id3File = directory + "hd.id3";
   
               }
               // mkdir creates only the last path element; if a parent is missing it fails and
               // setPsd returns null before any tag is built.
               if (!newId3File.exists())
               {
                  if (!newId3File.mkdir())
                  {
                     logger.info("setPsd: could not make directory --> " + directory);
                     bufOut = null;
                     return null;
                  }
               }
               // Opening the stream creates or truncates the file now, before any frame is built,
               // so a later failure in this method leaves it empty.
               bufOut = new FileOutputStream(id3File);
            }
            catch (Exception e)
            {
               logger.error(e.toString());
               logger.error(JavaUtil.getExPrintStackTrace(e, 10));
               setLastError("error with creating directory of files for id3Tag error --> " + JavaUtil.getExPrintStackTrace(e, 10));
               return null;
            }
         }
      } while(false);
      
      try
      {

         // The tag starts empty with zero padding; its buffer is built again once the frames have
         // been set.
         ID3v23Tag id3Tag = new ID3v23Tag();
         id3Version = id3Tag.getVersion();
         id3Tag.setPadding(0);
         id3Tag.setBuffer();


         // Only ISO-8859-1 is accepted; passing false returns null without building anything or
         // setting lastError.
         if (iso_8859_1_encoding)
         {
            enc = Encoding.ISO_8859_1;
         }
         else
         {
            // not supported yet
            logger.error("UTF-16LE not supported yet only ISO_8859_1");
            return null;
         }

         // Each process method returns null both for absent and for rejected input, so a bad field
         // is simply left out and the remaining fields still make a tag. The order of these adds
         // is the order of frames in the tag.
         ID3v23Frame songTitleFrame = processSongTitle(id3, enc);
         if (songTitleFrame != null)
         {
            frameQ.add(songTitleFrame);
         }

         ID3v23Frame artistFrame = processArtist(id3, enc);
         if (artistFrame != null)
         {
            frameQ.add(artistFrame);
         }

         ID3v23Frame genreFrame = processGenre(id3, enc);
         if (genreFrame != null)
         {
            frameQ.add(genreFrame);
         }

         ID3v23Frame albumFrame = processAlbum(id3, enc);
         if (albumFrame != null)
         {
            frameQ.add(albumFrame);

         }
         // Commercial and comment frames follow the four core frames; their rejection reasons are
         // left in lastError even when the call as a whole succeeds.
         ID3v23Frame commFrame = processCommercial(id3, enc);
         if (commFrame != null)
         {
            frameQ.add(commFrame);

         }
         ID3v23Frame commentFrame = processComment(id3, enc);
         if (commentFrame != null)
         {
            frameQ.add(commentFrame);
         }

         // The UFID array produces one frame per element, in array order; null elements and
         // entries rejected by processUfid are skipped one by one.
         if ((id3.getId3Ufid() != null) && (id3.getId3Ufid().length > 0))
         {
            for (int i = 0; i < id3.getId3Ufid().length; i++)
            {
               Id3Ufid[] localUfid = id3.getId3Ufid();
               ID3v23Frame ufidFrame = processUfid(localUfid[i], enc);
               if (ufidFrame != null)
               {
                  logger.debug(" ufidFrame --> " + ufidFrame.toString());
                  frameQ.add(ufidFrame);
               }
            }
         }

         // XHDR entries are handled the same way, one frame per usable element, after all UFID
         // frames.
         if ((id3.getId3Xhdr() != null) && (id3.getId3Xhdr().length > 0))
         {
            Id3Xhdr[] localXhdr = id3.getId3Xhdr();
            for (int i = 0; i < id3.getId3Xhdr().length; i++)
            {
               ID3v23Frame xhdrFrame = processXhdr(localXhdr[i], enc);
               if (xhdrFrame != null)
               {
                  frameQ.add(xhdrFrame);
               }
            }// end of for
         }// end of if
         // A tag with no frames is refused, for example a call whose only field is a 130-character
         // title.
         if (frameQ.isEmpty() == true)
         {
            logger.error("id3Tag empty");
            return null;
         }

         id3Tag.setFrames(frameQ);
         id3Tag.setBuffer();

         byte[] fullTag = null;
         // save is handed a null array and returns the serialized tag. The tag is written to the
         // file before its size is checked, so a tag over 1018 bytes still reaches disk while the
         // call returns null.
         fullTag = id3Tag.save(fullTag);
         if (bufOut != null)
         {
            bufOut.write(fullTag);
            bufOut.flush();
            bufOut.close();
         }
         frameQ.clear();

         int id3TagSize = 0;
         if (fullTag == null)
         {
            logger.error("fullTag is null ????");
            return null;
         }

         id3TagSize = fullTag.length;

         // 1018 bytes is the largest tag accepted, which keeps the PSD message at no more than
         // 1030 bytes once the 12-byte header is added.
         if (id3TagSize > 1018)
         {
            logger.error("id3Tag TOO BIG (> 1018)  length --> " + id3TagSize);
            return null;
         }

         logger.debug("id3TagSize --> " + id3TagSize);
         // format the data
         byte[] data = new byte[id3TagSize + 12];
         // Bytes 0 to 5 are fixed values, bytes 6-7 hold contentId low byte first, and bytes 8-11
         // hold the tag size low byte first. For a 300-byte tag (0x012C), bytes 8 to 11 are 0x2C,
         // 0x01, 0x00, 0x00, and the message is 312 bytes.
         data[0] = 0x00;
         data[1] = 0x00;
         data[2] = 0x01;
         data[3] = 0x00;
         data[4] = 0x01;
         data[5] = 0x00;
         data[6] = (byte) (contentId & 0x000000FF);
         data[7] = (byte) ((contentId >> 8) & 0x000000FF);
         data[8] = (byte) (id3TagSize & 0x000000FF);
         data[9] = (byte) ((id3TagSize >> 8) & 0x000000FF);
         data[10] = (byte) ((id3TagSize >> 16) & 0x000000FF);
         data[11] = (byte) ((id3TagSize >> 24) & 0x000000FF);
         // put the raw tag IN the id3Obj
         id3.setTag(fullTag);
         // The copy reads the tag back through the Id3Obj after setTag, so the message after its
         // 12-byte header is exactly the saved tag.
         System.arraycopy(id3.getTag(), 0, data, 12, id3TagSize);
         id3.setPsdMsgOut(data);

         // place in the new HDP struct
         HdrHdpInfo_t hdpInfo = new HdrHdpInfo_t();
         // The new HDP envelope carries the whole 12-byte-headed message as its body, with fixed
         // ids and sequence numbers of 1, so packets from this path differ only in body length and
         // content.
         hdpInfo.clMsgId = 0;
         hdpInfo.isDataEncrypted = false;
         hdpInfo.clSeqNum = 1;
         hdpInfo.talSeqNum = 1;
         hdpInfo.talSrcId = 1;
         hdpInfo.talDestId = 2;
         hdpInfo.bodyLen = data.length;
         hdpInfo.body = data;
         HdrHdp hdpOut = new HdrHdp();
         // pack
         byte[] hdpOutArr = new byte[hdpOut.hdp_getHdrSize() + data.length];
         if (hdpOut.hdp_pack(hdpInfo, hdpOutArr) != 1)
         {
            setLastError("setPsd: ID3 Tag stuffing error hdp_pack error --> " + hdpOut.getLastError());
            return null;
         }
         id3.setHdpOut(hdpOutArr);

         // place in the old HDP struct
         HrdHdpOld oldHdpOut = new HrdHdpOld();
         // The old-style message is built from the raw tag, not the 12-byte-headed message, and
         // carries oldHdpSeqNum; a null result means the old packer failed.
         id3.setOldHdpOut(oldHdpOut.hdpCreateMsg(id3.getTag(), contentId, oldHdpSeqNum));
         if (id3.getOldHdpOut() == null)
         {
            setLastError("setPsd: ID3 Tag stuffing error oldHdpOut error --> " + oldHdpOut.getLastError());
            return null;
         }
         // The sequence number advances only after both messages are built, so a failed call
         // leaves it for the next attempt. As an int it wraps to a negative value after
         // Integer.MAX_VALUE successful calls.
         oldHdpSeqNum++;

         return id3;

      }
      catch (Exception e)
      {
         logger.error(e.toString());
         logger.error(JavaUtil.getExPrintStackTrace(e, 10));
         setLastError("setPsd: ID3 Tag stuffing error e --> " + e.getMessage());
         return null;
      }
      finally
      {
         // The file opened above is closed on every return; closing it again does nothing.
         try { if (bufOut != null) bufOut.close(); } catch (Exception ce) { }
      }
   }

   /**
    * Same as the full setPsd with ISO-8859-1 encoding selected.
    */
   public Id3Obj setPsd(Id3Core core, 
                        Id3Comment comment, 
                        Id3Commercial commercial,
                        Id3Ufid[] ufid, 
                        Id3Xhdr[] xhdr, 
                        int channel, 
                        String directory)
   {
      return setPsd(core, comment, commercial, ufid, xhdr, channel, directory, true); // by default use ISO_8859_1
   }

   /**
    * Unpacks an existing Id3Obj into the full setPsd, so the result is a new Id3Obj, not the one
    * passed in. Its tag and packed outputs are not reused. A null id3 sets lastError and returns
    * null.
    */
   public Id3Obj setPsd(Id3Obj id3, int channel, String directory, boolean iso_8859_1_encoding)
   {
      Id3Obj id3Local = null;
      try
      {
         if (id3 != null)
         {
            id3Local = setPsd(id3.getId3Core(), 
                              id3.getId3Comment(), 
                              id3.getId3Commercial(), 
                              id3.getId3Ufid(),
                              id3.getId3Xhdr(), 
                              channel, 
                              directory, 
                              iso_8859_1_encoding);
            return id3Local;
         }
         else
         {
            setLastError("id3Obj is null ");
            return null;
         }
      }
      catch (Exception e)
      {
         setLastError("exception in setPsd method, error --> " + e.getMessage());
         return null;
      }
   }

   /**
    * Title-only form: artist, genre and album are null. A blank or over-long title leaves no
    * frames, and the call returns null.
    */
   public Id3Obj setPsd(String songTitle, int channel, String directory, boolean iso_8859_1_encoding)
   {
      Id3Core core = new Id3Core(songTitle, null, null, null);
      return setPsd(core, null, null, null, null, channel, directory, iso_8859_1_encoding);
   }

   /**
    * Title-only form with the default ISO-8859-1 encoding.
    */
   public Id3Obj setPsd(String songTitle, int channel, String directory)
   {
      Id3Core core = new Id3Core(songTitle, null, null, null);
      return setPsd(core, null, null, null, null, channel, directory);
   }

   /**
    * Title and artist with the default encoding. Either value alone is enough to produce a tag if
    * it passes the 1-125 character check.
    */
   public Id3Obj setPsd(String songTitle, String artist, int channel, String directory)
   {
      Id3Core core = new Id3Core(songTitle, artist, null, null);
      return setPsd(core, null, null, null, null, channel, directory);
   }

   /**
    * Title and artist with an explicit encoding choice; false makes the full setPsd return null.
    */
   public Id3Obj setPsd(String songTitle, String artist, int channel, String directory, boolean iso_8859_1_encoding)
   {
      Id3Core core = new Id3Core(songTitle, artist, null, null);
      return setPsd(core, null, null, null, null, channel, directory, iso_8859_1_encoding);
   }

   /**
    * Title, artist and genre with the default encoding; the album stays null.
    */
   public Id3Obj setPsd(String songTitle, String artist, String genre, int channel, String directory)
   {
      Id3Core core = new Id3Core(songTitle, artist, genre, null);
      return setPsd(core, null, null, null, null, channel, directory);
   }

   /**
    * Title, artist and genre with an explicit encoding choice.
    */
   public Id3Obj setPsd(String songTitle, String artist, String genre, int channel, String directory, boolean iso_8859_1_encoding)
   {
      Id3Core core = new Id3Core(songTitle, artist, genre, null);
      return setPsd(core, null, null, null, null, channel, directory, iso_8859_1_encoding);
   }

   /**
    * All four core fields with an explicit encoding choice; no comment, commercial, UFID or XHDR
    * frames are produced.
    */
   public Id3Obj setPsd(String songTitle, String artist, String genre, String album, int channel, String directory, boolean iso_8859_1_encoding)
   {
      Id3Core core = new Id3Core(songTitle, artist, genre, album);
      return setPsd(core, null, null, null, null, channel, directory, iso_8859_1_encoding);
   }

   /**
    * All four core fields with the default ISO-8859-1 encoding.
    */
   public Id3Obj setPsd(String songTitle, String artist, String genre, String album, int channel, String directory)
   {
      Id3Core core = new Id3Core(songTitle, artist, genre, album);
      return setPsd(core, null, null, null, null, channel, directory);
   }

   /**
    * Round trip for a prebuilt tag. It writes the bytes to the input directory under the same
    * hd<channel>.id3 name and parses that file back with ID3v23Tag. It extracts each supported
    * field with the get methods, then rebuilds and packs a fresh tag through the full setPsd into
    * outputDirectory with ISO-8859-1. Fields the lookups cannot read are dropped, so the output
    * can hold fewer frames than the input.
    */
   public Id3Obj setPsd(byte[] id3Tag, String inputDirectory, String outputDirectory, int channel)
   {
      Id3Obj id3 = null;
      FileOutputStream bufOut = null;
      String id3File = null;
      File newId3File = null;
      File id3FileInputFile = null;

      if (inputDirectory != null)
      {
         try
         {
            if (channel > 0)
            {
               Integer iChannel = new Integer(channel);
               newId3File = new File(inputDirectory);
   
   
               id3File = inputDirectory + "hd";
               id3File = id3File.concat(iChannel.toString());
               id3File = id3File.concat(".id3");
            }
            else
            {
               newId3File = new File(inputDirectory);
   
               id3File = inputDirectory + "hd.id3";
            }
            // When the directory cannot be created the bytes are not written, and processing still
            // continues to the read of id3File below.
            if (!newId3File.exists())
            {
               if (!newId3File.mkdir())
               {
                  logger.info("setPsd: could not make directory --> " + inputDirectory);
                  bufOut = null;
               }
               else
               {
                  bufOut = new FileOutputStream(id3File);
                  bufOut.write(id3Tag);
                  bufOut.flush();
                  bufOut.close();
               }
            }
            else
            {
               bufOut = new FileOutputStream(id3File);
               bufOut.write(id3Tag);
               bufOut.flush();
               bufOut.close();
            }
         }
         catch (Exception e)
         {
            logger.info("error with creating directory or  file for id3Tag,  error --> " + e.getMessage());
            setLastError("setPsd: error with creating directory or  file for id3Tag,  error --> " + e.getMessage());
            try { if (bufOut != null) bufOut.close(); } catch (Exception ce) { }
            return null;
         }
      }
      try
      {

         id3FileInputFile = new File(id3File);
         ID3v23Tag id3TagFromFile = null;
         Id3Core id3Core;
         try
         {
            // The tag is parsed from the file at id3File, so what is read back is what is on disk
            // there, not the id3Tag array directly.
            id3TagFromFile = new ID3v23Tag(id3FileInputFile);
         }
         catch (Exception ex)
         {
            logger.error("Error reading in the id3 tag, exception " + ex.getMessage());
            return null;
         }
         // Each lookup has its own try, so an exception nulls only that field; the lookups also
         // catch internally and return null on failure.
         try
         {
            id3Core = getId3Core(id3TagFromFile);
         }
         catch (Exception e)
         {
            logger.error("nulling out core field in id3 tag due to exception " + e.getMessage());
            id3Core = null;
         }
         Id3Comment id3Comment = null;
         try
         {
            id3Comment = getId3Comment(id3TagFromFile);
         }
         catch (Exception e)
         {
            logger.error("nulling out comment field in id3 tag due to exception " + e.getMessage());
            id3Comment = null;
         }
         Id3Commercial id3Commercial = null;
         try
         {
            id3Commercial = getId3Commercial(id3TagFromFile);
         }
         catch (Exception e)
         {
            logger.error("nulling out commercial field in id3 tag due to exception " + e.getMessage());
            id3Commercial = null;
         }
         Id3Ufid[] id3Ufid = null;
         try
         {
            id3Ufid = getId3Ufid(id3TagFromFile);
         }
         catch (Exception e)
         {
            logger.error("nulling out UFID field in id3 tag due to exception " + e.getMessage());
            id3Ufid = null;
         }
         Id3Xhdr[] id3Xhdr = null;
         try
         {
            id3Xhdr = getId3Xhdr(id3TagFromFile);
         }
         catch (Exception e)
         {
            logger.error("nulling out XHDR field in the id3 tag due to exception " + e.getMessage());
            id3Xhdr = null;
         }

         // All five null means no usable field was found, and no output is built.
         if ((id3Core == null) && (id3Comment == null) && (id3Commercial == null) && (id3Ufid == null) && (id3Xhdr == null))
         {
            logger.error("not setting PSD all fields null ");
            return null;
         }

         // Output uses the same channel-based name, so when outputDirectory equals inputDirectory
         // the file written above is replaced by the rebuilt tag.
         id3 = setPsd(id3Core, id3Comment, id3Commercial, id3Ufid, id3Xhdr, channel, outputDirectory, true);
         if (id3 == null)
         {
            logger.error("setPsd returned null while setting output directory");
            return null;
         }
         else
         {
            return id3;
         }
      }
      catch (Exception e)
      {
         logger.error("Error processing setPsd exception " + e);
         setLastError("setPsd: error processing setPsd exception ,  error --> " + e.getMessage());
         return null;
      }
   }

   /**
    * Sends one datagram to the host:port in udpIpAddPort. sendId3TagOnly takes priority and sends
    * the raw tag; otherwise isVersionPost40 picks the new HDP packet (true) or the old one
    * (false). A missing payload sets lastError and returns false. Exceptions, including a
    * malformed address string, also return false with lastError set.
    */
   public boolean sendPsd(Id3Obj id3, String udpIpAddPort, boolean isVersionPost40, boolean sendId3TagOnly)
   {
      DatagramSocket hdpSock = null;
      try
      {
         // A new socket on an ephemeral local port is opened for each call and closed before
         // every return.
         hdpSock = new DatagramSocket();
         DatagramPacket hdpPkt = null;
         String hostIpAdd = getHost(udpIpAddPort);
         int hostPort = getPort(udpIpAddPort);
         // The host name is resolved when the InetSocketAddress is created, and the packets below
         // take its address and port.
         InetSocketAddress ipAdd = new InetSocketAddress(hostIpAdd, hostPort);
         if (sendId3TagOnly)
         {
            if (id3.getTag() == null)
            {
               setLastError("sendPsd: getTag is null, id3Obj tag null in the sendPsd method");
               hdpSock.close();
               return false;
            }

            hdpPkt = new DatagramPacket(id3.getTag(), id3.getTag().length, ipAdd.getAddress(), ipAdd.getPort());

         }
         else if (isVersionPost40 == false)
         {

            if (id3.getOldHdpOut() == null)
            {
               setLastError("sendPsd: getHdpOut is null, pre40Version error");
               hdpSock.close();
               return false;
            }
            hdpPkt = new DatagramPacket(id3.getOldHdpOut(), id3.getOldHdpOut().length, ipAdd.getAddress(), ipAdd.getPort());

         }
         else if (isVersionPost40 == true)
         {

            if (id3.getHdpOut() == null)
            {
               setLastError("sendPsd: getHdpOut is null, post40Version error");
               hdpSock.close();
               return false;
            }
            hdpPkt = new DatagramPacket(id3.getHdpOut(), id3.getHdpOut().length, ipAdd.getAddress(), ipAdd.getPort());
         }
         hdpSock.send(hdpPkt);
         hdpSock.close();
         return true;
      }
      catch (Exception e)
      {
         setLastError("sendPsd: general exception e --> " + e.getMessage());
         if (hdpSock != null) hdpSock.close();
         return false;
      }
   }

   /**
    * Returns the text before the first colon, so "myhost:5000" gives "myhost". Without a colon
    * indexOf returns -1 and substring throws, which sendPsd reports as a general exception.
    */
   private String getHost(String hostAndPort)
   {
      int index = hostAndPort.indexOf(":");
      logger.debug("host IP --> " + hostAndPort.substring(0, index));
      return hostAndPort.substring(0, index);
   }

   /**
    * Parses everything after the first colon as an integer: "myhost:5000" gives 5000. Non-numeric
    * text throws NumberFormatException, and a value outside 0-65535 makes InetSocketAddress throw
    * IllegalArgumentException.
    */
   private int getPort(String hostAndPort)
   {
      int index = hostAndPort.indexOf(":");
      String portStr = hostAndPort.substring(index + 1, hostAndPort.length());
      Integer portInt = new Integer(portStr);

      logger.debug("host Port --> " + portInt.intValue());
      return portInt;
   }

   /**
    * Overwrites any earlier unread message, so only the latest failure is kept; a null argument
    * makes the String constructor throw NullPointerException.
    */
   private void setLastError(String lastError)
   {
      this.lastError = new String(lastError);
   }

   /**
    * Read-and-clear: returns the latest message and resets lastError, so a second call returns
    * null until another failure is recorded.
    */
   public String getLastError()
   {
      localError = lastError;
      lastError = null;
      return localError;
   }

   /**
    * Joins this package's version string and the common library's version string into one line.
    */
   public String getVersion()
   {
      new ID3v23Tag();
      String common_version = Version.getVersion();
      return ("psdgen version --> " + com.renbeRio.psdgen.version.Version.getVersion() + " common version --> " + common_version);
   }

   /**
    * Returns a string of numSpaces spaces; zero or a negative count gives the empty string.
    */
   public static String pad(int numSpaces)
   {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < numSpaces; i++)
      {
         buffer.append(" ");
      }
      return buffer.toString();
   }

   /**
    * The high nibble is masked before shifting, so sign extension of a negative byte cannot push
    * the index past 15. For 0xAF the int value is -81; & 0xF0 gives 0xA0 and the shift gives 10,
    * so the output is "0xAF".
    */
   public static String hex(byte data)
   {
      StringBuffer buffer = new StringBuffer();
      char legalChar[] =
      {
         '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
      };

      buffer.append("0x");
      buffer.append(legalChar[(data & 0xF0) >> 4]);
      buffer.append(legalChar[data & 0x0F]);

      return buffer.toString();
   }

   /**
    * Formats every byte as "0xNN " with a trailing space and starts a new line after each 16
    * bytes, indenting continuation lines by indent spaces. For example, 20 bytes with indent 2
    * give 16 entries, a newline, two spaces, then 4 entries. A null array throws
    * NullPointerException.
    */
   public static String hex(byte[] data, int indent)
   {

      StringBuffer buffer = new StringBuffer();

      for (int i = 0; i < data.length; i++)
      {
         if ((i != 0) && ((i % 16) == 0))
         {
            buffer.append("\n");
            buffer.append(pad(indent));
         }
         buffer.append(hex(data[i]));
         buffer.append(" ");
      }

      return buffer.toString();
   }
}
