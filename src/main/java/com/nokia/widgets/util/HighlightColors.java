package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The colours that mark found text, matches and highlighted values.
 */
public final class HighlightColors {

    private static final Color LIGHT = new Color(255, 241, 204);
    private static final Color MEDIUM = new Color(255, 214, 138);
    private static final Color DARK = new Color(255, 164, 39);
    private static final Color OUTLINE = new Color(224, 128, 20);

    private HighlightColors() {
    }

    public static Color light() {
        return LIGHT;
    }

    public static Color medium() {
        return MEDIUM;
    }

    public static Color dark() {
        return DARK;
    }

    public static Color outline() {
        return OUTLINE;
    }

    /** Background of highlighted text in tables, trees and labels. */
    public static Color getHighlightColor() {
        return medium();
    }

    public static Color getHighlight() {
        return getHighlightColor();
    }

    /** Background of every search match. */
    public static Color getMatchColor() {
        return light();
    }

    /** Background of the current search match. */
    public static Color getCurrentMatchColor() {
        return dark();
    }

    /** Colour of a highlighted chart series that names none of its own. */
    public static Color getDefaultColor() {
        return dark();
    }
}
