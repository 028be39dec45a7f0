package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.GraphicsUtil;

class BalloonBorder extends AbstractBorder {

  /**
   * Depth in pixels of the arrow
   */
  protected static final int ARROW_DEPTH = 11;

  /**
   * Width in pixels of the arrow
   */
  protected static final int ARROW_WIDTH = 11;

  /**
   * Horizontal distance of the arrow from the arrow offset
   */
  protected static final int ARROW_OFFSET = 32 - 5;

  /**
   * Arrow placement variable: 0 bottom, 1 right, 2 top, 3 left
   */
  private int position;

  /**
   * Offset in pixels of the arrow
   */
  private int offset = 0;

  /**
   * Height of the balloon
   */
  private int height;

  /**
   * Size of insets
   */
  protected Insets insets = new Insets(4, 7, 11, 7);

  private boolean arrowEnabled = true;

  private float alpha = 0.0f;


  /**
   * Constructor
   */
  protected BalloonBorder(Insets insets) {
    this.insets = insets;
  }


  protected BalloonBorder(BalloonFrame aBalloon, Insets insets,
                          boolean aArrowEnabled, int aAnchorPosition, int aAnchorMiddle) {
    this(insets);
    arrowEnabled = aArrowEnabled;
    this.insets = insets;
    height = aBalloon.getSize().height;
    position = aAnchorPosition;
    offset = (aAnchorMiddle) - 1;
  }

  protected BalloonBorder(boolean aArrowEnabled, int aTag, int aBalloonHeight, int aOffset) {
    this.arrowEnabled = aArrowEnabled;
    if (!arrowEnabled) {
      this.insets = new Insets(4, 7, 7, 7);
    }

    height = aBalloonHeight;
    this.position = aTag;
    this.offset = aOffset;

  }


  /**
   * Sets alpha value for rendering.
   *
   * @param aAlpha New alpha value to use for rendering.
   */
  public void setAlpha(float aAlpha) {
    alpha = aAlpha;
  }


  /**
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component )
   */
  @Override
  public Insets getBorderInsets(Component aComponent) {
    return insets;
  }


  /**
   * Copies the border insets into the given insets object.
   *
   * @param aInsets The insets object to fill.
   */
  @Override
  public Insets getBorderInsets(Component aComponent, Insets aInsets) {
    aInsets.top = insets.top;
    aInsets.left = insets.left;
    aInsets.bottom = insets.bottom;
    aInsets.right = insets.right;
    return aInsets;

  }


  /**
   * @see javax.swing.border.Border#isBorderOpaque()
   */
  @Override
  public boolean isBorderOpaque() {
    return false;
  }


