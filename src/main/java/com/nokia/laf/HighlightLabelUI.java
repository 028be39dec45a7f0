package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.TableCellPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.util.PlatformUtil;

public class HighlightLabelUI extends MetalLabelUI {

	// [ Implements the singleton pattern
	// ########################################

	private static String defaultRotated;
	private static String defaultCentered;
	private static String defaultSuffix = "";
	// Separator placed between the columns of wrapped text
	private static String defaultPrefix = " ";

	private Rectangle textRect = new Rectangle();
	private Rectangle iconRect = new Rectangle();
	private Rectangle viewRect = new Rectangle();
	private Insets preferredInsets = new Insets(0, 0, 0, 0);

	private Rectangle iconBounds = new Rectangle();
	private Rectangle textBounds = new Rectangle();
	private Rectangle paintBounds = new Rectangle();
	private Insets paintInsets = new Insets(0, 0, 0, 0);

	private Rectangle charIconRect = new Rectangle();
	private Rectangle charTextRect = new Rectangle();

	/**
	 * Called to create a UI object associated with the specified component. All labels share the same instance.
	 * 
	 * @param c
	 *            The component where the UI object is required
	 * @return The instance of the HighlightLabelUI class
	 * 
	 * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
	 */
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	/**
	 * Constructor marked as protected as other class could extend this one
	 */
	protected HighlightLabelUI() {
	}

	protected static final HighlightLabelUI INSTANCE;

	// ] Implements the singleton pattern
	// ########################################

	// applies specific configurations to the component that uses this UI
	@Override
	public void installDefaults(JLabel c) {
		super.installDefaults(c);

		/*
		 * When we install we get the default pattern from the look and feel, and create a new matcher to use throughout
		 * the life-cycle of the component.
		 */
		if (mnemonicPattern == null) {
			mnemonicPattern = (Pattern) (UIManager.get(strings[29]));
			mnemonicMatcher = mnemonicPattern.matcher("");
		}

		if (highlighter == null)
			highlighter = new OneTouchListener();
	}

	/**
	 * Installs the UI and attaches the listener to the component.
	 * 
	 * @param c
	 *            The component the UI is installed on.
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		if (highlighter != null)
			highlighter.install(c);
	}

	/**
	 * Uninstalls the defaults and takes the shared listener off this label.
	 * 
	 * @param c
	 * 
	 */
	@Override
	public void uninstallDefaults(JLabel c) {
		super.uninstallDefaults(c);
		if (highlighter != null)
			highlighter.uninstall(c);
	}

