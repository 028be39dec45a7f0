/*
 * Checks that a vertical ChartLabel uses ChartUI, reports a tall, narrow preferred size and
 * actually paints its text.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ChartLabelTest {

    @Test
    public void drawsItsTextTurnedAQuarterRound() {
        ChartLabel label = new ChartLabel("Temperature (C)", true, null);
        assertTrue(label.getUI() instanceof ChartUI);
        label.setForeground(Color.BLACK);
        Dimension size = label.getPreferredSize();
        // A height more than three times the width shows that the text is laid out turned a
        // quarter round.
        assertTrue(size.height > 3 * size.width);
        label.setSize(size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        label.paint(g);
        g.dispose();
        int inked = 0;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A pixel counts as inked when its alpha byte is non-zero.
                inked += (image.getRGB(x, y) >>> 24) != 0 ? 1 : 0;
            }
        }
        assertTrue(inked > 20);
    }
}
