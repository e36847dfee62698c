/*
 * Stand-in for the id3obj data holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls.
 */
package com.renbeRio.common.id3obj;

public class Id3Ufid
{
   private String ownerId;
   private byte[] identifierId;

   public String getOwnerId()
   {
      return ownerId;
   }

   public void setOwnerId(String ownerId)
   {
      this.ownerId = ownerId;
   }

   public byte[] getIdentifierId()
   {
      return identifierId;
   }

   public void setIdentifierId(byte[] identifierId)
   {
      this.identifierId = identifierId;
   }
}
