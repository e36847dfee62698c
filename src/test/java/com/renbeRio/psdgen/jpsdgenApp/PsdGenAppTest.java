/*
 * Launches the Swing generator through PsdGenApp.main and drives it with button clicks on the
 * event thread. Each test then checks what landed in the XML settings file, in ../data/id3/sent
 * and on a local UDP socket. A fresh copy of the shipped settings before each test and disposal of
 * every frame afterwards keep saved values and open windows from leaking between tests. start
 * finds the live app through its frame, so it depends on the previous windows having been
 * disposed.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renbeRio.jpsdgen.PsdGen;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the window the way main does, from target/run, so ../cfg and ../data are target/cfg and
 * target/data, filled from the shipped cfg/ before each test.
 */
public class PsdGenAppTest
{
    /**
     * The path is relative to the working directory the test runs in.
     */
    static final String CFG = "../cfg/jpsdgenCfg.properties";

    @Before
    public void copyShippedSettings() throws Exception
    {
        // mkdirs is needed on a clean tree, and REPLACE_EXISTING undoes whatever an earlier test
        // saved.
        new File("../cfg").mkdirs();
        new File("../data/id3").mkdirs();
        Files.copy(Paths.get("../../cfg/log4j.properties"), Paths.get("../cfg/log4j.properties"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("../../cfg/jpsdgenCfg.properties"), Paths.get(CFG), StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void closeWindows()
    {
        // Disposed frames stay in Frame.getFrames but are no longer displayable, which is what
        // start filters on.
        for (Frame frame : Frame.getFrames())
        {
            frame.dispose();
        }
    }

    static PsdGenApp start() throws Exception
    {
        PsdGenApp.main(new String[0]);
        PsdGenApp app = null;
        for (Frame frame : Frame.getFrames())
        {
            // The isDisplayable check skips frames disposed by an earlier test or by closeWindows.
            if ((frame instanceof StarterJPSDFrame) && frame.isDisplayable())
            {
                app = (PsdGenApp) ((StarterJPSDFrame) frame).getContentPane().getComponent(0);
            }
        }
        // This is null if main opened no displayable StarterJPSDFrame.
        return app;
    }

    static void onEdt(Runnable r) throws Exception
    {
        // invokeAndWait runs the clicks and their handlers to completion before the caller reads
        // fields, files or sockets. It must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    static Properties storedSettings() throws Exception
    {
        Properties cfg = new Properties();
        try (FileInputStream in = new FileInputStream(CFG))
        {
            // The settings are stored as an XML properties file.
            cfg.loadFromXML(in);
        }
        return cfg;
    }

    static void assertFieldsShow(PsdGenApp app, String address, String song, String artist)
    {
        assertEquals(address, app.jPanel.udpTextField.getText());
        assertEquals(song, app.jPanel.songTextField.getText());
        assertEquals(artist, app.jPanel.artistTextField.getText());
    }

    @Test
    public void startShowsHd1AndLogsVersions() throws Exception
    {
        StringWriter log = new StringWriter();
        // The appender is attached before start so the version lines logged during startup are
        // caught.
        Logger.getLogger(PsdGenApp.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        PsdGenApp app = start();

        assertTrue(app.jpsdFrame.isShowing());
        assertEquals(" Java PSD Generator", app.jPanel.jpsdTitle.getText());
        assertTrue(app.jPanel.hd1.isSelected());
        // These defaults come from the shipped jpsdgenCfg.properties.
        assertFieldsShow(app, "127.0.0.1:5001", "Sample Song", "Sample Artist");
        assertTrue(log.toString().contains("PSDGEN Version   :: "));
        assertTrue(log.toString().contains("COMMON BuildInfo :: jcommon.jar"));
        assertTrue(log.toString().contains("PSDGEN BuildInfo :: jpsdgenApp.jar"));
    }

    @Test
    public void channelButtonsShowTheirStoredValues() throws Exception
    {
        final PsdGenApp app = start();
        onEdt(() -> app.jPanel.hd5.doClick());
        assertEquals(5, app.jPanel.radioChannel);
        assertEquals("127.0.0.1:5005", app.jPanel.udpTextField.getText());
        // HD5 has its own stored address and no song title.
        assertEquals("", app.jPanel.songTextField.getText());
        onEdt(() -> app.jPanel.hd1.doClick());
        assertFieldsShow(app, "127.0.0.1:5001", "Sample Song", "Sample Artist");
    }

    @Test
    public void saveStoresTheShownFieldsForTheNextStart() throws Exception
    {
        final PsdGenApp app = start();
        onEdt(() -> {
            app.jPanel.hd2.doClick();
            app.jPanel.udpTextField.setText("127.0.0.1:6002");
            app.jPanel.songTextField.setText("Second Song");
            app.jPanel.artistTextField.setText("Second Artist");
            // Save runs inside the same event-thread task, after the HD2 fields are edited.
            app.jPanel.saveButton.doClick();
        });
        Properties cfg = storedSettings();
        assertEquals("127.0.0.1:6002", cfg.getProperty("HD2 Client Address:Port"));
        assertEquals("Second Song", cfg.getProperty("HD2 Client Song Title"));
        assertEquals("Second Artist", cfg.getProperty("HD2 Client Artist"));
        // HD1's values and the mode are left as shipped; only the shown channel is written.
        assertEquals("Sample Song", cfg.getProperty("HD1 Client Song Title"));
        assertEquals("PSD Text", cfg.getProperty("Operational Mode"));

        closeWindows();
        // The second start reads the file just saved.
        final PsdGenApp again = start();
        onEdt(() -> again.jPanel.hd2.doClick());
        assertFieldsShow(again, "127.0.0.1:6002", "Second Song", "Second Artist");
    }

    @Test
    public void sendDeliversTheNewThenTheOldHdpPacket() throws Exception
    {
        final PsdGenApp app = start();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
        {
            socket.setSoTimeout(5000);
            onEdt(() -> {
                app.jPanel.udpTextField.setText("127.0.0.1:" + socket.getLocalPort());
                app.jPanel.songTextField.setText("Shown Song");
                app.jPanel.artistTextField.setText("Shown Artist");
                app.jPanel.sendButton.doClick();
            });
            // The send also writes the built tag here, which gives the expected payload bytes.
            byte[] tag = Files.readAllBytes(Paths.get("../data/id3/sent/hd1.id3"));
            assertEquals("Shown Song", new PsdGen().getId3Core(new ID3v23Tag(new File("../data/id3/sent/hd1.id3"))).getTitle());

            byte[] packet = receive(socket);
            // The packet is 12 bytes of HDP header, 12 bytes of PSD header and the tag.
            assertEquals(12 + 12 + tag.length, packet.length);
            // bodyLen at bytes 10 and 11, low byte first, covers the PSD message: 12 plus the tag
            // length.
            assertEquals(12 + tag.length, (packet[10] & 0xFF) | (packet[11] & 0xFF) << 8);
            assertArrayEquals(new byte[] {0, 0, 1, 0, 1, 0, 0, 0}, Arrays.copyOfRange(packet, 12, 20));
            assertArrayEquals(tag, Arrays.copyOfRange(packet, 24, packet.length));

            onEdt(() -> {
                app.jPanel.pre40.doClick();
                app.jPanel.sendButton.doClick();
            });
            packet = receive(socket);
            // The old header's sequence number is 1 because this is the second successful build in
            // this run.
            assertArrayEquals(new byte[] {1, 0, 0, 0, (byte) tag.length, 0}, Arrays.copyOfRange(packet, 0, 6));
            assertArrayEquals(tag, Arrays.copyOfRange(packet, 6, packet.length));

            // blank title and artist: nothing is built, nothing is sent
            onEdt(() -> {
                app.jPanel.songTextField.setText(" ");
                app.jPanel.artistTextField.setText("");
                app.jPanel.sendButton.doClick();
            });
            // A short timeout ends the absence check quickly; a timeout is the expected outcome.
            socket.setSoTimeout(300);
            try
            {
                receive(socket);
                fail("a blank title and artist were sent");
            }
            catch (SocketTimeoutException expected)
            {
            }
        }
    }

    static byte[] receive(DatagramSocket socket) throws Exception
    {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        socket.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    @Test
    public void staticTextModeHasNoArtistRowAndSendsTheTextAsTitle() throws Exception
    {
        String cfg = new String(Files.readAllBytes(Paths.get(CFG)), StandardCharsets.UTF_8);
        // The mode is switched in the XML text before start reads it.
        Files.write(Paths.get(CFG), cfg.replace(">PSD Text<", ">Static Text<").getBytes(StandardCharsets.UTF_8));
        final PsdGenApp app = start();

        assertEquals(" Java Static Text Generator", app.jPanel.jpsdTitle.getText());
        // In this mode the static label is added and the song and artist widgets are removed from
        // the panel.
        assertSame(app.jPanel, app.jPanel.staticLabel.getParent());
        assertNull(app.jPanel.songLabel.getParent());
        assertNull(app.jPanel.artistLabel.getParent());
        assertNull(app.jPanel.artistTextField.getParent());

        // reselecting HD1 fills the hidden artist field with HD1's stored artist
        onEdt(() -> {
            app.jPanel.hd1.doClick();
            // An address with no port fails the send, but the tag is still written to
            // sent/hd1.id3.
            app.jPanel.udpTextField.setText("localhost");
            app.jPanel.sendButton.doClick();
        });
        ID3v23Tag sent = new ID3v23Tag(new File("../data/id3/sent/hd1.id3"));
        // Only the title frame is built, even though the hidden artist field holds a value.
        assertEquals(1, sent.getFrames().size());
        assertEquals("Sample Song", new PsdGen().getId3Core(sent).getTitle());
    }

    @Test
    public void helpOpensAgainAfterItIsClosed() throws Exception
    {
        final PsdGenApp app = start();
        onEdt(() -> app.helpMenuItem.doClick());
        final StarterHelpFrame first = app.helpFrame;
        assertTrue(first.isShowing());
        assertEquals(storedSettings().getProperty("Help Information"), app.helpPanel.areaOutput.getText());

        onEdt(() -> app.helpMenuItem.doClick());
        // A second click while the window is open reuses the same frame.
        assertSame(first, app.helpFrame);

        // Closing through WINDOW_CLOSING makes the next click build a new help frame, which is
        // again filled from the "Help Information" setting.
        onEdt(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        assertFalse(first.isShowing());
        onEdt(() -> app.helpMenuItem.doClick());
        assertNotSame(first, app.helpFrame);
        assertTrue(app.helpFrame.isShowing());
        assertEquals(storedSettings().getProperty("Help Information"), app.helpPanel.areaOutput.getText());
    }
}
