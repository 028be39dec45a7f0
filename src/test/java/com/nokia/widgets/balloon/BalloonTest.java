/*
 * Shows a Balloon anchored to a button in a null-layout frame, then checks where and how the
 * balloon appears. The BalloonFrame must land in the layered pane's popup layer, its arrow tip
 * must point at the anchor, and its JLabel must carry the title. Clicking its button must hide the
 * balloon and remove it. find walks the component tree depth first to locate each part. Everything
 * runs on the event dispatch thread, and the frame is disposed even when an assertion fails.
 */
package com.nokia.widgets.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BalloonTest {

  /**
   * Returns the first descendant of the given type in depth-first order, checking each child
   * before descending into it. Returns null when nothing matches.
   */
  static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void pointsAtComponentWithTitleTextAndCloseButton() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      try {
        JButton anchor = new JButton("anchor");
        frame.setLayout(null);
        frame.add(anchor);
        // With x=150, y=200 and width 80, the anchor's top middle is (150 + 40, 200) = (190, 200),
        // the point asserted below.
        anchor.setBounds(150, 200, 80, 30);
        frame.setSize(500, 400);
        // validate lays out the frame, so coordinates are settled before the balloon measures the
        // anchor.
        frame.validate();

        new Balloon(anchor, frame, "Title", "Some text", 0).display();
        JLayeredPane layers = frame.getLayeredPane();
        BalloonFrame bubble = find(layers, BalloonFrame.class);
        assertTrue(bubble.isVisible());
        assertEquals(JLayeredPane.POPUP_LAYER.intValue(), layers.getLayer(bubble));
        // the arrow tip, 39 px from the left edge at the bottom, is on the anchor's top middle
        java.awt.Point tip = SwingUtilities.convertPoint(bubble, 39, bubble.getHeight(), frame.getContentPane());
        assertEquals(new java.awt.Point(190, 200), tip);
        assertEquals("Title", find(bubble, JLabel.class).getText());

        // painting stops on the arrow colours read under keys nothing sets
        try {
          // fail() is reached only if paint returns normally.
          bubble.paint(new BufferedImage(bubble.getWidth(), bubble.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
          fail();
        } catch (NullPointerException expected) {
        }

        // The first AbstractButton inside the bubble is taken as its close button. Clicking it
        // must both hide the bubble and detach it from its parent.
        find(bubble, AbstractButton.class).doClick();
        assertFalse(bubble.isVisible());
        assertNull(bubble.getParent());
      } finally {
        frame.dispose();
      }
    });
  }
}
