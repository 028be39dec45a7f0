package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetContainer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Implements a themed menu user interface.
 */
public class ThemedMenuItemUI extends BasicMenuUI implements PropertyChangeListener
{
   protected		final static	int		PREFERRED_GAP		= 22;

   /** additional horizontal text offset */
   protected		static	int		textOffset;

   /** property and UI resource keys */
   private			static	final	String[]	propertyKeys		= new String[]{ decode( "" ),
                                                                                              decode( "" ),
                                                                                              decode( "" ),
                                                                                              decode( "" ),
                                                                                              decode( "" ),
                                                                                              decode( "" )
                                                                                           };

   static
   {
      textOffset = 2;
      if( PlatformUtil.usesWideIndent() )
      {
         textOffset += 30;
      }
   }


   /**
    * Decode an obfuscated string literal.
    * @param	encoded	the encoded string.
    * @return	the decoded string.
    */
   private static String decode( final String encoded )
   {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      do
      {
         final int mask;
         switch( i % 5 )
         {
            case 0:
               mask = 65;
               break;
            case 1:
               mask = 6;
               break;
            case 2:
               mask = 84;
               break;
            case 3:
               mask = 51;
               break;
            default:
               mask = 39;
               break;
         }
         chars[i] = (char)( chars[i] ^ mask );
         i++;
      }
      while( i < chars.length );

      return new String( chars ).intern();
   }


   /**
    * Create the UI delegate.
    * @param	c	the menu to create the delegate for.
    * @return	the UI delegate.
    */
   public static ComponentUI createUI( final JComponent c )
   {
      return new ThemedMenuItemUI();
   }


   /**
    * Install the defaults.
    */
   @Override
   protected void installDefaults()
   {
      super.installDefaults();

      GraphicsUtil.configureComponent( menuItem );

      menuItem.setRolloverEnabled( true );

      if( isTransparentItem( menuItem ) )
      {
         menuItem.setOpaque( false );
      }

      if( ( menuItem.getIcon() != null ) && !( menuItem.getIcon() instanceof ResourceIcon ) )
      {
         menuItem.setIcon( new ResourceIcon( menuItem.getIcon() ) );
      }
      if( ( menuItem.getIcon() != null ) && !( menuItem.getDisabledIcon() instanceof ResourceIcon ) )
      {
         menuItem.setDisabledIcon( new ResourceIcon( menuItem.getDisabledIcon() ) );
      }
   }


   /**
    * Install the listeners.
    */
   @Override
   protected void installListeners()
   {
      super.installListeners();

      menuItem.addPropertyChangeListener( this );
   }


   /**
    * Uninstall the listeners.
    */
   @Override
   protected void uninstallListeners()
   {
      super.uninstallListeners();

      menuItem.removePropertyChangeListener( this );
   }


   /**
    * Paint the item.
    * @param	g		the graphics context for painting the item.
    * @param	c		the menu to paint.
    */
   @Override
   public void paint( final Graphics g, final JComponent c )
   {
      NokiaLookAndFeel.applyRenderingHints( g );
      super.paint( g, c );
   }


   /**
    * Computes and returns the preferred size for this menu.
    * @param	c				the component to size.
    * @param	checkIcon	the check icon, or null if it should be ignored
    * @param	arrowIcon	the arrow icon, or null if it should be ignored
    * @param	defaultTextIconGap	the default gap for the text and icons
    * @return	the preferred size for the component.
    */
   @Override
   protected Dimension getPreferredMenuItemSize( final JComponent c, final Icon checkIcon, final Icon arrowIcon, final int defaultTextIconGap )
   {
      final Dimension	preferredMenuItemSize	= super.getPreferredMenuItemSize( c, checkIcon, arrowIcon, defaultTextIconGap );

      if( !PlatformUtil.usesWideIndent() )
      {
         final JMenu	menu	= (JMenu)menuItem;

         if( !menu.isTopLevelMenu() && ( checkIcon != null ) )
         {
            int iconHeight = checkIcon.getIconHeight();

            final Insets insets = menu.getInsets();
            if( insets != null )
            {
               iconHeight += ( insets.top + insets.bottom );
            }

            preferredMenuItemSize.height = Math.max( preferredMenuItemSize.height, iconHeight );
         }
      }

      int d = NokiaLookAndFeel.getFontSizeOffset();
      if( ( isSubMenuItem() ) && ( d > 0 ) && ( d < 6 ) )
      {
         preferredMenuItemSize.height += d;
      }

      return preferredMenuItemSize;
   }


