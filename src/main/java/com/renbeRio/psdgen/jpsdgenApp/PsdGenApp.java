/*
 * Main application: an applet panel that holds the generator UI, plus the configuration it loads
 * and saves. main picks the log4j file by operating system and then constructs the app. The
 * constructor measures the screen, reads the XML config into the public fields and creates the
 * PsdGen object. It then builds StarterJPSDFrame, whose constructor calls init to lay out the
 * panel and the File menu. Help requests go from the menu item through HelpListener to
 * StarterHelpFrame, which reads helpPanel and helpFrame from here. writeCFGProperties saves every
 * config field back to the same file.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.jpsdgen.PsdGen;
import com.renbeRio.psdgen.version.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 *  The <tt>PsdGenApp</tt> class is the main class for the PSD Generator program.
 *
 *
 */
public class PsdGenApp extends JApplet
{
    static Logger logger = Logger.getLogger(PsdGenApp.class);

    /** Is the File Open Lot enabled or not.*/
    private static final boolean FILE_LOT_ENABLED = false;


    public static final long serialVersionUID = 42L;


    /** This the log4j properties file name */
    private static String log4jPropertiesFile = "../cfg/log4j.properties";

    /** This the log4j properties for windows file name */

    private static String log4jPropertiesFileWin = "..\\cfg\\log4j.properties";

    /** This the configuration(CFg) Properties File name */

    private static String cfgPropertiesFile = "../cfg/jpsdgenCfg.properties";

    /** This the configuration(CFg) Properties File name for windows*/

    private static String cfgPropertiesFileWin = "..\\cfg\\jpsdgenCfg.properties";
    /** Pull-down non select item contant */
    private static final int ITEM_PLAIN = 0;

    /** Pull-down select item contant */
    private static final int ITEM_CHECK = 1;

    /** Pull-down radio select item contant */
    private static final int ITEM_RADIO = 2;

    /** main font of the gui*/
    Font font = new Font("serif", Font.BOLD, 12);
    /** a big font to use*/
    Font bigfont = new Font("TimesRoman",Font.BOLD | Font.ITALIC, 14);
    /** a sub heading font to use*/
    Font subHead = new Font("TimesRoman",Font.BOLD | Font.ITALIC, 12);


    /**holds the height of the screen*/
    public int dHeight = 0;

    /**holds the width of the screen*/
    public int dWidth = 0;


    private int errorCount = 0;

    /**
     * Eight client slots, numbered 1 to 8, each with an address:port, a song title and an artist
     * string. readCFGProperties fills them from keys such as "HD3 Client Song Title", and
     * writeCFGProperties saves them under the same keys; null means the key was absent.
     */
    public String hd1ClientIpAddStr = null;
    public String hd2ClientIpAddStr = null;
    public String hd3ClientIpAddStr = null;
    public String hd4ClientIpAddStr = null;
    public String hd5ClientIpAddStr = null;
    public String hd6ClientIpAddStr = null;
    public String hd7ClientIpAddStr = null;
    public String hd8ClientIpAddStr = null;
    public String hd1ClientSongTitleStr = null;
    public String hd2ClientSongTitleStr = null;
    public String hd3ClientSongTitleStr = null;
    public String hd4ClientSongTitleStr = null;
    public String hd5ClientSongTitleStr = null;
    public String hd6ClientSongTitleStr = null;
    public String hd7ClientSongTitleStr = null;
    public String hd8ClientSongTitleStr = null;
    public String hd1ClientArtistStr = null;
    public String hd2ClientArtistStr = null;
    public String hd3ClientArtistStr = null;
    public String hd4ClientArtistStr = null;
    public String hd5ClientArtistStr = null;
    public String hd6ClientArtistStr = null;
    public String hd7ClientArtistStr = null;
    public String hd8ClientArtistStr = null;

    /**
     * Holds the "Operational Mode" config value, or null when the key is missing from the file.
     */
    public String operationalModeStr = null;

    public static final String staticText = "Static Text";
    public static final String psdText = "PSD Text";

    /**
     * Two version selectors; the version field starts at post40, i.e. 4.
     */
    public static final int pre40 = 3;
    public static final int post40 = 4;

    /** default version val*/
    public int version = post40;
    /** default Content id*/
    public int contentId = 0;


    //control window size
    public int CTRL_WIDTH = 0;
    public int CTRL_HEIGHT = 0;
    public int CTRL_XLOC = 0;
    public int CTRL_YLOC = 0;

