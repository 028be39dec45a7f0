/*
 * Only sets the tab placement to TOP and the layout policy to SCROLL_TAB_LAYOUT through the
 * JTabbedPane constructor.
 */
package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * The project's tabbed pane: tabs on top that scroll when they don't fit; it takes its look from
 * the look and feel.
 */
public class StyledTabbedPane extends JTabbedPane {
    public StyledTabbedPane() {
        super(TOP, SCROLL_TAB_LAYOUT);
    }
}
