/*
 * Callback for commands; senders call every handler in registration order.
 */
package com.nokia.widgets.progress.views;

/**
 * Receives the {@link Command}s of a progress view or window.
 */
public interface CommandHandler {
  void onCommand(Command command);
}
