/*
 * Renders radio buttons through one shared, stateless delegate whose paint method is synchronized,
 * so painting of all radio buttons runs one at a time on that instance. Installing defaults turns
 * on rollover, applies theme values under the property prefix and attaches a StatusBinding as a
 * client property, and uninstalling defaults releases the binding. For preferred size, a button
 * with no text and no children measures as its icon plus insets. update fills the background, then
 * paint lays out icon and text; paintIcon picks an icon from the model state, and paintText draws
 * the text and the focus ring. Several branches also depend on NokiaLookAndFeel.debugMode.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.status.StatusBinding;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Look-and-feel RadioButtonUI class.
 *
 */
public class LafRadioButtonUI extends MetalRadioButtonUI {

    /**
     * The Shared instance.
     */
    private static final LafRadioButtonUI sharedInstance = new LafRadioButtonUI();

    //String resources
    private static final String[] resourceKeys = {
        decode(""), //0
        decode(""), //1
        decode(""), //2
        decode(""), //3
        decode(""), //4
        decode(""), //5
        decode(""), //6
        decode(""), //7
        decode(""), //8
        decode("")  //9
    };

    /**
     * Decodes an obfuscated string resource.
     *
     * @param s the encoded string
     *
     * @return the decoded, interned string
     */
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and key 91. Because XOR undoes itself, the same routine both encodes and
        // decodes.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Creates radio button ui.
     *
     * @param c the c
     *
     * @return the component ui
     */
    public static ComponentUI createUI(JComponent c) {
        //Radiobutton UI is stateless, so sharing instances between all radio buttons
        return sharedInstance;
    }

