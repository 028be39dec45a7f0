/*
 * Reserves a 10-pixel right inset and paints an icon there when a button's current selected state,
 * compared as text, differs from a state stored in a client property. The right inset drops to 0
 * unless a separate flag property is set, and paintBorder does not check that flag. Subclasses can
 * change what counts as the selected state by overriding getSelectedState.
 */
package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Border that paints an indicator icon at the right edge of a component
 * when its selected state differs from the state stored in a client property.
 *
 */
public class IndicatorIconBorder
    extends InsetBorder
{
    public IndicatorIconBorder() {
        super(new Insets(0, 0, 0, borderRight));
    }

    /**
     * Passes in a fresh Insets, so callers never receive the stored base instance and the flag
     * check always applies.
     */
    public Insets getBorderInsets(Component component) {
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component component, Insets paraInsets) {
        Insets superinsets = super.getBorderInsets(component, paraInsets);
        // Without the flag, no room is reserved on the right, even though the icon can still be
        // painted.
        if (!ClientProperties.hasFlag((JComponent)component,
            (Object)strings[0])) {
            superinsets.right = 0;
        }
        return superinsets;
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D)g;
        JComponent jcomponent = (JComponent)component;
        Object state = jcomponent.getClientProperty(strings[1]);
        // With no stored state, nothing is painted.
        if (state != null) {
            Object selectedstate = getSelectedState(jcomponent);
            // The comparison uses toString and ignores case, so a stored String "TRUE" matches
            // Boolean.TRUE, whose text is "true", and no icon is shown.
            if (selectedstate != null &&
                !selectedstate.toString().equalsIgnoreCase(state.toString())) {
                // An unselected radio button gets no icon even when the two states differ.
                if ((component instanceof JRadioButton) &&
                    !((JRadioButton)component).isSelected()) {
                    return;
                }
                drawIcon(g2, jcomponent, IconFactory.createIcon(jcomponent,
                    IconFactory.getDefaultIcon()), iconOffsetX, -1);
            }
        }
    }

    /**
     * Right-aligns the icon and centers it vertically. For a component 100 wide and 24 high with a
     * 16x16 icon, offsets -2 and -1 give x = 100 - 16 - 2 = 82 and y = 12 - 8 - 1 = 3.
     */
    private void drawIcon(Graphics2D g2, JComponent jcomponent, Icon icon, int offsetX, int offsetY) {
        icon.paintIcon(jcomponent, g2, (jcomponent.getWidth() - (icon
                .getIconWidth())) + offsetX, (jcomponent.getHeight() / 2)
                - (icon.getIconHeight() / 2) + offsetY);
    }

    /**
     * The default reads the button's selection as a Boolean; any component that is not an
     * AbstractButton fails on the cast.
     */
    protected Object getSelectedState(JComponent jcomponent) {
        return Boolean.valueOf(((AbstractButton)jcomponent).isSelected());
    }

    private static final int borderRight = 10;
    /**
     * Shifts the icon two pixels left of the right edge.
     */
    private static final int iconOffsetX = -2;
    private static final String strings[];

    static {
        final String stringsCrypt[] = new String[2];
        stringsCrypt[0] = "";
        stringsCrypt[1] = "";

        strings = cryptstrings(stringsCrypt);
    }

    // XOR-decodes the string table in place
     private static String[] cryptstrings(String[] crypts) {
        // Returns its input array after XORing each character with a key chosen by position mod 5
        // and interning the result.
        String[] strings = crypts;

        for (int i = 0, l = strings.length; i < l; i++) {

            char[] s = strings[i].toCharArray();

            for (int j = 0, n = s.length; j < n; j++) {
                int e = 15;

                switch (j % 5) {
                case 0:
                    e = 73;
                    break;
                case 1:
                    e = 93;
                    break;
                case 2:
                    e = 87;
                    break;
                case 3:
                    e = 40;
                    break;
                default:
                    e = 48;
                    break;
                }
                s[j] = (char) (s[j] ^ e);
            }
            strings[i] = new String(s).intern();
        }
        return strings;
    }
}
