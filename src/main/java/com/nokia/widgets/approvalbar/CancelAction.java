/*
 * Clicks the ApprovalBar's secondary button through doClick, so its listeners run as they would
 * for a real press; while that button is disabled the action does nothing.
 */
package com.nokia.widgets.approvalbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to the cancel key of an ApprovalBar: clicks its secondary button.
 */
public class CancelAction extends AbstractAction {

  private final ApprovalBar bar;

  public CancelAction(ApprovalBar bar) {
    this.bar = bar;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (bar.getSecondaryButton().isEnabled()) {
      bar.getSecondaryButton().doClick();
    }
  }
}