   /**
    * Is this a submenu item or not.
    * @return	true if sub menu item, false if otherwise.
    */
   private boolean isSubMenuItem()
   {
      boolean rc = true;

      if( ( menuItem instanceof JMenu ) && ( (JMenu)menuItem ).isTopLevelMenu() )
      {
         rc = false;
      }

      return rc;
   }


   /**
    * Paint the background.
    * @param	g						the graphics context for painting the background.
    * @param	menuItem				the menu item whose background to paint.
    * @param	bgColor				the background color to use.
    */
   @Override
   protected void paintBackground( Graphics g, JMenuItem menuItem, Color bgColor )
   {
      final ButtonModel model 		= menuItem.getModel();
      final int			cellPadding = Palette.getCellPadding( menuItem );

      final boolean		selected	= model.isArmed() || ( ( menuItem instanceof JMenu ) && model.isSelected() );

      if( ( (JMenu)menuItem ).isTopLevelMenu() )
      {
         final Object	antialiasHint	= GraphicsUtil.enableAntialiasing( g );

         final Color			fg		= g.getColor();
         final Container	parent	= menuItem.getParent();

         if( menuItem.isOpaque() )
         {
            g.setColor( parent.getBackground() );
            g.fillRect( 0, 0, menuItem.getWidth(), menuItem.getHeight() );
         }
         if( selected )
         {
            g.setColor( menuItem.getBackground() );

            final Shape	r	= GraphicsUtil.createRoundedShape( menuItem, 4, 1, menuItem.getWidth() - cellPadding, menuItem.getHeight(), cellPadding, 5 );

            final Graphics2D	g2d		= (Graphics2D)g;
            g2d.fill( r );
         }
         g.setColor( fg );
         GraphicsUtil.restoreAntialiasing( g, antialiasHint );
      }
      else
      {
         super.paintBackground( g, menuItem, bgColor );
      }
   }


   /**
    * Check if the item has to be transparent or not
    * @param	component	the component to check.
    * @return	true if transparent, false if otherwise.
    */
   private boolean isTransparentItem( final Component component )
   {
      return ( ( component.getParent() instanceof WidgetContainer ) || ( ( component.getParent() instanceof JComponent ) && ( ( (JComponent)component.getParent() ).getClientProperty( propertyKeys[0] ) != null ) ) );
   }


