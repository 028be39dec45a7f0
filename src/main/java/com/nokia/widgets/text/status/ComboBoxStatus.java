/*
 * Tracks whether a combo box's value differs from a stored original value and refreshes the
 * inherited status mark when the selection changes or, if the editor is a text component, when its
 * text changes. The constructor calls attach, which registers the inherited property listener, an
 * item listener and a document listener on the editor's text. When the property named by z[0]
 * reports a new editor, the document listener moves from the old editor's text to the new one.
 * currentValue returns the typed text for an editable box with a text editor, and the selected
 * item otherwise.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.WidgetCounter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ComboBoxStatus extends StatusBinding implements ItemListener,
		DocumentListener {
	/**
	 * The same combo box passed to the superclass, kept with its own type so selection and editor
	 * calls need no cast.
	 */
	private JComboBox comboBox;

	private static final String[] z = {
			decode(""),
			decode(""),
			decode("")
	};

	// Decodes the obfuscated string constants.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The field is assigned before attach because the overridden attach reads comboBox through
	 * getEditorTextComponent, and the superclass constructor does not attach.
	 */
	public ComboBoxStatus(JComboBox comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
		attach();
	}

	public Object currentValue() {
		JTextComponent editorTextComponent = getEditorTextComponent();
		// An editable box reports its typed text even before that text becomes the selected item.
		// A box whose editor is not a text component falls back to the selection.
		if (comboBox.isEditable() && editorTextComponent != null) {
			return editorTextComponent.getText();
		} else {
			return comboBox.getSelectedItem();
		}
	}

	protected void attach() {
		super.attach();
		comboBox.addItemListener(this);

		JTextComponent textComponent = getEditorTextComponent();
		if (textComponent != null) {
			textComponent.getDocument().addDocumentListener(this);
		}
	}

	/**
	 * Removes the document listener from the current editor's text only; propertyChange has
	 * already unhooked any editor that was replaced.
	 */
	protected void detach() {
		super.detach();
		comboBox.removeItemListener(this);

		JTextComponent textComponent = getEditorTextComponent();
		if (textComponent != null) {
			textComponent.getDocument().removeDocumentListener(this);
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The shared flag is captured before the superclass handler runs, because that handler may
		// call refresh, which reads the flag.
		boolean wasUpdating = StatusBinding.updating;
		super.propertyChange(event);

		// On an editor swap the listener is removed from the old editor's document and added to
		// the new one, so typing in the new editor keeps triggering refresh.
		if (z[0].equals(event.getPropertyName())) {
			ComboBoxEditor oldEditor = (ComboBoxEditor) event.getOldValue();
			ComboBoxEditor newEditor = (ComboBoxEditor) event.getNewValue();

			JTextComponent oldTextComponent = textComponentOf(oldEditor);
			if (oldTextComponent != null) {
				oldTextComponent.getDocument().removeDocumentListener(this);
			}

			JTextComponent newTextComponent = textComponentOf(newEditor);
			if (newTextComponent != null) {
				newTextComponent.getDocument().addDocumentListener(this);
			}
		}

		// A change to either of these two properties recomputes the mark.
		if (z[1].equals(event.getPropertyName())
				|| z[2].equals(event.getPropertyName())) {
			refresh();
		}
		if (WidgetCounter.updateCount != 0) {
			StatusBinding.updating = !wasUpdating;
		}

	}

	/**
	 * Any selection or deselection event recomputes the mark, so one change of selection can
	 * refresh twice.
	 */
	public void itemStateChanged(ItemEvent ie) {
		refresh();
	}

	public void changedUpdate(DocumentEvent e) {
		refresh();
	}

	/**
	 * Insertions and removals route through changedUpdate, so every kind of edit gives one
	 * refresh.
	 */
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * Returns null for a missing editor or for one whose component is not a JTextComponent, and
	 * callers then skip document listening.
	 */
	private JTextComponent textComponentOf(ComboBoxEditor editor) {
		if (editor == null) {
			return null;
		}

		if (editor.getEditorComponent() instanceof JTextComponent) {
			return (JTextComponent) editor.getEditorComponent();
		}

		return null;
	}

	private JTextComponent getEditorTextComponent() {
		return textComponentOf(comboBox.getEditor());
	}
}
