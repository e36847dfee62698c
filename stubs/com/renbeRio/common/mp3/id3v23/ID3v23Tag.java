/*
 * Stand-in for the ID3v2.3 tag of the maker's common library (jcommon.jar), which can't be had:
 * writes a tag from its frames, in the order given, and reads one back from a file.
 */
package com.renbeRio.common.mp3.id3v23;

import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ID3v23Tag
{
   private final ID3v23TagHeader header = new ID3v23TagHeader();
   private List<ID3v23Frame> frames = new LinkedList<ID3v23Frame>();
   private int padding = 0;
   private byte[] buffer;

   public ID3v23Tag()
   {
   }

   /**
    * Reads the tag at the start of the file. Frames are read until the padding or the end of the
    * tag; frames of a type this library does not know, or whose body it can't read, are skipped.
    * A file that holds no ID3v2.3 tag, or a frame that runs past the tag, throws.
    */
   public ID3v23Tag(File file) throws IOException
   {
      byte[] data = Files.readAllBytes(file.toPath());
      int end = ID3v23TagHeader.SIZE + ID3v23TagHeader.readSize(data);
      if (end > data.length)
      {
         throw new IllegalArgumentException("ID3 tag runs past the end of the file");
      }
      int pos = ID3v23TagHeader.SIZE;
      while ((pos + ID3v23FrameHeader.SIZE <= end) && (data[pos] != 0))
      {
         String id = new String(data, pos, 4, StandardCharsets.ISO_8859_1);
         int bodyStart = pos + ID3v23FrameHeader.SIZE;
         int bodySize = ID3v23FrameHeader.readBodySize(data, pos);
         if ((bodySize < 0) || (bodyStart + bodySize > end))
         {
            throw new IllegalArgumentException("ID3 frame " + id + " runs past the end of the tag");
         }
         FrameType type = FrameType.getFrameType(id);
         if (type != null)
         {
            try
            {
               ID3v23Frame frame = new ID3v23Frame(type);
               frame.setBody(ID3v23FrameBody.read(type, Arrays.copyOfRange(data, bodyStart, bodyStart + bodySize)));
               frame.setBuffer();
               frames.add(frame);
            }
            catch (IllegalArgumentException e)
            {
               // a frame this library can't read is left out, like one of an unknown type
            }
         }
         pos = bodyStart + bodySize;
      }
      padding = end - pos;
      setBuffer();
   }

   public List<ID3v23Frame> getFrames()
   {
      return frames;
   }

   public void setFrames(List<ID3v23Frame> frames)
   {
      this.frames = new LinkedList<ID3v23Frame>(frames);
   }

   public ID3v23TagHeader getHeader()
   {
      return header;
   }

   public String getVersion()
   {
      return "ID3v2.3.0";
   }

   /**
    * Zero bytes written after the last frame.
    */
   public void setPadding(int padding)
   {
      this.padding = padding;
   }

   /**
    * Builds the tag's bytes from the frames' buffers, which must be built first.
    */
   public void setBuffer()
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (ID3v23Frame frame : frames)
      {
         out.write(frame.getBuffer(), 0, frame.getBuffer().length);
      }
      out.write(new byte[padding], 0, padding);
      byte[] body = out.toByteArray();
      buffer = new byte[ID3v23TagHeader.SIZE + body.length];
      System.arraycopy(header.toBytes(body.length), 0, buffer, 0, ID3v23TagHeader.SIZE);
      System.arraycopy(body, 0, buffer, ID3v23TagHeader.SIZE, body.length);
   }

   /**
    * The whole tag's bytes, as a new array; the array passed in is not used.
    */
   public byte[] save(byte[] out)
   {
      return buffer.clone();
   }
}
