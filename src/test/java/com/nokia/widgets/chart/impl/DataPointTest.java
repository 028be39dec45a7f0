/*
 * Checks a DataPoint's colours before, during and after hover, and its hit testing against a
 * shape. The border colour comes from GraphicsUtil.deriveBorderColor with factor 0.85, and hover
 * takes the palette's hover colour. Clearing the hover leaves a fully transparent hover colour.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import org.junit.Test;

public class DataPointTest {

    @Test
    public void hoverChangesTheColoursAndClearingRestoresThem() {
        DataPoint slice = new DataPoint(12.5, "cpu", Color.RED, null);
        assertEquals(GraphicsUtil.deriveBorderColor(Color.RED, 0.85), slice.getBorderColor());
        slice.applyHover();
        assertEquals(Palette.getHoverColor(), slice.getHoverColor());
        slice.clearHover();
        assertEquals(Color.RED, slice.getColor());
        assertEquals(0, slice.getHoverColor().getAlpha());
        // This is a 10x10 square from (0,0), so (5,5) lies inside it and (15,5) lies to its right.
        slice.setShape(new Polygon(new int[] {0, 10, 10, 0}, new int[] {0, 0, 10, 10}, 4));
        assertTrue(slice.containsPoint(new Point(5, 5)));
        assertFalse(slice.containsPoint(new Point(15, 5)));
        // A point made without a colour still reports one.
        assertNotNull(new DataPoint(1, "disk", null, null).getColor());
    }
}
