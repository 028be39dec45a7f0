/*
 * Supplies the look-and-feel delegate for a BalloonFrame. It replaces the standard internal-frame
 * title bar with a custom panel holding a caption label and an optional close button. It paints
 * the frame background inside the component's insets before the normal paint. Each nested header
 * component paints with the balloon's current alphaValue, then resets the composite to
 * BalloonFrame.DEFAULT_COMPOSITE so later drawing on the same Graphics is not faded.
 */
package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.IconTextLabel;

/**
 * Class which contains the UI for the BalloonFrame.
 */
public class BalloonFrameUI extends BasicInternalFrameUI {

  /**
   * Set once in the constructor; closeBalloon reads it to close the frame, and the inner classes
   * read its alphaValue on every paint.
   */
  private BalloonFrame balloon;

  /**
   * Holds the caption as it was when this UI was built; createTitlePanel reads this field, not the
   * frame, so later caption changes do not reach the title panel.
   */
  private String title = null;


  /**
   * Creates the UI for the given balloon frame.
   *
   * @param aInternalFrameBalloon is a component part of a UI
   */
  public BalloonFrameUI(BalloonFrame aInternalFrameBalloon) {
    super(aInternalFrameBalloon);
    this.balloon = aInternalFrameBalloon;
    this.title = aInternalFrameBalloon.getCaption();
  }


  /**
   * Construct a newly allocated JPanel object
   *
   * @param aJInternalFrame an internal frame
   * @return the title panel
   */
  @Override
  protected JComponent createNorthPane(JInternalFrame aJInternalFrame) {
    // The frame argument is ignored; the panel is built from the balloon field captured at
    // construction.
    return this.createTitlePanel();
  }


  /**
   * Creates a ComponentUI for the JComponent
   *
   * @param aJComponent a component
   * @return component UI
   */
  public static ComponentUI createUI(JComponent aJComponent) {
    // Passing any component that is not a BalloonFrame throws ClassCastException.
    return new BalloonFrameUI((BalloonFrame) aJComponent);
  }


  /**
   * Returns a style key used by this object.
   *
   * @return a style key used by this object.
   */
  public String getStyleKey() {
    return strings[1];
  }


  /**
   * Closes the BalloonFrame when clicking X
   */
  public void closeBalloon() {
    balloon.close();
  }


  /**
   * Paints the background inside the component insets and then the component.
   *
   * @param aGraphics  Graphics object to draw background with.
   * @param aComponent Component to draw background to.
   */
  @Override
  public void update(Graphics aGraphics, JComponent aComponent) {

    java.awt.Insets insets = aComponent.getInsets();
    // Shrinks the shape to the area inside the insets, plus one pixel each way; e.g. a 200x120
    // component with insets (4, 7, 11, 7) gives a frame at (7, 4) sized 187x106.
    RectangularShape path = GraphicsUtil.createShape(aComponent);
    path.setFrame(insets.left, insets.top,
        path.getWidth() - (insets.left + insets.right) + 1,
        path.getHeight() - (insets.top + insets.bottom) + 1);

    ComponentPainter.paintBackground(aComponent, aGraphics, strings[2],
                                       path);
    // Painted after the background so the component's content draws on top of it.
    paint(aGraphics, aComponent);
  }


