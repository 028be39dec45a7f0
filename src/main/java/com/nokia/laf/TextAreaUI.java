/*
 * Text area delegate that adds CaretImpl, a status binding, a TextEventListener, a
 * listener-registry entry, extra keyboard actions, decorations and a layered background. Each
 * install step has a matching uninstall step that releases what it set up. Label components are
 * routed to the one-touch subclass.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.text.EditorKeymap;
import com.nokia.laf.text.TextEventListener;
import com.nokia.laf.text.caret.CaretImpl;
import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.text.status.StatusBinding;
import com.nokia.widgets.util.ComponentUtil;

public class TextAreaUI
        extends BasicTextAreaUI {

    public static ComponentUI createUI(JComponent c) {
        // A LabelComponent gets a OneTouchTextAreaUI, and every other text area gets a plain
        // TextAreaUI.
        if (c instanceof LabelComponent) {
            return OneTouchTextAreaUI.createUI(c);
        } else {
            return new TextAreaUI();
        }
    }

    protected TextEventListener textEventListener;
    private StatusBinding statusBinder;

    protected Caret createCaret() {
        return new CaretImpl();
    }

    protected void installDefaults() {
        super.installDefaults();
        GraphicsUtil.installDefaults(getComponent());
        // statusBinder is set only when a component is present. uninstallDefaults releases it only
        // when it is non-null.
        if (getComponent() != null) {
            statusBinder = StatusBinding.forTextComponent(getComponent());
        }
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Only a popup menu that is a UIResource is removed, so a menu set by application code
        // stays on the component.
        if (getComponent().getComponentPopupMenu() instanceof javax.swing.plaf.UIResource) {
            getComponent().setComponentPopupMenu(null);
        }

        if (statusBinder != null) {
            statusBinder.release((JComponent) getComponent());
        }
    }

    protected void installListeners() {
        super.installListeners();
        // The listener is built from the property prefix and the component. uninstallListeners
        // calls its uninstall method, so installListeners must have run first.
        textEventListener = new TextEventListener(getPropertyPrefix(), getComponent());
        ComponentListenerRegistry.getInstance().register(getComponent());
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        textEventListener.uninstall(getComponent());
        ComponentListenerRegistry.getInstance().unregister(getComponent());
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyboardActions(getComponent());
    }
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        // Display-only components get the inherited keymap wrapped in an EditorKeymap. All others
        // keep it unchanged.
        if (ComponentUtil.isDisplayOnly(getComponent())) {
            keyMap = new EditorKeymap(keyMap);
        }
        return keyMap;
    }

    /**
     * Applies the rendering hints, paints the text and then
     * the additional decorations of the component.
     *
     * @param g the graphics context
     */
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);

        // Decorations are painted after the text so they sit on top of it.
        GraphicsUtil.paintDecorations(g, getComponent());
    }

    @Override
    protected void paintBackground(final Graphics g) {
        // The background is painted in up to three layers. When exitFlag is 0, painting stops
        // after the first layer that applies. Otherwise the later layers paint over it too.
        int exitFlag = NokiaLookAndFeel.exitFlag;
        final JTextComponent tc = getComponent();

        // The flag is read from a client property keyed by lookupStrings. A missing value counts
        // as false.
        final Boolean showBg = (Boolean) tc.getClientProperty(lookupStrings);
        boolean showBackground = (showBg != null)
                ? showBg.booleanValue()
                : false;

	    // Example: an enabled, non-editable area with a UIResource background, outside a JViewport
	    // and with the flag absent, satisfies this test and gets ComponentPainter's background.
	    if(tc.getBackground()instanceof UIResource &&
                    (!(tc.getParent() instanceof JViewport)) && (!tc.isEnabled()||(!tc.isEditable()
                    && !showBackground)
	                    || ComponentUtil.isDisplayOnly(tc)) ) {

	        ComponentPainter.paintBackground(tc, g);

	        if (0 == exitFlag)
            return;
        }	
	    
		// A BackgroundPainter used as the colour is prepared first and then painted over the full
		// component size.
		if (tc.getBackground()instanceof BackgroundPainter) {
	        BackgroundPainter p = (BackgroundPainter)tc.getBackground();
	        p.prepare(g, tc);
	        p.paint(g, tc, tc.getWidth(), tc.getHeight());
	
	        if (0 == exitFlag)
	            return;
		}
		// In the fallback, the background colour fills the whole component.
		g.setColor(tc.getBackground());
		g.fillRect(0, 0, tc.getWidth(), tc.getHeight());      
            }

    private static final String lookupStrings =
            decode("");

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by index mod 5. For example, index 5 gives 5 %
        // 5 = 0, so the key is 7. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
