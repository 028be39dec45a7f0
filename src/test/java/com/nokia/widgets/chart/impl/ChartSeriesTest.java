/*
 * Checks that ChartSeries builds a DataSeries from key/value pairs and rejects mismatched lengths.
 * It also checks that wrapping an existing DataSeries leaves that series' values, icon, threshold
 * and order as they were. A second wrapper of the same series must fire no change events, while a
 * visibility change fires exactly one.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import com.nokia.widgets.chart.data.DataListener;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.renderers.ScatterRenderer;

import java.awt.Color;
import java.util.Arrays;
import javax.swing.ImageIcon;
import org.junit.Test;

public class ChartSeriesTest {

    @Test
    public void buildsItsDataSeriesFromPairs() {
        // toPairs zips the two lists position by position into three key/value pairs, so the
        // series built below must report three points.
        Object[][] pairs = ChartSeries.toPairs(Arrays.asList(1, 2, 3), Arrays.asList(5.0, 7.0, 6.0));
        Object[] reference = {4.0, 4.0, 8.0};
        ChartSeries s = new ChartSeries(pairs, true, new ScatterRenderer(), Color.RED, "s",
                reference, Color.YELLOW, "label", "tag");
        assertEquals(3, s.getData().getPointCount());
        assertArrayEquals(pairs, s.getPairs());
        // assertSame requires the reference array to be kept as the same object, not a copy.
        assertSame(reference, s.getData().getThreshold());
        assertEquals(Color.RED, s.getData().getColor());
        assertEquals("label", s.getData().getLabel());
        try {
            // Two reference values for three pairs must raise IllegalArgumentException; fail is
            // reached only if the constructor accepts them.
            new ChartSeries(pairs, true, new ScatterRenderer(), Color.RED, "s", new Object[2], Color.YELLOW, "label", "tag");
            fail("a reference array must have one value per point");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // One key against two values must be rejected in the same way.
            ChartSeries.toPairs(new Object[1], new Object[2]);
            fail("keys and values of different lengths");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void wrapsADataSeriesWithoutDoublingOrLooping() {
        // a scatter series may hold one x twice
        DataSeries d = DataSeries.create("d", null, Arrays.asList(1, 1, 2), Arrays.asList(3.0, 5.0, 4.0));
        ImageIcon icon = new ImageIcon();
        d.setIcon(icon);
        d.setValue(4.5);
        d.setOrder(2);
        DataSet set = new DataSet(new DataSeries[] {d});
        // A one-element array lets the anonymous listener raise a count that the test can read,
        // since captured locals must be effectively final.
        int[] changes = new int[1];
        set.addListener(new DataListener() {
            public void onEntryAdded(DataSet s, DataSeries e) { }
            public void onEntryRemoved(DataSet s, DataSeries e) { }
            public void onEntryChanged(DataSet s, DataSeries e) { changes[0]++; }
        });
        ScatterRenderer renderer = new ScatterRenderer();
        ChartSeries cs = new ChartSeries(d, true, renderer);
        assertSame(renderer, cs.getAxis());
        assertSame(icon, cs.getIcon());
        assertSame(icon, d.getIcon());
        // Both y values for the repeated x of 1 must survive in their original order.
        assertEquals(Arrays.asList(3.0, 5.0, 4.0), d.getYValues());
        assertEquals(4.5, d.getThreshold());
        assertEquals(2, d.getOrder());
        // The 4.5 set on d must show as both d's threshold and the wrapper's value.
        assertEquals(4.5, cs.getValue());
        assertNotNull(d.getPrimaryColor());
        // Events fired while the first wrapper is built are not fixed by the test; later counts
        // are compared with this baseline.
        int afterFirst = changes[0];
        new ChartSeries(d, true, renderer);
        assertEquals(afterFirst, changes[0]);
        cs.setVisible(false);
        assertEquals(afterFirst + 1, changes[0]);
    }
}
