/*
 * Checks how AxisFactory builds AxisModel domains for each kind of value, and how an AxisModel
 * notifies ChartView listeners. Each factory method takes a direction, a title and raw values. The
 * first test reads back the resulting order of values. The second records onAxisChanged calls
 * through a dynamic proxy while bands and lines are added.
 */
package com.nokia.widgets.chart;

import static org.junit.Assert.*;

import com.nokia.widgets.chart.impl.AxisModel;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class AxisFactoryTest {

    @Test
    public void ordersTheDomainByTheKindOfAxis() {
        // On a double axis the two marker constants drop out, duplicates merge and the rest sort
        // numerically. So 3.0, marker, 1.5f, 3.0, marker, 2.0 becomes 1.5f, 2.0, 3.0, with the
        // Float kept as given.
        AxisModel x = (AxisModel) AxisFactory.createDoubleAxis(2, "x", Arrays.asList(3.0, ChartConstants.IGNORED_VALUE, 1.5f, 3.0, ChartConstants.UNDEFINED_VALUE, 2.0));
        assertEquals(2, x.getDirection());
        assertEquals("x", x.getTitle());
        assertEquals(Arrays.asList(1.5f, 2.0, 3.0), x.getValues());
        Date early = new Date(1000), late = new Date(2000);
        assertEquals(Arrays.asList(early, late),
                ((AxisModel) AxisFactory.createDateAxis(0, "t", Arrays.asList(late, early))).getValues());
        assertEquals(Arrays.asList(2L, 10L),
                ((AxisModel) AxisFactory.createLongAxis(0, "n", Arrays.asList(10L, 2L))).getValues());
        // A default axis keeps first-seen order and drops the repeated b, so b, a, b becomes b, a.
        assertEquals(Arrays.asList("b", "a"),
                ((AxisModel) AxisFactory.createDefaultAxis(1, "c", Arrays.asList("b", "a", "b"))).getValues());
    }

    @Test
    public void axisTellsItsListenersOfNewBandsAndLines() {
        List<Object> changed = new ArrayList<Object>();
        ChartView listener = (ChartView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChartView.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onAxisChanged")) {
                        changed.add(args[0]);
                    }
                    return m.getName().equals("equals") ? proxy == args[0] : null;
                });
        AxisModel axis = new AxisModel(2, "x", Arrays.asList(1, 10));
        axis.addListener(listener);
        axis.addBand(new Object[] {2, 4}, Color.PINK);
        axis.addLine(5, 5, Color.RED);
        axis.removeListener(listener);
        axis.addLine(6, 6, Color.RED);
        // Two changes are recorded, one for the band and one for the first line. The second line
        // comes after removeListener, so it is not reported, though it is still stored.
        assertEquals(Arrays.asList(axis, axis), changed);
        assertEquals(Color.PINK, axis.getBands().get(0).getColor());
        assertArrayEquals(new Object[] {2, 4}, axis.getBands().get(0).getRange());
        assertEquals(2, axis.getLines().size());
    }
}
