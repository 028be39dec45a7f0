/*
 * Checks the root pane delegate. On an undecorated root pane it leaves the layout and the layered
 * pane untouched. Asking for frame decoration throws NullPointerException, and the layout is still
 * unchanged afterwards.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.LayoutManager;

import javax.swing.JRootPane;

import org.junit.Test;

public class NokiaRootPaneUITest {

    @Test
    public void undecoratedRootPaneKeepsItsOwnLayout() {
        JRootPane root = new JRootPane();
        LayoutManager layout = root.getLayout();
        // Counting the layered pane's children before and after shows that install adds no title
        // bar.
        int parts = root.getLayeredPane().getComponentCount();
        root.setUI(new NokiaRootPaneUI());
        // assertSame demands the very same layout object, not merely an equal one.
        assertSame(layout, root.getLayout());
        assertEquals(parts, root.getLayeredPane().getComponentCount());
    }

    @Test
    public void decoratedTitleBarStopsAtItsBlankColourKey() {
        JRootPane root = new JRootPane();
        root.setUI(new NokiaRootPaneUI());
        LayoutManager layout = root.getLayout();
        try {
            // DecoratedRootPane reads the close icon colours from UIManager under a blank key
            root.setWindowDecorationStyle(JRootPane.FRAME);
            fail();
        } catch (NullPointerException expected) {
            // Checking the layout after the throw shows the failed decoration did not leave a
            // half-replaced layout.
            assertSame(layout, root.getLayout());
        }
    }
}
