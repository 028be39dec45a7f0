/*
 * Supplies icons for option panes, table check boxes and input decorations. The status symbols
 * come from IconFactory.statusIcon at 32 px, so they are shared cached instances. The check boxes,
 * diamond, lock, spinner and combo arrows are drawn anew through IconFactory.draw on every call,
 * and the arrows are new ArrowIcon objects each time. adjustForComponent swaps any icon for its
 * disabled form while its component is disabled.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.ImageUtil;

/**
 * The icons of the option pane and of input decorations.
 */
public final class Icons {

    private static final Color BOX = new Color(120, 120, 120);
    private static final Color MARK = new Color(50, 50, 50);

    private Icons() {
    }

    // ---- option pane symbols (32 px)

    public static Icon informationIcon() {
        return IconFactory.statusIcon(IconFactory.INFO, 32);
    }

    public static Icon warningIcon() {
        return IconFactory.statusIcon(IconFactory.WARNING, 32);
    }

    public static Icon errorIcon() {
        return IconFactory.statusIcon(IconFactory.ERROR, 32);
    }

    public static Icon questionIcon() {
        return IconFactory.statusIcon(IconFactory.QUESTION, 32);
    }

    /** A downward arrow in the component's foreground. */
    public static Icon arrowIcon() {
        // Uses an 8 px box and depth 4. The null colour means the component's foreground is taken
        // at paint time.
        return new ArrowIcon(8, 4, null, SwingConstants.SOUTH);
    }

    // ---- table check marks

    public static Icon getCheckedIcon() {
        return checkBox(true);
    }

    public static Icon getUncheckedIcon() {
        return checkBox(false);
    }

    /**
     * Draws a new image on each call; nothing is cached.
     */
    private static Icon checkBox(final boolean checked) {
        return IconFactory.draw(13, 13, g -> {
            // The box is offset by 0.5, so its 1 px outline falls on whole pixels inside the 13 px
            // image.
            RoundRectangle2D box = new RoundRectangle2D.Float(0.5f, 0.5f, 12, 12, 3, 3);
            g.setColor(Color.WHITE);
            g.fill(box);
            g.setColor(BOX);
            g.draw(box);
            if (checked) {
                Path2D mark = new Path2D.Float();
                // The mark has three points: a short stroke down to the right, then a long stroke
                // up to the right.
                mark.moveTo(3, 6.5f);
                mark.lineTo(5.5f, 9.5f);
                mark.lineTo(10, 3.5f);
                g.setColor(MARK);
                g.setStroke(new BasicStroke(1.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(mark);
            }
        });
    }

    // ---- input decorations

    /** A small diamond marking an input whose value must be unique. */
    public static Icon getExclusiveIcon() {
        return IconFactory.draw(9, 9, g -> {
            Path2D diamond = new Path2D.Float();
            // The vertices lie half a pixel inside the 9 px image, so the outline fits.
            diamond.moveTo(4.5f, 0.5f);
            diamond.lineTo(8.5f, 4.5f);
            diamond.lineTo(4.5f, 8.5f);
            diamond.lineTo(0.5f, 4.5f);
            diamond.closePath();
            g.setColor(HighlightColors.dark());
            g.fill(diamond);
            g.setColor(HighlightColors.outline());
            g.draw(diamond);
        });
    }

    /** The arrow of an input that offers a list of choices. */
    public static Icon getChoicesArrowIcon() {
        return new ArrowIcon(7, 4, null, SwingConstants.SOUTH);
    }

    /** A padlock, marking a locked input. */
    public static Icon getLockIcon() {
        return IconFactory.draw(12, 12, g -> {
            g.setColor(BOX);
            g.setStroke(new BasicStroke(1.5f));
            // The shackle is the top half of an ellipse from x 3 to 9. Its legs run down to y 6,
            // overlapping the body, which starts at y 5.5.
            g.draw(new Arc2D.Float(3, 1, 6, 7, 0, 180, Arc2D.OPEN));
            g.drawLine(3, 4, 3, 6);
            g.drawLine(9, 4, 9, 6);
            g.fill(new RoundRectangle2D.Float(1.5f, 5.5f, 9, 6, 2, 2));
        });
    }

    /** Up and down arrows of a spinning input. */
    public static ImageIcon getSpinnerIcon() {
        return IconFactory.draw(9, 12, g -> {
            g.setColor(MARK);
            // Painting with a null component is fine here, because each arrow is given its colour
            // explicitly. The second arrow is shifted 7 px down.
            new ArrowIcon(9, 5, MARK, SwingConstants.NORTH).paintIcon(null, g, 0, 0);
            new ArrowIcon(9, 5, MARK, SwingConstants.SOUTH).paintIcon(null, g, 0, 7);
        });
    }

    /** The down arrow of a drop-down input. */
    public static ImageIcon getComboBoxIcon() {
        // The 9 px arrow box placed at y 3 centres the arrow at y 7.5, spanning 5 to 10 of the 12
        // px height.
        return IconFactory.draw(9, 12, g -> new ArrowIcon(9, 5, MARK, SwingConstants.SOUTH)
                .paintIcon(null, g, 0, 3));
    }

    /** The icon as the component shows it now: greyed while the component is disabled. */
    public static Icon adjustForComponent(JComponent c, Icon icon) {
        // An enabled component, or a missing component or icon, returns the icon unchanged.
        if (icon == null || c == null || c.isEnabled()) {
            return icon;
        }
        // Prefers the look and feel's disabled rendering and falls back to a grey-filtered image
        // when that returns null.
        Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(c, icon);
        return disabled != null ? disabled
                : new ImageIcon(GrayFilter.createDisabledImage(ImageUtil.toImage(c, icon)));
    }
}
