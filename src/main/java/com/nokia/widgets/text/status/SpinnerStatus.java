/*
 * Binds a spinner to a StatusBinding: each change event calls refresh, and the current value is
 * the spinner's value. The constructor calls attach only after the field is set, because attach
 * registers on it.
 */
package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerStatus extends StatusBinding implements ChangeListener {
	private JSpinner spinner;

	public SpinnerStatus(JSpinner spinner) {
		super(spinner);
		this.spinner = spinner;
		attach();
	}

	public Object currentValue() {
		return spinner.getValue();
	}

	protected void attach() {
		super.attach();
		spinner.addChangeListener(this);
	}

	protected void detach() {
		super.detach();
		spinner.removeChangeListener(this);
	}

	public void stateChanged(ChangeEvent e) {
		refresh();
	}
}
