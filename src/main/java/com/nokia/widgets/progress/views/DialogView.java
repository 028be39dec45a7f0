/*
 * Decorated progress dialog with a localised Progress title and a fixed size. Its title bar close
 * button sends CLOSE through ProgressFrame.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Window;

/**
 * A progress dialog with a title bar and its close button.
 */
public class DialogView extends ProgressFrame {
  public DialogView(Window owner, ProgressPresenter aPresenter) {
    super(owner, aPresenter);
    setTitle(ResourceStrings.getString("Progress"));
    setResizable(false);
  }
}
