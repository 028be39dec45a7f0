/*
 * Checks which series events a DataSet passes to its DataListener, and which values the series and
 * the set expose afterwards. The listener encodes each event as a sign plus the series name, and
 * on add it also appends the series count. The whole sequence can then be compared as one list.
 */
package com.nokia.widgets.chart.data;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DataSetTest {

    @Test
    public void tellsListenersOfAddedChangedAndRemovedSeries() {
        List<String> events = new ArrayList<String>();
        DataSet set = new DataSet();
        set.addListener(new DataListener() {
            public void onEntryAdded(DataSet s, DataSeries e) { events.add("+" + e.getName() + s.getSeriesCount()); }
            public void onEntryRemoved(DataSet s, DataSeries e) { events.add("-" + e.getName()); }
            public void onEntryChanged(DataSet s, DataSeries e) { events.add("~" + e.getName()); }
        });
        DataSeries a = DataSeries.create("a", null, Arrays.asList(3, 1), Arrays.asList(1.0, 2.0));
        DataSeries b = DataSeries.create("b", null, Arrays.asList(2.5, 3), Arrays.asList(1.0, 2.0));
        set.addSeries(a);
        // Adding the same series a second time raises no second add event.
        set.addSeries(a);
        set.addSeries(b);
        a.setPrimaryColor(Color.RED);
        // Across the two colour calls and the two equal addEntry calls, only two ~a events are
        // reported in total.
        a.setPrimaryColor(Color.RED);
        a.addEntry(new DataEntry(1, 5.0));
        a.addEntry(new DataEntry(1, 5.0));
        set.removeSeries(b);
        // b has already been removed, so this colour change reaches no listener.
        b.setPrimaryColor(Color.RED);
        assertEquals(Arrays.asList("+a1", "+b2", "~a", "~a", "-b"), events);
        assertEquals(Arrays.asList(3, 1), a.getXValues());
        // The entry at x=1 replaces a's existing y value for that key, so the y values become 1.0,
        // 5.0 while the x values stay 3, 1.
        assertEquals(Arrays.asList(1.0, 5.0), a.getYValues());
        set.addSeries(b);
        // The set's x values merge both series' keys, sorted and deduplicated: 3, 1 and 2.5, 3
        // give 1, 2.5, 3.
        assertEquals(Arrays.asList(1, 2.5, 3), set.getXValues());
    }
}
