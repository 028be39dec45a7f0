/*
 * Event that carries one state code of a sliding panel, with the panel as its source, to panel
 * listeners.
 */
package com.nokia.widgets.slidingpanel;

import java.util.EventObject;

/**
 * State change of a SlidingPanel: 0 collapsed, 1 expanded, 2 collapsing, 3 expanding.
 */
public class PanelEvent extends EventObject {

    private final int state;

    public PanelEvent(SlidingPanel source, int state) {
        super(source);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