	/**
	 * Repaints on appearance changes and keeps the listener and client properties in sync.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (prop.equals(strings[13]) || prop.equals(strings[17]) || prop.equals(strings[15])
				|| prop.equals(strings[14]) || prop.equals(strings[12])) {
			((JLabel) e.getSource()).repaint();
		} else {
			super.propertyChange(e);
			if (e.getSource() instanceof JComponent) {
				JComponent r = (JComponent) e.getSource();

				if (prop.equals(strings[19]) && highlighter != null)
					highlighter.install(r);
				// Flag whether the new value is non-empty, unless the client has locked the flag
				if (prop.equals(strings[11])) {
					Object value = e.getNewValue();
					if (!Boolean.TRUE.equals(r.getClientProperty(strings[16]))) {
						r.putClientProperty(strings[18],
								value != null && !value.toString().isEmpty());
					}
				}
			}
		}
	}

	/**
	 * This method is used for background paints.
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			if (ClientProperties.getBoolean(c, strings[10], false)) {
				TableCellPainter.paintBackground(g, c);
				paint(g, c);
				return;
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		GraphicsUtil.paintBackground(g, c);
		paint(g, c);
	}

	/**
	 * Paints the label's icon and text.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);

		JLabel label = (JLabel) c;
		LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty(strings[5]);
		FontMetrics fm = g.getFontMetrics();

		Rectangle highlight = null;
		if (highlighter != null) {
			highlight = new Rectangle();
			GraphicsUtil.layoutLabel(label, fm, new Rectangle(), new Rectangle(), highlight, false);
			highlighter.paintBackground(g, label, highlight);
		}

		String text = label.getText();
		Icon icon = (label.isEnabled()) ? label.getIcon() : label
				.getDisabledIcon();

		if ((icon == null) && (text == null)) {
			return;
		}

		// Find the longest row in a multi-line string; it is used to lay out the whole text block.
		int lineHeight = fm.getHeight();
		int lineAscent = fm.getAscent();
		int numRows = 1;
		int longestRowCount = 0;
		String[] rows = { null };
		if (text != null) {
			rows = GraphicsUtil.splitLines(text);
			numRows = rows.length;
			int maxRowLength = 0;

			int w;
			for (int i = 0; i < numRows; i++) {
				w = SwingUtilities.computeStringWidth(fm, rows[i]);
				if (w > maxRowLength) {
					maxRowLength = w;
					longestRowCount = i;
				}
			}
		}

		boolean centered = isCentered(label);
		boolean wrapped = isWrapped(label);
		boolean rotated = isRotated(label);

		paintInsets = c.getInsets(paintInsets);

		paintBounds.x = paintInsets.left;
		this.paintBounds.y = paintInsets.top;

		paintBounds.width = (c.getWidth() - (paintInsets.left + paintInsets.right));
		this.paintBounds.height = (c.getHeight() - (paintInsets.top + paintInsets.bottom));

		this.iconBounds.x = (this.iconBounds.y = this.iconBounds.width = this.iconBounds.height = 0);

		this.textBounds.x = (this.textBounds.y = this.textBounds.width = this.textBounds.height = 0);

		String clippedText = null;
		String prefix = null;
		String suffix = null;

		// Position the text and icon. Use the longest line for this computation.
		if (wrapped) {
			// Build a dummy string that has the longest value we might need to lay out, to measure positioning
			String dummyText = repeatSeparated(label, numRows);
			// Wrapped text is never clipped
			centered = false;
			layoutText(label, fm, dummyText, icon, this.paintBounds, this.iconBounds, this.textBounds,
					rows[longestRowCount].length() * lineHeight, centered);
		} else {
			layoutText(label, fm, rows[longestRowCount], icon, this.paintBounds, this.iconBounds, this.textBounds,
					lineHeight * numRows, centered);
		}

		if ((icon != null) && (icon.getIconHeight() > 0) && (icon.getIconWidth() > 0)) {
			if (ClientProperties.isSet(label, strings[6])) {
				icon = IconFactory.convertIcon(label, icon);
			} else if (ClientProperties.isSet(label, strings[0])) {
				if (PlatformUtil.isSupported()) {
					icon = IconFactory.adaptIcon(label, icon);
				}
			}
			icon.paintIcon(c, g, this.iconBounds.x, this.iconBounds.y);
		}

		if (text != null) {

			int textMnemonic = label.getDisplayedMnemonic();
			int textMnemonicIndex = label.getDisplayedMnemonicIndex();

			int baseX = this.textBounds.x;
			int baseY = (this.textBounds.y + lineAscent);
			int textWidth = this.textBounds.width;

			View v = (View) c.getClientProperty(strings[2]);
			if (v != null) {
				v.paint(g, this.textBounds);
			} else if (wrapped) {
				prefix = getPrefix(label);
				suffix = getSuffix(label);
				int prefixWidth = fm.stringWidth(prefix);
				int suffixWidth = fm.stringWidth(suffix);
				int joinedWidth = prefixWidth + suffixWidth;
				char[] prefixCh = new char[1];
				// Consider each text row as a separate column, one character per line
				for (int rowIndex = 0; rowIndex < numRows; rowIndex++, baseX += joinedWidth) {
					clippedText = rows[rowIndex];
					int length = clippedText.length();
					// If we are rotating the text, we must compute the offset column by column,
					// since the height will vary.
					if (rotated) {
						this.charIconRect.x = (this.charIconRect.y = this.charIconRect.width = this.charIconRect.height = 0);
						this.charTextRect.x = (this.charTextRect.y = this.charTextRect.width = this.charTextRect.height = 0);
						// Don't perform clipping!
						layoutText(label, fm, prefix, icon, paintBounds, this.charIconRect, this.charTextRect, lineHeight
								* length, false);
						baseY = (this.charTextRect.y + lineAscent);
					}
					for (int i = 0, y = baseY; i < length; y += lineHeight, i++) {
						prefixCh[0] = rows[rowIndex].charAt(i);
						// Center each character within the suffix width
						String prefixChar = new String(prefixCh);
						int xOffset = (suffixWidth - fm.stringWidth(prefixChar)) / 2;
						if (label.isEnabled()) {
							if (drawText(label, g, prefixChar, baseX + xOffset, y, textMnemonic, textMnemonicIndex)) {
								// Only draw mnemonic once.
								textMnemonic = 0;
							}
						} else if (drawDisabledText(label, g, prefixChar, baseX + xOffset, y, textMnemonic,
								textMnemonicIndex)) {
							// Only draw mnemonic once.
							textMnemonic = 0;
						}
					}
				}
			} else {
				for (int rowIndex = 0, y = baseY; rowIndex < numRows; rowIndex++, y += lineHeight) {
					clippedText = rows[rowIndex];
					// Perform clipping - the text bounds will be altered accordingly
					// due to rotation.
					if (rotated) {
						this.charIconRect.x = (this.charIconRect.y = this.charIconRect.width = this.charIconRect.height = 0);
						this.charTextRect.x = (this.charTextRect.y = this.charTextRect.width = this.charTextRect.height = 0);
						clippedText = layoutText(label, fm, clippedText, icon, paintBounds, this.charIconRect, this.charTextRect,
								lineHeight * numRows, centered);
						// Reset the x local
						baseX = this.charTextRect.x;
					} else if (centered && (SwingUtilities.computeStringWidth(fm, clippedText) > textWidth)) {
						clippedText = GraphicsUtil.clipText(clippedText, fm, textWidth,
								ClientProperties.getInteger(label, strings[4]).intValue());
					}
					if (label.isEnabled()) {
						if (BackgroundTypes.HIGHLIGHT.equals(label.getClientProperty(strings[3]))) {
							int left = 0, right = 0;

							int[] range = (int[]) label.getClientProperty(strings[7]);

							if ((range != null) && (range.length > 0)) {
								left = Math.min(Math.max(range[0], 0), clippedText.length());
								if (range.length == 1)
									right = clippedText.length();
								else
									right = Math.min(range[1], clippedText.length());
							} else { // fall back for mnemonic match
								// the matcher runs on the unclipped row
								mnemonicMatcher.reset(rows[rowIndex]);
								if (mnemonicMatcher.find()) {
									left = mnemonicMatcher.start();
									right = Math.min(mnemonicMatcher.end(), clippedText.length());
								}
							}

							if (drawTextRange(label, g, clippedText, baseX, y, textMnemonic, textMnemonicIndex, left, right)) {
								textMnemonic = 0; // don't draw it again
							}
						} else if (drawText(label, g, clippedText, baseX, y, textMnemonic, textMnemonicIndex)) {
							// Only draw mnemonic once.
							textMnemonic = 0;
						}
					} else if (drawDisabledText(label, g, clippedText, baseX, y, textMnemonic, textMnemonicIndex)) {
						// Only draw mnemonic once.
						textMnemonic = 0;
					}
					if (highlighter != null)
						highlighter.paintForeground(g, label, highlight);
				}
			}
		}

		if (ClientProperties.isSet(label, strings[1])) {
			GraphicsUtil.paintDecoration(g, c, text, icon, label.getHorizontalTextPosition(), paintBounds,
					this.iconBounds, label.getIconTextGap());
		}
	}

	/**
	 * Computes the preferred size from the laid out icon and text.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.getIcon();
		Insets insets = label.getInsets(preferredInsets);
		Font font = label.getFont();

		int dx = insets.left + insets.right;
		int dy = insets.top + insets.bottom;

		if ((icon == null) && ((text == null) || ((text != null) && (font == null)))) {
			return new Dimension(dx, dy);
		} else if ((text == null) || ((icon != null) && (font == null))) {
			return new Dimension(dx + icon.getIconWidth(), dy + icon.getIconHeight());
		} else {
			FontMetrics fm = label.getFontMetrics(label.getFont());
			int lineHeight = fm.getHeight();

			String[] textRows = GraphicsUtil.splitLines(text);
			int rows = textRows.length;

			String longestRow = "";
			int maxWidth = 0;
			boolean centered = isCentered(label);
			boolean wrapped = isWrapped(label);

			// Find the widest row
			for (int i = 0, width = 0; i < rows; i++) {
				if ((width = fm.stringWidth(textRows[i])) > maxWidth) {
					longestRow = textRows[i];
					maxWidth = width;
				}
			}
			// Perform a layout of either the longest column or the longest row.
			this.textRect.x = (this.textRect.y = this.textRect.width = this.textRect.height = 0);
			this.iconRect.x = (this.iconRect.y = this.iconRect.width = this.iconRect.height = 0);
			this.viewRect.x = dx;
			this.viewRect.y = dy;
			this.viewRect.width = (this.viewRect.height = Short.MAX_VALUE);
			if (wrapped) {
				layoutText(label, fm, repeatSeparated(label, rows), icon, this.viewRect, this.textRect, this.iconRect,
						longestRow.length() * lineHeight, false);
			} else {
				layoutText(label, fm, longestRow, icon, this.viewRect, this.textRect, this.iconRect, rows * lineHeight, centered);
			}
			// Compute the extent from the lowest minimum to the largest maximum
			int x = Math.min(this.textRect.x, this.iconRect.x);
			int width = Math.max(this.textRect.x + this.textRect.width, this.iconRect.x + this.iconRect.width);
			int y = Math.min(this.textRect.y, this.iconRect.y);
			int height = Math.max(this.textRect.y + this.textRect.height, this.iconRect.y + this.iconRect.height);
			Dimension rv = new Dimension(width - x, height - y);
			rv.width += dx;
			rv.height += dy;
			return rv;
		}
	}

	public static void setDefaultRotated(String defaultRotated) {
		HighlightLabelUI.defaultRotated = defaultRotated;
	}

	public static void setDefaultCentered(String defaultCentered) {
		HighlightLabelUI.defaultCentered = defaultCentered;
	}

	public static void setDefaultPrefix(String defaultPrefix) {
		HighlightLabelUI.defaultPrefix = defaultPrefix;
	}

	public static void setDefaultSuffix(String defaultSuffix) {
		HighlightLabelUI.defaultSuffix = defaultSuffix;
	}

	protected boolean isRotated(JLabel label) {
		String vertical = (String) label.getClientProperty(strings[23]);
		return (vertical != null) ? vertical.equals(strings[22]) : HighlightLabelUI.defaultRotated
				.equals(strings[21]);
	}

	protected boolean isCentered(JLabel label) {
		String justification = (String) label.getClientProperty(strings[26]);
		return (justification != null) ? justification.equals(strings[28]) : HighlightLabelUI.defaultCentered
				.equals(strings[27]);
	}

	protected boolean isWrapped(JLabel label) {
		String mode = (String) label.getClientProperty(strings[25]);
		return (mode != null) ? mode.equals(strings[24]) : false;
	}

	protected String getPrefix(JLabel label) {
		String prefix = (String) label.getClientProperty(strings[8]);
		return (prefix != null) ? prefix : HighlightLabelUI.defaultPrefix;
	}

	protected String getSuffix(JLabel label) {
		String suffix = (String) label.getClientProperty(strings[20]);
		return (suffix != null) ? suffix : HighlightLabelUI.defaultSuffix;
	}

	protected String layoutText(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewRect,
			Rectangle iconRect, Rectangle textRect, int clippingCharCount, boolean clip) {
		return GraphicsUtil.layoutCompoundLabel(label, fontMetrics, text, icon, label.getVerticalAlignment(),
				label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
				viewRect, iconRect, textRect, label.getIconTextGap(), clippingCharCount, clip);
	}

	protected boolean drawText(JLabel label, Graphics g, String txt, int baseX, int baseY, int mnemonic, int mnemonicIndex) {
		return GraphicsUtil.drawString(label, g, txt, baseX, baseY, mnemonic, mnemonicIndex);
	}

	protected boolean drawTextRange(JLabel label, Graphics g, String txt, int baseX, int baseY, int mnemonic,
			int mnemonicIndex, int left, int right) {
		g.setColor(label.getForeground());
		if (left >= right)
			return drawText(label, g, txt, baseX, baseY, mnemonic, mnemonicIndex);
		return GraphicsUtil.drawStringRange(g, txt, baseX, baseY, mnemonicIndex, left, right);
	}

	protected boolean drawDisabledText(JLabel label, Graphics g, String txt, int baseX, int baseY, int mnemonic,
			int mnemonicIndex) {
		((g)).setColor(UIManager.getColor(strings[9]));
		return GraphicsUtil.drawStringUnderlined(g, txt, mnemonic, baseX, baseY, -1);
	}

	protected String repeatSeparated(JLabel label, int numRows) {
		char[] buba = getPrefix(label).toCharArray();
		int bubaLen = buba.length;
		char[] poon = getSuffix(label).toCharArray();
		int poonLen = poon.length;

		char[] composite = new char[(numRows * poonLen) + ((numRows - 1) * bubaLen)];

		for (int i = 0; i < numRows; i++) {
			System.arraycopy(poon, 0, composite, i * (bubaLen + poonLen), poonLen);
			if (i != (numRows - 1))
				System.arraycopy(buba, 0, composite, (i * (bubaLen + poonLen)) + poonLen, bubaLen);
		}

		return new String(composite);
	}

	private OneTouchListener highlighter;

	// Pattern from the look and feel defaults; the component's mnemonicMatcher is created from it.
	private Pattern mnemonicPattern;

	protected Matcher mnemonicMatcher;

	private static final String[] strings;

	static {
		String[] s = new String[30];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		s[16] = decode("");
		s[17] = decode("");
		s[18] = decode("");
		s[19] = decode("");
		s[20] = decode("");
		s[21] = decode("");
		s[22] = decode("");
		s[23] = decode("");
		s[24] = decode("");
		s[25] = decode("");
		s[26] = decode("");
		s[27] = decode("");
		s[28] = decode("");
		s[29] = decode("");
		strings = s;
		defaultRotated = decode("");
		defaultCentered = decode("");
		defaultSuffix = "";
		defaultPrefix = " ";
		INSTANCE = new HighlightLabelUI();
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
