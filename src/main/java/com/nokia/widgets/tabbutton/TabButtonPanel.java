/*
 * Lays out a row of toggle buttons edge to edge and tags the buttons with client properties that
 * mark their position in the row, so a look and feel can draw the first and last buttons
 * differently. The buttons are kept in an ordered list that mirrors the panel's children and, when
 * grouped, in a ButtonGroup so only one can be selected at a time. Adding goes through addButton,
 * which re-marks the current last button before appending; removal goes through removeButton,
 * which re-marks the edges afterwards. The static mode field and WidgetCounter.count are shared by
 * all instances and are read in the constructor and in most loops.
 */
package com.nokia.widgets.tabbutton;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.layout.PaddedLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel {

    /**
     * Insertion-ordered list of the buttons. The edge marks are derived from its first and last
     * elements, so it must stay in step with the panel's children.
     */
    private List<JToggleButton> buttons;
    private ButtonGroup buttonGroup;
    /**
     * Read by addButton, so it must be set before any button is added; the two-argument list
     * constructor assigns it before calling addButtons for that reason.
     */
    private boolean grouped = true;
    /**
     * Static and public, so one value is shared by every panel; while it is zero, the loops below
     * visit all buttons.
     */
    public static int mode;
    /**
     * Client property keys and values used by index throughout the class, filled once by the
     * static block.
     */
    private static final String strings[];

    // Decodes the XOR-obfuscated string table.
    static
    {
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Zero gaps and zero padding make adjacent buttons touch, which is what the edge marks rely
     * on.
     */
    public TabButtonPanel() {
        int mode1 = mode;
        PaddedLayout layout = new PaddedLayout();
        layout.setHorizontalGap(0);
        layout.setVerticalGap(0);
        layout.setPadding(0);
        this.setLayout(layout);
        this.buttons = new ArrayList<JToggleButton>();
        this.buttonGroup = new ButtonGroup();
        if (mode1 != 0) {
            WidgetCounter.count++;
        }
    }

    public TabButtonPanel(List<JToggleButton> buttons) {
        // Delegates first so the list, group and layout exist before buttons are added.
        this();
        this.addButtons(buttons);
    }

    public TabButtonPanel(List<JToggleButton> buttons, boolean grouped) {
        this();
        this.grouped = grouped;
        this.addButtons(buttons);
    }


    /**
     * When the list is empty, the new button only gets the first-position property. Otherwise
     * updateEndMarks runs before buttons.add, because it reads the current size and last element.
     * Example: with A in the list, adding B makes updateEndMarks see size 1 and mark A, then B
     * gets the last-position property; adding C next re-marks B, and C becomes the new last.
     */
    public void addButton(JToggleButton button) {
    	 int mode1 = mode;
        if (this.buttons.isEmpty()) {
            button.putClientProperty(strings[13], strings[11]);
            if (mode1 != 0) {
                this.updateEndMarks();
                button.putClientProperty(strings[14], strings[12]);
            }
        } else {
            this.updateEndMarks();
            button.putClientProperty(strings[14], strings[12]);
        }

        this.buttons.add(button);
        if (this.grouped) {
            this.buttonGroup.add(button);
        }
        this.add(button);
        // Bumps the shared mode by one from the value read on entry, but only while
        // WidgetCounter.count is nonzero.
        if (WidgetCounter.count != 0) {
            mode1 = ++mode1;
            mode=mode1;
        }
    }

    /**
     * Adds the buttons in list order through addButton, so each one gets its edge marks as it is
     * appended.
     */
    public void addButtons(List<JToggleButton> buttons) {
    	int mode1 = mode;
        for (JToggleButton button: buttons) {
            this.addButton(button);
            if (mode1 != 0) break;
        }
    }

    /**
     * Expects a non-empty list, because get(size - 1) on an empty list throws
     * IndexOutOfBoundsException. With a single button, that button gets one pair of properties and
     * the method returns while mode is zero; with more, only the current last button is re-marked.
     */
    private void updateEndMarks() {
        if (this.buttons.size() == 1) {
            this.buttons.get(0).putClientProperty(strings[2], strings[1]);
            if (mode == 0) return;
        }

        this.buttons.get(this.buttons.size() - 1).putClientProperty(strings[3], strings[4]);
    }

    /**
     * Removes the button from the panel, the group and the list before the edges are recomputed,
     * so the recomputation sees the shortened list.
     */
    public void removeButton(JToggleButton button) {
        this.remove(button);
        if (this.grouped) {
            this.buttonGroup.remove(button);
        }
        this.buttons.remove(button);
        this.updateEdgesAfterRemoval();
    }

    public void removeButtons(List<JToggleButton> buttons) {
    	int mode1 = mode;
        for (JToggleButton button: buttons) {
            this.removeButton(button);
            if (mode1 != 0) break;
        }
    }

    /**
     * An empty list needs no marks. A single survivor gets the sole-button pair; otherwise the
     * first and last buttons get their own pairs. Example: removing C from A, B, C marks A as
     * first and B as last.
     */
    private void updateEdgesAfterRemoval() {
        if (this.buttons.isEmpty()) {
            return;
        }
        if (this.buttons.size() == 1) {
            this.buttons.get(0).putClientProperty(strings[8], strings[5]);
            if (mode == 0) return;
        }

        this.buttons.get(0).putClientProperty(strings[6], strings[7]);
        this.buttons.get(this.buttons.size() - 1).putClientProperty(strings[9], strings[10]);
    }

    /**
     * Stores the variant on the buttons already present; buttons added later do not receive it.
     */
    public void setSizeVariant(String sizeVariant) {
    	int mode1 =  mode;
        for (JToggleButton button: this.buttons) {
            button.putClientProperty(strings[0], sizeVariant);
            if (mode1 != 0) break;
        }
    }

    /**
     * Forwards the flag to the buttons without calling super, so the panel's own enabled state is
     * left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
    	int mode1 = mode;
        for (JToggleButton button: this.buttons) {
            button.setEnabled(enabled);
            if (mode1 != 0) break;
        }
    }

    /**
     * Finds current by identity and then checks the rollover state of the button after it.
     * Example: with A, B, C and the pointer over B, isNextHovered(A) is true. The last button
     * always yields false because it has no successor.
     */
    public boolean isNextHovered(JToggleButton current) {
        int mode1 = mode;
        for (JToggleButton button: this.buttons) {
            int index = this.buttons.indexOf(button);
            if ((current == button) && (index != this.buttons.size() - 1)
                    && this.buttons.get(index + 1).getModel().isRollover()) {
                return true;
            }
            if (mode1 != 0) break;
        }

        return false;
    }
}
