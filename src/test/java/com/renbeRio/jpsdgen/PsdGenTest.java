/*
 * Drives PsdGen end to end from a fresh temporary folder per call. It checks the ID3v2.3 tag, the
 * three packets built around it, the validation that drops or rejects fields, the UDP send modes
 * and the error text. frameTypes parses a tag back from a scratch file, so most checks read the
 * frame order of the built bytes rather than trusting the object's own fields. getLastError
 * returns the latest message once and then null, so each check reads it straight after the call it
 * concerns.
 */
package com.renbeRio.jpsdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.common.mp3.enums.Encoding;
import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.ID3v23Frame;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyCommercial;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyTextInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PsdGenTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private final PsdGen psdGen = new PsdGen();

   /**
    * A new folder on each call keeps the hdN.id3 files of separate setPsd calls apart. The
    * trailing slash is needed because setPsd appends file names such as "hd3.id3" straight onto
    * this path.
    */
   private String dir() throws Exception
   {
      return tmp.newFolder().getPath() + "/";
   }

   /**
    * ID3v23Tag is built from a File here, so the bytes are written to scratch first. The frame
    * types come back in the tag's own order, which lets tests compare whole ordered lists.
    */
   private static List<FrameType> frameTypes(byte[] tag, File scratch) throws Exception
   {
      Files.write(scratch.toPath(), tag);
      List<FrameType> types = new LinkedList<FrameType>();
      for (ID3v23Frame frame : new ID3v23Tag(scratch).getFrames())
      {
         types.add(frame.getHeader().getFrameType());
      }
      return types;
   }

   private static String repeat(char c, int n)
   {
      char[] chars = new char[n];
      Arrays.fill(chars, c);
      return new String(chars);
   }

   /** a full set of fields, one of each frame type */
   private Id3Obj fullPsd(String dir) throws Exception
   {
      Id3Comment comment = new Id3Comment();
      comment.setDesc("note");
      comment.setText("comment text");
      Id3Commercial commercial = new Id3Commercial();
      commercial.setPrice("USD1.99");
      commercial.setValidUntil("20271231");
      commercial.setSeller("Seller");
      commercial.setDesc("Buy it");
      commercial.setUrl("http://localhost/buy");
      commercial.setRecvAs((byte) 3);
      Id3Ufid ufid = new Id3Ufid();
      ufid.setOwnerId("abc;de;owner");
      ufid.setIdentifierId(new byte[] {1, 2, 3});
      Id3Xhdr xhdr = new Id3Xhdr();
      // MIME hash 0x44332211, trigger with lot id 0x0102, blank screen
      xhdr.parseBufferToParameterQ(new byte[] {0x11, 0x22, 0x33, 0x44, 0, 2, 0x02, 0x01, 1, 0});
      // setBufferFromParameterQ fills getOutArr from the parsed MIME hash and parameters; until
      // then that output array is null.
      xhdr.setBufferFromParameterQ();
      return psdGen.setPsd(new Id3Core("Title", "Artist", "Rock", "Album"), comment, commercial, new Id3Ufid[] {ufid},
               new Id3Xhdr[] {xhdr}, 1, dir);
   }

   @Test
   public void setPsdBuildsTagPsdMessageAndBothHdpPackets() throws Exception
   {
      String dir = dir();
      // The number picks the channel, which names the written file: 3 gives hd3.id3 in dir.
      Id3Obj id3 = psdGen.setPsd("Song", "Artist", 3, dir);
      byte[] tag = id3.getTag();

      // The tag opens with "ID3", major version 3, revision 0 and a zero flags byte.
      assertArrayEquals(new byte[] {'I', 'D', '3', 3, 0, 0}, Arrays.copyOf(tag, 6));
      assertArrayEquals(tag, Files.readAllBytes(new File(dir + "hd3.id3").toPath()));
      assertEquals(Arrays.asList(FrameType.SONG_TITLE, FrameType.LEAD_PERFORMER), frameTypes(tag, tmp.newFile()));

      byte[] psdMsg = id3.getPsdMsgOut();
      // The 12-byte PSD header carries the tag length at byte 8, low byte first. Comparing it as
      // one byte holds only while the tag is under 256 bytes.
      assertArrayEquals(new byte[] {0, 0, 1, 0, 1, 0, 0, 0, (byte) tag.length, 0, 0, 0}, Arrays.copyOf(psdMsg, 12));
      assertArrayEquals(tag, Arrays.copyOfRange(psdMsg, 12, psdMsg.length));

      byte[] hdp = id3.getHdpOut();
      // Read against the HdrHdp layout: clMsgId 0, clSeqNum 1, talSeqNum 1, talSrcId 1, talDestId
      // 2, flags 0, a zero byte, then bodyLen equal to the PSD message length.
      assertArrayEquals(new byte[] {0, 0, 1, 0, 1, 0, 1, 2, 0, 0, (byte) psdMsg.length, 0}, Arrays.copyOf(hdp, 12));
      assertArrayEquals(psdMsg, Arrays.copyOfRange(hdp, 12, hdp.length));

      byte[] old = id3.getOldHdpOut();
      // The old header is seqNum 0, contentId 0 and the payload length, each two bytes low first,
      // followed by the bare tag with no PSD header.
      assertArrayEquals(new byte[] {0, 0, 0, 0, (byte) tag.length, 0}, Arrays.copyOf(old, 6));
      assertArrayEquals(tag, Arrays.copyOfRange(old, 6, old.length));
   }

   @Test
   public void fullSetPsdHoldsEveryFrameInOrderAndRebuildsTheSameTag() throws Exception
   {
      Id3Obj id3 = fullPsd(dir());
      assertEquals(Arrays.asList(FrameType.SONG_TITLE, FrameType.LEAD_PERFORMER, FrameType.CONTENT_TYPE, FrameType.ALBUM_TITLE,
               FrameType.COMMERCIAL, FrameType.COMMENTS, FrameType.UNIQUE_FILE_IDENTIFIER, FrameType.XHDR),
               frameTypes(id3.getTag(), tmp.newFile()));

      // Rebuilding from the tag bytes alone must give byte-identical output and decode the same
      // commercial, UFID and XHDR values.
      Id3Obj rebuilt = psdGen.setPsd(id3.getTag(), dir(), dir(), 2);
      assertArrayEquals(id3.getTag(), rebuilt.getTag());
      assertEquals("USD1.99", rebuilt.getId3Commercial().getPrice());
      assertEquals(3, rebuilt.getId3Commercial().getRecvAs());
      assertEquals("abc;de;owner", rebuilt.getId3Ufid()[0].getOwnerId());
      assertEquals(0x0102, rebuilt.getId3Xhdr()[0].getLotId());
      assertTrue(rebuilt.getId3Xhdr()[0].getBlankScreen());
   }

   @Test
   public void rebuildDropsWhatTheLookupsCannotRead() throws Exception
   {
      // Bytes that do not parse as a tag give null rather than an empty result.
      assertNull(psdGen.setPsd("no tag here".getBytes(), dir(), dir(), 1));

      // a UTF-16 title is refused by the lookups, the ISO-8859-1 artist is kept
      ID3v23Tag tag = new ID3v23Tag();
      List<ID3v23Frame> frames = new LinkedList<ID3v23Frame>();
      frames.add(textFrame(FrameType.SONG_TITLE, Encoding.UTF_16, "Title"));
      frames.add(textFrame(FrameType.LEAD_PERFORMER, Encoding.ISO_8859_1, "Artist"));
      tag.setFrames(frames);
      tag.setBuffer();
      // save(null) returns the serialized tag bytes, which are fed back in as if received.
      Id3Obj rebuilt = psdGen.setPsd(tag.save(null), dir(), dir(), 1);
      assertNull(rebuilt.getId3Core().getTitle());
      assertEquals(Arrays.asList(FrameType.LEAD_PERFORMER), frameTypes(rebuilt.getTag(), tmp.newFile()));
   }

   private static ID3v23Frame textFrame(FrameType type, Encoding enc, String text)
   {
      ID3v23Frame frame = new ID3v23Frame(type);
      ID3v23FrameBodyTextInformation body = new ID3v23FrameBodyTextInformation(enc, text);
      body.setBuffer();
      frame.setBody(body);
      frame.setBuffer();
      return frame;
   }

   @Test
   public void coreFieldsMustHold1To125CharactersAndTheTagAtMost1018Bytes() throws Exception
   {
      String dir = dir();
      // A 126-character title with no artist leaves nothing valid, so null comes back.
      assertNull(psdGen.setPsd(repeat('t', 126), 1, dir));
      // Blank and empty strings count as missing.
      assertNull(psdGen.setPsd("   ", "", 1, dir));
      // An over-long title is dropped while the valid 125-character artist still yields a tag.
      Id3Obj id3 = psdGen.setPsd(repeat('t', 126), repeat('a', 125), 1, dir);
      assertEquals(Arrays.asList(FrameType.LEAD_PERFORMER), frameTypes(id3.getTag(), tmp.newFile()));

      Id3Comment big = new Id3Comment();
      big.setDesc("d");
      big.setText(repeat('c', 1000));
      assertNull(psdGen.setPsd(new Id3Core("Title", null, null, null), big, null, null, null, 1, dir));
      // The oversized tag is still written to hd1.id3 even though setPsd returns null.
      assertTrue(new File(dir + "hd1.id3").length() > 1018);
      assertNull(psdGen.setPsd("Title", 1, dir, false));
   }

   @Test
   public void commentChecks() throws Exception
   {
      String dir = dir();
      Id3Comment comment = new Id3Comment();
      // A comment with both fields null is dropped, leaving only the title frame.
      assertEquals(1, frameTypes(psdGen.setPsd(new Id3Core("T", null, null, null), comment, null, null, null, 1, dir).getTag(),
               tmp.newFile()).size());
      assertEquals("Error desc and text are all null in comment ", psdGen.getLastError());
      // The first read cleared the message.
      assertNull(psdGen.getLastError());

      // A blank description counts as null.
      comment.setDesc(" ");
      comment.setText("hello");
      psdGen.setPsd(new Id3Core("T", null, null, null), comment, null, null, null, 1, dir);
      assertEquals("Error desc null in comment ", psdGen.getLastError());

      comment.setDesc(repeat('d', 1001));
      psdGen.setPsd(new Id3Core("T", null, null, null), comment, null, null, null, 1, dir);
      assertEquals("setPsd:COMMENT ID3 Tag stuffing error with description field is too long", psdGen.getLastError());
   }

   @Test
   public void commercialChecks() throws Exception
   {
      String dir = dir();
      Id3Commercial commercial = new Id3Commercial();
      commercial.setPrice("USD1.99");
      // A price alone does not make a commercial frame, and with no other frame the result is
      // null.
      assertNull(psdGen.setPsd(null, null, commercial, null, null, 1, dir));
      assertEquals("Error seller, desc and url are all null in commercial ", psdGen.getLastError());

      // an unknown currency keeps the frame without a price, a bad month zeroes the date
      commercial.setSeller("Seller");
      commercial.setPrice("XXQ1.99");
      commercial.setValidUntil("20271331");
      commercial.setRecvAs((byte) 12);
      // The frame survives an unknown currency, a month of 13 and a receive type of 12; each bad
      // value is replaced instead of failing the build.
      Id3Obj id3 = psdGen.setPsd(null, null, commercial, null, null, 1, dir);
      assertEquals("setPsd:COMMERCIAL ID3 Tag stuffing error with validUntil month not in range (1-12)", psdGen.getLastError());
      File scratch = tmp.newFile();
      Files.write(scratch.toPath(), id3.getTag());
      ID3v23FrameBodyCommercial body = (ID3v23FrameBodyCommercial) new ID3v23Tag(scratch).getFrames().get(0).getBody();
      assertNull(body.getPrices());
      assertEquals("00000000", body.getValidUntil());
      assertEquals(ID3v23FrameBodyCommercial.ReceivedType.OTHER, body.getReceivedAs());

      commercial.setValidUntil("2027123x");
      // A non-digit in the date ends in the exception path and no tag.
      assertNull(psdGen.setPsd(null, null, commercial, null, null, 1, dir));
      assertTrue(psdGen.getLastError().startsWith("setPsd:COMMERCIAL ID3 Tag stuffing error, e --> "));
   }

   @Test
   public void ufidChecks() throws Exception
   {
      String dir = dir();
      Id3Ufid badFormat = new Id3Ufid();
      badFormat.setOwnerId("abcdefgh");
      Id3Ufid tooLong = new Id3Ufid();
      tooLong.setOwnerId("abc;de;owner");
      tooLong.setIdentifierId(new byte[65]);
      Id3Ufid good = new Id3Ufid();
      good.setOwnerId("abc;de;");
      // The form "abcdefgh" is dropped, the null entry is skipped, a 65-byte identifier is dropped
      // and "abc;de;" with no identifier is kept, so one UFID frame remains.
      Id3Obj id3 = psdGen.setPsd(null, null, null, new Id3Ufid[] {badFormat, null, tooLong, good}, null, 1, dir);
      File scratch = tmp.newFile();
      Files.write(scratch.toPath(), id3.getTag());
      assertEquals(1, new ID3v23Tag(scratch).getFrames().size());
      assertEquals("abc;de;", psdGen.getId3Ufid(new ID3v23Tag(scratch))[0].getOwnerId());
      // With every UFID dropped there is no frame, so null comes back.
      assertNull(psdGen.setPsd(null, null, null, new Id3Ufid[] {badFormat}, null, 1, dir));
   }

   @Test
   public void sendPsdSendsOneDatagramAndReportsFailuresOnce() throws Exception
   {
      Id3Obj id3 = psdGen.setPsd("Song", "Artist", 1, dir());
      try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
      {
         socket.setSoTimeout(5000);
         String address = "127.0.0.1:" + socket.getLocalPort();
         // The boolean pair chooses the payload: true,true sends the bare tag, false,false the old
         // HDP message and true,false the new HDP packet.
         assertTrue(psdGen.sendPsd(id3, address, true, true));
         assertArrayEquals(id3.getTag(), receive(socket));
         assertTrue(psdGen.sendPsd(id3, address, false, false));
         assertArrayEquals(id3.getOldHdpOut(), receive(socket));
         assertTrue(psdGen.sendPsd(id3, address, true, false));
         assertArrayEquals(id3.getHdpOut(), receive(socket));
      }
      // An address with no port fails, and the exception is reported through getLastError.
      assertFalse(psdGen.sendPsd(id3, "localhost", true, false));
      assertTrue(psdGen.getLastError().startsWith("sendPsd: general exception"));
      assertNull(psdGen.getLastError());
   }

   private static byte[] receive(DatagramSocket socket) throws Exception
   {
      // 2048 bytes covers these packets, and copying to getLength trims the unused tail.
      DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
      socket.receive(packet);
      return Arrays.copyOf(packet.getData(), packet.getLength());
   }

   @Test
   public void oldHdpSequenceNumberRisesWithEachSuccessfulSetPsd() throws Exception
   {
      String dir = dir();
      // Byte 0 is the low byte of the old HDP sequence number.
      assertEquals(0, psdGen.setPsd("One", 1, dir).getOldHdpOut()[0]);
      // A rejected build does not advance the sequence, so the next value is 1.
      assertNull(psdGen.setPsd("", 1, dir));
      assertEquals(1, psdGen.setPsd("Two", 1, dir).getOldHdpOut()[0]);
      assertEquals(2, psdGen.setPsd("Three", 1, dir).getOldHdpOut()[0]);
   }

   @Test
   public void versionNamesBothVersions() throws Exception
   {
      assertEquals("psdgen version --> n/a common version --> n/a", psdGen.getVersion());
   }
}
