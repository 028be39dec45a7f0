/*
 * Carries only the source object given to it and adds no fields.
 */
package com.nokia.widgets.table;

import java.util.EventObject;

/** A change of an {@link ObservableTableModel}. */
public class TableEvent extends EventObject {

    public TableEvent(Object source) {
        super(source);
    }
}
