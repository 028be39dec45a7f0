/*
 * Paints a shadow around the content area, in rings one pixel apart. Each ring is drawn only on
 * the sides whose inset reaches that far, with alpha falling from START_ALPHA on the inner ring
 * towards zero. The default insets (0, 0, 3, 3) give a shadow below and to the right only.
 */
package com.nokia.laf.borders;

import com.nokia.laf.DefaultColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Paints a soft shadow in the border insets, fading out towards the outer edge.
 */
public class ShadowBorder extends InsetBorder {

    /**
     * Alpha of the innermost ring, out of 255.
     */
    private static final int START_ALPHA = 120;

    public ShadowBorder() {
        this(0, 0, 3, 3);
    }

    public ShadowBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets in = insets;
        int cx = x + in.left;
        int cy = y + in.top;
        int cw = width - in.left - in.right;
        int ch = height - in.top - in.bottom;
        // The widest inset sets the number of rings. When every inset is 0, steps is 0 and the
        // loop never runs, so the division by steps below is never reached.
        int steps = Math.max(Math.max(in.top, in.bottom), Math.max(in.left, in.right));
        Color shadow = DefaultColors.shadowColor;
        Color oldColor = g.getColor();

        for (int i = 0; i < steps; i++) {
            // With 3 steps, rings 0, 1 and 2 get alpha 120*3/3 = 120, 120*2/3 = 80 and 120*1/3 =
            // 40, so the outermost ring is the faintest.
            g.setColor(new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(),
                                 START_ALPHA * (steps - i) / steps));
            // ring i lies i pixels outside the content; each side only as far as its inset reaches
            int left = cx - Math.min(i + 1, in.left);
            int top = cy - Math.min(i + 1, in.top);
            int right = cx + cw - 1 + Math.min(i + 1, in.right);
            int bottom = cy + ch - 1 + Math.min(i + 1, in.bottom);
            // Each side is drawn only while its inset is deeper than the ring index. With the
            // default insets, the top and left sides are never drawn, and the bottom and right
            // sides get all three rings.
            if (in.top > i) {
                g.drawLine(left, cy - i - 1, right, cy - i - 1);
            }
            if (in.bottom > i) {
                g.drawLine(left, cy + ch + i, right, cy + ch + i);
            }
            if (in.left > i) {
                g.drawLine(cx - i - 1, top, cx - i - 1, bottom);
            }
            if (in.right > i) {
                g.drawLine(cx + cw + i, top, cx + cw + i, bottom);
            }
        }
        g.setColor(oldColor);
    }
}
