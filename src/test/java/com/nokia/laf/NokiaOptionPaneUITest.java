/*
 * Checks the option pane delegate. Installing it throws IllegalArgumentException, yet its button
 * area can still be built and laid out on its own. The Yes and No buttons come out equally wide,
 * on the same row, 24 pixels apart.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;

import org.junit.Test;

public class NokiaOptionPaneUITest {

    @Test
    public void messageAreaStopsAtBlankConstraintButtonsStandInOneRow() {
        JOptionPane pane = new JOptionPane("m", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        NokiaOptionPaneUI ui = (NokiaOptionPaneUI) NokiaOptionPaneUI.createUI(pane);
        try {
            pane.setUI(ui);
            fail();
        } catch (IllegalArgumentException e) {
            // BorderLayout rejects the blank constraint (README)
        }
        // createButtonArea still works after the failed install; for a YES_NO_OPTION pane, Yes is
        // child 0 and No is child 1.
        Container area = ui.createButtonArea();
        // The area is sized to its preferred size so that doLayout places the buttons as they
        // would normally sit.
        area.setSize(area.getPreferredSize());
        area.doLayout();
        Component yes = area.getComponent(0);
        Component no = area.getComponent(1);
        assertEquals(yes.getWidth(), no.getWidth());
        assertEquals(yes.getY(), no.getY());
        // No starts 24 pixels after Yes ends: a 50-pixel Yes at x 0 puts No at 0 + 50 + 24 = 74.
        assertEquals(yes.getX() + yes.getWidth() + 24, no.getX());
    }
}
