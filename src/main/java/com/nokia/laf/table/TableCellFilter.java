/*
 * Adapts a TableComboBox to TableFilter by forwarding both calls to the owner's ColumnFilter, so
 * it follows the combo box's current text.
 */
package com.nokia.laf.table;

import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.TableFilter;

class TableCellFilter implements TableFilter {
	final TableComboBox owner;
	
	TableCellFilter(TableComboBox owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean include(int column, FilterTableModel context) {
		return owner.filter.include(column, context);
	}
	
	@Override
	public boolean isActive() {
		return owner.filter.isActive();
	}
}
