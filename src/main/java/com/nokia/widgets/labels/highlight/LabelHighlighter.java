/*
 * Two painting hooks for highlighting a label, each receiving the graphics, the label and the
 * rectangle its text occupies.
 */
package com.nokia.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Paints a highlight behind and in front of a label's text; the rectangle is the text bounds.
 */
public interface LabelHighlighter {

    void paintBackground(Graphics g, JLabel label, Rectangle textBounds);

    void paintForeground(Graphics g, JLabel label, Rectangle textBounds);
}
