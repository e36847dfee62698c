/*
 * Stand-in for the ID3v2.3 text information body (TIT2, TPE1, TALB, TCON) of the maker's common
 * library (jcommon.jar), which can't be had. Layout: the encoding byte, then the text.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.Encoding;

import java.io.ByteArrayOutputStream;

public class ID3v23FrameBodyTextInformation extends ID3v23FrameBody
{
   private final String text;

   public ID3v23FrameBodyTextInformation(Encoding encoding, String text)
   {
      this.encoding = encoding;
      this.text = text;
   }

   public String getText()
   {
      return text;
   }

   @Override
   public void setBuffer()
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(encoding.getValue());
      write(out, text, encoding, false);
      buffer = out.toByteArray();
   }
}
