/*
 * Opens the help window when the Help menu item fires. A new StarterHelpFrame is built only when
 * the app has no help frame yet, or when the current one reports a frame count of zero because the
 * user closed it. Its size comes from the screen size stored on PsdGenApp, and its position from
 * the app's own location on screen.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * HelpListener.java This the help listener
 *
 */

// ActionListener code for opening an HELP window.
class HelpListener implements ActionListener
{
    public static final long serialVersionUID = 42L;

    /** Our main class. */
    public PsdGenApp app = null;

    public HelpListener(PsdGenApp thisApp)
    {
        this.app = thisApp;
    }
    static Logger logger = Logger.getLogger(PsdGenApp.class);

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (this.app.helpFrame != null)
        {
            // A nonzero count means the help window is still open, so the click does nothing.
            if (this.app.helpFrame.getFrameCount() == 0)
            {
                // The cast binds before the multiply, so an app at x 100.7 gives 100 * 2 = 200.
                int xloc = (int) this.app.getLocationOnScreen().getX() * 2;
                int yloc = (int) this.app.getLocationOnScreen().getY();
                // On a 1920x1080 display the help window is 672 by 270 pixels.
                int xsize = (int) (0.35f * this.app.dWidth);
                int ysize = (int) (0.25f * this.app.dHeight);
                this.app.helpFrame = new StarterHelpFrame(" JPSD Help ",
                        this.app);
                this.app.helpFrame.setSize(xsize, ysize);
                this.app.helpFrame.setLocation(xloc, yloc);
                this.app.helpFrame.setVisible(true);
            }
        } else if (this.app.helpFrame == null)
        {
            int xsize = (int) (0.35f * this.app.dWidth);
            int ysize = (int) (0.25f * this.app.dHeight);
            int xloc = (int) this.app.getLocationOnScreen().getX() * 2;
            int yloc = (int) this.app.getLocationOnScreen().getY();
            this.app.helpFrame = new StarterHelpFrame(" JPSD Help ", this.app);
            this.app.helpFrame.setSize(xsize, ysize);
            this.app.helpFrame.setLocation(xloc, yloc);
            this.app.helpFrame.setVisible(true);
        }
    }
}
