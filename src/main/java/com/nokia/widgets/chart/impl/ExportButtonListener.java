/*
 * Action listener that calls exportCsvDialog on the chart given at construction for every action
 * event; the event itself is not read.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the dialog exporting the chart's data as CSV.
 */
class ExportButtonListener implements ActionListener
{
    private final ChartPanel2 chart;

    ExportButtonListener(ChartPanel2 chart)
    {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        chart.exportCsvDialog();
    }
}
