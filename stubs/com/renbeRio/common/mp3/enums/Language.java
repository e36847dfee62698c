/*
 * Stand-in for the ID3 comment languages of the maker's common library (jcommon.jar), which can't
 * be had: the one language this project writes, with its ISO-639-2 code.
 */
package com.renbeRio.common.mp3.enums;

public enum Language
{
   ENG("eng");

   private final String code;

   Language(String code)
   {
      this.code = code;
   }

   public String getCode()
   {
      return code;
   }

   /**
    * The language with the 3-letter code, or null when there is none.
    */
   public static Language getLanguage(String code)
   {
      for (Language language : values())
      {
         if (language.code.equalsIgnoreCase(code))
         {
            return language;
         }
      }
      return null;
   }
}
