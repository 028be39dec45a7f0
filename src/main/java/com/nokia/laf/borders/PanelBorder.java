/*
 * Paints a rounded border around panels, and around scroll panes whose view is a panel, a button
 * or a tree. Each layer is chosen by what the component is or holds. paintBorder always draws the
 * outer round border first. It then adds a white top highlight for panels and panel views only.
 * Shadow targets also get an antialiased gradient fill, and panel targets get a bottom separator
 * line. All colors are read through the keys array, which the static initializer fills once.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border for JPanels, and JScrollPanes that have JPanels as view-component
 */
public class PanelBorder extends AbstractBorder {
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The same values are written for every component; the caller's object is overwritten and
        // returned, so callers may pass one instance in repeatedly.
        insets.top = 3;
        insets.left = 4;
        insets.bottom = 5;
        insets.right = 4;
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets per call, so a caller that changes the result affects no other call.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The outer border uses radius + 1 and the gradient fill radius - 1; with a palette radius
        // of 6 that is 7 for the outline corners and 5 for the fill.
        final int radius = Palette.getCornerRadius();
        // padding is handed over as the round border's insets; the Graphics2D cast relies on Swing
        // passing a Graphics2D to borders.
        GraphicsUtil.paintRoundBorderForKey((Graphics2D) g, keys[0], padding, x, y, width, height, radius + 1);

        // Drawn before the shadow check, and its targets are a subset of the shadow targets, so a
        // scroll pane holding a tree gets the gradient but no highlight.
        paintHighlight(c, g, width);

        if (!isShadowTarget(c)) {
            return;
        }

        // Antialiasing is switched on only after the early return above, so non-shadow components
        // never change it, and it is restored at the end.
        Object oldAntialias = GraphicsUtil.enableAntialiasing(g);

        // Placed from c's own size and fixed offsets rather than from x, y, width and height; a
        // 100x40 panel fills a rounded rectangle from (2, 1) sized 95x35.
        Shape r = new RoundRectangle2D.Double(2, 1, c.getWidth() - 5, c.getHeight() - 5, radius - 1, radius - 1);
        ComponentPainter.fillGradientForKey((JComponent) c, g, keys[2], r);


        // A tree view is a shadow target but not a panel-border target, so it gets the gradient
        // without this line; for width 100, height 40 the line runs from (x+7, 35) to (91, 35).
        if (isPanelBorderTarget(c)) {
            g.setColor(UIManager.getColor(keys[1]));
            ((Graphics2D) g).drawLine(x + 7, height - 5, width - 9, height - 5);
        }

        GraphicsUtil.restoreAntialiasing(g, oldAntialias);
    }

    /**
     * True for a JPanel, or a scroll pane whose view is a panel or button; a scroll pane with no
     * view returns false because null fails instanceof.
     */
    private boolean isPanelBorderTarget(Component c) {
        if (c instanceof JPanel) {
            return true;
        }

        if (c instanceof JScrollPane) {
            Component view = ((JScrollPane) c).getViewport().getView();
            return view instanceof JPanel || view instanceof AbstractButton;
        }

        return false;
    }

    /**
     * Returns true if shadows should be painted around the border.
     *
     * @param c the component to paint
     */
    private boolean isShadowTarget(Component c) {
        // Accepts everything isPanelBorderTarget accepts plus a tree view, so every panel-border
        // target is also a shadow target.
        if (c instanceof JPanel) {
            return true;
        }

        if (c instanceof JScrollPane) {
            Component view = ((JScrollPane) c).getViewport().getView();
            return view instanceof JPanel || view instanceof AbstractButton || view instanceof JTree;
        }

        return false;
    }

    private void paintHighlight(Component c, Graphics g, int width) {
        // Two white lines at rows 1 and 2 in absolute coordinates, the lower one a pixel longer at
        // each end (9 to width-10, then 8 to width-8).
        if (c instanceof JPanel || (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JPanel)) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(9, 1, width - 10, 1);
            g.drawLine(8, 2, width - 8, 2);
        }
    }


    /**
     * Insets for the outer round border: 1 top, 2 left, 3 bottom, 2 right.
     */
    private static final Insets padding = new Insets(1, 2, 3, 2);



    //
    // Lookup keys
    //

    private static final String[] keys;

    // Decodes the XOR-encoded lookup keys
    static {
        // Three slots are filled in order 0, 1, 2: the first pass runs with state -1 and takes the
        // default branch, which writes slot 0 and moves to state 0.
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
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
                        // Each char is XORed with one of five fixed values picked by its position
                        // modulo 5, so the values repeat every five chars.
                        switch (pos % 5) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 116;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 127;
                                break;
                            default:
                                key = 96;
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
                    // state says which slot was just decoded and what to decode next; each branch
                    // stores the interned string at index before moving on.
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            // keys is assigned only after the last slot is written, so the field
                            // is never seen partly filled.
                            keys = strings;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

}
