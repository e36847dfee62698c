/*
 * Stand-in for the ID3 text encodings of the maker's common library (jcommon.jar), which can't be
 * had: the byte each is written as and the charset it stands for.
 */
package com.renbeRio.common.mp3.enums;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public enum Encoding
{
   ISO_8859_1((byte) 0, StandardCharsets.ISO_8859_1, 1),
   UTF_16((byte) 1, StandardCharsets.UTF_16, 2);

   private final byte value;
   private final Charset charset;
   /** bytes of a string terminator */
   private final int nullLength;

   Encoding(byte value, Charset charset, int nullLength)
   {
      this.value = value;
      this.charset = charset;
      this.nullLength = nullLength;
   }

   public byte getValue()
   {
      return value;
   }

   public Charset getCharset()
   {
      return charset;
   }

   public int getNullLength()
   {
      return nullLength;
   }

   /**
    * The encoding written as value, throwing IllegalArgumentException for any other byte.
    */
   public static Encoding getEncoding(byte value)
   {
      for (Encoding enc : values())
      {
         if (enc.value == value)
         {
            return enc;
         }
      }
      throw new IllegalArgumentException("unknown ID3 text encoding " + value);
   }
}
