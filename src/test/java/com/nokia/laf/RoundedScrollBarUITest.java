/*
 * Paints the scroll-related delegates into images. It covers a rounded vertical scroll bar with
 * arrow buttons inside a bordered scroll pane, the left inset of an east-pointing arrow button, a
 * viewport, a toolbar separator and a split pane divider. Most checks only ask that something was
 * painted or that the expected part type was created.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.SeparatorUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.JSplitPane;

import org.junit.Test;

import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.laf.scrollbar.ScrollPaneBorder;

public class RoundedScrollBarUITest {

    @Test
    public void barWithArrowButtonsPaintsInItsScrollPane() {
        // Thirty rows give the list content to scroll, so the vertical bar has a range to show.
        JScrollPane sp = new JScrollPane(new JList<Object>(new Object[30]));
        JScrollBar bar = sp.getVerticalScrollBar();
        bar.setUI((ScrollBarUI) RoundedScrollBarUI.createUI(bar));
        sp.setBorder(new ScrollPaneBorder());
        sp.setSize(100, 60);
        // validate lays out the scroll pane and its bar before the bar's children are inspected.
        sp.validate();
        // Child 0 of the bar is the first arrow button the delegate added.
        assertTrue(bar.getComponent(0) instanceof ScrollArrowButton);
        assertTrue(Paint.painted(Paint.paint(sp)));
    }

    @Test
    public void eastArrowLeavesRoomOnTheLeft() {
        ScrollArrowButton b = new ScrollArrowButton(SwingConstants.EAST, 16);
        // The east arrow's border leaves 2 pixels on the left.
        assertEquals(2, b.getBorder().getBorderInsets(b).left);
    }

    @Test
    public void viewportSeparatorAndDividerPaint() {
        JScrollPane sp = new JScrollPane(new JTable(3, 3));
        // The viewport delegate is installed directly on the viewport, and the table stays as its
        // view.
        sp.getViewport().setUI((javax.swing.plaf.ViewportUI) ViewportUI.createUI(sp.getViewport()));
        sp.setSize(100, 160);
        sp.validate();
        assertTrue(Paint.painted(Paint.paint(sp)));

        JToolBar.Separator s = new JToolBar.Separator();
        // The fully qualified name selects this package's SeparatorUI, because the simple name
        // here refers to the imported Swing class.
        s.setUI((SeparatorUI) com.nokia.laf.SeparatorUI.createUI(s));
        s.setSize(10, 20);
        assertTrue(Paint.painted(Paint.paint(s)));

        JSplitPane split = new JSplitPane();
        // An anonymous subclass of Swing's basic split pane delegate supplies the custom divider
        // through createDefaultDivider.
        split.setUI(new BasicSplitPaneUI() {
            public BasicSplitPaneDivider createDefaultDivider() {
                return new SplitPaneDivider(this);
            }
        });
        split.setSize(200, 100);
        split.validate();
        assertTrue(((BasicSplitPaneUI) split.getUI()).getDivider() instanceof SplitPaneDivider);
        assertTrue(Paint.painted(Paint.paint(split)));
    }
}
