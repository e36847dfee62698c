/*
 * Stand-in for the ID3v2.3 frame types of the maker's common library (jcommon.jar), which can't be
 * had: the types this project writes and reads, with their frame ids.
 */
package com.renbeRio.common.mp3.enums;

public enum FrameType
{
   SONG_TITLE("TIT2"),
   LEAD_PERFORMER("TPE1"),
   ALBUM_TITLE("TALB"),
   CONTENT_TYPE("TCON"),
   COMMENTS("COMM"),
   COMMERCIAL("COMR"),
   UNIQUE_FILE_IDENTIFIER("UFID"),
   XHDR("XHDR");

   private final String id;

   FrameType(String id)
   {
      this.id = id;
   }

   public String getId()
   {
      return id;
   }

   /**
    * The type with the 4-character frame id, or null when there is none.
    */
   public static FrameType getFrameType(String id)
   {
      for (FrameType type : values())
      {
         if (type.id.equals(id))
         {
            return type;
         }
      }
      return null;
   }
}
