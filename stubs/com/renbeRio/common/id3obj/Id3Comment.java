/*
 * Stand-in for the id3obj data holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls.
 */
package com.renbeRio.common.id3obj;

public class Id3Comment
{
   private String desc;
   private String text;

   public String getDesc()
   {
      return desc;
   }

   public void setDesc(String desc)
   {
      this.desc = desc;
   }

   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text = text;
   }
}
