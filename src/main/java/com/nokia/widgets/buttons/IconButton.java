/*
 * A JButton whose default icon is always held as a TintableIcon. The setIcon override wraps any
 * other icon, and since JButton's constructors and setAction install icons through setIcon, the
 * icon given to IconButton(Icon) or brought by an action is wrapped too, which keeps the cast in
 * getIcon valid. A default-button request is stored in a field and applied to the root pane both
 * when it is set and in addNotify, so it takes effect even when made before the button is shown.
 */
package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;

import com.nokia.widgets.icons.TintableIcon;

/**
 * A button whose icon can be recoloured: every icon it is given is held as a {@link TintableIcon}.
 * It can also make itself the default button of the root pane it is shown in.
 */
public class IconButton extends JButton {

    private boolean defaultButton;

    public IconButton() {
        super();
    }

    public IconButton(String text) {
        super(text);
    }

    public IconButton(Icon icon) {
        super(icon);
    }

    /**
     * A button for the action. When the action brings no icon, the button shows a close cross of
     * the given size.
     */
    public IconButton(int size, Action action) {
        // super(action) has already copied any icon from the action through setIcon; only when
        // that left none is the close cross of the given size put in.
        super(action);
        if (getIcon() == null) {
            setIcon(new TintableIcon(size));
        }
    }

    @Override
    public void setIcon(Icon icon) {
        // null and icons that are already TintableIcon pass through unchanged, so no TintableIcon
        // is wrapped a second time.
        super.setIcon(icon == null || icon instanceof TintableIcon ? icon : new TintableIcon(icon));
    }

    @Override
    public TintableIcon getIcon() {
        // The cast holds because every non-null icon reaches the superclass through the setIcon
        // override.
        return (TintableIcon) super.getIcon();
    }

    /** Makes this the default button of its root pane, now or once it is added to one. */
    public void setDefaultButton(boolean defaultButton) {
        this.defaultButton = defaultButton;
        // Default capability is only ever turned on here: setDefaultButton(false) leaves it as it
        // was.
        setDefaultCapable(defaultButton || isDefaultCapable());
        updateDefaultButton();
    }

    @Override
    public void addNotify() {
        // Once the button is added to a displayable hierarchy its root pane can be found, so a
        // request stored earlier is applied now.
        super.addNotify();
        updateDefaultButton();
    }

    private void updateDefaultButton() {
        JRootPane rootPane = getRootPane();
        // Not yet in a root pane, so the stored flag waits for addNotify.
        if (rootPane == null) {
            return;
        }
        if (defaultButton) {
            rootPane.setDefaultButton(this);
        } else if (rootPane.getDefaultButton() == this) {
            rootPane.setDefaultButton(null);
        }
    }
}
