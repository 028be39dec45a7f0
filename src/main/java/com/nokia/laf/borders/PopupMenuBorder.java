/*
 * Paints a rounded menu frame from a UIManager color set, for a popup menu or for a component
 * whose invoker is a client property. paintBorder finds the invoker, then paints the colored
 * border, a top band and a bottom band, each over the last. When the menu hangs from a menu-bar
 * menu or has a non-popup invoker, the part under the invoker is left open at the top. It also
 * records whether the menu lies left of its invoker.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Paints popupmenu border.
 */
public class PopupMenuBorder extends InsetBorder {

    /*
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Object aliasingState = GraphicsUtil.enableAntialiasing( g );
        
        JComponent mi = (JComponent) c;
        int newRadius = Palette.getRadius( mi );

        Component invoker = findInvoker(mi);
        boolean isTopLevelMenu = hasTopLevelMenuInvoker(mi, invoker);
        // getLocationOnScreen throws unless a component is showing, hence both checks; e.g. a menu
        // at screen x 300 under an invoker at 340 is right aligned.
        rightAligned = invoker != null && invoker.isShowing() && mi.isShowing()
            && mi.getLocationOnScreen().x < invoker.getLocationOnScreen().x;
        
        Insets wrappedInsets = new Insets( 1, 4, 5, 4);
        
        Graphics2D g2d = (Graphics2D)g;

        // The two shape passes paint over this border, so it must come first.
        paintMenuBorder(g2d, mi, invoker, x, y, width, height, newRadius, wrappedInsets, isTopLevelMenu);
        paintShadowShape(g2d, mi, x, y, width, newRadius, isTopLevelMenu);
        paintBorderShape(g2d, mi, x, y, width, height, newRadius);
        
        GraphicsUtil.restoreAntialiasing( g, aliasingState );
	}
    
    /**
     * Only a JPopupMenu opened by a JMenu sitting in a menu bar qualifies; a null invoker fails
     * the instanceof test.
     */
    protected boolean hasTopLevelMenuInvoker(JComponent menu, Component invoker) {
        if (!(menu instanceof JPopupMenu)) {
            return false;
        }
        return invoker instanceof JMenu && ((JMenu)invoker).isTopLevelMenu();
    }
    
    /**
     * For non-popup components this yields null when the property is unset.
     */
    protected Component findInvoker(JComponent menu) {
        if (menu instanceof JPopupMenu) {
            return ((JPopupMenu)menu).getInvoker();
        } else {
            return (Component) menu.getClientProperty(keys[0]);
        }
    }

    private void paintShadowShape(Graphics2D g2d, JComponent mi, int x, int y, int width,
            int newRadius, boolean isTopLevelMenu) {
        JComponent component = mi;
        
        Shape rr = createMenuShape(component, x, y, width, newRadius, isTopLevelMenu);
        GraphicsUtil.paintShape(component, g2d, rr);
    }
    

    private void paintBorderShape(Graphics2D g2d, JComponent mi, int x, int y, int width,
            int height, int newRadius) {
        
        // A 12-pixel band starting 16 pixels above the bottom edge, so height 100 covers rows 84
        // to 95.
        int height1 = 12;            
        GraphicsUtil.paintShape( mi, g2d,  
                        GraphicsUtil.createRoundedRect( mi, x+4, y+height-16, width-7,
                                        height1, newRadius, 1) );
    }
    

    private Shape createMenuShape(
        JComponent mi,
        int x,
        int y,
        int width,
        int radius,
        boolean isTopLevelMenu)
    {
        int x2 = x + 4;
        int y2 = y + 1;
        int width2 = width - 4-3;
        int height2 = 9;
        int arcWidth = 5;
        int arcHeight = 7;

        // Top-level menus and non-popups get an arc 5 wide and 7 high, other popups an arc of 5;
        // both use the palette radius minus one.
        if (isTopLevelMenu || !(mi instanceof JPopupMenu)) {
            return GraphicsUtil.createRoundedShape( mi, x2, y2, width2, height2, radius - 1, arcWidth, arcHeight);
        } else {
            return GraphicsUtil.createRoundedRect(mi, x2, y2, width2, height2, radius - 1, arcWidth);
        }
    }


    private void paintMenuBorder(Graphics2D g2d, JComponent mi, Component shadow, int x, int y, int width,
            int height, int newRadius, Insets i, boolean isTopLevelMenu) {
        
        Color[] cs = (Color[])UIManager.get( PopupMenuBorder.keys[1] );
        
        // Paint the border in two clipped parts: along the invoker width and beyond it
        if ((!(mi instanceof JPopupMenu) && shadow != null) || isTopLevelMenu) 
        {
            // The invoker is non-null here because a top-level popup's invoker is a JMenu; the
            // clip is saved since clipRect only narrows it.
            Shape clip = g2d.getClip();
            g2d.clipRect(0, 1, shadow.getWidth(), height);
            // Stretching the rectangle 1000 pixels upward moves its top edge out of the clip, so a
            // 60-pixel invoker leaves columns 0 to 59 with sides but no top.
            GraphicsUtil.paintColoredBorder(g2d, cs,  i, x, y - 1000, width, height + 1000, newRadius );
            
            g2d.setClip(clip);
            g2d.clipRect(shadow.getWidth(), 0, width, height);
            GraphicsUtil.paintColoredBorder(g2d, cs,  i, x, y, width, height, newRadius - 1);
            
            g2d.setClip(clip);
            // With debugFlag set, the unsplit border below is painted over the split one.
            if (!debugFlag) {
                return;
            }
        }
        GraphicsUtil.paintColoredBorder(g2d, cs, i, x, y, width, height, newRadius );
    }
    
    public PopupMenuBorder() {
        super(new Insets( 5, 4, 10, 4));
    }
	
	static{
		String[] parts = new String[2];
		String[] target = parts;
		int index = 0;
		String encoded = "";
		int next = -1;
		l1:
		while(true) {
			int state = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean decodeNext = length <= 1;
			while(true){
				if( decodeNext ){
					char key;
					switch (pos % 5) {
						case 0:  key = 20; break;
						case 1:  key = 88; break;
						case 2:  key = 23; break;
						case 3:  key = 31; break;
						default: key = 13;
					}
					chars[pos] = (char) (chars[pos] ^ key);
					pos++;
					decodeNext = false;
					continue;
				}
				if( length <= pos ){
					String value = new String(chars).intern();
					switch (state) {
						case 0:
							target[index] = value;
							keys = parts;
							break l1;
						default:
							target[index] = value;
							target = parts;
							index = 1;
							encoded = "";
							next = 0;
							continue l1;
					}
				}
				decodeNext = true;
			}
		}
	}
	
	/**
	 * Slot 0 is the client property read by findInvoker, slot 1 the UIManager key of the border
	 * colors.
	 */
	private final static String[] keys;

    /**
     * Set on every paint; false when the menu or its invoker is not showing.
     */
    private boolean rightAligned;

    /**
     * Whether the menu last painted reached out to the left of its invoker, joining it at its right end.
     */
    public boolean isRightAligned() {
        return rightAligned;
    }
}
