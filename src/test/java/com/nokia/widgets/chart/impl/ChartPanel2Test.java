package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ChartPanel2Test {

    // blank property keys leave one value, Boolean.FALSE, which buildLayout casts to Color
    @Test(expected = ClassCastException.class)
    public void constructionStopsAtTheBlankPropertyKeys() {
        AxisModel x = new AxisModel(2, "x", Arrays.asList(0, 10));
        AxisModel y = new AxisModel(0, "y", Arrays.asList(0.0, 1.0));
        new ChartPanel2("Chart", x, y, null);
    }
}
