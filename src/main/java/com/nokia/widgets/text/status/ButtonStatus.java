/*
 * Binds a button's selection to a StatusBinding: each item event calls refresh, and the current
 * value is the selection as a Boolean. The constructor calls attach only after the field is set,
 * because attach registers on it.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

public class ButtonStatus extends StatusBinding implements ItemListener {
	private AbstractButton button;

	public ButtonStatus(AbstractButton button) {
		super(button);
		this.button = button;
		attach();
	}

	public Object currentValue() {
		return Boolean.valueOf(button.isSelected());
	}

	protected void attach() {
		super.attach();
		button.addItemListener(this);
	}

	protected void detach() {
		super.detach();
		button.removeItemListener(this);
	}

	public void itemStateChanged(ItemEvent e) {
		refresh();
	}
}