  /**
   * Paints the border for the specified component with the specified position and size.
   *
   * @param graphics  An instance of Graphics
   * @param component is the optional parameter well defined within the constructor
   * @param x         the x coordinate position of the border
   * @param y         the y coordinate position of the border
   * @param width     specify the border's width
   * @param height    specify the border's height
   */
  @Override
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width,
                          int height) {

    Graphics2D g2d = (Graphics2D) graphics;
    paintBackground(component, g2d, x, y, width, height);
    if (arrowEnabled) {
      paintArrow(g2d, insets);
    }
    g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);
  }


  /**
   * Paints the background.
   */
  public void paintBackground(Component aComponent, Graphics2D aGraphics2D, int aX, int aY, int
      aWidth, int aHeight) {

    int yByPosition = aY;
    int heightByPosition = aHeight;


    Color[] colors = (Color[]) UIManager.get(strings[0]);

    Insets newInsets = new Insets(4, 7, 7, 7);
    if (arrowEnabled) {
      // the arrow is on the upper edge
      if (2 == position
          || 3 == position) {
        heightByPosition = heightByPosition - ((ARROW_DEPTH) - newInsets.top);
        yByPosition = yByPosition + (ARROW_DEPTH - newInsets.top);
        if (BalloonFrame.flipFlag != 0) {
          heightByPosition = heightByPosition - (ARROW_DEPTH - newInsets.bottom);
        }
      } else {
        heightByPosition = heightByPosition - (ARROW_DEPTH - newInsets.bottom);
      }
    }

    GraphicsUtil.paintBackground(aGraphics2D, colors, newInsets, aX, yByPosition, aWidth,
                                 heightByPosition, 14);
  }


  /**
   * Paints arrow to given Graphics.
   */
  private void paintArrow(Graphics2D aGraphics2D, Insets insets) {
    int originalFlip = BalloonFrame.flipFlag;

    applyArrowPaint(aGraphics2D);
    Object clip = GraphicsUtil.saveState(aGraphics2D);
    if (position == 0) {
      paintBottomArrow(aGraphics2D, insets);

      if (originalFlip == 0) {
        GraphicsUtil.restoreState(aGraphics2D, clip);
        return;
      }
    }

    if (position == 1) {
      paintRightArrow(aGraphics2D, insets);
      if (originalFlip == 0) {
        GraphicsUtil.restoreState(aGraphics2D, clip);
        return;
      }
    }
    if (position == 2) {
      paintTopArrow(aGraphics2D, insets);
      if (originalFlip == 0) {
        GraphicsUtil.restoreState(aGraphics2D, clip);
        return;
      }
    }

    if (position == 3) {
      paintLeftArrow(aGraphics2D);
    }

    GraphicsUtil.restoreState(aGraphics2D, clip);
  }


  /**
   * Paints bottom arrow.
   */
  private void paintBottomArrow(Graphics2D aGraphics2D, Insets insets) {
    GeneralPath path = new GeneralPath();
    path.moveTo(offset
                    + ARROW_OFFSET
                    + 1
                    + ARROW_WIDTH,
        height - insets.bottom + ARROW_DEPTH);
    path.lineTo(offset + ARROW_OFFSET + 1, height - insets.bottom);
    path.lineTo(offset
                    + ARROW_OFFSET
                    + ARROW_WIDTH * 2
                    + 1,
        height - insets.bottom);
    aGraphics2D.fill(path);
  }


  /**
   * Paints top arrow.
   */
  private void paintTopArrow(Graphics2D aGraphics2D, Insets insets) {
    GeneralPath path = new GeneralPath();
    path.moveTo(offset
                    + ARROW_OFFSET
                    + 1
                    + ARROW_WIDTH,
        insets.top - ARROW_DEPTH);
    path.lineTo(offset + ARROW_OFFSET + 1, insets.top);
    path.lineTo(offset
                    + ARROW_OFFSET
                    + ARROW_WIDTH * 2
                    + 1, insets.top);
    aGraphics2D.fill(path);
  }


  /**
   * Paints left arrow.
   */
  private void paintLeftArrow(Graphics2D aGraphics2D) {
    GeneralPath path = new GeneralPath();
    path.moveTo(offset - ARROW_OFFSET - ARROW_WIDTH, insets.top - ARROW_DEPTH);
    path.lineTo(offset
                    - ARROW_OFFSET
                    - ARROW_WIDTH
                    * 2,
        insets.top);
    path.lineTo(offset - ARROW_OFFSET, insets.top);
    aGraphics2D.fill(path);
  }


  /**
   * Paints right arrow.
   */
  private void paintRightArrow(Graphics2D aGraphics2D, Insets insets) {
    GeneralPath path = new GeneralPath();
    path.moveTo(offset - ARROW_OFFSET + 1, height - insets.bottom);
    path.lineTo(offset - ARROW_OFFSET + 1 - ARROW_WIDTH, height
        - insets.bottom + ARROW_DEPTH);
    path.lineTo(offset - ARROW_OFFSET
                    - ARROW_WIDTH * 2 + 2, height - insets.bottom);
    aGraphics2D.fill(path);
  }


  /**
   * Applies arrow paint.
   */
  private void applyArrowPaint(Graphics2D aGraphics2D) {
    Color[] colors = (Color[]) UIManager.get(strings[1]);
    if (position == 2
        || position == 3) {
      aGraphics2D.setColor(colors[0]);
    } else {
      aGraphics2D.setColor(colors[1]);
    }

    AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    aGraphics2D.setComposite(alphaComposite);
  }

  private static final String[] strings;

  static {
    strings = new String[2];
    strings /* 0 */ [0] = ("/8%uv4r:92|%mn+s");
    strings /* 1 */ [1] = ("/8%uv4r:92|%mn+rHx");
  }
}
