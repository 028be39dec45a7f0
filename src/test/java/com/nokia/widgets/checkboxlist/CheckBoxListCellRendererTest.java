/*
 * Checks that creating a CheckBoxListCellRenderer throws IllegalArgumentException. Creating a
 * CheckBoxList also throws it, because the list installs such a renderer while it is being built.
 */
package com.nokia.widgets.checkboxlist;

import static org.junit.Assert.assertThrows;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class CheckBoxListCellRendererTest {

    @Test
    public void rendererAndListStopAtTheBlankLayoutConstraint() {
        assertThrows(IllegalArgumentException.class, () -> new CheckBoxListCellRenderer());
        // the list installs the renderer as it is made
        assertThrows(IllegalArgumentException.class, () -> new CheckBoxList(new DefaultListModel<Object>()));
    }
}
