/*
 * Callback interface with a single onClose method for when a progress window is closed.
 */
package com.nokia.widgets.progress.views;

/**
 * Told when a progress window is closed, in place of its own close handling.
 */
public interface DialogListener {
  void onClose();
}
