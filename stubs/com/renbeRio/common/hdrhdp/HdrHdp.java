/*
 * Stand-in for the new (post-4.0) HDP packer of the maker's common library (jcommon.jar), which
 * can't be had. Header of 12 bytes, multi-byte fields low byte first: clMsgId (2), clSeqNum (2),
 * talSeqNum (2), talSrcId (1), talDestId (1), flags (1, bit 0 when the data is marked encrypted),
 * a zero byte and bodyLen (2); the body follows.
 */
package com.renbeRio.common.hdrhdp;

public class HdrHdp
{
   private static final int HDR_SIZE = 12;

   private String lastError = null;

   public int hdp_getHdrSize()
   {
      return HDR_SIZE;
   }

   /**
    * Writes the header and then the body into out: 1 when packed, 0 with getLastError set when not.
    */
   public int hdp_pack(HdrHdpInfo_t info, byte[] out)
   {
      if ((info == null) || (info.body == null))
      {
         lastError = "hdp_pack: no info or no body";
         return 0;
      }
      if ((info.bodyLen != info.body.length) || (info.bodyLen > 0xFFFF))
      {
         lastError = "hdp_pack: bodyLen " + info.bodyLen + " does not match a body of " + info.body.length + " bytes up to 65535";
         return 0;
      }
      if ((out == null) || (out.length < HDR_SIZE + info.bodyLen))
      {
         lastError = "hdp_pack: output array too short for " + (HDR_SIZE + info.bodyLen) + " bytes";
         return 0;
      }
      out[0] = (byte) info.clMsgId;
      out[1] = (byte) (info.clMsgId >> 8);
      out[2] = (byte) info.clSeqNum;
      out[3] = (byte) (info.clSeqNum >> 8);
      out[4] = (byte) info.talSeqNum;
      out[5] = (byte) (info.talSeqNum >> 8);
      out[6] = (byte) info.talSrcId;
      out[7] = (byte) info.talDestId;
      out[8] = (byte) (info.isDataEncrypted ? 1 : 0);
      out[9] = 0;
      out[10] = (byte) info.bodyLen;
      out[11] = (byte) (info.bodyLen >> 8);
      System.arraycopy(info.body, 0, out, HDR_SIZE, info.bodyLen);
      return 1;
   }

   public String getLastError()
   {
      return lastError;
   }
}
