package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the focus through the components in the order they were added; a component may be
 * added more than once, so the cycle can return to it (combo, field, combo).
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {
    private final List<Component> order = new ArrayList<Component>();
    private int current = 0;

    public void addComponent(Component c) {
        order.add(c);
    }

    public Component getComponentAfter(Container root, Component c) {
        if (order.isEmpty()) {
            return null;
        }
        // a component added more than once resumes after the entry the focus last came to
        int i = current < order.size() && order.get(current) == c ? current : order.indexOf(c);
        int next = (i + 1) % order.size();
        if (order.get(next) == c) {
            next = (next + 1) % order.size();
        }
        current = next;
        return order.get(next);
    }

    public Component getComponentBefore(Container root, Component c) {
        if (order.isEmpty()) {
            return null;
        }
        int i = order.lastIndexOf(c);
        current = (i <= 0 ? order.size() : i) - 1;
        return order.get(current);
    }

    public Component getFirstComponent(Container root) {
        return order.isEmpty() ? null : order.get(0);
    }

    public Component getLastComponent(Container root) {
        return order.isEmpty() ? null : order.get(order.size() - 1);
    }

    public Component getDefaultComponent(Container root) {
        return getFirstComponent(root);
    }
}
