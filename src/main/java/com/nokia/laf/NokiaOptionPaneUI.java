/*
 * Supplies a Swing look-and-feel delegate for JOptionPane that replaces the message area, button
 * area, icon placement and default buttons of BasicOptionPaneUI. A static initializer fills the
 * STRINGS table once, and every UIManager key and layout constraint used here is read from it by
 * index. installDefaults loads the two background colors that createMessageArea and
 * createButtonArea apply later, so it must run before those areas are built. When the pane has no
 * explicit options, getButtons builds ButtonInfo entries from locale-specific UIManager values,
 * and addButtonComponents turns each option into a component, wires its action listener and marks
 * the initial-value button as the root pane's default.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {

    protected static final Dimension ZERO_SIZE = new Dimension(0, 0);
    /**
     * Filled by installDefaults and cleared by uninstallDefaults; a null value passed to
     * setBackground lets the panel take its parent's background.
     */
    private Color messageAreaBackground;
    private Color buttonAreaBackground;
    /**
     * Holds 38 entries that are used as UIManager keys, client-property names and layout
     * constraints; it is assigned only at the end of the static initializer, so every entry is set
     * before any instance or static method can read it.
     */
    private static final String STRINGS[];

    public NokiaOptionPaneUI() {
    }

    /**
     * Each component gets its own delegate because the two color fields are per-instance state.
     */
    public static ComponentUI createUI(JComponent jcomponent) {
        return new NokiaOptionPaneUI();
    }

    public void installDefaults() {
        // The superclass defaults are installed first; the two colors are then read from the
        // UIManager keys held at indexes 0 and 1.
        super.installDefaults();
        messageAreaBackground = UIManager.getColor(STRINGS[0]);
        buttonAreaBackground = UIManager.getColor(STRINGS[1]);
    }

    public void uninstallDefaults() {
        super.uninstallDefaults();
        // Dropping the colors lets a later installDefaults reload them from the current UIManager
        // defaults.
        messageAreaBackground = null;
        buttonAreaBackground = null;
    }

    protected Container createMessageArea() {
        JPanel jpanel = new JPanel();
        // The looked-up border is set here, but the empty border set near the end of this method
        // replaces it before the panel is returned.
        Border border = UIManager.getBorder(STRINGS[29]);
        jpanel.setBorder(border);
        jpanel.setLayout(new BorderLayout());
        JPanel jpanel1 = new JPanel();
        JPanel jpanel2 = new JPanel();
        jpanel2.setLayout(new BorderLayout());
        // The grid-bag panel is nested in a BorderLayout panel, which is itself placed in the
        // outer panel with the constraint at index 28.
        jpanel2.add(jpanel1, STRINGS[27]);
        jpanel1.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridx = 0;
        // Every message component starts on row 0, spans the remaining columns, hugs the line
        // start and has a 4-pixel left inset.
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.anchor = GridBagConstraints.LINE_START;
        gridbagconstraints.insets = new Insets(0, 4, 0, 0);
        Object obj = getMessage();
        // When the message is an array of more than one element whose first element is a String,
        // that first element is dropped; for example {"Title", label, field} becomes {label,
        // field}, while a one-element array such as {"only"} is passed on unchanged.
        if (obj instanceof Object[]) {
            Object aobj[] = (Object[]) obj;
            if (aobj.length > 1 && (aobj[0] instanceof String)) {
                Object aobj1[] = new Object[aobj.length - 1];
                System.arraycopy(aobj, 1, aobj1, 0, aobj1.length);
                obj = aobj1;
            }
        }
        addMessageComponents(jpanel1, gridbagconstraints, obj, getMaxCharactersPerLineCount(), false);
        jpanel.add(jpanel2, STRINGS[28]);
        // The 18/14/24/20 empty border that follows sets the top, left, bottom and right padding
        // of the whole message area.
        jpanel.setBackground(messageAreaBackground);
        jpanel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return jpanel;
    }

    protected Container createButtonArea() {
        Object obj = getButtons();
        JPanel jpanel = new JPanel();
        Border border = UIManager.getBorder(STRINGS[30]);
        jpanel.setBorder(border);
        // With no options an empty panel of preferred size 0x0 is returned, so the button area
        // takes no space; it keeps the looked-up border but gets no layout or background.
        if (obj == null || ((Object[]) obj).length == 0) {
            jpanel.setPreferredSize(new Dimension(0, 0));
            return jpanel;
        }
        // The horizontal layout is built with a 24x24 Dimension, a null argument and true, then
        // centered, and it receives the constraint objects chosen in addButtonToContainer.
        com.nokia.widgets.layout.HLinearLayout hlinearlayout = new com.nokia.widgets.layout.HLinearLayout(new Dimension(24, 24), null, true);
        hlinearlayout.setAlignment(javax.swing.SwingConstants.CENTER);
        jpanel.setLayout(hlinearlayout);
        // getInitialValueIndex selects which option becomes the initial focus and default button.
        addButtonComponents(jpanel, ((Object []) (obj)), getInitialValueIndex());
        jpanel.setBackground(buttonAreaBackground);
        return jpanel;
    }

    /**
     * Turns each option into a component in array order, so position j is also the index handed to
     * createButtonActionListener, and i marks the option that receives initial focus.
     */
    protected void addButtonComponents(Container container, Object aobj[], int i) {
        for (int j = 0; j < aobj.length; j++) {
            JComponent jcomponent = null;
            Object obj = aobj[j];
            // A component supplied by the caller is added as-is without a listener, and
            // hasCustomComponents records that the pane holds such components.
            if (obj instanceof JComponent) {
                jcomponent = (JComponent) obj;
                hasCustomComponents = true;
            }
            if (jcomponent == null) {
                JButton jbutton;
                // ButtonInfo entries come from getButtons when the pane has no options; Icon gives
                // an icon button, Action gives an action-bound button, and anything else uses its
                // toString text.
                if (obj instanceof ButtonInfo) {
                    jbutton = ((ButtonInfo) obj).createButton();
                } else if (obj instanceof Icon) {
                    jbutton = new JButton((Icon) obj);
                } else if (obj instanceof Action) {
                    Action action = (Action) obj;
                    jbutton = new JButton(action);
                    // The Action value stored under the key at index 32 is copied onto the button
                    // as the client property at index 31.
                    jbutton.putClientProperty(STRINGS[31], action.getValue(STRINGS[32]));
                } else {
                    jbutton = new JButton(obj.toString());
                }
                // The component name is set to the button text, and the multi-click threshold
                // comes from the UIManager integer at index 33.
                jbutton.setName(jbutton.getText());
                jbutton.setMultiClickThreshhold(UIManager.getInt(STRINGS[33]));
                // The listener is added only when the factory returns one, so a null from
                // createButtonActionListener leaves the button without a listener.
                ActionListener actionlistener = createButtonActionListener(j);
                if (actionlistener != null) {
                    jbutton.addActionListener(actionlistener);
                }
                jcomponent = jbutton;
            }
            addButtonToContainer(container, jcomponent);
            // When the initial-value index is out of range or matches no option,
            // initialFocusComponent is left unchanged.
            if (j == i) {
                initialFocusComponent = jcomponent;
                if (initialFocusComponent instanceof JButton) {
                    ((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {

                        // The button has no root pane until it is placed in a window, so the
                        // default button is set when an ancestor is added rather than at creation
                        // time.
                        public void ancestorAdded(AncestorEvent e) {
                            JButton jbutton = (JButton) e.getComponent();
                            JRootPane rootPane = SwingUtilities.getRootPane(jbutton);
                            if (rootPane != null) {
                                rootPane.setDefaultButton(jbutton);
                            }
                        }

                        public void ancestorRemoved(AncestorEvent ancestorEvent) {
                        }

                        public void ancestorMoved(AncestorEvent ancestorEvent) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Boolean.TRUE.equals treats null or non-Boolean client properties as false; either property
     * at index 35 or 37 being true gives the constraint at index 36, otherwise the constraint at
     * index 34 is used.
     */
    protected void addButtonToContainer(Container container, JComponent jcomponent) {
        if (!Boolean.TRUE.equals(jcomponent.getClientProperty(STRINGS[35]))) {
            if (Boolean.TRUE.equals(jcomponent.getClientProperty(STRINGS[37]))) {
                container.add(jcomponent, STRINGS[36]);
            } else {
                container.add(jcomponent, STRINGS[34]);
            }
        } else {
            container.add(jcomponent, STRINGS[36]);
        }
    }

    /**
     * Without an icon no label is added; otherwise the label is top-aligned with 4 pixels above
     * and 14 to its right, and added with the constraint at index 2.
     */
    protected void addIcon(Container container) {
        Icon icon = getIcon();
        if (icon != null) {
            JLabel jlabel = new JLabel(icon);
            jlabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            jlabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
            container.add(jlabel, STRINGS[2]);
        }
    }

    /**
     * Returns null when no pane is installed and the pane's own options when it has them; only a
     * null options array triggers the defaults below.
     */
    protected Object[] getButtons() {
        if (optionPane != null) {
            Object aobj[] = optionPane.getOptions();
            if (aobj == null) {
                int i = optionPane.getOptionType();
                Locale locale = optionPane.getLocale();
                // The option type values match JOptionPane constants: 0 is YES_NO_OPTION with two
                // buttons, 1 is YES_NO_CANCEL_OPTION with three, 2 is OK_CANCEL_OPTION with two,
                // and any other value, DEFAULT_OPTION included, gets one.
                if (i == 0) {
                    aobj = (new ButtonInfo[]{new ButtonInfo(UIManager.getString(STRINGS[26], locale), getLocalizedInt(STRINGS[8], locale), UIManager.getIcon(STRINGS[21])), new ButtonInfo(UIManager.getString(STRINGS[15], locale), getLocalizedInt(STRINGS[22], locale), UIManager.getIcon(STRINGS[5]))});
                } else if (i == 1) {
                    aobj = (new ButtonInfo[]{new ButtonInfo(UIManager.getString(STRINGS[6], locale), getLocalizedInt(STRINGS[16], locale), UIManager.getIcon(STRINGS[14])), new ButtonInfo(UIManager.getString(STRINGS[12], locale), getLocalizedInt(STRINGS[11], locale), UIManager.getIcon(STRINGS[20])), new ButtonInfo(UIManager.getString(STRINGS[10], locale), getLocalizedInt(STRINGS[18], locale), UIManager.getIcon(STRINGS[3]))});
                } else if (i == 2) {
                    aobj = (new ButtonInfo[]{new ButtonInfo(UIManager.getString(STRINGS[25], locale), getLocalizedInt(STRINGS[24], locale), UIManager.getIcon(STRINGS[7])), new ButtonInfo(UIManager.getString(STRINGS[4], locale), getLocalizedInt(STRINGS[13], locale), UIManager.getIcon(STRINGS[17]))});
                } else {
                    aobj = (new ButtonInfo[]{new ButtonInfo(UIManager.getString(STRINGS[9], locale), getLocalizedInt(STRINGS[19], locale), UIManager.getIcon(STRINGS[23]))});
                }
            }
            return aobj;
        } else {
            return null;
        }
    }

    /**
     * Reads a locale-specific UIManager value as a string and parses it, returning 0 when the
     * value is missing or not a whole number; for example "77" gives 77 and "7x" gives 0, and
     * ButtonInfo treats 0 as no mnemonic.
     */
    private int getLocalizedInt(String s, Locale locale) {
        String s1 = (String) UIManager.get(s, locale);
        if (s1 == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s1);
        } catch (NumberFormatException numberformatexception) {
            return 0;
        }
    }

    // Decodes the UI resource keys.
    static {
        String s = "";
        int i = 0;
        String as[] = new String[38];
        String as1[] = as;
        decode:
        do {
            int j = 0;
            // Each character is XORed with an entry of the five-value key chosen by its position
            // modulo 5, so positions 0, 5 and 10 use the same key entry.
            char ac[] = s.toCharArray();
            for (int k = ac.length; k > j; j++) {
                ac[j] ^= (new int[]{
                        85, 88, 19, 6, 30
                }[j % 5]);
            }

            String s1 = new String(ac).intern();
            // Each case stores the interned result at the current index, resets the source string
            // and advances the index, so the loop fills the 38 slots in order; the default branch
            // shares case 0.
            switch (i) {
                case 0:
                default:
                    as1[0] = s1;
                    as1 = as;
                    s = "";
                    i = 1;
                    break;

                case 1:
                    as1[1] = s1;
                    as1 = as;
                    s = "";
                    i = 2;
                    break;

                case 2:
                    as1[2] = s1;
                    as1 = as;
                    s = "";
                    i = 3;
                    break;

                case 3:
                    as1[3] = s1;
                    as1 = as;
                    s = "";
                    i = 4;
                    break;

                case 4:
                    as1[4] = s1;
                    as1 = as;
                    s = "";
                    i = 5;
                    break;

                case 5:
                    as1[5] = s1;
                    as1 = as;
                    s = "";
                    i = 6;
                    break;

                case 6:
                    as1[6] = s1;
                    as1 = as;
                    s = "";
                    i = 7;
                    break;

                case 7:
                    as1[7] = s1;
                    as1 = as;
                    s = "";
                    i = 8;
                    break;

                case 8:
                    as1[8] = s1;
                    as1 = as;
                    s = "";
                    i = 9;
                    break;

                case 9:
                    as1[9] = s1;
                    as1 = as;
                    s = "";
                    i = 10;
                    break;

                case 10:
                    as1[10] = s1;
                    as1 = as;
                    s = "";
                    i = 11;
                    break;

                case 11:
                    as1[11] = s1;
                    as1 = as;
                    s = "";
                    i = 12;
                    break;

                case 12:
                    as1[12] = s1;
                    as1 = as;
                    s = "";
                    i = 13;
                    break;

                case 13:
                    as1[13] = s1;
                    as1 = as;
                    s = "";
                    i = 14;
                    break;

                case 14:
                    as1[14] = s1;
                    as1 = as;
                    s = "";
                    i = 15;
                    break;

                case 15:
                    as1[15] = s1;
                    as1 = as;
                    s = "";
                    i = 16;
                    break;

                case 16:
                    as1[16] = s1;
                    as1 = as;
                    s = "";
                    i = 17;
                    break;

                case 17:
                    as1[17] = s1;
                    as1 = as;
                    s = "";
                    i = 18;
                    break;

                case 18:
                    as1[18] = s1;
                    as1 = as;
                    s = "";
                    i = 19;
                    break;

                case 19:
                    as1[19] = s1;
                    as1 = as;
                    s = "";
                    i = 20;
                    break;

                case 20:
                    as1[20] = s1;
                    as1 = as;
                    s = "";
                    i = 21;
                    break;

                case 21:
                    as1[21] = s1;
                    as1 = as;
                    s = "";
                    i = 22;
                    break;

                case 22:
                    as1[22] = s1;
                    as1 = as;
                    s = "";
                    i = 23;
                    break;

                case 23:
                    as1[23] = s1;
                    as1 = as;
                    s = "";
                    i = 24;
                    break;

                case 24:
                    as1[24] = s1;
                    as1 = as;
                    s = "";
                    i = 25;
                    break;

                case 25:
                    as1[25] = s1;
                    as1 = as;
                    s = "";
                    i = 26;
                    break;

                case 26:
                    as1[26] = s1;
                    as1 = as;
                    s = "";
                    i = 27;
                    break;

                case 27:
                    as1[27] = s1;
                    as1 = as;
                    s = "";
                    i = 28;
                    break;

                case 28:
                    as1[28] = s1;
                    as1 = as;
                    s = "";
                    i = 29;
                    break;

                case 29:
                    as1[29] = s1;
                    as1 = as;
                    s = "";
                    i = 30;
                    break;

                case 30:
                    as1[30] = s1;
                    as1 = as;
                    s = "";
                    i = 31;
                    break;

                case 31:
                    as1[31] = s1;
                    as1 = as;
                    s = "";
                    i = 32;
                    break;

                case 32:
                    as1[32] = s1;
                    as1 = as;
                    s = "";
                    i = 33;
                    break;

                case 33:
                    as1[33] = s1;
                    as1 = as;
                    s = "";
                    i = 34;
                    break;

                case 34:
                    as1[34] = s1;
                    as1 = as;
                    s = "";
                    i = 35;
                    break;

                case 35:
                    as1[35] = s1;
                    as1 = as;
                    s = "";
                    i = 36;
                    break;

                case 36:
                    as1[36] = s1;
                    as1 = as;
                    s = "";
                    i = 37;
                    break;

                // Case 37 fills the last slot and leaves the labeled loop, the only exit from it.
                case 37:
                    as1[37] = s1;
                    break decode;
            }
        } while (true);
        STRINGS = as;
    }

    /**
     * Holds the text, mnemonic and icon for one default button until addButtonComponents asks for
     * a JButton.
     */
    private static class ButtonInfo {

        private String text;
        private int mnemonic;
        private Icon icon;

        ButtonInfo(String s, int i, Icon icon1) {
            text = s;
            mnemonic = i;
            icon = icon1;
        }

        /**
         * The icon is set only when non-null and the mnemonic only when non-zero, so lookups that
         * fail leave a text-only button without a mnemonic.
         */
        JButton createButton() {
            JButton jbutton = new JButton(text);
            if (icon != null) {
                jbutton.setIcon(icon);
            }
            if (mnemonic != 0) {
                jbutton.setMnemonic(mnemonic);
            }
            return jbutton;
        }
    }

}
