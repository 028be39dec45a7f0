/*
 * Checks that SearchComboPopup filters its list by the text in its search field. setSearchField
 * must run first to enable searching. After that, each setText on the field updates the list model
 * at once, without waiting on the event queue.
 */
package com.nokia.laf.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.Test;

public class SearchComboPopupTest {

    @Test
    public void typingInTheSearchFieldFiltersTheList() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"apple", "banana", "mango"});
        SearchComboPopup popup = new SearchComboPopup(combo);
        popup.setSearchField();
        assertTrue(popup.isSearchEnabled());
        popup.searchField.setText("an");
        // "an" matches banana and mango, which keep their original order, so banana comes first.
        assertEquals(2, popup.getList().getModel().getSize());
        assertEquals("banana", popup.getList().getModel().getElementAt(0));
        popup.searchField.setText("x");
        assertEquals(1, popup.getList().getModel().getSize());
    }
}
