/*
 * Stand-in for the id3obj XHDR holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls. Its bytes are a 4-byte MIME hash, low byte first, then
 * parameters of a 1-byte id, a 1-byte length and that many value bytes: id 0 is the display
 * trigger with the lot id as its value (low byte first), id 1 blanks the screen and id 2 flushes
 * memory; other ids are kept as they are.
 */
package com.renbeRio.common.id3obj;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Id3Xhdr
{
   private int mimeType;
   private boolean trigger;
   private boolean blankScreen;
   private boolean flushMemory;
   private int lotId;
   /** the parameters in order, each as its id, length and value bytes */
   private final List<byte[]> parameterQ = new LinkedList<byte[]>();
   private byte[] outArr;

   /**
    * Reads the MIME hash and the parameters; a buffer cut short throws IllegalArgumentException.
    */
   public void parseBufferToParameterQ(byte[] buffer)
   {
      if (buffer.length < 4)
      {
         throw new IllegalArgumentException("XHDR buffer shorter than its MIME hash, length " + buffer.length);
      }
      mimeType = (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF) << 16 | (buffer[3] & 0xFF) << 24;
      parameterQ.clear();
      trigger = false;
      blankScreen = false;
      flushMemory = false;
      lotId = 0;
      int pos = 4;
      while (pos < buffer.length)
      {
         if ((pos + 2 > buffer.length) || (pos + 2 + (buffer[pos + 1] & 0xFF) > buffer.length))
         {
            throw new IllegalArgumentException("XHDR parameter cut short at byte " + pos);
         }
         int len = buffer[pos + 1] & 0xFF;
         switch (buffer[pos])
         {
            case 0:
               trigger = true;
               for (int i = len - 1; i >= 0; i--)
               {
                  lotId = (lotId << 8) | (buffer[pos + 2 + i] & 0xFF);
               }
               break;
            case 1:
               blankScreen = true;
               break;
            case 2:
               flushMemory = true;
               break;
            default:
               break;
         }
         parameterQ.add(Arrays.copyOfRange(buffer, pos, pos + 2 + len));
         pos += 2 + len;
      }
   }

   /**
    * Writes the MIME hash and the parameters, in order, into the output array.
    */
   public void setBufferFromParameterQ()
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int i = 0; i < 4; i++)
      {
         out.write(mimeType >> (8 * i));
      }
      for (byte[] param : parameterQ)
      {
         out.write(param, 0, param.length);
      }
      outArr = out.toByteArray();
   }

   public byte[] getOutArr()
   {
      return outArr;
   }

   public int getMimeType()
   {
      return mimeType;
   }

   public boolean getTrigger()
   {
      return trigger;
   }

   public boolean getBlankScreen()
   {
      return blankScreen;
   }

   public boolean getFlushMemory()
   {
      return flushMemory;
   }

   public int getLotId()
   {
      return lotId;
   }
}
