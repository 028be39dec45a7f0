/*
 * Draws two diagonal lines with round caps across a square of iconSize, inset by padding on every
 * side. Highlight picks white or grey. The setters only store values, which take effect on the
 * next paintIcon.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A cross drawn with round strokes: white when highlighted, grey otherwise.
 */
public class CloseIcon implements Icon {

    private int iconSize = 12;
    private int padding = 3;
    private int strokeWidth = 1;
    private boolean highlighted;

    public void setIconSize(int size) {
        iconSize = size;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(highlighted ? Color.WHITE : Color.GRAY);
        // a and b are the first and last pixel of each line. With the defaults of 12 and 3, the
        // lines run from 3 to 8.
        int a = padding;
        // The - 1 is there because the last pixel of a square of iconSize has index iconSize - 1.
        int b = iconSize - 1 - padding;
        g2.drawLine(x + a, y + a, x + b, y + b);
        g2.drawLine(x + a, y + b, x + b, y + a);
        g2.dispose();
    }

    public int getIconWidth() {
        return iconSize;
    }

    public int getIconHeight() {
        return iconSize;
    }
}
