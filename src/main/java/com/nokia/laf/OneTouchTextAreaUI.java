/*
 * Installs the standard text area delegate plus a OneTouchListener for label components.
 * installDefaults creates the listener and swaps in a background colour from the UI defaults.
 * installUI and propertyChange then ask the listener to update from the component. The listener
 * lives from installDefaults until uninstallDefaults clears it.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class OneTouchTextAreaUI extends TextAreaUI {

    /**
     * A new delegate is returned on each call, so every text area gets its own oneTouchListener.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new OneTouchTextAreaUI();
    }

    private OneTouchListener oneTouchListener;

    @Override
    public void installDefaults() {
        super.installDefaults();
        oneTouchListener = new OneTouchListener();

        // The background is replaced only when it is missing or is a UIResource, so a colour set
        // by application code is kept.
        if(getComponent().getBackground() == null ||
                (getComponent().getBackground() instanceof javax.swing.plaf.UIResource)) {
            getComponent().setBackground(UIManager.getColor(lookupStrings[0]));
        }
    }

    @Override
    public void installUI(JComponent component) {
        // The inherited installUI calls installDefaults first, so oneTouchListener already exists
        // when update runs here.
        super.installUI(component);

        oneTouchListener.update(component);
    }

    @Override
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        oneTouchListener = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only events named by lookupStrings[1] trigger an update; all other property changes are
        // left to the inherited handler.
        if (evt.getPropertyName().equals(lookupStrings[1])) {
            oneTouchListener.update((JComponent) evt.getSource());
        }
    }

    private static final String[] lookupStrings = new String[]{
            decode(""),
            decode("")
    };

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by index mod 5. For example, index
        // 7 gives 7 % 5 = 2, so the key is 11. The result is interned, so equal constants share
        // one String instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
