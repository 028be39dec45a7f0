package com.nokia.laf;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.widgets.util.PlatformUtil;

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
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor,
        PropertyChangeListener
{
    public static final String keyPrefix;

    private static boolean antialiased;

    private static int desktopValue;
    private static RenderingHints desktopHints;
    private static PropertyChangeListener themeListener;
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;
    public static int loopGuard;
    private static final String[] strings;

    /**
     * Static image color filter for converting RGB images into gray scale.
     */
    private static class GrayscaleImageFilter extends RGBImageFilter
    {
        private float offset;
        private float scale;

        GrayscaleImageFilter(final int lowLimit, final int highLimit)
        {
            // Allowed because filterRGB ignores x and y, so palette images can be filtered once
            // per palette entry instead of once per pixel.
            this.canFilterIndexColorModel = true;
            this.offset = lowLimit;
            // Maps the 0..255 luminance range onto lowLimit..highLimit; with limits 64 and 192 the
            // scale is about 0.502, so white becomes 192 and black becomes 64.
            this.scale = (highLimit - lowLimit) / 255f;
        }

        public int filterRGB(final int x, final int y, final int rgb)
        {
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = rgb & 0xFF;

            // The 0.5 added before truncation rounds to the nearest level, so a white pixel gives
            // 255.5 here.
            float luminance = red * 0.2125f + green * 0.7154f + blue * 0.0721f + 0.5f;
            // Capped at 255 so that limits above 255 cannot carry into the alpha or neighbouring
            // channel bits.
            int gray = Math.min(255, (int) (luminance * scale + offset));

            // Alpha is kept from the source pixel; only the colour channels become gray.
            return (rgb & 0xFF000000) | (gray << 16) | (gray << 8) | (gray << 0);
        }
    }

    public static void installLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (final Exception e)
        {
            // On failure the exception is printed and the previously installed look and feel stays
            // active.
            e.printStackTrace();
        }
    }

    public static void setFrame(JFrame frame)
    {
        NokiaLookAndFeel.frame = frame;
    }

    public static JFrame getFrame()
    {
        return NokiaLookAndFeel.frame;
    }

    public void initialize()
    {
        super.initialize();

        if(PlatformUtil.shouldLoadProperties())
            loadProperties();

        JDialog.setDefaultLookAndFeelDecorated(true);
        changeSupport = new SwingPropertyChangeSupport(this);

        setCurrentTheme(new DefaultColors());

        //
        // Add the post processor for keyboard events.
        //
        KeyboardFocusManager currentManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        currentManager.addKeyEventPostProcessor(this);

        if (UIManager.getDefaults() != null)
            UIManager.getDefaults().addPropertyChangeListener(getThemeListener());
        UIManager.addPropertyChangeListener(this);
        syncDesktopHints();

        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[30], this);

        // Tooltips appear after half a second and close after five seconds.
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusTraversalPolicy());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[29], new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                // Skipping a NokiaFocusTraversalPolicy keeps this listener from reacting to its
                // own replacement and setting the policy again without end.
                if((pce.getNewValue() instanceof LayoutFocusTraversalPolicy) && !(pce.getNewValue() instanceof NokiaFocusTraversalPolicy)) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusTraversalPolicy());
                }
         }
        });        
        
    }

    public void uninitialize()
    {
        super.uninitialize();

        changeSupport = null;
        // Resetting the offset here means that a later initialize starts again from unscaled
        // fonts.
        desktopValue = 0;
        // Restores the plain Metal theme so that a look and feel installed afterwards does not
        // inherit these colours.
        setCurrentTheme(new DefaultMetalTheme());

        //
        // Remove the post processor for keyboard events.
        //
        KeyboardFocusManager currentManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Pairs with the registration in initialize so that this instance stops handling key
        // events once it is replaced.
        currentManager.removeKeyEventPostProcessor(this);

        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null)
            defaults.removePropertyChangeListener(themeListener);
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[31], this);
    }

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

    public boolean getSupportsWindowDecorations()
    {
        return true;
    }

    public String getDescription()
    {
        return strings[1409];
    }

    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    public static boolean isAntialiased()
    {
        return antialiased;
    }

    public static void setAntialiased(final boolean enabled)
    {
        NokiaLookAndFeel.antialiased = enabled;
        // The flag is always stored, but the desktop hint map is only updated when not running on
        // a device.
        if (!PlatformUtil.isRunningOnDevice())
        {
            NokiaLookAndFeel.desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, enabled ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                    : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    public static void adjustFontSize(final int delta)
    {
        // Kept before the change so that listeners are notified with the previous offset.
        int oldValue = desktopValue;

        desktopValue += delta;

        applyFontSizeDelta(delta);
        fireDesktopValueChange(oldValue);
    }

    public static void setFontSizeOffset(final int value)
    {
        int oldValue = desktopValue;

        desktopValue = value;

        // Applies only the difference; moving the offset from 2 to 5 resizes every font by +3.
        applyFontSizeDelta(value - oldValue);
        fireDesktopValueChange(oldValue);
    }

    public static int getFontSizeOffset()
    {
        return desktopValue;
    }

    public static void resetFontSize()
    {
        setFontSizeOffset(0);
    }
    
    public static int getBaseFontSize()
    {
        return UIManager.getFont(strings[25]).getSize();
    }

    private static void applyFontSizeDelta(final int delta)
    {
        int guard = loopGuard;
        // A zero delta returns before the component trees are refreshed.
        if (delta == 0)
            return;

        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Iterator entries = defaults.keySet().iterator();

        while (entries.hasNext())
        {
            Object key = entries.next();
            if (key.toString().toLowerCase().endsWith(strings[50]))
            {
                Object value = defaults.get(key);
                // Only FontUIResource values are resized, so fonts that the application set itself
                // stay as they are.
                if (value instanceof FontUIResource)
                {
                    Font font = (Font) value;
                    int size = font.getSize();
                    // Sizes change relative to the current value, so repeated deltas accumulate;
                    // +2 and then -2 return a 12pt font to 12pt.
                    size += delta;
                    defaults.put(key, new FontUIResource(font.deriveFont((float) size)));
                }
            }
            if (guard != 0)
                break;
        }

        applyFontSizeToFrames();
    }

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
        SwingUtilities.updateComponentTreeUI(window);
        Window[] windows = window.getOwnedWindows();
        for (int i = 0; i < windows.length; i++)
        {
            // Recurses into owned windows so that dialogs and other child windows pick up the new
            // fonts as well.
            applyFontSizeToWindow(windows[i]);
            if (guard != 0)
                break;
        }
    }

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
        // The superclass runs first so that the entries added below take precedence over the Metal
        // delegates.
        super.initClassDefaults(table);

        // ADDITIONAL COMPONENTS
        String cui = strings[1366];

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

        // putDefaults reads the array as alternating keys and values, so it must keep an even
        // length.
        table.putDefaults(defaults);

        // ADDITIONAL COMPONENTS: END

        if (com.nokia.widgets.Flags.loopGuard != 0)
        {
            guard++;
            loopGuard = guard;
        }
    }

}
