package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.text.InputTextField;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.ImageUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ResourceStrings;

@SuppressWarnings({"unchecked", "rawtypes"})
public class NokiaLookAndFeel extends MetalLookAndFeel implements
		KeyEventPostProcessor, PropertyChangeListener {

	public static final String keyPrefix;

	private static boolean antialiased;
	private static int desktopValue;
	private static RenderingHints desktopHints;
	private static PropertyChangeListener themeListener;
	private static SwingPropertyChangeSupport changeSupport;
	private static JFrame frame;
	public static int exitFlag;

	private static final String[] strings;

	private static void syncDesktopHints() {
		Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[32]);
		if (hints instanceof Map && PlatformUtil.useDesktopHints()) {
			desktopHints.clear();
			desktopHints.putAll((Map) hints);
		}
	}
	private static void fireDesktopValueChange(int oldDesktopValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(strings[49], oldDesktopValue, desktopValue);
		}
	}

	private void loadProperties() {
		try {
			InputStream stream = ResourceStrings.class.getResourceAsStream(strings[33]);
			Properties properties = new Properties();
			properties.load(stream);
			stream.close();
			ResourceStrings.load(properties);
		} catch (IOException err) {
			err.printStackTrace();
		}
	}
	private void addColorDefaults(UIDefaults defaults) {
		Object[] defs = {
			strings[1384], new Color(255, 164, 39),
			strings[1376], new Color(242, 145, 48),
			strings[1369], new Color[]{GraphicsUtil.parseColor(strings[1397]), GraphicsUtil.parseColor(strings[1404])},
			strings[1393], new Color[]{new Color(110, 110, 110), HighlightColors.outline()},
			strings[1386], 	17,
			strings[1403], 8,
			strings[1367], strings[1400],
			strings[1368], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40),
				new Color(244, 117, 0, 80)},
			strings[1402], GraphicsUtil.parseColor(strings[1392]),
			strings[1381], GraphicsUtil.parseColor(strings[1401]),
			strings[1408], Palette.accent,
			strings[1385], getBlack(),
			strings[1378], new Color[]{GraphicsUtil.parseColor(strings[1390]), GraphicsUtil.parseColor(strings[1372])},
			strings[1383], new ColorUIResource(GraphicsUtil.parseColor(strings[1387])),
			strings[1395], GraphicsUtil.withAlpha(GraphicsUtil.parseColor(strings[1388]), 41),
			strings[1380], new Color[]{Color.decode(strings[1371]), Color.decode(strings[1407])},
			strings[1382], new ColorUIResource(255, 130, 0),
			strings[1394], new ColorUIResource(GraphicsUtil.parseColor(strings[1399])),
			strings[1373], new ColorUIResource(GraphicsUtil.parseColor(strings[1370])),
			strings[1406], new Color[] {HighlightColors.light(), HighlightColors.medium(), HighlightColors.dark()},
			strings[1377], new Color[]{ 	GraphicsUtil.parseColor(strings[1398]),
				GraphicsUtil.parseColor(strings[1389])},
			strings[1396], new Color[]{GraphicsUtil.parseColor(strings[1374]),
				GraphicsUtil.parseColor(strings[1391])},
			strings[1375], GraphicsUtil.withAlpha(Palette.darkShadow(), 170),
			strings[1379], 	new Color[]{GraphicsUtil.withAlpha(Palette.shadow(), 16),
				GraphicsUtil.withAlpha(Palette.shadow(), 30), GraphicsUtil.withAlpha(Palette.shadow(), 68)},
			strings[1405], getWhite()
		};
		defaults.putDefaults(defs);
	}
	protected void initSystemColorDefaults(UIDefaults defaults) {
		super.initSystemColorDefaults(defaults);

		defaults.put(strings[20], new ColorUIResource(GraphicsUtil.parseColor(strings[2])));
		defaults.put(strings[11], getCurrentTheme().getControlInfo());
		defaults.put(strings[9], Palette.control);
		defaults.put(strings[18], getWhite());
		defaults.put(strings[17], getControlInfo());
		defaults.put(strings[1], new ColorUIResource(Color.decode(strings[4])));
		defaults.put(strings[12], Palette.selection);
		defaults.put(strings[21], Palette.shadow());
		defaults.put(strings[13], Palette.border);
		defaults.put(strings[22], Palette.background);
		defaults.put(strings[3], Palette.controlText());
		defaults.put(strings[23], getWhite());
		defaults.put(strings[5], Palette.text);
		defaults.put(strings[8], Palette.foreground());
		defaults.put(strings[6], Palette.inactive);
		defaults.put(strings[14], Palette.highlight);
		defaults.put(strings[16], Palette.darkShadow());
		defaults.put(strings[10], PlatformUtil.useDarkText() ? getBlack() : getWhite());
		defaults.put(strings[7], getCurrentTheme().getControlInfo());
		defaults.put(strings[15], new ColorUIResource(GraphicsUtil.parseColor(strings[19])));
	}
	protected void installIconDefaults() {
		Object[] defs = {
			strings[42], new ArrowIcon(16, 6, getFocusColor(), 7),
			strings[48], new ArrowIcon(16, 6, getFocusColor(), 3),
			strings[37], IconFactory.primaryIcon(),
			strings[44], IconLoader.load(strings[45], strings[39], strings[36]),
			strings[47], GraphicsUtil.loadIcon(strings[40]),
			strings[41], makeIcon(getClass(), strings[43]),
			strings[46], makeIcon(getClass(), strings[38]),
			strings[35], IconFactory.secondaryIcon()
		};
		UIDefaults defaults = UIManager.getDefaults();
		if (defaults != null) {
			defaults.putDefaults(defs);
		}
	}
	protected PropertyChangeListener getThemeListener() {
		if (themeListener == null) themeListener = new ThemeChangeListener();
		return themeListener;
	}
	public static void addThemeListener(PropertyChangeListener listener) {
		if (changeSupport != null) changeSupport.addPropertyChangeListener(listener);
	}
	public static void removeThemeListener(PropertyChangeListener listener) {
		if (changeSupport != null) changeSupport.removePropertyChangeListener(listener);
	}

	public static Color[] createAlphaColors(int firstAlpha, int alphaSteps, int numberOfSteps) {
		Color[] colors = new Color[numberOfSteps];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = new Color(0, 0, 0, firstAlpha + i * alphaSteps);
			if (exitFlag != 0) {
				break;
			}
		}
		return colors;
	}
	public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
		return getDisabledIcon(component, icon);
	}

	public Icon getDisabledIcon(JComponent component, Icon icon) {
		if (icon == null) return null;

		if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0) {
			return icon;
		}

		Image image = null;

		if (icon instanceof ImageIcon) {
			image = ((ImageIcon)icon).getImage();
		} else {
			image = ImageUtil.toImage(component, icon);
		}

		FilteredImageSource source = new FilteredImageSource(image.getSource(),
				new GrayscaleImageFilter(180, 245));
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		return new IconUIResource(new ImageIcon(toolkit.createImage(source)));
	}


	public void provideErrorFeedback(Component component) {
		if (component instanceof InputTextField) {
			((InputTextField)component).showError();
			Toolkit.getDefaultToolkit().beep();
			if (exitFlag == 0) {
				return;
			}
		}
		if (component instanceof JSpinner) {
			JSpinner spinner = (JSpinner) component;
			if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {
				JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor) spinner.getEditor();
				if (ed.getTextField() instanceof InputTextField) {
					InputTextField field = (InputTextField) ed.getTextField();
					field.showError();
					Toolkit.getDefaultToolkit().beep();
				}
			}
			if (exitFlag == 0) {
				return;
			}
		}
		super.provideErrorFeedback(component);
	}

	private static class NokiaFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
		private static final String[] strings;
		private boolean inDefaultComponent = false;

		public Component getDefaultComponent(Container arg0) {
			inDefaultComponent = true;
			Component c = super.getDefaultComponent(arg0);
			inDefaultComponent = false;
			return c;
		}
		protected boolean accept(Component component) {
			if (component instanceof JComponent) {
				JComponent jc = (JComponent) component;
				if (Boolean.FALSE.equals(jc.getClientProperty(strings[1]))) {
					return false;
				}
				if (ComponentUtil.isExcluded(jc)) {
					return false;
				}
				// only skipped while the default component is being looked up
				if (inDefaultComponent && Boolean.TRUE.equals(jc.getClientProperty(strings[0])))
					return false;
			}
			return super.accept(component);
		}
		// decodes the XOR-encoded client property keys
		static {
			String[] encoded = {"", ""};
			String[] decoded = new String[2];
			for (int n = 0; n < encoded.length; n++) {
				char[] chars = encoded[n].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					switch (i % 5) {
						case 0: {
							chars[i] = (char) (chars[i] ^ 88);
							break;
						}
						case 1: {
							chars[i] = (char) (chars[i] ^ 25);
							break;
						}
						case 2: {
							chars[i] = (char) (chars[i] ^ 115);
							break;
						}
						case 3: {
							chars[i] = (char) (chars[i] ^ 112);
							break;
						}
						default: {
							chars[i] = (char) (chars[i] ^ 89);
							break;
						}
					}
				}
				decoded[n] = new String(chars).intern();
			}
			strings = decoded;
		}
	}
	public boolean postProcessKeyEvent(KeyEvent e) {
		if (e.isConsumed() == false && e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			if (table.isVisible() && table.isEditing() && table.isFocusOwner()
					&& !Boolean.FALSE.equals(table.getClientProperty(strings[24]))) {
				JComponent component = (JComponent) table.getEditorComponent();
				if (component instanceof JComboBox) {
					JComboBox cb = (JComboBox) component;
					if (cb.isEditable()) {
						Component c = cb.getEditor().getEditorComponent();
						if (c != null)	{
							KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, e);
						}
					}
				}
				if (component instanceof JSpinner) {
					JSpinner sp = (JSpinner) component;
					JComponent editor = sp.getEditor();
					if (editor instanceof JSpinner.DefaultEditor) {
						JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) editor;
						KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(de.getTextField(), e);
						return false;
					}
					if (editor instanceof JTextField) {
						JTextField tf = (JTextField) editor;
						KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(tf, e);
					}
				}
			}
		}
		return false;
	}
	public void propertyChange(PropertyChangeEvent e) {
		if (strings[26].equals(e.getPropertyName()) && e.getNewValue() == this) {
			try {
				String temp = System.getProperty(strings[28]);
				if (temp != null) {
					setFontSizeOffset(Integer.valueOf(temp).intValue());
				}
				return;
			} catch (Exception ignored) {
				// a malformed value is ignored
				if (exitFlag == 0) {
					return;
				}
			}
		}
		if (strings[27].equals(e.getPropertyName())) {
			syncDesktopHints();
		}
	}
	protected class ThemeChangeListener implements PropertyChangeListener {
		private static final String strings;

		// decodes the XOR-encoded defaults key
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int index;
				switch (i % 5) {
					case 0: {
						index = 38;
						break;
					}
					case 1: {
						index = 6;
						break;
					}
					case 2: {
						index = 108;
						break;
					}
					case 3: {
						index = 102;
						break;
					}
					default: {
						index = 94;
						break;
					}
				}
				chars[i] = (char) (chars[i] ^ index);
			}
			strings = new String(chars).intern();
		}

		public void propertyChange(PropertyChangeEvent e) {
			if (UIManager.get(strings) instanceof UIResource)
				return;
			installIconDefaults();
		}
	}
	private static class GrayscaleImageFilter extends RGBImageFilter {
		private float offset;
		private float scale;
		GrayscaleImageFilter(int min, int max) {
			canFilterIndexColorModel = true;
			offset = min;
			scale = ((float)max - min) / 255f;
		}
		public int filterRGB(int x, int y, int rgb) {
			// Use luminance conversions as recommended by Rec. ITU-R BT.709
			float luminance = 0.2125f*((rgb >> 16) & 0xFF) +
			                  0.7154f*((rgb >> 8) & 0xFF) +
			                  0.0721f*(rgb & 0xFF) + 0.5f;
			// Set color to gray scale ranging from offset to max
			int newValue = Math.min(255, (int)(luminance * scale + offset));
			return (rgb & 0xFF000000) | (newValue << 16) | (newValue << 8) | newValue << 0;
		}

	}
}
