/*
 * Exercises PSpinner with integer, double, long and standard number models. It steps values
 * through the spinner's action map and commits typed text through the editor. It checks how
 * unacceptable text clears the value and marks the field, and how an outside JFormattedTextField
 * can be swapped in as the editor.
 */
package com.nokia.widgets.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PSpinnerTest {

    private static void press(JSpinner spinner, String action) {
        // Runs the bound increment or decrement action directly, the same action the arrow keys
        // use, so no focus or key events are needed.
        spinner.getActionMap().get(action).actionPerformed(new ActionEvent(spinner, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    public void integerSpinnerStepsToItsBoundsAndCommitsTypedText() throws Exception {
        // A one-element array lets the first lambda hand the spinner to the second invokeAndWait.
        final PSpinner[] spinner = new PSpinner[1];
        SwingUtilities.invokeAndWait(() -> {
            // Value 5, range 0 to 10, step 5: two increments go 5 to 10 and then stay at the
            // bound, and one decrement returns to 5.
            PSpinner s = new PSpinner(new IntegerSpinnerModel(5, 0, 10, 5, NumberFormat.getIntegerInstance(Locale.US)));
            spinner[0] = s;
            JTextField field = (JTextField) s.getEditor();
            assertTrue(field instanceof IntegerSpinnerEditor);
            press(s, "increment");
            press(s, "increment");
            assertEquals(10, s.getValue());
            assertEquals("10", field.getText());
            press(s, "decrement");
            assertEquals(5, s.getValue());

            field.setText("7");
            // Setting the text commits at once, without the field losing focus.
            assertEquals(7, s.getValue());
            assertTrue(s.isInputValid());
            field.setText("");
            // Empty text gives null; 42 is outside 0 to 10, so it gives null and marks the input
            // invalid; "x" does not parse and also gives null.
            assertNull(s.getValue());
            field.setText("42");
            assertNull(s.getValue());
            assertFalse(s.isInputValid());
            field.setText("x");
            assertNull(s.getValue());
        });
        // the refused text is marked once the edit is done: the field is framed in red
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = (JTextField) spinner[0].getEditor();
            // The spinner is never laid out, so the field is sized by hand. Pixel (0, 10) is on
            // the left edge, halfway down, where the frame is drawn.
            field.setSize(40, 20);
            BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
            field.paint(image.getGraphics());
            assertEquals(Color.RED.getRGB(), image.getRGB(0, 10));
        });
    }

    @Test
    public void doubleSpinnerStepsInDecimalsAndWrapsAndLongSpinnerCommitsBeyondInt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            // Start 0.8, range 0 to 1, step 0.1, with wrapping: 0.8 goes to 0.9, then 1.0, then
            // wraps to 0.0, and a decrement from 0.0 wraps to 1.0. The values are compared as
            // exact Doubles.
            PSpinner s = new PSpinner(new DoubleSpinnerModel(0.8, 0.0, 1.0, 0.1, format, true));
            press(s, "increment");
            assertEquals(0.9, s.getValue());
            press(s, "increment");
            press(s, "increment");
            assertEquals(0.0, s.getValue());
            press(s, "decrement");
            assertEquals(1.0, s.getValue());
            ((JTextField) s.getEditor()).setText("0.25");
            assertEquals(0.25, s.getValue());

            // The maximum of 5,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so
            // 4,000,000,000 has to be kept as a long.
            PSpinner l = new PSpinner(new LongSpinnerModel(1L, 0, 5000000000L, 1, NumberFormat.getIntegerInstance(Locale.US)));
            ((JTextField) l.getEditor()).setText("4000000000");
            assertEquals(4000000000L, l.getValue());
        });
    }

    @Test
    public void swappedTextFieldShowsAndCommitsTheValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PSpinner s = new PSpinner(new SpinnerNumberModel(3, 0, 9, 1));
            JFormattedTextField field = new JFormattedTextField();
            // After the swap, the model's value shows in the new field, and edits in either one
            // reach the other.
            s.setTextFieldToEditor(field);
            assertSame(field, ((JSpinner.DefaultEditor) s.getEditor()).getTextField());
            assertEquals(3, field.getValue());
            s.setValue(4);
            assertEquals(4, field.getValue());
            field.setValue(6);
            assertEquals(6, s.getValue());
            // Columns set on the spinner are passed on to the swapped-in field.
            s.setColumns(7);
            assertEquals(7, field.getColumns());
        });
    }
}
