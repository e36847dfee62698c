/*
 * Builds the editing form for one of eight HD audio channels at a time, and moves that channel's
 * address, song title and artist strings between the form and per-channel fields held on
 * PsdGenApp. Picking a channel button calls getHd, which records the channel in radioChannel and
 * copies its stored strings into the text fields. Save calls setHd to copy the fields back into
 * that channel and write the configuration, while Send calls sendHd to build a PSD object from the
 * fields and send it to the address. In Static Text mode the title and song label change and the
 * artist row is left out. The header-version buttons read and write parentApp.version, which
 * sendHd passes on as a boolean.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import com.renbeRio.common.id3obj.Id3Obj;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

class jpsdPanel extends JPanel
{
    /**
     * Shares the PsdGenApp logger category, so this panel's messages appear under the
     * application's name.
     */
    static Logger logger = Logger.getLogger (PsdGenApp.class);
    public static final long serialVersionUID = 42;
    
    Font subHead = new Font ("TimesRoman", Font.BOLD + Font.ITALIC, 14);
    Font startFnt = new Font ("monospaced", Font.PLAIN, 12);
    Font boldFnt = new Font ("monospaced", Font.BOLD, 12);
    
    JSeparator sep0 = new JSeparator();
    JSeparator sep1 = new JSeparator();
    JSeparator sep2 = new JSeparator();
    JSeparator sep3 = new JSeparator();
    JSeparator sep4 = new JSeparator();
    JSeparator sep5 = new JSeparator();
    JSeparator sep6 = new JSeparator();
    JSeparator sep7 = new JSeparator();
    JSeparator sep8 = new JSeparator();
    JSeparator sep9 = new JSeparator();
    JSeparator sep10 = new JSeparator();
    JSeparator sep11 = new JSeparator();
    JSeparator sep12 = new JSeparator();
    
    JRadioButton hd1 = new JRadioButton ("HD1");
    JRadioButton hd2 = new JRadioButton ("HD2");
    JRadioButton hd3 = new JRadioButton ("HD3");
    JRadioButton hd4 = new JRadioButton ("HD4");
    JRadioButton hd5 = new JRadioButton ("HD5");
    JRadioButton hd6 = new JRadioButton ("HD6");
    JRadioButton hd7 = new JRadioButton ("HD7");
    JRadioButton hd8 = new JRadioButton ("HD8");
    
    JButton saveButton = new JButton ("save");
    JButton sendButton = new JButton ("send");
    
    /**
     * Working copies of the shown channel's address, title and artist. getHd, setHd, sendHd and
     * the Enter handlers all overwrite them, so they hold whatever was loaded or read last.
     */
    String udpName = new String();    
    String songTitle = new String();
    String artist = new String();
    
    JLabel jpsdTitle = null;
    JLabel udpLabel = new JLabel ("TCP/IP Address:Port ");
    JLabel songLabel = new JLabel ("Song Title ");
    JLabel staticLabel = new JLabel ("Static Text ");
    JLabel artistLabel = new JLabel ("Artist ");
    JLabel radioBtnLabel = new JLabel ("HD Radio Channel ");
    
    JTextField udpTextField = new JTextField(40);
    JTextField songTextField = new JTextField(40);
    JTextField artistTextField = new JTextField(40);
    
    JLabel hdpVerBtnLabel = new JLabel ("HDP Header Version ");
    JRadioButton pre40 = new JRadioButton ("Pre4.0");
    JRadioButton post40 = new JRadioButton ("Post4.0");
    
    /**
     * Supplies the per-channel strings, the operating mode, the header version, the PSD object
     * used for sending and writeCFGProperties. It must be non-null, because the constructor reads
     * its fields straight away.
     */
    public PsdGenApp parentApp = null;    
    /**
     * The channel that Save and Send act on. It starts at 1 to match HD1 being selected at
     * construction, and only getHd changes it afterwards.
     */
    int radioChannel = 1;
    JFrame frameParent = null;
    
    public jpsdPanel (JFrame frameParent, PsdGenApp parentApp)
    {
        this.frameParent = frameParent;
        this.parentApp = parentApp;
        
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        add (sep0, new GBC (0, 0, 9, 1).setWeight (100, 100));
        
        // The mode test ignores case. A null mode string counts as PSD mode, so the title here and
        // the rows added later fall back to the song-and-artist layout.
        if ((parentApp.operationalModeStr != null) &&
            (parentApp.operationalModeStr.compareToIgnoreCase (PsdGenApp.staticText) == 0))
        {
            jpsdTitle = new JLabel (" Java Static Text Generator");
            jpsdTitle.setToolTipText ("Java Static Text Generator, tool to generate, save and " +
                                      "send Static Text per HD audio Stream");
        }        
        else
        {
            jpsdTitle = new JLabel (" Java PSD Generator");
            jpsdTitle.setToolTipText ("Java PSD Generator, tool to generate, save and " +
                                      "send PSD Song Title and Artist fields per HD audio Stream");
        }
        jpsdTitle.setFont (new Font ("TimesRoman", Font.BOLD + Font.ITALIC, 16));
        jpsdTitle.setForeground (Color.black);
        add (jpsdTitle, new GBC (0, 1, 9, 1).setWeight (100, 100));

        add (sep1, new GBC (0, 2, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep2, new GBC (0, 3, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));

        radioBtnLabel.setToolTipText ("Radio Buttons for the HD Radio Channel, select HD1 for MPS, HD2 for SPS1, .....");
        add (radioBtnLabel, new GBC (0, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        radioBtnLabel.setFont (subHead);
        radioBtnLabel.setForeground (Color.black);

        // One group for all eight channel buttons, so selecting one deselects the others and only
        // one channel shows as chosen.
        ButtonGroup channelGroup = new ButtonGroup();

        add (hd1, new GBC (1, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        // Clicking a channel loads its stored strings into the form, which replaces any unsaved
        // edits made for the channel shown before.
        hd1.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (1);
            }
        });
        // Preloads channel 1's strings directly instead of calling getHd, because the text fields
        // that getHd writes to are only added and filled from these values further down.
        udpName = parentApp.hd1ClientIpAddStr;
        songTitle = parentApp.hd1ClientSongTitleStr;
        artist = parentApp.hd1ClientArtistStr;
           
        hd1.setSelected (true);
        channelGroup.add (hd1);

        add (hd2, new GBC (2, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd2.addActionListener (new ActionListener()
        {
            public void actionPerformed(ActionEvent event) 
            {
                getHd (2);
            }
        });
        hd2.setSelected (false);
        channelGroup.add (hd2);

        add (hd3, new GBC (3, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd3.addActionListener (new ActionListener()
        {
            public void actionPerformed(ActionEvent event) 
            {
                getHd (3);
            }
        });
        hd3.setSelected (false);
        channelGroup.add (hd3);

        add (hd4, new GBC (4, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd4.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (4);
            }
        });
        hd4.setSelected (false);
        channelGroup.add (hd4);

        add (hd5, new GBC (5, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd5.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (5);
            }
        });
        hd5.setSelected (false);
        channelGroup.add (hd5);

        add (hd6, new GBC (6, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd6.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (6);
            }
        });
        hd6.setSelected (false);
        channelGroup.add (hd6);

        add (hd7, new GBC (7, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd7.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (7);
            }
        });
        hd7.setSelected (false);
        channelGroup.add (hd7);

        add (hd8, new GBC (8, 5, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hd8.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                getHd (8);
            }
        });
        hd8.setSelected (false);
        channelGroup.add (hd8);

        add (sep3, new GBC (0, 6, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep4, new GBC (0, 7, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        
        udpLabel.setToolTipText ("Put in the IP Address and Port where the PSD information needs to go");
        add (udpLabel, new GBC (0, 9, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        add (udpTextField, new GBC (1, 9,  8, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        udpTextField.setForeground (Color.black);
        udpTextField.setEditable (true);
        // The address field starts with the preloaded channel 1 address.
        udpTextField.setText (udpName);
        // Only pressing Enter updates udpName. Save and Send read the field text again anyway, so
        // the text on screen is what counts.
        udpTextField.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                udpName = udpTextField.getText();
            }
        });

        add (sep5, new GBC (0, 10, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep6, new GBC (0, 11, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));

        // In Static Text mode a different label sits in front of the same songTextField. The
        // field's text then goes out in the title slot of the PSD.
        if ((parentApp.operationalModeStr != null) &&
            (parentApp.operationalModeStr.compareToIgnoreCase (PsdGenApp.staticText) == 0))
        {
            staticLabel.setToolTipText ("Static Text is used in place of the Song Title in the PSD field, " +
                                        "the Maximum length for this field is 255 characters");
            add (staticLabel, new GBC (0, 13, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        }
        else
        {
            songLabel.setToolTipText ("Song Title PSD field per HD stream, 255 characters max");
            add (songLabel, new GBC (0, 13, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        }
        add (songTextField, new GBC (1, 13, 8, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        songTextField.setForeground (Color.black);
        songTextField.setEditable (true);
        songTextField.setText (songTitle);
        songTextField.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                songTitle = songTextField.getText();
            }
        });

        add (sep7, new GBC (0, 14, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep8, new GBC (0, 15, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        // The inverse of the earlier mode test: the artist row is added only outside Static Text
        // mode. The parent check in sendHd relies on the row never being added in that mode.
        if ((parentApp.operationalModeStr == null) ||
            (parentApp.operationalModeStr.compareToIgnoreCase (PsdGenApp.staticText) != 0))
        {
            artistLabel.setToolTipText ("Artist PSD field per HD stream, 255 characters max");
            add (artistLabel, new GBC (0, 17, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
            add (artistTextField, new GBC (1, 17, 8, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
            artistTextField.setForeground (Color.black);
            artistTextField.setEditable (true);
            artistTextField.setText (artist);
            artistTextField.addActionListener (new ActionListener()
            {
                public void actionPerformed (ActionEvent event) 
                {
                    artist = artistTextField.getText();
                }
            });
        }
        add (sep9, new GBC (0, 19, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep10, new GBC (0, 20, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        
        saveButton.setToolTipText ("Save Button, by pressing you will committ the data to the " +
                                   "default file for the selected HD audio stream");
        add (saveButton, new GBC (0, 21, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        // Saves into whichever channel radioChannel names. For example, after clicking HD3, Save
        // stores the three fields as channel 3's strings and writes the configuration.
        saveButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                setHd (radioChannel);
            }
        });
        
        sendButton.setToolTipText ("Send Button, will send " +
                                   "currently displayed information to the IP Address and port");
        add (sendButton, new GBC (1, 21, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        // Sends what is in the fields now, whether it was saved or not; sending does not store the
        // fields.
        sendButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                logger.info ("about to send for radio Channel --> " + radioChannel);
                sendHd (radioChannel);
            }
        });

        add (sep11, new GBC (0, 22, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));
        add (sep12, new GBC (0, 23, 9, 1).setAnchor (GridBagConstraints.CENTER).setFill (GridBagConstraints.HORIZONTAL).setWeight (100, 100));


        // A separate group, so the two version buttons toggle each other without touching the
        // channel selection.
        ButtonGroup versionGroup = new ButtonGroup();

        
        hdpVerBtnLabel.setToolTipText ("HDP Header Version, specifies which header " +
                                       "(Pre 4.0 version or Post 4.0 version) will be used");
        add (hdpVerBtnLabel, new GBC (0, 25, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        hdpVerBtnLabel.setFont (subHead);
        hdpVerBtnLabel.setForeground (Color.black);

        add (pre40, new GBC (1, 25, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        pre40.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                setPre40Version();
            }
        });
        // Pre4.0 shows as selected for any stored version other than PsdGenApp.post40.
        pre40.setSelected (!isVersionPost40());
        versionGroup.add (pre40);

        add (post40, new GBC (2, 25, 1, 1).setAnchor (GridBagConstraints.WEST).setWeight (100, 100));
        post40.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent event) 
            {
                setPost40Version();
            }
        });
        // The button shown follows parentApp.version, which the send reads; it changes only when
        // one of these buttons is clicked.
        post40.setSelected (isVersionPost40());
        versionGroup.add (post40);
    }
    
    /**
     * Sets radioChannel first, then picks the channel's three stored strings. A value outside 1 to
     * 8 loads channel 1's strings, but radioChannel keeps the out-of-range number.
     */
    public void getHd (int channel)
    {
        radioChannel = channel;
        
        switch (channel)
        {
            case 1: udpName = parentApp.hd1ClientIpAddStr;
                    songTitle = parentApp.hd1ClientSongTitleStr;
                    artist = parentApp.hd1ClientArtistStr;
                    break;
            case 2: udpName = parentApp.hd2ClientIpAddStr;
                    songTitle = parentApp.hd2ClientSongTitleStr;
                    artist = parentApp.hd2ClientArtistStr;
                    break;
            case 3: udpName = parentApp.hd3ClientIpAddStr;
                    songTitle = parentApp.hd3ClientSongTitleStr;
                    artist = parentApp.hd3ClientArtistStr;
                    break;
            case 4: udpName = parentApp.hd4ClientIpAddStr;
                    songTitle = parentApp.hd4ClientSongTitleStr;
                    artist = parentApp.hd4ClientArtistStr;
                    break;
            case 5: udpName = parentApp.hd5ClientIpAddStr;
                    songTitle = parentApp.hd5ClientSongTitleStr;
                    artist = parentApp.hd5ClientArtistStr;
                    break;
            case 6: udpName = parentApp.hd6ClientIpAddStr;
                    songTitle = parentApp.hd6ClientSongTitleStr;
                    artist = parentApp.hd6ClientArtistStr;
                    break;
            case 7: udpName = parentApp.hd7ClientIpAddStr;
                    songTitle = parentApp.hd7ClientSongTitleStr;
                    artist = parentApp.hd7ClientArtistStr;
                    break;
            case 8: udpName = parentApp.hd8ClientIpAddStr;
                    songTitle = parentApp.hd8ClientSongTitleStr;
                    artist = parentApp.hd8ClientArtistStr;
                    break;
            default: 
                    udpName = parentApp.hd1ClientIpAddStr;
                    songTitle = parentApp.hd1ClientSongTitleStr;
                    artist = parentApp.hd1ClientArtistStr;
                    break;
        }

        // All three fields are filled, including the artist field even when its row is not on
        // screen in Static Text mode.
        udpTextField.setText (udpName);
        songTextField.setText (songTitle);
        artistTextField.setText (artist);
        logger.info ("getting info for channel --> " + radioChannel);
    }
    
    /**
     * Reads the three fields, copies them into the given channel's PsdGenApp fields, then calls
     * writeCFGProperties so the stored configuration reflects the new values. Example: with HD5
     * chosen, Save calls setHd(5), which sets hd5ClientIpAddStr, hd5ClientSongTitleStr and
     * hd5ClientArtistStr from the form. A channel outside 1 to 8 stores into channel 1.
     */
    public void setHd (int channel)
    {
        udpName = udpTextField.getText();
        songTitle = songTextField.getText();
        artist = artistTextField.getText();

        udpTextField.setText (udpName);
        songTextField.setText (songTitle);
        artistTextField.setText (artist);
        
        switch (channel)
        {
            case 1: parentApp.hd1ClientIpAddStr = udpName;
                    parentApp.hd1ClientSongTitleStr = songTitle;
                    parentApp.hd1ClientArtistStr = artist;
                    break;
            case 2: parentApp.hd2ClientIpAddStr = udpName;
                    parentApp.hd2ClientSongTitleStr = songTitle;
                    parentApp.hd2ClientArtistStr = artist;
                    break;
            case 3: parentApp.hd3ClientIpAddStr = udpName;
                    parentApp.hd3ClientSongTitleStr = songTitle;
                    parentApp.hd3ClientArtistStr = artist;
                    break;
            case 4: parentApp.hd4ClientIpAddStr = udpName;
                    parentApp.hd4ClientSongTitleStr = songTitle;
                    parentApp.hd4ClientArtistStr = artist;
                    break;
            case 5: parentApp.hd5ClientIpAddStr = udpName;
                    parentApp.hd5ClientSongTitleStr = songTitle;
                    parentApp.hd5ClientArtistStr = artist;
                    break;
            case 6: parentApp.hd6ClientIpAddStr = udpName;
                    parentApp.hd6ClientSongTitleStr = songTitle;
                    parentApp.hd6ClientArtistStr = artist;
                    break;
            case 7: parentApp.hd7ClientIpAddStr = udpName;
                    parentApp.hd7ClientSongTitleStr = songTitle;
                    parentApp.hd7ClientArtistStr = artist;
                    break;
            case 8: parentApp.hd8ClientIpAddStr = udpName;
                    parentApp.hd8ClientSongTitleStr = songTitle;
                    parentApp.hd8ClientArtistStr = artist;
                    break;
            default: 
                    parentApp.hd1ClientIpAddStr = udpName;
                    parentApp.hd1ClientSongTitleStr = songTitle;
                    parentApp.hd1ClientArtistStr = artist;
                    break;
        }
        // The log shows radioChannel rather than the argument; the two match when the call comes
        // from the Save button.
        logger.info ("writing cfg properties --> " + radioChannel);
        parentApp.writeCFGProperties();
    }
    
    /**
     * Reads the form, asks psdObj.setPsd for an Id3Obj built from the title, plus the artist when
     * its row is shown, for this channel. It then hands that object to sendPsd with the address
     * text and the header-version flag. A null Id3Obj and a false from sendPsd are not shown to
     * the user; each only logs psdObj's last error.
     */
    public void sendHd (int channel)
    {
        Id3Obj id3 = null;
        
        udpName = udpTextField.getText();
        songTitle = songTextField.getText();
        // In Static Text mode the artist row is not on screen, so its hidden field is not sent.
        artist = (artistTextField.getParent() != null) ? artistTextField.getText() : null;
        if (artist == null)
        {
            // The title-only overload. The relative data path resolves against the process's
            // working directory.
            id3 = parentApp.psdObj.setPsd (songTitle, channel, "../data/id3/sent/");
        }
        else
        {
            id3 = parentApp.psdObj.setPsd (songTitle, artist, channel, "../data/id3/sent/");
        }
        // A null Id3Obj means setPsd failed, so nothing is sent.
        if (id3 != null) 
        {
            if (!parentApp.psdObj.sendPsd (id3, udpName, isVersionPost40(), false))
            {
                logger.info ("psdgen.sendPsd: returned false lastError --> " + parentApp.psdObj.getLastError());
            }
        } else
        {
            logger.info ("psdgen.setPsd returned null id3Obj lastError --> " + parentApp.psdObj.getLastError());
        }
    }
    
    
    /**
     * True only when parentApp.version equals PsdGenApp.post40; any other value counts as pre-4.0,
     * both for the button state and for sending.
     */
    boolean isVersionPost40()
    {
        if (parentApp.version == PsdGenApp.post40)
            return (true);
        else 
            return (false);
    }
       
    /**
     * Changes only parentApp.version. The new header choice takes effect at the next Send, since
     * sendHd reads it through isVersionPost40.
     */
    public void setPre40Version()
    {
         parentApp.version = PsdGenApp.pre40;
    }
    public void setPost40Version()
    {
        parentApp.version = PsdGenApp.post40;
    }
    
}