  /**
   * Creates the title panel with the caption label and, if closable, a close button.
   */
  private JPanel createTitlePanel() {

    uninstallListeners();

    JPanel titlePanel = new HeaderPanel();
    titlePanel.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.insets = new Insets(10, 10, 8, 10);
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;


    JLabel titleLabel = new TitleLabel(null);
    titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
    // A null or empty caption falls back to the balloon's label text with the label's default
    // font; otherwise the caption gets the UI font and white text, and a non-zero flipFlag swaps
    // in the label text while keeping that styling.
    if (title == null || title.length() <= 0) {
      titleLabel.setText(balloon.getLabelText());
    } else {
      titleLabel.setFont(UIManager.getFont(strings[0]));
      titleLabel.setForeground(Color.WHITE);
      titleLabel.setText(title);
      if (BalloonFrame.flipFlag != 0) {
        titleLabel.setText(balloon.getLabelText());
      }

    }
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    // Weight 1.0 gives this column all spare width, which pushes the close button to the right
    // edge.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(12, 15, 0, 4);
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    titlePanel.add(titleLabel, gridBagConstraints);

    // The icon is configured whether or not the frame is closable, but it is only added to the
    // panel when isClosable() is true.
    CloseIcon closeIcon = new CloseIcon();
    closeIcon.setIconSize(16);
    closeIcon.setHighlighted(true);
    closeIcon.setPadding(5);
    closeIcon.setStrokeWidth(2);
    if (balloon.isClosable()) {
      CloseButton closeButton = new CloseButton(closeIcon);
      closeButton.setRolloverIcon(closeIcon);

      // Column 2 stays empty, and GridBagLayout gives empty columns no width, so the button sits
      // directly after the label.
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(14, 2, 0, 10);
      gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
      titlePanel.add(closeButton, gridBagConstraints);

    }
    return titlePanel;
  }


  private final class CloseButton extends JButton {

    private static final String PROPERTY_KEY = "";

    /**
     * Computed once from the icon's size; all three size getters return it, so layouts neither
     * stretch nor shrink the button.
     */
    private Dimension preferredSize;


    CloseButton(Icon icon) {
      super(icon);
      this.setOpaque(false);
      preferredSize = new Dimension(icon.getIconWidth(),
                                    icon.getIconHeight());
      this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      this.putClientProperty(PROPERTY_KEY, Boolean.TRUE);
      // Not focusable, so clicking the button does not take keyboard focus away from the frame's
      // content.
      this.setFocusable(false);
      this.setBorderPainted(false);
      this.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent aActionEvent) {
          BalloonFrameUI.this.closeBalloon();
        }
      });
      this.setContentAreaFilled(false);
    }


    /**
     * Returns the size of the icon.
     */
    @Override
    public Dimension getPreferredSize() {
      return preferredSize;
    }


    /**
     * Returns the size of the icon.
     */
    @Override
    public Dimension getMinimumSize() {
      return preferredSize;
    }


    /**
     * Returns the size of the icon.
     */
    @Override
    public Dimension getMaximumSize() {
      return preferredSize;
    }


    @Override
    protected void paintComponent(Graphics aG) {
      Graphics2D g2d = (Graphics2D) aG;
      // Applies the balloon's current alpha before the button paints; the reset afterwards keeps
      // that alpha from leaking into later painting.
      g2d.setComposite(AlphaComposite
                           .getInstance(AlphaComposite.SRC_OVER,
                               balloon.alphaValue));
      super.paintComponent(aG);
      g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);
    }
  }


  private final class TitleLabel extends IconTextLabel {

    private TitleLabel(Icon icon) {
      super(icon);
      // The automatic tooltip is turned off, so the title text shows no tooltip of its own.
      setAutoTooltipEnabled(false);
      setForeground(Color.WHITE);
    }


    @Override
    protected void paintComponent(Graphics aG) {
      Graphics2D g2d = (Graphics2D) aG;
      g2d.setComposite(java.awt.AlphaComposite
                           .getInstance(java.awt.AlphaComposite.SRC_OVER,
                               balloon.alphaValue));

      super.paintComponent(aG);
      g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);
    }
  }


  private final class HeaderPanel extends JPanel {

    @Override
    protected void paintComponent(Graphics graphics) {
      Graphics2D g2d = (Graphics2D) graphics;
      // Cleared before the super call because the panel UI fills the background only for opaque
      // components; this way the faded panel lets the balloon background show through.
      this.setOpaque(false);
      g2d.setComposite(java.awt.AlphaComposite
                           .getInstance(java.awt.AlphaComposite.SRC_OVER,
                               balloon.alphaValue));
      super.paintComponent(graphics);
      g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);
    }
  }

  private static final String[] strings;

  static {
    strings = new String[3];
    strings /* 0 */ [0] = ("?,j&]\010\010u\0059~");
    strings /* 1 */ [1] = ("/8%uv4r:92|%mn+rH");
    strings /* 2 */ [2] = ("5!h l;l&[,j&$;l&P");
  }
}
