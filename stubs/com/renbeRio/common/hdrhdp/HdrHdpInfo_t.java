/*
 * Stand-in for the new (post-4.0) HDP packet fields of the maker's common library (jcommon.jar),
 * which can't be had.
 */
package com.renbeRio.common.hdrhdp;

public class HdrHdpInfo_t
{
   public int clMsgId;
   /** sets the flag only; no encryption is done */
   public boolean isDataEncrypted;
   public int clSeqNum;
   public int talSeqNum;
   public int talSrcId;
   public int talDestId;
   public int bodyLen;
   public byte[] body;
}
