package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JSpinner;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Paints spinner border. Rules:
 * <ul>
 * <li> Draws rounded shape right of the editor
 * </ul>
 */
public class SpinnerBorder extends InsetBorder {

	/*
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		JSpinner spinner = (JSpinner) c;
	
		// Nothing to paint for disabled or hidden spinners
		if( !spinner.isEnabled() || ComponentUtil.isHidden(spinner) ){
            return;
		} 

        JComponent editor = spinner.getEditor();
        int startX = editor.getX() + editor.getWidth();
        
        Shape oldClip = g.getClip();
        g.clipRect( startX, 0, spinner.getWidth(), spinner.getHeight() );
            
        GraphicsUtil.paintRoundedBorder( (Graphics2D) g, spinner, x, y, width, height, 10 ); 
            
        g.setClip( oldClip );
	}
	
	/**
	 * Creates new border
	 *
	 */
	public SpinnerBorder() {
		super( new Insets( 1, 0, 1, 1 ) );
	}
	
}
