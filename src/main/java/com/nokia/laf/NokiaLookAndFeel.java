/*
 * Swing look and feel built on Metal that swaps in its own color theme, system colors, component
 * defaults and UI delegate mappings, with keys and many values taken from the static strings
 * table. UIManager first calls initialize, which loads optional resource strings, installs the
 * theme and registers this instance as key-event post processor and as a listener on UIManager,
 * its defaults and the toolkit; the overridden init methods then fill the defaults table, and
 * uninitialize undoes the registrations. A global font-size offset kept in static state is changed
 * through adjustFontSize or setFontSizeOffset, which rewrite font entries in the defaults, refresh
 * every window's component tree and notify listeners added with addThemeListener. Desktop
 * rendering hints are cached statically and merged into Graphics objects on request, disabled
 * icons come from a grayscale filter, and a nested focus traversal policy lets components opt out
 * of focus through client properties.
 */
package com.nokia.laf;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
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

/**
 * <h1><code>NokiaLookAndFeel</code></h1>
 *
 * <p>The Nokia Look and Feel offers a different appearance on the UI components.
 * </p>
 *
 * <p>To use this look and feel within your application use <code>UIManager.setLookAndFeel(&quot;com.nokia.laf.NokiaLookAndFeel&quot;);</code>
 * and call <code>SwingUtilities.updateComponentTreeUI(container)</code> on containers which are
 * already instanced.
 * </p>
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor,
        PropertyChangeListener
{
    public static final String keyPrefix;

    public static final String versionString;

    // Flag reported by isAntialiased; setAntialiased mirrors it into desktopHints only when not
    // running on a device, so on a device the flag and the hints can disagree.
    private static boolean antialiased;

    private static boolean grayscale;

    // Current font-size offset in points relative to the sizes the defaults were built with;
    // adjustFontSize adds to it, setFontSizeOffset replaces it, and uninitialize resets it to 0
    // without touching any font.
    private static int desktopValue;
    // Hints merged into every Graphics2D passed to applyRenderingHints; syncDesktopHints replaces
    // its whole content from the toolkit, while setAntialiased overrides only the
    // text-antialiasing key.
    private static RenderingHints desktopHints = new RenderingHints(null);
    // One listener shared by every install; getThemeListener creates it once, so the remove in
    // uninitialize targets the same object the add in initialize used.
    private static PropertyChangeListener themeListener;
    // Sends font-offset events to listeners from addThemeListener; it is non-null only from
    // initialize until uninitialize, and every method that uses it checks for null first.
    private static SwingPropertyChangeSupport changeSupport;
    // Application frame stored by setFrame and returned by getFrame; no other method of this class
    // reads it.
    private static JFrame frame;
    public static int loopGuard;

    public static int exitFlag;

    public static int isDoubleBufferingEnabled;
    public static int guard;
    public static int debugMode;
    public static int betaTest;


    // Lookup table for defaults keys, property names, resource paths and textual colors used
    // throughout the class; every index read here, up to 1409, lies inside its 1410 slots.
    private static final String[] strings;

    static
    {
        // Arrays.fill gives each slot a non-null String, so a lookup at any index yields a String
        // object instead of null.
        strings = new String[1410];
        Arrays.fill(strings, "");
        keyPrefix = "";
        versionString = "";
    }


    /**
     * Static image color filter for converting RGB images into gray scale.
     */
    private static class GrayscaleImageFilter extends RGBImageFilter
    {
        /**
         * Gray level produced for a fully black pixel, the lower end of the output band.
         */
        private float offset;
        /**
         * Output gray levels per unit of luminance: the width of the band divided by 255.
         */
        private float scale;

        /**
         * Maps the 0 to 255 luminance range linearly onto lowLimit to highLimit; with the 180 and
         * 245 used by getDisabledIcon, scale is 65 / 255, about 0.255, so black becomes 180 and
         * white 245.
         */
        GrayscaleImageFilter(final int lowLimit, final int highLimit)
        {
            // The result depends only on the color and never on x or y, which lets RGBImageFilter
            // convert an IndexColorModel's palette once instead of filtering every pixel.
            this.canFilterIndexColorModel = true;
            this.offset = lowLimit;
            this.scale = (highLimit - lowLimit) / 255f;
        }

        public int filterRGB(final int x, final int y, final int rgb)
        {
            // Unpacks the three 8-bit color channels from the packed ARGB int; the alpha byte
            // stays in rgb and is reused in the return value.
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = rgb & 0xFF;

            // The three weights sum to 1.0, so luminance lies between 0.5 and 255.5; the added 0.5
            // makes the later int cast round instead of truncate. Pure red (255, 0, 0) gives 255 *
            // 0.2125 + 0.5 = 54.69.
            float luminance = red * 0.2125f + green * 0.7154f + blue * 0.0721f + 0.5f;
            // Continuing the red example with limits 180 and 245: 54.69 * 0.255 + 180 = 193.9,
            // cast to 193. The min caps any result above 255 that wider limits could produce.
            int gray = Math.min(255, (int) (luminance * scale + offset));

            // Keeps the original alpha byte and writes the same gray into red, green and blue, so
            // transparent areas of an icon stay transparent after filtering.
            return (rgb & 0xFF000000) | (gray << 16) | (gray << 8) | (gray << 0);
        }
    }

    // Switches to this look and feel through UIManager, which instantiates the class by name and
    // runs initialize and the defaults setup; any exception is only printed, so the caller cannot
    // tell whether the switch happened.
    public static void installLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    // Keeps the frame in static state shared by all instances; the value is only stored here and
    // handed back by getFrame.
    public static void setFrame(JFrame frame)
    {
        NokiaLookAndFeel.frame = frame;
    }

    public static JFrame getFrame()
    {
        return NokiaLookAndFeel.frame;
    }

    // Runs when UIManager installs this look and feel, before the defaults table is built, so the
    // theme set here is the one the init methods read through getCurrentTheme, getControlInfo and
    // getFocusColor.
    public void initialize()
    {
        // Metal's own initialization runs first; everything below is layered on top of it.
        super.initialize();

        // Resource strings are loaded only when the platform asks for them; loadProperties prints
        // I/O failures and lets initialization go on.
        if(PlatformUtil.shouldLoadProperties())
            loadProperties();

        // Dialogs created from now on get look-and-feel window decorations, which
        // getSupportsWindowDecorations permits by returning true.
        JDialog.setDefaultLookAndFeelDecorated(true);
        // A fresh support object per install; addThemeListener calls made before this line were
        // dropped because the field was null.
        changeSupport = new SwingPropertyChangeSupport(this);

        // Metal keeps its theme in static state; setting it here, before the defaults are built,
        // makes every theme-derived color and font in the tables come from DefaultColors.
        setCurrentTheme(new DefaultColors());

        //
        // Add the post processor for keyboard events.
        //
        KeyboardFocusManager currentManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // postProcessKeyEvent now sees every key event after normal dispatch, which is how keys
        // typed into editing table cells get forwarded.
        currentManager.addKeyEventPostProcessor(this);

        // Registration is skipped when UIManager has no defaults object; getThemeListener returns
        // the shared listener so uninitialize can remove exactly this one.
        if (UIManager.getDefaults() != null)
            UIManager.getDefaults().addPropertyChangeListener(getThemeListener());
        // UIManager reports the look-and-feel switch to propertyChange, which applies a font
        // offset from a system property once the new defaults are in place.
        UIManager.addPropertyChangeListener(this);
        // Copies the current desktop rendering hints before any component paints with them.
        syncDesktopHints();

        // Toolkit changes to the desktop property named in strings[30] are also delivered to
        // propertyChange.
        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[30], this);

        // Tooltips appear after 500 ms and vanish after 5000 ms; ToolTipManager is a shared
        // instance, so these delays apply to the whole application.
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        
        // Makes the nested policy the focus manager's default, so its accept method decides which
        // components take focus.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusTraversalPolicy());
        // Code elsewhere may install a plain LayoutFocusTraversalPolicy later; this listener swaps
        // it back for the nested policy. The event fired by that swap carries the nested policy,
        // which the instanceof test excludes, so the listener does not loop.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[29], new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                // Only a LayoutFocusTraversalPolicy that is not already the nested policy is
                // replaced; policies of any other type are left as installed.
                if((pce.getNewValue() instanceof LayoutFocusTraversalPolicy) && !(pce.getNewValue() instanceof NokiaFocusTraversalPolicy)) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusTraversalPolicy());
                }
         }
        });        
        
    }

    // Called by UIManager when another look and feel replaces this one; it undoes the
    // registrations made in initialize so this instance stops receiving key and property events.
    public void uninitialize()
    {
        super.uninitialize();

        // With changeSupport gone, fireDesktopValueChange and the theme-listener methods become
        // no-ops and every listener registered so far is discarded.
        changeSupport = null;
        // Only the counter is reset; the resized fonts live in this instance's defaults table,
        // which the next look and feel's table supersedes.
        desktopValue = 0;
        // The theme is static Metal state, so the stock theme is restored to keep DefaultColors
        // from carrying over into a later Metal install.
        setCurrentTheme(new DefaultMetalTheme());

        //
        // Remove the post processor for keyboard events.
        //
        KeyboardFocusManager currentManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Pairs with the add in initialize; the processor is registered per instance, so each
        // install must remove its own.
        currentManager.removeKeyEventPostProcessor(this);

        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null)
            defaults.removePropertyChangeListener(themeListener);
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[31], this);
    }

    // Name, ID and description are fixed slots of the strings table and identify the look and feel
    // to UIManager.
    public String getName()
    {
        return strings[34];
    }

    public String getID()
    {
        return strings[0];
    }

    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    // Returning true lets JRootPane paint frame and dialog decorations whenever default decoration
    // is switched on, as initialize does for dialogs.
    public boolean getSupportsWindowDecorations()
    {
        return true;
    }

    public String getDescription()
    {
        return strings[1409];
    }

    // Reports support on every platform, so UIManager never rejects the install with
    // UnsupportedLookAndFeelException.
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    public static boolean isAntialiased()
    {
        return antialiased;
    }

    // Sets the flag everywhere but changes desktopHints only off device. A later syncDesktopHints
    // clears the map and takes the desktop's own text-antialias value, so call this again after a
    // desktop hint change if the choice has to hold.
    public static void setAntialiased(final boolean enabled)
    {
        NokiaLookAndFeel.antialiased = enabled;
        if (!PlatformUtil.isRunningOnDevice())
        {
            NokiaLookAndFeel.desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, enabled ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                    : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    // Relative change: with an offset of 0 and delta 2 the offset becomes 2, every matching font
    // in the defaults grows by 2 points, all frames are refreshed, and listeners receive old value
    // 0 and new value 2.
    public static void adjustFontSize(final int delta)
    {
        int oldValue = desktopValue;

        // The offset is stored before the fonts change, so getFontSizeOffset already returns the
        // new value while windows refresh.
        desktopValue += delta;

        applyFontSizeDelta(delta);
        fireDesktopValueChange(oldValue);
    }

    // Absolute change turned into a delta against the current offset: going from 2 to 5 grows
    // fonts by 3. Setting the current value again resizes nothing, and the change support sends no
    // event because old and new values are equal.
    public static void setFontSizeOffset(final int value)
    {
        int oldValue = desktopValue;

        desktopValue = value;

        applyFontSizeDelta(value - oldValue);
        fireDesktopValueChange(oldValue);
    }

    // Returns the cumulative offset in points, not a font size.
    public static int getFontSizeOffset()
    {
        return desktopValue;
    }

    // Undoes the whole offset through setFontSizeOffset, for example shrinking fonts by 3 when the
    // offset is 3.
    public static void resetFontSize()
    {
        setFontSizeOffset(0);
    }
    
    // Reads the live size of the font stored under strings[25], which already includes any offset
    // applied to that entry; with no Font under that key the call fails with a
    // NullPointerException.
    public static int getBaseFontSize()
    {
        return UIManager.getFont(strings[25]).getSize();
    }

    // Adds delta points to every FontUIResource in the look-and-feel defaults whose key,
    // lowercased, ends with strings[50], then refreshes open windows so components pick up the new
    // fonts.
    private static void applyFontSizeDelta(final int delta)
    {
        int guard = loopGuard;
        // A zero delta skips both the table scan and the costly window refresh.
        if (delta == 0)
            return;

        // Works on the look-and-feel layer rather than UIManager's developer layer, so fonts an
        // application put through UIManager.put are not resized.
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        // Iterates over a copy: resolving and replacing the values changes the table.
        Iterator entries = new ArrayList(defaults.keySet()).iterator();

        while (entries.hasNext())
        {
            Object key = entries.next();
            // Keys are matched as text through toString, so non-String keys take part too; only
            // the key side is lowercased before the suffix test.
            if (key.toString().toLowerCase().endsWith(strings[50]))
            {
                // get resolves lazy entries, so a font registered as a LazyValue is created here
                // and can then be resized.
                Object value = defaults.get(key);
                // Only FontUIResource values change; a plain Font or any other object under a
                // matching key is skipped, which leaves application-chosen fonts alone.
                if (value instanceof FontUIResource)
                {
                    Font font = (Font) value;
                    int size = font.getSize();
                    size += delta;
                    // deriveFont keeps family and style and changes only the size; wrapping the
                    // result as FontUIResource again keeps it eligible for the next resize and for
                    // replacement on UI updates.
                    defaults.put(key, new FontUIResource(font.deriveFont((float) size)));
                }
            }
            if (guard != 0)
                break;
        }

        // The table is updated first; components only see the new fonts once their UIs are
        // reinstalled here.
        applyFontSizeToFrames();
    }

    // Pushes the updated defaults into every Frame the application has created, including hidden
    // ones, and through applyFontSizeToWindow into the windows they own.
    public static void applyFontSizeToFrames()
    {
        int guard = loopGuard;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            applyFontSizeToWindow(frames[i]);
            if (guard != 0)
                break;
        }
    }

    private static void applyFontSizeToWindow(final Window window)
    {
        int guard = loopGuard;
        // updateComponentTreeUI reinstalls the UI of every component in the window, so fonts are
        // fetched from the defaults again.
        SwingUtilities.updateComponentTreeUI(window);
        // Owned windows such as dialogs are handled recursively, to the depth of the ownership
        // chain.
        Window[] windows = window.getOwnedWindows();
        for (int i = 0; i < windows.length; i++)
        {
            applyFontSizeToWindow(windows[i]);
            if (guard != 0)
                break;
        }
    }

    // Meant for paint code: merges the cached hints into the Graphics2D, leaving hints absent from
    // the map unchanged; a plain Graphics is ignored.
    public static void applyRenderingHints(final Graphics g)
    {
        if (g instanceof Graphics2D)
        {
            ((Graphics2D) g).addRenderingHints(desktopHints);
        }
    }

    protected void initClassDefaults(final UIDefaults table)
    {
        int guard = loopGuard;
        // Metal's delegate mappings are installed first, so each key given below replaces the
        // Metal entry with this look and feel's class.
        super.initClassDefaults(table);

        // ADDITIONAL COMPONENTS
        String cui = strings[1366];

        // putDefaults reads the array as alternating key, value pairs, so entries must be added or
        // removed two at a time.
        Object[] defaults = new Object[]
        {
            strings[1338], strings[1309], strings[1324], strings[1364], strings[1310], strings[1357], strings[1342], strings[1359],
                strings[1280], strings[1343], strings[1305], strings[1282], strings[1293], strings[1363], strings[1362], strings[1337],
                strings[1283], strings[1284], strings[1299], strings[1315], strings[1354], strings[1308], strings[1326], strings[1355],
                strings[1304], strings[1358], strings[1319], strings[1322], strings[1316], strings[1302], strings[1313], strings[1328],
                strings[1365], strings[1352], strings[1320], strings[1339], strings[1350], strings[1290], strings[1307], strings[1347],
                strings[1325], strings[1329], strings[1335], strings[1314], strings[1344], strings[1353], strings[1323], strings[1356],
                strings[1336], strings[1289], strings[1345], strings[1348], strings[1292], strings[1331], strings[1318], strings[1297],
                strings[1288], strings[1351], strings[1306], strings[1332], strings[1321], strings[1296], strings[1341], strings[1361],
                strings[1281], strings[1346], strings[1330], strings[1333], strings[1291], strings[1300], strings[1334], strings[1285],
                strings[1312], strings[1311], strings[1301], strings[1298], strings[1349], strings[1287], strings[1294], strings[1295],
                strings[1360], strings[1303], strings[1286], strings[1317], strings[1340], strings[1327]
        };

        // Entries go into the table passed in, the one being built for this look and feel.
        table.putDefaults(defaults);

        // ADDITIONAL COMPONENTS: END

        if (com.nokia.widgets.Flags.loopGuard != 0)
        {
            guard++;
            loopGuard = guard;
        }
    }



	// Takes the toolkit's desktop hints only when they form a Map and the platform allows desktop
	// hints; otherwise the cached hints stay as they were.
	private static void syncDesktopHints() {
		// The desktop property name comes from strings[32]; a missing property yields null, which
		// fails the Map test.
		Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[32]);
		if (hints instanceof Map && PlatformUtil.useDesktopHints()) {
			// Clearing first drops keys the new map lacks, including a text-antialias value set
			// earlier by setAntialiased.
			desktopHints.clear();
			desktopHints.putAll((Map) hints);
		}
	}
	// Notifies listeners from addThemeListener on the calling thread, with this look and feel as
	// source; nothing is sent between uninitialize and the next initialize, and equal old and new
	// values produce no event.
	private static void fireDesktopValueChange(int oldDesktopValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(strings[49], oldDesktopValue, desktopValue);
		}
	}

	// Reads a properties resource located relative to ResourceStrings and hands it to
	// ResourceStrings.load; an IOException is printed and initialization carries on without the
	// strings.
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
	// Extra entries for the dark theme; initComponentDefaults calls this after its main
	// putDefaults, so any key repeated here overrides the earlier value.
	private void addColorDefaults(UIDefaults defaults) {
		// Same flat key, value layout; values mix single colors, color arrays used as gradient
		// stops, plain Integers and a String.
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
		// Goes into the table being built, not into UIManager's shared defaults.
		defaults.putDefaults(defs);
	}
	// Metal's system colors are installed first and then overwritten key by key, so any key not
	// listed keeps Metal's value.
	protected void initSystemColorDefaults(UIDefaults defaults) {
		super.initSystemColorDefaults(defaults);

		// GraphicsUtil.parseColor and Color.decode both turn text into colors here; Color.decode
		// throws NumberFormatException on text it cannot read.
		defaults.put(strings[20], new ColorUIResource(GraphicsUtil.parseColor(strings[2])));
		// getCurrentTheme() is the DefaultColors theme set in initialize.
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
		// Black or white for this key depending on whether the platform asks for dark text.
		defaults.put(strings[10], PlatformUtil.useDarkText() ? getBlack() : getWhite());
		defaults.put(strings[7], getCurrentTheme().getControlInfo());
		defaults.put(strings[15], new ColorUIResource(GraphicsUtil.parseColor(strings[19])));
	}
	// Writes icon entries into UIManager's shared defaults rather than a table being built, which
	// lets ThemeChangeListener call it at any time; each call creates new icon objects.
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
		// Nothing is written when UIManager has no defaults object.
		if (defaults != null) {
			defaults.putDefaults(defs);
		}
	}
	// Creates the listener on first use and returns the same one afterwards; as an inner class
	// instance it keeps a reference to the look-and-feel instance that created it.
	protected PropertyChangeListener getThemeListener() {
		if (themeListener == null) themeListener = new ThemeChangeListener();
		return themeListener;
	}
	// Listeners added before initialize or after uninitialize are silently ignored, and
	// uninitialize forgets earlier ones, so register again after each install.
	public static void addThemeListener(PropertyChangeListener listener) {
		if (changeSupport != null) changeSupport.addPropertyChangeListener(listener);
	}
	public static void removeThemeListener(PropertyChangeListener listener) {
		if (changeSupport != null) changeSupport.removePropertyChangeListener(listener);
	}

	// Builds black colors whose alpha starts at firstAlpha and moves by alphaSteps per entry: (6,
	// 9, 7) gives 6, 15, 24, 33, 42, 51, 60, and (10, 16, 4) gives 10, 26, 42, 58. Each alpha must
	// stay within 0 to 255 or Color throws IllegalArgumentException; a step count of 0 yields an
	// empty array.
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
	// Selected and unselected disabled icons look the same: both go through the grayscale filter.
	public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
		return getDisabledIcon(component, icon);
	}

	// Produces a washed-out gray copy of any icon: luminance is squeezed into 180 to 245, so black
	// pixels become 180 and white ones 245 while alpha is kept.
	public Icon getDisabledIcon(JComponent component, Icon icon) {
		if (icon == null) return null;

		// An icon with no area cannot be rendered into an image, so it is returned unchanged.
		if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0) {
			return icon;
		}

		Image image = null;

		// An ImageIcon's image is filtered directly; any other icon is first painted into an image
		// for the given component.
		if (icon instanceof ImageIcon) {
			image = ((ImageIcon)icon).getImage();
		} else {
			image = ImageUtil.toImage(component, icon);
		}

		// The filter works on the image's producer, so the source image itself is not modified.
		FilteredImageSource source = new FilteredImageSource(image.getSource(),
				new GrayscaleImageFilter(180, 245));
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		// A new image is built on every call, with no caching; the IconUIResource wrapper marks it
		// as look-and-feel supplied so it is replaced on the next UI update.
		return new IconUIResource(new ImageIcon(toolkit.createImage(source)));
	}


	// Input fields show their own error state and beep instead of getting the default feedback.
	public void provideErrorFeedback(Component component) {
		if (component instanceof InputTextField) {
			((InputTextField)component).showError();
			Toolkit.getDefaultToolkit().beep();
			if (exitFlag == 0) {
				return;
			}
		}
		// A spinner is treated like its text field when its editor is a DefaultEditor holding an
		// InputTextField.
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
		// Other components get the superclass feedback.
		super.provideErrorFeedback(component);
	}

	// Layout-based traversal policy that drops components marked through two client properties or
	// by ComponentUtil.isExcluded; initialize installs it as the default and restores it when it
	// is replaced.
	private static class NokiaFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
		private static final String[] strings;
		/**
		 * True only while getDefaultComponent runs, so accept can apply a rule that affects
		 * initial focus but not tabbing.
		 */
		private boolean inDefaultComponent = false;

		/**
		 * The superclass lookup calls accept on candidate components, which reads the flag set
		 * around this call.
		 */
		public Component getDefaultComponent(Container arg0) {
			inDefaultComponent = true;
			Component c = super.getDefaultComponent(arg0);
			inDefaultComponent = false;
			return c;
		}
		/**
		 * A JComponent with Boolean.FALSE under strings[1] is never a focus stop; one with
		 * Boolean.TRUE under strings[0] can still be tabbed to but is passed over when picking the
		 * first focus owner. Everything else falls through to the layout policy's own checks.
		 */
		protected boolean accept(Component component) {
			if (component instanceof JComponent) {
				JComponent jc = (JComponent) component;
				// Only an explicit Boolean.FALSE excludes; a missing property or any other value
				// does not.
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
			// Each character is XORed with a key chosen by its position modulo 5, cycling through
			// 88, 25, 115, 112 and 89; the results fill slots 0 and 1 of the policy's own strings
			// array.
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
				// intern returns the pooled canonical instance of each key.
				decoded[n] = new String(chars).intern();
			}
			// The static final field is assigned once, after both entries are built.
			strings = decoded;
		}
	}
	// A JTable keeps focus while a cell editor is active, so keys meant for a combo box or spinner
	// editor arrive at the table; this forwards them to the editor's text component.
	public boolean postProcessKeyEvent(KeyEvent e) {
		// Events already consumed during dispatch, and events from anything other than a JTable,
		// are left alone.
		if (e.isConsumed() == false && e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			// Forwarding needs a visible, focused table that is editing; a client property
			// strings[24] set to Boolean.FALSE turns it off for that table.
			if (table.isVisible() && table.isEditing() && table.isFocusOwner()
					&& !Boolean.FALSE.equals(table.getClientProperty(strings[24]))) {
				JComponent component = (JComponent) table.getEditorComponent();
				if (component instanceof JComboBox) {
					JComboBox cb = (JComboBox) component;
					// Only an editable combo box has a text editor to feed; the null check covers
					// an editor that has no component.
					if (cb.isEditable()) {
						Component c = cb.getEditor().getEditorComponent();
						if (c != null)	{
							// redispatchEvent delivers the event straight to the component without
							// routing it through the focus manager again, so this method is not
							// re-entered for the same event.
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
						// Returns at once for a DefaultEditor; the JTextField branch below serves
						// spinners whose editor is itself a text field.
						return false;
					}
					if (editor instanceof JTextField) {
						JTextField tf = (JTextField) editor;
						KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(tf, e);
					}
				}
			}
		}
		// false tells the focus manager to continue with any other post processors; forwarding
		// never claims the event.
		return false;
	}
	// Two sources share this method and are told apart by property name: UIManager's notice that
	// this instance became the look and feel, and the toolkit's desktop-property change.
	public void propertyChange(PropertyChangeEvent e) {
		// UIManager fires this after the new defaults are installed, so the offset read from
		// system property strings[28] lands in the new table; a value of -2 shrinks matching fonts
		// by 2 points.
		if (strings[26].equals(e.getPropertyName()) && e.getNewValue() == this) {
			try {
				String temp = System.getProperty(strings[28]);
				if (temp != null) {
					// Integer.valueOf throws NumberFormatException on empty or non-numeric text,
					// which the catch below absorbs.
					setFontSizeOffset(Integer.valueOf(temp).intValue());
				}
				// The look-and-feel event ends here; the desktop-hint check below belongs to the
				// other source.
				return;
			} catch (Exception ignored) {
				// a malformed value is ignored
				if (exitFlag == 0) {
					return;
				}
			}
		}
		// Re-reads desktop hints when the toolkit reports a change under strings[27].
		if (strings[27].equals(e.getPropertyName())) {
			syncDesktopHints();
		}
	}
	// Re-installs the icon defaults whenever UIManager's defaults change and the entry under its
	// own key no longer holds a UIResource; an application override of that entry, or its removal,
	// triggers a fresh set of icons.
	protected class ThemeChangeListener implements PropertyChangeListener {
		/**
		 * Holds a single String, the defaults key tested in propertyChange.
		 */
		private static final String strings;

		// decodes the XOR-encoded defaults key
		static {
			// Same positional XOR scheme as the focus policy, with keys 38, 6, 108, 102 and 94
			// picked by index modulo 5.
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

		/**
		 * A UIResource value means the look and feel's own entry is still in place, so nothing is
		 * reinstalled.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			if (UIManager.get(strings) instanceof UIResource)
				return;
			// Puts the icon entries into UIManager's shared defaults.
			installIconDefaults();
		}
	}


    /* (non-Javadoc)
     * @see javax.swing.plaf.metal.MetalLookAndFeel#initComponentDefaults
     *          (javax.swing.UIDefaults)
     */
    @Override
    protected void initComponentDefaults(UIDefaults defaults) {
        final int savedExitFlag = exitFlag;
        // Metal's component defaults are built first; every pair in sets below then overrides or
        // adds to them in one putDefaults call.
        super.initComponentDefaults(defaults);

        // Fetched once and stored under strings[672].
        final Icon defaultIcon = IconLoader.defaultIcon();

        // Gap sizes
        final InsetsUIResource button_margin =
                new InsetsUIResource(3, 0, 4, 2);
        final InsetsUIResource button_iconMargin =
                new InsetsUIResource(0, 0, 0, 2);

        // separatorBorder and inputMargin are each stored under three keys, so a change to either
        // object shows up in all of them.
        final Border separatorBorder = ThemeBorders.separatorBorder();

        final Border inputBorder = ThemeBorders.inputBorder();

        final Border inputMargin = ThemeBorders.inputMargin();

        final Icon fileChooserIcon = IconLoader.fileChooserIcon();

        // One RoundRectBorder instance shared by three keys.
        final com.nokia.laf.borders.RoundRectBorder genericBorder =
                new com.nokia.laf.borders.RoundRectBorder();

        // Shared by two keys.
        final Border internalFrameBorder = ThemeBorders.internalFrameBorder();

        // A 16 by 16 icon that paints nothing, stored under two keys to reserve space.
        final com.nokia.widgets.icons.EmptyIcon dummyIcon =
                new com.nokia.widgets.icons.EmptyIcon(16, 16);

        // An ActiveValue is evaluated on every lookup, so each get for strings[445] returns a new
        // ActiveEntry rather than a shared one.
        UIDefaults.ActiveValue buttonActiveValue = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new ActiveDefaults.ActiveEntry();
            }
        };

        // The text component border is drawn outside and 3, 5, 2, 5 pixels of padding inside; the
        // one object is stored under two keys.
        final BorderUIResource formattedTextFieldBorder =
            new BorderUIResource(BorderFactory
                 .createCompoundBorder(new com.nokia.laf.borders.TextComponentBorder(),
                         BorderFactory.createEmptyBorder(3, 5, 2, 5)));
        // Color arrays are stored by reference: highlightColor ends up under three keys and
        // select2Color and selectedColor under four each, so changing an element later changes
        // every key holding that array.
        final Color[] highlightColor =
                { GraphicsUtil.parseColor(strings[122]),
                  GraphicsUtil.parseColor(strings[516]) };
        final Color[] select2Color =
                { GraphicsUtil.parseColor(strings[75]),
                  GraphicsUtil.parseColor(strings[478]) };
        final Color[] selectedColor =
                { GraphicsUtil.parseColor(strings[84]),
                  GraphicsUtil.parseColor(strings[995]) };
        final Color[] purpleColor =
                { GraphicsUtil.parseColor(strings[1229]),
                  GraphicsUtil.parseColor(strings[1271]) };
        final Color[] buttonBgColor =
                { new ColorUIResource(238, 238, 238),
                  new ColorUIResource(232, 232, 232) };
        // Alias of buttonBgColor, not a copy: both keys see the same two grays.
        final Color[] listSelectedColor = buttonBgColor;
        // Opaque white used as the first two entries of the three ...Bg2Color arrays.
        final ColorUIResource pressedColor = new ColorUIResource(255, 255, 255);
        final Color[] red1Color =
                { GraphicsUtil.parseColor(strings[598]),
                  GraphicsUtil.parseColor(strings[453]) };
        final Color[] listSelect2Color = highlightColor;
        final Color[] listSelect3Color = select2Color;
        final Color[] listSelect4Color = red1Color;
        // Four-stop arrays running from light to dark; the ...Bg2Color and ...Bord2Color arrays
        // below follow the same four-entry layout.
        final Color[] panelBgColor = {
            new ColorUIResource(244, 244, 244),
            new ColorUIResource(234, 234, 234),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(213, 213, 213)
        };
        final Color[] buttonBg2Color = {
            pressedColor, pressedColor,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(237, 237, 237)
        };
        final Color[] buttonBord2Color = {
            new ColorUIResource(204, 204, 204),
            new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180),
            new ColorUIResource(176, 176, 176)
        };
        final Color[] treeBgColor = {
            new ColorUIResource(249, 249, 249),
            new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(208, 208, 208)
        };
        final Color[] treeBg2Color = {
            pressedColor, pressedColor,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(234, 234, 234)
        };
        final Color[] treeBord2Color = {
            new ColorUIResource(214, 214, 214),
            new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180),
            new ColorUIResource(174, 174, 174)
        };
        final Color[] comboBgColor = {
            new ColorUIResource(248, 248, 248),
            new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218),
            new ColorUIResource(211, 211, 211)
        };
        final Color[] comboBg2Color = {
            pressedColor, pressedColor,
            new ColorUIResource(242, 242, 242),
            new ColorUIResource(235, 235, 235)
        };
        final Color[] cbBg3Color = {
            new ColorUIResource(190, 217, 253),
            new ColorUIResource(139, 172, 245)
        };
        final Color[] cbUnfocusedHighlightColor = {
            new ColorUIResource(210, 226, 248),
            new ColorUIResource(183, 202, 244)
        };
        final Color[] tooltipBgColor = {
            new ColorUIResource(255, 240, 0), // fff000
            new ColorUIResource(253, 213, 146) // fdd592
        };
        final Color[] sliderColor = {
            new ColorUIResource(167, 166, 191), // a7a6bf
            new ColorUIResource(254, 254, 254)
        };
        // Four copies of the theme color read once when the defaults are built; several painters
        // below share this array.
        final Color[] panelSliderBgColor = {
            Palette.themeColor(),
            Palette.themeColor(),
            Palette.themeColor(),
            Palette.themeColor()
        };
        // Alpha 222 of 255 leaves these backgrounds slightly translucent.
        final Color[] cbUnfocusedBgColor = {
            new Color(248, 248, 248, 222),
            new Color(205, 225, 250, 222),
            new Color(205, 225, 250, 222),
            new Color(205, 225, 250, 222)
        };
        final Color[] titleBorderShadowColor = {
                new ColorUIResource(211, 211, 223), pressedColor
            }; // d3d3df

        // Loaded eagerly from a resource beside this class and stored under strings[159] wrapped
        // as an IconUIResource.
        final ImageIcon splashIcon =
                new ImageIcon(NokiaLookAndFeel.class
                        .getResource(strings[1025]));

        // Top, left, bottom, right of 4, 5, 3, 5, shared by three keys.
        final InsetsUIResource insets = new InsetsUIResource(4, 5, 3, 5);
        ColorUIResource buttonTextBgColor = null;

        // Optional color from system property strings[444]; if parsing yields null or throws,
        // buttonTextBgColor stays null and strings[592] falls back to getSystemTextColor().
        try {
            Color systemColor = GraphicsUtil.parseColor(System.getProperty(strings[444]));
            if (systemColor != null) {
                buttonTextBgColor = new ColorUIResource(systemColor);
            }
        } catch (Exception e) {
        }

        // Seven blacks with alpha 6, 15, 24, 33, 42, 51 and 60, stored under strings[85].
        final Color[] alphaColors = createAlphaColors(6, 9, 7);

        final Color menuShadowColor[] = {
                new Color(0, 0, 0, 4), new Color(0, 0, 0, 6),
                new Color(0, 0, 0, 12) };
        // Shared by two keys.
        final ColorUIResource scrollBarShadowColor =
                new ColorUIResource(GraphicsUtil.parseColor(strings[1177]));

        // Color of the two 16, 16, 0, 16 matte borders in the table.
        final Color scrollBarBgSelectColor =
                GraphicsUtil.parseColor(strings[1024]);

        // Shared by three keys.
        final ColorUIResource scrollBarBgColor
                        = new ColorUIResource(GraphicsUtil.parseColor(strings[1023]));
        // Eight steps; its length also sizes the array passed to toArray below.
        final Color scrollBarBgColor2[] = {
            GraphicsUtil.alphaColor(5), GraphicsUtil.alphaColor(15),
            GraphicsUtil.alphaColor(26), GraphicsUtil.alphaColor(37),
            GraphicsUtil.alphaColor(48), GraphicsUtil.alphaColor(60),
            GraphicsUtil.alphaColor(75), GraphicsUtil.alphaColor(92),
        };

        // Arrays.asList is backed by the array from createAlphaColors(7, 9, 8), alphas 7 through
        // 70 in steps of 9, so reverse works in place and yields 70, 61, 52, 43, 34, 25, 16, 7.
        final List<Color> dropShadowCMEntryFgList =
                Arrays.asList(createAlphaColors(7, 9, 8));
        Collections.reverse(dropShadowCMEntryFgList);
        // The target array has length 8, equal to the list size, so toArray fills it with all
        // eight reversed colors.
        final Color dropShadowCMEntryFg2[] =
                dropShadowCMEntryFgList.toArray(
                        new Color[scrollBarBgColor2.length]);
        // subList(4, 8) takes the four faintest entries, alphas 34, 25, 16 and 7.
        final Color dropShadowCMEntryFg3[] =
                dropShadowCMEntryFgList.subList(
                        4, dropShadowCMEntryFgList.size())
                        .toArray(new Color[4]);

        // 0xb9 is 185 of 255, the alpha shared by all five drop shade colors.
        final int dropOpacity = 0xb9;
        final Color dropTopColor = new Color(0xff, 0xff, 0xff, 0xaa);
        final Color dropShadeLight = new Color(0xeb, 0xec, 0xef, dropOpacity);
        final Color dropShadeMid = new Color(0xe5, 0xe6, 0xe8, dropOpacity);
        final Color dropShadeDark = new Color(0xd8, 0xd9, 0xdb, dropOpacity);
        final Color dropShadeDarker = new Color(0xc4, 0xc4, 0xc7, dropOpacity);
        final Color dropShadeDarkest = new Color(0xb7, 0xb7, 0xba, dropOpacity);
        // Shared by five keys.
        final ColorUIResource scrollhandleShadowColor =
                new ColorUIResource(GraphicsUtil.parseColor(strings[259]));

        // Ten colors fading from alpha 42 down to 6 in steps of 4; createAlphaColors(32, -3, 10)
        // in the table likewise runs from 32 down to 5.
        final Color scrollBarBgColor3[] = createAlphaColors(42, -4, 10);

        // Evaluated on every lookup, giving each caller its own CellRenderer instance.
        UIDefaults.ActiveValue treeCellRendererActiveValue = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new com.nokia.laf.table.CellRenderer();
            }
        };
        // Entry 0 is also stored alone as a ColorUIResource under strings[488]; the whole array
        // goes under strings[1254].
        final Color colorTextAreaBG[] = {
            GraphicsUtil.parseColor(strings[759]),
            GraphicsUtil.parseColor(strings[280])
        };
        // Shared by six keys.
        final ColorUIResource popupMenuBorderColor =
                new ColorUIResource(GraphicsUtil.parseColor(strings[181]));

        // One frame border instance shared by seven keys; strings[790] gets a separate instance.
        final com.nokia.laf.borders.WindowFrameBorder windowBorder =
                new com.nokia.laf.borders.WindowFrameBorder();

        // Black text on the dark theme, white otherwise; reused under five keys.
        ColorUIResource themeTextColor;
        if (PlatformUtil.isDarkTheme()) {
            themeTextColor = getBlack();
        } else {
            themeTextColor = getWhite();
        }

        // Flat key, value array for putDefaults, so its length must stay even. A null value makes
        // putDefaults remove that key, clearing the Metal entry it would replace, and a later pair
        // with the same key overwrites an earlier one.
        final Object[] sets = new Object[] {
            strings[1257], ThemeBorders.rootBorder(),
            strings[711], 9,
            strings[623], 0,
            strings[489], ThemeBorders.toggleBorder(),
            strings[276], Palette.background,
            strings[582], Palette.foreground,
            strings[943], Palette.defaultFont,
            strings[1265], Palette.selectedForeground,
            strings[888], Palette.selectionColor(),
            strings[1089], Boolean.TRUE,
            strings[429], getFocusColor(),
            strings[572], getFocusColor(),
            strings[1047], 7,
            strings[786], Palette.shadeColor(),
            strings[1085], Palette.accentColor,
            strings[705], new ColorUIResource(GraphicsUtil.parseColor(strings[664])),
            strings[300], new ColorUIResource(GraphicsUtil.parseColor(strings[419])),
            strings[803], new ColorUIResource(GraphicsUtil.parseColor(strings[565])),
            strings[613], new ColorUIResource(GraphicsUtil.parseColor(strings[695])),
            strings[1036], new Color[] { Color.decode(strings[264]), Color.decode(strings[81]) },
            strings[1176], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[913]), 116)),
            strings[1135], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[484]), 74)),
            strings[305], new ColorUIResource(GraphicsUtil.parseColor(strings[732])),
            strings[848], highlightColor,
            strings[899], highlightColor,
            strings[1231], select2Color,
            strings[1098], purpleColor,
            strings[364], new Color[] { GraphicsUtil.parseColor(strings[906]),
                                        GraphicsUtil.parseColor(strings[731]) },
            strings[212], selectedColor,
            strings[1051], buttonBgColor,
            strings[493], listSelectedColor,
            strings[858], new Color[] { GraphicsUtil.parseColor(strings[234]),
                                        GraphicsUtil.parseColor(strings[670]) },
            strings[404], new ColorUIResource(GraphicsUtil.parseColor(strings[479])),
            strings[904], new InsetsUIResource(6, 18, 6, 18),
            strings[668], new InsetsUIResource(9, 22, 9, 22),
            strings[710], new InsetsUIResource(4, 13, 4, 13),
            strings[577], new InsetsUIResource(6, 8, 6, 18),
            strings[625], new InsetsUIResource(9, 12, 9, 22),
            strings[833], new InsetsUIResource(4, 3, 4, 12),
            strings[306], new InsetsUIResource(7, 7, 7, 7),
            strings[397], new InsetsUIResource(3, 3, 3, 3),
            strings[293], Palette.buttonGradient(),
            strings[349], new Color[] { GraphicsUtil.withAlpha(Palette.shadeColor(), 16),
                                        GraphicsUtil.withAlpha(Palette.shadeColor(), 30),
                                        GraphicsUtil.withAlpha(Palette.shadeColor(), 68) },
            strings[69], new Color[] { new Color(0, 0, 0, 8),
                                       new Color(0, 0, 0, 14),
                                       new Color(0, 0, 0, 37) },
            strings[1259], new Color[] { new Color(0, 0, 0, 8),
                                         new Color(0, 0, 0, 28) },
            strings[1241], new Color[] { new Color(0, 0, 0, 0),
                                         new Color(0, 0, 0, 20) },
            strings[768], new Color[] { GraphicsUtil.withAlpha(Palette.shadeColor(), 16),
                                        GraphicsUtil.withAlpha(Palette.shadeColor(), 55) },
            strings[282], new Color[] { new Color(0, 0, 0, 7),
                                        new Color(0, 0, 0, 14),
                                        new Color(0, 0, 0, 28) },
            strings[1216], new Color[] { new Color(0, 0, 0, 6),
                                         new Color(0, 0, 0, 16),
                                         new Color(0, 0, 0, 32) },
            strings[911], new Color[] { new Color(0xff, 0xff, 0xff, 0xff),
                                        GraphicsUtil.parseColor(strings[235]) },
            strings[457], new Color[] { GraphicsUtil.parseColor(strings[852]),
                                        GraphicsUtil.parseColor(strings[463]) },
            strings[851], new ColorUIResource(GraphicsUtil.parseColor(strings[1185])),
            strings[1142], Color.decode(strings[770]),
            strings[252], Color.decode(strings[792]),
            strings[1073], Color.decode(strings[412]),
            strings[751], new Color[] { getWhite(), Color.decode(strings[522]) },
            strings[133], new Color[] {
                              new Color(244, 117, 0, 60),
                              new Color(244, 117, 0, 80),
                              new Color(244, 117, 0, 100)
                          },
            strings[1242], new ColorUIResource(244, 244, 244),
            strings[1028], new ColorUIResource(GraphicsUtil.parseColor(strings[1246])),
            strings[355], new ColorUIResource(GraphicsUtil.parseColor(strings[962])),
            strings[1169], GraphicsUtil.parseColor(strings[617]),
            strings[709], Palette.shadeColor(),
            strings[761], GraphicsUtil.withAlpha(Palette.shadeColor(), 100),
            strings[893], GraphicsUtil.parseColor(strings[778]),
            strings[89], dropShadeLight,
            strings[243], dropShadeMid,
            strings[579], dropShadeDark,
            strings[124], dropShadeDarker,
            strings[337], dropShadeDarkest,
            strings[255], GraphicsUtil.parseColor(strings[112]),
            strings[519], new Color[] { GraphicsUtil.parseColor(strings[663]),
                                        GraphicsUtil.parseColor(strings[1090]),
                                        GraphicsUtil.parseColor(strings[599]),
                                        GraphicsUtil.parseColor(strings[796]),
                                        GraphicsUtil.parseColor(strings[544]),
                                        GraphicsUtil.parseColor(strings[1096]) },
            strings[332], GraphicsUtil.parseColor(strings[910]),
            strings[187], GraphicsUtil.parseColor(strings[1206]),
            strings[918], GraphicsUtil.parseColor(strings[191]),
            strings[481], GraphicsUtil.parseColor(strings[688]),
            strings[726], GraphicsUtil.parseColor(strings[376]),
            strings[100], GraphicsUtil.parseColor(strings[823]),
            strings[487], GraphicsUtil.parseColor(strings[662]),
            strings[885], GraphicsUtil.parseColor(strings[629]),
            strings[762], GraphicsUtil.parseColor(strings[849]),
            strings[1011], dropTopColor,
            strings[540], cbBg3Color,
            strings[1263], cbUnfocusedHighlightColor,
            strings[195], ThemeBorders.comboBoxBorder(),
            strings[253], 0,
            strings[716], ThemeBorders.toggleFocusBorder(),
            strings[1189], getFocusColor(),
            strings[575], getFocusColor(),
            strings[86], new Color[] { Color.decode(strings[436]), Color.decode(strings[1277]) },
            strings[1210], new InsetsUIResource(6, 19, 6, 19),
            strings[985], new InsetsUIResource(4, 13, 4, 13),
            strings[155], new InsetsUIResource(6, 10, 6, 5),
            strings[1247], new InsetsUIResource(3, 5, 3, 5),
            strings[170], new InsetsUIResource(7, 7, 7, 7),
            strings[1062], new InsetsUIResource(3, 3, 3, 3),
            strings[1276], new InsetsUIResource(6, 19, 6, 19),
            strings[684], new InsetsUIResource(3, 13, 3, 13),
            strings[271], new InsetsUIResource(8, 8, 8, 8),
            strings[646], new InsetsUIResource(3, 3, 3, 3),
            strings[389], new Color[] { GraphicsUtil.parseColor(strings[368]),
                                        GraphicsUtil.parseColor(strings[342]) },
            strings[211], select2Color,
            strings[1211], selectedColor,
            strings[157], new Color[] { GraphicsUtil.parseColor(strings[693]),
                                        GraphicsUtil.parseColor(strings[345]) },
            strings[636], purpleColor,
            strings[1147], buttonBgColor,
            strings[422], new Color[] { GraphicsUtil.parseColor(strings[1162]),
                                        GraphicsUtil.parseColor(strings[563]) },
            strings[1197], new Color[] { GraphicsUtil.parseColor(strings[890]),
                                         GraphicsUtil.parseColor(strings[325]) },
            strings[292], new ColorUIResource(GraphicsUtil.parseColor(strings[265])),
            strings[460], selectedColor,
            strings[986], new ColorUIResource(GraphicsUtil.parseColor(strings[299])),
            strings[466], new ColorUIResource(GraphicsUtil.parseColor(strings[230])),
            strings[839], 7,
            strings[90], ThemeBorders.textAreaBorder(),
            strings[490], new InsetsUIResource(6, 9, 6, 10),
            strings[1020], new InsetsUIResource(2, 5, 1, 6),
            strings[816], new ColorUIResource(GraphicsUtil.parseColor(strings[1122])),
            strings[945], new ColorUIResource(GraphicsUtil.parseColor(strings[131])),
            strings[1234], Palette.menuGradient(),
            strings[564], new ColorUIResource(GraphicsUtil.parseColor(strings[1146])),
            strings[134], new ColorUIResource(GraphicsUtil.parseColor(strings[497])),
            strings[101], selectedColor,
            strings[116], new Color[] { GraphicsUtil.parseColor(strings[1113]),
                                        GraphicsUtil.parseColor(strings[1150]) },
            strings[1110], new ColorUIResource(GraphicsUtil.parseColor(strings[231])),
            strings[1220], new ColorUIResource(GraphicsUtil.parseColor(strings[939])),
            strings[501], new ColorUIResource(GraphicsUtil.parseColor(strings[247])),
            strings[398], new ColorUIResource(GraphicsUtil.parseColor(strings[665])),
            strings[145], new Color[] { GraphicsUtil.parseColor(strings[183]),
                                        GraphicsUtil.parseColor(strings[678]) },
            strings[950], new Color[] { GraphicsUtil.parseColor(strings[246]),
                                        GraphicsUtil.parseColor(strings[604]) },
            strings[1164], new Color[] { GraphicsUtil.parseColor(strings[643]),
                                         GraphicsUtil.parseColor(strings[118]) },
            strings[1019], new Color[] { GraphicsUtil.parseColor(strings[674]),
                                         GraphicsUtil.parseColor(strings[529]) },
            strings[1032], Palette.inactiveColor,
            strings[294], Palette.borderColor,
            strings[1050], new ColorUIResource(GraphicsUtil.parseColor(strings[424])),
            strings[850], new Color[] { GraphicsUtil.parseColor(strings[232]),
                                        GraphicsUtil.parseColor(strings[562]) },
            strings[687], select2Color,
            strings[846], new Dimension(24, 24),
            strings[614], IconLoader.handleIcon(),
            strings[634], Palette.shadowColor,
            strings[756], Color.decode(strings[1081]),
            strings[470], Color.decode(strings[314]),
            strings[189], Color.WHITE,
            strings[593], BorderFactory.createEmptyBorder(1, 2, 1, 2),
            strings[371], getBlack(),
            strings[275], 8,
            strings[409], IconLoader.checkBoxIcon(),
            strings[336], IconLoader.radioButtonIcon(),
            strings[1100], new BorderUIResource.CompoundBorderUIResource(
                   new com.nokia.laf.borders.ButtonBorder(),
                   new BasicBorders.MarginBorder()),
            strings[272], button_margin,
            strings[659], button_iconMargin,
            strings[154], null,
            strings[650], 10,
            strings[672], defaultIcon,
            strings[469], IconLoader.pressedIcon(),
            strings[1070], new BorderUIResource.CompoundBorderUIResource(
                  new com.nokia.laf.borders.ButtonBorder(),
                  new BasicBorders.MarginBorder()),
            strings[331], button_margin,
            strings[476], button_iconMargin,
            strings[74], new EmptyBorder(4, 4, 2, 0) {
                // Keeps EmptyBorder's 4, 4, 2, 0 insets for layout but paints a line through
                // paintBorderDecoration, which ignores the bounds passed in and uses the clip.
                @Override
                public void paintBorder(Component component, Graphics graphics,
                                        int x, int y, int width, int height) {
                    NokiaLookAndFeel.paintBorderDecoration(graphics);
                }
            },
            strings[351], new FontUIResource(Palette.baseFont.deriveFont(16.0F)),
            strings[787], Palette.defaultFont,
            strings[220], new FontUIResource(Palette.baseFont.deriveFont(20.0F)),
            strings[871], Palette.largeFont,
            strings[1209], new Color[] { getWhite(), new Color(255, 255, 255, 89) },
            strings[1077], new Color[] { GraphicsUtil.parseColor(strings[1052]),
                                         new Color(255, 255, 255) },
            strings[811], new Color[] { getWhite(), Color.decode(strings[199]) },
            strings[641], null,
            strings[680], null,
            strings[418], false,
            strings[683], 4,
            strings[160], Palette.selectedForeground,
            strings[1170], Palette.disabledForeground,
            strings[505], Palette.disabledForeground,
            strings[534], Palette.foreground,
            strings[867], Palette.infoForeground,
            strings[990], Palette.background,
            strings[1205], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
            strings[1223], 17,
            strings[1191], new ColorUIResource(GraphicsUtil.parseColor(strings[1233])),
            strings[411], new ColorUIResource(GraphicsUtil.parseColor(strings[630])),
            strings[820], new Color[] { GraphicsUtil.parseColor(strings[921]),
                                        GraphicsUtil.parseColor(strings[1182]) },
            strings[702], new Color[] { GraphicsUtil.parseColor(strings[396]),
                                        GraphicsUtil.parseColor(strings[1199]) },
            strings[261], new Color[] { GraphicsUtil.parseColor(strings[1219]),
                                        GraphicsUtil.parseColor(strings[596]) },
            strings[129], Palette.selectionColor(),
            strings[697], Palette.lineColor,
            strings[799], getWhite(),
            strings[1108], getControlShadow(),
            strings[496], Palette.selectionColor(),
            strings[113], Palette.foreground,
            strings[143], Palette.background,
            strings[941], GraphicsUtil.parseColor(strings[1082]),
            strings[1026], GraphicsUtil.parseColor(strings[814]),
            strings[1261], new ColorUIResource(GraphicsUtil.parseColor(strings[648])),
            strings[638], new ColorUIResource(GraphicsUtil.parseColor(strings[568])),
            strings[1165], new DimensionUIResource(12, 12),
            strings[753], scrollBarShadowColor,
            strings[870], getControl(),
            strings[150], Palette.markColor,
            strings[1239], Palette.foreground,
            strings[1218], Palette.background,
            strings[940], getFocusColor(),
            strings[329], Palette.selectionColor(),
            strings[766], new ColorUIResource(GraphicsUtil.parseColor(strings[561])),
            strings[144], Palette.controlColor(),
            strings[696], Palette.gridColor,
            strings[1123], Palette.controlColor(),
            strings[798], scrollBarShadowColor,
            strings[775], new Color[] { GraphicsUtil.parseColor(strings[528]),
                                        GraphicsUtil.parseColor(strings[1004]) },
            strings[1080], Palette.disabledForeground,
            strings[471], Palette.foreground,
            strings[1256], Palette.controlColor(),
            strings[201], Palette.background,
            strings[324], panelBgColor,
            strings[51], buttonBg2Color,
            strings[137], buttonBord2Color,
            strings[734], treeBgColor,
            strings[915], treeBg2Color,
            strings[637], treeBord2Color,
            strings[267], new Color[] { GraphicsUtil.parseColor(strings[1066]),
                                        GraphicsUtil.parseColor(strings[1184]) },
            strings[916], 4,
            strings[744], 4,
            strings[1029], Boolean.FALSE,
            strings[1154], GraphicsUtil.parseColor(strings[323]),
            strings[102], new Color[] { new Color(255, 255, 255, 255),
                                        GraphicsUtil.parseColor(strings[928]) },
            strings[260], Boolean.TRUE,
            strings[790], new com.nokia.laf.borders.WindowFrameBorder(),
            strings[1088], new com.nokia.laf.scrollbar.ScrollBarDecorator(),
            strings[880], new BorderUIResource(BorderFactory.createEmptyBorder()),
            strings[526], new Color[] { GraphicsUtil.parseColor(strings[330]),
                                        GraphicsUtil.parseColor(strings[320]) },
            strings[1202], GraphicsUtil.parseColor(strings[658]),
            strings[1228], GraphicsUtil.parseColor(strings[690]),
            strings[1180], createAlphaColors(10, 16, 4),
            strings[1251], new Color[] { GraphicsUtil.parseColor(strings[384]),
                                         GraphicsUtil.parseColor(strings[107]) },
            strings[1198], treeCellRendererActiveValue,
            strings[724], ThemeBorders.scrollPaneBorder(),
            strings[1014], scrollBarBgColor2,
            strings[639], dropShadowCMEntryFg2,
            strings[720], dropShadowCMEntryFg3,
            strings[66], scrollhandleShadowColor,
            strings[1179], GraphicsUtil.parseColor(strings[706]),
            strings[502], getWhite(),
            strings[462], scrollhandleShadowColor,
            strings[539], 8,
            strings[395], inputMargin,
            strings[765], getControlTextFont(),
            strings[1207], insets,
            strings[338], Palette.baseFont,
            strings[834], new ColorUIResource(Color.decode(strings[216])),
            strings[393], new ColorUIResource(Color.decode(strings[840])),
            strings[147], "+",
            strings[219], getWhite(),
            strings[723], new ColorUIResource(141, 174, 245),
            strings[326], new ColorUIResource(GraphicsUtil.parseColor(strings[1149])),
            strings[571], new ColorUIResource(123, 165, 225),
            strings[857], new ColorUIResource(19, 43, 78),
            strings[109], new ColorUIResource(123, 165, 225),
            strings[1044], new ColorUIResource(GraphicsUtil.parseColor(strings[729])),
            strings[168], dummyIcon,
            strings[350], scrollhandleShadowColor,
            strings[955], 8,
            strings[1253], getWhite(),
            strings[406], fileChooserIcon,
            strings[283], inputMargin,
            strings[310], getControlTextFont(),
            strings[570], insets,
            strings[900], Palette.defaultFont,
            strings[98], Palette.defaultFont,
            strings[1214], scrollhandleShadowColor,
            strings[431], 8,
            strings[213], getWhite(),
            strings[830], IconLoader.menuArrowIcon(),
            strings[316], inputMargin,
            strings[1087], getControlTextFont(),
            strings[964], insets,
            strings[815], Palette.defaultFont,
            strings[1272], Palette.defaultFont,
            strings[537], scrollhandleShadowColor,
            strings[262], ThemeBorders.menuBorder(),
            strings[822], new InsetsUIResource(4, 3, 3, 3),
            strings[797], -1,
            strings[750], 0,
            strings[204], -5,
            strings[993], Boolean.TRUE,
            strings[1151], getControlTextFont(),
            strings[472], dummyIcon,
            strings[640], IconLoader.closeIcon(),
            strings[1158], Palette.shadeColor(),
            strings[837], getWhite(),
            strings[1094], getWhite(),
            strings[158], ThemeBorders.popupBorder(),
            strings[854], Palette.selectionColor(),
            strings[287], Palette.linkColor,
            strings[400], GraphicsUtil.parseColor(strings[313]),
            strings[451], getWhite(),
            strings[488], new ColorUIResource(colorTextAreaBG[0]),
            strings[757], ThemeBorders.toolTipBorder(),
            strings[628], new DimensionUIResource(19, 6),
            strings[610], Boolean.TRUE,
            strings[483], new ColorUIResource(245, 240, 171),
            strings[390], scrollBarBgColor,
            strings[1279], new ColorUIResource(GraphicsUtil.parseColor(strings[416])),
            strings[984], separatorBorder,
            strings[605], new InsetsUIResource(4, 6, 4, 8),
            strings[475], new InsetsUIResource(1, 3, 1, 3),
            strings[58], new InsetsUIResource(0, 3, 1, 6),
            strings[171], new ColorUIResource(GraphicsUtil.parseColor(strings[1187])),
            strings[838], new ColorUIResource(GraphicsUtil.parseColor(strings[96])),
            strings[1016], Palette.background,
            strings[1068], new ColorUIResource(GraphicsUtil.parseColor(strings[339])),
            strings[68], Palette.shadowColor,
            strings[874], new ColorUIResource(GraphicsUtil.parseColor(strings[767])),
            strings[791], new ColorUIResource(GraphicsUtil.parseColor(strings[1048])),
            strings[177], new Color[] { GraphicsUtil.parseColor(strings[541]),
                                        GraphicsUtil.parseColor(strings[779]) },
            strings[378], new ColorUIResource(GraphicsUtil.parseColor(strings[843])),
            strings[588], Boolean.FALSE,
            strings[159], new IconUIResource(splashIcon),
            strings[1112], tooltipBgColor,
            strings[573], getFocusColor(),
            strings[1178], new ColorUIResource(GraphicsUtil.parseColor(strings[894])),
            strings[65], new ColorUIResource(GraphicsUtil.parseColor(strings[567])),
            strings[208], new UIDefaults.LazyInputMap(new Object[] {
                    strings[745], strings[963], strings[236], strings[717],
                    strings[185], strings[1134], strings[417], strings[1000],
                    strings[868], strings[296], strings[482], strings[426],
                    strings[671], strings[685], strings[238], strings[951],
                    strings[121], strings[420], strings[841], strings[861],
                    strings[891], strings[736], strings[881], strings[958],
                    strings[1092], strings[806], strings[645], strings[835],
                    strings[1181], strings[421], strings[800], strings[495],
                    strings[755], strings[369], strings[1140], strings[465],
                    strings[209], strings[62], strings[180], strings[477],
                    strings[1227], strings[233], strings[548], strings[388],
                    strings[321], strings[661], strings[222], strings[1107],
                    strings[379], strings[922], strings[821], strings[169],
                    strings[344], strings[961], strings[523], strings[182] }),
            strings[142], new Color[] { GraphicsUtil.parseColor(strings[1013]) },
            strings[652], new Color[] { GraphicsUtil.parseColor(strings[742]) },
            strings[686], new ColorUIResource(GraphicsUtil.parseColor(strings[619])),
            strings[110], new ColorUIResource(GraphicsUtil.parseColor(strings[448])),
            strings[138], new InsetsUIResource(3, 6, 4, 6),
            strings[942], new ColorUIResource(GraphicsUtil.parseColor(strings[1097])),
            strings[167], inputBorder,
            strings[1078], new InsetsUIResource(3, 6, 4, 6),
            strings[566], new InsetsUIResource(0, 3, 1, 6),
            strings[439], separatorBorder,
            strings[468], Palette.fieldBackground,
            strings[977], Palette.background,
            strings[749], getFocusColor(),
            strings[1273], scrollBarBgColor,
            strings[583], new com.nokia.widgets.toggle.ToggleBorder(),
            strings[1119], Boolean.TRUE,
            strings[123], getFocusColor(),
            strings[269], new ColorUIResource(GraphicsUtil.parseColor(strings[172])),
            strings[517], new InsetsUIResource(1, 0, 3, 2),
            strings[825], Palette.foreground,
            strings[691], true,
            strings[250], new ColorUIResource(Color.decode(strings[532])),
            strings[1252], new ColorUIResource(Color.decode(strings[162])),
            strings[315], new ColorUIResource(Color.decode(strings[1145])),
            strings[912], Palette.errorColor,
            strings[285], Palette.warningColor,
            strings[249], GraphicsUtil.parseColor(strings[140]),
            strings[776], GraphicsUtil.parseColor(strings[673]),
            strings[377], GraphicsUtil.parseColor(strings[938]),
            strings[954], themeTextColor,
            strings[59], new CompoundBorder(new com.nokia.laf.borders.PopupMenuBorder(),
                                            new BasicBorders.MarginBorder()),
            strings[780], new CompoundBorder(
                    new com.nokia.laf.borders.ShadowBorder(8, 8, 8, 8),
                    null),
            strings[700], ThemeBorders.tableHeaderBorder(),
            strings[370], new Insets(0, 1, 0, 4),
            strings[1143], listSelect2Color,
            strings[569], listSelect3Color,
            strings[146], listSelect4Color,
            strings[649], new Color[] { new Color(0, 0, 0, 8),
                                        new Color(0, 0, 0, 23),
                                        new Color(0, 0, 0, 40) },
            strings[1072], BorderFactory.createEmptyBorder(5, 3, 5, 11),
            strings[1236], BorderFactory.createEmptyBorder(5, 3, 5, 26),
            strings[499], BorderFactory.createEmptyBorder(1, 4, 2, 19),
            strings[203], BorderFactory.createEmptyBorder(5, 3, 5, 0),
            strings[513], BorderFactory.createEmptyBorder(1, 5, 2, 4),
            strings[503], BorderFactory.createEmptyBorder(0, 2, 0, 0),
            strings[391], BorderFactory.createEmptyBorder(1, 5, 1, 24),
            strings[506], BorderFactory.createEmptyBorder(5, 10, 5, 4),
            strings[929], BorderFactory.createEmptyBorder(3, 5, 3, 4),
            strings[126], BorderFactory.createEmptyBorder(3, 2, 3, 3),
            strings[733], BorderFactory.createEmptyBorder(3, 1, 3, 16),
            strings[704], BorderFactory.createEmptyBorder(3, 5, 3, 5),
            strings[801], BorderFactory.createEmptyBorder(5, 3, 5, 16),
            strings[788], BorderFactory.createEmptyBorder(0, 3, 0, 16),
            strings[311], new ColorUIResource(GraphicsUtil.parseColor(strings[492])),
            strings[188], Palette.headerBackground,
            strings[930], Palette.foreground,
            strings[1249], Palette.background,
            strings[968], Palette.foreground,
            strings[713], Palette.selectedForeground,
            strings[774], new com.nokia.laf.painters.GradientPainter(panelSliderBgColor),
            strings[627], new CompoundBorder(new com.nokia.laf.borders.PopupMenuBorder(),
                                             new BasicBorders.MarginBorder()),
            strings[1067], IconLoader.expandedIcon(),
            strings[653], IconLoader.collapsedIcon(),
            strings[446], IconLoader.leafIcon(),
            strings[302], 3,
            strings[1105], 0,
            strings[1007], new ColorUIResource(GraphicsUtil.parseColor(strings[1106])),
            strings[52], new Insets(0, 0, 0, 12),
            strings[1049], new Insets(1, 0, 0, 1),
            strings[925], ThemeBorders.listBorder(),
            strings[974], BorderFactory.createEmptyBorder(),
            strings[312], new com.nokia.laf.borders.ShadowBorder(),
            strings[728], new ColorUIResource(172, 172, 172),
            strings[1042], new ColorUIResource(GraphicsUtil.parseColor(strings[914])),
            strings[883], new ColorUIResource(GraphicsUtil.parseColor(strings[524])),
            strings[279], themeTextColor,
            strings[415], Palette.selectedForeground,
            strings[1118], Palette.background,
            strings[818], Palette.gridColor,
            strings[1074], internalFrameBorder,
            strings[77], Palette.selectionColor(),
            strings[635], new ColorUIResource(new Color(255, 255, 255)),
            strings[832], new ColorUIResource(new Color(245, 245, 245)),
            strings[223], new ColorUIResource(GraphicsUtil.parseColor(strings[1120])),
            strings[1245], new ColorUIResource(128, 128, 128),
            strings[356], getCurrentTheme().getControlTextFont(),
            strings[166], new Color[] { GraphicsUtil.parseColor(strings[224]),
                                        GraphicsUtil.parseColor(strings[346]) },
            strings[777], Color.decode(strings[202]),
            strings[836], new ColorUIResource(GraphicsUtil.parseColor(strings[374])),
            strings[441], scrollBarBgColor3,
            strings[875], createAlphaColors(32, -3, 10),
            strings[936], Palette.smallFont,
            strings[1075], Palette.boldFont,
            strings[327], new FontUIResource(Palette.baseFont.deriveFont(Font.BOLD)),
            strings[1038], Color.decode(strings[1099]),
            strings[509], Palette.defaultFont,
            strings[592], buttonTextBgColor != null ? buttonTextBgColor : getSystemTextColor(),
            strings[186], Palette.panelBackground,
            strings[301], new ColorUIResource(GraphicsUtil.parseColor(strings[856])),
            strings[425], new FontUIResource(Palette.baseFont.deriveFont(40.0F)),
            strings[510], new FontUIResource(Palette.titleFont.deriveFont(21.0F)),
            strings[675], new FontUIResource(Palette.baseFont.deriveFont(18.0F)),
            strings[826], new FontUIResource(Palette.baseFont.deriveFont(14.0F)),
            strings[997], new FontUIResource(Palette.baseFont),
            strings[1155], new FontUIResource(Palette.titleFont.deriveFont(12.0F)),
            strings[1031], new FontUIResource(Palette.baseFont.deriveFont(12.0F).deriveFont(Font.BOLD)),
            strings[225], Palette.defaultFont,
            strings[581], Pattern.compile(strings[266]),
            strings[1116], Palette.selectionColor(),
            strings[357], new ColorUIResource(GraphicsUtil.parseColor(strings[1137])),
            strings[437], getBlack(),
            strings[712], getWhite(),
            strings[1117], getBlack(),
            strings[553], ThemeBorders.treeBorder(),
            strings[722], IconLoader.upArrowIcon(),
            strings[63], IconLoader.downArrowIcon(),
            strings[920], new ColorUIResource(121, 121, 121),
            strings[307], new Color[] { GraphicsUtil.parseColor(strings[1215]),
                                        GraphicsUtil.parseColor(strings[654]) },
            strings[156], new ColorUIResource(GraphicsUtil.parseColor(strings[1015])),
            strings[949], new ColorUIResource(GraphicsUtil.parseColor(strings[882])),
            strings[1262], new ColorUIResource(GraphicsUtil.parseColor(strings[381])),
            strings[328], new Color[] { Color.WHITE, Color.decode(strings[61]) },
            strings[1057], Color.decode(strings[897]),
            strings[353], Boolean.TRUE,
            strings[164], Boolean.FALSE,
            strings[1006], getCurrentTheme().getControlTextFont(),
            strings[1126], Palette.baseFont,
            strings[607], ThemeBorders.spinnerBorder(),
            strings[905], Palette.boldFont,
            strings[354], new Color[] { GraphicsUtil.parseColor(strings[611]),
                                        GraphicsUtil.parseColor(strings[289]) },
            strings[103], new ColorUIResource(new Color(0, 0, 0, 90)),
            strings[862], new ColorUIResource(new Color(0, 0, 0, 30)),
            strings[1059], new ColorUIResource(46, 186, 24),
            strings[999], new Color(255, 255, 255, 190),
            strings[427], 30,
            strings[428], 8010,
            strings[385], ThemeBorders.progressBarBorder(),
            strings[616], BorderFactory.createEmptyBorder(),
            strings[608], new Color[] {
                              Palette.themeColor().darker(),
                              PlatformUtil.isDarkTheme()
                                      ? Palette.themeColor().brighter()
                                      : Color.decode(strings[372])
                          },
            strings[119], new ColorUIResource(GraphicsUtil.parseColor(strings[1275])),
            strings[229], new Color[] { new Color(0, 0, 0, 6),
                                        new Color(0, 0, 0, 13),
                                        new Color(0, 0, 0, 27),
                                        new Color(0, 0, 0, 52) },
            strings[933], Palette.panelBackground,
            strings[531], new ColorUIResource(GraphicsUtil.parseColor(strings[435])),
            strings[714], Palette.panelBackground,
            strings[1243], Palette.defaultFont,
            strings[909], Palette.boldFont,
            strings[1188], formattedTextFieldBorder,
            strings[308], new ColorUIResource(GraphicsUtil.parseColor(strings[218])),
            strings[557], formattedTextFieldBorder,
            strings[747], Palette.gridColor,
            strings[679], new BorderUIResource(com.nokia.widgets.Borders.createBorder()),
            strings[274], internalFrameBorder,
            strings[760], new FontUIResource(Palette.baseFont.deriveFont(14.0F)),
            strings[254], getSystemTextColor(),
            strings[558], new IconUIResource(com.nokia.widgets.icons.Icons.informationIcon()),
            strings[1204], new IconUIResource(com.nokia.widgets.icons.Icons.warningIcon()),
            strings[606], new IconUIResource(com.nokia.widgets.icons.Icons.errorIcon()),
            strings[358], getControlInfo(),
            strings[763], getControlInfo(),
            strings[1136], getControlInfo(),
            strings[1268], null,
            strings[1069], getBlack(),
            strings[500], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
            strings[434], 6,
            strings[132], 7,
            strings[60], getCurrentTheme().getControlInfo(),
            strings[600], getWhite(),
            strings[414], new ColorUIResource(146, 145, 140),
            strings[1127], Palette.controlColor(),
            strings[78], Palette.selectionColor(),
            strings[603], IconLoader.sliderThumbIcon(),
            strings[334], IconLoader.verticalSliderThumbIcon(),
            strings[1230], new Dimension(200, 21),
            strings[1018], new Dimension(21, 200),
            strings[198], new ColorUIResource(166, 202, 240),
            strings[965], new ColorUIResource(68, 144, 223),
            strings[587], new ColorUIResource(56, 128, 224),
            strings[1193], Palette.themeColor(),
            strings[473], new ImageIcon(IconLoader.class.getResource(strings[454])),
            strings[309], new ImageIcon(IconLoader.class.getResource(strings[1274])),
            strings[95], new ImageIcon(IconLoader.class.getResource(strings[318])),
            strings[366], new ImageIcon(IconLoader.class.getResource(strings[535])),
            strings[221], new ImageIcon(IconLoader.class.getResource(strings[410])),
            strings[91], new ImageIcon(IconLoader.class.getResource(strings[413])),
            strings[872], new ImageIcon(IconLoader.class.getResource(strings[114])),
            strings[781], new ImageIcon(IconLoader.class.getResource(strings[1260])),
            strings[248], new ImageIcon(IconLoader.class.getResource(strings[1212])),
            strings[1101], new ImageIcon(IconLoader.class.getResource(strings[931])),
            strings[1022], new ImageIcon(IconLoader.class.getResource(strings[1244])),
            strings[580], new ImageIcon(IconLoader.class.getResource(strings[969])),
            strings[108], Color.decode(strings[258]),
            strings[715], Color.decode(strings[560]),
            strings[1203], Palette.lightColor(),
            strings[382], GraphicsUtil.withAlpha(Palette.lightColor(), 160),
            strings[135], Color.decode(strings[386]),
            strings[1124], Palette.selectedForeground,
            strings[1102], new Color[] { Color.decode(strings[1168]), Color.decode(strings[507]) },
            strings[991], new Color[] { Color.decode(strings[622]), Color.decode(strings[746]) },
            strings[1125], new Color[] { GraphicsUtil.parseColor(strings[1175]),
                                         GraphicsUtil.parseColor(strings[322]) },
            strings[504], new Color[] { GraphicsUtil.parseColor(strings[794]),
                                        GraphicsUtil.parseColor(strings[859]) },
            strings[927], Palette.disabledForeground,
            strings[64], Palette.background,
            strings[980], Palette.markColor,
            strings[438], new Color[] { new Color(0, 0, 0, 6),
                                        new Color(0, 0, 0, 17),
                                        new Color(0, 0, 0, 28) },
            strings[718], Color.decode(strings[163]),
            strings[748], GraphicsUtil.parseColor(strings[284]),
            strings[1021], Palette.baseFont,
            strings[860], Boolean.TRUE,
            strings[738], new InsetsUIResource(0, 0, 0, 0),
            strings[896], getFocusColor(),
            strings[348], new InsetsUIResource(4, 10, 0, 10),
            strings[824], new ColorUIResource(GraphicsUtil.parseColor(strings[533])),
            strings[620], new InsetsUIResource(1, 10, 1, 9),
            strings[111], new InsetsUIResource(1, 1, 0, 1),
            strings[365], new InsetsUIResource(3, 0, 3, 0),
            strings[1224], new InsetsUIResource(3, 0, 0, 4),
            strings[207], Palette.selectedForeground,
            strings[241], new InsetsUIResource(3, 3, 5, 4),
            strings[1030], new ColorUIResource(233, 233, 233),
            strings[1248], comboBgColor,
            strings[106], comboBg2Color,
            strings[935], ThemeBorders.sliderBorder(),
            strings[256], new UIDefaults.LazyInputMap(new Object[] {
                    strings[1109], strings[1153], strings[290], strings[407],
                    strings[908], strings[1270], strings[423], strings[657],
                    strings[887], strings[141], strings[1183], strings[245],
                    strings[343], strings[1104], strings[924], strings[491],
                    strings[94], strings[514], strings[173], strings[595],
                    strings[979], strings[1046], strings[536], strings[486],
                    strings[597], strings[741] }),
            strings[197], new Color[] { GraphicsUtil.parseColor(strings[494]),
                                        GraphicsUtil.parseColor(strings[1171]) },
            strings[401], new Color[] { GraphicsUtil.parseColor(strings[520]),
                                        GraphicsUtil.parseColor(strings[179]) },
            strings[525], new Color(0, 0, 0, 5),
            strings[764], new ColorUIResource(GraphicsUtil.parseColor(strings[919])),
            strings[383], new ColorUIResource(GraphicsUtil.parseColor(strings[286])),
            strings[1083], getControlInfo(),
            strings[817], popupMenuBorderColor,
            strings[1258], Color.decode(strings[1190]),
            strings[1269], popupMenuBorderColor,
            strings[359], Palette.headerBackground,
            strings[1156], Palette.background,
            strings[1076], new ColorUIResource(GraphicsUtil.parseColor(strings[521])),
            strings[1196], new ColorUIResource(GraphicsUtil.parseColor(strings[698])),
            strings[782], popupMenuBorderColor,
            strings[210], popupMenuBorderColor,
            strings[602], GraphicsUtil.parseColor(strings[360]),
            strings[660], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[270]), 180)),
            strings[676], Color.decode(strings[773]),
            strings[408], new ColorUIResource(230, 230, 230),
            strings[1121], new ColorUIResource(Color.decode(strings[1005])),
            strings[97], popupMenuBorderColor,
            strings[512], getCurrentTheme().getControlInfo(),
            strings[511], new Color(0, 0, 0, 13),
            strings[363], genericBorder,
            strings[701], genericBorder,
            strings[217], getCurrentTheme().getControlInfo(),
            strings[1148], Palette.foreground,
            strings[865], Palette.selectedForeground,
            strings[152], themeTextColor,
            strings[1003], Palette.themeColor(),
            strings[983], Palette.themeColor(),
            strings[206], new ColorUIResource(238, 238, 238),
            strings[1034], new ColorUIResource(230, 230, 230),
            strings[556], new ColorUIResource(GraphicsUtil.parseColor(strings[165])),
            strings[1010], new ColorUIResource(GraphicsUtil.parseColor(strings[932])),
            strings[530], Color.decode(strings[1278]),
            strings[551], new ColorUIResource(GraphicsUtil.parseColor(strings[1139])),
            strings[194], new ColorUIResource(GraphicsUtil.parseColor(strings[1194])),
            strings[104], Palette.tabForeground,
            strings[1200], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
            strings[297], new ColorUIResource(GraphicsUtil.parseColor(strings[1095])),
            strings[73], Palette.lineColor,
            strings[1232], Palette.foreground,
            strings[810], new com.nokia.laf.painters.GradientPainter.Inverse(panelSliderBgColor),
            strings[1222], new BorderUIResource.CompoundBorderUIResource(
                    new com.nokia.laf.borders.ToolBarBorder(),
                    new BasicBorders.MarginBorder()),
            strings[1017], Color.decode(strings[937]),
            strings[1040], new ColorUIResource(GraphicsUtil.parseColor(strings[273])),
            strings[362], new ColorUIResource(Color.decode(strings[884])),
            strings[1002], Color.decode(strings[1054]),
            strings[452], new ColorUIResource(Color.decode(strings[827])),
            strings[694], new ColorUIResource(Color.decode(strings[873])),
            strings[459], ThemeBorders.tabBorder(),
            strings[1157], Palette.defaultFont,
            strings[626], Palette.selectedForeground,
            strings[392], new Color[] { GraphicsUtil.parseColor(strings[244]),
                                        GraphicsUtil.parseColor(strings[953]) },
            strings[1255], Palette.headerBackground,
            strings[703], Palette.foreground,
            strings[809], getBlack(),
            strings[455], Palette.lineColor,
            strings[1039], new com.nokia.laf.borders.PanelBorder(),
            strings[1129], genericBorder,
            strings[1250], Palette.foreground,
            strings[1213], Palette.boldFont,
            strings[966], Palette.foreground,
            strings[907], new com.nokia.laf.borders.TabBorder(),
            strings[56], ThemeBorders.titledBorder(),
            strings[136], new com.nokia.laf.painters.LayeredPainter.Gradient(panelSliderBgColor),
            strings[117], getFocusColor(),
            strings[1132], Palette.selectedForeground,
            strings[57], com.nokia.widgets.util.ResourceLoader.load(strings[340]),
            strings[549], new com.nokia.laf.painters.LayeredPainter.Gradient(panelSliderBgColor),
            strings[449], new com.nokia.laf.painters.LayeredPainter.Gradient(panelSliderBgColor),
            strings[402], cbUnfocusedBgColor,
            strings[783], menuShadowColor,
            strings[1173], new Color[] { new Color(0, 0, 0, 5),
                                         new Color(0, 0, 0, 9),
                                         new Color(0, 0, 0, 18) },
            strings[1166], new ColorUIResource(GraphicsUtil.parseColor(strings[1141])),
            strings[725], Color.decode(strings[699]),
            strings[83], Color.decode(strings[153]),
            strings[1225], new ColorUIResource(GraphicsUtil.parseColor(strings[361])),
            strings[633], 7,
            strings[458], false,
            strings[1043], popupMenuBorderColor,
            strings[550], 4,
            strings[228], 25,
            strings[886], 19,
            strings[1103], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
            strings[387], new UIDefaults.LazyValue() {
                // A LazyValue is built on its first lookup and then stored in place of itself, so
                // the icon is created once and not during defaults setup.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return IconLoader.stateIcon(true);
                }
            },
            strings[682], new UIDefaults.LazyValue() {
                // Same lazy pattern for the false state.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return IconLoader.stateIcon(false);
                }
            },
            strings[508], new UIDefaults.LazyValue() {
                // The default image is loaded only when some code first asks for it.
                @Override
                public Object createValue(UIDefaults defaults) {
                    return IconLoader.defaultImage();
                }
            },
            strings[1128], new IconUIResource(new com.nokia.widgets.icons.EmptyIcon(0, 0)),
            strings[669], new IconUIResource(new com.nokia.widgets.icons.EmptyIcon(0, 0)),
            strings[959], getBlack(),
            strings[740], false,
            strings[1111], new ColorUIResource(198, 216, 252),
            strings[644], new ColorUIResource(198, 216, 252),
            strings[1131], new InsetsUIResource(0, 2, 0, 0),
            strings[771], new Color(Palette.themeColor().getRGB()),
            strings[1226], new Color(Palette.themeColor().getRGB()),
            strings[923], themeTextColor,
            strings[795], Palette.themeColor(),
            strings[239], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
            strings[1130], GraphicsUtil.parseColor(strings[574]),
            strings[721], GraphicsUtil.parseColor(strings[515]),
            strings[892], ThemeBorders.statusBarBorder(),
            strings[67], new com.nokia.laf.borders.CellBorder(),
            strings[656], new com.nokia.laf.borders.CellBorder(),
            strings[445], buttonActiveValue,
            strings[278], new com.nokia.laf.painters.GradientPainter.Inverse(panelSliderBgColor),
            strings[844], themeTextColor,
            strings[994], new BorderUIResource(BorderFactory.createEmptyBorder()),
            strings[319], new ColorUIResource(GraphicsUtil.parseColor(strings[552])),
            strings[125], new ColorUIResource(GraphicsUtil.parseColor(strings[545])),
            strings[970], GraphicsUtil.parseColor(strings[93]),
            strings[1133], 83,
            strings[1064], new UIDefaults.LazyInputMap(new Object[] {
                    strings[1160], strings[730], strings[735], strings[394],
                    strings[601], strings[1235], strings[373], strings[200] }),
            strings[667], 79,
            strings[877], new com.nokia.widgets.icons.ScaledIcon(18, 18,
                    GraphicsUtil.loadImage(strings[543]), 0),
            strings[1086], new com.nokia.widgets.icons.ScaledIcon(18, 18,
                    GraphicsUtil.loadImage(strings[1217]), 0),
            strings[1045], new com.nokia.widgets.icons.ScaledIcon(18, 18,
                    com.nokia.widgets.icons.Icons.questionIcon(), 0),
            strings[1060], new com.nokia.widgets.icons.ScaledIcon(18, 18,
                    GraphicsUtil.loadImage(strings[139]), 0),
            strings[1061], new com.nokia.widgets.icons.ScaledIcon(18, 18,
                    GraphicsUtil.loadImage(strings[590]), 0),
            strings[214], new IconUIResource(com.nokia.widgets.icons.Icons.arrowIcon()),
            strings[456], makeIcon(getClass(), strings[898]),
            strings[148], makeIcon(getClass(), strings[1058]),
            strings[727], new com.nokia.widgets.icons.ScaledIcon(16, 16,
                    GraphicsUtil.loadImage(strings[996]), 0),
            strings[433], makeIcon(getClass(), strings[586]),
            strings[737], new Color(0, 0, 0, 3),
            strings[555], separatorBorder,
            strings[184], new InsetsUIResource(6, 6, 5, 6),
            strings[647], new InsetsUIResource(1, 6, 2, 6),
            strings[808], Palette.fieldBackground,
            strings[812], Palette.background,
            strings[352], scrollBarBgColor,
            strings[981], IconLoader.compositeIcon(strings[934], strings[120], strings[474], strings[80]),
            strings[277], IconLoader.compositeIcon(strings[70], strings[1009], strings[1238], strings[1053]),
            strings[1027], IconLoader.compositeIcon(strings[847], strings[976], strings[1008], strings[689]),
            strings[879], IconLoader.compositeIcon(strings[1114], strings[432], strings[405], strings[317]),
            strings[819], new ColorUIResource(213, 213, 218),
            strings[960], Palette.controlColor(),
            strings[591], Boolean.FALSE,
            strings[72], 160,
            strings[615], sliderColor,
            strings[772], titleBorderShadowColor,
            strings[869], ThemeBorders.dialogBorder(),
            strings[399], Palette.shadowColor,
            strings[743], Boolean.FALSE,
            strings[903], Boolean.FALSE,
            strings[480], Boolean.FALSE,
            strings[719], Boolean.FALSE,
            strings[1163], new com.nokia.widgets.icons.DefaultIcon(),
            strings[632], makeIcon(getClass(), strings[149]),
            strings[55], makeIcon(getClass(), strings[76]),
            strings[831], makeIcon(getClass(), strings[161]),
            strings[1192], Palette.shadowColor,
            strings[295], Palette.shadowColor,
            strings[1093], new Color[] { GraphicsUtil.parseColor(strings[1138]),
                                         GraphicsUtil.parseColor(strings[1012]) },
            strings[85], alphaColors,
            strings[878], Palette.selectedForeground,
            strings[175], new Color[] { GraphicsUtil.parseColor(strings[88]),
                                        GraphicsUtil.parseColor(strings[1084]) },
            strings[829], new Color[] { GraphicsUtil.parseColor(strings[1056]),
                                        GraphicsUtil.parseColor(strings[559]) },
            strings[789], new Color[] { GraphicsUtil.parseColor(strings[380]),
                                        GraphicsUtil.parseColor(strings[855]) },
            strings[784], Color.decode(strings[982]),
            strings[440], new Color[] { Palette.themeColor(),
                                        Palette.themeColor().brighter(),
                                        Color.decode(strings[87]) },
            strings[956], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
            strings[178], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16,
                    scrollBarBgSelectColor),
            strings[785], windowBorder,
            strings[335], windowBorder,
            strings[403], windowBorder,
            strings[464], windowBorder,
            strings[251], windowBorder,
            strings[651], windowBorder,
            strings[876], windowBorder,
            strings[226], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16,
                    scrollBarBgSelectColor),
            strings[443], new Color[] { new Color(0, 0, 0, 3), new Color(0, 0, 0, 8),
                                        new Color(0, 0, 0, 15), new Color(0, 0, 0, 24),
                                        new Color(0, 0, 0, 34), new Color(0, 0, 0, 42),
                                        new Color(0, 0, 0, 52), new Color(0, 0, 0, 62),
                                        new Color(0, 0, 0, 74), new Color(0, 0, 0, 86) },
            strings[227], new Color[] { GraphicsUtil.parseColor(strings[538]),
                                        GraphicsUtil.parseColor(strings[367]) },
            strings[677], new Color[] { GraphicsUtil.parseColor(strings[192]),
                                        GraphicsUtil.parseColor(strings[1167]) },
            strings[82], new Color[] { GraphicsUtil.parseColor(strings[304]),
                                       GraphicsUtil.parseColor(strings[754]) },
            strings[1266], new Color[] { new Color(216, 140, 125), new Color(216, 140, 125) },
            strings[53], new Color[] { GraphicsUtil.parseColor(strings[987]),
                                       GraphicsUtil.parseColor(strings[546]) },
            strings[864], new Color[] { GraphicsUtil.parseColor(strings[1091]),
                                        GraphicsUtil.parseColor(strings[842]) },
            strings[752], new ColorUIResource(GraphicsUtil.parseColor(strings[739])),
            strings[1254], colorTextAreaBG,
            strings[190], Boolean.TRUE,
            strings[978], Boolean.TRUE,
            strings[952], Color.decode(strings[805]),
            strings[347], Color.decode(strings[1065]),
            strings[1037], new Color[] { Color.decode(strings[341]), Color.decode(strings[1201]) },
            strings[624], new Color[] { Color.decode(strings[992]), Color.decode(strings[1071]) },
            strings[1186], 22,
            strings[971], 5,
            strings[957], null,
            strings[926], Color.decode(strings[944]),
            strings[948], Color.decode(strings[621]),
            strings[589], new Color[] { GraphicsUtil.parseColor(strings[79]),
                                        GraphicsUtil.parseColor(strings[1221]),
                                        Color.decode(strings[498]) },
            strings[1267], new Color[] { GraphicsUtil.parseColor(strings[866]),
                                         GraphicsUtil.parseColor(strings[692]),
                                         Color.decode(strings[998]) },
            strings[298], new UIDefaults.LazyInputMap(new Object[] {
                    strings[268], strings[237], strings[105], strings[612],
                    strings[54], strings[642], strings[450], strings[972],
                    strings[989], strings[1079], strings[92], strings[99],
                    strings[176], strings[1208], strings[461], strings[1195],
                    strings[430], strings[240], strings[828], strings[863],
                    strings[205], strings[967], strings[1001], strings[288],
                    strings[807], strings[1033], strings[793], strings[1063],
                    strings[804], strings[594], strings[128], strings[585],
                    strings[193], strings[1159], strings[707], strings[609],
                    strings[518], strings[758], strings[467], strings[1161],
                    strings[631], strings[554], strings[303], strings[1237],
                    strings[447], strings[973], strings[1264], strings[946],
                    strings[576], strings[127], strings[681], strings[1115],
                    strings[215], strings[1240], strings[769], strings[889],
                    strings[542], strings[947], strings[130], strings[1152],
                    strings[1172], strings[708], strings[263], strings[895],
                    strings[1041], strings[845], strings[115], strings[375],
                    strings[666], strings[442], strings[291], strings[1055],
                    strings[988], strings[151], strings[1144], strings[578],
                    strings[853], strings[1174], strings[174], strings[813],
                    strings[902], strings[196], strings[917], strings[281],
                    strings[71], strings[257], strings[1035], strings[975],
                    strings[618], strings[527], strings[901], strings[485],
                    strings[547], strings[242], strings[802], strings[584],
                    strings[655], strings[333] })
        };

        // All pairs go into the table passed in, on top of Metal's entries.
        defaults.putDefaults(sets);
        // Dark-theme entries are added last so they win over the same keys in sets.
        if (PlatformUtil.isDarkTheme()) {
            addColorDefaults(defaults);
        }

        if (savedExitFlag != 0) {
            com.nokia.widgets.ControlFlags.count++;
        }
    }

    /**
     * Paints the decoration line of a decorated empty border along the top of the clip.
     */
    static void paintBorderDecoration(Graphics g)
    {
        // getClipBounds returns null when no clip is set; nothing is drawn then.
        Rectangle clip = g.getClipBounds();
        if (clip == null)
        {
            return;
        }
        // The separator color is read from the palette on every paint.
        g.setColor(Palette.getSeparatorColor());
        // Draws a one-pixel line along the clip's top row, inclusive at both ends: a clip at x 10,
        // y 20, width 100 gives a line from (10, 20) to (109, 20). Because it follows the clip,
        // the line marks the top of the area being repainted rather than the border's own bounds.
        g.drawLine(clip.x, clip.y, clip.x + clip.width - 1, clip.y);
    }
}
