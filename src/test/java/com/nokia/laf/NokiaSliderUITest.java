/*
 * Checks the slider delegate. Painting an ordinary slider throws NullPointerException. A slider
 * carrying the browser client property gets no inherited key bindings and no focus traversal keys.
 */
package com.nokia.laf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.SliderUI;

import org.junit.Test;

import com.nokia.widgets.util.WidgetUtils;

public class NokiaSliderUITest {

    // Hidden strings: the track images are read from UIManager under "" (README).
    @Test(expected = NullPointerException.class)
    public void paintingStopsAtTheBlankTrackImageKey() {
        JSlider s = new JSlider();
        s.setUI((SliderUI) NokiaSliderUI.createUI(s));
        Paint.paint(s);
    }

    @Test
    public void browserSliderTakesNoKeysNorFocusTraversal() {
        JSlider s = new JSlider();
        // The marker is set before setUI, so install already sees it.
        s.putClientProperty(WidgetUtils.BROWSER_SLIDER, Boolean.TRUE);
        s.setUI((SliderUI) NokiaSliderUI.createUI(s));
        // A null parent on the focused input map means the delegate's shared default bindings were
        // not linked in.
        assertNull(s.getInputMap(JComponent.WHEN_FOCUSED).getParent());
        // With traversal keys disabled, Tab reaches the slider instead of moving focus away.
        assertFalse(s.getFocusTraversalKeysEnabled());
    }
}
