/*
 * Checks the text delegates. A display-only text area gets the custom caret and no default key
 * action, and it still paints. A label component gets a delegate that selects all text on one
 * click. A text pane gets the custom caret and paints. Three themed delegate classes must fail in
 * their static initialisers.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.plaf.TextUI;

import org.junit.Test;

import com.nokia.laf.text.caret.CaretImpl;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.ComponentUtil;

public class TextAreaUITest {

    @Test
    public void displayOnlyAreaPaintsAndTakesNoTypedKeys() {
        JTextArea t = new JTextArea("abc");
        // The display-only flag is set before install so that install sees it.
        t.putClientProperty(ComponentUtil.DISPLAY_ONLY, Boolean.TRUE);
        t.setUI((TextUI) TextAreaUI.createUI(t));
        assertTrue(t.getCaret() instanceof CaretImpl);
        // With no default action on the keymap, typed characters are not inserted.
        assertNull(t.getKeymap().getDefaultAction());
        assertTrue(Paint.painted(Paint.paint(t)));
    }

    @Test
    public void labelComponentSelectsAllOnOneClick() {
        LabelComponent label = new LabelComponent("one two");
        label.setUI((TextUI) TextAreaUI.createUI(label));
        // createUI chooses the one-touch delegate for a LabelComponent.
        assertTrue(label.getUI() instanceof OneTouchTextAreaUI);
        // A single left click at (1,1) with click count 1 is delivered synchronously through
        // dispatchEvent.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        // One click must select the whole text, not just the word under the pointer.
        assertEquals("one two", label.getSelectedText());
    }

    @Test
    public void textPanePaints() {
        JTextPane t = new JTextPane();
        t.setText("abc");
        t.setUI((TextUI) TextPaneUI.createUI(t));
        assertTrue(t.getCaret() instanceof CaretImpl);
        assertTrue(Paint.painted(Paint.paint(t)));
    }

    // Hidden strings: the decoders of these delegates index an empty array (README).
    @Test
    public void themedDelegatesFailToLoad() {
        for (String name : new String[] {"ThemedPasswordFieldUI", "ThemedMenuItemUI", "ThemedPanelUI"}) {
            try {
                // Class.forName initialises the class, so a failing static initialiser surfaces as
                // ExceptionInInitializerError.
                Class.forName("com.nokia.laf." + name);
            } catch (ExceptionInInitializerError e) {
                // Only this cause passes; an initialiser failing for any other reason fails the
                // test.
                assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
                // continue skips the AssertionError below, which is reached only when the class
                // loads without error.
                continue;
            } catch (ClassNotFoundException e) {
                // A missing class is turned into a test failure rather than treated as the
                // expected error.
                throw new AssertionError(e);
            }
            throw new AssertionError(name);
        }
    }
}
