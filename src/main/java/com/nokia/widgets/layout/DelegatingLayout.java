/*
 * Forwards every LayoutManager2 call unchanged to the inner layout given at construction, so the
 * inner layout keeps all state and does all measuring and placing. A subclass overrides single
 * calls and can still call super to reach the inner result.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * A layout that passes every request to an inner layout; subclasses change the ones they need.
 */
public class DelegatingLayout implements LayoutManager2 {

    private final LayoutManager2 inner;

    /**
     * The inner layout must not be null, or every forwarded call throws NullPointerException.
     */
    public DelegatingLayout(LayoutManager2 inner) {
        this.inner = inner;
    }

    public void addLayoutComponent(String name, Component comp) {
        inner.addLayoutComponent(name, comp);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        inner.addLayoutComponent(comp, constraints);
    }

    public void removeLayoutComponent(Component comp) {
        inner.removeLayoutComponent(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return inner.preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return inner.minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return inner.maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return inner.getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return inner.getLayoutAlignmentY(target);
    }

    /**
     * Forwarding this lets an inner layout that caches sizes drop them when the container is
     * invalidated.
     */
    public void invalidateLayout(Container target) {
        inner.invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        inner.layoutContainer(parent);
    }
}
