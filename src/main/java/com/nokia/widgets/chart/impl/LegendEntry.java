/*
 * A label showing a series' title, with a 16 by 10 pixel icon drawn by the series' renderer. A
 * click toggles the series' visibility only while editing is enabled, then refreshes the entry's
 * look and asks the chart to repaint its plot. dispose detaches the click handler and drops the
 * icon.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A series in the legend: its legend image and title. While editing is
 * enabled, a click shows or hides the series.
 */
class LegendEntry extends JLabel
{
    private static final Dimension IMAGE_SIZE = new Dimension(16, 10);

    private final ChartPanel2 owner;
    private final ChartSeries series;
    private boolean editing;

    /**
     * Kept in a field so that dispose can remove this same listener instance.
     */
    private final MouseListener toggle = new MouseAdapter()
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            if (editing)
            {
                // Visibility changes before updateAppearance, so the grey text reflects the new
                // state.
                series.setVisible(!series.isVisible());
                updateAppearance();
                owner.repaintPlot();
            }
        }
    };

    LegendEntry(ChartPanel2 owner, ChartSeries series)
    {
        super(series.getTitle());
        this.owner = owner;
        this.series = series;
        addMouseListener(toggle);
        updateAppearance();
    }

    void setEditingEnabled(boolean editing)
    {
        this.editing = editing;
        // A null cursor makes the label use its parent's cursor again.
        setCursor(editing ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }

    /**
     * Takes the chart's font and the series' image; a hidden series is grey.
     */
    void updateAppearance()
    {
        setFont(owner.getFont());
        setForeground(series.isVisible() ? owner.getForeground() : Color.GRAY);
        // Builds a new legend image on every call, so changes to the renderer or the data show
        // after the next update.
        setIcon(new ImageIcon(series.getAxis().createLegendImage(series.getData(), IMAGE_SIZE)));
    }

    /**
     * Lets go of the series.
     */
    void dispose()
    {
        removeMouseListener(toggle);
        setIcon(null);
    }
}
