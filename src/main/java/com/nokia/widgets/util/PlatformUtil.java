/*
 * Answers platform questions for the widgets from system properties, the AWT toolkit's desktop
 * properties and the system colours. A few base checks drive the rest: the device check decides
 * touch input, desktop font hints and image support; the Mac check decides the wide menu indent;
 * the dark-theme check decides the text colour. No answer is cached, so each call reads its source
 * again. The one exception to this pattern is shouldLoadProperties, which asks ResourceStrings for
 * its shared loaded flag.
 */
package com.nokia.widgets.util;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.Toolkit;

/**
 * Facts about the platform the widgets run on.
 */
public final class PlatformUtil {

    private PlatformUtil() {
    }

    public static boolean isMac() {
        // The empty default keeps startsWith from running on null when os.name is unset, in which
        // case the answer is false.
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /** A Java runtime of release 9 or later (module system, per-monitor scaling). */
    public static boolean isModernRuntime() {
        // feature() is the major release number, for example 17 for a 17.0.2 runtime.
        return Runtime.version().feature() >= 9;
    }

    /** True on a device runtime, which announces itself with the standard platform property. */
    public static boolean isRunningOnDevice() {
        // Only the property's presence counts; any value at all marks a device.
        return System.getProperty("microedition.platform") != null;
    }

    /** Touch input is assumed on devices. */
    public static boolean isTouch() {
        return isRunningOnDevice();
    }

    /** The desktop's font rendering hints are followed on desktops only. */
    public static boolean useDesktopHints() {
        return !isRunningOnDevice();
    }

    /** Image operations such as adapting icons are done on desktops only. */
    public static boolean isSupported() {
        return !isRunningOnDevice();
    }

    /** Menus indent their text past the check mark column on the Mac. */
    public static boolean usesWideIndent() {
        return isMac();
    }

    /** The user's desktop is in high contrast mode, where icons keep their own colours. */
    public static boolean isTintingDisabled() {
        // getDesktopProperty gives null where the property is not defined, and equals on
        // Boolean.TRUE turns that null into false.
        return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
    }

    /** The desktop's window colour is dark. */
    public static boolean isDarkTheme() {
        Color window = SystemColor.window;
        // Weighted brightness in 0..1: white (255,255,255) gives 1.0, pure blue (0,0,255) gives
        // about 0.114, and mid grey (128,128,128) gives about 0.502.
        double luminance = (0.299 * window.getRed() + 0.587 * window.getGreen()
                + 0.114 * window.getBlue()) / 255;
        // Below the halfway point is dark, so pure blue counts as dark and mid grey at 128 just
        // counts as light.
        return luminance < 0.5;
    }

    /** Dark text goes on light themes. */
    public static boolean useDarkText() {
        return !isDarkTheme();
    }

    /** The resource strings are loaded once, before any have been. */
    public static boolean shouldLoadProperties() {
        // The flag is set by the first ResourceStrings.load and nothing resets it, so after that
        // first load this stays false.
        return !ResourceStrings.isLoaded();
    }
}
