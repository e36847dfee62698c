/*
 * Builds a help view: a panel holding a word-wrapped, scrolling text area, which init fills with
 * the application's help string and places inside a dark grey holder wrapped in a scroll pane that
 * it returns to the caller. init works on parentApp.helpPanel, not on the instance it is called
 * on. So the panel the application keeps in that field is the one whose text is replaced and that
 * is added to the holder. validateAll and update recompute layout after changes.
 */
package com.renbeRio.psdgen.jpsdgenApp;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

class helpPanel extends JPanel
{
    /**
     * Logs under the PsdGenApp category, so these messages follow that logger's configuration
     * rather than one of their own.
     */
    static Logger logger = Logger.getLogger (PsdGenApp.class);
    public static final long serialVersionUID = 42;
    
    Font font = new Font ("serif", Font.BOLD, 12);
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

    PsdGenApp parentApp = null;    
    JTextArea areaOutput = null;
    JFrame frameParent = null;
    
    public helpPanel()
    {
        super (new GridLayout (1, 0));
        
        GridBagLayout gbl = new GridBagLayout();
        // The GridBagLayout set here replaces the GridLayout passed to super, so only the GBC
        // constraints given to add decide where children go.
        setLayout(gbl);
        
        add (sep0, new GBC (0, 0, 5, 1).setWeight (100, 100));
        areaOutput = new JTextArea (10, 80);
        areaOutput.setBorder (BorderFactory.createEmptyBorder (1, 1, 1, 1));
        areaOutput.setFont (new Font("monospaced", Font.PLAIN, 12));
        
        // A vertical bar appears only when the text runs past the visible rows; there is no
        // horizontal bar, because the line wrapping set below keeps every line within the width.
        JScrollPane scrollingHelpOutput = new JScrollPane (areaOutput,
                                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollingHelpOutput.setWheelScrollingEnabled (true);
        add (scrollingHelpOutput, new GBC (0, 1, 5, 20).setAnchor (GridBagConstraints.CENTER).setWeight (100, 100));
        areaOutput.setLineWrap (true);
        areaOutput.setEditable (true);
        // Wrapping at word boundaries keeps words whole when long help lines are broken to fit the
        // width.
        areaOutput.setWrapStyleWord (true);
    }
    
    public JScrollPane init (PsdGenApp parentApp)
    {
        JPanel holderPanel = new JPanel();
        JScrollPane sp = new JScrollPane (holderPanel);

        holderPanel.setBackground (Color.darkGray);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets (0, 0, 0, 0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // With a null parentApp the holder is returned empty, and this.parentApp stays unset.
        if (parentApp != null)
        {
            // Selecting all and then cutting empties the area before the append, so calling init
            // again shows the help string once instead of stacking copies; cut also puts the old
            // text on the system clipboard.
            parentApp.helpPanel.areaOutput.selectAll();
            parentApp.helpPanel.areaOutput.cut();
            parentApp.helpPanel.areaOutput.append(parentApp.helpStr);

            holderPanel.add (parentApp.helpPanel, gbc);
            holderPanel.setFont(font);
            holderPanel.revalidate();
            holderPanel.setOpaque (true);
            this.parentApp = parentApp;
        }
        return (sp);
    }
    

    //--------------------------------------------------------------------
    // validateAll
    //
    // find the top of the parents widget and do a validate from the top
    //--------------------------------------------------------------------
    public void validateAll()
    {
        Container c;
        
        // Climbs parent by parent until it reaches a container with no parent, the top of the
        // tree, and validates from there so every nested layout is recomputed; the panel must
        // already have a parent when this runs.
        for (c = getParent(); c.getParent () != null; c = c.getParent ())
        {
        }
        c.validate();
    }
    
    //--------------------------------------------------------------------
    // paint/update
    //
    //--------------------------------------------------------------------
    public void update (Graphics g)
    {
        // Paints straight away instead of the default clear-then-paint, then validates so any
        // pending layout changes take effect.
        paint (g);
        validate ();
    }
    public void paint (Graphics g) 
    {
        super.paint(g);
    }

}
