package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.plaf.ProgressBarUI;

import org.junit.Test;

public class NokiaProgressBarUITest {

    @Test
    public void percentageCountsFromTheMinimum() throws Exception {
        JProgressBar bar = new JProgressBar(50, 150);
        NokiaProgressBarUI ui = (NokiaProgressBarUI) NokiaProgressBarUI.createUI(bar);
        bar.setUI(ui);
        bar.setValue(100);
        Field value = NokiaProgressBarUI.class.getDeclaredField("value");
        value.setAccessible(true);
        assertEquals(50, value.getInt(ui));
    }

    @Test
    public void paintsDeterminateAndIndeterminateThenStopsAtTheBlankFontKey() {
        JProgressBar bar = new JProgressBar();
        bar.setUI((ProgressBarUI) NokiaProgressBarUI.createUI(bar));
        bar.setValue(40);
        bar.setSize(100, 20);
        // set before the delegate is installed: its listener ignores a later change (README)
        JProgressBar busy = new JProgressBar();
        busy.setValue(40);
        busy.setIndeterminate(true);
        busy.setUI((ProgressBarUI) NokiaProgressBarUI.createUI(busy));
        busy.setSize(100, 20);
        // the colours are installed from UIManager under "": the bars take their parent's
        JPanel panel = new JPanel();
        panel.add(bar);
        panel.add(busy);
        BufferedImage determinate = Paint.paint(bar);
        assertTrue(Paint.painted(determinate));
        assertFalse(Arrays.equals(determinate.getRGB(0, 0, 100, 20, null, 0, 100),
                Paint.paint(busy).getRGB(0, 0, 100, 20, null, 0, 100)));
        // in its parent's font the progress string shows on the bar
        bar.setStringPainted(true);
        bar.setString("WWW");
        assertFalse(Arrays.equals(determinate.getRGB(0, 0, 100, 20, null, 0, 100),
                Paint.paint(bar).getRGB(0, 0, 100, 20, null, 0, 100)));
        panel.remove(bar);
        try {
            Paint.paint(bar);
            fail();
        } catch (NullPointerException e) {
            // the font is installed from UIManager under "" and no parent gives one (README)
        }
    }
}
