/*
 * Stand-in for the ID3v2.3 frame of the maker's common library (jcommon.jar), which can't be had:
 * a header and a body, and the frame's bytes.
 */
package com.renbeRio.common.mp3.id3v23;

import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBody;

public class ID3v23Frame
{
   private final ID3v23FrameHeader header;
   private ID3v23FrameBody body;
   private byte[] buffer;

   public ID3v23Frame(FrameType frameType)
   {
      this.header = new ID3v23FrameHeader(frameType);
   }

   public ID3v23FrameHeader getHeader()
   {
      return header;
   }

   public ID3v23FrameBody getBody()
   {
      return body;
   }

   public void setBody(ID3v23FrameBody body)
   {
      this.body = body;
   }

   /**
    * Builds the frame's bytes from its header and the body's buffer, which must be built first.
    */
   public void setBuffer()
   {
      byte[] bodyBytes = body.getBuffer();
      buffer = new byte[ID3v23FrameHeader.SIZE + bodyBytes.length];
      System.arraycopy(header.toBytes(bodyBytes.length), 0, buffer, 0, ID3v23FrameHeader.SIZE);
      System.arraycopy(bodyBytes, 0, buffer, ID3v23FrameHeader.SIZE, bodyBytes.length);
   }

   public byte[] getBuffer()
   {
      return buffer;
   }
}
