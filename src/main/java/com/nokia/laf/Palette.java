/*
 * Holds the look and feel's constants: colours as ColorUIResource, fonts as FontUIResource and two
 * corner radii, with accessor methods over them. Many names are aliases, since several public
 * fields point to the same object and many getters return the same value, so changing one field's
 * colour changes every alias that shares it. The per-component methods pick the radius by whether
 * ComponentUtil reports the component as compact, and derive arcs, padding and arrow sizes from
 * it.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import com.nokia.widgets.util.ComponentUtil;

/**
 * The colours, fonts and corner sizes of the look and feel. The values are
 * UIResources, so they are replaced when another look and feel is installed.
 */
public final class Palette {

    public static final ColorUIResource accent = new ColorUIResource(18, 65, 145);
    /**
     * Aliases share one object with the field they copy: accentColor is accent, text is
     * fieldBackground, borderColor is border, and inactiveColor is inactive.
     */
    public static final ColorUIResource accentColor = accent;
    public static final ColorUIResource background = new ColorUIResource(240, 240, 240);
    public static final ColorUIResource panelBackground = new ColorUIResource(248, 248, 248);
    public static final ColorUIResource headerBackground = new ColorUIResource(232, 232, 236);
    public static final ColorUIResource fieldBackground = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource foreground = new ColorUIResource(34, 34, 34);
    public static final ColorUIResource tabForeground = new ColorUIResource(51, 51, 51);
    public static final ColorUIResource infoForeground = new ColorUIResource(0, 0, 0);
    public static final ColorUIResource selectedForeground = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource disabledForeground = new ColorUIResource(150, 150, 150);
    public static final ColorUIResource text = fieldBackground;
    public static final ColorUIResource control = new ColorUIResource(236, 236, 236);
    public static final ColorUIResource selection = new ColorUIResource(198, 216, 252);
    public static final ColorUIResource border = new ColorUIResource(170, 170, 170);
    public static final ColorUIResource borderColor = border;
    public static final ColorUIResource inactive = new ColorUIResource(190, 190, 196);
    public static final ColorUIResource inactiveColor = inactive;
    public static final ColorUIResource highlight = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource shadowColor = new ColorUIResource(64, 64, 64);
    public static final ColorUIResource lineColor = new ColorUIResource(208, 208, 208);
    public static final ColorUIResource gridColor = new ColorUIResource(226, 226, 226);
    public static final ColorUIResource markColor = new ColorUIResource(0, 90, 255);
    public static final ColorUIResource linkColor = new ColorUIResource(0, 90, 200);
    public static final ColorUIResource errorColor = new ColorUIResource(212, 32, 32);
    public static final ColorUIResource warningColor = new ColorUIResource(240, 160, 0);

    /**
     * These private colours are reached only through accessors: rollover through getRolloverColor
     * and getHoverColor, disabledBackground through getDisabledColor, disabledBorder through
     * disabledBorderColor, and shade through shadeColor.
     */
    private static final ColorUIResource rollover = new ColorUIResource(86, 132, 214);
    private static final ColorUIResource disabledBackground = new ColorUIResource(230, 230, 230);
    private static final ColorUIResource disabledBorder = new ColorUIResource(200, 200, 200);
    private static final ColorUIResource shade = new ColorUIResource(0, 0, 0);

