/*
 * Stand-in for the ID3v2.3 COMR body of the maker's common library (jcommon.jar), which can't be
 * had. Layout: the encoding byte, the price string (each price a currency code and an amount,
 * several joined by '/') and its terminator, the 8-character valid-until date, the contact URL and
 * its terminator, the received-as byte, the seller and the description each with a terminator,
 * then, when given, the picture MIME type with its terminator and the seller logo.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.Currency;
import com.renbeRio.common.mp3.enums.Encoding;
import com.renbeRio.common.mp3.enums.Price;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class ID3v23FrameBodyCommercial extends ID3v23FrameBody
{
   /**
    * The ID3v2.3 "received as" values, in their standard order.
    */
   public enum ReceivedType
   {
      OTHER,
      STANDARD_CD_ALBUM,
      COMPRESSED_AUDIO_ON_CD,
      FILE_OVER_INTERNET,
      STREAM_OVER_INTERNET,
      NOTE_SHEETS,
      NOTE_SHEETS_IN_BOOK,
      MUSIC_ON_OTHER_MEDIA,
      NON_MUSICAL_MERCHANDISE;

      /**
       * The type written as value, throwing IllegalArgumentException outside 0 to 8.
       */
      public static ReceivedType getReceivedType(byte value)
      {
         if ((value < 0) || (value >= values().length))
         {
            throw new IllegalArgumentException("unknown received as value " + value);
         }
         return values()[value];
      }
   }

   /** null when there is no price */
   private final List<Price> prices;
   private final String validUntil;
   private final String contactUrl;
   private final ReceivedType receivedAs;
   private final String seller;
   private final String description;
   private final String pictureMimeType;
   private final byte[] sellerLogo;

   public ID3v23FrameBodyCommercial(Encoding encoding, List<Price> prices, String validUntil, String contactUrl, ReceivedType receivedAs,
            String seller, String description, String pictureMimeType, byte[] sellerLogo)
   {
      this.encoding = encoding;
      this.prices = prices;
      this.validUntil = validUntil;
      this.contactUrl = contactUrl;
      this.receivedAs = receivedAs;
      this.seller = seller;
      this.description = description;
      this.pictureMimeType = pictureMimeType;
      this.sellerLogo = sellerLogo;
   }

   public List<Price> getPrices()
   {
      return prices;
   }

   public String getValidUntil()
   {
      return validUntil;
   }

   public String getContactURL()
   {
      return contactUrl;
   }

   public ReceivedType getReceivedAs()
   {
      return receivedAs;
   }

   public String getSeller()
   {
      return seller;
   }

   public String getDescription()
   {
      return description;
   }

   @Override
   public void setBuffer()
   {
      StringBuilder priceStr = new StringBuilder();
      if (prices != null)
      {
         for (Price price : prices)
         {
            priceStr.append(priceStr.length() > 0 ? "/" : "").append(price.getCurrency()).append(price.getAmount());
         }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(encoding.getValue());
      write(out, priceStr.toString(), Encoding.ISO_8859_1, true);
      // the date field is always 8 characters
      write(out, (validUntil + "00000000").substring(0, 8), Encoding.ISO_8859_1, false);
      write(out, contactUrl, Encoding.ISO_8859_1, true);
      out.write(receivedAs.ordinal());
      write(out, seller, encoding, true);
      write(out, description, encoding, true);
      if ((pictureMimeType != null) || (sellerLogo != null))
      {
         write(out, (pictureMimeType == null) ? "" : pictureMimeType, Encoding.ISO_8859_1, true);
         if (sellerLogo != null)
         {
            out.write(sellerLogo, 0, sellerLogo.length);
         }
      }
      buffer = out.toByteArray();
   }

   /**
    * The prices in a price string, null for an empty one.
    */
   static List<Price> readPrices(String priceStr)
   {
      if (priceStr.isEmpty())
      {
         return null;
      }
      List<Price> prices = new LinkedList<Price>();
      for (String price : priceStr.split("/"))
      {
         if (price.length() < 4)
         {
            throw new IllegalArgumentException("price too short --> " + price);
         }
         prices.add(new Price(Currency.getCurrency(price.substring(0, 3)), price.substring(3)));
      }
      return prices;
   }
}
