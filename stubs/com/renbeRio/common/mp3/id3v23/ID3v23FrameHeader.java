/*
 * Stand-in for the ID3v2.3 frame header of the maker's common library (jcommon.jar), which can't
 * be had. Layout: the 4-character frame id, the body size as 4 bytes high byte first, and two zero
 * flag bytes.
 */
package com.renbeRio.common.mp3.id3v23;

import com.renbeRio.common.mp3.enums.FrameType;

import java.nio.charset.StandardCharsets;

public class ID3v23FrameHeader
{
   public static final int SIZE = 10;

   private final FrameType frameType;

   public ID3v23FrameHeader(FrameType frameType)
   {
      this.frameType = frameType;
   }

   public FrameType getFrameType()
   {
      return frameType;
   }

   /**
    * The header's length in bytes.
    */
   public int getSize()
   {
      return SIZE;
   }

   /**
    * The header's bytes for a body of bodySize bytes.
    */
   byte[] toBytes(int bodySize)
   {
      byte[] out = new byte[SIZE];
      System.arraycopy(frameType.getId().getBytes(StandardCharsets.ISO_8859_1), 0, out, 0, 4);
      for (int i = 0; i < 4; i++)
      {
         out[4 + i] = (byte) (bodySize >> (8 * (3 - i)));
      }
      return out;
   }

   /**
    * The body size in the header that starts at pos.
    */
   static int readBodySize(byte[] data, int pos)
   {
      int bodySize = 0;
      for (int i = 4; i < 8; i++)
      {
         bodySize = (bodySize << 8) | (data[pos + i] & 0xFF);
      }
      return bodySize;
   }
}
