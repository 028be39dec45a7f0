/*
 * Progress model for work of unknown length, kept as an ordered list of ProgressItem entries with
 * status icon keys and dependency trees. Adding an entry or changing its status through the model
 * notifies observers. The paging and shown-part flags are stored without notifying, so a view sees
 * them on its next update.
 */
package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A progress model made of a list of {@link ProgressItem}s, shown a page at a time or whole,
 * with the rows and the button of the view shown or not.
 */
public class IndeterminateModel extends ProgressModel {
    /**
     * Entries are kept in the order added; duplicates are not checked.
     */
    private final List items = new ArrayList();
    private boolean paged = true;
    private boolean firstRow = true;
    private boolean secondRow = true;
    private boolean button = true;

    public IndeterminateModel() {
        super();
    }
    public List getItems() {
        // A read-only view: entries added later by addItem show through it, but callers cannot
        // change the list.
        return Collections.unmodifiableList(items);
    }
    /** Adds an entry at the end of the list and tells the observers. */
    public void addItem(ProgressItem item) {
        items.add(item);
        fireStateChanged();
    }
    /** Sets the status of an entry and tells the observers. */
    public void setStatus(ProgressItem item, int status) {
        // Calling item.setStatus directly skips this notification, so status changes should go
        // through here for views to update.
        item.setStatus(status);
        fireStateChanged();
    }
    /** The status icon key of an entry. */
    public int getStatus(ProgressItem item) {
        return item.getStatus();
    }
    /** The dependencies of the entry with the id, in the order they were made. */
    public List getDependencies(String id) {
        // Linear search in which the first entry with an equal id wins. Only entries given to
        // addItem are searched, not their dependencies.
        for (Iterator it = items.iterator(); it.hasNext();) {
            ProgressItem item = (ProgressItem) it.next();
            if (item.getId().equals(id)) return Collections.unmodifiableList(item.getDependencies());
        }
        // An unknown id gives the shared immutable empty list, never null.
        return Collections.EMPTY_LIST;
    }
    public boolean isPaged() {
        return paged;
    }
    public void setPaged(boolean paged) {
        // Stored without notifying observers.
        this.paged = paged;
    }
    public boolean showsFirstRow() {
        return firstRow;
    }
    public boolean showsSecondRow() {
        return secondRow;
    }
    public boolean showsButton() {
        return button;
    }
    /** Sets which parts of the view show. */
    public void setShown(boolean firstRow, boolean secondRow, boolean button) {
        // All three flags change together, without notifying observers.
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.button = button;
    }
}
