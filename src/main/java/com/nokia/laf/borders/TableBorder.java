/*
 * Paints border pieces for a JTable and its JTableHeader. A table gets a rounded strip filled in a
 * row color below its rows. Its outline is drawn in one color above a 6-pixel bottom band and
 * another color inside it, with short vertical grid ticks in that band. Enabled tables and headers
 * then get a shadow from GraphicsUtil, stretched 1000 px upward for a table with a displayed
 * header and downward for a header. Insets and shadow insets depend on whether the component is,
 * or belongs to, an EnhancedTable. Six lookup keys come from the static initializer.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * A border for JTable and its JTableHeader.
 */
public class TableBorder extends InsetBorder {

    public TableBorder() {
        super(2, 2, 6, 2);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets per call, so callers can change the result freely.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Starts from InsetBorder's values; the branches below then override parts of them.
        super.getBorderInsets(c, insets); // fill with default insets

        boolean isNokiaComponent = isNokiaTable(c);

        // The table and header branches below override left and right again, so these 1-pixel
        // sides remain only for components that are neither.
        if (!isNokiaComponent) {
            insets.left = 1;
            insets.right = 1;
        }

        if (c instanceof JTable) {
            // No top inset, so the table meets its header, and a 6-pixel band at the bottom for
            // the strip and ticks.
            insets.top = 0;
            insets.bottom = 6;
            insets.left = 3;
            insets.right = 2;
        }

        if (c instanceof JTableHeader) {
            // No bottom inset, so the header meets the table; top keeps the inherited value.
            insets.bottom = 0;
            insets.right = 3;
            insets.left = 2;
        }

        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Object oldAntialias = GraphicsUtil.enableAntialiasing(g);
        Color oldColor = g.getColor();

        boolean isNokiaComponent = isNokiaTable(c);

        if (c instanceof JTable) {
            JTable table = (JTable) c;
            Insets insets = table.getInsets();
            int leftInset = insets.left;
            int bottomInset = insets.bottom;
            // Tables that are not EnhancedTable get a strip and outline 2 px wider.
            int addition = isNokiaComponent ? 0 : 2;
            int yCorrection = 0;

            // With no rows the strip starts one pixel higher and is one pixel taller.
            if (table.getRowCount() == 0) {
                yCorrection += 1;
            }
            // For width 300, height 200, insets left 3, right 2, bottom 6 and an EnhancedTable
            // with rows, the strip starts at (x+2, 194) and is 296 wide and 4 high.
            Shape clip = GraphicsUtil.createRoundShape(table, x + leftInset - 1, height - bottomInset - yCorrection, width - leftInset - insets.right + 1 + addition,
                    4 + yCorrection, cornerRadius, 1, true);

            g.setColor(getRowColor(table));
            // Skipped only when the table is both disabled and empty.
            if (table.isEnabled() || table.getRowCount() > 0) {
                ((Graphics2D) g).fill(clip);
            }

            Shape oldClip = g.getClip();

            // The height argument is y + height - 6, so with y at 0 everything above the 6-pixel
            // bottom band is painted.
            g.clipRect(x, y, width, y + height - 6); // top

            g.setColor(GraphicsUtil.getBorderColor(table));
            // One outline is drawn twice under two clips. Its height reaches 4 px below height -
            // bottomInset, so its bottom edge falls inside the band; for height 200 and bottom
            // inset 6 it ends at 198.
            clip = GraphicsUtil.createRoundShape(table, x + leftInset - 1, y, width - leftInset - insets.right + 1 + addition, y + height - bottomInset + 4, cornerRadius, 1, true);
            ((Graphics2D) g).draw(clip);
            g.setClip(oldClip);

            g.clipRect(x, y + height - 6, width, 6); // bottom
            // The band part of the outline uses keys[5] when GraphicsUtil reports the table
            // active, keys[4] otherwise.
            g.setColor(UIManager.getColor(GraphicsUtil.isActive(table) ? keys[5] : keys[4]));
            ((Graphics2D) g).draw(clip);

            g.setClip(oldClip);

            // Called after the clip is restored, so the ticks can reach into the bottom band.
            paintVerticalGridLines(g, table, height, bottomInset);

            if (!c.isEnabled()) {
                return; // We are done for disabled tables
            }
            if (GraphicsUtil.isDisplayed((Component) table.getTableHeader())) {
                // With the header displayed, the shadow area starts 1000 px above the table, well
                // past its top edge; the header branch below stretches downward the same way.
                y -= 1000;
                height += 1000;
            }
        }

        if (c instanceof JTableHeader) {
            JTableHeader header = (JTableHeader) c;

            // A header of a disabled table paints no shadow; a header with no table still does.
            if (header.getTable() != null && !header.getTable().isEnabled()) {
                return;
            }
            height += 1000;
        }

        if (c instanceof JTableHeader && !isNokiaComponent) {
            // A header of a table that is not EnhancedTable is shifted one pixel left and widened
            // by 3.
            x--;
            width += 3;
        }

        // The shadow's insets come from getCellInsets, not getBorderInsets.
        GraphicsUtil.paintShadow(c, g, x, y, width, height, getCellInsets(c), cornerRadius);

        GraphicsUtil.restoreAntialiasing(g, oldAntialias);
        g.setColor(oldColor);
    }

