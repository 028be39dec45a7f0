/*
 * Drives a ToggleButton through one mouse click and one space-key press on the event dispatch
 * thread. After each input it checks the button's on flag, the UI's sliding state and the thumb's
 * pixel position. The slide helper stops the UI's Swing timer and calls its first action listener
 * directly, so the animation runs synchronously and its tick count can be bounded without waiting
 * on real time.
 */
package com.nokia.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class ToggleButtonTest {

    /** Runs the animation timer's ticks by hand until it stops; returns their number. */
    private static int slide(ToggleSwitchUI ui) {
        Timer timer = ui.getAnimationTimer();
        // The assertion requires a slide to have just started; calling slide while the switch is
        // idle fails here.
        assertTrue(timer.isRunning());
        // Stopping the timer before feeding ticks by hand keeps real timer events from racing the
        // loop; each tick passes a null event to the listener.
        timer.stop();
        ActionListener step = timer.getActionListeners()[0];
        int ticks = 0;
        // Ticks until the UI leaves both sliding states; if it never does, the loop never ends.
        while (ui.getState() == ToggleSwitchUI.STATE_SLIDING_LEFT || ui.getState() == ToggleSwitchUI.STATE_SLIDING_RIGHT) {
            step.actionPerformed(null);
            ticks++;
        }
        return ticks;
    }

    @Test
    public void clickAndSpaceToggleTheSwitchAndSlideTheThumbIn150ms() throws Exception {
        // invokeAndWait runs the whole body on the event dispatch thread, and an assertion failure
        // inside it comes back wrapped in an InvocationTargetException, which the throws clause
        // lets through.
        SwingUtilities.invokeAndWait(() -> {
            ToggleButton b = new ToggleButton();
            ToggleSwitchUI ui = (ToggleSwitchUI) b.getUI();
            // key events reach only a showing component
            JFrame frame = new JFrame();
            // A null layout lets setBounds fix the button at 200 by 30, the same size as the
            // offscreen image painted below.
            frame.setLayout(null);
            frame.add(b);
            b.setBounds(0, 0, 200, 30);
            frame.setSize(300, 100);
            frame.setVisible(true);
            try {
                BufferedImage img = new BufferedImage(200, 30, BufferedImage.TYPE_INT_ARGB);
                // Paints once before any input; the switch is then expected off with its thumb at
                // 2 px.
                ui.update(img.getGraphics(), b);
                assertFalse(b.isOn());
                assertEquals(2, ui.getThumbPosition());

                // Button 1 pressed and released at (10, 10) makes one click, which turns the
                // switch on and starts a rightward slide.
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
                assertTrue(b.isOn());
                assertEquals(ToggleSwitchUI.STATE_SLIDING_RIGHT, ui.getState());
                // 98 px at 10 ms a tick within the 150 ms animation
                assertTrue(slide(ui) <= 16);
                assertEquals(ToggleSwitchUI.STATE_LEFT, ui.getState());
                // The thumb ends 98 px further along, at 100, once the switch is on.
                assertEquals(100, ui.getThumbPosition());

                // The space press and release turn the switch back off and start a leftward slide
                // that returns the thumb to 2.
                b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
                b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
                assertFalse(b.isOn());
                assertEquals(ToggleSwitchUI.STATE_SLIDING_LEFT, ui.getState());
                slide(ui);
                assertEquals(ToggleSwitchUI.STATE_RIGHT, ui.getState());
                assertEquals(2, ui.getThumbPosition());
            } finally {
                // Disposing in finally closes the frame even when an assertion fails.
                frame.dispose();
            }
        });
    }
}
