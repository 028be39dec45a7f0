/*
 * A JPanel with the given layout that registers the owning chart as its mouse listener, so clicks
 * on the legend reach the chart.
 */
package com.nokia.widgets.chart.impl;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel holding the legend entries of a chart.
 */
class LegendPanel extends JPanel
{
    LegendPanel(ChartPanel2 owner, LayoutManager layout)
    {
        super(layout);
        // a right click on the legend opens the chart's menu as on the plot
        addMouseListener(owner);
    }
}