    /**
     * True for an EnhancedTable, or a header whose table is one; false for any other component,
     * including a header with no table.
     */
    private static boolean isNokiaTable(Component c) {
        if (c instanceof JTable) {
            return (c instanceof EnhancedTable);
        }

        if (c instanceof JTableHeader && ((JTableHeader) c).getTable() instanceof EnhancedTable) {
            return true;
        }

        return false;
    }

    /**
     * EnhancedTable parts and all headers use 2 on every side; other tables use 1, 1, 2, 1.
     */
    protected Insets getCellInsets(Component c) {
        if (isNokiaTable(c)) {
            return new Insets(2, 2, 2, 2);
        } else if (c instanceof JTableHeader) {
            return new Insets(2, 2, 2, 2);
        } else {
            return new Insets(1, 1, 2, 1);
        }
    }

    /**
     * Color of the strip under the rows: the disabled background when disabled, else the keys[0]
     * color only for an odd row count with the client property under keys[1] not false (default
     * true), else white; 3 rows gives the keys[0] color, 0 or 4 rows white.
     */
    protected Color getRowColor(JTable table) {
        if (!table.isEnabled()) {
            return Palette.getDisabledBackground();
        }

        boolean isHighlightEnabled = ClientProperties.getBoolean(table, keys[1], true);

        return table.getRowCount() != 0 && table.getRowCount() % 2 != 0 && isHighlightEnabled ? UIManager.getColor(keys[0]) : NokiaLookAndFeel.getWhite();
    }

    private void paintVerticalGridLines(Graphics g, JTable table, int height, int bottomInset) {

        // No ticks for an empty table or when vertical lines are turned off.
        if (table.getRowCount() <= 0 || !table.getShowVerticalLines()) {
            return;
        }

        // The column being dragged, as a view index, or -1 when none, gets no tick.
        int draggedIndex = getDraggedColumnIndex(table);

        // A grid color set by the application is kept; a UIResource default is replaced by keys[3]
        // when enabled or keys[2] when disabled.
        g.setColor(table.getGridColor() instanceof UIResource ? UIManager.getColor(table.isEnabled() ? keys[3] : keys[2]) : table.getGridColor());

        // Only need to worry about columns before the last one
        for (int i = 0; i < table.getColumnCount() - 1; i++) {
            if (draggedIndex != i) {
                // Column bounds come from row 0; the tick sits at the column's right edge from
                // height - bottomInset - 1 to + 2, e.g. 193 to 196 for height 200 and bottom inset
                // 6.
                Rectangle bounds = table.getCellRect(0, i, false);

                // Zero-width columns get no tick.
                if (bounds.width > 0) {
                    g.drawLine(bounds.x + bounds.width, height - bottomInset -1, bounds.x + bounds.width, height - bottomInset +2);
                }
            }
            if (InsetBorder.breakFlag) {
                break;
            }
        }
    }

    protected int getDraggedColumnIndex(JTable table) {
        // With no header, or no column being dragged, the result is -1.
        JTableHeader jth = table.getTableHeader();
        TableColumn draggedColumn = jth != null ? jth.getDraggedColumn() : null;

        // The model index is converted to a view index so it can be compared with the loop's view
        // column i.
        return draggedColumn == null ? -1 : table.convertColumnIndexToView(draggedColumn.getModelIndex());
    }

    //
    // Lookup keys
    //

    private static final String[] keys;

    // Decodes the XOR-encoded lookup keys
    static {
        // Six slots are filled in order 0 to 5: state -1 takes the default branch for slot 0,
        // states 0 to 4 fill slots 1 to 5, and keys is assigned after the last.
        String[] strings = new String[6];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The XOR value comes from the char's position modulo 5 and cycles through
                        // five fixed values.
                        switch (pos % 5) {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 94;
                                break;
                            case 3:
                                key = 58;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decoding;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decoding;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decoding;
                        case 4:
                            target[index] = decoded;
                            keys = strings;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Read once when the class is initialized and used for every table afterwards.
     */
    private static final int cornerRadius = Palette.getCornerRadius();

}
