package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.GradientPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.Borders;
import com.nokia.widgets.icons.IconScaler;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentStates;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Border that paints the standard look for all Text components.
 * 
 */
public class TextComponentBorder extends InsetBorder
{

	private static Icon arrowIcon;
	private static Icon compactArrowIcon;
	private static final int arrowAreaWidth = 31;
	private static Insets defaultInsets;
	private static Insets compactInsets;
	private static Insets wideInsets;
	private static Insets compactWideInsets;
	private static Insets disabledInsets;
	/** Flag that controls whether the inner border is painted. */
	protected boolean innerBorderEnabled = true;

	/** Creates a new instance of TextComponentBorder. */
	public TextComponentBorder()
	{
		super ( new Insets ( 2, 2, 2, 20 ) );
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (LafUtils.isRelevantTextComponent(c))
		{
			return disabledInsets;
		}

		if (isCompactComponent(c))
		{

			if (hasWideLeftInset(c))
			{
				return (ComponentStates.isCompact(c) ? compactWideInsets : wideInsets);
			} else
			{
				return (ComponentStates.isCompact(c) ? compactInsets : defaultInsets);
			}
		}

		if (ComponentStates.isCompact(c))
		{
			return new Insets(2, 0, innerBorderEnabled && !ComponentStates.isCompact(c) ? 2 : 1, 10);
		}

		return super.getBorderInsets(c, insets);
}

	private boolean isCompactComponent(Component c)
	{
		return ClientProperties.isSet((JComponent) c, strings[2]);
	}

	/**
	 * Creates a new instance of <code>TextComponentBorder</code> with specific border insets.
	 */

	public TextComponentBorder(int top, int left, int bottom, int right)
	{
		super ( top, left, bottom, right );
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2 = (Graphics2D) g;

		JComponent jc = (JComponent) c;
		boolean isTextComponent = (jc instanceof JTextComponent);
		if (!isTextComponent)
		{
			return;
		}

		if (isTextComponent && !((JTextComponent) jc).isEditable())
		{
			return;
		}

		Object renderingHints = LafUtils.setAntialiasing(g2);
		if (c.getParent() instanceof JTable)
		{
			Borders.createColorBorder(NokiaLookAndFeel.getFocusColor()).paintBorder(jc, g2, 1, 1, width - 2, height - 2);
			LafUtils.restoreAntialiasing(g2, renderingHints);
			return;
		}

		paintArrowIcon(g, jc);

		int arrowAreaWidth = Palette.getArcWidth(jc);
		boolean isExtendedFocusArea = ClientProperties.isSet(jc, strings[20]);

		if (jc.isEnabled() && !ComponentStates.isCompact(jc))
		{
			paintFocusOutline(g, jc, x, y, width, height, arrowAreaWidth,
					isExtendedFocusArea);

			paintInnerBorder(g, jc, x, y, width, height, arrowAreaWidth);
		}

		paintBorderLines(g2, jc, x, y, width, height, arrowAreaWidth,
				isExtendedFocusArea);

		if (!(jc.getParent() instanceof JTable)
				&& !LafUtils.hasNoDecorations(jc))
		{
			paintDecorations(g2, jc);
		}

		LafUtils.restoreAntialiasing(g2, renderingHints);
	}

	/**
	 * Method to paint the arrow icon of compact components.
	 * 
	 * @param g
	 *            - graphics context
	 * @param jc
	 *            - the component portrayed
	 */
	protected void paintArrowIcon(Graphics g, JComponent jc)
	{
		if (!isCompactComponent(jc))
		{
			return;
		}

		Icon arrowIcon = getArrowIcon(jc);

		if (!jc.isEnabled())
		{
			arrowIcon = UIManager.getLookAndFeel().getDisabledIcon(jc, arrowIcon);
		}

		arrowIcon.paintIcon(jc, g, (ComponentStates.isCompact(jc) ? 5 : 10),
				(jc.getHeight() / 2) - (arrowIcon.getIconHeight() / 2));
	}

	private ImageIcon getArrowIcon(JComponent jc)
	{
		boolean isSpinner = ClientProperties.isSet(jc, TextComponentBorder.strings[0]);

		if (isSpinner)
		{
			return Icons.getSpinnerIcon();
		}

		return Icons.getComboBoxIcon();

	}
	
