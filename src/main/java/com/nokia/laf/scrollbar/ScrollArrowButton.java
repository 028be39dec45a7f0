/*
 * Draws a scroll bar's arrow button as a clipped gradient background, a direction arrow and a
 * border whose outline depends on the button's direction and its surroundings. paint runs these
 * three steps in that order between saving and restoring the rendering state. The background clip
 * (createClipShape, createInnerShape) and the border (the inner ArrowBorder) read the same
 * context: the scroll pane two parents up, boolean client properties on the scroll bar and pane, a
 * sibling component kept as a pane client property, a pane corner, and whether the viewport counts
 * as flat. Arc size and arrow colors are static, read once when the class loads.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * Paints the up, down, left, and right arrow buttons of
 * <code>JScrollBar</code>s. Also, it controls the shape of the outer and inner
 * buttons according to the current surrounding state.
 * 
 * To provide required functionality, the buttons are clipped and repainted as
 * well as the border.
 * 
 */
public final class ScrollArrowButton extends MetalScrollButton {

    // encoded string constants of the button
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    // encoded string constants of the border
    private static final String[] BORDER_STRINGS = {
            decodeBorderString(""), decodeBorderString(""),
            decodeBorderString(""), decodeBorderString(""),
            decodeBorderString(""), decodeBorderString(""),
            decodeBorderString(""), decodeBorderString("")
    };

    //outer arc size
    private static int arcSize = Palette.getArcSize();

    // button arrow color
    private static Color arrowColor = UIManager.getColor(decode(""));
    // arrow color for disabled button
    private static Color disabledArrowColor = UIManager
            .getColor(decode(""));

    /**
     * Passes true as MetalScrollButton's free-standing flag. Installs ArrowBorder so that insets
     * and border drawing come from the inner class, and turns off opacity so that pixels outside
     * the rounded clip show the parent.
     */
    public ScrollArrowButton(final int direction, final int width) {
        super(direction, width, true);
        setBorder(new ArrowBorder());
        setOpaque(false);
    }

    /**
     * Reverses the XOR encoding of the button's string constants.
     */
    private static String decode(final String text) {
        // Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
        // five chars. XOR undoes itself, so the same routine both produces and reverses a stored
        // key. Empty input yields an empty string. The result is interned, so equal keys share one
        // instance.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Index 7 gives 7 % 5 = 2, so the third key in the cycle is used, and index 10 starts
            // the cycle again.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 58;
                    break;
            }
            // The XOR result is an int and is cast back to char. All keys are below 128, so only
            // the low seven bits can change.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Reverses the XOR encoding of the border's string constants.
     */
    private static String decodeBorderString(final String text) {
        // Same scheme as decode but with its own key cycle. BORDER_STRINGS must go through this
        // routine rather than decode, or its keys would come out different.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void paint(final Graphics graphics) {
        // The helpers change color and other state on the shared Graphics. Saving here and
        // restoring at the end keeps that state from leaking into later painting. The background
        // goes first so that the arrow and border draw over it.
        final Object oldValues = GraphicsUtil.saveRenderingState(graphics);
        paintBackground(graphics);
        paintArrowIcon(graphics);
        paintBorder(graphics);
        GraphicsUtil.restoreRenderingState(graphics, oldValues);
    }

    private void paintBackground(final Graphics graphics) {

        final int cHeight = getHeight();
        final int cWidth = getWidth();

        // Uses the enabled state of the parent scroll bar, not the button's own, unlike
        // paintArrowIcon.
        graphics
                .setColor((getParent().isEnabled()) ? NokiaLookAndFeel
                        .getWhite() : NokiaLookAndFeel.getControl());

        final JScrollPane pane = getScrollPane(this);

        // Assumes the button's direct parent is a JComponent, which the scroll bar is. Any other
        // parent type throws ClassCastException.
        final JComponent scrollBar = (JComponent) getParent();

        // One flag comes from the scroll bar and one from the pane, and both feed into choosing
        // the clip shape.
        final boolean drawGradient = ClientProperties.getBoolean(
                scrollBar, STRINGS[6]);

        final boolean drawGradientFull = ClientProperties.getBoolean(
                pane, STRINGS[4]);

        // Paint the background with proper clip shape.
        final Shape clip = createClipShape(cHeight, cWidth, pane,
                drawGradient, drawGradientFull);
        // A null clip skips the background entirely. For example, an EAST button with the scroll
        // bar flag set and no visible sibling gets null from createClipShape, so nothing is
        // filled.
        if (clip != null) {
            // The vertical gradient key goes with NORTH/SOUTH and the horizontal key with
            // EAST/WEST.
            if (isVertical()) {
                ComponentPainter.paintVerticalGradient(this, graphics,
                        STRINGS[3], clip);
            } else {
                ComponentPainter.paintHorizontalGradient(this, graphics,
                        STRINGS[5], clip);
            }
        }

    }

