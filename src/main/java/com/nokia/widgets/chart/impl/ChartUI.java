/*
 * A label UI that swaps the preferred width and height and paints the label's text turned 90
 * degrees. The text turns clockwise when the ChartLabel says so and counter-clockwise otherwise.
 * Only the text is painted, centred, in the foreground colour or in the look and feel's disabled
 * colour.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Draws the text of a chart label turned a quarter round, clockwise or not.
 */
public class ChartUI extends BasicLabelUI
{
    /**
     * Static factory that Swing calls to create the UI; each component gets its own instance.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new ChartUI();
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        // Turned text needs the unturned height as its width, and the other way round.
        return new Dimension(d.height, d.width);
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        JLabel label = (JLabel) c;
        String text = label.getText();
        // Null or empty text paints nothing at all, not even an icon.
        if (text == null || text.isEmpty())
        {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        // The component must be a ChartLabel, or this cast throws ClassCastException.
        if (((ChartLabel) c).isClockwise())
        {
            // Clockwise: the origin moves to the top-right corner, so the text runs downward.
            g2.translate(c.getWidth(), 0);
            g2.rotate(Math.PI / 2);
        }
        else
        {
            // Counter-clockwise: the origin moves to the bottom-left corner, so the text runs
            // upward.
            g2.translate(0, c.getHeight());
            g2.rotate(-Math.PI / 2);
        }
        g2.setFont(label.getFont());
        g2.setColor(label.isEnabled() ? label.getForeground() : UIManager.getColor("Label.disabledForeground"));
        // E.g. a component 100 high with text 60 wide starts the text 20 pixels along the turned
        // axis.
        FontMetrics fm = g2.getFontMetrics();
        // after the turn the width runs along the component's height
        g2.drawString(text, (c.getHeight() - fm.stringWidth(text)) / 2,
                      (c.getWidth() - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }
}