    /* (non-Javadoc)
    * @see javax.swing.plaf.basic.BasicRadioButtonUI#installDefaults(javax.swing.AbstractButton)
    */
    public void installDefaults(AbstractButton b) {
        // Metal defaults go in first so the settings below override them rather than being
        // replaced.
        super.installDefaults(b);
        // paintIcon checks isRolloverEnabled before using rollover icons, so this line lets those
        // icons show.
        b.setRolloverEnabled(true);
        GraphicsUtil.configureButton(b);
        // UIManager.getInt returns 0 when the key holds no Integer, which leaves no gap between
        // icon and text.
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + resourceKeys[1]));

        GraphicsUtil.applyThemeProperties(b, getPropertyPrefix());

        //Binding button to status binding manager
        b.putClientProperty(resourceKeys[0], StatusBinding.forButton(b));
    }

    /**
     * {@inheritDoc }
     */
    protected void uninstallDefaults(AbstractButton b) {
        // Metal defaults are removed before the status binding is released.
        super.uninstallDefaults(b);
        //Removing binding from status binding manager
        StatusBinding binding =
            (StatusBinding) b.getClientProperty(resourceKeys[3]);
        // The binding may be absent, so it is released only when one was found.
        if (binding != null) {
            binding.release(b);
        }
        b.putClientProperty(resourceKeys[2], null);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        AbstractButton b = (AbstractButton) c;
        String s = b.getText();
        // A button with any child component or non-empty text keeps Metal's sizing; an empty
        // string counts as no text.
        if (c.getComponentCount() > 0 || (s != null && s.length() > 0)) {
            return super.getPreferredSize(c);
        }

        Icon buttonIcon = b.getIcon();

        if (buttonIcon == null) {
            // With no icon of its own, the button is measured against the theme icon for its
            // style, alternate or normal.
            buttonIcon = UIManager.getIcon(getPropertyPrefix()
                + (ComponentUtil.isAlternateStyle(b)
                ? resourceKeys[7] : resourceKeys[8]));
        }

        if (buttonIcon == null) {
            // With no icon from either source, Metal's size is used.
            return super.getPreferredSize(c);
        }

        // Size is the icon plus insets; for example, a 16x16 icon with insets of 2 on every side
        // gives 20x20.
        int w = buttonIcon.getIconWidth();
        int h = buttonIcon.getIconHeight();

        Insets insets = b.getInsets();
        w += insets.left + insets.right;
        h += insets.top + insets.bottom;

        return new Dimension(w, h);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void update(final Graphics g, JComponent c) {
        // Reading debugMode once means every branch in this call sees the same value.
        final int debugMode = NokiaLookAndFeel.debugMode;
        if(c.isOpaque()) {
            // Inside a CellRendererPane, as renderers in lists and tables are, Metal's own update
            // is used.
            if (c.getParent() instanceof CellRendererPane) {
                super.update(g, c);
                return;
            }
            // A background that is a UIResource came from the theme, so ComponentPainter paints
            // it; when debugMode is 0 the content follows and no flat fill is drawn.
            if ((c.getBackground() instanceof UIResource)) {
                ComponentPainter.paintBackground(c, g);
                if (debugMode == 0) {
                    paint(g, c);
                    return;
                }
            }

            // A background that is a BackgroundPainter is set up against the graphics, then paints
            // the full component area.
            if (c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter bg = (BackgroundPainter)c.getBackground();
                bg.setup(g, c);
                bg.paint(g, c, c.getWidth(), c.getHeight());
                if(debugMode != 0)
                {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else {
                // Any other background color is painted as a flat fill over the whole component.
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // Non-opaque buttons skip all background work and only paint their content.
        paint(g, c);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicButtonUI#installListeners(javax.swing.AbstractButton)
     */
    @Override
    protected void installListeners(AbstractButton button)
    {
        // Listeners are installed here instead of through super, so that non-interactive buttons
        // can be left without mouse and focus listeners.
        BasicButtonListener listener = createButtonListener(button);
        if (listener!= null) {
            // non-interactive buttons get no mouse or focus listeners
            if (!ComponentUtil.isNonInteractive(button))
            {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }

            // Property and change listeners are added in every case, so model and property changes
            // still reach the listener.
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }
        // Registration here is paired with unregister in uninstallListeners.
        ComponentListenerRegistry.getInstance().register(button);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicButtonUI#uninstallListeners(javax.swing.AbstractButton)
     */
    @Override
    protected void uninstallListeners(AbstractButton button)
    {
        // super removes the button listener before the button is dropped from the registry.
        super.uninstallListeners(button);
        ComponentListenerRegistry.getInstance().unregister(button);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.metal.MetalRadioButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public synchronized void paint(final Graphics g, final JComponent c) {
        // Rendering hints are set before any text or icon is drawn.
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        // The view rectangle is the component size minus insets; width 100 with left 4 and right 6
        // gives x = 4 and width = 100 - (6 + 4) = 90.
        Insets i = c.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Icon icon = b.getIcon();

        // The theme icon is used only for layout, when the button has no icon of its own.
        Icon altIcon = ComponentUtil.isAlternateStyle(b) && NokiaLookAndFeel.debugMode == 0
            ? UIManager.getIcon(getPropertyPrefix() + resourceKeys[5])
            : UIManager.getIcon(getPropertyPrefix() + resourceKeys[4]);

        // layoutCompoundLabel fills iconRect and textRect and returns the text to draw, which may
        // be shortened with an ellipsis to fit.
        String text = SwingUtilities.layoutCompoundLabel(
            c, fm, b.getText(), icon != null ? icon : altIcon,
            b.getVerticalAlignment(), b.getHorizontalAlignment(),
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
            viewRect, iconRect, textRect, b.getIconTextGap());

        // The icon is drawn before the text, so the focus ring drawn by paintText lies on top.
        paintIcon(g, b, iconRect);
        paintText(g, b, text, textRect, fm, iconRect);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicRadioButtonUI#paintIcon(java.awt.Graphics, javax.swing.AbstractButton, java.awt.Rectangle)
     */
    @Override
    protected void paintIcon( final Graphics g, AbstractButton b,
        Rectangle iconRect )
    {
        // debugMode is read once for the whole icon selection.
        final int debugMode = NokiaLookAndFeel.debugMode;
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();

        // A custom icon is matched to the model state in this order: disabled, then pressed and
        // armed, then selected (with a rollover variant), then rollover. Each break leaves the
        // labeled block as soon as a choice is made.
        if (icon != null) {
            // pick the icon matching the current model state
            selectIcon: {
                // For a disabled button, a selected one takes the disabled-selected icon and any
                // other takes the disabled icon, even if null.
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        icon = b.getDisabledSelectedIcon();
                        if (debugMode == 0) {
                            break selectIcon;
                        }
                    }
                    icon = b.getDisabledIcon();
                    if (debugMode == 0) {
                        break selectIcon;
                    }
                }
                // A press that is still armed prefers the pressed icon, then the selected icon.
                if (model.isPressed() && model.isArmed()) {
                    icon = b.getPressedIcon();
                    if (icon != null) {
                        break selectIcon;
                    }
                    icon = b.getSelectedIcon();
                    if (debugMode == 0) {
                        break selectIcon;
                    }
                }
                // A selected button under rollover prefers the rollover-selected icon, then the
                // selected icon.
                if (model.isSelected()) {
                    if (b.isRolloverEnabled() && model.isRollover()) {
                        icon = b.getRolloverSelectedIcon();
                        if (icon != null) {
                            break selectIcon;
                        }
                        icon = b.getSelectedIcon();
                        if (debugMode == 0) {
                            break selectIcon;
                        }
                    }
                    icon = b.getSelectedIcon();
                    if (debugMode == 0) {
                        break selectIcon;
                    }
                }
                if (b.isRolloverEnabled() && model.isRollover()) {
                    icon = b.getRolloverIcon();
                }
            }

            // Any state icon the button lacks resolves to null here, so the base icon is painted
            // in its place.
            if (icon == null) {
                icon = b.getIcon();
            }

            // When debugMode is 0, a button with its own icon returns after painting it.
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if (debugMode == 0) {
                return;
            }
        }
        // if no icon available, then use alternative icons.
        if (ComponentUtil.isAlternateStyle(b))
        {
            // A button with no icon of its own gets the theme icon for its alternate style, or
            // Metal's default radio icon.
            UIManager.getIcon(getPropertyPrefix() + resourceKeys[6]).paintIcon(b, g, iconRect.x, iconRect.y);
            if (debugMode == 0) {
                return;
            }
        }
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
    }


    /**
     * Paints the button text and, when the button has focus, the focus ring.
     */
    protected void paintText(final Graphics g, AbstractButton b, String text,
        Rectangle textRect, FontMetrics fm, Rectangle iconRect) {

        // debugMode is read once for all text painting.
        final int debugMode = NokiaLookAndFeel.debugMode;
        if (text != null) {
            // A View stored as a client property renders the text itself, and when debugMode is 0
            // nothing more is drawn.
            View v = (View) b.getClientProperty(resourceKeys[9]);
            if (v != null) {
                v.paint(g, textRect);
                if (debugMode == 0) {
                    return;
                }
            }
            // Disabled buttons pass -1, so no mnemonic character is underlined.
            int mnemIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;

            if (b.getModel().isEnabled()) {
                //paint text when active
                g.setColor(b.getForeground());
                // The baseline is the text rectangle's top plus the font ascent.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g,text, mnemIndex,
                    textRect.x, textRect.y + fm.getAscent());
                if (debugMode != 0) {
                    //paint disabled text
                    g.setColor(getDisabledTextColor());

                    BasicGraphicsUtils.drawStringUnderlineCharAt(g,
                        text, mnemIndex, textRect.x,
                        textRect.y + fm.getAscent());
                }
            } else {
                //paint disabled text
                g.setColor(getDisabledTextColor());

                // Disabled text is drawn in the look and feel's disabled text color.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                    textRect.x, textRect.y + fm.getAscent());
            }

            // The focus ring is drawn only when the button has focus and allows focus painting.
            if (b.hasFocus() && b.isFocusPainted()) {
                paintFocusRing(g, b, textRect, iconRect);
            }
        }
    }

    /**
     * Paints focus ring
     * @param g graphics
     * @param b abstract button instance
     * @param textRect text rectangle
     * @param iconRect icon rectangle
     */
    private void paintFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect) {
        // A ring around the text needs a non-empty text rectangle; the text rectangle (20,5,40,14)
        // gives a ring of (17,5,45,15).
        if (textRect.width > 0 && textRect.height > 0) {
            //focus ring has a little bit bigger size than content rect
            Rectangle focus =  new Rectangle(textRect.x-3, textRect.y,
                            textRect.width + 5, textRect.height + 1);

            //clipping focus ring by component bounds
            Rectangle compRect = b.getBounds();
            // getBounds is in parent coordinates, so x and y are zeroed to get the component's own
            // area.
            compRect.y = 0;
            compRect.x = 0;
            // Clipping keeps the ring inside the component; with a textRect.x of 2, the ring would
            // start at -1 and is cut back to 0.
            focus = focus.intersection(compRect);

            GraphicsUtil.paintFocusRect(g, focus.x, focus.y,
                                        focus.width, focus.height);
            if (NokiaLookAndFeel.debugMode == 0) {
                return;
            }
        }
        // With no visible text, the ring goes around the icon, one pixel outside it on every side.
        GraphicsUtil.paintFocusRect(g, iconRect.x - 1, iconRect.y - 1,
                    iconRect.width + 2, iconRect.height + 2);
    }
}