    /**
     * The sibling is looked up as a client property on the pane and cast to JComponent. It counts
     * only when it exists, is visible and has positive height. A null pane gives false.
     */
    private boolean hasVisibleSibling(final JScrollPane pane) {
        final JComponent sibling =
                pane != null ? (JComponent) pane
                        .getClientProperty(STRINGS[1]) : null;
        return sibling != null && sibling.getHeight() > 0
                && sibling.isVisible();
    }

    /**
     * Checks its cases in a fixed order: first the plain-rectangle cases driven by the corner or
     * the sibling, then the gradient cases, then the inner rounded shape. An earlier match wins
     * over later flags.
     */
    private Shape createClipShape(final int cHeight, final int cWidth,
            final JScrollPane pane,
            final boolean drawGradient,
            final boolean drawGradientFull) {

        final boolean hasVisibleSibling = hasVisibleSibling(pane);

        // Up button with corner, or any other button with sibling.
        if ((getDirection() == NORTH && hasCornerSpace(pane))
                || (((getDirection() == SOUTH) || (getDirection() == EAST) || (getDirection() == WEST)) && hasVisibleSibling)) {

            return new Rectangle2D.Double(0, 0, cWidth, cHeight);

            // Other cases
        } else if (drawGradient) {

            // For NORTH with a full gradient the clip is rounded toward SOUTH and WEST. Otherwise
            // it is a rectangle one pixel short, so a 17x17 button fills 17x16 and leaves its
            // bottom row unpainted.
            if (getDirection() == NORTH) {
                return drawGradientFull ?
                        GraphicsUtil
                                .createRoundedShape(
                                        this,
                                        0,
                                        0,
                                        cWidth,
                                        cHeight,
                                        arcSize,
                                        SOUTH,
                                        WEST)
                        : (Shape) (new Rectangle2D.Double(0, 0, cWidth, cHeight - 1));
            } else if (getDirection() == SOUTH) {
                // SOUTH reverses the NORTH choice: a full gradient fills the whole rectangle.
                // Otherwise the rounded shape starts one pixel above the button and is one pixel
                // wider and taller, which pushes its top edge out of view.
                return drawGradientFull ? (Shape) (
                        new Rectangle2D.Double(0, 0, cWidth, cHeight))
                        : GraphicsUtil
                                .createRoundedShape(this, 0, -1, cWidth + 1,
                                        cHeight + 1, arcSize, NORTH,
                                        WEST);
            } else {
                // EAST and WEST buttons with the gradient flag but no sibling get no background.
                return null;
            }
        } else {
            // Draw without gradient

            return createInnerShape(cWidth, cHeight);

        }
    }

    private void paintArrowIcon(final Graphics graphics) {

        // The icon is sized from the button width, and the arrow is a quarter of it. A
        // 17-pixel-wide button gives size 17 / 4 = 4 by integer division.
        final int height = this.getWidth();
        final int size = height / 4;
        Color c = arrowColor;

        // Disabled beats rollover, and rollover beats the default arrow color. Here the button's
        // own enabled state is what counts.
        if (!isEnabled()) {
            c = disabledArrowColor;
        } else if (getModel().isRollover()) {
            c = Palette.getRolloverColor();
        }

        // A new icon is built on each paint with the current color, drawn at the origin.
        final ArrowIcon icon = new ArrowIcon(height, size, c, getDirection());
        icon.paintIcon(this, graphics, 0, 0);

    }