	/**
	 * Method to paint the focus outline. The outline is painted on a clip so that only part of the shape is visible.
	 * @param g
	 * @param jc
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param arrowAreaWidth
	 * @param isExtendedFocusArea
	 */
	protected void paintFocusOutline(Graphics g, JComponent jc, int x, int y,
			int width,
			int height,
			int arrowAreaWidth,
			boolean isExtendedFocusArea)
	{
		g.setColor(UIManager.getColor(strings[19]));
		Shape existingClip = g.getClip();
		Shape focusShape = null;
		//Rounded rectangle shape painted only on the boundary.
		int r = 5;

		int actualWidth = isExtendedFocusArea ? width : width - 1;

		if(isExtendedFocusArea){
			//Shape extends far to the right, since focus area is larger.
			focusShape = LafUtils.createRoundShape(null, x + 1, y + 1, width + 1000, height - (arrowAreaWidth / 2), arrowAreaWidth - 1, r, true);
			//Focus area is the available width and height.
			g.clipRect(x, y, actualWidth, height);
		}else if((isCompactComponent(jc))){
			focusShape = LafUtils.createRoundShape(null, x, y + 1, width, height - (arrowAreaWidth / 2), height - 2, r, true);
			//Focus area is the upper half.
			g.clipRect(x, y, actualWidth, height / 2); 
		}else{
			focusShape = LafUtils.createRoundShape(jc, x + 1, y + 1, width - 1, height - (arrowAreaWidth / 2), arrowAreaWidth - 2, r, true);
			//Focus area is just few pixels less and shape is drawn within.
			g.clipRect(x, y, actualWidth, height - 4); 
		}
		
		((Graphics2D)g).draw(focusShape);
		g.setClip(existingClip);
	}
	
	
	/**
	 * Method to paint the inner border of the text components.
	 * This is done only if {@link #innerBorderEnabled} is set.
	 * 
	 * @param g
	 * @param jc
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param arrowAreaWidth
	 */
	protected void paintInnerBorder(Graphics g, JComponent jc, int x, int y,
			int width,
			int height,
			int arrowAreaWidth)
	{
		int xx = x;
		int ww = width;
		boolean isEmsInnerLine = !ClientProperties.isSet(jc, strings[15])
				&& innerBorderEnabled;

		if (isEmsInnerLine)
		{
			boolean isRichText = ComponentStates.isRichText(jc);
			// Emphasis layer
			g.setColor(UIManager.getColor(strings[14]));

			if (isCompactComponent(jc))
			{
				// Narrowing the emphasis line for compact components
				xx += 4;
				ww -= 8;
			}
			Shape existingClip = g.getClip();
			// Clipping to the bottom few pixels of the border
			g.clipRect(xx, y + height - 5, ww, height);
			Object af = LafUtils.setAntialiasing(g);

			if (ClientProperties.isSet(jc, strings[13]))
			{
				// Leaning towards right, so that the round border on the left is brought in. 
				g.drawRoundRect(xx, y, ww + 12, y + height - 1, arrowAreaWidth + 2, arrowAreaWidth + 2);
				if (InsetBorder.debugFlag)
					g.drawRoundRect(xx, y, ww - 1, y + height - 1, arrowAreaWidth + 2, arrowAreaWidth + 2);
			} else
			{
				g.drawRoundRect(xx, y, ww - 1, y + height - 1, arrowAreaWidth + 2, arrowAreaWidth + 2);
			}

			if (isRichText)
			{
				// Shade layer painting over the bottom line.
				g.setColor(((Color[]) UIManager.get(strings[12]))[0]);
				g.drawRoundRect(xx, y, ww - 1, y + height - 1, arrowAreaWidth + 2, arrowAreaWidth + 2);
			}
			LafUtils.restoreAntialiasing(g, af);
			g.setClip(existingClip);
		}
	}