   /**
    * Paint the text.
    * @param	g				the graphics context for painting the text.
    * @param	menuItem		the menu item whose text to paint.
    * @param	textRect		the area in which to paint the text.
    * @param	text		the text to paint.
    */
   @Override
   protected void paintText( Graphics g, JMenuItem menuItem, Rectangle textRect, String text )
   {
      if( ComponentUtil.isLeftToRight( menuItem ) )
      {
         if( !( (JMenu)menuItem ).isTopLevelMenu() )
         {
            textRect.x = 27;
         }
      }
      else if( !( (JMenu)menuItem ).isTopLevelMenu() )
      {
         textRect.x += textOffset;
      }

      final ButtonModel model = menuItem.getModel();
      final FontMetrics metrics = g.getFontMetrics( menuItem.getFont() );
      final int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;

      if( !model.isEnabled() )
      {
         if( UIManager.get( propertyKeys[5] ) instanceof Color )
         {
            g.setColor( UIManager.getColor( propertyKeys[4] ) );
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x, textRect.y + metrics.getAscent() );
         }
         else
         {
            // Draw the disabled text embossed
            g.setColor( menuItem.getBackground().brighter() );
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x, textRect.y + metrics.getAscent() );
            g.setColor( menuItem.getBackground().darker() );
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x - 1, textRect.y + metrics.getAscent() - 1 );
         }
      }
      else
      {
         if( model.isRollover() || ( !( (JMenu)menuItem ).isTopLevelMenu() && ( model.isArmed() || model.isSelected() ) ) )
         {
            g.setColor( selectionForeground );
         }
         else
         {
            final Color oldColor = g.getColor();
            g.setColor( Palette.getTextShadowColor() );
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x, textRect.y + metrics.getAscent() + 1 );
            g.setColor( oldColor );
         }
         BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x, textRect.y + metrics.getAscent() );
      }

      // Draw an outline around a selected sub menu
      if( !( (JMenu)menuItem ).isTopLevelMenu() && menuItem.isSelected() )
      {
         GraphicsUtil.paintOutline( g, menuItem, 1, 1, menuItem.getWidth() - 3, menuItem.getHeight() - 3, textRect );
      }
   }


   /**
    * Handle property changes.
    * @param	we the property change event.
    */
   @Override
   public void propertyChange( final PropertyChangeEvent we )
   {
      if( propertyKeys[1].equals( we.getPropertyName() ) )
      {
         menuItem.removePropertyChangeListener( this );
         if( ( menuItem.getIcon() != null ) && !( menuItem.getIcon() instanceof ResourceIcon ) )
         {
            menuItem.setIcon( new ResourceIcon( menuItem.getIcon() ) );
         }
         menuItem.addPropertyChangeListener( this );
         return;
      }
      if( propertyKeys[2].equals( we.getPropertyName() ) )
      {
         menuItem.removePropertyChangeListener( this );
         if( ( menuItem.getIcon() != null ) && !( menuItem.getDisabledIcon() instanceof ResourceIcon ) )
         {
            menuItem.setDisabledIcon( new ResourceIcon( menuItem.getDisabledIcon() ) );
         }
         menuItem.addPropertyChangeListener( this );
         return;
      }

      if( propertyKeys[3].equals( we.getPropertyName() ) )
      {
         if( isTransparentItem( menuItem ) )
         {
            menuItem.setOpaque( false );
         }
      }
   }

   /**
    * An icon wrapper which makes the menu icon a UI resource.
    */
   public static class ResourceIcon implements Icon, UIResource
   {
      /** the delegate icon */
      Icon delegate;


      /**
       * Create the icon for the provided delegate icon.
       * @param	delegate	the delegate icon to use.
       */
      public ResourceIcon( final Icon delegate )
      {
         this.delegate = delegate;
      }


      /**
       * Get the delegate icon
       * @return	the delegate icon
       */
      public Icon getDelegate()
      {
         return delegate;
      }


      /**
       * Get the height of the icon.
       * @return	the height of the icon.
       */
      @Override
      public int getIconHeight()
      {
         return delegate.getIconHeight();
      }


      /**
       * Get the width of the icon.
       * @return	the width of the icon.
       */
      @Override
      public int getIconWidth()
      {
         return delegate.getIconWidth();
      }


      /**
       * Paint the delegate icon at the left or right inset edge of the component.
       */
      @Override
      public void paintIcon( final Component c, final Graphics g, final int x, final int y )
      {
         final Insets insets = ( (JComponent)c ).getInsets();

         if( ComponentUtil.isLeftToRight( c ) )
         {
            delegate.paintIcon( c, g, insets.left, y );
         }
         else
         {
            delegate.paintIcon( c, g, c.getWidth() - insets.right - getIconWidth(), y );
         }
      }
   }
}
