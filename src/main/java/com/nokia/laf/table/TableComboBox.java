/*
 * Provides an editable combo box over a table column that filters the table's rows by the text
 * typed into it. Typing restarts a 400 ms one-shot timer. When the timer fires, the text goes to a
 * ColumnFilter, the FilterTableModel is refiltered and the column's header cell is repainted.
 * Opening the popup starts a SuggestionLoader, which fills the list with the column's values while
 * a placeholder label is shown. The fields loading, settingItem and suppressPopup are shared with
 * SuggestionLoader and the editor so that changes made by the code itself do not retrigger
 * filtering or loading.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.Palette;
import com.nokia.widgets.Defaults;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.WidgetFlags;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.TableComboBoxRenderer;
import com.nokia.widgets.table.TableFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class TableComboBox
extends WidgetFlags
implements DocumentListener, PopupMenuListener, TableModelListener
{
	private static final String[] STRINGS = {
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30),
		decode("", 117, 82, 46, 111, 30)
	};

	public static int guard;

	final JTable table;
	private BackgroundTask<List<Object>> loadTask;
	/**
	 * Sentinel meaning no filter; it is added as the first list entry both here and by
	 * SuggestionLoader, and it renders as empty text.
	 */
	public static final Object emptyItem = new EmptyItem();
	
	ColumnFilter filter = null;
	int column = -1;
	private Timer delayTimer;
	/**
	 * Set after a successful load so the next popup opening reuses the list; typing, any table
	 * model event or a model swap clears it.
	 */
	boolean suppressPopup = false;
	/**
	 * True while SuggestionLoader rebuilds the list; editor setItem and document events are
	 * ignored then.
	 */
	boolean loading = false;
	/**
	 * True only during the editor's super.setItem call, so the text change that call causes does
	 * not restart the timer.
	 */
	private boolean settingItem = false;
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);

	/**
	 * Decodes a string that was stored XOR-ed with a five-value key.
	 */
	static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The key value is picked by index modulo 5, so character 7 is XORed with k2 and
			// character 10 with k0.
			switch (index % 5) {
				case 0:
					mask = k0;
					break;
				case 1:
					mask = k1;
					break;
				case 2:
					mask = k2;
					break;
				case 3:
					mask = k3;
					break;
				default:
					mask = k4;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public TableComboBox(JTable table, int column)
	{
		super();
		this.table = table;

		int flag = guard;
		
		setSizeVariant(STRINGS[1]);
		setUI(new GridLineUI());
		
		filter = new ColumnFilter(null, column);
		this.column = column;
		setEditable(true);
		
		// Debounces typing: insertUpdate restarts this timer, so the filter is only updated 400 ms
		// after the last edit.
		delayTimer = new Timer(400, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				String value = ((JTextComponent) getEditorComponent()).getText();
				// Empty text clears the filter with null rather than with an empty string.
				if (value != null && "".equals(value)) {
					filter.setFilterText(null);
					
					if (guard != 0) {
						filter.setFilterText(value);
					}
				}
				else {
					filter.setFilterText(value);
				}
				refreshHeader();					
			}
		});
		delayTimer.setRepeats(false);
		
		ToolTipManager.sharedInstance().registerComponent(this);

		putClientProperty(STRINGS[3], Boolean.TRUE);
		
		// The list starts with only the empty item, selected; column values are added when the
		// popup opens.
		final FilteredComboModel model = new FilteredComboModel();
		model.addElement(emptyItem);	
		setModel(model);
		setSelectedItem(emptyItem);
		setMaximumRowCount(16);
		addPopupMenuListener(this);
		// Any table data event clears suppressPopup so the next opening reloads; propertyChange
		// moves this listener when the table's model is replaced.
		table.getModel().addTableModelListener(this);
		table.addPropertyChangeListener(STRINGS[0], this);
		
		setPackPopupWidth(true);
		setRenderer(new TableComboBoxRenderer(this, table, column));
		configureField();
		setHorizontalAlignment();
		putClientProperty(STRINGS[2], Palette.defaultPalette());
		if (WidgetCounter.flag != 0) {
			flag++;
			guard = flag;
		}
	}
	
	@Override
	public void updateUI() {
		// Always use the GridLineUI.
		setUI(new GridLineUI());
	}

	public void clearText() {
		PTextField editor = (PTextField) getEditorComponent();
		setSelectedItem(emptyItem);
		editor.setText("");
	}
	
	/**
	 * An EditorComponent is always installed, whatever editor is passed; the old field's document
	 * listener is removed first so it is never registered twice, and the new field is configured
	 * only for a non-null argument.
	 */
	@Override
	public void setEditor(ComboBoxEditor anEditor) {
		PTextField editor = (PTextField) getEditorComponent();
		if (editor != null) {
			editor.removeDocumentListener(this);
		}
		super.setEditor(new EditorComponent());
		if (anEditor != null) {
			configureField();
		}
	}

	/**
	 * Registers this combo box as the field's document listener, which is what drives the delay
	 * timer.
	 */
	private void configureField() {
		PTextField editor = (PTextField) getEditorComponent();
		editor.setClearable(true);
		editor.setPrompt(ResourceStrings.get(STRINGS[9]));
		editor.putClientProperty(STRINGS[8], true);
		editor.addDocumentListener(this);
		editor.setSizeVariant(STRINGS[7]);
	}
	
	public boolean hasFilter() {
		return filter.isActive();
	}

	/**
	 * Each call returns a new adapter tied to this combo box's live filter.
	 */
	public TableFilter createCellFilter() {
		return new TableCellFilter(this);
	}

	public void setComboBoxButtonVisible(boolean isVisible) {
		// The property stores the inverse, so passing false sets it to true and hides the button.
		putClientProperty(STRINGS[6], !isVisible);
	}
	
	/**
	 * Numbers align right, Booleans center and any other class leading; a null column class leaves
	 * the alignment unchanged.
	 */
	public void setHorizontalAlignment() {
		int flag = guard;
		final Class<?> type = table.getModel().getColumnClass(column);
		if (type != null) {
			if (Number.class.isAssignableFrom(type)) {
				setHorizontalAlignment(PTextField.RIGHT);
				if (flag == 0) {
					return;
				}
			}
			
			if (Boolean.class.isAssignableFrom(type)) {
				setHorizontalAlignment(PTextField.CENTER);
				if (flag == 0) {
					return;
				}
			}
			setHorizontalAlignment(PTextField.LEADING);
		}
	}

	public int getColumn() {
		return column;
	}

	
	/**
	 * Combo box editor built on a PTextField that ignores items set during focus changes or
	 * loading, and pushes the text it shows into the column filter.
	 */
	public class EditorComponent
	extends BasicComboBoxEditor
	implements UIResource
	{
		private final String[] strings = {
			decode("", 117, 115, 53, 62, 106),
			decode("", 117, 115, 53, 62, 106),
			decode("", 117, 115, 53, 62, 106),
			decode("", 117, 115, 53, 62, 106),
			decode("", 117, 115, 53, 62, 106),
			decode("", 117, 115, 53, 62, 106)
		};

		public EditorComponent() {
			editor = new PTextField("", 9) {
				@Override
				public void setText(String s)
				{
					// Unchanged text is not set again
					if (getText().equals(s)) {
						return;
					}
					if (s != null && s.length() > 0) {
						s = "" + s + "";
					}
					super.setText(s);
					
				}
				
				@Override
				protected void processKeyEvent(KeyEvent e) {
					// Once a load task exists, any key other than up or down cancels it and hides
					// the popup on a later event-queue turn; the arrow keys still move through the
					// list.
					if (loadTask != null) {
						if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
							loadTask.cancel(true);
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									((NokiaComboBoxUI) TableComboBox.this.getUI()).getNokiaPopup().hide();
								}
							});
						}
					}
					super.processKeyEvent(e);
				}
				
				@Override
				protected void processFocusEvent(FocusEvent e) {
					// True only while a permanent focus change is handled, so setItem calls made
					// by focus handling leave the typed text alone.
					editingFocus = !e.isTemporary();
					super.processFocusEvent(e);
					editingFocus = false;
				}
			};
			editor.setMargin(new Insets(0, 0, 1, 1));
			editor.putClientProperty(strings[0], true);
			editor.setBorder(UIManager.getBorder(strings[1]));
		}

		@Override
		public Component getEditorComponent() {
			// Each time the editor is fetched, the combo box's alignment property is applied to
			// the field unless it equals Defaults.ALIGNMENT.
			final Integer colHAlign = 
				ClientProperties.get(TableComboBox.this, strings[5]);
			if (!Defaults.ALIGNMENT.equals(colHAlign)) {
				editor.setHorizontalAlignment(colHAlign);
			}
			return super.getEditorComponent();
		}
		
		private boolean editingFocus = false;
		
		@Override
		public void setItem(Object anObject)
		{
			if (editingFocus) {
				return;
			}
			PTextField field = (PTextField) getEditorComponent();
			if (loading) {
				// Items set while suggestions are loading are ignored
				return;
			}
			// Stops a pending timer so that older typed text cannot later overwrite the filter set
			// below.
			if (delayTimer != null) {
				delayTimer.stop();
			}	
			// Setting the item shouldn't trigger handling by our filter
			settingItem = true;
			super.setItem(anObject);
			settingItem = false;
			
			field.putClientProperty(strings[2], Boolean.FALSE);
			// The empty item clears the filter with null; any other item filters by the text the
			// editor now shows, and empty text shows the prompt instead.
			if (getSelectedItem() == emptyItem) {
				filter.setFilterText(null);
				
				if (guard != 0) {
					String v = editor.getText();
					filter.setFilterText(v);
					if ("".equals(v)) {
						field.putClientProperty(strings[4], Boolean.TRUE);
						field.setPrompt(ResourceStrings.get(strings[3]));
					}
				}
			}
			else {
				String v = editor.getText();
				filter.setFilterText(v);
				if ("".equals(v)) {
					field.putClientProperty(strings[4], Boolean.TRUE);
					field.setPrompt(ResourceStrings.get(strings[3]));
				}
			}
			
			// Deferred to the event queue so the repaint runs after the current selection change
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshHeader();
				}
			});
		}
	};

	@Override
	public void changedUpdate(DocumentEvent de) {
		// All three document events go to insertUpdate, so insertions, removals and attribute
		// changes all restart the timer in the same way.
		this.insertUpdate(de);
	}

	/**
	 * Restarts the delay timer when the editor text is edited; ignored while suggestions
	 * are loading or while the editor item is being set.
	 */
	@Override
	public void insertUpdate(DocumentEvent de) {
		if (loading) return;
		
		if (!settingItem) {
			// Clearing this makes the next popup opening load suggestions again for the new text.
			suppressPopup = false;
			delayTimer.restart();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent de) {
		this.insertUpdate(de);
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent event) {
		// Cancelling the load also refilters the table so it matches the current filter.
		if (loadTask != null) {
			loadTask.cancel(true);
			((FilterTableModel) table.getModel()).refilter();
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		// An unfinished load is cancelled on close, except while finished is updating the list
		// with loading set.
		if (loadTask != null && !loading) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		// After a completed load, reopening reuses the list until typing or a table change clears
		// this flag.
		if (suppressPopup) {
			return;
		}
		
		// A fresh loader is created for each opening, and the popup shows the placeholder until
		// finished restores the scroller.
		loadTask = createLoadTask();
		((NokiaComboBoxUI) getUI()).getNokiaPopup().
			setComponent(createEmptyLabel());
		loadTask.start();
	}
	
	private JLabel createEmptyLabel() {
		JLabel label = IconTextLabel.create(
				ResourceStrings.get(STRINGS[4]));
		label.setBorder(emptyBorder);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);
		return label;
	}
	
	private BackgroundTask<List<Object>> createLoadTask() {
		return new SuggestionLoader(this);
	}

	/**
	 * Only this column's header cell is repainted; the model column is converted to its view index
	 * because the columns may be reordered.
	 */
	private void refreshHeader() {
		((FilterTableModel) table.getModel()).refilter();
		final JTableHeader header = table.getTableHeader();
		header.repaint(
			header.getHeaderRect(table.convertColumnIndexToView(column)));
	}
	
	/**
	 * Maps non-text selections onto values held in the table. A value whose class differs from the
	 * column's is ignored, except a Number in a Double column, so an Integer 3 becomes 3.0. The
	 * row is found with findRow, and the source model's value at that row becomes the selection,
	 * or an empty string if no row matches. Strings, null and the empty item pass through
	 * unchanged.
	 */
	private class FilteredComboModel extends DefaultComboBoxModel {
		@Override
		public void setSelectedItem(Object anObject) {
			int flag = guard;
			if (!emptyItem.equals(anObject) && anObject != null
					&& !(anObject instanceof String)
					&& !"".equals(anObject)) {
				// The column class is read at the view index, while findRow and getValueAt use the
				// model column index.
				final int c = table.convertColumnIndexToView(column);
				final Class<?> type = table.getColumnClass(c);
				if (type != null && 
						!type.isInstance(anObject)) {
					if (type == Double.class
							&& anObject instanceof Number) {
						anObject = ((Number) anObject).doubleValue();
						if (flag != 0) {
							return;
						}
					}
					else {
						return;
					}
				}
				final FilterTableModel model = (FilterTableModel) table.getModel();
				final int i = model.findRow(anObject, column);
				if (i < 0) {
					super.setSelectedItem("");
					if (flag == 0) {
						return;
					}
				}
				super.setSelectedItem(model.getSourceModel().getValueAt(
					model.toModelRow(i), column));
			}
			else {
				super.setSelectedItem(anObject);
			}
		}
	}

	/**
	 * Paints the background with a UIManager color, then a single grid-colored line along the
	 * bottom edge before the normal paint, so the box matches the table's grid.
	 */
	private class GridLineUI extends NokiaComboBoxUI {
		private final String backgroundKey = decode("", 125, 117, 121, 1, 115);
		
		@Override
		public void update(Graphics g, JComponent c) {
			g.setColor(UIManager.getColor(backgroundKey));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(table.getGridColor());
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
			paint(g, c);
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Any table data change makes the loaded suggestions stale, so the next opening reloads
		// them.
		suppressPopup = false;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		
		// Move this listener from the old table model to the new one
		if (STRINGS[5].equals(evt.getPropertyName())
				&& evt.getSource() == table) {
			((TableModel) evt.getOldValue()).
				removeTableModelListener(this);
			
			((TableModel) evt.getNewValue()).
				addTableModelListener(this);
			
			// A new model holds new values, so suggestions reload on the next opening.
			suppressPopup = false;
		}
	}

	/**
	 * Special item used to indicate a empty filter. (Artificial null item)
	 */
	private static class EmptyItem {
		/**
		 * Shows as empty text in both the list and the editor.
		 */
		public String toString() {
			return "";
		}
		
		/**
		 * Any text maps back to this same sentinel.
		 */
		public Object fromText(String text) {
			return this;
		}
	}
}
