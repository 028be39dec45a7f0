package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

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
        assertTrue(Paint.painted(Paint.paint(bar)));
        bar.setIndeterminate(true);
        assertTrue(Paint.painted(Paint.paint(bar)));
        bar.setStringPainted(true);
        try {
            Paint.paint(bar);
            fail();
        } catch (NullPointerException e) {
            // the font is installed from UIManager under "" (README)
        }
    }
}
