/*
 * Undecorated progress window. Without a title bar it has no close button, and a gray line border
 * marks the edges of its content.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressPresenter;

import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A progress window without a title bar, framed by a line.
 */
public class WindowView extends ProgressFrame {
  public WindowView(Window owner, ProgressPresenter aPresenter) {
    super(owner, aPresenter);
    setUndecorated(true);
    ((JComponent) getContentPane()).setBorder(BorderFactory.createLineBorder(Color.GRAY));
  }
}
