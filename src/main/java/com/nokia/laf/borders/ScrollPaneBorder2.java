/*
 * Picks a scroll pane border by context. A child of a JSplitPane hands both insets and painting to
 * one shared BottomShadowBorder. A scroll pane whose view is a JTable without its own border
 * reserves one pixel at the top and draws a single line there. A disabled table view paints
 * nothing. Every other case gets a rounded shadow from GraphicsUtil, with insets computed by
 * getBorderInsets for the same component.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * A border for JScrollPanes.
 */
public class ScrollPaneBorder2 extends InsetBorder {

    public ScrollPaneBorder2() {
        super(2, 2, 2, 2);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets per call, so callers can change the result freely.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        if (c instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) c;
            // A missing view fails instanceof, so the casts are reached only for a real JTable.
            if (scrollPane.getViewport().getView() instanceof JTable && !ComponentUtil.hasBorder((JTable) scrollPane.getViewport().getView())) {
                // One pixel at the top for the line paintBorder draws over such tables; the other
                // sides get none.
                insets.top = 1;
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                return insets;
            }
        }

        // Checked after the table case, so a borderless-table scroll pane inside a split pane
        // keeps the one-pixel top inset.
        if (c.getParent() instanceof JSplitPane) {
            // The shadow border's values (0, 2, 5, 2) are copied into the caller's object so the
            // two-argument contract of filling and returning insets holds.
            Insets shadowInsets = splitPaneBorder.getBorderInsets(c);
            insets.top = shadowInsets.top;
            insets.left = shadowInsets.left;
            insets.right = shadowInsets.right;
            insets.bottom = shadowInsets.bottom;
            return insets;
        }

        // Falls back to the values given to InsetBorder by the constructor.
        return super.getBorderInsets(c, insets);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        // A split-pane child is painted entirely by the shared border; nothing below runs.
        if (c.getParent() instanceof JSplitPane) {
            splitPaneBorder.paintBorder(c, g, x, y, width, height);
            return;
        }

        if (c instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) c;
            Component view = scrollPane.getViewport().getView();

            if (view instanceof JTable) {
                JTable table = (JTable) view;

                // A disabled table view gets no border at all, whether or not it has its own
                // border.
                if (!table.isEnabled()) {
                    return;
                }

                if (!ComponentUtil.hasBorder(table)) {
                    g.setColor(UIManager.getColor(lineColorKey));
                    // The line sits on the top row from x+5 to x+width-7; for width 200 that is
                    // x+5 to x+193.
                    g.drawLine(x + 5, y, x + width - 7, y);
                    return;
                }
            }
        }

        // Every other case, including a table view that has its own border, ends here; the insets
        // passed are recomputed for c.
        GraphicsUtil.paintShadow(c, g, x, y, width, height, getBorderInsets(c), cornerRadius);
    }


    /**
     * One instance serves every scroll pane; BottomShadowBorder keeps no per-component fields.
     */
    private static Border splitPaneBorder = new BottomShadowBorder();

    /**
     * Used inside split panes: no top inset, 2 on the sides, 5 at the bottom, a white band along
     * the bottom edge and a layered round border from the color array under its own key.
     */
    private static class BottomShadowBorder extends AbstractBorder {
        private static final String colorsKey;

        // Decodes the XOR-encoded lookup key
        static {
            // The same single-pass scheme as the outer class, for one string: each char is XORed
            // by a value chosen by position modulo 5, and the interned result goes to colorsKey.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 9;
                                break;
                            case 1:
                                key = 50;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    colorsKey = decoded;
                    break;
                }
                phase = 0;
            }
        }

        public BottomShadowBorder() {

        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 0;
            insets.left = 2;
            insets.bottom = 5;
            insets.right = 2;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ColorUIResource white = NokiaLookAndFeel.getWhite();
            // Both gradient stops are the same white, so the band is filled flat.
            Color[] bottomShadowColors = new Color[] { white, white };

            Shape oldClip = g.getClip();
            int shadowHeight = 8;
            // Only the bottom 8 px can be painted; for height 100 the clip covers y+92 to y+100.
            g.clipRect(x, y + height - shadowHeight, width, shadowHeight); // bottom shadow
            // The shape spans y+90 to y+97 for height 100, so the clip leaves only its lower part,
            // y+92 to y+97, visible.
            Shape filledRect = GraphicsUtil.createRoundShape((JComponent) c, x + 3, y + height - 1 - shadowHeight - 1, width - 6, shadowHeight - 1, cornerRadius, 1, false);
            ComponentPainter.fillGradient((JComponent) c, g, bottomShadowColors, filledRect);
            // The clip is restored before the round border so that border can cover the whole
            // area.
            g.setClip(oldClip);

            // The cast throws ClassCastException if the entry is not a Color array.
            Color[] lightColors = (Color[]) UIManager.get(colorsKey);
            GraphicsUtil.paintRoundBorder((Graphics2D) g, lightColors, new Insets(1, 2, 3, 2), x, y, width, height, cornerRadius);
        }
    }




    //
    // Misc
    //
    private static final int cornerRadius = Palette.getCornerRadius();
    /**
     * Key for the color of the single top line drawn over scroll panes holding a borderless table.
     */
    private static final String lineColorKey;

    // Decodes the XOR-encoded lookup key
    static {
        // One string, each char XORed with a value picked by its position modulo 5; the interned
        // result is stored in lineColorKey.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char ch = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 74;
                            break;
                        case 1:
                            key = 48;
                            break;
                        case 2:
                            key = 55;
                            break;
                        case 3:
                            key = 20;
                            break;
                        default:
                            key = 117;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                phase = 1;
                continue;
            }
            if ((limit = limit) <= pos) {
                String decoded = new String(buffer).intern();
                int end = limit;
                lineColorKey = decoded;
                break;
            }
            phase = 0;
        }
    }
}