	private void paintBorderLines(Graphics2D g2, JComponent jc, int x, int y, int width,
			int height, int arrowAreaWidth, boolean isExtendedFocusArea)
	{
		boolean skipDebug = InsetBorder.debugFlag;
		int newWidth = width;
		int newHeight = height;
		boolean isLeftDecoration = ClientProperties.isSet(jc, strings[8]);
		boolean isMultiLineTextFieldEmphasis = ClientProperties.isSet(jc, strings[6]);
		boolean isPasswordFieldEmphasis = ClientProperties.isSet(jc, strings[3]);
		boolean isTextField = hasWideArrowArea(jc);

		if (isExtendedFocusArea)
		{
			newWidth += 1000;
		}
		if (isLeftDecoration)
		{
			newHeight += 1000;
		}

		boolean isRelevantTextComponent = LafUtils.isRelevantTextComponent(jc);

		int extraShinePixels = isLeftDecoration ? 1000 : 0;

		if (innerBorderEnabled && !isRelevantTextComponent)
		{
			extraShinePixels = -1;
		}

		int extraWidth = 0;
		if (isTextField)
		{
			extraWidth = -34;
		}

		// Set this too big size if we have 'cut' border and not painting inside 
		// border/arrow area
		if (isExtendedFocusArea && (!isTextField || skipDebug))
		{
			extraWidth = 1000;
		}

		RectangularShape midLine = LafUtils.createBorderShape(jc, extraWidth, extraShinePixels);

		boolean isCompactComponent = ComponentStates.isCompact(jc);

		boolean skipNormalPainting = false;
		if (!jc.isEnabled() || isCompactComponent)
		{
			// disabled and compact components use only the separator color
			g2.setColor(Palette.getSeparatorColor());
			g2.draw(midLine);
			skipNormalPainting = !skipDebug;
		}
		
		if (!skipNormalPainting && !jc.isFocusOwner()
				&& (isPasswordFieldEmphasis || !ComponentStates.isRichText(jc)))
		{
			LafUtils.paintEmphasis(g2,
					(Color[]) UIManager.get(strings[7]),
					(Color[]) UIManager.get(strings[4]),
					x,
					y,
					newWidth - 1,
					newHeight - (innerBorderEnabled ? 2 : 1),
					isMultiLineTextFieldEmphasis ? jc.getHeight() - 1 : arrowAreaWidth);
		}

		boolean isRightDecoration = ClientProperties.getFlag(jc, strings[5], true);
		Shape activeClip = null;

		if (ComponentStates.hasArrowArea(jc)
				&& isRightDecoration && !isRelevantTextComponent)
		{
			activeClip = g2.getClip();
			// we need to clip arrow area from border painting
			g2.clipRect(0, 0, jc.getWidth() - (getArrowAreaWidth(jc) / 2), jc.getHeight());
		}

		Color emphasisColor = getBorderColor(jc, isPasswordFieldEmphasis, isRelevantTextComponent);

		if (emphasisColor != null && !isCompactComponent)
		{
			g2.setColor(emphasisColor);
			g2.draw(midLine);
		}

		if (activeClip != null)
		{
			g2.setClip(activeClip);
		}

	}

	private static boolean hasWideArrowArea(JComponent jc) 
	{
		return ClientProperties.isSet(jc, TextComponentBorder.strings[21]);
	}

	private Color getBorderColor(JComponent jc, boolean isPasswordFieldEmphasis,
			boolean isRelevantTextComponent)
	{
		if (ComponentStates.isRichText(jc)
				&& !isPasswordFieldEmphasis
				&& !isRelevantTextComponent)
		{

			return Palette.getNormalBorderColor();

		}

		if (jc.isFocusOwner() && jc.isEnabled())
		{
			return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
		}
		return null;
	}

	/**
	 * Paints the decoration icons of the text component next to its right
	 * border.
	 * 
	 * This method can be overridden to provide custom decorations.
	 * 
	 * @param g -
	 *            graphics context
	 * @param jc -
	 *            the component that is decorated
	 */
	public void paintDecorations(Graphics2D g, JComponent jc)
	{
		boolean skipDebug = InsetBorder.debugFlag;

		if (ClientProperties.getFlag(jc, strings[16], false))
		{
			paintIconAt(g, jc, Icons.getExclusiveIcon(), ComponentStates.isCompact(jc) ? -5 : 0, 0);

			// This overrides everything. No other icons are allowed.  
			return;
		}

		boolean isRightDecoration = ClientProperties.getFlag(jc, strings[17], true);

		Insets insets = jc.getInsets();
		int centerCorrection = insets.top - insets.bottom - 1;

		if (ComponentStates.isReadOnly(jc))
		{
			int arrowCorrection = 0;
			boolean isTextField = hasWideArrowArea(jc);

			if (isTextField)
			{
				arrowCorrection = -34;
			}

			LafUtils.paintReadOnlyDecoration(g, jc, arrowCorrection + (ComponentStates.isCompact(jc) ? 3 : 0),
					(ComponentStates.isCompact(jc) ? centerCorrection : 0));
			if (!skipDebug)
			{
				return;
			}
		}

		if (ComponentStates.hasArrowArea(jc) && isRightDecoration)
		{
			paintRightArea(g, jc);
			if (!skipDebug)
			{
				return;
			}
		}
		
		if (hasTrueClientProperty(jc))
		{
			// icon in right side
			paintIconAt(g,
					jc,
					Icons.adjustForComponent(jc, Icons.getChoicesArrowIcon()),
					ComponentStates.isCompact(jc) ? -4 : 4,
					centerCorrection);
			if (!skipDebug)
			{
				return;
			}
		}

		if (ClientProperties.isSet(jc, TextComponentBorder.strings[18]))
		{
			// painting central lock icon 
			if (ComponentStates.isCompact(jc))
			{
				paintIconAt(g, jc, IconScaler.scale(Icons.getLockIcon(), 14), -4, 0);
				if (!skipDebug)
				{
					return;
				}
			}
			paintIconAt(g, jc, Icons.getLockIcon(), 4, 0);
		}
	}

