/*
 * Base border that holds a single Insets value set by its constructors, reports it to Swing, and
 * is never opaque, so the component's background shows through around the border.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Utility superclass for borders.
 *
 */
public abstract class InsetBorder
    extends AbstractBorder
    implements UIResource
{
    protected InsetBorder() {
        this(new Insets(2, 2, 2, 2));
    }

    protected InsetBorder(int value) {
        this(new Insets(value, value, value, value));
    }

    protected InsetBorder(Insets insets) {
        this.insets = insets;
    }

    protected InsetBorder(int top, int left, int bottom, int right) {
        this.insets = new Insets(top, left, bottom, right);
    }

    /**
     * Returns the held object itself rather than a copy; the two-argument form below copies the
     * fields into the caller's object instead.
     */
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = this.insets.top;
        insets.left = this.insets.left;
        insets.bottom = this.insets.bottom;
        insets.right = this.insets.right;
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    protected Insets insets;
    /**
     * Static and shared by every border; subclasses read it when they paint to turn on extra
     * drawing.
     */
    public static boolean debugFlag;
    public static boolean breakFlag;
}
