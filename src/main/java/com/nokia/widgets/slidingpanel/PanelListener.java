/*
 * Listener interface for sliding panel state events, called once per change.
 */
package com.nokia.widgets.slidingpanel;

import java.util.EventListener;

/**
 * Told of each state change of a SlidingPanel.
 */
public interface PanelListener extends EventListener {

    void panelStateChanged(PanelEvent event);
}
