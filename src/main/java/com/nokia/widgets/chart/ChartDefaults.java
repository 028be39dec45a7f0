/*
 * Holds the shared default values of the chart properties as constants. Each is typed Object, so a
 * reader must cast it back to the type it was made as: Color, Font, Float, Double, Integer or
 * Boolean. Color, Font and the boxed values are immutable, so one instance can be handed to every
 * chart.
 */
package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * Default values of the chart properties.
 */
public final class ChartDefaults
{
    /** Legend columns when the chart sets none. */
    public static final int DEFAULT_LEGEND_COLUMNS = 1;

    // colours
    public static final Object DEFAULT_PROPERTY_3 = Color.WHITE;
    public static final Object DEFAULT_PROPERTY_5 = new Color(0, 0, 102);
    public static final Object DEFAULT_PROPERTY_6 = Color.DARK_GRAY;
    public static final Object DEFAULT_PROPERTY_8 = Color.LIGHT_GRAY;
    public static final Object DEFAULT_PROPERTY_9 = new Color(230, 230, 250);
    public static final Object DEFAULT_PROPERTY_10 = Color.BLACK;
    /**
     * An alpha of 180 out of 255 makes this white about 71% opaque, so whatever lies behind it
     * shows through.
     */
    public static final Object DEFAULT_PROPERTY_11 = new Color(255, 255, 255, 180);
    public static final Object DEFAULT_PROPERTY_14 = Color.WHITE;
    public static final Object DEFAULT_PROPERTY_16 = Color.GRAY;

    // fonts
    public static final Object DEFAULT_PROPERTY_17 = new Font(Font.DIALOG, Font.BOLD, 14);
    /**
     * Like DEFAULT_PROPERTY_17, these use the logical Dialog family, which Java maps to an
     * installed font on every platform; the sizes run 14 bold, then 12 and 11 plain.
     */
    public static final Object DEFAULT_PROPERTY_18 = new Font(Font.DIALOG, Font.PLAIN, 12);
    public static final Object DEFAULT_PROPERTY_19 = new Font(Font.DIALOG, Font.PLAIN, 11);

    // sizes
    public static final Object DEFAULT_PROPERTY_20 = Float.valueOf(1.5f);
    /**
     * DEFAULT_PROPERTY_20 is a Float, these two are Doubles and the next two are Integers; casting
     * one of them to a different boxed type throws ClassCastException.
     */
    public static final Object DEFAULT_PROPERTY_21 = Double.valueOf(6);
    public static final Object DEFAULT_PROPERTY_22 = Double.valueOf(10);
    /**
     * Built from DEFAULT_LEGEND_COLUMNS, so changing that constant changes this default as well;
     * with 1 it is Integer 1.
     */
    public static final Object DEFAULT_PROPERTY_23 = Integer.valueOf(DEFAULT_LEGEND_COLUMNS);
    public static final Object DEFAULT_PROPERTY_24 = Integer.valueOf(8);

    // switches
    public static final Object DEFAULT_PROPERTY_25 = Boolean.TRUE;
    /**
     * Boolean.TRUE and Boolean.FALSE are single shared instances, so comparing these defaults with
     * == gives the same answer as equals.
     */
    public static final Object DEFAULT_PROPERTY_27 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_29 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_30 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_32 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_34 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_37 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_38 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_40 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_41 = Boolean.TRUE;
    public static final Object DEFAULT_PROPERTY_43 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_44 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_45 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_46 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_48 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_49 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_50 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_52 = Boolean.FALSE;
    public static final Object DEFAULT_PROPERTY_53 = Boolean.FALSE;

    private ChartDefaults()
    {
    }
}
