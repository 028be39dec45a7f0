/*
 * Renders each JTable column header as a toggle button, reconfigured on every call to
 * getTableCellRendererComponent with text or icon, margins, font, colors, rollover state,
 * alignment by column class and, for a FilterTableModel, sort arrows, mnemonics and the enabled
 * state. The configuration call stores per-column state in the fields header, badgeCount and
 * filtered, which the inner HeaderButtonUI and BadgeIcon read while painting, so each paint
 * reflects the most recent configuration. HeaderButtonUI fills a rectangular or rounded background
 * shape plus a lower shade, then sets a tooltip when the text was clipped. BadgeIcon lays out an
 * editable-cell count badge, a sort arrow and a filter marker side by side. All client-property
 * and UIManager keys come from string tables decoded once at class load.
 */
package com.nokia.widgets.table;

import com.nokia.laf.ButtonUIBase;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DisplayScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The Table header renderer.
 */
public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * Key table for the client properties and UIManager entries used below, decoded with a
     * five-entry key before any instance exists.
     */
    private static final String[] strings = decodeStrings(new String[] {"", "", "", "", "", "", "", "", ""},
                                                          new int[] {56, 28, 30, 44, 58});

    /**
     * Header from the latest configuration call; stays null until a table with a header is
     * rendered, and the UI reads it for disabled colors and tooltips.
     */
    protected JTableHeader header;

    /**
     * Both arrows are shared by every renderer, and their color is taken once at class load; they
     * differ only in the last ArrowIcon argument.
     */
    protected static final Icon ascendingIcon = new ArrowIcon(4, 4,
                                                    NokiaLookAndFeel.getControlTextColor(), 1);
    protected static final Icon descendingIcon = new ArrowIcon(4, 4,
                                                    NokiaLookAndFeel.getControlTextColor(), 5);

    /**
     * Set only by setGroupHeaderRenderer and never cleared, so a renderer stays a group renderer
     * for life.
     */
    private boolean groupHeader = false;
    /**
     * -1 until the first configuration with a header, then 0 or the counted cells; BadgeIcon draws
     * the badge only when it is above 0.
     */
    private int badgeCount = -1;
    /**
     * Written both during configuration and again in HeaderButtonUI.update, so the paint-time
     * value wins.
     */
    private boolean filtered = false;

    /**
     * Strings are stored XOR-encoded and decoded once at class load.
     */
    private static String[] decodeStrings(final String[] encoded, final int[] key) {
        // Each character is XORed with key[pos % 5], so only the first five key entries are used,
        // cycling every five characters; interning lets equal keys share one String instance.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Default constructor.
     */
    public HeaderCellRenderer() {
        super();
        // The custom UI is installed before any properties are set, so client properties and
        // margins apply to it.
        setUI(new HeaderButtonUI());
        // Marks this button with the strings[0] client property, set once for the renderer's
        // lifetime.
        putClientProperty(strings[0], Boolean.TRUE);
        // Non-opaque means HeaderButtonUI.update skips ComponentPainter.paintBackground and paints
        // only its shapes.
        setOpaque(false);
        setIconTextGap(5);

    }

    /**
     * Constructor providing alignment of label
     *
     * @param alignment the horizontal alignment of the label
     */
    public HeaderCellRenderer(final int alignment) {
        // Delegates first so the UI and defaults exist before the alignment is applied.
        this();
        setHorizontalAlignment(alignment);
    }

    /**
     * Defines this renderer to be a renderer for a grouped column title.
     */
    public void setGroupHeaderRenderer() {
        this.groupHeader = true;
    }

    @Override
    public void updateUI() {
        // Always installs a fresh HeaderButtonUI instead of the look-and-feel default, so a theme
        // change keeps the custom painting.
        setUI(new HeaderButtonUI());
    }

    /**
     * Insets are top, left, bottom, right; the compact pair is chosen when ComponentUtil reports
     * the table as compact.
     */
    protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);
    /**
     * True only after an explicit alignment; automatic choices below reset it to false so they are
     * recomputed on the next call.
     */
    protected boolean alignmentSet = false;

    @Override
    public void setHorizontalAlignment(final int alignment) {
        super.setHorizontalAlignment(alignment);
        // Every alignment change, including internal ones, raises the flag; internal callers lower
        // it again right after.
        alignmentSet = true;

    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        if (value instanceof Icon) {
            setIcon((Icon)value);
            if (!alignmentSet) {
                // Centers icon-only headers, then clears the flag so this automatic choice does
                // not count as explicit; the column-class step below can still replace it.
                setHorizontalAlignment(JToggleButton.CENTER);
                alignmentSet = false;
            }
        } else if (value != null) {
            setText(value.toString());
        }

        setMargin(ComponentUtil.isCompact((Component) table) ? compactMargin : defaultMargin);

        // The border is reset on every call because a group header may replace it with an empty
        // one.
        setBorder(UIManager.getBorder(strings[5]));

        if (table != null && table.getTableHeader() != null) {

            // The filter marker follows the header's strings[4] property; the UI later overwrites
            // it from this button's own strings[9] property at paint time.
            filtered = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(strings[4]));
            // Reset to 0 on every call so one column's count never carries over to the next;
            // counting runs only when the table's strings[7] flag is on and there are rows.
            badgeCount = 0;
            if (ClientProperties.getBoolean(table, strings[7], false) && table.getRowCount() > 0) {
                badgeCount = countEditableCells(table, column);
            }

            final JTableHeader jth = table.getTableHeader();
            // mark rollover unless the table turned it off
            Object prop = table.getClientProperty(strings[6]);
            boolean isRollover = isRolloverColumn(column, jth);
            // The rollover marker is written when the table property is absent or TRUE; any other
            // value leaves the previous marker untouched.
            if (prop == null || Boolean.TRUE.equals(prop)) {
                putClientProperty(strings[2], isRollover);
            }
            setHorizontalTextPosition(JToggleButton.LEADING);
            setRolloverEnabled(true);

            header = jth;
            Color foreground = jth.getForeground();
            getModel().setRollover(isRollover);

            // A disabled table switches the text to the UIManager strings[1] color instead of the
            // header foreground.
            setForeground(table.isEnabled() ? foreground : UIManager
                          .getColor(strings[1]));
            setBackground(jth.getBackground());

            if (groupHeader) {
                // A Font in the table's strings[3] property gives group headers a flat style with
                // that font, no border, the strings[8] color and a white background; otherwise
                // they use the bold header font.
                Object obj = table.getClientProperty(strings[3]);
                if (null != obj && obj instanceof Font) {
                    setFont((Font)obj);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor(strings[8]));
                    setBackground(Color.WHITE);
                } else {
                    setFont(jth.getFont().deriveFont(Font.BOLD));
                }

            } else {
                setFont(jth.getFont());
            }

            // With no explicit alignment, the column class decides: Number subclasses go right,
            // Boolean centered, anything else leading; for example an Integer column is
            // right-aligned. The flag is lowered again so the next column is judged afresh.
            if (!alignmentSet && table != null && column >= 0 && column < table.getColumnCount()) {
                Class<?> c = table.getColumnClass(column);
                if (c != null) {
                    if (Number.class.isAssignableFrom(c)) {
                        setHorizontalAlignment(JToggleButton.RIGHT);
                    } else if (Boolean.class.isAssignableFrom(c)) {
                        setHorizontalAlignment(JToggleButton.CENTER);
                    } else {
                        setHorizontalAlignment(JToggleButton.LEADING);
                    }
                    alignmentSet = false;
                }
            }

            if (groupHeader) {
                // Group headers are always leading, overriding both explicit and automatic
                // alignment.
                setHorizontalAlignment(JToggleButton.LEADING);
            }

            // Group headers are always rendered disabled; other cells need both header and table
            // enabled.
            setEnabled(jth.isEnabled() && table.isEnabled() && !groupHeader);

            // ///// Markers & Icons /////////////
            final TableColumnModel model = jth.getColumnModel();
            // An out-of-range view column returns here, skipping the icons and the icon-gap reset
            // below.
            if (column >= model.getColumnCount() || column < 0) {
                return this;
            }
            // FilterTableModel methods take model indexes, which differ from view indexes once
            // columns are reordered.
            final int modelColumn = model.getColumn(column).getModelIndex();

            // A default icon is replaced by a fresh BadgeIcon for the normal, rollover and
            // disabled states, so the count badge and filter marker can paint even without a sort
            // arrow.
            if (GraphicsUtil.isDefaultIcon(getIcon()) && !groupHeader) {
                final BadgeIcon badge = new BadgeIcon();
                setIcon(badge);
                setRolloverIcon(badge);
                setDisabledIcon(badge);
            }

            boolean isFilterableModel = table.getModel() != null
                                        && table.getModel() instanceof FilterTableModel;
            if (isFilterableModel && !groupHeader) {
                final FilterTableModel tm = ((FilterTableModel)table.getModel());

                // Replaces the enabled state computed above with the model's per-column
                // selectability.
                setEnabled(tm.isSelectable(modelColumn));

                applySortIcon(tm, modelColumn);
                setMnemonic(tm.getMnemonic(modelColumn));
                final int displayedMnemonicIndex = tm.getDisplayedMnemonicIndex(modelColumn);
                // Only indexes above 0 are applied; 0 or less leaves the previously displayed
                // mnemonic index in place.
                if (displayedMnemonicIndex > 0) {
                    setDisplayedMnemonicIndex(displayedMnemonicIndex);
                }
            } else {
                setBackground(jth.getBackground());
            }

            // Reset to default in case we set it before.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        }

        return this;
    }

    /**
     * Counts rows whose cell is editable and either unconditionally so, or conditional with the
     * condition available and satisfied; a disabled table or a model that is not an
     * EditableTableModel yields 0. Example: three rows, one plainly editable, one conditional and
     * satisfied, one conditional with no condition available, gives 2.
     */
    private int countEditableCells(final JTable table, final int column) {
        if (!table.isEnabled()) {
            return 0;
        }
        // calculate number of editable cells
        final TableModel tableModel = table.getModel();
        if (!(tableModel instanceof EditableTableModel)) {
            return 0;
        }
        final EditableTableModel editableTableModel = (EditableTableModel)tableModel;
        int count = 0;
        // Only the column is converted to a model index; the loop passes each row index to the
        // model as it is.
        final int columnInModel = table.convertColumnIndexToModel(column);
        for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
            if (editableTableModel.isCellEditable(rowIndex, columnInModel)
                    && (!editableTableModel.isConditionallyEditable(rowIndex, columnInModel) || (editableTableModel
                                                            .isConditionAvailable(rowIndex, columnInModel) && editableTableModel.isConditionSatisfied(rowIndex, columnInModel)))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Hook method that allows for subclasses to implement logic for column lead
     * when rollover in the header happens on that column.
     *
     * @param column the view index of the column
     * @param header the table header
     * @return whether the column is the rollover for the header.
     */
    protected boolean isRolloverColumn(final int column, final JTableHeader header) {
        // Subclasses can override this to pick the rollover column; the default asks ComponentUtil
        // using the header's state.
        return ComponentUtil.isRolloverColumn(header, column);
    }

    private void applySortIcon(final FilterTableModel tm,
                               final int modelColumn) {

        Icon icon = getIcon();
        // An icon set by application code, meaning one that is not a UIResource, is left alone;
        // only empty or BadgeIcon-style icons are replaced.
        if (icon != null && !(icon instanceof UIResource)) {
            return;
        }

        // A sort order of exactly 1 counts as ascending, and any other value as descending.
        final boolean isAsc = tm.getSortOrder(modelColumn) == 1;
        final BadgeIcon badge = new BadgeIcon();

        // Primary, secondary and tertiary sort columns all receive the same arrow for their
        // direction, and every other column gets no prefix.
        if (tm.getPrimarySortColumn() == modelColumn) {
            badge.setPrefixIcon(isAsc ? ascendingIcon : descendingIcon);
        } else if (tm.getSecondarySortColumn() == modelColumn) {
            badge.setPrefixIcon(isAsc ? ascendingIcon : descendingIcon);
        } else if (tm.getTertiarySortColumn() == modelColumn) {
            badge.setPrefixIcon(isAsc ? ascendingIcon : descendingIcon);
        } else {
            badge.setPrefixIcon(null);
        }

        setIcon(badge);
        setRolloverIcon(badge);
    }

    /**
     * Non-static, so painting reads the enclosing renderer's header, filtered and background.
     */
    class HeaderButtonUI extends ButtonUIBase {

        /**
         * Separate key table for properties and UIManager colors read while painting.
         */
        private static final String[] strings = decodeStrings(
                new String[] {"", "", "", "", "", "", "", "", "", "", "", ""},
                new int[] {97, 53, 69, 113, 89});

        @Override
        protected Color getDisabledTextColor() {
            // While the table is enabled, a disabled header cell, such as a group header or an
            // unselectable column, keeps the normal header foreground, so only a disabled table
            // dims the text.
            if (header == null || header.getTable() == null || !header.getTable().isEnabled()) {
                return super.getDisabledTextColor();
            }
            return header.getForeground();
        }


        /**
         * Left empty so that no key bindings are installed for this button.
         */
        @Override
        protected void installKeyboardActions(final AbstractButton b) {
            // install no keyboard listeners
        }

        @Override
        public void update(final Graphics g, final JComponent c) {
            filtered = ClientProperties.getBoolean(c, strings[9], false);
            // Without a filled content area, only the label and icon are painted.
            if (!((AbstractButton)c).isContentAreaFilled()) {
                paint(g, c);
                return;
            }
            JTableHeader currentHeader = header;
            if (null == currentHeader) {
                // Falls back to the grandparent, which is the header when the button is painted
                // through the header's cell renderer pane.
                Container container = HeaderCellRenderer.this.getParent().getParent();
                if (container instanceof JTableHeader) {
                    currentHeader = (JTableHeader)container;
                }
            }
            // The cell counts as disabled when either the header or its table is disabled.
            boolean disabled = (null != currentHeader && !currentHeader.isEnabled())
                               || (null != currentHeader && null != currentHeader.getTable() && !currentHeader.getTable().isEnabled());
            if (c.isOpaque()) {
                ComponentPainter.paintBackground(currentHeader, g);
            }
            // The antialiasing state is restored before paint(g, c), so the label is drawn with
            // the hints that were in place before.
            final Object aaState = GraphicsUtil.enableAntialiasing(g);

            final boolean editableTable = null != currentHeader && null != currentHeader.getTable()
                                          && Boolean.TRUE.equals(currentHeader.getTable().getClientProperty(strings[7]));
            // Change style if cells are editable
            c.putClientProperty(strings[8], editableTable);

            Shape s = createFocusShape(c, editableTable);

            // A UIResource background means no explicit color was set, so the fill falls back to
            // white.
            final Color bgDefault = HeaderCellRenderer.this.getBackground() instanceof UIResource ? NokiaLookAndFeel
                                    .getWhite() : HeaderCellRenderer.this.getBackground();

            if (disabled) {
                g.setColor(GraphicsUtil.isThemedHeader(currentHeader) ? UIManager.getColor(strings[11])
                           : Palette.getDisabledBackground());
                ((Graphics2D)g).fill(s);
            } else {
                // Top and bottom colors are equal, so this gradient is a flat fill of the chosen
                // shape.
                final Color bottomColor = bgDefault;
                final Color topColor = bgDefault;
                ComponentPainter.paintGradient(c, g, new Color[] {topColor, bottomColor}, s);
                // Draw the title shade
                boolean selected = Boolean.TRUE.equals(c
                                                       .getClientProperty(strings[10]));
                final Color shadeColor = HeaderCellRenderer.this.getBackground() instanceof UIResource ? UIManager
                                                  .getColor(strings[6]) : HeaderCellRenderer.this
                                                  .getBackground();
                final Color shadeColorSelected = UIManager.getColor(strings[5]);

                // The shade covers the lower two thirds: for a height of 24 it starts at y = 11
                // with height 13, ending at the bottom edge, inset one pixel on each side.
                s = new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c
                                           .getWidth() - 2, c.getHeight() * 2 / 3 - 3);

                // The shade fades from the background color to the selected or normal shade color,
                // depending on the strings[10] property.
                final Color b2 = selected ? shadeColorSelected : shadeColor;
                ComponentPainter.paintGradient(c, g, new Color[] {topColor, b2}, s);
            }

            GraphicsUtil.restoreAntialiasing(g, aaState);
            paint(g, c);
        }

        /**
         * Create the shape that shall be drawn around the cell
         *
         * @param c
         *            the component to receive relevant information at runtime
         * @param editingEnabled
         *            whether the cells of the table are editable
         * @return shape for that cell
         */
        private Shape createFocusShape(final JComponent c, final boolean editingEnabled) {
            // Four cases: rollover and pressed give a fully rounded shape; rollover alone a partly
            // rounded one with argument 3; pressed alone a partly rounded one with argument 7;
            // neither gives a plain rectangle starting at (1, 1). Rollover never applies on
            // editable tables.
            final boolean rollover = Boolean.TRUE.equals(c
                                                         .getClientProperty(strings[4]))
                                     && !editingEnabled;
            final boolean pressed = Boolean.TRUE.equals(c
                                                        .getClientProperty(strings[3]));
            final int arc = Palette.getArc();

            if (rollover) {
                if (pressed) {
                    return GraphicsUtil.createRoundedShape(c, 1, 1, c
                                                   .getWidth() - 1, c.getHeight() - 1, arc, 5);
                } else {
                    return GraphicsUtil.createPartlyRoundedShape(c, 1, 1, c
                                                .getWidth() - 1, c.getHeight() - 1, arc, 3, 5);
                }

            } else {
                if (pressed) {
                    return GraphicsUtil.createPartlyRoundedShape(c, 1, 1, c
                                                 .getWidth() - 1, c.getHeight() - 1, arc, 7, 5);
                } else {
                    return new Rectangle2D.Double(1, 1, c.getWidth(), c
                                                                      .getHeight());
                }
            }

        }

        @Override
        protected void paintText(final Graphics g, final AbstractButton b,
                                 final Rectangle textRect, final String text) {
            // After painting, the painted text is compared with the full text to decide on a
            // tooltip.
            super.paintText(g, b, textRect, text);

            // Add tooltip for columns that are very small and header text is cut
            if (header != null && header.getToolTipText() == null
                    && Boolean.TRUE.equals(b.getClientProperty(strings[2]))
                    && HeaderCellRenderer.this.getText() != null) {
                // The full text becomes the tooltip only when the header has none, the rollover
                // marker is set, and the painted text differs from the full text while ending with
                // strings[1] or starting with strings[0]; otherwise the tooltip is cleared.
                if ((text == null || HeaderCellRenderer.this.getText()
                     .equals(text) || (!text.endsWith(strings[1]) && !text.startsWith(strings[0])))) {
                    HeaderCellRenderer.this.setToolTipText(null);
                } else {
                    HeaderCellRenderer.this.setToolTipText(HeaderCellRenderer.this
                                                           .getText());
                }
            }
        }
    }

    /**
     * Header icon combining an optional count badge, a prefix icon such as a
     * sort arrow, and a filter marker.
     */
    private class BadgeIcon implements Icon, UIResource {

        /**
         * Pixel spacing between the badge and the prefix, also used as the filter marker's right
         * margin.
         */
        private final int gap = 4;
        private Icon prefixIcon;
        /**
         * Keys for the badge colors: strings[1] fills the pill and strings[0] colors the digits.
         */
        private static final String[] strings = decodeStrings(new String[] {"", ""},
                                                              new int[] {113, 97, 49, 107, 84});

        /**
         * @param icon
         *            the prefix icon to set
         */
        public void setPrefixIcon(final Icon icon) {
            prefixIcon = icon;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {

            int posX = x;
            // The badge is drawn first and the prefix is moved past it: with a count of 7 at scale
            // 1, the prefix starts 14 + 4 = 18 pixels to the right.
            if (badgeCount > 0) {
                int width = paintCountBadge(c, g, posX, y);
                posX += width + gap;
            }
            if (prefixIcon != null) {
                // Vertical offset uses the fixed icon height: for a component 24 high, the prefix
                // is drawn at y + 12 - 8 + 3 = y + 7.
                prefixIcon.paintIcon(c, g, posX,
                                     y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }

            // Paint an icon indicating that this column contains a filter
            if (filtered) {
                Icon filterIcon = IconFactory.getFilterIcon();
                // The filter marker is placed from the component's right edge rather than from x,
                // and is vertically centered in the renderer.
                filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth()
                                           - gap, HeaderCellRenderer.this.getHeight() / 2
                                                  - filterIcon.getIconHeight() / 2);
            }
        }

        private int paintCountBadge(final Component c, final Graphics g, final int x, final int y) {

            final Object aaState = GraphicsUtil.enableAntialiasing(g);

            final int badgeWidth = getBadgeWidth();
            final float fontSize = DisplayScale.scale(10);
            // At scale 1 the font is 10 and the pill 16 high, with a corner arc of 14.
            final float height = fontSize + 6;

            final RectangularShape shape = GraphicsUtil.createRoundRectangle(
                                               (JComponent)c, x, y, badgeWidth, (int)height, 14);

            g.setColor(UIManager.getColor(strings[1]));
            ((Graphics2D)g).fill(shape);
            g.setColor(UIManager.getColor(strings[0]));

            final Font font = g.getFont();
            g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
            final FontMetrics metrics = g.getFontMetrics();
            int stringWidth = metrics
                              .stringWidth(String.valueOf(badgeCount));
            // Digits are centered horizontally in the pill, with their baseline one ascent below
            // its top.
            int textX = x + badgeWidth / 2 - stringWidth / 2;
            g.drawString(String.valueOf(badgeCount), textX, y + metrics
                         .getAscent());
            // The caller's font is restored so later text painting is unaffected.
            g.setFont(font);

            GraphicsUtil.restoreAntialiasing(g, aaState);

            return badgeWidth;
        }

        private int getBadgeWidth() {
            // Each extra digit adds 5 before scaling: a count of 7 gives 14, 42 gives 19 and 123
            // gives 24.
            int digits = String.valueOf(badgeCount).length() - 1;
            return DisplayScale.scale(14 + digits * 5);
        }

        @Override
        public int getIconWidth() {
            // Sums the parts with gaps: badge width plus 4 when a prefix follows, the prefix
            // width, and the filter width plus 1; with no prefix the gap is subtracted, so a
            // filter icon 10 wide alone yields 10 + 1 - 4 = 7.
            int width = 0;

            if (badgeCount > 0) {
                width += getBadgeWidth();
                if (prefixIcon != null) {
                    width += gap;
                }
            }
            if (prefixIcon != null) {
                width += prefixIcon.getIconWidth();
            }
            if (filtered) {
                width += IconFactory.getFilterIcon().getIconWidth() + 1;
                if (prefixIcon == null) {
                    width -= gap;
                }
            }
            return width;
        }

        @Override
        public int getIconHeight() {
            // The height is fixed at 16 whatever is shown, and paintIcon relies on it to center
            // the prefix.
            return 16;
        }
    }
}
