/*
 * Stand-in for the ID3v2.3 COMM body of the maker's common library (jcommon.jar), which can't be
 * had. Layout: the encoding byte, the 3-letter language, the description and its terminator, then
 * the text.
 */
package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.Encoding;
import com.renbeRio.common.mp3.enums.Language;

import java.io.ByteArrayOutputStream;

public class ID3v23FrameBodyComments extends ID3v23FrameBody
{
   /** null when a read tag names a language this library has no entry for */
   private final Language language;
   private final String description;
   private final String text;

   public ID3v23FrameBodyComments(Encoding encoding, Language language, String description, String text)
   {
      this.encoding = encoding;
      this.language = language;
      this.description = description;
      this.text = text;
   }

   public String getDescription()
   {
      return description;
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
      write(out, language.getCode(), Encoding.ISO_8859_1, false);
      write(out, description, encoding, true);
      write(out, text, encoding, false);
      buffer = out.toByteArray();
   }
}
