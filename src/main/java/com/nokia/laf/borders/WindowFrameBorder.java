/*
 * Paints a decorated window frame around a JRootPane: layered edge lines, a white top strip, a
 * caption background band and small corner accents. Warning, error and plain decoration styles
 * pick different UIManager color arrays through getColorsKey and getBackgroundKey. Whether the
 * window is active changes the edge colors, and active, unmaximized frames with a white top also
 * get a shaded patch at the upper left. The component must be a JRootPane and the looked-up arrays
 * must be Color[].
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Paints window border and titlebar decorations. Rules:
 * <ul>
 * <li>Draws white line to top of window
 * <li>Draws frame edges
 * </ul>
 */
public class WindowFrameBorder extends InsetBorder {

    /*
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Window w = SwingUtilities.getWindowAncestor( c );
        JRootPane rp = (JRootPane) c;
		
        // Edges go first so the caption painting below lands on top of them.
        paintFrameEdges( c, g, x, y, width, height, w );

        Color[] colors = (Color[])UIManager.get( getColorsKey( rp ) );
		boolean whiteTop = false;
		// Warning dialogs take the keys[4] color and leave whiteTop false; error dialogs take
		// colors[1]; all other styles paint a white row at y+2 and set whiteTop. With debugFlag
		// set, warning and error dialogs also get the white row.
		topColor: {
			if( rp.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG ){
				g.setColor( GraphicsUtil.getColor( keys[4] ) );
				if( !debugFlag ){
					break topColor;
				}
			}
			if( rp.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG ){
				g.setColor( colors[1] );
				if( debugFlag ){
					whiteTop = true;
					g.setColor( NokiaLookAndFeel.getWhite() );
					g.fillRect( x+1, y+2, width-2, 1 );
				}
			}else{
				whiteTop = true;
				g.setColor( NokiaLookAndFeel.getWhite() );
				g.fillRect( x+1, y+2, width-2, 1 );
			}
		}
		
		// Drawn in whichever color the block above left set, so plain windows get white here.
		g.drawLine( x+1, y+1, width-2, y+1 );

        Insets i = getBorderInsets( c );
        // A maximized frame starts the band at row 2, otherwise at the top inset, and the height
        // shrinks so the band always ends at y+32; e.g. a top inset of 4 gives 28 rows.
        int height2 = GraphicsUtil.isMaximized( rp ) ? 2 : i.top;
		ComponentPainter.paintBackground( (JComponent)c, g, colors, x+5, y+height2, width-6, 32-height2 );
		// A small block in colors[0] covers columns x+1 to x+4 and rows y+2 to y+10.
		g.setColor( colors[0] );
		g.fillRect( x+1, y+2, 4, 9 );
        
		
        // Rows 2 and 3 are repainted white after the band so it cannot cover them.
        if( whiteTop ){
			g.setColor( NokiaLookAndFeel.getWhite() );
			g.drawLine( x+1, 2, x+width-2, 2 );
			g.drawLine( x+1, 3, x+width-2, 3 );
        }

        paintCaptionLines( g, x, y, width, rp );

        if( whiteTop ){
            // The icon shading only appears on active, unmaximized frames with a white top.
            if( w != null && w.isActive() && !GraphicsUtil.isMaximized( rp ) ){
                paintIconShading( g, rp );
            }
        }
    }
	
	private void paintCaptionLines( Graphics g, int x, int y, int width, JRootPane rp ){
        Color[] c = (Color[])UIManager.get( getBackgroundKey( rp ) );
		
		g.setColor( c[0] );
		g.drawLine( x+1, y+10, x+4, y+10 );
		g.setColor( c[1] );
		g.drawLine( x+width-5, y+31, x+width-2, y+31 );
		g.setColor( NokiaLookAndFeel.getWhite() );
		g.drawLine( x+width-4, y+32, x+width-4, y+32 );
	}
	
    private void paintFrameEdges( Component c, Graphics g, int x, int y, int width, int height, Window w ){
		
		int newHeight = height;
	
		// Each line border overpaints the wider one before it, so an active frame ends with a
		// 1-pixel focus-color outline, 2 white rows and a 250-gray row inside, above a bottom line
		// in the keys[0] color.
		if( w != null && w.isActive() ){
			g.setColor( UIManager.getColor( keys[0] ) ); // frame line
			g.drawLine( 0, newHeight-1, width-1, newHeight-1 ); // bottom
			newHeight--;
			
			Border b2 = 
				BorderFactory.createLineBorder( new Color(250,250,250), 4 );
			b2.paintBorder(c, g, x, y, width, newHeight );
			Border b3 = 
				BorderFactory.createLineBorder( new Color(255,255,255), 3 );
			b3.paintBorder(c, g, x, y, width, newHeight );
			Border b = BorderFactory.createLineBorder( NokiaLookAndFeel.getFocusColor(),  1 );
			b.paintBorder(c, g, x, y, width, newHeight );
			// With debugFlag set, the inactive edges below are painted over the active ones.
			if( !debugFlag )
				return;
		}
		
		// Inactive frames get a 180-gray outline, 2 rows of 235 gray and a white innermost row,
		// over the full height.
		Border b3 = 
			BorderFactory.createLineBorder( new Color(255,255,255), 4 );
		b3.paintBorder(c, g, x, y, width, newHeight );
		Border b2 = 
			BorderFactory.createLineBorder( new Color(235,235,235), 3 );
		b2.paintBorder(c, g, x, y, width, newHeight );
		Border b = 
			BorderFactory.createLineBorder( new Color(180,180,180),  1 );
		b.paintBorder(c, g, x, y, width, newHeight );
	}
	
    private void paintIconShading( Graphics g, JRootPane rp ){
		g.setColor( NokiaLookAndFeel.getWhite() );
		// A white 3-by-3 square covers rows 8 to 10, then those rows are redrawn in the keys[8]
		// color, passing 255, then 90 or 130, then 9 or 14 to withAlpha from bottom to top; the
		// smaller values apply when useLightShading holds.
		g.fillRect( 1, 8, 3, 3 );
        Color c = ((Color[])UIManager.get( keys[8] ))[0];
        
		// decoration icon shading 3D effect
		g.setColor( GraphicsUtil.withAlpha(c, 255) );
		g.drawLine( 1, 10, 3, 10 );
		g.setColor( GraphicsUtil.withAlpha(c, GraphicsUtil.useLightShading(rp) ? 90 : 130) );
		g.drawLine( 1, 9, 3, 9 );
		g.setColor( GraphicsUtil.withAlpha(c, GraphicsUtil.useLightShading(rp) ? 9 : 14) );
		g.drawLine( 1, 8, 3, 8 );
	}
	
	/**
	 * Warning dialogs use slot 2, error dialogs slot 3, all other styles slot 1.
	 */
	private String getBackgroundKey( JRootPane rp ){
		if( rp.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG ){
			return keys[2];
		}else if( rp.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG ){
			return keys[3];
		}else{
			return keys[1];
		}
	}
	
