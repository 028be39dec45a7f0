/*
 * Paints the frame and fill behind a Swing button: it picks insets, clips away the top row or
 * bottom rows when client-property flags ask for it, and chooses fill and border colors from the
 * model's enabled, locked, rollover, pressed-and-armed and sticky-pressed states. It then draws,
 * in order, an outer border for idle buttons, a highlight line, a pressed outline, and finally the
 * fill. Client-property keys and UIManager keys come from a static string table built when the
 * class loads. The shared debugFlag from InsetBorder switches on extra painting, and the original
 * clip is restored before returning.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.buttons.PopupMenuButton;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ButtonBorder extends InsetBorder {

    public ButtonBorder() {
        // Base insets are 2 at the top, 3 at each side and 4 at the bottom; InsetBorder copies
        // them into the caller's object.
        super(new Insets(2, 3, 4, 3));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Compact components get a uniform 4 on every side, so neither the base insets nor the
        // bottom flag below apply; a component that is not a JComponent fails on the cast.
        if (ComponentUtil.isCompact((JComponent) c)) {
            insets.bottom = insets.top = insets.left = insets.right = 4;
            return insets;
        }
        insets = super.getBorderInsets(c, insets);
        // When this flag is set, the bottom inset shrinks from 4 to 3.
        if (ClientProperties.hasFlag((JComponent) c, strings[11])) {
            insets.bottom = 3;
        }
        return insets;
    }

    /**
     * Unlike the two-argument form, this one ignores the bottom flag; the compact case builds a
     * new object, while the other case returns the base class's stored instance.
     */
    public Insets getBorderInsets(Component c) {
        if (ComponentUtil.isCompact((JComponent) c)) {
            return new Insets(4, 4, 4, 4);
        } else {
            return super.getBorderInsets(c);
        }
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int w,
            int h) {
        boolean flag = debugFlag;
        // Saved so the clipRect calls below can be undone at the end of the method.
        Shape oldClip = g.getClip();
        boolean disableBottomBorder = ClientProperties.hasFlag((JComponent) component,
                strings[8]);
        boolean enableTopBorder = ClientProperties.hasFlag((JComponent) component,
                strings[3]);
        Boolean bgFlag = Boolean.TRUE.equals(((JComponent) component)
                .getClientProperty(BackgroundTypes.CLIENT_FLAG_KEY));
        // clipRect intersects with the current clip, so the two clips combine: h - 4 hides the
        // bottom four rows and y + 1 hides the top row; with the bottom disabled, the top clip
        // only applies while debugFlag is set.
        if (disableBottomBorder) {
            g.clipRect(x, y, w, h - 4);
            if(flag) {
                if(enableTopBorder) {
                    g.clipRect(x, y + 1, w, h);
                }
            }
        } else if(enableTopBorder) {
            g.clipRect(x, y + 1, w, h);
        }
        AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();
        Color fillColor = UIManager.getColor(strings[10]);
        Color borderColor = Palette.getBorderColor();
        boolean isPressedAndArmed = isPressedAndArmed(button);
        boolean isComponentPressed = isComponentPressed(component);
        boolean compact = ComponentUtil.isCompact(button);

        if (model.isEnabled() && !ComponentUtil.isLocked(button)) {
            boolean rollover = model.isRollover();
            if (disableBottomBorder) {
                borderColor = UIManager.getColor(strings[2]);
            }

            // The rollover fill is only used while the button is not pressed and armed.
            if (rollover && !isPressedAndArmed) {
                fillColor = Palette.getRolloverColor();
            }

            if (isPressedAndArmed) {
                borderColor = UIManager.getColor(strings[5]);
            }

            // A sticky-pressed button keeps a border only when it is not compact and is either not
            // pressed and armed or is a PopupMenuButton; otherwise a null border suppresses the
            // highlight. It takes the pressed fill unless it is hovered and not pressed and armed.
            if(isComponentPressed) {
                if((!isPressedAndArmed || (component instanceof PopupMenuButton)) && !compact) {
                    borderColor = UIManager.getColor(strings[1]);
                } else {
                    borderColor = null;
                }

                if (!rollover || isPressedAndArmed) {
                    fillColor = UIManager.getColor(strings[0]);
                }
            }
        } else {
            // Disabled or locked buttons get the disabled fill and no highlight.
            fillColor = Palette.getDisabledColor();
            borderColor = null;
        }

        // The outer border is drawn only for enabled, unlocked, non-compact buttons that are not
        // pressed and armed. On high DPI a gradient from a UIManager color array replaces it,
        // painted one pixel taller than the component.
        if (!isPressedAndArmed && button.isEnabled() &&
                !ComponentUtil.isLocked(button)  && !compact) {
            if (GraphicsUtil.isHighDpi(button)) {
                Color colors[] = (Color[])UIManager.get(strings[9]);
                GraphicsUtil.paintGradientBorder((Graphics2D) g, colors,
                new Insets(1, 1, 2, 1), x, y, w, h + 1, 8);
                if(flag) {
                    GraphicsUtil.paintButtonBorder(g, button, x, y, w, h);
                }
            } else {
                GraphicsUtil.paintButtonBorder(g, button, x, y, w, h);
            }
        }
        // Draw the highlight
        if(borderColor != null && (!bgFlag.booleanValue())) {
            paintHighlight(g, button, w, h, button, borderColor, compact);
        }

        // A pressed-and-armed press that is not sticky draws two inner lines at fixed offsets; for
        // w = 80 and h = 30, the top line runs from x 5 to 74 at y 3 and the bottom line from x 7
        // to 71 at y 25. The fill is then skipped unless debugFlag is set.
        if (isPressedAndArmed && !isComponentPressed && !bgFlag.booleanValue()) {
            g.setColor(UIManager.getColor(strings[6]));
            g.drawLine(5, 3, w - 6, 3);
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(7, h - 5, w - 9, h - 5);
            Graphics2D g2d = (Graphics2D) g;
            Color colors[] = (Color[])UIManager.get(strings[4]);
            // The vertical gradient goes from colors[0] at y 0 to colors[1] at y h - 1, so the
            // UIManager array needs at least two entries.
            g2d.setPaint(new GradientPaint(0.0F, 0.0F, colors[0], 0.0F, h - 1,
                                colors[1]));
            Object obj = GraphicsUtil.saveRenderingHints(g2d);
            g2d.draw(GraphicsUtil.getButtonOutline(button));
            GraphicsUtil.restoreRenderingHints(g2d, obj);
            if(flag) {
                paintBackground(g, button, fillColor, x, y, w, h);
            }
        } else {
            paintBackground(g, button, fillColor, x, y, w, h);
        }
        // Restores the clip saved at the start, so later painters are not limited by the clipping
        // above.
        g.setClip(oldClip);
    }

    /**
     * Sets the color before the compact check, so g keeps it even when nothing is drawn. A pressed
     * button gets a single line at y 2 and returns there unless debugFlag is set. Default or
     * focused JButtons get no highlight except on a Mac. Otherwise the drawing is clipped to the
     * top five rows, so only the top edge of the rounded rectangle shows.
     */
    private void paintHighlight(Graphics g, JComponent c, int w, int h,
            AbstractButton button, Color color, boolean compact) {
        boolean flag = debugFlag;
        g.setColor(color);
        if (compact)
            return;

        if (button.getModel().isPressed()) {
            g.drawLine(5, 2, w - 6, 2);
            if(!flag)
                return;
        }

        boolean isDefaultButton =
            button instanceof JButton
            && (((JButton) button).isDefaultButton() ||
                ((JButton) button).isFocusOwner());

        boolean isCocoa =
            PlatformUtil.isMac();

        if (isDefaultButton && !isCocoa)
            return;

        Shape oldClip = g.getClip();
        g.clipRect(0, 0, w, 5);
        Object obj = GraphicsUtil.saveRenderingHints(g);
        int cornerRadius = Palette.getCornerRadius(c);
        // For a white color with cornerRadius 8 and w = 80, off 0 draws from x 7 to 73 at y 2,
        // while off 1 on high DPI draws from x 6 to 75 at y 1.
        int off = GraphicsUtil.isHighDpi(c) ? 1 : 0;

        if (NokiaLookAndFeel.getWhite().equals(color)) {
            g.drawLine((cornerRadius / 2) + 3 - off, 2 - off,
                w - cornerRadius + 1 + (2 * off), 2 - off);
            if(flag) {
                g.drawRoundRect(3, 2, w - 6, h, cornerRadius - 2, cornerRadius - 2);
            }
        } else {
            g.drawRoundRect(3, 2, w - 6, h, cornerRadius - 2, cornerRadius - 2);
        }

        GraphicsUtil.restoreRenderingHints(g, obj);
        g.setClip(oldClip);
    }

    /**
     * True only while the mouse is held down and a release would fire the button's action.
     */
    protected boolean isPressedAndArmed(AbstractButton button) {
        ButtonModel model = button.getModel();
        return model.isPressed() && model.isArmed();
    }

    /**
     * Components that are not buttons never count as pressed.
     */
    protected boolean isComponentPressed(Component component) {
        if (component instanceof AbstractButton) {
            return GraphicsUtil.isButtonPressed((AbstractButton) component);
        } else {
            return false;
        }
    }

    /**
     * Hook that subclasses can override; the default fills the button shape with the chosen color
     * and does not use the x, y, w, h bounds.
     */
    protected void paintBackground(Graphics g, AbstractButton b, Color c,
            int x, int y, int w, int h) {
        GraphicsUtil.fillButton(g, b, c);
    }

    /**
     * Twelve entries, read by index as client-property keys and UIManager keys throughout the
     * paint code.
     */
    private static final String strings[];

    static {
        final String stringsCrypt[] = new String[12];
        stringsCrypt[0] = "";
        stringsCrypt[1] = "";
        stringsCrypt[2] = "";
        stringsCrypt[3] = "";
        stringsCrypt[4] = "";
        stringsCrypt[5] = "";
        stringsCrypt[6] = "";
        stringsCrypt[7] = "";
        stringsCrypt[8] = "";
        stringsCrypt[9] = "";
        stringsCrypt[10] = "";
        stringsCrypt[11] = "";

        strings = cryptstrings(stringsCrypt);
    }

    // XOR-decodes the string table in place
     private static String[] cryptstrings(String[] crypts) {
        // Works on the array it is given and returns that same array. Each character is XORed with
        // one of five keys picked by its position mod 5, so the keys repeat every five characters,
        // and each result is interned.
        String[] strings = crypts;

        for (int i = 0, l = strings.length; i < l; i++) {

            char[] s = strings[i].toCharArray();

            for (int j = 0, n = s.length; j < n; j++) {
                int e = 15;

                switch (j % 5) {
                case 0:
                    e = 86;
                    break;
                case 1:
                    e = 44;
                    break;
                case 2:
                    e = 108;
                    break;
                case 3:
                    e = 63;
                    break;
                default:
                    e = 1;
                    break;
                }
                s[j] = (char) (s[j] ^ e);
            }
            strings[i] = new String(s).intern();
        }
        return strings;
    }
}