    /** file menu */
    protected JMenu menuFile;

    /** help menu item */
    protected JMenuItem helpMenuItem;

    /** menu bar at the top of the screen*/
    private JMenuBar mainMenuBar;

    /** JPSD gen main panel pointer */
    jpsdPanel jPanel = null;

    /** help panel */
    helpPanel helpPanel = null;

    /** This points to the application*/
    public PsdGenApp thisApp = null;
    /** This is the PSD Object */
    public PsdGen psdObj = null;
    /**
     * help frame
     */
    StarterHelpFrame helpFrame = null;

    /** help information */
    public String helpStr = null;

    /** jpsd frame */
    StarterJPSDFrame jpsdFrame = null;

    /** Operating System that we are running on */
    public static String your_os = null;

    /** version info */
    public static Version your_version = null;

    /**
     * Default constructor
     *
     */
    public PsdGenApp()
    {
        // This self-reference is what init hands to HelpListener.
        this.thisApp = this;

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();

        // Each screen overwrites the previous values, so with several monitors the sizes kept are
        // those of the last device returned by getScreenDevices.
        for (int j = 0; j < gs.length; j++ )
        {
           GraphicsDevice gd = gs[j];
           DisplayMode dm = gd.getDisplayMode();


            this.dHeight = dm.getHeight();
            this.dWidth = dm.getWidth();

           logger.info("display Height -->"+dm.getHeight()+
                       " display width -->"+dm.getWidth());
        }

        //control window
        this.CTRL_WIDTH = (int)(0.37500f * this.dWidth);
        // On a 1920x1080 display the control window is 720 by 291 pixels (0.27 * 1080 = 291.6,
        // truncated), placed at 192, 108.
        this.CTRL_HEIGHT = (int)(0.2700f * this.dHeight);
        this.CTRL_XLOC = (int)(0.100f * this.dWidth);
        this.CTRL_YLOC = (int)(0.100f * this.dHeight);
        // Config is read before the frame is built, so the fields are set by the time init creates
        // the panels. readCFGProperties tests your_os, which only main sets, so main must run
        // before this constructor.
        this.readCFGProperties();

        this.psdObj = new PsdGen();//the main psd generating object

        // create the version information
        your_version = new Version();

        //create the main frame with a menu
        this.jpsdFrame = new StarterJPSDFrame(" Java PSD Generator",this.CTRL_WIDTH,this.CTRL_HEIGHT,this);
        // StarterJPSDFrame's constructor has already called init on this applet and added it to
        // the frame. The size set here can be replaced when the frame validates, since that frame
        // resizes itself to its preferred size.
        this.jpsdFrame.setSize(this.CTRL_WIDTH,this.CTRL_HEIGHT);
        this.jpsdFrame.setLocation(this.CTRL_XLOC,this.CTRL_YLOC);
        this.jpsdFrame.setVisible(true);//now show it
    }

    /**
     * Create menu items
     *
     * @param menu     JMenu component
     * @param iType    Menu Item Constant, see ITEM_*
     * @param sText    the text of the item
     * @param image    image of the menu
     * @param acceleratorKey key mnemonic I.e 'VK_E'(hotkey combination with ALT)
     * @param sToolTip tool tip for the menu item
     * @param listen   ActionListener to notify of selections
     * @param group    button group for check and radio items, or null
     *
     * @return the new menu item
     */
    public JMenuItem CreateMenuItem(JMenu menu, int   iType,
                                    String sText,  ImageIcon image,
                                    int   acceleratorKey,    String sToolTip,
                                    ActionListener listen, ButtonGroup group)
    {
        JMenuItem menuItem = null;
        // Check and radio items join the given ButtonGroup when one is passed, so only one item in
        // that group stays selected at a time.
        switch (iType)
        {
            case ITEM_CHECK:
                menuItem = new JCheckBoxMenuItem();
                if (group != null) group.add(menuItem);
                break;
            case ITEM_RADIO:
                menuItem = new JRadioButtonMenuItem();
                if (group != null) group.add(menuItem);
                break;
            default:
                menuItem = new JMenuItem();
                break;
        }
        menuItem.setText(sText);
        if (image != null) menuItem.setIcon(image);
        // Zero or a negative key means no mnemonic is set.
        if (acceleratorKey > 0)       menuItem.setMnemonic(acceleratorKey);
        if (sToolTip != null)menuItem.setToolTipText(sToolTip);
        // The listener is attached unconditionally.
        menuItem.addActionListener(listen);

        // The item is appended at the end of the menu and also returned, so the caller can keep a
        // reference to it.
        menu.add(menuItem);
        return menuItem;
    }

