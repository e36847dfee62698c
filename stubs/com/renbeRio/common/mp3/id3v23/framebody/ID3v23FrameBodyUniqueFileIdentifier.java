/*
 * Stand-in for the ID3v2.3 UFID body of the maker's common library (jcommon.jar), which can't be
 * had. Layout: the owner identifier and its terminator, then the identifier bytes.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.Encoding;

import java.io.ByteArrayOutputStream;

public class ID3v23FrameBodyUniqueFileIdentifier extends ID3v23FrameBody
{
   private final String ownerId;
   /** the identifier, or null for none */
   private final byte[] data;

   public ID3v23FrameBodyUniqueFileIdentifier(String ownerId, byte[] data)
   {
      this.ownerId = ownerId;
      this.data = data;
   }

   public String getOwnerId()
   {
      return ownerId;
   }

   public byte[] getData()
   {
      return data;
   }

   @Override
   public void setBuffer()
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      write(out, ownerId, Encoding.ISO_8859_1, true);
      if (data != null)
      {
         out.write(data, 0, data.length);
      }
      buffer = out.toByteArray();
   }
}
