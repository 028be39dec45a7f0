/*
 * Supplies the Metal theme's six colours and its fonts, all read from Palette when the class
 * loads, plus static accessors that forward to Palette. Metal derives most control, border and
 * selection colours from the primary and secondary getters, so changing one of those fields shifts
 * many components at once. A theme only takes effect once it is set as Metal's current theme.
 */
package com.nokia.laf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme that the look and feel installs: its primary and secondary
 * colours and its fonts come from the {@link Palette}.
 */
public class DefaultColors extends DefaultMetalTheme {

    /**
     * These are public aliases: frameHighlight is the same object as highlight, and frameShadow is
     * Palette's inactive colour.
     */
    public static final Color highlight = Palette.highlight;
    public static final Color frameHighlight = Palette.highlight;
    public static final Color frameShadow = Palette.inactive;
    public static final Color shadowColor = Palette.shadowColor;

    private static final ColorUIResource primary1 = Palette.accent;
    /**
     * getRolloverColor is declared to return a plain Color, so its result is wrapped to fit the
     * ColorUIResource return type of getPrimary2.
     */
    private static final ColorUIResource primary2 = new ColorUIResource(Palette.getRolloverColor());
    private static final ColorUIResource primary3 = Palette.selection;
    private static final ColorUIResource secondary1 = Palette.border;
    private static final ColorUIResource secondary2 = Palette.lineColor;
    private static final ColorUIResource secondary3 = Palette.background;

    public static Color getBorderColor() {
        return Palette.getBorderColor();
    }

    public static Color getInactiveColor() {
        return Palette.inactiveColor;
    }

    public static Color getRolloverColor() {
        return Palette.getRolloverColor();
    }

    /**
     * Returns the simple class name, for example "DefaultColors", or a subclass's own name when
     * the theme is subclassed.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    protected ColorUIResource getSecondary3() {
        return secondary3;
    }

    /**
     * The control, system, user and menu fonts all share Palette's 13-point default font; only
     * window titles and sub text use other fonts.
     */
    public FontUIResource getControlTextFont() {
        return Palette.defaultFont;
    }

    public FontUIResource getSystemTextFont() {
        return Palette.defaultFont;
    }

    public FontUIResource getUserTextFont() {
        return Palette.defaultFont;
    }

    public FontUIResource getMenuTextFont() {
        return Palette.defaultFont;
    }

    public FontUIResource getWindowTitleFont() {
        return Palette.titleFont;
    }

    public FontUIResource getSubTextFont() {
        return Palette.smallFont;
    }
}