	/**
	 * Method that paints the right (arrow) area of the component.
	 * 
	 * @param g2 -
	 *            graphics context
	 */
	private void paintRightArea(Graphics2D g2, JComponent jc)
	{
		final boolean skipDebug = InsetBorder.debugFlag;
		boolean isTransparent = ClientProperties.isSet(jc, strings[9]);

		RectangularShape combobox = isTransparent ? new Rectangle(1, 0, jc.getWidth() + 1, jc.getHeight()) : LafUtils.createBorderShape(jc, 1, 0);
		Shape exClip = g2.getClip();
		int clip_area_width = getArrowAreaWidth(jc);

		g2.clipRect(jc.getWidth() - clip_area_width + 2, 0,
				clip_area_width + 100, jc.getHeight());

		// ====== Emphasing the color
		if (jc.isEnabled())
		{
			GradientPainter.paint(jc, g2, strings[11], combobox);

			if (skipDebug)
			{
				g2.setColor(UIManager.getColor(strings[10]));
				g2.fill(combobox);
			}

		} else
		{
			g2.setColor(UIManager.getColor(strings[10]));
			g2.fill(combobox);
		}

		// restore old clip
		g2.setClip(exClip);

		// ====== Painting arrow icon
		if (ComponentStates.isCompact(jc))
		{
			paintIconAt(g2, jc, compactArrowIcon, -1, -1);
			if (!skipDebug)
				return;
		}

		paintIconAt(g2, jc, arrowIcon, 0, 0);
	}

	private boolean hasTrueClientProperty(JComponent jc)
	{
		JComponent comp = jc;

		if (isEditorContainer(jc))
		{ // jc is the editor of an editable JComboBox or a JSpinner
			comp = (JComponent) jc.getParent();
		}

		return Boolean.TRUE.equals(comp.getClientProperty(
				strings[1]));
	}

	private boolean isEditorContainer(JComponent jc)
	{
		return (jc.getParent() instanceof JSpinner || (jc.getParent() instanceof JComboBox && ((JComboBox) jc.getParent()).isEditable()));
	}

	private void paintIconAt(Graphics2D g2, JComponent jc, Icon icon, int xCorrection, int yCorrection)
	{
		// get the border width
		icon.paintIcon(jc, g2, jc.getWidth() - (getArrowAreaWidth(jc))
				+ (icon.getIconWidth() / 2) + xCorrection,
				(jc.getHeight() / 2) - (icon.getIconHeight() / 2)
						+ yCorrection);
	}

	private static int getArrowAreaWidth(JComponent jc)
	{
		int arrowAreaWidthAdjust = hasWideArrowArea(jc) ? -34 : 0;
		return (ComponentStates.isCompact(jc) ? 21 : arrowAreaWidth)
				- arrowAreaWidthAdjust;
	}

	private boolean hasWideLeftInset(Component c)
	{
		return ClientProperties.isSet((JComponent) c, strings[22]);
	}

	private static final String[] strings;

	static
	{
		String decoded[] = new String[23];
		for (int i = 0; i < decoded.length; i++)
		{
			decoded[i] = decode("");
		}
		strings = decoded;

		arrowIcon = LafUtils.loadIcon(decode(""));
		compactArrowIcon = IconScaler.scale(LafUtils.loadIcon(decode("")), 13);
		defaultInsets = new Insets(2, 28, 2, 20);
		compactInsets = new Insets(2, 20, 1, 20);
		wideInsets = new Insets(2, 38, 2, 20);
		compactWideInsets = new Insets(2, 30, 1, 20);
		disabledInsets = new Insets(2, 0, 2, 0);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		final char chars[] = s.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int l;
			switch (k % 5)
			{
			case 0:
				l = 65;
				break;
			case 1:
				l = 112;
				break;
			case 2:
				l = 25;
				break;
			case 3:
				l = 90;
				break;
			default:
				l = 4;
				break;
			}
			chars[k] = (char) (chars[k] ^ l);
		}
		return new String(chars).intern();
	}
}
