/*
 * The background type lives in a client property rather than a field, and both setters repaint
 * only when the value actually changes. paintComponent lets JPanel paint the background first and
 * then draws the edge line on top, so the fill does not cover it.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base panel of the widgets. It carries a panel background type and can draw a line along its upper
 * edge. Its static counters are opaque guards that stay 0.
 */
public class WidgetCounter extends JPanel {

    public static int count;
    public static int updateCount;
    public static int globalCounter;
    public static int flag;
    public static int enabledFlag;

    /** Client-property key under which the panel keeps its background type. */
    private static final String PANEL_TYPE_KEY = "WidgetCounter.panelType";

    private boolean visibleUpperEdge;

    public WidgetCounter() {
        super();
    }

    public WidgetCounter(LayoutManager layout) {
        super(layout);
    }

    /**
     * Sets the background type of the panel, one of the {@link BackgroundTypes} values.
     */
    public void setPanelType(Object type) {
        Object old = getClientProperty(PANEL_TYPE_KEY);
        putClientProperty(PANEL_TYPE_KEY, type);
        // The test is null-aware. Null to null does not repaint, null to a value does, and
        // otherwise equals decides, so setting the same type twice causes no repaint.
        if (old == null ? type != null : !old.equals(type)) {
            repaint();
        }
    }

    /**
     * Sets whether a separator line is drawn along the upper edge of the panel.
     */
    public void setVisibleUpperEdge(boolean visible) {
        if (visibleUpperEdge != visible) {
            visibleUpperEdge = visible;
            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (visibleUpperEdge) {
            // When the defaults hold no Separator.foreground, a darker shade of the panel's own
            // background is used.
            Color line = UIManager.getColor("Separator.foreground");
            g.setColor(line != null ? line : getBackground().darker());
            // The line covers the panel's top pixel row, from x 0 to width - 1.
            g.drawLine(0, 0, getWidth() - 1, 0);
        }
    }
}
