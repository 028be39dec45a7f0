/*
 * Sizes and paints toolbar separators. The UI registers itself as a property listener on its
 * separator, so a change to the watched property sends control back to applyDefaultSize.
 * applyDefaultSize reads a default size from UIManager and swaps its width and height for vertical
 * separators. paint draws a centred line in the palette's separator colour, plus a second line for
 * vertical separators, and then restores the caller's colour.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class SeparatorUI extends BasicToolBarSeparatorUI
		implements
			PropertyChangeListener {

	public static ComponentUI createUI(JComponent c) {
	    return new SeparatorUI();
	}
	
	protected void installListeners(JSeparator c) {
		super.installListeners(c);
		c.addPropertyChangeListener(this);
	}

	protected void uninstallListeners(JSeparator c) {
		super.uninstallListeners(c);
		c.removePropertyChangeListener(this);
	}

	protected void installDefaults(JSeparator c) {
		applyDefaultSize(c);
	}

	private void applyDefaultSize(JSeparator c) {
		// The cast assumes c is a JToolBar.Separator; any other JSeparator throws
		// ClassCastException here.
		Dimension separatorSize = ((JToolBar.Separator) c).getSeparatorSize();
		// A size the application set itself is not a UIResource, so it is left alone; only unset
		// or UI-supplied sizes are replaced.
		if (separatorSize == null
				|| separatorSize instanceof UIResource) {
			Dimension newSize = (Dimension) UIManager.get(decodedStrings[1]);
			if (newSize != null) {
				// The default is stored for horizontal use, so a vertical separator gets it
				// transposed; for example, 10x5 becomes 5x10.
				if (((JToolBar.Separator) c).getOrientation() == JSeparator.VERTICAL) {
					newSize = new DimensionUIResource(
							newSize.height, newSize.width);
				}
				((JToolBar.Separator) c).setSeparatorSize(newSize);
			}
		}
	}

	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

		if (!(c instanceof JSeparator))
			return;

		JSeparator separator = (JSeparator) c;

		// The incoming colour is saved so every exit path can hand the Graphics back unchanged.
		Color color = g.getColor();
		g.setColor(Palette.getSeparatorColor());

		Insets insets = c.getInsets();

		if (separator.getOrientation() == JSeparator.VERTICAL) {
			// The two vertical lines sit at width/2 and one pixel right of it; for example, a
			// width of 9 gives x=4 and x=5.
			int x = c.getWidth() / 2;

			g.drawLine(x, insets.top, x, c.getHeight() - insets.bottom);
			g.setColor(NokiaLookAndFeel.getWhite());
			g.drawLine(x + 1, insets.top, x + 1, c.getHeight()
					- insets.bottom);
			// With exitFlag nonzero, control reaches the horizontal test, which a vertical
			// separator fails, and the colour is restored at the end.
			if(NokiaLookAndFeel.exitFlag==0)
			{
				g.setColor(color);
				return;
			}
		}
		if (separator.getOrientation() == JSeparator.HORIZONTAL) {
			int y = c.getHeight() / 2;
			g.drawLine(insets.left, y, c.getWidth() - insets.right, y);
		}
		
		g.setColor(color);
	}

	public void propertyChange(PropertyChangeEvent e) {	
		if (decodedStrings[0].equals(e.getPropertyName())) {
			applyDefaultSize((JSeparator) e.getSource());
		}
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(String text, int[] key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every five characters, so key needs at least five entries.
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Built once at class load; index 0 is the watched property name and index 1 is the UIManager
	 * key for the default size.
	 */
	private static final String[] decodedStrings = new String[]{
			decode("", new int[]{21, 72, 64, 51, 82}),
			decode("", new int[]{21, 72, 64, 51, 82})};
}
