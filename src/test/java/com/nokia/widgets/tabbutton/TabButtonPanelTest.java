/*
 * Checks TabButtonPanel. By default its toggle buttons share one selection group, so selecting one
 * clears the others. Removing a button takes it out of both the panel and the group, and an
 * ungrouped panel lets buttons toggle on their own. Disabling the panel disables its buttons, and
 * isNextHovered reports rollover on the tab that follows a given one.
 */
package com.nokia.widgets.tabbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JToggleButton;

import org.junit.Test;

public class TabButtonPanelTest {

    /**
     * JUnit makes a new test instance per test, so every test starts with fresh, unselected
     * buttons.
     */
    private final JToggleButton first = new JToggleButton("first");
    private final JToggleButton second = new JToggleButton("second");
    private final JToggleButton third = new JToggleButton("third");

    @Test
    public void groupedTabsSelectOneAtATimeAndFollowRemoval() {
        TabButtonPanel panel = new TabButtonPanel(Arrays.asList(first, second, third));
        assertEquals(3, panel.getComponentCount());

        first.setSelected(true);
        second.setSelected(true);
        assertFalse(first.isSelected());

        panel.removeButton(second);
        assertEquals(2, panel.getComponentCount());
        third.setSelected(true);
        // second is no longer in the group, so selecting third leaves it selected.
        assertTrue(second.isSelected());
        first.setSelected(true);
        assertFalse(third.isSelected());

        panel.setEnabled(false);
        assertFalse(first.isEnabled());
        assertFalse(third.isEnabled());
    }

    @Test
    public void ungroupedTabsToggleIndependently() {
        // false builds the panel without a selection group.
        new TabButtonPanel(Arrays.asList(first, second), false);
        first.setSelected(true);
        second.setSelected(true);
        assertTrue(first.isSelected());
    }

    @Test
    public void nextHoveredLooksAtTheFollowingTabOnly() {
        TabButtonPanel panel = new TabButtonPanel(Arrays.asList(first, second, third));
        second.getModel().setRollover(true);
        // first's next tab is second, which is rolled over. second's next tab is third, which is
        // not yet. third has no following tab, so it reports false even when rolled over itself.
        assertTrue(panel.isNextHovered(first));
        assertFalse(panel.isNextHovered(second));
        third.getModel().setRollover(true);
        assertFalse(panel.isNextHovered(third));
    }
}
