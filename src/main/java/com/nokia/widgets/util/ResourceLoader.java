/*
 * Turns a class-path image name into an ImageIcon, or into an IconUIResource wrapper for
 * look-and-feel defaults. Any failure yields null, whether the name is blank, the resource is
 * absent or the image is unreadable.
 */
package com.nokia.widgets.util;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;

/**
 * Loads image resources from the class path. A name without a leading slash is taken relative to
 * this package.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** The named image as an icon for the look and feel's defaults, or null when it cannot be read. */
    public static Object load(String name) {
        ImageIcon icon = loadIcon(name);
        // The IconUIResource wrapper marks the icon as coming from the look and feel. A later
        // look-and-feel switch may then replace it, which it would not do for an icon the
        // application set.
        return icon == null ? null : new IconUIResource(icon);
    }

    /** The named image, or null when the name is blank or no readable image stands under it. */
    static ImageIcon loadIcon(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        URL url = ResourceLoader.class.getResource(name);
        if (url == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        // ImageIcon loads synchronously and reports ERRORED or ABORTED instead of throwing on a
        // broken file. Only a COMPLETE load is returned.
        return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
    }
}
