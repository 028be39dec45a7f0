/*
 * Loads the values of one table column for a TableComboBox in the background, then rebuilds the
 * combo box list when loading completes. compute reads the values from the table's
 * FilterTableModel. finished refills the owner's DefaultComboBoxModel with the empty item first
 * and the loaded values after it, and keeps any typed text as the selection. On success it sets
 * suppressPopup so that reopening the popup does not load again. On failure it refilters the table
 * and hides the popup.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ResourceStrings;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

class SuggestionLoader extends BackgroundTask<List<Object>>
{
	private static final String[] STRINGS = {
		TableComboBox.decode("", 74, 42, 83, 119, 65),
		TableComboBox.decode("", 74, 42, 83, 119, 65)
	};

	final TableComboBox owner;
	
	SuggestionLoader(TableComboBox owner) {
		this.owner = owner;
	}
	
	@Override
	protected List<Object> compute() throws Exception {
		// The cast requires the table's model to be a FilterTableModel; the column index is the
		// model column stored in the owner.
		List<Object> o = ((FilterTableModel) owner.table.getModel()).getColumnValues(owner.column);
		
		return o;
	}
	
	@Override
	protected void finished() {
		int flag = TableComboBox.guard;
		try {
			// Set before the model is touched so that EditorComponent.setItem and insertUpdate
			// return early while the list is rebuilt.
			owner.loading = true;
			List<Object> values = get();
			final DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
			// Read before clearing, because removeAllElements in DefaultComboBoxModel also resets
			// the selection to null.
			final Object selected = owner.getSelectedItem();
			model.removeAllElements();
			// Keep the edited text as the selected value
			final String v = ((PTextField) owner.getEditorComponent()).getText();
			if (v != null && v.length() > 0) {
				if (!TableComboBox.emptyItem.equals(selected)) {
					model.setSelectedItem(v);
				}
			}

			model.addElement(TableComboBox.emptyItem);
			for (Object o : values) {
				model.addElement(o);
				if (flag != 0) {
					break;
				}
			}
			
			final PTextField field = (PTextField) owner.getEditorComponent();
			// With an empty editor, the prompt depends on whether the empty item is still the
			// selection.
			if (field.getText() == null || "".equals(field.getText())) {
				field.setPrompt(TableComboBox.emptyItem.equals(
						owner.getSelectedItem()) ?
						ResourceStrings.get(STRINGS[0]) :
							ResourceStrings.get(STRINGS[1]));
			}
			((NokiaComboBoxUI) owner.getUI()).getNokiaPopup().restoreScroller();
			owner.loading = false;
			owner.suppressPopup = true;
		} catch (Exception e) {
			owner.loading = false;
			owner.suppressPopup = false;
			((FilterTableModel) owner.table.getModel()).refilter();
			((NokiaComboBoxUI) owner.getUI()).getNokiaPopup().hide();
		}
	}

}
