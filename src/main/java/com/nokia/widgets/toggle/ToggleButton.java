/*
 * A JToggleButton that installs a new ToggleSwitchUI every time its UI is updated, whatever the
 * look and feel.
 */
package com.nokia.widgets.toggle;

import javax.swing.JToggleButton;

/**
 * An on/off switch: a toggle button painted by {@link ToggleSwitchUI} as a track with a sliding thumb.
 */
public class ToggleButton extends JToggleButton {

    @Override
    public void updateUI() {
        setUI(new ToggleSwitchUI());
    }

    /**
     * @return whether the switch is on, that is selected
     */
    public boolean isOn() {
        return isSelected();
    }
}
