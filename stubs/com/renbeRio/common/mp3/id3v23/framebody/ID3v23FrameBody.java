/*
 * Stand-in for the ID3v2.3 frame body base of the maker's common library (jcommon.jar), which
 * can't be had: the encoding, the body's bytes, and the reading of each body type this project
 * uses, in the standard ID3v2.3 layouts.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.Encoding;
import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.enums.Language;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class ID3v23FrameBody
{
   protected Encoding encoding = Encoding.ISO_8859_1;
   /** the body's bytes, built by setBuffer or read from a tag */
   protected byte[] buffer;

   public Encoding getEncoding()
   {
      return encoding;
   }

   public void setEncoding(Encoding encoding)
   {
      this.encoding = encoding;
   }

   /**
    * Builds the body's bytes from its fields.
    */
   public abstract void setBuffer();

   public byte[] getBuffer()
   {
      return buffer;
   }

   /**
    * The body's length in bytes, 0 before its buffer is built.
    */
   public int getSize()
   {
      return (buffer == null) ? 0 : buffer.length;
   }

   /**
    * Writes text in the encoding, with the encoding's terminator when terminated is set.
    */
   protected static void write(ByteArrayOutputStream out, String text, Encoding enc, boolean terminated)
   {
      byte[] bytes = text.getBytes(enc.getCharset());
      out.write(bytes, 0, bytes.length);
      if (terminated)
      {
         out.write(new byte[enc.getNullLength()], 0, enc.getNullLength());
      }
   }

   /**
    * Reads the body of a frame of the given type from its bytes; bytes that do not hold such a
    * body throw IllegalArgumentException.
    */
   public static ID3v23FrameBody read(FrameType type, byte[] data)
   {
      Reader in = new Reader(data);
      ID3v23FrameBody body = null;
      Encoding enc = null;
      switch (type)
      {
         case COMMENTS:
            enc = Encoding.getEncoding(in.readByte());
            Language language = Language.getLanguage(in.readString(3));
            body = new ID3v23FrameBodyComments(enc, language, in.readString(enc), in.readString(enc));
            break;
         case COMMERCIAL:
            enc = Encoding.getEncoding(in.readByte());
            String prices = in.readString(Encoding.ISO_8859_1);
            String validUntil = in.readString(8);
            String contactUrl = in.readString(Encoding.ISO_8859_1);
            ID3v23FrameBodyCommercial.ReceivedType receivedAs = ID3v23FrameBodyCommercial.ReceivedType.getReceivedType(in.readByte());
            String seller = in.readString(enc);
            String description = in.readString(enc);
            String pictureMimeType = in.hasMore() ? in.readString(Encoding.ISO_8859_1) : null;
            byte[] sellerLogo = in.hasMore() ? in.readRest() : null;
            body = new ID3v23FrameBodyCommercial(enc, ID3v23FrameBodyCommercial.readPrices(prices), validUntil, contactUrl, receivedAs,
                     seller, description, pictureMimeType, sellerLogo);
            break;
         case UNIQUE_FILE_IDENTIFIER:
            body = new ID3v23FrameBodyUniqueFileIdentifier(in.readString(Encoding.ISO_8859_1), in.readRest());
            break;
         case XHDR:
            body = new ID3v23FrameBodyXHDR(data);
            break;
         default:
            enc = Encoding.getEncoding(in.readByte());
            body = new ID3v23FrameBodyTextInformation(enc, in.readString(enc));
            break;
      }
      body.buffer = data;
      return body;
   }

   /**
    * Walks a body's bytes from the front.
    */
   private static class Reader
   {
      private final byte[] data;
      private int pos = 0;

      Reader(byte[] data)
      {
         this.data = data;
      }

      boolean hasMore()
      {
         return pos < data.length;
      }

      byte readByte()
      {
         if (!hasMore())
         {
            throw new IllegalArgumentException("frame body cut short");
         }
         return data[pos++];
      }

      /** a fixed-length ISO-8859-1 string */
      String readString(int length)
      {
         if (pos + length > data.length)
         {
            throw new IllegalArgumentException("frame body cut short");
         }
         pos += length;
         return new String(data, pos - length, length, StandardCharsets.ISO_8859_1);
      }

      /** a string up to its terminator or the end of the body */
      String readString(Encoding enc)
      {
         int n = enc.getNullLength();
         int end = pos;
         while ((end + n <= data.length) && !Arrays.equals(Arrays.copyOfRange(data, end, end + n), new byte[n]))
         {
            end += n;
         }
         String text = new String(data, pos, Math.min(end, data.length) - pos, enc.getCharset());
         pos = Math.min(end + n, data.length);
         return text;
      }

      byte[] readRest()
      {
         byte[] rest = Arrays.copyOfRange(data, pos, data.length);
         pos = data.length;
         return rest;
      }
   }
}
