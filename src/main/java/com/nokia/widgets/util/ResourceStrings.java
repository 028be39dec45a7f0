/*
 * Keeps one process-wide Properties table of texts, which load() fills and the getters read under
 * the class lock. A lookup falls back to the key itself, so a missing text never surfaces as null.
 * The derived lookups turn a text into a mnemonic key code or, through ResourceLoader, into an
 * icon whose resource name is the text.
 */
package com.nokia.widgets.util;

import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * The user-visible texts of the widgets, loaded from a properties file next to this class. A key
 * that has no text stands for itself.
 */
public final class ResourceStrings {

    private static final Properties strings = new Properties();
    /**
     * Set by the first load and never cleared; PlatformUtil.shouldLoadProperties reads it through
     * isLoaded.
     */
    private static boolean loaded;

    private ResourceStrings() {
    }

    /** Adds the given texts, replacing those under the same keys. */
    public static synchronized void load(Properties properties) {
        // Merges into the table: later loads overwrite keys they share with earlier ones and keep
        // all other keys.
        strings.putAll(properties);
        loaded = true;
    }

    static synchronized boolean isLoaded() {
        return loaded;
    }

    public static synchronized String getString(String key) {
        // With the key as the default, a key such as "menu.open" that has no text returns
        // "menu.open" itself.
        return strings.getProperty(key, key);
    }

    public static String get(String key) {
        return getString(key);
    }

    /** The key code of the first character of the text, or {@link KeyEvent#VK_UNDEFINED}. */
    public static int getMnemonic(String key) {
        String text = getString(key);
        // A text that is present but empty has no first character, so it yields VK_UNDEFINED.
        if (text == null || text.isEmpty()) {
            return KeyEvent.VK_UNDEFINED;
        }
        // A text "Open" gives the key code for 'O'. Extended key codes also cover characters that
        // have no VK_ constant.
        return KeyEvent.getExtendedKeyCodeForChar(text.charAt(0));
    }

    /** The image named by the text under the key, or null when there is none. */
    public static ImageIcon getIcon(String key) {
        // The text serves as the image name, so a key without a text is itself tried as the
        // resource name.
        return ResourceLoader.loadIcon(getString(key));
    }
}
