/*
 * The swatch icon is an inner class that reads the outer color and iconWidth fields at each paint,
 * so setColor and setIconWidth take effect through a repaint alone. Action events are held back
 * until the colour chooser returns a colour.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour swatch; a click opens a colour chooser, and when a colour is chosen it
 * is taken and the action listeners are told.
 */
public class ColorButton extends JButton
{
  private Color color;
  private int iconWidth = 24;

  public ColorButton( Color color)
  {
    this.color = color;
    setIcon( new SwatchIcon());
  }

  public void setIconWidth( int iconWidth)
  {
    this.iconWidth = iconWidth;
    // revalidate is needed because the icon's width, and with it the button's preferred size,
    // changes.
    revalidate();
    repaint();
  }

  public Color getColor()
  {
    return color;
  }

  public void setColor( Color color)
  {
    this.color = color;
    repaint();
  }

  @Override
  protected void fireActionPerformed( ActionEvent event)
  {
    Color chosen = JColorChooser.showDialog( this, getToolTipText(), color);
    // A cancelled chooser returns null, so the colour stays and no listener is told.
    if( chosen != null)
    {
      setColor( chosen);
      super.fireActionPerformed( event);
    }
  }

  private class SwatchIcon implements Icon
  {
    public void paintIcon( Component c, Graphics g, int x, int y)
    {
      // A null colour leaves the swatch unfilled, but the grey frame is still drawn.
      if( color != null)
      {
        g.setColor( color);
        g.fillRect( x, y, iconWidth, getIconHeight());
      }
      g.setColor( Color.gray);
      g.drawRect( x, y, iconWidth - 1, getIconHeight() - 1);
    }

    public int getIconWidth()
    {
      return iconWidth;
    }

    public int getIconHeight()
    {
      return 14;
    }
  }
}
