/*
 * One entry of an indeterminate progress list: id, text, status icon key and visibility, plus the
 * entries created with it as parent. The link is made in the constructor, so each child appears in
 * its parent's list in creation order, and the parent never changes.
 */
package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of an {@link IndeterminateModel}. Its status is an icon key: 0 none, 1 error,
 * 2 warning, 3 no reply, 4 info, 5 cancelled, 6 warning. An entry made with a parent is one of
 * the parent's dependencies.
 */
public class ProgressItem {
    private final String id;
    private final String text;
    private final ProgressItem parent;
    private final List dependencies = new ArrayList();
    private int status;
    private boolean visible = true;

    public ProgressItem(String id, String text, ProgressItem parent) {
        this.id = id;
        this.text = text;
        this.parent = parent;
        // Registers the new entry with its parent, and nothing here removes it later. A null
        // parent makes a top-level entry.
        if (parent != null) parent.dependencies.add(this);
    }
    public String getId() {
        return id;
    }
    public String getText() {
        return text;
    }
    public ProgressItem getParent() {
        return parent;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public boolean isVisible() {
        return visible;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public boolean hasDependencies() {
        return !dependencies.isEmpty();
    }
    /**
     * Package-private and live. IndeterminateModel wraps it read-only for outside callers.
     */
    List getDependencies() {
        return dependencies;
    }
}
