/*
 * Plain named request passed from progress views and windows to handlers. Command has no equals of
 * its own, so handlers compare getName with CLOSE or CANCEL.
 */
package com.nokia.widgets.progress.views;

/**
 * A named request that a progress view or window sends to its {@link CommandHandler}s.
 */
public class Command {
  /** Sent by a progress window when the user closes it */
  public static final String CLOSE = "close";

  /** Sent by the button of a progress view */
  public static final String CANCEL = "cancel";

  private final String name;

  public Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
