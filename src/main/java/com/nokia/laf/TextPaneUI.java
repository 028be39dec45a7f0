/*
 * Text pane delegate that swaps in CaretImpl and registers an editor kit class for a content type.
 * It installs extra defaults and keyboard actions, and marks the pane with a Boolean client
 * property. The component is added to ComponentListenerRegistry with its listeners and removed
 * with them. Display-only panes get a wrapping keymap, and rendering hints are applied before each
 * paint.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.EditorKeymap;
import com.nokia.laf.text.caret.CaretImpl;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

public class TextPaneUI extends BasicTextPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new TextPaneUI();
    }

    protected Caret createCaret() {
        return new CaretImpl();
    }

    protected void installDefaults() {
        // The editor kit registration is static, so the mapping is shared by editor panes rather
        // than held by this one. It is repeated on every install, before the inherited defaults
        // are set.
        JTextPane.registerEditorKitForContentType(lookupStrings[0], lookupStrings[2]);
        super.installDefaults();
        GraphicsUtil.installDefaults(getComponent());
        // The client property is set to true on every install. uninstallDefaults does not clear
        // it.
        getComponent().putClientProperty(lookupStrings[1], Boolean.valueOf(true));
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();
        
        // Only a UIResource popup menu is dropped, so one set by application code is kept.
        if (getComponent().getComponentPopupMenu() instanceof javax.swing.plaf.UIResource)
        {
        	getComponent().setComponentPopupMenu(null);
        }
    }
    

    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
    }
	
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        // Display-only panes get the inherited keymap wrapped in an EditorKeymap. Editable ones
        // keep it as is.
        if (ComponentUtil.isDisplayOnly(getComponent())) {
            keyMap = new EditorKeymap(keyMap);
        }
        return keyMap;
    }

    protected void installListeners() {
        super.installListeners();
        // Registration here is undone by the unregister call in uninstallListeners, so the two
        // must stay paired.
        ComponentListenerRegistry.getInstance().register(getComponent());
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        ComponentListenerRegistry.getInstance().unregister(getComponent());
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyboardActions(getComponent());
    }
    private static final String[] lookupStrings = new String[]{
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by index mod 5. For example, index 3 gives key
        // 19 and index 8 gives 8 % 5 = 3, also key 19. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
