/*
 * Action listener that calls undoZoom(false) on its chart for every action event, without reading
 * the event.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes the last zoom of a chart.
 */
class UndoButtonListener implements ActionListener
{
    private final ChartPanel2 chart;

    UndoButtonListener(ChartPanel2 chart)
    {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        chart.undoZoom(false);
    }
}
