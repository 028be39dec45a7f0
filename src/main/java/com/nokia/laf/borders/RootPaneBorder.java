/*
 * Paints a window frame around a root pane. It fills the window background, draws a gradient
 * border, then fills a rounded band for the top bar, a top line and a rounded band for the bottom
 * bar, saving rendering hints before these shapes and restoring them afterwards. The insets of 11,
 * 7, 16 and 7 leave room for these bars. When debugFlag is set, each paint also increments a
 * shared counter.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.widgets.WidgetCounter;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Border painted around a root pane, including the top and bottom bars.
 *
 */
public class RootPaneBorder
    extends InsetBorder
{
    public RootPaneBorder() {
        super(11, 7, 16, 7);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean flag = debugFlag;
        // The component must be a JRootPane inside a window; with no window ancestor, w is null
        // and the fill below throws.
        Window w = SwingUtilities.getWindowAncestor(c);
        JRootPane rp = (JRootPane) c;
        GraphicsUtil.fillBackground(g, w.getBounds());
        // The gradient border covers the whole area with its own 5, 7, 10, 7 insets and a corner
        // size two larger than the shared one.
        GraphicsUtil.paintGradientBorder((Graphics2D) g, (Color[])UIManager.get(strings[2]), new Insets(5, 7, 10, 7), 0, 0, width,
                height, cornerSize + 2);
        Insets insets = getBorderInsets(c);
        Object obj = GraphicsUtil.saveRenderingHints(g);
        g.setColor(Color.decode(strings[1]));
        // The top band starts one pixel inside the left inset at y 6 and is 7 high; for a width of
        // 400 it runs from x 8 for 385 pixels.
        Shape shape = GraphicsUtil.createRoundedShape(rp, insets.left + 1, 6, width - (insets.left + insets.right) - 1, 7, cornerSize, 5);
        ((Graphics2D) g).fill(shape);
        GraphicsUtil.paintTopLine((Graphics2D) g, rp, insets.left, 5, rp.getWidth() - (insets.left + insets.right) + 1, cornerSize + 1);
        // The bottom band sits at the top of the bottom inset; for a height of 300 and a width of
        // 400 it starts at y 284 and is 387 wide.
        Shape shape1 = GraphicsUtil.createRoundedShape(rp, insets.left, height - insets.bottom, width - (insets.left + insets.right) + 1, 7,
                cornerSize, 1);
        // Uses the second color of this UIManager array.
        g.setColor(((Color[]) UIManager.get(strings[0]))[1]);
        ((Graphics2D) g).fill(shape1);
        GraphicsUtil.restoreRenderingHints(g, obj);
        if (flag) {
            WidgetCounter.count++;
        }
    }

    /**
     * Read once when the class loads, so the corner size is fixed for every later paint.
     */
    private static final int cornerSize = Palette.getCornerSize();
    private static final String strings[];

    static {
        final String stringsCrypt[] = new String[3];
        stringsCrypt[0] = "";
        stringsCrypt[1] = "";
        stringsCrypt[2] = "";

        strings = cryptstrings(stringsCrypt);
    }

    // XOR-decodes the string table in place
     private static String[] cryptstrings(String[] crypts) {
        String[] strings = crypts;

        for (int i = 0, l = strings.length; i < l; i++) {

            char[] s = strings[i].toCharArray();

            for (int j = 0, n = s.length; j < n; j++) {
                int e = 15;

                switch (j % 5) {
                case 0:
                    e = 103;
                    break;
                case 1:
                    e = 67;
                    break;
                case 2:
                    e = 76;
                    break;
                case 3:
                    e = 56;
                    break;
                default:
                    e = 46;
                    break;
                }
                s[j] = (char) (s[j] ^ e);
            }
            strings[i] = new String(s).intern();
        }
        return strings;
    }
}
