/*
 * Shows a fading popup bubble in the window's layered pane, with its arrow tip on an anchor
 * component. display builds a fresh BalloonFrame, adds it to the POPUP_LAYER, positions it with
 * place and starts a timer that raises its alpha. dismiss stops that timer and closes the frame,
 * and display always calls dismiss first, so one Balloon shows at most one bubble. attachTo moves
 * a bubble that is shown to a new anchor, or only records the anchor for the next display.
 */
package com.nokia.widgets.balloon;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A balloon with a title and a text whose arrow points at a component. The type is the arrow
 * placement: 0 bottom, 1 right (the balloon above the component), 2 top, 3 left (below it).
 * It is shown in the layered pane of the window.
 */
public class Balloon {

  /**
   * Used to find the root pane when the window is not a RootPaneContainer, and as the first
   * anchor.
   */
  private final Component owner;

  private final Window window;

  private final String title;

  private final String text;

  private final int type;

  /**
   * The component the arrow points at; it starts as the owner and must sit in a container when
   * place runs, since its bounds are converted from its parent's coordinates.
   */
  private Component anchor;

  private Action action;

  /**
   * The bubble currently shown, or null when none is.
   */
  private BalloonFrame frame;

  private Timer fadeTimer;

  public Balloon(Component aOwner, Window aWindow, String aTitle, String aText, int aType) {
    owner = aOwner;
    window = aWindow;
    title = aTitle;
    text = aText;
    type = aType;
    anchor = aOwner;
  }

  /**
   * Sets the action of a button shown in the balloon.
   */
  public void setAction(Action aAction) {
    action = aAction;
  }

  /**
   * Shows the balloon, fading it in, next to the component it points at.
   */
  public void display() {
    JRootPane rootPane = window instanceof RootPaneContainer
        ? ((RootPaneContainer) window).getRootPane() : SwingUtilities.getRootPane(owner);
    if (rootPane == null) {
      return;
    }
    // Dismissing first stops any running fade and removes an earlier bubble, so repeated display
    // calls never stack bubbles.
    dismiss();
    frame = new BalloonFrame(title, text, type, action);
    rootPane.getLayeredPane().add(frame, JLayeredPane.POPUP_LAYER);
    // place reads the frame's parent, so it must run after the frame has been added to the layered
    // pane.
    place();
    // Starting at alpha 0 before making the frame visible keeps it from being painted at full
    // strength before the fade begins.
    frame.setAlpha(0.0f);
    frame.setVisible(true);
    // The timer works on this captured frame rather than the field, so it keeps fading the bubble
    // it was started for even after the field changes.
    final BalloonFrame shown = frame;
    // Every 30 ms the alpha rises by 0.1 and Math.min caps it at 1, so about ten ticks, roughly
    // 300 ms, take it from 0 to full.
    fadeTimer = new Timer(30, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        shown.setAlpha(Math.min(1.0f, shown.alphaValue + 0.1f));
        if (shown.alphaValue >= 1.0f) {
          ((Timer) e.getSource()).stop();
        }
      }
    });
    fadeTimer.start();
  }

  /**
   * Closes the balloon.
   */
  public void dismiss() {
    // Both fields are null before the first display, so each is checked; clearing frame makes
    // attachTo skip placement until the next display.
    if (fadeTimer != null) {
      fadeTimer.stop();
    }
    if (frame != null) {
      frame.close();
      frame = null;
    }
  }

  /**
   * Points the balloon at another component.
   */
  public void attachTo(Component aAnchor) {
    anchor = aAnchor;
    // With no bubble shown only the anchor is stored; the next display places the bubble against
    // it.
    if (frame != null) {
      place();
    }
  }

  // puts the tip of the arrow on the middle of the anchor's edge
  private void place() {
    // The anchor's bounds are in its parent's coordinates, so they are converted into those of the
    // layered pane that holds the frame.
    Component parent = frame.getParent();
    Rectangle r = SwingUtilities.convertRectangle(anchor.getParent(), anchor.getBounds(), parent);
    int w = frame.getWidth();
    int h = frame.getHeight();
    int tipX;
    // tipX is the arrow tip's distance from the frame's left edge, built from the BalloonBorder
    // arrow constants: types 1 and 3 measure it back from the right edge w, all other types
    // forward from the left edge.
    switch (type) {
      case 1:
        tipX = w - BalloonBorder.ARROW_OFFSET + 1 - BalloonBorder.ARROW_WIDTH;
        break;
      case 3:
        tipX = w - BalloonBorder.ARROW_OFFSET - BalloonBorder.ARROW_WIDTH;
        break;
      default:
        tipX = BalloonBorder.ARROW_OFFSET + 1 + BalloonBorder.ARROW_WIDTH;
        break;
    }
    // Types 2 and 3 put the frame just below the anchor, with its top at r.y + r.height; the rest
    // put it just above, with its bottom at r.y. For an anchor at (100, 50) sized 40 by 20 and
    // type 0, y is 50 - h.
    int y = (type == 2 || type == 3) ? r.y + r.height : r.y - h;
    // Subtracting tipX from the anchor's centre puts the tip on it: for the anchor above, the
    // centre is 100 + 20 = 120, so the frame's left edge is at 120 - tipX.
    frame.setLocation(new Point(r.x + r.width / 2 - tipX, y));
  }
}
