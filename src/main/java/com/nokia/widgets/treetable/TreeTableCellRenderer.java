/*
 * A JTree used as the table cell renderer for a tree column: each render call records the row,
 * focus and column, sets the background from selection or row striping, and returns the tree
 * itself. paint then shifts the graphics so that the recorded row's node lands in the cell and
 * draws a focus border if the cell has focus. setBounds gives the tree the table's full height
 * starting at y 0, so any row can be reached by that shift. Row numbers go through the table's
 * FilterTableModel when there is one, both when rendering and when checking selection.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.tree.SearchableTree;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableCellRenderer extends SearchableTree
        implements TableCellRenderer {

    /**
     * The host table, read by setBounds, paint and isRowSelected; it is null while the superclass
     * constructor runs, before the assignment in this constructor.
     */
    private JTable table;
    /**
     * Copied through getRGB into new Color objects; Color(int) ignores the alpha bits, so these
     * colours are opaque.
     */
    private Color selectedColor = new Color(Palette.getSelectionBackground().getRGB());
    /**
     * Read from UIManager once per renderer, at construction.
     */
    private Color oddRowColor
            = new Color(UIManager.getColor(STRINGS[7]).getRGB());
    private Color evenRowColor
            = new Color(UIManager.getColor(STRINGS[6]).getRGB());
    /**
     * The row recorded by the last render call, after toModelRow conversion; paint uses it to pick
     * which node to show.
     */
    private int rowIndex;
    private boolean hasFocus;
    private int column;

    public TreeTableCellRenderer(TreeModel model, JTable table) {
        super(model);
        this.table = table;

        // Set once here; the render method does not change it.
        putClientProperty(STRINGS[5], true);
    }

    @Override
    protected void setExpandedState(TreePath path, boolean state) {
        // Change the table property only while the node is expanded or
        // collapsed, then restore its previous value.
        Object savedValue = table.getClientProperty(STRINGS[0]);
        // This value is in place only while the superclass expands or collapses the path.
        table.putClientProperty(STRINGS[2], Boolean.FALSE);
        super.setExpandedState(path, state);
        table.putClientProperty(STRINGS[1], savedValue);
    }

    /**
     * If Ctrl-click or Shift-click occurs in the tree, it is assumed to have
     * occurred in the associated table.  Ignore the event.
     */
    @Override
    protected void processMouseEvent(MouseEvent me) {
        // Returning before super.processMouseEvent keeps the event from every mouse listener on
        // this tree.
        if (me.isControlDown() || me.isShiftDown()) {
            return;
        }
        super.processMouseEvent(me);
    }


    /**
     * Paint the cell.
     * Note that the cell value may be null.
     */
    @Override
    public Component getTableCellRendererComponent(JTable theTable,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // When flags is zero, a selected or striped cell returns early with its colour; when
        // nonzero, control falls through to the last branch, which clears the background.
        int flags = SearchFlags.value;
        this.rowIndex = row;
        if (theTable.getModel() instanceof FilterTableModel)
            this.rowIndex = ((FilterTableModel) theTable.getModel()).toModelRow(row);
        this.hasFocus = hasFocus;
        this.column = column;

        // always reset the client property in case we are being recycled
        // and the previous code set the property
        putClientProperty(STRINGS[4], null);

        // Set the colors for a selected item.
        if (isSelected) {
            setBackground(selectedColor);
            setForeground(theTable.getSelectionForeground());
            // Stores the view row, not the converted rowIndex, in a one-element array.
            putClientProperty(STRINGS[3], new int[]{row});

            if (flags == 0) {
                return this;
            }
        }

        // Set the background color for even/odd rows.
        if (ComponentUtil.useRowStripes(theTable, row)) {
            // View rows alternate: row 4 gets evenRowColor and row 5 gets oddRowColor.
            setBackground((row % 2 == 0) ? evenRowColor : oddRowColor);
            if (flags == 0) {
                return this;
            }
        }

        // Set the background color of the row to the default.
        setBackground(null);
        // With a null background, AWT's getBackground falls back to the parent's background.
        return this;
    }

    /**
     * Set the bounds of the renderer.
     * Ensure that the Y axis starts at 0.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The y and height passed in are ignored; the tree always spans the table's height from 0,
        // so the translation in paint can reach any row.
        super.setBounds(x, 0, width, table.getHeight());
    }


    /**
     * Override to convert the row through the table's filter model
     * before checking the selection.
     */
    @Override
    public boolean isRowSelected(int row) {
        int modelRow = row;
        // table is null during the superclass constructor, so this check guards calls made before
        // the assignment.
        if (table != null) {
            TableModel tableModel = table.getModel();
            if (tableModel instanceof FilterTableModel)
                modelRow = ((FilterTableModel) tableModel).toViewRow(modelRow);
        }
        return super.isRowSelected(modelRow);
    }

    /**
     * Override to paint the tree and the focus border.  The y coordinate
     * of the graphics is translated so that the tree node of the rendered
     * row is painted.
     */
    @Override
    public void paint(Graphics g) {
        // translate by the proper y coordinate
        g.translate(0, -rowIndex * getRowHeight() - 1);
        // With rowIndex 3 and row height 20 the shift is -61, so the node at tree y 60 is drawn at
        // -1 in the cell.
        super.paint(g);

        // paint the focus border if the cell has the focus
        if (hasFocus) {
            int selectedRow = table.getSelectedRow();
            // No selected row in the table means no focus border.
            if (selectedRow < 0) {
                return;
            }

            // The border width comes from the table's cell in the selected row and this column,
            // not from the tree's node bounds.
            int width = table.getCellRect(selectedRow, column, false).width;
            Rectangle rec = getRowBounds(rowIndex);
            // One pixel is taken off the width and height so the border's right and bottom edges
            // fall inside the cell.
            rec = new Rectangle(0, rec.y, width - 1, rec.height - 1);
            GraphicsUtil.drawFocusBorder((Graphics2D) g, rec);
        }
    }


    /**
     * Filled once by the static block below with eight entries, used as UIManager keys and client
     * property names.
     */
    private static final String[] STRINGS;

    static {
        // The labelled loop fills index 0 when step is -1, then index k + 1 for step k, and stops
        // after step 6 fills index 7.
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        next:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 107;
                                break;
                            case 1:
                                key = 26;
                                break;
                            case 2:
                                key = 19;
                                break;
                            case 3:
                                key = 66;
                                break;
                            default:
                                key = 47;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue next;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue next;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue next;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue next;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue next;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue next;
                        case 6:
                            target[index] = value;
                            // The static field is assigned only after all eight entries are
                            // filled.
                            STRINGS = decoded;
                            break next;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue next;
                    }
                }
                state = 0;
            }
        }
    }
}
