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

    public void addComponent(Component c) {
        order.add(c);
    }

    public Component getComponentAfter(Container root, Component c) {
        int i = order.indexOf(c);
        return order.isEmpty() ? null : order.get((i + 1) % order.size());
    }

    public Component getComponentBefore(Container root, Component c) {
        int i = order.lastIndexOf(c);
        return order.isEmpty() ? null : order.get((i <= 0 ? order.size() : i) - 1);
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
