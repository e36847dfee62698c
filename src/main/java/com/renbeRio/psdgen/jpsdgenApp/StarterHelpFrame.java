/*
 * A window showing the app's help panel, which counts itself as open from construction until the
 * user closes it. HelpListener reads that count to decide whether a new help window is needed.
 * Closing the window hides it, JFrame's default close behavior, and drops the count back to zero.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * StarterHelpFrame.java
 * This is the help frame
 *
 */


class StarterHelpFrame extends JFrame {
    /**
     * This is 1 while the window is open and 0 after the user closes it.
     */
    int frame_count = 0;
    Container content = null;
    Font font = new Font("serif", Font.BOLD, 12);
    static Logger logger = Logger.getLogger(PsdGenApp.class);
    public static final long serialVersionUID = 42L;

    public int getFrameCount()
    {
        return this.frame_count;
    }
    public StarterHelpFrame(String frameTitle, PsdGenApp app) {
      super(frameTitle);

      if (frame_count != 0)
          return; //just one
        JFrame.setDefaultLookAndFeelDecorated(true);
        Container contentContainer = getContentPane();
        JComponent cp = (JComponent) getContentPane();
        JComponent rp = getRootPane();
        rp.setDoubleBuffered(false);
        cp.setDoubleBuffered(false);
        cp.setOpaque(true);

     frame_count++;
      // app.helpPanel is created in PsdGenApp.init, so that must have run before this frame is
      // built.
      contentContainer.add(app.helpPanel.init(app),BorderLayout.CENTER);
        contentContainer.setVisible(true);
        contentContainer.setBackground(Color.darkGray);
      PsdGenApp.logger.info("opening the help window");
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent event) {
            PsdGenApp.logger.info("closing help window ");
            // Bringing the count back to zero lets the next Help click build a fresh frame.
            frame_count--;
        }
      });
    }
}
