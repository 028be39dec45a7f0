/*
 * Exercises three borders directly, without installing them on any component. It checks the alpha
 * gradient of ShadowBorder, the insets ToolBarBorder reserves for the grip, and whether
 * TextComponentBorder leaves the Graphics antialiasing hint as it found it. Each test works on
 * fresh objects, so no state is shared between the tests.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.Test;

public class BordersTest {

    @Test
    public void shadowFadesOutsideTheContentOnly() {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // With insets of 4 on each side of a 40x40 area, the content spans columns and rows 4 to
        // 35.
        new ShadowBorder(4, 4, 4, 4).paintBorder(new JPanel(), g, 0, 0, 40, 40);
        g.dispose();
        // Pixel (20,20) lies inside the content, so it must stay fully transparent, ARGB 0.
        assertEquals(0, image.getRGB(20, 20));
        // The shift >>> 24 takes the alpha byte. Row 3 is the innermost shadow row and row 0 the
        // outermost, so the shadow must be stronger next to the content and still visible at the
        // edge.
        int inner = image.getRGB(20, 3) >>> 24;
        int outer = image.getRGB(20, 0) >>> 24;
        assertTrue(inner > outer && outer > 0);
    }

    @Test
    public void floatableToolBarMakesRoomForItsGrip() {
        JToolBar bar = new JToolBar();
        ToolBarBorder border = new ToolBarBorder();
        // A new JToolBar is floatable by default, so this first reading includes room for the
        // grip.
        Insets floating = border.getBorderInsets(bar);
        bar.setFloatable(false);
        Insets fixed = border.getBorderInsets(bar);
        assertTrue(floating.left > fixed.left);
        bar.setFloatable(true);
        // In vertical orientation the grip sits at the top, so the extra space shows in the top
        // inset instead of the left one.
        bar.setOrientation(JToolBar.VERTICAL);
        assertTrue(border.getBorderInsets(bar).top > fixed.top);
    }

    @Test
    public void textBorderLeavesTheCallersAntialiasingAsItWas() {
        TextComponentBorder border = new TextComponentBorder();
        JTextField field = new JTextField();
        field.setEditable(false);
        JTable table = new JTable();
        JTextField editor = new JTextField();
        // Adding the editor to a JTable gives the border a component whose parent is a table. This
        // is the third case, after a plain panel and a read-only field.
        table.add(editor);
        for (javax.swing.JComponent c : new javax.swing.JComponent[] { new JPanel(), field, editor }) {
            c.setSize(60, 20);
            Graphics2D g = new BufferedImage(60, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
            // The hint is set explicitly to OFF, so the check after painting detects any change
            // the border leaves behind.
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            border.paintBorder(c, g, 0, 0, 60, 20);
            assertEquals(RenderingHints.VALUE_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
            g.dispose();
        }
    }
}
