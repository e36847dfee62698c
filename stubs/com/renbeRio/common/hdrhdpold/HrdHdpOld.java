/*
 * Stand-in for the old (pre-4.0) HDP message builder of the maker's common library (jcommon.jar),
 * which can't be had. A 6-byte header, seqNum (2), contentId (2) and the payload length (2), low
 * byte first, followed by the payload.
 */
package com.renbeRio.common.hdrhdpold;

public class HrdHdpOld
{
   private static final int HDR_SIZE = 6;

   private String lastError = null;

   /**
    * The message for the payload, or null with getLastError set for a null, empty or over 65535
    * byte payload.
    */
   public byte[] hdpCreateMsg(byte[] payload, int contentId, int seqNum)
   {
      if ((payload == null) || (payload.length == 0) || (payload.length > 0xFFFF))
      {
         lastError = "hdpCreateMsg: payload is null, empty or longer than 65535 bytes";
         return null;
      }
      byte[] msg = new byte[HDR_SIZE + payload.length];
      msg[0] = (byte) seqNum;
      msg[1] = (byte) (seqNum >> 8);
      msg[2] = (byte) contentId;
      msg[3] = (byte) (contentId >> 8);
      msg[4] = (byte) payload.length;
      msg[5] = (byte) (payload.length >> 8);
      System.arraycopy(payload, 0, msg, HDR_SIZE, payload.length);
      return msg;
   }

   public String getLastError()
   {
      return lastError;
   }
}
