package com.renbeRio.psdgen.jpsdgenApp;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints made from a cell and its span, whose setters return this GBC so calls chain.
 */
class GBC extends GridBagConstraints
{
    public static final long serialVersionUID = 42L;

    public GBC (int gridx, int gridy, int gridwidth, int gridheight)
    {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
    }

    public GBC setAnchor (int anchor)
    {
        this.anchor = anchor;
        return this;
    }

    public GBC setFill (int fill)
    {
        this.fill = fill;
        return this;
    }

    public GBC setWeight (double weightx, double weighty)
    {
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }
}
