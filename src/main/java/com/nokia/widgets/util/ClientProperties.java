package com.nokia.widgets.util;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.nokia.widgets.BackgroundTypes;

/**
 * Typed access to the client properties of a component.
 * <p>
 * A boolean property is on when it holds {@link Boolean#TRUE} or the text "true"; an integer
 * property is any {@link Number}.
 */
public final class ClientProperties {

    private ClientProperties() {
    }

    /** The raw value under the key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(JComponent c, Object key) {
        return c == null ? null : (T) c.getClientProperty(key);
    }

    /** The boolean under the key, or the default when the property is not a boolean. */
    public static boolean getBoolean(JComponent c, Object key, boolean defaultValue) {
        Object value = get(c, key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    /** True when the boolean under the key is on. */
    public static boolean getBoolean(JComponent c, Object key) {
        return getBoolean(c, key, false);
    }

    public static boolean getBooleanProperty(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean getFlag(JComponent c, Object key, boolean defaultValue) {
        return getBoolean(c, key, defaultValue);
    }

    public static boolean hasFlag(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean isFlagSet(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean isSet(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean isTrue(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean isPropertyOn(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean hasProperty(JComponent c, Object key) {
        return getBoolean(c, key);
    }

    public static boolean hasProperty(JComponent c, Object key, boolean defaultValue) {
        return getBoolean(c, key, defaultValue);
    }

    /** The integer under the key, or the default when the property is not a number. */
    public static Integer getInteger(JComponent c, Object key, Integer defaultValue) {
        Object value = get(c, key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return Integer.valueOf(((Number) value).intValue());
        }
        return defaultValue;
    }

    /** The integer under the key, or {@link BackgroundTypes#NONE} when it is not set. */
    public static Integer getInteger(JComponent c, Object key) {
        return getInteger(c, key, BackgroundTypes.NONE);
    }

    public static Integer getIntegerProperty(JComponent c, Object key) {
        return getInteger(c, key);
    }

    /** The integer under the key, or -1 when it is not set. */
    public static int getInt(JComponent c, Object key) {
        return getInteger(c, key, Integer.valueOf(-1)).intValue();
    }

    /**
     * Copies the look and feel's default for the key into the component, unless the component
     * already holds a value of its own.
     */
    public static void installDefault(JComponent c, Object key) {
        if (c.getClientProperty(key) == null) {
            Object value = UIManager.get(key);
            if (value != null) {
                c.putClientProperty(key, value);
            }
        }
    }
}
