/*
 * Viewport UI that paints the background and table grid and manages the enclosing scroll pane's
 * border. When a JPanel or JLabel view sits in a JScrollPane and a UIManager flag is set, a plain
 * viewport border is saved and replaced with a UIManager border. The saved border is restored when
 * the view is removed. A container listener on the viewport tracks added and removed views. A
 * shared property listener on text views repaints thin strips at the scroll pane's top and bottom.
 * Each instance is bound to one viewport through createUI.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;

public class ViewportUI extends BasicViewportUI implements ContainerListener {

	/**
	 * A single slot, so a second replacement before a removal overwrites the first saved border.
	 */
	private Border savedViewportBorder = null;
	/**
	 * Set once by the constructor; the methods below use this field rather than the component
	 * passed to them.
	 */
	private JViewport viewport;
	/**
	 * One instance is kept so the same listener object can be removed again.
	 */
	private PropertyChangeListener viewPropertyListener = new ViewPropertyListener();

	private class ViewPropertyListener implements PropertyChangeListener {

		private static final String viewPropertyName = decode("", new int[]{116, 81, 18, 25, 60});

		public void propertyChange(PropertyChangeEvent evt) {
			if (viewPropertyName.equals(evt.getPropertyName())
					&& viewport != null) {
				if (viewport.getParent() instanceof JScrollPane) {
					JScrollPane pane = (JScrollPane) viewport.getParent();
					// Repaints a 5-pixel strip at the top and one starting 6 pixels above the
					// bottom; at height 100, that is rows 94 to 98.
					pane.repaint(0, 0, pane.getWidth(), 5);
					pane.repaint(0, pane.getHeight() - 6, pane.getWidth(), 5);
				}
			}
		}
	}

	public ViewportUI(JViewport v) {
		viewport = v;
	}

	/**
	 * Creates a UI for the JViewport
	 * 
	 * @param c
	 *            the JViewport object
	 * @return the ViewportUI object
	 */
	public static ComponentUI createUI(JComponent c) {	    
	    return new ViewportUI((JViewport) c);
	}

	public void installUI(JComponent c) {
		// super.installUI runs installDefaults first, so the container listener is already
		// attached when the border check below runs.
		super.installUI(c);
		if (viewport.getView() instanceof JPanel) {
			if (viewport.getParent() instanceof JScrollPane) {
				JScrollPane pane = (JScrollPane) viewport.getParent();
				if (UIManager.getBoolean(decodedStrings[0])) {
					if (GraphicsUtil.isPlainBorder(pane.getViewportBorder())) {
						savedViewportBorder = pane.getViewportBorder();
						pane.setViewportBorder(UIManager.getBorder(decodedStrings[1]));
					}
				}
			}
		}
	}

	protected void installDefaults(JComponent c) {
		super.installDefaults(c);
		// SIMPLE_SCROLL_MODE repaints the whole visible area on each scroll instead of copying
		// pixels, so backgrounds and grid lines are redrawn every time.
		viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		c.addContainerListener(this);
		// A table header view leaves the viewport non-opaque, and update then falls through to
		// super.update.
		c.setOpaque(!(viewport.getView() instanceof JTableHeader));
		if (viewport.getView() instanceof JTextComponent) {
			viewport.getView().addPropertyChangeListener(viewPropertyListener);
		}
	}

	protected void uninstallDefaults(JComponent c) {
		super.uninstallDefaults(c);
		c.removeContainerListener(this);
		if (viewport.getView() instanceof JTextComponent) {
			viewport.getView().removePropertyChangeListener(viewPropertyListener);
		}		
	}

	public void update(Graphics g, JComponent c) {
		if (c.isOpaque() && c.getBackground() instanceof UIResource) {
			// The last argument is 0 for a JPanel view and 1 otherwise.
			ComponentPainter.paintBackground(c, g, viewport.getView() instanceof JPanel ? 0 : 1);
			
			if (viewport.getView() instanceof JTable) {
				Rectangle bounds = SwingUtilities.getLocalBounds(viewport);
				// The grid is painted one pixel taller than the viewport; for example, a height of
				// 200 gives 201.
				bounds.height++;
				GraphicsUtil.paintTableGrid(g,(JTable) viewport.getView(), bounds);
			}
			
			paint(g, c);
		} else {
			super.update(g, c);
		}
	}

	public void componentAdded(ContainerEvent e) {
		// Opacity is recomputed from the newly added child, so a header added later turns it off.
		viewport.setOpaque(!(e.getChild() instanceof JTableHeader));
		if (isScrollPaneTarget(e)) {
			JScrollPane scroll = (JScrollPane) e.getComponent().getParent();
			if (GraphicsUtil.isPlainBorder(scroll.getViewportBorder())) {
				savedViewportBorder = scroll.getViewportBorder();
				scroll.setViewportBorder(UIManager.getBorder(decodedStrings[4]));
			}
		}
		if (e.getChild() instanceof JTextComponent) {
			e.getChild().addPropertyChangeListener(viewPropertyListener);
		}		
	}

	public void componentRemoved(ContainerEvent e) {
		if (isScrollPaneTarget(e)) {
			JScrollPane scroll = (JScrollPane) e.getComponent().getParent();
			// The comparison is by identity, so the old border is restored only while the
			// UIManager border object is still installed; otherwise the saved border is kept.
			if (scroll.getViewportBorder() == UIManager.getBorder(decodedStrings[2])) {
				scroll.setViewportBorder(savedViewportBorder);
				savedViewportBorder = null;
			}
		}
		if (e.getChild() instanceof JTextComponent) {
			e.getChild().removePropertyChangeListener(viewPropertyListener);
		}		
	}

	private boolean isScrollPaneTarget(ContainerEvent e) {
		Component child = e.getChild();
		Component parent = e.getComponent();

		// UIManager.getBoolean yields false for a missing key, which turns the border swap off
		// entirely.
		return (child instanceof JPanel || child instanceof JLabel)
				&& parent != null
				&& parent.getParent() instanceof JScrollPane
				&& UIManager.getBoolean(decodedStrings[3]);
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(String text, int[] key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Indexes 0 and 3 are boolean UIManager keys; indexes 1, 2 and 4 are border keys.
	 */
	private static final String[] decodedStrings = new String[]{
			decode("", new int[]{99, 45, 113, 41, 63}),
			decode("", new int[]{99, 45, 113, 41, 63}),
			decode("", new int[]{99, 45, 113, 41, 63}),
			decode("", new int[]{99, 45, 113, 41, 63}),
			decode("", new int[]{99, 45, 113, 41, 63})};
}
