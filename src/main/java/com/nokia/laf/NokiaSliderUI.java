/*
 * Draws a Metal-based JSlider with image track segments, image thumbs and colours looked up in
 * UIManager under the keys held in UI_KEYS, which a static initializer builds when the class
 * loads. The first installUI caches the shared colours in static fields, and installListeners
 * swaps in this class's mouse and focus handling; sliders that WidgetUtils reports as browser
 * sliders lose the inherited track listener and keyboard traversal. paintTrack computes track
 * bounds in track-relative coordinates, draws start, middle and end icons, and then overlays a
 * fill up to the thumb centre. Wherever the look and feel's exitFlag is nonzero, both the
 * horizontal and the vertical branches run, so the later branch's values or drawing win.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.PainterColor;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.WidgetUtils;

public class NokiaSliderUI extends MetalSliderUI {
       
	/**
	 * Shared by every slider using this UI and set only once, in the first installUI call that
	 * finds this field null.
	 */
	protected static Color trackFillColor;
	protected static Color disabledTickColor;
    protected static Color tickColor;
    public static Color borderColor; 
    public static Color focusColor;
    public static Color highlightColor;
    /**
     * Pixel offset from the tick area edge at which left-to-right tick lines start; set to 2 with
     * the colours.
     */
    public static int tickOffset;
    
    /**
     * One handler per UI instance, added in installListeners and removed in uninstallListeners.
     */
    protected MouseInputListener mouseHandler = new SliderMouseHandler();

    com.nokia.laf.FocusHandler sliderHelper = new com.nokia.laf.FocusHandler();
    
    /**
     * Returns a new instance for each slider, because mouseHandler and sliderHelper hold
     * per-slider listener state. Calling this static method fully initialises the class, so
     * UI_KEYS is filled before any instance uses it.
     */
    public static ComponentUI createUI( JComponent c )  {
        return new NokiaSliderUI();
    }
    
    protected NokiaSliderUI() {

    }
    
    // browser sliders get no keyboard bindings
    protected void installKeyboardActions( JSlider s ) {
        if ( WidgetUtils.isBrowserSlider( s ) ) {
            return;
        }
        
        super.installKeyboardActions(s);
    }
    
    public void installUI( JComponent c ) {
        // Guards the one-time load, so colours set in UIManager after the first slider is
        // installed are not picked up. If UIManager has no track fill colour, this branch runs
        // again on the next install.
        if (NokiaSliderUI.trackFillColor == null) {
        	NokiaSliderUI.trackFillColor = UIManager.getColor( UI_KEYS[17] );
        	NokiaSliderUI.disabledTickColor = UIManager.getColor( UI_KEYS[18] );
        	NokiaSliderUI.tickColor = UIManager.getColor( UI_KEYS[19] );
        	NokiaSliderUI.borderColor = UIManager.getColor( UI_KEYS[16] );
        	NokiaSliderUI.focusColor = UIManager.getColor( UI_KEYS[20] );
        	NokiaSliderUI.highlightColor = UIManager.getColor( UI_KEYS[21] );
        	NokiaSliderUI.tickOffset = 2;
        }
        // Runs after the colours are cached, because the inherited install calls the paint-related
        // setup that may read them.
        super.installUI( c );
    }
    
    protected void installListeners( JSlider s ) {
        super.installListeners(s);
        
        // Computed once and reused for focus traversal at the end of this method.
        boolean isBrowser = WidgetUtils.isBrowserSlider( s );
        
        if ( isBrowser ) {
            // remove the default track listener
            s.removeMouseListener( this.trackListener );
            // Without the inherited track listener, a browser slider no longer responds to clicks
            // or drags on the track through the default handling.
            s.removeMouseMotionListener(this.trackListener);
            
            // For browser sliders the focus helper and mouse handler are attached only while
            // exitFlag is nonzero.
            if ( NokiaLookAndFeel.exitFlag != 0 ) {
                this.sliderHelper.install( s );
                s.addMouseListener( this.mouseHandler );
            }
        }
        else {
            this.sliderHelper.install( s );
            s.addMouseListener( this.mouseHandler );
        }
        
        // Every slider is registered, browser or not; uninstallListeners unregisters it.
        ComponentListenerRegistry.getInstance().register( s );
        
         // disable focus traversal in browser slider
         s.setFocusTraversalKeysEnabled( !isBrowser );
    }
    
    /**
     *  Returns the tick length adjusted for the slider orientation.
     *  
     *@return    int value defining the tick length
     */
    public int getTickLength() {
    	// Pads the inherited tick length by 2 for horizontal sliders and by 7 for vertical ones,
    	// so a tickLength of 6 gives 8 or 13.
    	return slider.getOrientation() == JSlider.HORIZONTAL ? (tickLength + 4 - 2) : (tickLength + 4 + 3);
    }
    
    protected void uninstallListeners( JSlider s ) {
    	super.uninstallListeners( s );
        // Removal runs whether or not installListeners added these; removing a listener that AWT
        // never registered does nothing.
        this.sliderHelper.uninstall( s );
        s.removeMouseListener( this.mouseHandler );
        
        ComponentListenerRegistry.getInstance().unregister( s );
    }
    
    protected int getTrackWidth() {
        // One pixel narrower than the Metal track, which also changes getThumbOverhang and every
        // bound in paintTrack.
        return super.getTrackWidth() - 1;
    }
    
    /**
     * Fixed 16 by 16 thumb regardless of the thumb icons' own sizes.
     */
    protected Dimension getThumbSize() {
        Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;
        
        return size;
    } 
    
    protected int getThumbOverhang() {
        if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
            // Half the difference between thumb and track, truncated; for example, a track width
            // of 7 gives (16 - 7) / 2 = 4.
            return ((int) ( getThumbSize().getHeight() - getTrackWidth() ) ) / 2;
        }
        else {
            return ((int) ( getThumbSize().getWidth() - getTrackWidth() ) ) / 2;
        }
    }
    
    /**
     * Paints the background through its painter when it has one, otherwise the default background.
     */
    public void update(Graphics g, JComponent c) {
        // A transparent slider gets no background at all; only paint runs.
        if (c.isOpaque()) {
            if ( c.getBackground() instanceof PainterColor ) {
                PainterColor ph = (PainterColor) c.getBackground();
                // prepare is called before paint on the same Graphics, and the painter then covers
                // the whole component size.
                ph.prepare( g, c );
                ph.paint( g, c, c.getWidth(), c.getHeight());
                
                // With exitFlag nonzero, the default background is drawn after the painter and
                // therefore over it.
                if ( NokiaLookAndFeel.exitFlag != 0 ) {
                    ComponentPainter.paintBackground( c, g );
                }
            }
            else {
                ComponentPainter.paintBackground( c, g );
            }
        }
        // Runs in every case, so the slider contents are always drawn after any background.
        paint(g, c);
    }
    
    /**
     *  Paints the label for the horizontal slider using the theme's control info colour.
     *
     *@param  g       Graphics object used for painting the labels
     *@param  yStart  y-location where to start drawing
     *@param  label   label to be painted
     */
    protected void paintHorizontalLabel(Graphics g, int yStart, Component label) {
        if ( label != null )    {
            // do not override explicitly set colours
            if ( label.getForeground() instanceof UIResource ) {
                // Sets the colour on the label component itself, so it persists after painting;
                // labels with an explicitly set, non-UIResource colour are left alone.
                label.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo() );
            }
    
            super.paintHorizontalLabel( g, yStart, label );
        }
    }

    /**
     *  Paints the label for the vertical slider using the theme's control info colour.
     *
     *@param  g       Graphics object used for painting the labels
     *@param  xStart  X-location where to start drawing
     *@param  label   label to be painted
     */
    protected void paintVerticalLabel(Graphics g, int xStart, Component label) {
    
        if ( label != null )    {
            // do not override explicitly set colours
            if ( label.getForeground() instanceof UIResource ) {
                label.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo() );
            }
            
            super.paintVerticalLabel( g, xStart, label );
        }
    }

	/**
	 * All coordinates below are relative to trackRect because of the translate; the closing
	 * translate must run, or later painting on the same Graphics would be shifted.
	 */
	public void paintTrack( Graphics g ) {
        // Only compared with zero below; the name is kept as declared.
        int outlineBorderSize = NokiaLookAndFeel.exitFlag;
		boolean leftToRight = ComponentUtil.isLeftToRight( ( Component ) this.slider );

        g.translate( this.trackRect.x, this.trackRect.y );
        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;
        // flag is true for a horizontal slider.
        boolean flag = slider.getOrientation() == JSlider.HORIZONTAL;

		if ( flag ) {
			// For example, with trackRect.height 20, overhang 4 and track width 7: trackBottom =
			// 20 - 1 - 4 = 15 and trackTop = 15 - 6 = 9.
			trackBottom = trackRect.height - 1 - getThumbOverhang();
			trackTop = trackBottom - ( getTrackWidth() - 1 );
			trackRight = trackRect.width - 1;
		}
		// Vertical bounds; with exitFlag nonzero this also runs for horizontal sliders and
		// replaces trackLeft, trackRight and trackBottom computed above, keeping trackTop.
		if ( !flag || outlineBorderSize != 0 ) {
			if ( leftToRight ) {
				// A left-to-right vertical track sits against the right edge, ending one overhang
				// from it; right-to-left, and left-to-right with exitFlag nonzero, place it one
				// overhang from the left edge.
				trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
				trackRight = trackRect.width - getThumbOverhang() - 1;
				if ( outlineBorderSize != 0 ) {
					trackLeft = getThumbOverhang();
					trackRight = getThumbOverhang() + getTrackWidth() - 1;
				}
			}
			else {
				trackLeft = getThumbOverhang();
				trackRight = getThumbOverhang() + getTrackWidth() - 1;
			}
			trackBottom = trackRect.height - 1;
		}

		boolean inverted = drawInverted();
        // Browser sliders always count as disabled here, so their track uses the disabled icon set
        // even when enabled.
        boolean isDisabled = !( slider.isEnabled() && !WidgetUtils.isBrowserSlider( slider ) );

        if ( flag ) {
            ImageIcon middleIcon;
            ImageIcon startIcon;
            ImageIcon endIcon;
            if ( !isDisabled ) {
                middleIcon = ( ImageIcon ) UIManager.get( UI_KEYS[3] );
                startIcon = ( ImageIcon ) UIManager.get( UI_KEYS[8] );
                endIcon = ( ImageIcon ) UIManager.get( UI_KEYS[12] );
                if ( outlineBorderSize != 0 ) {
                    middleIcon = ( ImageIcon ) UIManager.get( UI_KEYS[2] );
                    startIcon = ( ImageIcon ) UIManager.get( UI_KEYS[9] );
                    endIcon = ( ImageIcon ) UIManager.get( UI_KEYS[5] );
                }
            }

            else {
                middleIcon = ( ImageIcon ) UIManager.get( UI_KEYS[2] );
                startIcon = ( ImageIcon ) UIManager.get( UI_KEYS[9] );
                endIcon = ( ImageIcon ) UIManager.get( UI_KEYS[5] );
            }

            // Only the middle icon is stretched, to the track length minus one; the start and end
            // caps are drawn at natural size over its ends, all 2 pixels above trackTop.
            g.drawImage( middleIcon.getImage( ), trackLeft, trackTop - 2, trackRight - trackLeft - 1, middleIcon
                   .getIconHeight( ), null );
            g.drawImage( startIcon.getImage( ), trackLeft, trackTop - 2, startIcon.getIconWidth( ), startIcon
                   .getIconHeight( ), null );
            // The end cap starts one pixel left of trackRight, so its natural width extends past
            // it.
            g.drawImage(
                   endIcon.getImage( ),
                   trackRight - 1,
                   trackTop - 2,
                   endIcon.getIconWidth( ),
                   endIcon.getIconHeight( ), null );

        }
        // Vertical icons are drawn with the middle one stretched down the track height and caps at
        // the top and at trackBottom - 5.
        if ( !flag || outlineBorderSize != 0 ) {
            ImageIcon middleIcon;
            ImageIcon startIcon;
            ImageIcon endIcon;

            if ( !isDisabled ) {
                middleIcon = ( ImageIcon ) UIManager.get( UI_KEYS[14] );
                startIcon = ( ImageIcon ) UIManager.get( UI_KEYS[6] );
                endIcon = ( ImageIcon ) UIManager.get( UI_KEYS[15] );
                if ( outlineBorderSize != 0 ) {
                    middleIcon  = ( ImageIcon ) UIManager.get( UI_KEYS[13] );
                    startIcon  = ( ImageIcon ) UIManager.get( UI_KEYS[11] );
                    endIcon  = ( ImageIcon ) UIManager.get( UI_KEYS[7] );
                }
            }
            else {
                middleIcon = ( ImageIcon ) UIManager.get( UI_KEYS[13] );
                startIcon = ( ImageIcon ) UIManager.get( UI_KEYS[11] );
                endIcon = ( ImageIcon ) UIManager.get( UI_KEYS[7] );
            }

            g.drawImage( middleIcon.getImage( ), trackLeft, trackTop, middleIcon.getIconWidth( ),
                   trackBottom - trackTop - 1, null );
            g.drawImage(
                   startIcon.getImage( ),
                   trackLeft,
                   trackTop - 1,
                   startIcon.getIconWidth( ),
                   startIcon.getIconHeight( ), null );
            g.drawImage(
                   endIcon.getImage( ),
                   trackLeft,
                   trackBottom - 5,
                   endIcon.getIconWidth( ),
                   endIcon.getIconHeight( ), null );

        }
        

        // The fill is drawn only for filled sliders and, further down, only when the slider is
        // enabled, so the bounds below matter only in that case.
        if ( this.filledSlider ) {

            int middleOfThumb = 0;
            int fillLeft = 0;
            int fillRight = 0;
            int fillTop = 0;
            int fillBottom = 0;

            if ( flag ) {
                // Thumb centre converted to track-relative x; for example thumbRect.x 50, width
                // 16, trackRect.x 10 gives 50 + 8 - 10 = 48.
                middleOfThumb = ( thumbRect.x + thumbRect.width / 2 ) - trackRect.x;

                if ( !slider.isEnabled( ) ) {
                    fillTop = trackTop;
                }
                else {
                    fillTop = trackTop - 1;
                }
                fillBottom = trackBottom - 1;

                // Non-inverted horizontal fill runs from the left end to the thumb centre,
                // inverted from the thumb centre to the right end; with exitFlag nonzero the
                // inverted bounds replace the normal ones.
                if ( !inverted ) {
                    if ( !slider.isEnabled( ) ) {
                        fillLeft = trackLeft;
                    }
                    else {
                        fillLeft = trackLeft + 1;
                    }
                    fillRight = middleOfThumb;
                }
                if ( inverted || outlineBorderSize != 0 ) {
                    fillLeft = middleOfThumb;

                    if ( !slider.isEnabled( ) ) {
                        fillRight = trackRight - 1;
                    }
                    else {
                        fillRight = trackRight - 2;
                    }
                }
            }
            if ( !flag || outlineBorderSize != 0 ) {
                // Track-relative y of the thumb centre, used as one edge of the vertical fill.
                middleOfThumb = ( thumbRect.y + thumbRect.height / 2 ) - trackRect.y;

                fillLeft = trackLeft;

                if ( !slider.isEnabled( ) ) {
                    fillRight = trackRight - 1;
                }
                else {

                    fillRight = trackRight + 1;
                }

                // Non-inverted vertical fill runs from the thumb centre down to the bottom; with
                // exitFlag nonzero it is replaced by the top-to-thumb span also used for inverted
                // sliders.
                if ( !inverted ) {
                    fillTop = middleOfThumb;
                    if ( !slider.isEnabled( ) ) {
                        fillBottom = trackBottom - 1;
                    }
                    else {
                        fillBottom = trackBottom;
                    }
                    if ( outlineBorderSize != 0 ) {
                        if ( !slider.isEnabled( ) ) {
                            fillTop = trackTop;
                        }
                        else {
                            fillTop = trackTop + 1;
                        }
                        fillBottom = middleOfThumb;
                    }

                }
                else {
                    if ( !slider.isEnabled( ) ) {
                        fillTop = trackTop;
                    }
                    else {
                        fillTop = trackTop + 1;
                    }
                    fillBottom = middleOfThumb;
                }
            }

            if ( slider.isEnabled( ) ) {
                g.setColor( NokiaSliderUI.trackFillColor );

                if ( flag ) {
					// The oval, as high as the track, rounds the start of the filled area at the
					// left end.
					g.fillRect( fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop + 1 );
					g.fillOval( trackLeft, trackTop, trackBottom - trackTop, trackBottom - trackTop );
					// Colour for the second fill pass, which draws only when exitFlag is nonzero.
					g.setColor( UIManager.getColor( UI_KEYS[10] ) );

                    if ( outlineBorderSize != 0 ) {
						// Inset vertical fill drawn with the second colour, using the bounds from
						// the vertical branch above.
						g.fillRect( fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3 );
						g.fillOval( trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft );
						g.setColor( UIManager.getColor( UI_KEYS[4] ) );
                    }
                }

                else {
					// Vertical fill is inset by one pixel on the top and left and rounded by an
					// oval of the track's width placed 7 pixels above trackBottom.
					g.fillRect( fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3 );
					g.fillOval( trackLeft + 2, trackBottom - ( 7 ), trackRight - trackLeft, trackRight - trackLeft );
                    // This colour is left on the Graphics; no shape is drawn with it here.
                    g.setColor( UIManager.getColor( UI_KEYS[4] ) );
                }
            }
        }
        g.translate( -trackRect.x, -trackRect.y );
	}
    
    public void setThumbLocation( int x, int y ) {
        // The inherited version moves thumbRect and repaints only the thumb area.
        super.setThumbLocation( x, y );
        
        // If slider is vertical, repaint whole slider
        if ( slider.getOrientation( ) == JSlider.VERTICAL )
            slider.repaint( );
    }
    
    protected void paintMinorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
        g.setColor( ( slider.isEnabled() ) ? NokiaSliderUI.tickColor : NokiaSliderUI.disabledTickColor );
        // Minor ticks are half the major length, for example tickLength 6 draws from y 2 to y 4.
        g.drawLine( x, NokiaSliderUI.tickOffset, x, NokiaSliderUI.tickOffset + ( tickLength / 2 - 1 ) );
    }
    
    protected void paintMajorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
        g.setColor( ( slider.isEnabled() ) ? NokiaSliderUI.tickColor : NokiaSliderUI.disabledTickColor );
        g.drawLine( x, NokiaSliderUI.tickOffset, x, NokiaSliderUI.tickOffset + ( tickLength - 1 ) );
    }
    
    protected void paintMinorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
        g.setColor( ( slider.isEnabled() ) ? NokiaSliderUI.tickColor : NokiaSliderUI.disabledTickColor );
        
        // Left-to-right ticks start at tickOffset; right-to-left ones start at 0. With exitFlag
        // nonzero, left-to-right sliders get both lines.
        if ( ComponentUtil.isLeftToRight( ( Component ) slider ) ) {
            g.drawLine( NokiaSliderUI.tickOffset, y, 
                    NokiaSliderUI.tickOffset + ( tickLength / 2 - 1 ), y );
            if ( NokiaLookAndFeel.exitFlag == 0 ) return;
        }
        
        g.drawLine( 0, y, tickLength / 2, y );
    }
    
    protected void paintMajorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
        g.setColor( ( slider.isEnabled() ) ? NokiaSliderUI.tickColor : NokiaSliderUI.disabledTickColor );
        
        if ( ComponentUtil.isLeftToRight( ( Component ) slider ) ) {
            // Major ticks span the full tickLength, against half of it for minor ticks.
            g.drawLine( NokiaSliderUI.tickOffset, y, 
                    NokiaSliderUI.tickOffset + tickLength - 1, y );
            if ( NokiaLookAndFeel.exitFlag == 0 ) return;
        }
        
        g.drawLine( 0, y, tickLength, y );
    }


    public void paintThumb( Graphics g ) {
            // Horizontal and vertical sliders use different thumb icons at the same thumbRect
            // origin; with exitFlag nonzero, a horizontal slider also gets the vertical icon
            // painted over the first.
            if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
                UIManager.getIcon( UI_KEYS[1] ).paintIcon( slider, g, thumbRect.x, thumbRect.y );
                if ( NokiaLookAndFeel.exitFlag == 0 ) return;
            }
            
            UIManager.getIcon( UI_KEYS[0] ).paintIcon( slider, g, thumbRect.x, thumbRect.y );
    }
    
    
    /**
     * Inner class so that it can reach the enclosing UI's slider; one instance serves one slider.
     */
    public class SliderMouseHandler extends MouseInputAdapter {

        // Encoded client property keys, decoded when the class loads
        private static final String[] PROPERTY_KEYS;

        static {
            // Each character is XORed with one of five fixed values chosen by its position modulo
            // 5, and the result is interned.
            String[] encoded = { "", "" };
            for ( int index = 0; index < encoded.length; index++ ) {
                char[] chars = encoded[index].toCharArray();
                for ( int pos = 0; pos < chars.length; pos++ ) {
                    int key;
                    switch ( pos % 5 ) {
                        case 0:
                            key = 5;
                            break;
                        case 1:
                            key = 15;
                            break;
                        case 2:
                            key = 74;
                            break;
                        case 3:
                            key = 93;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    chars[pos] = (char) ( chars[pos] ^ key );
                }
                encoded[index] = new String( chars ).intern();
            }
            PROPERTY_KEYS = encoded;
        }
        
        /**
         * Forwards to mouseMoved, which this class does not override, so the inherited adapter
         * method runs.
         */
        public void mouseEntered( MouseEvent event ) {
            mouseMoved( event );
        }
        
        public void mousePressed( MouseEvent event ) {
            // Marks the slider through a client property and repaints it so painting can reflect
            // the change.
            NokiaSliderUI.this.slider.putClientProperty( PROPERTY_KEYS[1], true );
            NokiaSliderUI.this.slider.repaint();
        }

        /**
         * Calls the adapter's version first, then sets a client property on the slider to false.
         */
        public void mouseReleased( MouseEvent e ) {
            super.mouseReleased( e );
            NokiaSliderUI.this.slider.putClientProperty( PROPERTY_KEYS[0], false );
        }
        

    }
    
    /*
     * Encoded UIManager keys, decoded when the class loads.
     */
    private static final String[] UI_KEYS;

    static {
        // Twenty-two entries; the indexes used in this class run from 0 to 21.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        for ( int index = 0; index < encoded.length; index++ ) {
            char[] chars = encoded[index].toCharArray();
            for ( int pos = 0; pos < chars.length; pos++ ) {
                int key;
                // The same five-value XOR cycle as in SliderMouseHandler, but with a different set
                // of values.
                switch ( pos % 5 ) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 86;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[pos] = (char) ( chars[pos] ^ key );
            }
            encoded[index] = new String( chars ).intern();
        }
        // Assigned after every entry has been processed, so no instance method ever sees a partly
        // built array.
        UI_KEYS = encoded;
    }
}
