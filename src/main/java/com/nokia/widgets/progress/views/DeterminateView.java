/*
 * Progress view that adds a 0-100 bar above the status and done rows, with the cancel button at
 * the bottom right. Its constructor makes the parts and places them, and every refresh also moves
 * the bar to the model's progress.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress view with a bar of the part done, the status and done rows, and the button.
 */
public class DeterminateView extends BaseProgressPanel {
  /** Bar of the part done */
  protected JProgressBar bar;

  public DeterminateView(ProgressController aController) {
    super(aController);
    initPanels();
    initLayout();
  }

  @Override
  protected void initPanels() {
    super.initPanels();
    bar = new JProgressBar(0, 100);
  }

  @Override
  protected void buildLayout() {
    super.buildLayout();
    // The bar goes on top and the 2 by 2 grid of labels in the centre. The button sits in the
    // south of the east panel, so it ends up at the bottom right.
    setLayout(new BorderLayout(6, 6));
    setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

    JPanel rows = new JPanel(new GridLayout(2, 2, 6, 6));
    rows.setOpaque(false);
    rows.add(firstLabel);
    rows.add(firstValue);
    rows.add(secondLabel);
    rows.add(secondValue);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setOpaque(false);
    buttonPanel.add(button, BorderLayout.SOUTH);

    add(bar, BorderLayout.NORTH);
    add(rows, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.EAST);
    // Fills the new parts with the model's values at once.
    refresh();
  }

  @Override
  protected void refresh() {
    super.refresh();
    // The null check is needed because refresh can run before initPanels has made the bar. The
    // model keeps progress within 0-100, matching the bar's range.
    if (bar != null && model != null) bar.setValue(model.getProgress());
  }
}
