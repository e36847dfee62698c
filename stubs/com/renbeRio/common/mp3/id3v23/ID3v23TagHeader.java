/*
 * Stand-in for the ID3v2.3 tag header of the maker's common library (jcommon.jar), which can't be
 * had. Layout: "ID3", version 3.0, flags 0, then the size of the frames and padding as a 4-byte
 * synchsafe number.
 */
package com.renbeRio.common.mp3.id3v23;

import java.nio.charset.StandardCharsets;

public class ID3v23TagHeader
{
   public static final int SIZE = 10;

   /**
    * The header's length in bytes.
    */
   public int getSize()
   {
      return SIZE;
   }

   /**
    * The header's bytes for a tag whose frames and padding take size bytes.
    */
   byte[] toBytes(int size)
   {
      byte[] out = new byte[SIZE];
      System.arraycopy("ID3".getBytes(StandardCharsets.ISO_8859_1), 0, out, 0, 3);
      out[3] = 3;
      for (int i = 0; i < 4; i++)
      {
         out[6 + i] = (byte) ((size >> (7 * (3 - i))) & 0x7F);
      }
      return out;
   }

   /**
    * The size of the frames and padding named in a tag's first bytes; bytes that are no ID3v2.3
    * tag header throw IllegalArgumentException.
    */
   static int readSize(byte[] data)
   {
      if ((data.length < SIZE) || !new String(data, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3") || (data[3] != 3))
      {
         throw new IllegalArgumentException("not an ID3v2.3 tag");
      }
      int size = 0;
      for (int i = 6; i < SIZE; i++)
      {
         size = (size << 7) | (data[i] & 0x7F);
      }
      return size;
   }
}
