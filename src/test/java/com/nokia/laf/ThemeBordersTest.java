package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.junit.Test;

public class ThemeBordersTest {

    /** Paints the border around a 60x30 component and counts the pixels it touched. */
    static int paintedPixels(Border border, Component c) {
        c.setSize(60, 30);
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        border.paintBorder(c, g, 0, 0, 60, 30);
        g.dispose();
        int count = 0;
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 30; y++) {
                if (image.getRGB(x, y) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void sharedBordersPaintTheirComponent() {
        assertTrue(paintedPixels(ThemeBorders.getSeparatorBorder(), new JPanel()) > 0);
        assertTrue(paintedPixels(ThemeBorders.getTabBorder(), new JButton()) > 0);
        assertTrue(paintedPixels(ThemeBorders.getBlackOutlineBorder(), new JPanel()) > 0);
        assertTrue(paintedPixels(ThemeBorders.getInternalFrameBorder(), new JInternalFrame()) > 0);
        // the table border is shared beyond tables: its insets and paint both take any component
        assertTrue(paintedPixels(ThemeBorders.getBevelBorder(), new JPanel()) > 0);

        JMenuItem item = new JMenuItem("item");
        assertEquals(0, paintedPixels(ThemeBorders.getMenuItemBorder(), item));
        item.setArmed(true);
        assertTrue(paintedPixels(ThemeBorders.getMenuItemBorder(), item) > 0);
    }

    @Test
    public void roundedShadowBorderRestoresTheOriginAndPaintsAtItsOffset() {
        BufferedImage image = new BufferedImage(80, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        AffineTransform before = g.getTransform();
        new ThemeBorders.RoundedShadowBorder().paintBorder(new JPanel(), g, 10, 10, 60, 30);
        assertEquals(before, g.getTransform());
        g.dispose();
        // the bottom shadow lies just inside the bottom edge of the painted area, not beyond it
        assertTrue(image.getRGB(40, 39) != 0);
        assertEquals(0, image.getRGB(40, 45));
    }

    @Test
    public void tableAndScrollBordersStopAtTheirBlankKeyDecoders() {
        try {
            ThemeBorders.getTableBorder();
            fail();
        } catch (LinkageError expected) {
            // borders.TableBorder's decoder throws on its blank key table
        }
        try {
            ThemeBorders.getScrollBorder();
            fail();
        } catch (LinkageError expected) {
            // borders.ScrollPaneBorder's decoder throws on its blank key table
        }
    }
}
