/*
 * Stand-in for the id3obj data holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls.
 */
package com.renbeRio.common.id3obj;

public class Id3Obj
{
   private final Id3Core id3Core;
   private final Id3Comment id3Comment;
   private final Id3Commercial id3Commercial;
   private final Id3Ufid[] id3Ufid;
   private final Id3Xhdr[] id3Xhdr;
   /** the ID3v2.3 tag */
   private byte[] tag;
   /** the tag behind its 12-byte PSD header */
   private byte[] psdMsgOut;
   /** the new (post-4.0) HDP packet */
   private byte[] hdpOut;
   /** the old (pre-4.0) HDP message */
   private byte[] oldHdpOut;

   public Id3Obj(Id3Core id3Core, Id3Comment id3Comment, Id3Commercial id3Commercial, Id3Ufid[] id3Ufid, Id3Xhdr[] id3Xhdr)
   {
      this.id3Core = id3Core;
      this.id3Comment = id3Comment;
      this.id3Commercial = id3Commercial;
      this.id3Ufid = id3Ufid;
      this.id3Xhdr = id3Xhdr;
   }

   public Id3Core getId3Core()
   {
      return id3Core;
   }

   public Id3Comment getId3Comment()
   {
      return id3Comment;
   }

   public Id3Commercial getId3Commercial()
   {
      return id3Commercial;
   }

   public Id3Ufid[] getId3Ufid()
   {
      return id3Ufid;
   }

   public Id3Xhdr[] getId3Xhdr()
   {
      return id3Xhdr;
   }

   public byte[] getTag()
   {
      return tag;
   }

   public void setTag(byte[] tag)
   {
      this.tag = tag;
   }

   public byte[] getPsdMsgOut()
   {
      return psdMsgOut;
   }

   public void setPsdMsgOut(byte[] psdMsgOut)
   {
      this.psdMsgOut = psdMsgOut;
   }

   public byte[] getHdpOut()
   {
      return hdpOut;
   }

   public void setHdpOut(byte[] hdpOut)
   {
      this.hdpOut = hdpOut;
   }

   public byte[] getOldHdpOut()
   {
      return oldHdpOut;
   }

   public void setOldHdpOut(byte[] oldHdpOut)
   {
      this.oldHdpOut = oldHdpOut;
   }
}