    public static final FontUIResource baseFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 13);
    public static final FontUIResource defaultFont = baseFont;
    /**
     * deriveFont keeps baseFont's Dialog family and plain style and changes only the size, to 11
     * or 16 points; boldFont keeps 13 points and changes only the style.
     */
    public static final FontUIResource smallFont = new FontUIResource(baseFont.deriveFont(11.0F));
    public static final FontUIResource largeFont = new FontUIResource(baseFont.deriveFont(16.0F));
    public static final FontUIResource boldFont = new FontUIResource(baseFont.deriveFont(Font.BOLD));
    /**
     * Has the same family, style and size as boldFont, but is built as a separate object.
     */
    public static final FontUIResource titleFont = new FontUIResource(Font.DIALOG, Font.BOLD, 13);

    /**
     * A radius of 8 gives an arc of 16; compact components use 4, which gives an arc of 8.
     */
    private static final int CORNER_RADIUS = 8;
    private static final int COMPACT_CORNER_RADIUS = 4;

    private Palette() {
    }

    /**
     * Both themeColor and getHighlightColor return accent.
     */
    public static Color themeColor() {
        return accent;
    }

    public static Color foreground() {
        return foreground;
    }

    public static Color controlText() {
        return foreground;
    }

    public static Color controlColor() {
        return control;
    }

    public static Color selectionColor() {
        return selection;
    }

    public static Color lightColor() {
        return highlight;
    }

    public static Color shadow() {
        return shadowColor;
    }

    public static Color darkShadow() {
        // Returns a new Color on each call. Color.darker scales each channel by 0.7 and truncates,
        // so 64 becomes 44.
        return shadowColor.darker();
    }

    public static Color shadeColor() {
        return shade;
    }

    public static Color borderColor() {
        return borderColor;
    }

    public static Color disabledBorderColor() {
        return disabledBorder;
    }

    /** Top-to-bottom stops of a raised button face. */
    public static Color[] buttonGradient() {
        // Builds a new array and new stop colours on every call, so a caller may change the array
        // without affecting other callers.
        return new Color[] { highlight, new ColorUIResource(242, 242, 242),
                new ColorUIResource(228, 228, 228), new ColorUIResource(216, 216, 216) };
    }

    /** Top-to-bottom stops of a menu bar or open menu. */
    public static Color[] menuGradient() {
        // Also builds a new array on each call.
        return new Color[] { panelBackground, background, control };
    }

    /** The theme colours a component follows: background, foreground, selection and accent. */
    public static Color[] defaultPalette() {
        return new Color[] { background, foreground, selection, accent };
    }

    public static Color getBorderColor() {
        return borderColor;
    }

    public static Color getNormalBorderColor() {
        return getBorderColor();
    }

    public static Color getDisabledBorderColor() {
        return disabledBorderColor();
    }

    public static Color getDisabledLineColor() {
        return disabledBorderColor();
    }

    public static Color getRolloverColor() {
        return rollover;
    }

    public static Color getHoverColor() {
        return getRolloverColor();
    }

    public static Color getRolloverForeground() {
        return foreground;
    }

    public static Color getTextColor() {
        return foreground;
    }

    public static ColorUIResource getControlTextColor() {
        return foreground;
    }

    public static Color getTextShadowColor() {
        return highlight;
    }

    public static Color getShadowColor() {
        return shadowColor;
    }

    public static Color getSeparatorColor() {
        return lineColor;
    }

    public static Color getLineColor() {
        return lineColor;
    }

    public static Color getGridColor() {
        return gridColor;
    }

    public static Color getHighlightColor() {
        return themeColor();
    }

    public static Color getSelectionBackground() {
        return selection;
    }

    public static Color getMenuBackground() {
        return fieldBackground;
    }

    public static Color getDisabledColor() {
        return disabledBackground;
    }

    public static Color getDisabledBackground() {
        return getDisabledColor();
    }

    public static ColorUIResource getActiveFrameColor() {
        return accent;
    }

    public static ColorUIResource getInactiveFrameColor() {
        return inactive;
    }

    public static int getCornerRadius() {
        return CORNER_RADIUS;
    }

    public static int getCompactCornerRadius() {
        return COMPACT_CORNER_RADIUS;
    }

    /** The corner radius for the component: smaller for compact components. */
    public static int getCornerRadius(Component c) {
        // Any Component that is not a JComponent, and any JComponent not reported as compact, gets
        // 8; compact ones get 4.
        return c instanceof JComponent && ComponentUtil.isCompact((JComponent) c)
                ? getCompactCornerRadius() : getCornerRadius();
    }

    public static int getRadius(JComponent c) {
        return getCornerRadius(c);
    }

    public static int getDefaultRadius() {
        return getCornerRadius();
    }

    public static int getCornerSize() {
        return getCornerRadius();
    }

    /** The arc (corner diameter) of rounded shapes. */
    public static int getArc() {
        // The arc is the full corner diameter that drawRoundRect and fillRoundRect expect, so 8
        // doubles to 16.
        return 2 * getCornerRadius();
    }

    public static int getDefaultArc() {
        return getArc();
    }

    public static int getArcSize() {
        return getArc();
    }

    public static int getArc(JScrollPane sp) {
        // Applies the same doubling to one component: 8 for a compact scroll pane, 16 otherwise.
        return 2 * getCornerRadius(sp);
    }

    public static int getArcWidth(JComponent c) {
        return 2 * getCornerRadius(c);
    }

    /** Padding at the ends of a menu item; items inside a popup get the full padding. */
    public static int getCellPadding(JMenuItem item) {
        // A top-level menu sitting in a menu bar gets the compact 4, while items and submenus
        // inside a popup get 8.
        return item instanceof JMenu && ((JMenu) item).isTopLevelMenu() ? getCompactCornerRadius() : getCornerRadius();
    }

    /** The size of a combo box arrow, a quarter of its height but at least 4. */
    public static int getArrowSize(JComboBox comboBox) {
        // Uses the current height, so the result depends on layout. A height of 22 gives 5, a
        // height of 12 gives 3, which is raised to 4, and a box not yet laid out, with height 0,
        // also gets 4.
        return Math.max(4, comboBox.getHeight() / 4);
    }
}
