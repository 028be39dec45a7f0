/*
 * Drives SlidingPanel's animation synchronously. The Swing timer is stopped and its action is run
 * by hand, so a test can expand and collapse the panel and check its height, visibility and the
 * states sent to listeners without waiting in real time.
 */
package com.nokia.widgets.slidingpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SlidingPanelTest {

    // runs the animation steps the timer would run, and the step that stops it
    static void settle(SlidingPanel panel) {
        // The timer is stopped first so it cannot fire alongside these manual steps. The test
        // relies on 100 steps covering a whole slide, including the step that ends it.
        panel.animationTimer.stop();
        for (int i = 0; i < 100; i++) {
            panel.actionPerformed(null);
        }
    }

    @Test
    public void slidesOpenAndClosedTellingListenersOfEachState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                SlidingPanel panel = new SlidingPanel();
                JLabel content = new JLabel("content");
                content.setPreferredSize(new Dimension(120, 60));
                panel.add(content);
                frame.add(panel);
                frame.pack();
                // Read after pack, this is the height the panel grows to around the 60-pixel-tall
                // content.
                int fullHeight = panel.expandedSize.height;
                assertEquals(0, panel.getHeight());
                assertFalse(panel.isVisible());

                List<Integer> states = new ArrayList<>();
                panel.addListener(e -> states.add(e.getState()));
                panel.expand();
                settle(panel);
                assertTrue(panel.isExpanded());
                assertEquals(fullHeight, panel.getHeight());

                panel.collapse();
                settle(panel);
                assertEquals(0, panel.getHeight());
                assertFalse(panel.isVisible());
                // Each slide reports two states, in this order: 3 and 1 for the expand, then 2 and
                // 0 for the collapse.
                assertEquals(Arrays.asList(3, 1, 2, 0), states);
            } finally {
                frame.dispose();
            }
        });
    }
}
