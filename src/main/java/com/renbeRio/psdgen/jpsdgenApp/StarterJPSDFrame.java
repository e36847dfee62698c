/*
 * Top-level window for the app: its constructor sizes the applet, runs the applet's init with this
 * frame as parent, and places the applet in the center of the content pane. Closing this window
 * exits the JVM.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This is the main starter frame
 *
 */

class StarterJPSDFrame extends JFrame {

    Container content = null;
    public static final long serialVersionUID = 42L;

    public StarterJPSDFrame(String frameTitle, int width, int height, PsdGenApp app) {
      super(frameTitle);
      this.content = getContentPane();

        JComponent cp = (JComponent) getContentPane();
        JComponent rp = getRootPane();
        rp.setDoubleBuffered(false);
        cp.setDoubleBuffered(false);
      app.setSize(width, height);
      app.setLocation(0, 0);
      app.init(this);
      content.add(app,BorderLayout.CENTER);
      content.setVisible(true);
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent event) {
            PsdGenApp.logger.debug("closing window ");
            PsdGenApp.logger.debug("closing JFS app ");
            // Exiting ends the whole process, including any open help window.
            System.exit(0);
        }
      });
    }
  @Override
  public void validate() {
    // Every validation resizes the frame to its preferred size, so any size set from outside is
    // replaced by the size its content asks for.
    setSize(getPreferredSize().width,getPreferredSize().height);
    super.validate();
  }
}
