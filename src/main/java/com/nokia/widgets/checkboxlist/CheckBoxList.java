/*
 * A JList whose rows carry check boxes. The checked state is held by model index in a separate
 * DefaultListSelectionModel that list selection never touches. updateUI keeps the check box
 * renderer installed across look-and-feel changes, and setCheckingEnabled repaints so the rows
 * redraw with the new setting.
 */
package com.nokia.widgets.checkboxlist;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.plaf.UIResource;

/**
 * A list with a check box in each row. The checked items are kept, by model index, in a
 * selection model of their own, apart from the list's selection.
 */
public class CheckBoxList extends JList
{
    private static final long serialVersionUID = 1L;

    private final DefaultListSelectionModel checkBoxSelectionModel = new DefaultListSelectionModel();

    private boolean checkingEnabled = true;

    public CheckBoxList(ListModel model)
    {
        super(model);
    }

    /**
     * Installs the check box renderer unless the application set a renderer of its own.
     */
    @Override
    public void updateUI()
    {
        // JList's constructor already calls updateUI, before this class's fields are set, so this
        // method must not use them.
        super.updateUI();
        // A renderer marked UIResource is replaced on a look-and-feel change; any other renderer
        // set by the application is kept.
        if (getCellRenderer() == null || getCellRenderer() instanceof UIResource)
        {
            setCellRenderer(new CheckBoxListCellRenderer.CheckBoxListRendererUIResource());
        }
    }

    /**
     * Returns the selection model that holds the model indices of the checked items.
     */
    public DefaultListSelectionModel getCheckBoxSelectionModel()
    {
        return checkBoxSelectionModel;
    }

    public boolean isCheckingEnabled()
    {
        return checkingEnabled;
    }

    public void setCheckingEnabled(boolean enabled)
    {
        checkingEnabled = enabled;
        repaint();
    }

    /**
     * Returns whether the row at the index holds an item that can be checked.
     */
    public boolean isCheckable(int index)
    {
        // Any index inside the model counts; -1 and indices past the end give false.
        return index >= 0 && index < getModel().getSize();
    }
}
