/*
 * Supplies the title bar for internal frames in this look and feel, replacing the basic pane's
 * layout, background, title drawing, button icons and border. createButtons configures the three
 * frame buttons, and the inner layout places them from one edge using the close button's icon
 * size. paintComponent then reads those button bounds to decide how much room the title gets. The
 * border and the layout both read the frame's iconified state, so an iconified bar gains a bottom
 * pixel and its buttons move up one. The UIManager keys and client property names are held in
 * static arrays that are decoded when the class loads.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.widgets.util.ComponentUtil;

public class TitlePane extends BasicInternalFrameTitlePane  
{
	/**
	 * Each entry is reached by its fixed index throughout the class, so reordering the entries
	 * changes which key each call uses.
	 */
	private static final String[] titleStrings = {
		decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")
		, decodeTitleString("")};
	
	public TitlePane(final JInternalFrame frame)
	{
		super(frame);
		
		// FrameBorder is an inner class that reads the enclosing frame field, so it is created
		// here only after super has set that field.
		setBorder(new FrameBorder());
	}

	/**
	 * Decodes a string stored XOR-encoded with the title pane's repeating five-value key
	 */
	private static String decodeTitleString(final String encoded)
	{
		// Each char is XORed with a key chosen by its position modulo five, so index 7 uses the
		// case 2 key. intern makes equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 82;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decodes a string stored XOR-encoded with the border's repeating five-value key
	 */
	private static String decodeBorderString(final String encoded)
	{
		// Uses the same scheme as decodeTitleString with a different key cycle, so a string
		// encoded for one decoder does not decode correctly with the other.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 102;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	
	@Override
	protected LayoutManager createLayout()
	{
		// Wraps the basic layout so that adding and removing children still reaches it, while
		// sizing and placement are overridden.
		return new TitlePaneLayout(super.createLayout());
	}
	
		
	@Override
	protected void paintTitleBackground(final Graphics g)
	{
		// Paints from y 1 with a height two less than the pane, leaving the top and bottom rows to
		// the border. The key depends on whether the frame is selected.
		ComponentPainter.paint(this, g, frame.isSelected() ? titleStrings[4] : titleStrings[5], 0, 1, getWidth(), getHeight() - 2);
	}
	
	
	/**
	 * Returns the frame
	 * 
	 * @return The frame
	 */
	public JInternalFrame getFrame()
	{
		return frame;
	}
	
	@Override
	public void paintComponent(final Graphics g)
	{
		// Hints are applied before any drawing so that both the background and the title text use
		// them.
		NokiaLookAndFeel.applyRenderingHints(g);

		paintTitleBackground(g);

		if (frame.getTitle() != null)
		{
			boolean isSelected = frame.isSelected();
			// The font g held on entry is saved and restored at the end, so later painting with g
			// is unaffected.
			Font f = g.getFont();
			g.setFont(getFont());

			if (isSelected)
			{
				g.setColor(selectedTextColor);
				if (NokiaLookAndFeel.isDoubleBufferingEnabled != 0) {
					g.setColor(notSelectedTextColor);
				}
			}
			else
			{
				g.setColor(notSelectedTextColor);
			}
			// Metrics are taken for f, the font g held on entry, and they drive both the baseline
			// and the width fitting.
			FontMetrics fm = frame.getFontMetrics(f);
			// Centres the visible text height: a height of 20, ascent 12, leading 0 and descent 3
			// give (20+12-0-3)/2 = 14.
			int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;

			int titleX;
			// Keeps a zero size when none of the buttons apply, and the left-to-right branch
			// treats an x of 0 as no button.
			Rectangle rect = new Rectangle(0, 0, 0, 0);

			findButton:
			{
				if (frame.isIconifiable())
				{
					rect = iconButton.getBounds();
					if (NokiaLookAndFeel.isDoubleBufferingEnabled == 0) {
						break findButton;
					}
				}
				if (frame.isMaximizable())
				{
					rect = maxButton.getBounds();
					if (NokiaLookAndFeel.isDoubleBufferingEnabled == 0) {
						break findButton;
					}
				}
				if (frame.isClosable())
				{
					rect = closeButton.getBounds();
				}
			}
			String title = frame.getTitle();
			if (ComponentUtil.isLeftToRight((Component) frame))
			{
				// With no button found, the title's right limit becomes the frame's inner right
				// edge.
				if (rect.x == 0)
					rect.x = frame.getWidth() - frame.getInsets().right;
				// layoutContainer puts the menu bar at x -1 with width 0, so the title starts at
				// -1 + 0 + 7 = 6.
				titleX = menuBar.getX() + menuBar.getWidth() + 7;
				// Leaves a 3 pixel gap before the button, and getTitle shortens the text to fit
				// this width.
				int availTextWidth = rect.x - titleX - 3;
				title = getTitle(frame.getTitle(), fm, availTextWidth);
				if (NokiaLookAndFeel.isDoubleBufferingEnabled != 0) {
					titleX = menuBar.getX() - 2 - fm.stringWidth(title);
				}
			}
			else
			{
				// buttons sit on the left: the title ends where the left-to-right one starts
				int titleEnd = getWidth() - 7;
				// The available width runs from the button's right edge to titleEnd, minus a 3
				// pixel gap.
				title = getTitle(frame.getTitle(), fm, titleEnd - (rect.x + rect.width) - 3);
				// Right-aligns the title so that its last character ends at titleEnd.
				titleX = titleEnd - fm.stringWidth(title);
			}

			g.drawString(title, titleX, baseline);
			g.setFont(f);
		}
	}

	@Override
	protected void setButtonIcons()
	{
		// super sets the normal icons first, and only the pressed icons are replaced here
		// according to the current iconified and maximized state.
		super.setButtonIcons();
		
		if (frame.isIcon()) {
			iconButton.setPressedIcon(UIManager.getIcon(titleStrings[3]));
			if (NokiaLookAndFeel.isDoubleBufferingEnabled != 0) {
				iconButton.setPressedIcon(UIManager.getIcon(titleStrings[0]));
			}
		
		} else
			iconButton.setPressedIcon(UIManager.getIcon(titleStrings[0]));
		
		if (frame.isMaximum()) {
			maxButton.setPressedIcon(UIManager.getIcon(titleStrings[1]));
			if (NokiaLookAndFeel.isDoubleBufferingEnabled != 0) {
				maxButton.setPressedIcon(UIManager.getIcon(titleStrings[2]));
			}
			
		} else
			maxButton.setPressedIcon(UIManager.getIcon(titleStrings[2]));
	}
	
	/**
	 * Leaves the system menu empty, and the layout also gives the menu bar a zero size.
	 */
	@Override
	protected void addSystemMenuItems(final JMenu menu) {
		// Don't add anything
	}
	
	@Override
	protected void createButtons()
	{
		// super creates the three buttons, which must exist before their client properties and
		// icons are set below.
		super.createButtons();
		
		maxButton.putClientProperty(titleStrings[11], Boolean.TRUE);
		maxButton.setPressedIcon(UIManager.getIcon(titleStrings[10]));
		maxButton.setContentAreaFilled(false);

		iconButton.putClientProperty(titleStrings[9], Boolean.TRUE);
		iconButton.setPressedIcon(UIManager.getIcon(titleStrings[8]));
		iconButton.setContentAreaFilled(false);

		closeButton.putClientProperty(titleStrings[7], Boolean.TRUE);
		closeButton.setPressedIcon(UIManager.getIcon(titleStrings[6]));
		closeButton.setContentAreaFilled(false);

		// A single empty border instance is shared by all three buttons, removing the default
		// button borders so that only the icons show.
		final Border emptyBorder = BorderFactory.createEmptyBorder();
		
		closeButton.setBorder(emptyBorder);
		maxButton.setBorder(emptyBorder);
		iconButton.setBorder(emptyBorder);
	}


	/**
	 * Draws a one-pixel outline in the active or inactive palette colour, plus bottom lines whose
	 * colours are looked up in UIManager.
	 */
	private class FrameBorder extends AbstractBorder implements UIResource
	{
		private static final String[] borderStrings = {
			decodeBorderString("")
			, decodeBorderString("")};

		@Override
		public Insets getBorderInsets(Component c, Insets insets)
		{
			// All sides are one pixel, but an iconified frame gets two at the bottom to hold the
			// extra line painted at h - 2.
			insets.right = insets.left = insets.bottom = insets.top = 1;
			
			if (frame.isIcon()) {
				insets.bottom = 2;
			}
			
			return insets;
		}

		@Override
		public Insets getBorderInsets(Component c)
		{
			// Passes a new Insets on each call so that no caller shares a mutable instance.
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
		{
			ColorUIResource color = (frame.isSelected() && frame.isEnabled()) ? Palette.getActiveFrameColor() : Palette.getInactiveFrameColor();
			// Translating lets the drawing below use 0 to w-1 and 0 to h-1, and the matching
			// translate at the end restores g.
			g.translate(x, y);
			
			ThemeBorders.getColorBorder(color).paintBorder(c, g, 0, 0, w, h);

			Color oldColor = g.getColor();
			
			g.setColor(color);
			
			if (!frame.isIcon()) {
				// Draws single-pixel corner dots at the bottom left and bottom right in the frame
				// colour.
				g.drawLine(0, h - 1, 0, h - 1);
				g.drawLine(w - 1, h - 1, w - 1, h - 1);
			
				g.setColor(UIManager.getColor(borderStrings[0]));
				g.drawLine(1, h - 1, w - 2, h - 1);
				if (NokiaLookAndFeel.isDoubleBufferingEnabled != 0) {
					g.setColor(UIManager.getColor(borderStrings[1]));
					g.drawLine(1, h - 2, w - 2, h - 2);
				}
			} else {
				g.setColor(UIManager.getColor(borderStrings[1]));
				g.drawLine(1, h - 2, w - 2, h - 2);
			}
			
			g.setColor(oldColor);
			g.translate(-x, -y);
		}

	}

	/**
	 * Passes child bookkeeping to the delegate, computes its own height and places the buttons
	 * itself.
	 */
	private class TitlePaneLayout implements LayoutManager
	{
		LayoutManager delegate;
		
		/**
		 * Constructor 
		 * 
		 * @param layout the layout to delegate to
		 */
		public TitlePaneLayout(LayoutManager layout)
		{
			delegate = layout;
		}

		@Override
		public void addLayoutComponent(String str, Component c)
		{
			delegate.addLayoutComponent(str, c);
		}

		@Override
		public void removeLayoutComponent(Component c)
		{
			delegate.removeLayoutComponent(c);
		}

		@Override
		public Dimension preferredLayoutSize(Container c)
		{
			// The preferred size equals the minimum size, so the bar never asks for more height
			// than its text or icon needs.
			return minimumLayoutSize(c);
		}

		@Override
		public Dimension minimumLayoutSize(Container c)
		{
			// Only the delegate's width is kept, because the height is recomputed below.
			Dimension dim = delegate.minimumLayoutSize(c);
			
			Icon frameIcon = frame.getFrameIcon();
			int iconh = 0;
			int fonth = frame.getFontMetrics(getFont()).getHeight();
			
			if (frameIcon != null) {
				// The frame icon counts for at most 13 pixels, so a 16-pixel icon with a 15-pixel
				// font gives a height of 15 before insets.
				iconh = Math.min(frameIcon.getIconHeight(), 13);
			}
			dim.height = Math.max(fonth, iconh);
			
			if (getBorder() != null) 
			{
				Insets fit = getBorder().getBorderInsets(c);
				
				// With FrameBorder this adds 2 to the width, and 2 to the height, or 3 when
				// iconified.
				dim.height += fit.top + fit.bottom;
				dim.width += fit.left + fit.right;
			}	
			return dim;
			
		}

		@Override
		public void layoutContainer(Container c)
		{
			boolean b = ComponentUtil.isLeftToRight((Component) frame);
			int w = getWidth();
			int h = getHeight();
			
            // Every button is sized from the close button's icon, so that icon must already be set
            // when layout runs.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();

            // Hides the menu bar by giving it a zero size at -1,-1.
            menuBar.setBounds(-1, -1, 0, 0);
			
			// In left-to-right order, placement starts 3 pixels in from the right and moves left.
			// With w 200 and a button width of 16, close is at 181, maximize at 163 and iconify at
			// 145.
			int x = b ? w - buttonWidth - 3 : 3;
			// Centres the buttons and shifts them down one, so h 20 with a button height of 16
			// gives y 3.
			int y = (h - buttonHeight) / 2 + 1;
			
            if (frame.isIcon()) {
            	// Moves the buttons up one to match the taller bottom inset of an iconified frame.
            	y--;
            }

            if (frame.isClosable()) {
            	closeButton.setBounds(x, y, buttonWidth, buttonHeight);
            	x += b ? -(buttonWidth + 2) : buttonWidth + 2;
            }

            if (frame.isMaximizable()) {
                maxButton.setBounds(x, y, buttonWidth, buttonHeight);
                x += b ? -(buttonWidth + 2) : buttonWidth + 2;
            }
            
            if (frame.isIconifiable()) {
                // No step follows, since the iconify button is the last one placed.
                iconButton.setBounds(x, y, buttonWidth, buttonHeight);
            }
		}
		
	}

}
