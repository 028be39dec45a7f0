package com.nokia.widgets.list;

import javax.swing.ListModel;

/**
 * A list model that shows only part of the items of another model.
 */
public interface FilteredListModel extends ListModel {

    /**
     * Returns the index in the underlying model of the item shown at the given index.
     */
    int getModelIndex(int viewIndex);
}
