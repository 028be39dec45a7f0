/*
 * Drives an ApprovalBar through activation, cancelling by Esc, and deactivation, all on the event
 * dispatch thread inside a packed JFrame. The frame is disposed in every case. The bar is built
 * with an action listener that records event sources and with an OK/Cancel button pair, and a
 * second listener records each state change. activate starts a slide, which the test advances by
 * calling actionPerformed(null) itself. It then checks the expanded bar's buttons, default button
 * and layout before deactivating.
 */
package com.nokia.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ApprovalBarTest {

  @Test
  public void slidesInWithDefaultButtonAndEscCancels() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      try {
        List<Object> sources = new ArrayList<>();
        // The action listener records the source of each event it receives. The Esc check below
        // expects exactly one such event, from the secondary button.
        ApprovalBar bar = new ApprovalBar(e -> sources.add(e.getSource()), "OK", 'O', "Cancel");
        frame.add(bar);
        frame.pack();

        List<Integer> states = new ArrayList<>();
        bar.addListener(e -> states.add(e.getState()));
        bar.activate();
        // At most 200 steps are taken. A slide that never finishes therefore ends the loop and
        // fails the following assertion instead of hanging.
        for (int i = 0; i < 200 && !bar.isExpanded2(); i++) {
          bar.actionPerformed(null);
        }
        assertTrue(bar.isExpanded2());
        assertTrue(bar.getSecondaryButton().isEnabled());
        assertSame(bar.getPrimaryButton(), frame.getRootPane().getDefaultButton());
        bar.doLayout();
        assertTrue(bar.getPrimaryButton().getWidth() > 0);

        // Esc runs the cancel action, which clicks the secondary button
        JComponent cancel = bar.getSecondaryButton();
        // 27 is the Esc key code. The WHEN_IN_FOCUSED_WINDOW input map yields the action key, and
        // the bound action is then run directly.
        Object key = cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(27, 0));
        cancel.getActionMap().get(key).actionPerformed(new ActionEvent(cancel, 0, null));
        assertEquals(1, sources.size());
        assertSame(cancel, sources.get(0));

        bar.deactivate();
        assertFalse(bar.getPrimaryButton().isEnabled());
        // Across activate and deactivate, the state listener must have seen exactly the sequence
        // 3, 1, 2.
        assertEquals(Arrays.asList(3, 1, 2), states);
      } finally {
        frame.dispose();
      }
    });
  }
}
