/*
 * Paints tree rows with a background colour taken from UIManager according to selection and focus,
 * and marks one row: the row whose index equals the x of a Point stored as a tree client property,
 * provided the tree is enabled. getTreeCellRendererComponent records the tree and the mark for the
 * row about to be painted, and paintComponent reads the mark afterwards. For a marked row,
 * paintComponent lays out the icon and text and calls updateTooltip. updateTooltip offers the full
 * text as a tooltip when the text's rectangle, in tree coordinates, lies outside the tree's
 * visible area. Tooltips are turned off by Boolean.FALSE client properties on the tree or on the
 * renderer.
 */
package com.nokia.widgets.tree;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetCounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that marks the row given by the tree's match client property
 * and shows the full text as a tooltip when the marked row's text is clipped.
 */
public class HighlightCellRenderer extends DefaultTreeCellRenderer {
	
  /**
   * Keys looked up by position: 0 and 1 are the renderer and tree tooltip switches, 2, 5 and 3 the
   * colours for focused selection, unfocused selection and no selection, and 4 the match Point
   * property.
   */
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
  protected boolean matched = false;
  private boolean highlighted = false;
  /**
   * Static scratch rectangles shared by every instance; paintComponent rewrites them before each
   * layout.
   */
  private static Rectangle iconRect = new Rectangle();
  private static Rectangle boundsRect = new Rectangle();
  /**
   * Filled by the layout in paintComponent and read by updateTooltip, so the layout must run
   * first.
   */
  private Rectangle textRect = new Rectangle();
  /**
   * Tree from the latest renderer call; updateTooltip converts coordinates against it.
   */
  private JTree tree;

  /**
   * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 95;
          break;
        default:
          key = 79;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
	
	public HighlightCellRenderer() {
		super();
		// Opaque, so the label's UI fills the whole cell with the background colour chosen for
		// each row.
		setOpaque(true);
	}
	
	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		int current = HighlightCellRenderer.counter;
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		this.tree = tree;
		
    Color color;
    if (sel) {
      if (hasFocus) {
        color = UIManager.getColor(STRINGS[2]);
      } else {
        color = UIManager.getColor(STRINGS[5]);
      }
    } else {
      color = UIManager.getColor(STRINGS[3]);
    }

    setBackground(color);
    
    // Only the x of the Point is used, as a row index: Point(3, 0) marks row 3 while the tree is
    // enabled.
    Point match = (Point)tree.getClientProperty(STRINGS[4]);
    if (match != null) {
      matched = (row == ((int)match.getX())) && tree.isEnabled();
      if (current != 0) {
        matched = false;
      }
    } else {
      matched = false;
    }
    // Kept for paintComponent, which runs after this method has returned.
    highlighted = matched;
    if (WidgetCounter.count != 0) {
    	current++;
    	HighlightCellRenderer.counter = current;
    }
		return this;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (highlighted) {
      Insets insets = getInsets();
      // Inner area without insets: a width of 120 with left and right insets of 2 gives 116.
      boundsRect.x = insets.left;
      boundsRect.y = insets.top;
      boundsRect.width = getWidth() - (insets.left + insets.right);
      boundsRect.height = getHeight() - (insets.top + insets.bottom);
      
      GraphicsUtil.reset(iconRect);
      GraphicsUtil.reset(textRect);

      FontMetrics fontMetrics = getFontMetrics(getFont());
      // Computes where the text would be drawn into textRect, in this component's coordinates.
      GraphicsUtil.layoutCompoundLabel(this, fontMetrics,
          getText(), getIcon(), 
          getVerticalAlignment(), getHorizontalAlignment(), 
          getVerticalTextPosition(), getHorizontalTextPosition(), 
          boundsRect, iconRect, textRect, 
          getIconTextGap(), fontMetrics.getHeight(), false);
      
      updateTooltip();
		}
	}
	
private void updateTooltip() {
  if (!isTooltipEnabled()) {
    return;
  }
  // Text that is clipped by the tree's scrolled view gets its full string as a tooltip.
  if (!tree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, textRect, tree)))    {
    setToolTipText(getText());
    if (HighlightCellRenderer.counter ==0) {
    	return;
    }
  }
  setToolTipText(null);
}

private boolean isTooltipEnabled() {
  // Only an explicit Boolean.FALSE disables tooltips; a missing property leaves them on.
  if (tree != null && Boolean.FALSE.equals(tree.getClientProperty(STRINGS[1]))) {
    return false;
  }
  if (Boolean.FALSE.equals(getClientProperty(STRINGS[0]))) {
    return false;
  }
  return true;
}

	public  static class UIHighlightCellRenderer extends HighlightCellRenderer implements UIResource {}
	
	public static int counter = 0;
}
