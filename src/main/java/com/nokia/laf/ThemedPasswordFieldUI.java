/*
 * Gives password fields the theme's text handling: a default client property, a custom caret,
 * theme text actions and a possibly wrapped keymap. Each field gets its own delegate, so the
 * listener fields belong to one component. The theme paints the field background itself, after
 * rendering hints and before the text, with a foreground layer on top. installListeners and
 * uninstallListeners register and remove the same three helpers, so uninstall expects install to
 * have run.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

/**
 * TextUI implementation for Themed LaF's {@link javax.swing.JPasswordField}.
 */
public class ThemedPasswordFieldUI extends BasicPasswordFieldUI {
    
    /**
     * Created in installListeners and removed in uninstallListeners.
     */
    protected FocusHandler inputHandler;
    
    /**
     * Stays null until installListeners runs; uninstallListeners calls it without a null check.
     */
    protected com.nokia.laf.text.TextEventListener textListeners = null

;
//<editor-fold defaultstate="collapsed" desc="static initializer for decrypting literal strings">

    /**
         * Strings available.
         */
    private static final String[] STRINGS;

    static {
        // Holds three keys, filled by the loop below in slots 0, 1 and 2.
        String[] result = new String[3];
        int resultIndex = 0;

        String data = "";

        // f starts at -1, so the default branch fills slot 0, case 1 fills slot 1 and case 2
        // stores the last string and ends the loop.
        l1:
        for (int f = -1;;) {
            char[] cdata = data.toCharArray();
            // each character is XORed with a key that repeats every five characters
            int k = 0;
            do {
                switch (k % 5) {
                    case 0:
                        cdata[k] ^= 14;
                        break;
                    case 1:
                        cdata[k] ^= 8;
                        break;
                    case 2:
                        cdata[k] ^= 126;
                        break;
                    case 3:
                        cdata[k] ^= 47;
                        break;
                    default:
                        cdata[k] ^= 111;
                        break;
                }
                k++;
            } while (k < cdata.length);
            String str = new String(cdata).intern();

            switch (f) {
                case 1:
                    result[resultIndex++] = str;
                    data = "";
                    f = 2;
                    continue l1;

                case 2:
                    result[resultIndex++] = str;
                    break l1;

                default:
                    result[resultIndex++] = str;
                    data = "";
                    f = 1;
                    continue l1;
            }
        }
        STRINGS = result;
    }//</editor-fold>

    public static ComponentUI createUI(JComponent c) {
        return new ThemedPasswordFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The default from UIManager is applied only when STRINGS[1] is unset, so a value the
        // application supplied is kept.
        if (getComponent().getClientProperty(STRINGS[1]) == null) {
            getComponent().putClientProperty(STRINGS[2], UIManager.get(STRINGS[0]));
        }
        // The field is non-opaque so the base text painting leaves the background to
        // paintBackground.
        getComponent().setOpaque(false);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        textListeners = new com.nokia.laf.text.TextEventListener(getPropertyPrefix(), getComponent());

        // This registration is undone in uninstallListeners, after the other two helpers are
        // removed.
        com.nokia.laf.util.ComponentListenerRegistry.getInstance().register(getComponent());
        inputHandler = new FocusHandler();
        inputHandler.install(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        com.nokia.laf.util.GraphicsUtil.installTextActions(getComponent());
    }
/** {@inheritDoc} */
    @Override
    protected Keymap createKeymap() {
        Keymap km = super.createKeymap();
        // The base keymap is wrapped only for components that have a custom keymap; otherwise it
        // is returned as is.
        if (com.nokia.widgets.util.ComponentUtil.hasCustomKeymap(getComponent())) {
            km = new com.nokia.laf.text.EditorKeymap(km);
        }

        return km;
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        textListeners.uninstall(getComponent());
        inputHandler.uninstall(getComponent());
        com.nokia.laf.util.ComponentListenerRegistry.getInstance().unregister(getComponent());
    }
/** {@inheritDoc} */
    @Override
    protected Caret createCaret() {
        return new com.nokia.laf.text.caret.CaretImpl();
    }

    @Override
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);

        // Because the field is non-opaque, the base paintSafely skips its own background fill, so
        // this call paints the themed background once before the text.
        paintBackground(g);
        super.paintSafely(g);

        // The foreground layer is drawn last, over the text and caret.
        com.nokia.laf.util.GraphicsUtil.paintForeground(g, getComponent());
    }
    @Override
    protected void paintBackground(Graphics g) {
        com.nokia.laf.util.GraphicsUtil.paintTextBackground(g, getComponent());
    }
}