	/**
	 * Warning dialogs use slot 5, error dialogs slot 7, all other styles slot 6.
	 */
	private String getColorsKey( JRootPane rp ){
		if( rp.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG ){
			return keys[5];
		}else if( rp.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG ){
			return keys[7];
		}else{
			return keys[6];
		}
	}
	
    /**
     * Creates new WindowFrameBorder
     */
    public WindowFrameBorder() {
        super( 4, 4, 5, 4 );
    }
	
	static{
		String[] parts = new String[9];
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
						case 0:  key = 62; break;
						case 1:  key = 67; break;
						case 2:  key = 81; break;
						case 3:  key = 78; break;
						default: key = 35;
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
							target = parts;
							index = 5;
							encoded = "";
							next = 4;
							continue l1;
						case 4:
							target[index] = value;
							target = parts;
							index = 6;
							encoded = "";
							next = 5;
							continue l1;
						case 5:
							target[index] = value;
							target = parts;
							index = 7;
							encoded = "";
							next = 6;
							continue l1;
						case 6:
							target[index] = value;
							target = parts;
							index = 8;
							encoded = "";
							next = 7;
							continue l1;
						case 7:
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
	 * Nine lookup strings, filled in slot order by the static initializer.
	 */
	private final static String[] keys;
	

}
