package com.nokia.widgets.checkboxlist;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.list.FilteredListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * A combination of a CheckBox and a IconTextLabel.
 * <p>
 * This class extends {@link JPanel} and implements {@link ListCellRenderer}. The icon and the text represented by the
 * list item are drawn by an {@link IconTextLabel}. The selection state of the list item is represented by a
 * {@link JCheckBox}.
 * <p>
 * The list this renderer is used with has to be a {@link CheckBoxList}.
 * 
 * @see IconTextLabel
 */
public class CheckBoxListCellRenderer extends JPanel implements ListCellRenderer, java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /** The check box. */
    protected JCheckBox checkBox = null;

    /** The label. */
    protected IconTextLabel label;

    /** defaultBorder holds original border */
    protected static Border defaultBorder;

    /** Load border */
    private static boolean borderLoaded;

    /**
     * Switch that selects which branches are taken while rendering.
     */
    public static boolean fastPath;

    /**
     * Encoded string constants, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }

        borderLoaded = false;
    }

    /**
     * Decodes an encoded string constant by XOR with a repeating five value key.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs an empty <code>CheckBoxListCellRenderer</code>
     */
    public CheckBoxListCellRenderer()
    {
        if (!borderLoaded)
        {
            defaultBorder = UIManager.getBorder(STRINGS[4]);
            borderLoaded = true;
        }

        /*
         * Create Check Box
         */
        checkBox = new JCheckBox();
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(STRINGS[2], STRINGS[6]);
        checkBox.setOpaque(false);
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());

        /*
         * Create Label
         */
        label = IconTextLabel.createLabel(null);
        label.setOpaque(false);
        label.setBackground(null);

        /*
         * Put the width of the checkbox into a client property.
         */
        putClientProperty(STRINGS[7], checkBox.getPreferredSize().width);

        setLayout(new BorderLayout(0, 0));
        add(checkBox, STRINGS[5]);
        add(label, STRINGS[3]);

        if (fastPath)
        {
            WidgetCounter.count++;
        }
    }

    /**
     * Return a component that has been configured to display the specified value.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        /*
         * Check the component orientation.
         */
        applyComponentOrientation(list.getComponentOrientation());

        /*
         * Update check box
         */
        updateCheckBox(list, index);

        /*
         * Update label
         */
        updateLabel(list, value, isSelected);

        /*
         * Update border
         */
        updateBorder(isSelected, cellHasFocus);

        /*
         * Set selection colors
         */
        setSelectionColors(list, isSelected);

        return this;
    }

    /**
     * Set the right background and foreground color.
     */
    private void setSelectionColors(JList list, boolean isSelected)
    {
        if (isSelected && list.isEnabled())
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (!fastPath)
            {
                return;
            }
        }

        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    /**
     * Set the right border.
     */
    private void updateBorder(boolean isSelected, boolean cellHasFocus)
    {
        Border border = null;

        if (cellHasFocus)
        {
            if (isSelected)
            {
                border = UIManager.getBorder(STRINGS[1]);
            }

            if (border == null)
            {
                border = UIManager.getBorder(STRINGS[0]);
            }
        }
        else
        {
            border = defaultBorder;
        }

        setBorder(border);
    }

    /**
     * Update the label.
     */
    private void updateLabel(JList list, Object value, boolean isSelected)
    {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());

        if (value instanceof Icon)
        {
            label.setIcon((Icon) value);
            label.setText("");
            if (!fastPath)
            {
                return;
            }
        }

        label.setIcon(null);
        label.setText((value != null) && !"".equals(value) ? value.toString() : " ");
        label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    }

    /**
     * Update the check box.
     */
    private void updateCheckBox(JList list, int index)
    {
        DefaultListSelectionModel selectionModel = ((CheckBoxList) list).getCheckBoxSelectionModel();

        if (selectionModel != null)
        {
            /*
             * Get the selection state for the item.
             */
            boolean sel = list.isEnabled() && ((CheckBoxList) list).isCheckingEnabled()
                    && ((CheckBoxList) list).isCheckable(index);

            /*
             * Update the state of the check box.
             */
            checkBox.setEnabled(sel);
            checkBox.getModel().setArmed(false);
            int modelIndex = toModelIndex(list, index);
            checkBox.setSelected(selectionModel.isSelectedIndex(modelIndex));

            /*
             * Show the rollover state of the check box if the mouse is over this cell.
             */
            if (isRolledOver(list, index))
            {
                checkBox.getModel().setRollover(true);
                if (!fastPath)
                {
                    return;
                }
            }
            checkBox.getModel().setRollover(false);
        }
    }

    /**
     * Determine the model index of the given index. This is where the FilteredListModel comes into play.
     * 
     * @param list The list itself.
     * @param index The index that is wanted to translate.
     * @return The translated model index of the given index.
     */
    private int toModelIndex(JList list, int index)
    {
        int translatedIndex = list.getModel() instanceof FilteredListModel ? ((FilteredListModel) list.getModel())
                .getModelIndex(index) : index;
        return translatedIndex;
    }

    /**
     * Determine if the given index is rolled over or not. Uses the current roll over location from a client property
     * of the list.
     * 
     * @param list The list itself.
     * @param index The index that is wanted to check by roll over state.
     * @return True if the index is rolled over or false if its not.
     */
    private boolean isRolledOver(JList list, int index)
    {
        Point rollOverLocation = (Point) list.getClientProperty(STRINGS[8]);
        if ((rollOverLocation != null) && (rollOverLocation.getX() != -1) && (rollOverLocation.getY() != -1))
        {
            int rolledOverIndex = list.locationToIndex(rollOverLocation);
            Rectangle cellBounds = list.getCellBounds(index, index);

            /*
             * Only if we calculate the cell bounds for the desired index
             */
            if (index == rolledOverIndex)
            {
                return cellBounds.contains(rollOverLocation);
            }
        }
        return false;
    }

    /**
     * A subclass of CheckBoxListCellRenderer that implements UIResource.
     */
    public static class CheckBoxListRendererUIResource extends CheckBoxListCellRenderer implements UIResource
    {
    }
}