    @Override
    public Dimension getPreferredSize() {
        // Always reports 17x17, whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Creates inner shape for scroll buttons.
     * 
     * @param w
     *            button width
     * @param h
     *            button height
     */
    private Shape createInnerShape(final int w,
                                   final int h) {

        // Flat viewports get a shape with one rounded corner toward a single direction. Others get
        // a shape rounded on two sides. Each direction insets by one pixel on the edges that meet
        // the border.
        final boolean flatViewport =
                isFlatViewport(getScrollPane(this));

        Shape shape = null;

        final int direction = getDirection();

        // NORTH is inset on both left and top, so width, height and arc all shrink by one. A 17x17
        // button gives a 16x16 shape from (1,1).
        if (direction == NORTH) {

            shape =
                    flatViewport ? GraphicsUtil.createCornerShape(
                            this, 1, 1, w - 1, h - 1, arcSize - 1,
                            SOUTH) : GraphicsUtil.createRoundedShape(
                            this, 1, 1, w - 1, h - 1, arcSize - 1,
                            WEST, SOUTH);

        } else if (direction == SOUTH) {

            // SOUTH is inset only on the left and keeps its full height.
            shape =
                    flatViewport ? GraphicsUtil.createCornerShape(
                            this, 1, 0, w - 1, h, arcSize,
                            NORTH) : GraphicsUtil.createRoundedShape(
                            this, 1, 0, w - 1, h, arcSize,
                            WEST, NORTH);
        } else if (direction == EAST) {

            // EAST is inset only at the top and keeps its full width.
            shape =
                    flatViewport ? GraphicsUtil.createCornerShape(
                            this, 0, 1, w, h - 1, arcSize,
                            WEST) : GraphicsUtil.createRoundedShape(
                            this, 0, 1, w, h - 1, arcSize,
                            WEST, NORTH);
        } else {

            // Covers WEST and any other direction value, mirroring EAST with the rounding toward
            // EAST.
            shape =
                    flatViewport ? GraphicsUtil.createCornerShape(
                            this, 0, 1, w, h - 1, arcSize,
                            EAST) : GraphicsUtil.createRoundedShape(
                            this, 0, 1, w, h - 1, arcSize,
                            EAST, NORTH);
        }
        return shape;
    }

    private boolean isVertical() {
        return (getDirection() == NORTH)
                || (getDirection() == SOUTH);
    }

    /**
     * The corner key is looked up on the pane and checked with GraphicsUtil.isDisplayed. A null
     * pane means no corner.
     */
    private boolean hasCornerSpace(final JScrollPane pane) {

        boolean hasCorner = false;

        if (pane != null) {

            final Component corner = pane.getCorner(STRINGS[0]);

            hasCorner = GraphicsUtil.isDisplayed(corner);

        }

        return hasCorner;

    }

    /**
     * Returns scroll pane containing button.
     */
    private JScrollPane getScrollPane(final Component button) {
        // Walks button to scroll bar to scroll pane. The button must have a parent, or getParent()
        // on null throws. Any non-JScrollPane grandparent yields null.
        final Container c = button.getParent().getParent();
        return c instanceof JScrollPane ? (JScrollPane) c
                : null;
    }

    /**
     * Checks if the button belongs to a flat viewport, which should be
     * presented with bounds that extend the button height.
     */
    private boolean isFlatViewport(final JScrollPane pane) {

        // A true flag on the scroll bar always means not flat, and so does a missing pane. A null
        // viewport border or any EmptyBorder means flat, even EmptyBorder(5,5,5,5) with nonzero
        // insets.
        final JComponent scrollBar = (JComponent) getParent();

        if (!ClientProperties.getBoolean(
                scrollBar, STRINGS[2])) {

            if (pane != null) {

                final Border viewportBorder = pane.getViewportBorder();

                if (viewportBorder == null) {
                    return true;
                }

                final Insets borderInsets = viewportBorder
                        .getBorderInsets(pane);

                if (viewportBorder instanceof EmptyBorder) {
                    return true;
                } else if (getDirection() == SOUTH) {
                    if (pane.getViewport().getView() instanceof javax.swing.JTable) {
                        return false;
                    }

                    if (GraphicsUtil.isDisplayed(pane.getVerticalScrollBar())
                            && pane.getViewportBorder() != null
                            && pane.getViewportBorder()
                                    .getBorderInsets(pane).left > 0) {
                        return false;
                    }
                    return borderInsets.bottom == 0;
                } else {
                    // Other directions need all four insets to be zero, so a one-pixel line border
                    // on a NORTH button makes it not flat.
                    return borderInsets.equals(new Insets(0, 0, 0, 0));
                }
            }
        }
        return false;
    }

    /**
     * Gives a two-pixel inset on the side the arrow points to and one pixel elsewhere. A NORTH
     * 17x17 button leaves 15x14 inside. It draws only the edges each direction needs for the
     * button to join the scroll pane outline.
     */
    private class ArrowBorder extends AbstractBorder {

        /**
         * Shapes are pushed this many pixels past the button so that their unwanted edges and
         * rounded corners fall outside the component's painted area. Only the straight edges that
         * pass through the button stay visible.
         */
        private static final int outsetLimit = 1000;

        @Override
        public Insets getBorderInsets(final Component c,
                final Insets insets) {

            // All four fields are reset first because the Insets passed in may still hold values
            // from an earlier call.
            insets.top = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;

            if (getDirection() == NORTH) {
                insets.top = 2;
                return insets;
            }
            if (getDirection() == SOUTH) {
                insets.bottom = 2;
                return insets;
            }
            if (getDirection() == EAST) {
                insets.left = 2;
                return insets;
            }
            // WEST and any other direction value end up with the wider right inset.
            insets.right = 2;
            return insets;

        }

        @Override
        public Insets getBorderInsets(final Component c) {
            // Goes through the two-argument overload, so both entry points report the same insets
            // for a given direction.
            return getBorderInsets(c, zeroInsets);
        }

        @Override
        public void paintBorder(final Component c,
                final Graphics g,
                final int px,
                final int py,
                final int pw,
                final int ph) {

            // After translation the helpers draw in border-local coordinates starting at (0,0).
            // The translation is undone before the color and rendering state are restored.
            g.translate(px, py);

            final Object oldValues = GraphicsUtil
                    .saveRenderingState(g);

            final Color curColor = g.getColor();
            final Color border = UIManager
                    .getColor(BORDER_STRINGS[6]);

            final JScrollPane pane = getScrollPane(c);

            // Table views draw with the view border color from GraphicsUtil, and all other views
            // use the UIManager border color.
            final boolean isTable = pane != null
                    && (pane.getViewport().getView() instanceof JTable);

            // A focus flag on the scroll bar replaces the chosen color with the focus color,
            // whether or not the view is a table.
            final boolean buttonHasFocus = ClientProperties
                    .getBoolean((JComponent) getParent(),
                            BORDER_STRINGS[7]);

            Color color = isTable ? GraphicsUtil
                    .getViewBorderColor(pane) : border;

            // Leaves the border color as the current color, so a helper that never sets a color
            // draws its first lines in it.
            g.setColor(border);

            if (buttonHasFocus) {
                color = NokiaLookAndFeel.getFocusColor();
            }

            final boolean flatViewport = isFlatViewport(pane);

            final Graphics2D g2 = (Graphics2D) g;

            // One mutable rounded rectangle is shared with the helpers, and each one repositions
            // it with setFrame before drawing.
            final RectangularShape rndButton =
                    new RoundRectangle2D.Double(px, py, pw, ph, arcSize,
                            arcSize);

            // The four direction checks are exclusive, so at most one helper runs. A direction
            // outside the four draws no border.
            if (ScrollArrowButton.this.getDirection() == NORTH) {

                paintFocusedBorder(c, g2, pw, ph, rndButton, border,
                        pane, color, buttonHasFocus, flatViewport);

            }

            if (ScrollArrowButton.this.getDirection() == SOUTH) {

                paintScrollBorder(c, g2, pw, ph, rndButton, border,
                        pane, isTable, color, buttonHasFocus, flatViewport);
            }

            // Paint also edges for side scroll buttons.

            if (ScrollArrowButton.this.getDirection() == EAST) {

                paintLeftBorder(g2, pane, pw, ph, rndButton, border,
                        color, flatViewport);

            }

            if (ScrollArrowButton.this.getDirection() == WEST) {

                paintRightBorder(g2, pane, pw, ph, rndButton, border,
                        color, flatViewport);

            }

            g.translate(-px, -py);
            g.setColor(curColor);
            GraphicsUtil.restoreRenderingState(g, oldValues);

        }

        private void paintFocusedBorder(final Component c,
                final Graphics2D g2,
                final int pw,
                final int ph,
                final RectangularShape rndButton,
                final Color border,
                final JScrollPane pane,
                final Color color,
                final boolean buttonHasFocus,
                final boolean flatViewport) {

            g2.setColor(border);

            // Focus takes precedence over the corner check and returns before the final color
            // change. Otherwise a displayed corner draws a frame edge and no corner draws the
            // plain border.
            if (buttonHasFocus) {

                paintTableBorder(g2, pane, pw, ph, color);
                return;

            } else if (hasCornerSpace(pane)) {

                paintFrameEdge(g2, pw, ph, rndButton);

            } else {

                paintPlainBorder(c, g2, pw, ph, rndButton,
                        flatViewport);

            }

            g2.setColor(color);

        }

        private void paintTableBorder(final Graphics2D g2,
                final JScrollPane pane,
                final int pw,
                final int ph,
                final Color color) {

            // The left edge uses the color the caller set, which is the border color, before
            // switching to the given color.
            g2.drawLine(0, 0, 0, ph - 1);

            g2.setColor(color);

            // With the pane flag set, a rounded outline starting one pixel left of the button
            // hides its left side. Otherwise, at 17x17, straight lines run down x = 16 and across
            // y = 0.
            if (ClientProperties.getBoolean(
                    pane, BORDER_STRINGS[1])) {

                g2.draw(GraphicsUtil.createRoundedShape(ScrollArrowButton.this, -1, 0, pw + 1,
                        ph + 1, arcSize,
                        SOUTH, WEST));

            } else {

                g2.drawLine(pw - 1, 0, pw - 1, ph - 1);
                g2.drawLine(0, 0, pw - 1, 0);
            }
        }

        private void paintFrameEdge(final Graphics2D g2,
                final int pw,
                final int ph,
                final RectangularShape rndButton) {

            // The left edge lands at -1000, the top at -1000 and the bottom at 1000 + ph. The
            // right edge lands at -1000 + (pw - 1 + 1000) = pw - 1, so for pw = 17 only a vertical
            // line at x = 16 shows.
            rndButton.setFrame(-ArrowBorder.outsetLimit,
                    -ArrowBorder.outsetLimit, pw - 1
                            + ArrowBorder.outsetLimit, 2
                            * ArrowBorder.outsetLimit
                            + ph);

            final Color tmpColor = g2.getColor();

            // The right edge and the left line both use this UIManager color. The caller's color
            // is restored afterwards.
            g2.setColor(UIManager
                    .getColor(BORDER_STRINGS[0]));
            g2.draw(rndButton);

            // Draw left border.
            g2.drawLine(0, 0, 0, ph - 1);

            g2.setColor(tmpColor);

        }

        private void paintPlainBorder(final Component c,
                final Graphics2D g2,
                final int pw,
                final int ph,
                final RectangularShape rndButton,
                final boolean flatViewport) {

            // A flat viewport pushes the bottom of the rectangle 1000 pixels down. That leaves the
            // left, right and top edges with rounded top corners.
            if (flatViewport) {
                rndButton.setFrame(0, 0, pw - 1, ph
                        + ArrowBorder.outsetLimit);
                g2.draw(rndButton);
                return;
            }

            // The shape is one pixel taller than the button so that its lower edge falls just
            // outside. After the gradient outline, a left line from y = 1 is drawn with whatever
            // color the outline left set.
            final Shape shape =
                    GraphicsUtil.createRoundedShape(
                            (JComponent) c,
                            0,
                            0,
                            ScrollArrowButton.this
                                    .getWidth(),
                            ScrollArrowButton.this
                                    .getHeight() + 1,
                            arcSize, WEST,
                            SOUTH);

            ComponentPainter.drawGradientOutline(
                    (JComponent) c, g2,
                    BORDER_STRINGS[2], shape);

            g2.drawLine(0, 1, 0, ph - 1);

        }

        private void paintScrollBorder(final Component c,
                final Graphics2D g2,
                final int pw,
                final int ph,
                final RectangularShape rndButton,
                final Color border,
                final JScrollPane pane,
                final boolean isTable,
                final Color color,
                final boolean buttonHasFocus,
                final boolean flatViewport) {

            // Only index 1 of this UIManager color array is read, so the entry must be a Color[]
            // with at least two elements or the cast or index fails.
            final Color[] colors = (Color[]) UIManager
                    .get(BORDER_STRINGS[4]);

            // The default outline starts one pixel above the button and is one pixel taller, so
            // its top edge is hidden and its bottom corners are rounded.
            Shape shape =

            //Bottom border.
            GraphicsUtil.createRoundedShape((JComponent) c, 0, -1,
                    ScrollArrowButton.this.getWidth(),
                    ScrollArrowButton.this.getHeight()
                            + 1, arcSize, WEST,
                    NORTH);

            // A visible sibling switches to a square outline that also starts at y = -1. Its
            // bottom edge sits at getHeight() - 1, with no rounding.
            if (hasVisibleSibling(pane)) {
                // Modify down border to match sibling.
                shape =
                        new Rectangle2D.Double(0, -1,
                                ScrollArrowButton.this.getWidth()
                                        - 1,
                                ScrollArrowButton.this.getHeight());

            }

            // Priority runs flat viewport, then table, then focus, then the default gradient
            // outline. Only the first matching case draws.
            if (flatViewport) {
                // Draw rectangle with the top side outset.
                rndButton.setFrame(0, -ArrowBorder.outsetLimit,
                        pw - 1, ph
                                + ArrowBorder.outsetLimit - 1);
                g2.setColor(color);
                g2.draw(rndButton);

            } else if (isTable) {

                g2.setColor(GraphicsUtil.getViewBorderColor(pane));
                g2.draw(shape);

            } else if (buttonHasFocus) {

                g2.setColor(NokiaLookAndFeel.getFocusColor());

                // With this pane flag, a rectangle at (-1,-1) sized pw x ph puts its left and top
                // edges out of view, leaving only the right edge at pw - 1 and the bottom at ph -
                // 1.
                if (ClientProperties.getBoolean(
                        pane, BORDER_STRINGS[3])) {

                    shape = new Rectangle2D.Double(-1, -1, pw, ph);

                }

                g2.draw(shape);

            } else {
                // The gradient runs from a UIManager color to the second entry of the color array.
                ComponentPainter.drawColorGradientOutline(
                        (JComponent) c, g2,
                        new Color[] { UIManager
                                .getColor(BORDER_STRINGS[5]),
                                colors[1] }, shape);
            }

            g2.setColor(border);

            // Non-flat buttons get a left line in the border color that stops at ph - 2, so for ph
            // = 17 it spans y = 0 to 15 and stays clear of the bottom edge.
            if (!flatViewport) {
                g2.drawLine(0, 0, 0, ph - 2);
            }

        }

        private void paintLeftBorder(final Graphics2D g2,
                final JScrollPane pane,
                final int pw,
                final int ph,
                final RectangularShape rndButton,
                final Color border,
                final Color color,
                final boolean flatViewport) {

            g2.setColor(color);

            // A sibling gives a rectangle starting at x = -1, which hides its left edge and shows
            // the top, right and bottom.
            if (hasVisibleSibling(pane)) {
                g2.drawRect(-1, 0, ScrollArrowButton.this
                        .getWidth(), ScrollArrowButton.this
                        .getHeight() - 1);
            } else {

                final int outSet =
                        flatViewport ? 0 : ArrowBorder.outsetLimit;

                // The left edge goes 1000 pixels out and the right edge lands at pw - 1. When
                // flat, the top sits at 0, giving rounded right-hand corners top and bottom.
                // Otherwise the top is pushed up as well, and a separate top line from x = 0 to pw
                // - 2 is drawn in the border color.
                rndButton.setFrame(-ArrowBorder.outsetLimit,
                        -outSet, pw - 1
                                + ArrowBorder.outsetLimit, ph
                                + outSet - 1);
                g2.draw(rndButton);

                if (!flatViewport) {
                    // Draw also top line
                    g2.setColor(border);
                    g2.drawLine(0, 0, pw - 2, 0);

                }
            }

        }

        private void paintRightBorder(final Graphics2D g2,
                final JScrollPane pane,
                final int pw,
                final int ph,
                final RectangularShape rndButton,
                final Color border,
                final Color color,
                final boolean flatViewport) {

            g2.setColor(color);

            // drawRect covers width + 1 pixels, so with a width of getWidth() the right edge lands
            // one pixel past the button. Only the left, top and bottom edges show.
            if (hasVisibleSibling(pane)) {
                g2.drawRect(0, 0, ScrollArrowButton.this
                        .getWidth(), ScrollArrowButton.this
                        .getHeight() - 1);
            } else {

                final int outSet =
                        flatViewport ? 0 : ArrowBorder.outsetLimit;

                // Mirrors paintLeftBorder: the right edge goes 1000 pixels out, leaving the left
                // edge at x = 0. The non-flat top line runs from x = 1 to pw - 1 instead.
                rndButton.setFrame(0, -outSet, pw
                        + ArrowBorder.outsetLimit, ph
                        + outSet - 1);
                g2.draw(rndButton);

                if (!flatViewport) {
                    // Draw also top line
                    g2.setColor(border);
                    g2.drawLine(1, 0, pw - 1, 0);

                }

            }

        }

    }

    /**
     * The one-argument getBorderInsets passes this shared Insets object to the two-argument
     * overload to fill in.
     */
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);

}