    /**
     * setup main panel and menu.
     *
     * @param parent the parent of this frame
     */
    public void init(JFrame parent)
    {
        // The applet's content pane uses BorderLayout, so the scroll pane added without a
        // constraint takes CENTER and the menu bar goes to NORTH.
        Container contentPane = getContentPane();
        JPanel holderPanel = new JPanel();
        // Wrapping holderPanel in a scroll pane lets the main panel scroll when it is larger than
        // the window.
        JScrollPane sp = new JScrollPane(holderPanel);

        // helpPanel is created here and later read by StarterHelpFrame through app.helpPanel, so
        // init must run before any help window opens.
        this.jPanel = new jpsdPanel(parent,this);
        this.helpPanel = new helpPanel();
        holderPanel.setBackground(Color.darkGray);
        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.CENTER;

        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.jPanel.setBorder(BorderFactory.createEtchedBorder(getBackground().brighter(),getBackground().darker()));
        holderPanel.add(this.jPanel, gbc);
        holderPanel.setFont(this.font);



        // Force a validate for JScrollPane to
        // notice new viewable area
        holderPanel.revalidate();

        holderPanel.setOpaque(false);
        contentPane.add(sp);

        // add the menu
        this.mainMenuBar = new JMenuBar();
        this.mainMenuBar.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getContentPane().add(this.mainMenuBar, BorderLayout.NORTH);


        // add a help item
        HelpListener helpListener = new HelpListener(this.thisApp);
        // The File menu opens with Alt+F; its only item is Help, with mnemonic H.
        this.menuFile = new JMenu("File");
        this.menuFile.setMnemonic('F');
        this.mainMenuBar.add(this.menuFile);

        // create the Help menu item
        this.helpMenuItem = CreateMenuItem(this.menuFile,
                                      ITEM_PLAIN,
                                      "Help",
                                      null,
                                      java.awt.event.KeyEvent.VK_H,
                                      null, helpListener, null
                                      );

    }
/**
 * This is the Main declare a JFrame and add conent
 * @param args
 */
    public static void main(String[] args)
    {
   //see which os is running
    your_os = System.getProperty("os.name").toLowerCase();

    // os.name is lowercased first, so a value like "Windows 10" matches "win" and selects the
    // backslash paths.
    if (your_os.indexOf ("win") >=0)
    {
        // configureAndWatch rechecks the log4j file every 1000 ms and reloads it when it changes,
        // so logging levels can be edited while the program runs.
        PropertyConfigurator.configureAndWatch(log4jPropertiesFileWin,
                   1000);
    }
    else
    {
        PropertyConfigurator.configureAndWatch(log4jPropertiesFile,
                   1000);
    }


    // The constructor builds and shows the window itself; the reference is not kept, because the
    // frame holds the app.
    new PsdGenApp();
    // These version lines are logged after the window is already on screen.
    logger.info(" PSDGEN Version   :: "+Version.getVersion() + "(OS --> "+your_os+")");
    logger.info(" COMMON BuildInfo :: " + JavaUtil.getJarBuildInfo("jcommon.jar"));
    logger.info(" PSDGEN BuildInfo :: " + JavaUtil.getJarBuildInfo("jpsdgenApp.jar"));

    }


/**
* Reads the XML configuration properties file into the help information,
*  operational mode and HD client address, song title and artist fields.
*
*/
    private void readCFGProperties()
    {
    Properties cfgProp = new Properties();
    FileInputStream cfgInFile = null;
    String value = null;

    try
    {
        // This is the same OS test main uses; it depends on your_os having been set there.
        if (your_os.indexOf ("win") >=0)
        {
            cfgInFile = new FileInputStream(cfgPropertiesFileWin);
        }
        else
        {
            cfgInFile = new FileInputStream(cfgPropertiesFile);
        }

    } catch(FileNotFoundException e)
    {
        // When the file is missing, the method returns at once and every config field keeps its
        // startup value of null.
        logger.error("get mode Cfg Properties file failed");
        return;
    }
    try
    {
        // loadFromXML reads the XML properties format that storeToXML writes, so a file saved by
        // writeCFGProperties reads back here.
        cfgProp.loadFromXML(cfgInFile);
        cfgInFile.close();
    } catch (Exception e)
    {
        logger.error("could not open/close the mode CFG file ");
        // Any error from this second close attempt is ignored, so the method can still return
        // normally.
        try { cfgInFile.close(); } catch (Exception ce) { }
        return;
    }

    // Unlike the other keys, a missing help key explicitly resets helpStr to null.
    value = cfgProp.getProperty("Help Information");
    if (value != null)
    {
          this.helpStr = value;
    }
     else
    {
        this.helpStr = null;
    }

    value = cfgProp.getProperty("Operational Mode");
    if (value != null)
    {
          this.operationalModeStr = value;
    }
    // The log message is the only other effect here. A field saved as null by writeCFGProperties
    // comes back as an empty string, which is not null, so it logs "Opening up in  Operational
    // Mode".
    if (value == null)
    {
        logger.info("Opening up in static Text Operational Mode!!");
    }
    else
    {
        logger.info("Opening up in "+ value+" Operational Mode");
    }

//now pull the client IP and port information
    value = cfgProp.getProperty("HD1 Client Address:Port");
    // Each address key is optional; an absent key leaves its field unchanged. The value is stored
    // as given and is not split into host and port here.
    if (value != null)
    {
          this.hd1ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD2 Client Address:Port");
     if (value != null)
    {
          this.hd2ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD3 Client Address:Port");
     if (value != null)
    {
          this.hd3ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD4 Client Address:Port");
     if (value != null)
    {
          this.hd4ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD5 Client Address:Port");
     if (value != null)
    {
          this.hd5ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD6 Client Address:Port");
     if (value != null)
    {
          this.hd6ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD7 Client Address:Port");
     if (value != null)
    {
          this.hd7ClientIpAddStr = value;
    }

    value = cfgProp.getProperty("HD8 Client Address:Port");
     if (value != null)
    {
          this.hd8ClientIpAddStr = value;
    }


    // Song titles follow the same rule: a key that is present overwrites its slot, and an absent
    // key leaves it alone.
    value = cfgProp.getProperty("HD1 Client Song Title");
    if (value != null)
    {
          this.hd1ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD2 Client Song Title");
     if (value != null)
    {
          this.hd2ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD3 Client Song Title");
     if (value != null)
    {
          this.hd3ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD4 Client Song Title");
     if (value != null)
    {
          this.hd4ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD5 Client Song Title");
     if (value != null)
    {
          this.hd5ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD6 Client Song Title");
     if (value != null)
    {
          this.hd6ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD7 Client Song Title");
     if (value != null)
    {
          this.hd7ClientSongTitleStr = value;
    }

    value = cfgProp.getProperty("HD8 Client Song Title");
     if (value != null)
    {
          this.hd8ClientSongTitleStr = value;
    }


    // Artists follow the same rule as addresses and titles.
    value = cfgProp.getProperty("HD1 Client Artist");
    if (value != null)
    {
          this.hd1ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD2 Client Artist");
     if (value != null)
    {
          this.hd2ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD3 Client Artist");
     if (value != null)
    {
          this.hd3ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD4 Client Artist");
     if (value != null)
    {
          this.hd4ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD5 Client Artist");
     if (value != null)
    {
          this.hd5ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD6 Client Artist");
     if (value != null)
    {
          this.hd6ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD7 Client Artist");
     if (value != null)
    {
          this.hd7ClientArtistStr = value;
    }

    value = cfgProp.getProperty("HD8 Client Artist");
     if (value != null)
    {
          this.hd8ClientArtistStr = value;
    }


}
/**
 * This writes the cfg props for the psd
 */
public void writeCFGProperties()
{
    // A fresh Properties is filled with all 26 keys (help, mode, 8 addresses, 8 titles, 8
    // artists), so the saved file holds every key even when a field is null.
    Properties cfgProp = new Properties();
    FileOutputStream cfgOutFile = null;
    String value = null;

     // A null field is stored as "" because Properties, being a Hashtable, throws
     // NullPointerException on a null value.
     if (this.helpStr != null)
    {
        cfgProp.setProperty("Help Information", this.helpStr);
     }
     else
    {
        cfgProp.setProperty("Help Information", "");
    }

    if (this.operationalModeStr != null)
    {
        cfgProp.setProperty("Operational Mode", this.operationalModeStr);
     }
    else
    {
      cfgProp.setProperty("Operational Mode", "");
    }

    // The slot keys here must match the ones readCFGProperties looks up, or saved values would not
    // load on the next start.
    if (this.hd1ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD1 Client Address:Port", this.hd1ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD1 Client Address:Port", "");
    }

    if (this.hd2ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD2 Client Address:Port", this.hd2ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD2 Client Address:Port", "");
    }


    if (this.hd3ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD3 Client Address:Port", this.hd3ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD3 Client Address:Port", "");
    }


    if (this.hd4ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD4 Client Address:Port", this.hd4ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD4 Client Address:Port", "");
    }

    if (this.hd5ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD5 Client Address:Port", this.hd5ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD5 Client Address:Port", "");
    }


    if (this.hd6ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD6 Client Address:Port", this.hd6ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD6 Client Address:Port", "");
    }


    if (this.hd7ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD7 Client Address:Port", this.hd7ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD7 Client Address:Port", "");
    }



    if (this.hd8ClientIpAddStr != null)
    {
        cfgProp.setProperty("HD8 Client Address:Port", this.hd8ClientIpAddStr);
     }
    else
    {
      cfgProp.setProperty("HD8 Client Address:Port", "");
    }

    if (this.hd1ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD1 Client Song Title", this.hd1ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD1 Client Song Title", "");
    }

    if (this.hd2ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD2 Client Song Title", this.hd2ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD2 Client Song Title", "");
    }

    if (this.hd3ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD3 Client Song Title", this.hd3ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD3 Client Song Title", "");
    }

    if (this.hd4ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD4 Client Song Title", this.hd4ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD4 Client Song Title", "");
    }

    if (this.hd5ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD5 Client Song Title", this.hd5ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD5 Client Song Title", "");
    }

    if (this.hd6ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD6 Client Song Title", this.hd6ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD6 Client Song Title", "");
    }

    if (this.hd7ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD7 Client Song Title", this.hd7ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD7 Client Song Title", "");
    }

    if (this.hd8ClientSongTitleStr != null)
    {
        cfgProp.setProperty("HD8 Client Song Title", this.hd8ClientSongTitleStr);
     }
    else
    {
      cfgProp.setProperty("HD8 Client Song Title", "");
    }




    if (this.hd1ClientArtistStr != null)
    {
        cfgProp.setProperty("HD1 Client Artist", this.hd1ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD1 Client Artist", "");
    }

    if (this.hd2ClientArtistStr != null)
    {
        cfgProp.setProperty("HD2 Client Artist", this.hd2ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD2 Client Artist", "");
    }


    if (this.hd3ClientArtistStr != null)
    {
        cfgProp.setProperty("HD3 Client Artist", this.hd3ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD3 Client Artist", "");
    }


    if (this.hd4ClientArtistStr != null)
    {
        cfgProp.setProperty("HD4 Client Artist", this.hd4ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD4 Client Artist", "");
    }

    if (this.hd5ClientArtistStr != null)
    {
        cfgProp.setProperty("HD5 Client Artist", this.hd5ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD5 Client Artist", "");
    }


    if (this.hd6ClientArtistStr != null)
    {
        cfgProp.setProperty("HD6 Client Artist", this.hd6ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD6 Client Artist", "");
    }


    if (this.hd7ClientArtistStr != null)
    {
        cfgProp.setProperty("HD7 Client Artist", this.hd7ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD7 Client Artist", "");
    }



    if (this.hd8ClientArtistStr != null)
    {
        cfgProp.setProperty("HD8 Client Artist", this.hd8ClientArtistStr);
     }
    else
    {
      cfgProp.setProperty("HD8 Client Artist", "");
    }


    try
    {
         // The output goes to the same file that readCFGProperties reads, chosen by the same OS
         // test.
         if (your_os.indexOf ("win") >=0)
         {
          // Passing false truncates the file, so its old contents are replaced rather than
          // appended to.
          cfgOutFile = new FileOutputStream(cfgPropertiesFileWin, false);
         }
         else
         {
           cfgOutFile = new FileOutputStream(cfgPropertiesFile, false);
         }
        // storeToXML writes UTF-8 XML, with the given string as the document's comment.
        cfgProp.storeToXML(cfgOutFile,"PSD CFG Properties XML document");
        cfgOutFile.flush();
        cfgOutFile.close();
    } catch (Exception e)
    {
        // Any failure, including in open or store, is only logged.
        logger.error("writing the psd cfg Properties prop file error");
        try { if (cfgOutFile != null) cfgOutFile.close(); } catch (Exception ce) { }
    }
}
}
