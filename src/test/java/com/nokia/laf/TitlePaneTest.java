/*
 * Checks where TitlePane paints the internal frame's title relative to its buttons, in both
 * left-to-right and right-to-left orientation. layOut builds a 300-pixel-wide pane a little taller
 * than its preferred height and lays it out. titleColumns paints the pane twice, first with an
 * empty title and then with a real one, and takes the leftmost and rightmost differing columns as
 * the title's extent. closeBounds unions the bounds of the JButton children, so the assertions can
 * compare that extent with the button area.
 */
package com.nokia.laf;

import static org.junit.Assert.assertTrue;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class TitlePaneTest {

    /** Paints the title bar once without and once with a title; returns the columns that differ. */
    private static int[] titleColumns(TitlePane pane, JInternalFrame frame) {
        // Painting with an empty title first gives a baseline, so any pixel that changes once the
        // text is set belongs to the title drawing.
        frame.setTitle("");
        BufferedImage blank = paint(pane);
        frame.setTitle("An internal frame title");
        BufferedImage titled = paint(pane);
        // min starts above any column and max at -1, so if no pixel differs the result stays
        // {MAX_VALUE, -1}; the tests catch that case with cols[1] >= 0.
        int min = Integer.MAX_VALUE, max = -1;
        for (int x = 0; x < blank.getWidth(); x++) {
            for (int y = 0; y < blank.getHeight(); y++) {
                if (blank.getRGB(x, y) != titled.getRGB(x, y)) {
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                }
            }
        }
        return new int[] { min, max };
    }

    private static BufferedImage paint(TitlePane pane) {
        // A TYPE_INT_ARGB image starts fully transparent, so only what paintComponent draws shows
        // up in the comparison.
        BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        pane.paintComponent(g);
        g.dispose();
        return image;
    }

    private static TitlePane layOut(JInternalFrame frame) {
        TitlePane pane = new TitlePane(frame);
        // The extra 6 pixels give room beyond the preferred height. doLayout must run here so the
        // buttons have bounds before closeBounds reads them.
        pane.setSize(300, pane.getPreferredSize().height + 6);
        pane.doLayout();
        return pane;
    }

    @Test
    public void titleSitsLeftOfTheButtons() {
        JInternalFrame frame = new JInternalFrame("", true, true, true, true);
        TitlePane pane = layOut(frame);
        Rectangle buttons = closeBounds(pane);
        int[] cols = titleColumns(pane, frame);
        assertTrue(cols[1] >= 0);
        // In left-to-right orientation the title must start within the first 20 columns and end
        // before the first button pixel.
        assertTrue(cols[0] >= 0 && cols[0] < 20);
        assertTrue(cols[1] < buttons.x);
    }

    @Test
    public void rightToLeftTitleIsDrawnRightOfTheButtonsInsideThePane() {
        JInternalFrame frame = new JInternalFrame("", true, true, true, true);
        // The orientation is applied to the frame before the pane is made from it.
        frame.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        TitlePane pane = layOut(frame);
        Rectangle buttons = closeBounds(pane);
        int[] cols = titleColumns(pane, frame);
        assertTrue("title painted", cols[1] >= 0);
        assertTrue("title right of the buttons", cols[0] > buttons.x + buttons.width);
        assertTrue("title inside the pane", cols[1] < pane.getWidth());
        // Right-aligned means the title's last column lies within 20 pixels of the right edge,
        // which for the 300-pixel pane is above column 280.
        assertTrue("title right-aligned", cols[1] > pane.getWidth() - 20);
    }

    /** Union of the bounds of the title bar's buttons. */
    private static Rectangle closeBounds(TitlePane pane) {
        // r stays null when the pane holds no JButton, and a caller then reading buttons.x fails
        // with a NullPointerException.
        Rectangle r = null;
        for (java.awt.Component c : pane.getComponents()) {
            if (c instanceof javax.swing.JButton) {
                r = r == null ? c.getBounds() : r.union(c.getBounds());
            }
        }
        return r;
    }
}
