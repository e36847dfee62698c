/*
 * Stand-in for the XHDR body of the maker's common library (jcommon.jar), which can't be had. The
 * body is the XHDR data alone.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

public class ID3v23FrameBodyXHDR extends ID3v23FrameBody
{
   private final byte[] data;

   public ID3v23FrameBodyXHDR(byte[] data)
   {
      this.data = data;
   }

   public byte[] getData()
   {
      return data;
   }

   @Override
   public void setBuffer()
   {
      buffer = data.clone();
   }
}
