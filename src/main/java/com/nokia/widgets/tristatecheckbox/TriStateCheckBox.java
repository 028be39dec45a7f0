package com.nokia.widgets.tristatecheckbox;

import com.nokia.widgets.util.SizeVariant;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A check box with a third, "pending" state for mixed values, painted as a dash in the
 * box. A click on a pending box checks it. A read-only box takes no input.
 */
public class TriStateCheckBox extends JCheckBox {

    private boolean pending;
    private boolean readOnly;

    public TriStateCheckBox() {
        super();
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        if (this.pending != pending) {
            this.pending = pending;
            repaint();
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Sets the size variant ({@link SizeVariant}). */
    public void setSizeVariant(String variant) {
        putClientProperty(SizeVariant.KEY, variant);
    }

    @Override
    public void doClick(int pressTime) {
        if (!readOnly) {
            super.doClick(pressTime);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (!readOnly) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (!readOnly) {
            super.processKeyEvent(e);
        }
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        if (pending) {
            pending = false;
            setSelected(true);
        }
        super.fireActionPerformed(event);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Icon icon = getIcon() != null ? getIcon() : UIManager.getIcon("CheckBox.icon");
        if (!pending || icon == null || isSelected()) {
            return;
        }
        Rectangle view = SwingUtilities.calculateInnerArea(this, null);
        Rectangle iconRect = new Rectangle();
        SwingUtilities.layoutCompoundLabel(this, g.getFontMetrics(), getText(), icon,
                getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(),
                getHorizontalTextPosition(), view, iconRect, new Rectangle(), getIconTextGap());
        g.setColor(isEnabled() ? getForeground() : UIManager.getColor("CheckBox.disabledText"));
        g.fillRect(iconRect.x + iconRect.width / 4, iconRect.y + iconRect.height / 2 - 1,
                iconRect.width / 2, 2);
    }
}
