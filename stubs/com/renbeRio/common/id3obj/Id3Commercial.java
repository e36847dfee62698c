/*
 * Stand-in for the id3obj data holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls.
 */
package com.renbeRio.common.id3obj;

public class Id3Commercial
{
   private String desc;
   /** Currency code and amount, such as "USD1.99". */
   private String price;
   private byte recvAs;
   private String seller;
   private String url;
   /** YYYYMMDD */
   private String validUntil;

   public String getDesc()
   {
      return desc;
   }

   public void setDesc(String desc)
   {
      this.desc = desc;
   }

   public String getPrice()
   {
      return price;
   }

   public void setPrice(String price)
   {
      this.price = price;
   }

   public byte getRecvAs()
   {
      return recvAs;
   }

   public void setRecvAs(byte recvAs)
   {
      this.recvAs = recvAs;
   }

   public String getSeller()
   {
      return seller;
   }

   public void setSeller(String seller)
   {
      this.seller = seller;
   }

   public String getUrl()
   {
      return url;
   }

   public void setUrl(String url)
   {
      this.url = url;
   }

   public String getValidUntil()
   {
      return validUntil;
   }

   public void setValidUntil(String validUntil)
   {
      this.validUntil = validUntil;
   }
}
