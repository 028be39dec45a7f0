/*
 * Checks two things. Constructing a ChartPanel2 from two axes must end in a ClassCastException. A
 * y axis built from series that contain gap markers must hold only real values.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ChartPanel2Test {

    // blank property keys leave one value, Boolean.FALSE, which buildLayout casts to Color
    @Test(expected = ClassCastException.class)
    public void constructionStopsAtTheBlankPropertyKeys() {
        AxisModel x = new AxisModel(2, "x", Arrays.asList(0, 10));
        AxisModel y = new AxisModel(0, "y", Arrays.asList(0.0, 1.0));
        // The test passes only if this constructor throws ClassCastException.
        new ChartPanel2("Chart", x, y, null);
    }

    // the axes applyAxes makes of gapped series hold finite values only (the plot area needs a ChartPanel2 owner: :816)
    @Test
    public void gapMarkersStayOutOfTheAxes() throws Exception {
        List<Double> x = Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0);
        // Each series has one gap at x 3.0: Load holds UNDEFINED_VALUE there and Temp holds
        // IGNORED_VALUE.
        DataSet set = new DataSet(new DataSeries[] {
            DataSeries.create("Load", null, x, Arrays.asList(2.0, 3.0, ChartConstants.UNDEFINED_VALUE, 4.0, 3.5, 2.5)),
            DataSeries.create("Temp", null, x, Arrays.asList(20.0, 21.0, ChartConstants.IGNORED_VALUE, 21.5, 20.5, 19.0))});
        // set.getYValues gathers the y values of both series, and createDoubleAxis drops the
        // markers and sorts the rest.
        AxisModel y = (AxisModel) AxisFactory.createDoubleAxis(0, "", set.getYValues());
        assertEquals(2.0, y.getValues().get(0));
        // With the markers gone, the lowest value is Load's 2.0 and the highest is Temp's 21.5.
        assertEquals(21.5, y.getValues().get(y.getValues().size() - 1));
    }
}
