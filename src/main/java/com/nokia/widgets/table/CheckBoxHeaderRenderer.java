/*
 * Renders a table header cell with a tri-state check box whose state summarizes a Boolean column:
 * all checked, all unchecked, or pending for a mix. Clicking the box writes its selection into
 * every editable cell of the column. The constructor hooks the table so the header repaints when
 * the table's children change, when the model fires events, and when the model is replaced.
 * Rendering records the model column in columnIndex, which is then shared with painting, the click
 * handler and the repaint listener. As a result, one instance follows whichever column it last
 * rendered.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtil;

public class CheckBoxHeaderRenderer extends HeaderCellRenderer implements ActionListener, PropertyChangeListener {

    /**
     * A single check box child, repositioned in paintComponent and restyled in
     * updateCheckBoxForColumn on each render.
     */
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    /**
     * Model index of the column last rendered. Converted back to a view index wherever header
     * geometry is needed.
     */
    private int columnIndex;
    /**
     * Kept as a field so the same instance can be detached from the old model in propertyChange.
     */
    private TableModelListener modelListener = new HeaderRepaintListener();

    /**
     * The left insets leave room for the check box: a smaller one when the box sits left of text,
     * and a larger one when the header has no text. The read-only variants differ slightly.
     */
    private static final Insets textMargin = new Insets(4, 24, 3, 3);
    private static final Insets readOnlyTextMargin = new Insets(3, 19, 1, 4);
    private static final Insets emptyMargin = new Insets(4, 38, 3, 8);
    private static final Insets readOnlyEmptyMargin = new Insets(2, 34, 3, 4);
    private static final String strings[];

    // Decodes the XOR-obfuscated string table.
    static
    {
        String encoded[] = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

    public CheckBoxHeaderRenderer(JTable table) {
        this.table = table;
        this.checkBox.setOpaque(false);
        this.checkBox.setSizeVariant(strings[3]);

        this.checkBox.setBorder(BorderFactory.createEmptyBorder());
        this.add(this.checkBox);
        this.checkBox.addActionListener(this);

        // Repaint the header whenever components are added to or removed from the table.
        this.table.addContainerListener(new ContainerListener() {
            @Override
            public void componentRemoved(ContainerEvent e) {
                table.getTableHeader().repaint();
            }

            @Override
            public void componentAdded(ContainerEvent e) {
                table.getTableHeader().repaint();
            }
        });

        table.getModel().addTableModelListener(this.modelListener);

        // Moves the model listener over when the table's model is replaced.
        table.addPropertyChangeListener(this);
    }

    public TriStateCheckBox getCheckBox() {
        return this.checkBox;
    }

    @Override
    protected boolean isRolloverColumn(int columnIndex, JTableHeader header) {
        // Reads a point stored on the header under a client property and compares it with the
        // check box bounds shifted by the column's x offset. When the point falls on the box, the
        // box shows rollover unless it is pending, the hit is recorded on the header, and the
        // column itself is reported as not rolled over.
        Point p = (Point)header.getClientProperty(strings[1]);
        Rectangle columnBounds = header.getHeaderRect(columnIndex);

        if (p != null) {
            Rectangle cb = this.checkBox.getBounds();
            cb.translate(columnBounds.x, 0);
            boolean insideCheckBox = cb.contains(p);

            this.checkBox.getModel().setRollover(insideCheckBox && !this.checkBox.isPending());
            header.putClientProperty(strings[2], insideCheckBox);

            if (insideCheckBox) {
                return false;
            }
        }

        return super.isRolloverColumn(columnIndex, header);
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
        // Must be stored before updateCheckBoxForColumn and before painting, since both depend on
        // it.
        this.columnIndex = aTable.convertColumnIndexToModel(column);
        this.updateCheckBoxForColumn(aTable, aTable.convertColumnIndexToModel(column));
        // Headers with text use the text margins; empty headers use the empty margins. Each choice
        // has a read-only variant.
        if ((this.getText() != null) && (this.getText().length() > 0)) {
            this.setMargin((ComponentUtil.isReadOnly(aTable) == true) ? readOnlyTextMargin : textMargin);
            if (ICounter.mode == 0) {
                return this;
            }
        }
        this.setMargin((ComponentUtil.isReadOnly(aTable) == true) ? readOnlyEmptyMargin : emptyMargin);

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        return GraphicsUtil.computePreferredSize(this, this.getIconTextGap(), false);
    }

    /**
     * Reads this.table's model rather than aTable. Null cells are skipped. Non-editable cells go
     * into the read-only checked and unchecked counts, and editable cells into checkedCount and
     * uncheckedCount. Example: five editable rows holding four trues and one null give
     * checkedCount 4 but editableCount 5, so the box ends up pending.
     */
    protected void updateCheckBoxForColumn(JTable aTable, int columnIndex) {
    	int mode = ICounter.mode;
        TableModel model = this.table.getModel();

        if (model.getColumnClass(columnIndex) != Boolean.class) {
            return;
        }

        int checkedCount = 0;
        int uncheckedCount = 0;
        int checkedReadOnlyCount = 0;
        int uncheckedReadOnlyCount = 0;
        int count = model.getRowCount();

        Object value = null;
        for (int i=0; i<count; ++i) {
            value = model.getValueAt(i, columnIndex);

            if ((value != null) || (mode != 0)) {
                if (model.isCellEditable(i, columnIndex) == false) {
                    if (this.isCellChecked(i, columnIndex, value)) {
                        ++checkedReadOnlyCount;
                        if (mode == 0) {
                            continue;
                        }
                    }
                    ++uncheckedReadOnlyCount;
                    if (mode == 0) {
                        continue;
                    }
                }
                if (this.isCellChecked(i, columnIndex, value)) {
                    ++checkedCount;
                    if (mode != 0) {
                        ++uncheckedCount;
                    }
                } else {
                    ++uncheckedCount;
                }
            }
            if (mode != 0) {
                break;
            }
        }

        // Counts every editable row, null-valued ones included, which is why nulls can keep the
        // box out of the all-checked and all-unchecked states.
        int editableCount = this.countEditableRows(columnIndex);

        if (this.table.isEnabled() == false) {
            this.checkBox.setEnabled(false);
        }
        if (this.table.isEnabled() || mode != 0) {
            if (ComponentUtil.isReadOnly(this.table)) {
                this.checkBox.setReadOnly(true);
                if (mode != 0) {
                    this.checkBox.setEnabled(true);
                    this.checkBox.setReadOnly(false);
                }
            } else {
                this.checkBox.setEnabled(true);
                this.checkBox.setReadOnly(false);
            }
        }

        // Whatever the branches above set, the enabled state ends up equal to the table's; only
        // the read-only flag from them persists.
        this.checkBox.setEnabled(this.table.isEnabled());
        // With no editable rows the box is disabled and never pending. It is cleared when every
        // table row is unchecked read-only and set when every row is checked read-only; otherwise
        // its selection stays as it was. These counts are compared with the table's row count, not
        // the model's.
        if (editableCount == 0) {
            this.checkBox.setPending(false);
            this.checkBox.setEnabled(false);
            if (this.table.getRowCount() == uncheckedReadOnlyCount) {
                this.checkBox.setSelected(false);
                if (mode == 0) {
                    return;
                }
            }
            if (this.table.getRowCount() != checkedReadOnlyCount) {
                return;
            }
            this.checkBox.setSelected(true);
            if (mode == 0) {
                return;
            }
        }
        // All editable rows checked gives a selected box, all unchecked gives a cleared box, and
        // anything in between gives pending. Example: three trues and two falses among five
        // editable rows match neither count, so the box is pending.
        if (checkedCount == editableCount) {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(true);
            if (mode == 0) {
                return;
            }
        }
        if (uncheckedCount == editableCount) {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(false);
            if (mode == 0) {
                return;
            }
        }
        this.checkBox.setPending(true);
    }

    /**
     * Iterates over model rows, so the result is unaffected by any row filtering in the view.
     */
    private int countEditableRows(int columnIndex) {
    	int mode = ICounter.mode;
        int count = 0;

        for (int i=0; i<this.table.getModel().getRowCount(); ++i) {
            if (this.table.getModel().isCellEditable(i, columnIndex)) {
                ++count;
            }
            if (mode != 0) {
                break;
            }
        }
        return count;
    }

    /**
     * Only Boolean.TRUE counts as checked. Being protected, it can be overridden for columns that
     * encode the check differently.
     */
    protected boolean isCellChecked(int row, int column, Object value) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Centers a 14 by 17 box in the renderer, moves it by the column's header rectangle and
        // subtracts the header's top inset. With text present, x is pinned to 4 so the box sits in
        // the 24-pixel left text margin. The bounds set here are the ones isRolloverColumn
        // hit-tests, so they reflect the last paint.
        Rectangle bounds = GraphicsUtil.centerRectangle(this.getBounds(), 14, 17, null);

        Rectangle colRect = this.table.getTableHeader().getHeaderRect(this.table.convertColumnIndexToView(this.columnIndex));
        Insets insets = this.table.getTableHeader().getInsets();

        bounds.translate(colRect.x, colRect.y - insets.top);

        if (this.getText() != null && this.getText().length() > 0) {
            bounds.x = 4;
        }
        bounds.y += 2;

        this.checkBox.setBounds(bounds);
    }

    /**
     * The click is ignored when the table is disabled or read-only, the column is disabled, or the
     * column is not Boolean. With a FilterTableModel, writes go to its source model using the same
     * column index. Example: rows editable-false, editable-true and read-only-false all become or
     * stay true on selecting, except the read-only row, which is untouched.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int mode = ICounter.mode;
        if (this.table.isEnabled() == false || ComponentUtil.isReadOnly(this.table)) {
            return;
        }

        TableModel model = (this.table.getModel() instanceof FilterTableModel == true) ? ((FilterTableModel) this.table.getModel()).getSourceModel() : this.table.getModel();

        if (ComponentUtil.isColumnEnabled(this.table.getTableHeader(), this.table.convertColumnIndexToView(this.columnIndex)) == false) {
            return;
        }

        // there can be arbitrary value in the column - not only boolean
        if (model.getColumnClass(this.columnIndex) != Boolean.class) {
            return;
        }

        // Ends any active edit first so the editor cannot commit its own value over the values
        // written below.
        if (this.table.getCellEditor() != null) {
            this.table.getCellEditor().stopCellEditing();
        }

        boolean value = this.checkBox.isSelected();

        for (int row=0; row<model.getRowCount(); ++row) {
            if (model.isCellEditable(row, this.columnIndex)) {
                model.setValueAt(value, row, this.columnIndex);
            }

            if (mode != 0) {
                break;
            }
        }

        this.table.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // For the property named by strings[0], both the old and new values are cast to
        // TableModel. The listener is removed from the old model and added to the new one, and
        // null values are skipped.
        if (strings[0].equals(evt.getPropertyName())) {

            TableModel model = (TableModel) evt.getOldValue();

            if (model != null) {
                model.removeTableModelListener(this.modelListener);
            }

            model = (TableModel) evt.getNewValue();

            if (model != null) {
                model.addTableModelListener(this.modelListener);
            }
        }
    }

    /**
     * Repaints only this column's header rectangle on any model change, so the check box state is
     * recomputed on the next render.
     */
    private class HeaderRepaintListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            JTableHeader header = CheckBoxHeaderRenderer.this.table.getTableHeader();
            header.repaint(header.getHeaderRect(table.convertColumnIndexToView(CheckBoxHeaderRenderer.this.columnIndex)));
        }
    }
}
