/*
 * Checks StatusBinding's client-property handling for spinners, toggle buttons, text fields and
 * combo boxes. A change with no stored original value leaves no mark, and a released binding stops
 * reacting to its button. The remaining tests pin down what happens when a value is put under the
 * shared key on a bound component: a StackOverflowError for a selected button, and a
 * ClassCastException for a text field or combo box.
 */
package com.nokia.widgets.text.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

// The original value, the mark and the document/editor property all sit under the blank key "" (README).
public class StatusBindingTest {

    @Test
    public void withoutAnOriginalValueAChangeLeavesNoMark() {
        JSpinner spinner = new JSpinner();
        // The spinner gets a binding, but nothing has been stored as its original value.
        StatusBinding.forSpinner(spinner);
        spinner.setValue(3);
        assertNull(spinner.getClientProperty(""));
    }

    @Test
    public void releasedBindingNoLongerFollowsTheButton() {
        JToggleButton button = new JToggleButton();
        StatusBinding binding = StatusBinding.forButton(button);
        // Released before any change, so the FALSE put afterwards stays unchanged when the button
        // is selected.
        binding.release(button);
        button.putClientProperty("", Boolean.FALSE);
        button.setSelected(true);
        assertEquals(Boolean.FALSE, button.getClientProperty(""));
    }

    @Test(expected = StackOverflowError.class)
    public void markedButtonFlipsItsMarkForever() {
        JToggleButton button = new JToggleButton();
        StatusBinding.forButton(button);
        // The same steps as the released case, but with the binding still attached, so selecting
        // the button is expected to end in StackOverflowError.
        button.putClientProperty("", Boolean.FALSE);
        button.setSelected(true);
    }

    @Test(expected = ClassCastException.class)
    public void textComponentReadsTheMarkAsDocument() {
        JTextField field = new JTextField("abc");
        StatusBinding.forTextComponent(field);
        // A String put under the key is read as the field's document, which is expected to throw
        // ClassCastException.
        field.putClientProperty("", "abc");
    }

    @Test(expected = ClassCastException.class)
    public void comboBoxReadsTheMarkAsEditor() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b"});
        StatusBinding.forComboBox(combo);
        // In the same way, the combo box is expected to read the String as its editor and throw
        // ClassCastException.
        combo.putClientProperty("", "a");
    }
}
