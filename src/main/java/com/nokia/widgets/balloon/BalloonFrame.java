/*
 * Builds the translucent bubble a Balloon shows: an internal frame whose UI is a BalloonFrameUI
 * and whose BalloonBorder draws the arrow. The constructor lays out the text and an optional
 * action button, sizes the frame to its preferred size and only then builds the final border,
 * which needs the frame's width. setAlpha stores the fade level in alphaValue, which Balloon reads
 * to step its fade, and hands it to the border; close disposes the frame and takes it out of its
 * container.
 */
package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

/**
 * The bubble of a Balloon: an internal frame with a caption, a text, an optional action button,
 * a close button and an arrow (0 bottom, 1 right, 2 top, 3 left), dressed by BalloonFrameUI and
 * BalloonBorder.
 */
public class BalloonFrame extends JInternalFrame {

  static final Composite DEFAULT_COMPOSITE = AlphaComposite.SrcOver;

  static int flipFlag;

  /**
   * Alpha the bubble is painted with, raised while it fades in.
   */
  float alphaValue = 1.0f;

  private final String caption;

  private final String labelText;

  private final BalloonBorder border;

  public BalloonFrame(String aCaption, String aText, int aPosition, Action aAction) {
    caption = aCaption;
    labelText = aText;
    setClosable(true);
    setOpaque(false);
    // The superclass constructor already called updateUI before caption and labelText were
    // assigned; this call installs a new BalloonFrameUI now that they are set.
    updateUI();

    getContentPane().setLayout(new BorderLayout());
    // Whether the text area is added depends only on the caption being non-empty; labelText itself
    // is not checked.
    if (caption != null && caption.length() > 0) {
      JTextArea text = new JTextArea(labelText);
      // Twenty-four columns with word wrapping fix the preferred width, so long text wraps onto
      // more lines instead of widening the bubble.
      text.setColumns(24);
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setEditable(false);
      text.setFocusable(false);
      text.setOpaque(false);
      text.setForeground(Color.WHITE);
      // The empty border indents the text 15 px on the left and 10 px on the right, and leaves 8
      // px below it.
      text.setBorder(BorderFactory.createEmptyBorder(0, 15, 8, 10));
      getContentPane().add(text, BorderLayout.CENTER);
    }
    if (aAction != null) {
      getContentPane().add(new JButton(aAction), BorderLayout.SOUTH);
    }

    // Positions 2 and 3 get an 11 px top inset and a 4 px bottom inset, and the others the
    // reverse, so the 7 px extra lies on the side arrowOnTop selects.
    boolean arrowOnTop = aPosition == 2 || aPosition == 3;
    Insets insets = arrowOnTop ? new Insets(11, 7, 4, 7) : new Insets(4, 7, 11, 7);
    // A plain BalloonBorder with the same insets goes in first so that getPreferredSize counts
    // them; the width this gives is needed for anchorMiddle.
    setBorder(new BalloonBorder(insets));
    setSize(getPreferredSize());
    // arrows on the left side sit at the left edge, the others are measured from the right edge
    int anchorMiddle = (aPosition == 0 || aPosition == 2) ? 1 : getWidth() + 1;
    // This border is kept in the field, and it is the one setAlpha updates.
    border = new BalloonBorder(this, insets, true, aPosition, anchorMiddle);
    setBorder(border);
  }

  @Override
  public void updateUI() {
    setUI(new BalloonFrameUI(this));
  }

  public String getCaption() {
    return caption;
  }

  public String getLabelText() {
    return labelText;
  }

  /**
   * Sets the alpha the bubble, its arrow and its title are painted with.
   */
  public void setAlpha(float aAlpha) {
    alphaValue = aAlpha;
    border.setAlpha(aAlpha);
    repaint();
  }

  /**
   * Hides the bubble and removes it from its parent.
   */
  public void close() {
    Container parent = getParent();
    // The parent is read before dispose so that it is still known for the removal.
    dispose();
    if (parent != null) {
      // Repainting the parent clears the area the translucent bubble covered.
      parent.remove(this);
      parent.repaint();
    }
  }
}
