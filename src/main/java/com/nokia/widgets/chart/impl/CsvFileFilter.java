/*
 * Accepts folders, so the user can move through the file tree, and files whose names end in .csv
 * in any letter case.
 */
package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and CSV files in the chart's export dialog.
 */
class CsvFileFilter extends FileFilter
{
    CsvFileFilter(ChartPanel2 chart)
    {
    }

    @Override
    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
    }

    @Override
    public String getDescription()
    {
        return "*.csv";
    }
}
