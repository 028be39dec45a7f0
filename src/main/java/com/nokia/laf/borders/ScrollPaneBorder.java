/*
 * Supplies insets and decoration for scroll panes. Inside a split pane both insets and painting
 * come from a shared PanelBorder. Otherwise a separator is drawn near the bottom when
 * isBorderEnabled allows, and the bottom inset grows to make room for it. A panel view whose
 * viewport has no insets, or a set client flag, removes the insets, and the panel case also skips
 * painting. Client properties and UIManager entries looked up through keys decide the flags and
 * the separator color.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Paints scrollpane decorations.
 * 
 */
public class ScrollPaneBorder extends InsetBorder {

	/**
	 * Used both as the bottom inset and as the separator's distance from the bottom, so the
	 * separator lands at the top of that reserved strip.
	 */
	private int bottomMargin = 10;
	
    /*
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets( Component c ) {
		Insets i = new Insets( 0, 0, 0, 0 );
	    return getBorderInsets( c, i );
	}
    
    @Override
    public Insets getBorderInsets( Component c, Insets i) {
        Insets insets = super.getBorderInsets( c, i );
        // A split-pane parent takes all four insets from the shared split pane border and skips
        // every rule below.
        if( c.getParent() instanceof JSplitPane ){
            Insets i2 = splitPaneBorder.getBorderInsets(c);
            insets.top = i2.top;
            insets.left = i2.left;
            insets.right = i2.right;
            insets.bottom = i2.bottom;
            return insets;
        }
        // The bottom margin is also written into the passed-in Insets, not only the returned one.
        if( isBorderEnabled( c ) ){
            insets.bottom = this.bottomMargin;
            i.bottom = insets.bottom;
        }
        
        if( c instanceof JScrollPane ){
            JScrollPane sp = (JScrollPane) c;
            /*
             * Remove insets if the view is a panel without viewport insets
             * or the client property asks for it.
             */
			if( (sp.getViewport().getView() instanceof JPanel 
					&& hasNoViewportInsets( sp ) )
				|| ClientProperties.isFlagSet( sp, keys[3] ) ){
                // This zeroing runs after the margin step, so it also cancels the 10-pixel bottom
                // margin.
                insets.top = insets.left = insets.right = insets.bottom = 0;
            }
        }
        
        return insets;
    }
    
    /**
     * A null border or any EmptyBorder counts as having no insets without being asked; other
     * borders must report zero on all four sides.
     */
    private boolean hasNoViewportInsets(JScrollPane sp) {
        Border viewportBorder = sp.getViewportBorder();
        if( viewportBorder == null || viewportBorder instanceof EmptyBorder ){
            return true;
        }
        Insets viewportInsets = viewportBorder.getBorderInsets( sp );
        return viewportInsets.top == 0 && viewportInsets.left == 0 && viewportInsets.right == 0 && viewportInsets.bottom == 0;
    }

    /*
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if( c instanceof JScrollPane ){
			JScrollPane sp = (JScrollPane)c;
			if( sp.getParent() instanceof JSplitPane ){
				// inside split pane; paint background
				paintScrollBackground( sp, g, x, y, width, height );
				return;
			}
			if( sp.getViewport() != null
				&& sp.getViewport().getView() instanceof JPanel 
				&& hasNoViewportInsets( sp ) )
			{
				// panel view without viewport insets; nothing to paint
				return;
			}
        }else{
			return;
        }
		
        Color c0 = g.getColor();
		// The separator and the bottom line below both use the UIManager color under keys[4].
		g.setColor( UIManager.getColor( keys[4] ) );
		
        JScrollPane sp = (JScrollPane) c;
        Border viewportBorder = sp.getViewportBorder();
        int rightEdgeMargin = 1; 
        // With both scrollbars showing, the separator stops short of the corner: a 17-pixel
        // vertical bar on a 200-wide pane gives a separator 182 wide.
        if( GraphicsUtil.isVisible(sp.getVerticalScrollBar())
         && GraphicsUtil.isVisible(sp.getHorizontalScrollBar()) )
        {
            rightEdgeMargin += sp.getVerticalScrollBar().getWidth();
        }
        if( this.isBorderEnabled( sp ) ){
			GraphicsUtil.paintSeparator( (Graphics2D) g, x, height-this.bottomMargin,
                    width-rightEdgeMargin );
			// Without debugFlag, painting ends here with the color restored, so the line below
			// appears only when the separator is off.
			if( !debugFlag ){
				g.setColor( c0 );
				return;
			}
		}
		if( viewportBorder != null ){
            Insets i = viewportBorder.getBorderInsets(c);
            // The line sits on the last row, from x 4 to width minus 6.
            if( i.bottom > 0 && !(viewportBorder instanceof EmptyBorder )){
				g.drawLine( 4, height-1, width-6, height-1 );
            }
        }
		g.setColor( c0 );
    }
	
	private void paintScrollBackground( JScrollPane sp, Graphics g, int x, int y, int width, int height ){
		// Only list and tree views get a filled rounded area in their own background, inset 2
		// pixels left and 1 top and 3 pixels shorter; the split pane border is then painted over
		// every view.
		Component c = sp.getViewport().getView();
		if( c instanceof JList || c instanceof JTree ){
			g.setColor( c.getBackground() );
            Object previous = GraphicsUtil.enableAntialiasing( g );

            ((Graphics2D)g).fill( GraphicsUtil.createRoundArea( sp, 2, 1,
                     sp.getWidth()-4, sp.getHeight()-3,
                     Palette.getDefaultRadius() ) );

            GraphicsUtil.restoreAntialiasing( g, previous );
		}
		splitPaneBorder.paintBorder( sp, g, x, y, width, height );
	}
	
	private boolean isBorderEnabled( Component c ){
        if( !(c instanceof JScrollPane) ) return false;
        JScrollPane sp = (JScrollPane)c;

		// Any non-null value under keys[2] skips both default exits below but is not read
		// otherwise; without it, text component views and empty viewport borders disable the
		// separator.
		Object clientPropertyValue = sp.getClientProperty( keys[2] );
		
        if( clientPropertyValue == null && sp.getViewport().getView() instanceof JTextComponent ){
            // Don't paint for text component views unless specified otherwise
            return false;
        }
        
        if( clientPropertyValue == null && isViewportBorderEmpty( sp ) ){
            /*
             * Viewport border is missing or empty. No bottom border is 
             * painted then. 
             */
            return false;
        }
        
		// The final answer is the keys[0] flag, defaulting to the UIManager boolean under keys[1].
		return ClientProperties.getFlag( sp,
						 keys[0],
						 UIManager.getBoolean( keys[1] ) );
	}
    
    /**
     * Same rule as hasNoViewportInsets: null or EmptyBorder is empty, otherwise all four insets
     * must be zero.
     */
    public static boolean isViewportBorderEmpty( JScrollPane sp ){
        if( sp.getViewportBorder() != null 
         && !(sp.getViewportBorder() instanceof EmptyBorder) )
        {
            Insets vpb = sp.getViewportBorder().getBorderInsets(sp);
            if( vpb.top != 0 || vpb.bottom != 0 || vpb.left != 0 || vpb.right != 0 ){
                return false;
            }
        }
        return true;
    }

	/**
	 * One PanelBorder shared by all instances, created by the static initializer together with
	 * keys.
	 */
	private static Border splitPaneBorder;
	
    /**
     * Creates new ScrollPaneBorder
     */
    public ScrollPaneBorder() {
        super( new Insets( 0, 0, 1, 0 ) );
    }
	
	static{
		// Passes fill slots 0 to 4 in order; the last state publishes parts as keys and only then
		// creates splitPaneBorder.
		String[] parts = new String[5];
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
						case 0:  key = 47; break;
						case 1:  key = 44; break;
						case 2:  key = 3; break;
						case 3:  key = 110; break;
						default: key = 48;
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
							target = parts;
							index = 2;
							encoded = "";
							next = 1;
							continue l1;
						case 1:
							target[index] = value;
							target = parts;
							index = 3;
							encoded = "";
							next = 2;
							continue l1;
						case 2:
							target[index] = value;
							target = parts;
							index = 4;
							encoded = "";
							next = 3;
							continue l1;
						case 3:
							target[index] = value;
							keys = parts;
							splitPaneBorder = new com.nokia.laf.borders.PanelBorder();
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
	 * Slots 0 to 2 drive isBorderEnabled, slot 3 is the no-insets flag and slot 4 the paint color.
	 */
	private final static String[] keys;
	
}
