/*
 * Builds and runs the drop-down calendar of a date picker combo box: a month grid in a table, a
 * title bar with previous and next arrows, a today button, and in lenient mode hour, minute and
 * AM/PM spinners with an OK button. Three calendars hold the shared state: today marks the
 * highlighted current date, viewMonth picks which month the grid shows, and selectedDate holds the
 * chosen value. Every change to viewMonth is followed by refresh(), which refills the model,
 * reselects the chosen cell and repacks. Choosing a day merges the spinners' time into
 * selectedDate and hands it to the picker through applyCalendar. Hiding is gated by a hideable
 * flag and by whether keyboard focus is inside a spinner.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.buttons.ArrowButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.RoundedBorder;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.layout.ButtonLayout;
import com.nokia.widgets.layout.InsetFlowLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DisplayScale;
import com.nokia.widgets.util.ResourceStrings;
import com.nokia.widgets.WidgetCounter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Popup control for the date picker.
 * 
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

    /** Date format used to show the viewed month in the header label. */
    private final SimpleDateFormat headerFormat = new SimpleDateFormat(strings[13]);
    /**
     * Three colors read once from UIManager in the static block at the end: the background of
     * cells outside the viewed month, the header and title text color, and the background of
     * unselected cells in the viewed month.
     */
    private final static Color blankBackground;
    private final static Color headerForeground;
    private final static Color dayBackground;

    /** Current date abstraction. */
    private Calendar today;

    /** Number of columns in month view. */
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Number of week rows in the grid, set to 6 in the static block. Six rows always fit a month:
     * a 31-day month whose 1st falls on the last column fills one cell in row 1, days 2 to 29 in
     * rows 2 to 5, and days 30 and 31 in row 6.
     */
    private static int weekRows;
    static int guard;

    /** Label for the viewed month. */
    private IconTextLabel headerLabel;

    /** Table model for the month. */
    private CalendarModel calendarModel;

    /** Renderer used for the month. */
    private DateCellRenderer cellRenderer;

    /** Table for days of the month. */
    private CalendarTable calendarTable;

    /** Abstraction of the month, which is being currently viewed (which is page or month). */
    Calendar viewMonth;

    /** Abstraction of the selected date. */
    private Calendar selectedDate;

    /** Date picker's calendar. */
    private Calendar baseCalendar;

    /** Button that sets today's date as cursor. */
    private IconButton todayButton;
    /**
     * Created only in lenient mode, so it stays null otherwise.
     */
    private IconButton okButton;

    /** Flag that prevents popup being closed because some component is focused in it. */
    private boolean popupHideable = true;

    /** Spinners for AM/PM, hours and minutes (Lenient mode only). */
    private PSpinner amPmSpinner;
    /**
     * Hour and minute spinners exist only in lenient mode and are read by selectDay and
     * selectToday. The AM/PM spinner also needs clamp mode to be off.
     */
    private PSpinner hourSpinner;
    private PSpinner minuteSpinner;

    /**
     * Holds the same object as comboBox but with its concrete type, so the build steps can query
     * lenient and clamp modes.
     */
    private DatePicker datePicker;


    /**
     * Sets three client properties from the string table and a rounded border, then builds all
     * content through setCalendar. Escape pressed while the popup has focus goes through dismiss,
     * so the hideable flag is reset before hiding.
     */
    public DatePickerPopup(DatePicker comboBox) {
        super(comboBox);
        putClientProperty(strings[16], true);
        setBorder(new RoundedBorder(4));
        putClientProperty(strings[15], false);
        putClientProperty(strings[14], true);
        this.comboBox = comboBox;
        datePicker = comboBox;
        setFocusable(true);
        // datePicker is assigned just above because setCalendar builds the panels and buttons, and
        // those read its lenient and clamp modes.
        setCalendar(comboBox.getCalendar());
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dismiss(true);
                }
            }
        });
    }


    /** Set calendar as date picker's calendar. */
    public void setCalendar(Calendar calendar) {
        // A null calendar is ignored, so no model, table, renderer or header label gets built.
        if (calendar != null) {
            baseCalendar = calendar;
            // today, selectedDate and viewMonth are separate clones, so paging viewMonth or
            // changing selectedDate leaves the other two and the picker's own calendar untouched.
            // baseCalendar itself is kept by reference.
            today = (Calendar) calendar.clone();
            selectedDate = (Calendar) calendar.clone();
            viewMonth = (Calendar) calendar.clone();
            // The model, table and renderer must exist before initPopup lays them out and before
            // refresh fills them. The CalendarModel constructor reads baseCalendar to build the
            // weekday names.
            calendarModel = new CalendarModel();
            calendarTable = new CalendarTable(calendarModel);
            cellRenderer = new DateCellRenderer();
            initPopup();
            refresh();
        }
    }

    /**
     * Gives the combo popup a BorderLayout with 8-pixel gaps in place of its default layout.
     */
    protected void configurePopup() {
        setLayout(new BorderLayout(8, 8));
    }

    /**
     * If the user paged away from the selected date's month, the view jumps back to that month
     * before packing. The popup is then placed so its right edge sits 2 pixels past the combo's
     * right edge and its top sits 3 pixels above the combo's bottom. For a combo 120 wide and 24
     * high and a popup 220 wide, x = 120 - 220 + 2 = -98 and y = 21.
     */
    public void show() {
        Point location = new Point(comboBox.getWidth(), comboBox.getHeight());
        if (selectedDate.get(Calendar.MONTH) != viewMonth.get(Calendar.MONTH) || selectedDate.get(Calendar.YEAR) != viewMonth.get(Calendar.YEAR)) {
            viewMonth = (Calendar) selectedDate.clone();
            refresh();
        }
        pack();
        int x = location.x - getPreferredSize().width + 2;
        int y = location.y - 3;
        show(comboBox, x, y);
    }

    /**
     * Moves both the selected date and the view to the given date, then re-renders so that date's
     * cell becomes the table selection.
     */
    public void setDate(Date date) {
        selectedDate.setTime(date);
        viewMonth = (Calendar) selectedDate.clone();
        refresh();
    }

    /**
     * Hides only when the permanent focus owner is outside every time spinner and the hideable
     * flag is set. Otherwise the call is ignored, so using a spinner, or pressing the today button
     * while the picker sits in a JTable, does not close the popup.
     */
    public void hide() {
        Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (component == null || !isPopupComponent(component)) {
            if (isPopupHideable()) {
                super.hide();
            }
        }
    }

    /**
     * A spinner that was never created is null and matches nothing, so only the spinners that
     * exist in the current mode are checked.
     */
    private boolean isPopupComponent(Component component) {
        return javax.swing.SwingUtilities.isDescendingFrom(component, amPmSpinner) || javax.swing.SwingUtilities.isDescendingFrom(component, hourSpinner) || javax.swing.SwingUtilities.isDescendingFrom(component, minuteSpinner);
    }

    /**
     * Middle man that gets called when user
     * selects today's date or selects date by clicking.
     * Sets flags to be able to hide combo popup.
     */
    public void dismiss(boolean setSelectedValue) {
        // The flag is forced true first, so hide() is not blocked by an earlier
        // dismissIfInTable(false).
        setPopupHideable(true);
        hide();
    }

    /**
     * Refreshes popup table on month changes.
     */
    void refresh() {
        // The header and the cells are rebuilt for viewMonth before setSelection searches the new
        // cells for selectedDate. Sizing and pack come last, so they measure the final content.
        headerLabel.setText(headerFormat.format(viewMonth.getTime()));
        calendarModel.fillCells();
        calendarTable.setSelection();
        calendarTable.fitColumnsAndRows();
        pack();
        repaint();
    }

    final void selectToday() {
        // Uses Calendar.getInstance(), the current instant in the default time zone and locale,
        // not a clone of the picker's calendar.
        selectedDate = Calendar.getInstance();
        if (selectedDate.get(Calendar.MONTH) != viewMonth.get(Calendar.MONTH) || selectedDate.get(Calendar.YEAR) != viewMonth.get(Calendar.YEAR)) {
            viewMonth = (Calendar) selectedDate.clone();
            refresh();
        }

        // Runs even when no refresh happened, so the selection also moves when today's month was
        // already in view.
        calendarTable.setSelection();
        ((DatePicker) comboBox).applyCalendar(selectedDate);

        // In lenient mode the popup stays open and the spinners jump to the current time, so the
        // user can still adjust it. Otherwise the popup closes at once.
        if (datePicker.isLenientMode()) {
            Date toDate = selectedDate.getTime();
            // The AM/PM spinner exists only outside clamp mode.
            if (!datePicker.isClampMode()) {
                amPmSpinner.setValue(toDate);
            }

            hourSpinner.setValue(toDate);
            minuteSpinner.setValue(toDate);
        } else {
            dismissPopup();
        }
    }

    final void dismissPopup() {
        dismiss(true);
    }

    /** Makes the given cell's date the selected date and applies it to the date picker. */
    void selectDay(CalendarDay cell) {
        // The cell's month offset is applied before the day is set. For example, viewing March, a
        // cell with offset -1 and day 28 gives February 28. Adding the month first keeps a view
        // date of January 31 from spilling past February, because Calendar clamps the day when
        // adding months.
        selectedDate = (Calendar) viewMonth.clone();
        selectedDate.add(Calendar.MONTH, cell.getMonthOffset());
        selectedDate.set(Calendar.DAY_OF_MONTH, cell.getDay());

        // In lenient mode only the date comes from the cell. Hour, AM/PM and minute are copied
        // from the spinners' current values, so the time the user set survives choosing another
        // day.
        if (datePicker.isLenientMode()) {
            Date bindToDate = (Date) hourSpinner.getModel().getValue();
            Calendar bindToCalendar = Calendar.getInstance();
            bindToCalendar.setTime(bindToDate);
            // Clamp mode copies one 24-hour field. Otherwise the 12-hour HOUR and AM_PM fields
            // come from two spinners, so an hour spinner at 3 with the AM/PM spinner at PM yields
            // 15:00.
            if (datePicker.isClampMode()) {
                int hour = bindToCalendar.get(Calendar.HOUR_OF_DAY);
                selectedDate.set(Calendar.HOUR_OF_DAY, hour);
            } else {
                int hour = bindToCalendar.get(Calendar.HOUR);
                selectedDate.set(Calendar.HOUR, hour);

                Date toDate = (Date) amPmSpinner.getModel().getValue();
                Calendar toCalendar = Calendar.getInstance();
                toCalendar.setTime(toDate);
                int value = toCalendar.get(Calendar.AM_PM);
                selectedDate.set(Calendar.AM_PM, value);
            }
            bindToDate = (Date) minuteSpinner.getModel().getValue();
            bindToCalendar = Calendar.getInstance();
            bindToCalendar.setTime(bindToDate);
            int minutes = bindToCalendar.get(Calendar.MINUTE);
            selectedDate.set(Calendar.MINUTE, minutes);
        }

        ((DatePicker) comboBox).applyCalendar(selectedDate);
    }

    /**
     * Registers the popup as its own PopupMenuListener, then adds the single content panel. The
     * calendar table must already exist, because the panel embeds both it and its header.
     */
    private void initPopup() {
        addPopupMenuListener(this);
        add(createCalendarPanel());
        pack();
    }

    private WidgetCounter createCalendarPanel() {
        // The table area takes the centre of a border layout with 8-pixel side margins. The time
        // and button rows share a second panel, added with the constraint in strings[0].
        WidgetCounter panel = new WidgetCounter(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        buildTablePanel(panel);
        WidgetCounter buttons = new WidgetCounter(new BorderLayout());
        buildSpinnerPanel(buttons);
        buildButtons(buttons);
        panel.add(buttons, strings[0]);

        return panel;
    }

    /**
     * The title bar, the column header and the grid sit in one flow panel. The header is added by
     * hand because JTable shows its header on its own only inside a scroll pane.
     */
    private void buildTablePanel(WidgetCounter panel) {
        WidgetCounter head = createTitlePanel();
        WidgetCounter tablePanel = new WidgetCounter(new InsetFlowLayout(3, 3, 0, 0));
        tablePanel.add(head);
        calendarTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(calendarTable.getTableHeader());
        tablePanel.add(calendarTable);
        panel.add(tablePanel);
    }

    /**
     * Today is always shown. OK appears only in lenient mode, where clicking a cell does not close
     * the popup and OK commits the selected cell.
     */
    private void buildButtons(WidgetCounter buttons) {
        ButtonLayout buttonLayout = new ButtonLayout(5, 0, 6);
        buttonLayout.setExpanded(false);
        WidgetCounter buttonPanel = new WidgetCounter(buttonLayout);
        createTodayButton();
        buttonPanel.add(todayButton);
        if (datePicker.isLenientMode()) {
            createOkButton();
            buttonPanel.add(okButton);
        }
        buttons.add(buttonPanel, strings[6]);
    }

    /**
     * The time row exists only in lenient mode: hour, an empty label as a spacer, minute, and
     * AM/PM only when clamp mode is off.
     */
    private void buildSpinnerPanel(WidgetCounter buttons) {
        if (datePicker.isLenientMode()) {
            WidgetCounter spinnerPanel = new WidgetCounter();
            spinnerPanel.setLayout(new PaddedLayout(2, 6, 0, 0));
            spinnerPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
            spinnerPanel.add(createHourSpinner());
            spinnerPanel.add(new JLabel(""));
            spinnerPanel.add(createMinuteSpinner());
            if (!datePicker.isClampMode()) {
                spinnerPanel.add(createAmPmSpinner());
            }
            // The right-aligned FlowLayout wrapper keeps the spinner row at its preferred size and
            // at the right edge, instead of stretching it across the border layout's centre.
            JPanel alignHelper = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            alignHelper.add(spinnerPanel);
            buttons.add(alignHelper);
        }
    }

    private void createOkButton() {
        okButton = new IconButton(ResourceStrings.getString(strings[5]));
        // setAction gives the button the action's name, read from strings[4], and a click runs
        // ConfirmAction.
        ConfirmAction action = new ConfirmAction(this, ResourceStrings.getString(strings[4]));
        okButton.setAction(action);
        if (datePicker.isLenientMode()) {
            okButton.setDefaultButton(true);
        }
    }

    /**
     * The label depends on the mode. The mouse listener stops the popup from hiding while the
     * pointer is on the button, but only when the picker's parent is a JTable.
     */
    private void createTodayButton() {
        todayButton = new IconButton();
        TodayAction todayAction = new TodayAction(this, datePicker.isLenientMode() ? ResourceStrings.getString(strings[1]) : ResourceStrings.getString(strings[2]));
        todayButton.setAction(todayAction);
        todayButton.addMouseListener(new PopupMouseListener(this));
    }

    /**
     * Changes the hideable flag only when the picker's direct parent is a JTable. In any other
     * container the call does nothing.
     */
    void dismissIfInTable(boolean hideable) {
        if (datePicker.getParent() instanceof JTable) {
            setPopupHideable(hideable);
        }
    }

    /**
     * Lays out the previous arrow (offset -1), the month label and the next arrow (offset +1) in a
     * border layout, with strings[9] and strings[10] as the side constraints. The height is 25
     * scaled by DisplayScale.
     */
    private WidgetCounter createTitlePanel() {
        WidgetCounter titleBar = new WidgetCounter();
        titleBar.setPreferredSize(new Dimension(calendarTable.getWidth(), DisplayScale.scale(25)));
        titleBar.setLayout(new BorderLayout());
        titleBar.add(createArrowButton(true, -1), strings[9]);
        headerLabel = new IconTextLabel("", SwingConstants.CENTER);
        headerLabel.setFont(UIManager.getFont(strings[8]));
        headerLabel.setForeground(headerForeground);
        titleBar.add(headerLabel);
        titleBar.add(createArrowButton(false, 1), strings[10]);
        return titleBar;
    }

    /**
     * Commits only when both a row and a column are selected (neither is -1) and that cell belongs
     * to the viewed month. Otherwise selectedDate and the picker stay unchanged.
     */
    protected void applySelection() {
        if (calendarTable.getSelectedRow() != -1 && calendarTable.getSelectedColumn() != -1) {
            CalendarDay current = getSelectedDay();
            if (current.isCurrentMonth()) {
                selectDay(current);
            }
        }
    }

    private CalendarDay getSelectedDay() {
        // Callers must make sure both selection indices are valid, since they index the cell array
        // directly.
        return (CalendarDay) calendarModel.getValueAt(calendarTable.getSelectedRow(), calendarTable.getSelectedColumn());
    }

    private PSpinner createAmPmSpinner() {
        amPmSpinner = new PSpinner();

        // The date model steps the AM_PM field and, with null bounds, has no minimum or maximum.
        // It starts from the picker calendar's time, and the text field is narrowed to two
        // columns.
        Date toDate = baseCalendar.getTime();
        SpinnerDateModel model = new SpinnerDateModel(toDate, null, null, Calendar.AM_PM);
        model.setValue(toDate);
        model.setCalendarField(Calendar.AM_PM);
        amPmSpinner.setModel(model);

        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(amPmSpinner, "");
        dateEditor.getTextField().setColumns(2);
        amPmSpinner.setEditor(dateEditor);

        return amPmSpinner;
    }

    private PSpinner createMinuteSpinner() {
        minuteSpinner = new PSpinner();

        Date toDate = baseCalendar.getTime();
        // Steps the MINUTE field with no bounds, starting from the picker calendar's time. The
        // editor pattern comes from strings[7].
        SpinnerDateModel model = new SpinnerDateModel(toDate, null, null, Calendar.MINUTE);
        model.setCalendarField(Calendar.MINUTE);

        String format = strings[7];
        minuteSpinner.setModel(model);
        minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, format));

        return minuteSpinner;
    }

    private PSpinner createHourSpinner() {
        hourSpinner = new PSpinner();

        Date toDate = baseCalendar.getTime();
        SpinnerDateModel model = null;
        String format = strings[12];

        // Clamp mode steps HOUR_OF_DAY (0 to 23) with the pattern in strings[11]. Otherwise it
        // steps the 12-hour HOUR field with strings[12], and the AM/PM spinner supplies the half
        // of the day.
        if (datePicker.isClampMode()) {
            model = new SpinnerDateModel(toDate, null, null, Calendar.HOUR_OF_DAY);
            format = strings[11];
        } else {
            model = new SpinnerDateModel(toDate, null, null, Calendar.HOUR);
        }
        hourSpinner.setModel(model);

        hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, format));

        return hourSpinner;
    }

    /**
     * Set button tooltip as today's date with given format.
     */
    public void setDateFormat(DateFormat format) {
        // The tooltip shows today, which was captured from the picker's calendar in setCalendar,
        // not read from the clock at this moment.
        todayButton.setToolTipText(format.format(today.getTime()));
    }

    /**
     * The two arrows differ only in tooltip and in the last ArrowIcon argument. A click shifts
     * viewMonth by offset months through MonthOffsetListener, which then calls refresh.
     */
    private ArrowButton createArrowButton(boolean prev, int offset) {
        ArrowButton button = new ArrowButton();
        if (prev) {
            button.setToolTipText(ResourceStrings.getString(strings[18]));
            button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
        } else {
            button.setToolTipText(ResourceStrings.getString(strings[17]));
            button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
        }
        button.setPreferredSize(new Dimension(24, 18));
        button.addActionListener(new MonthOffsetListener(this, offset));
        return button;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // Resets the flag, so a later hide is not blocked by a flag left false.
        setPopupHideable(true);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // When the popup closes while focus is in it or in the picker's editor, focus is handed
        // back to the combo box.
        if (isFocusWithin() || datePicker.getEditorComponent().hasFocus()) {
            comboBox.requestFocusInWindow();
        }
    }

    /**
     * Checks if the popup or one of its direct child components
     * has focus. Used to prevent closing the popup.
     */
    private boolean isFocusWithin() {
        if (isFocusOwner()) {
            return true;
        }
        for (Component c : getComponents()) {
            if (c.isFocusOwner()) {
                return true;
            }
        }
        return false;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Every opening starts hideable. It also stores the point (-1, -1) in the table under the
        // client property key in strings[3].
        setPopupHideable(true);
        calendarTable.putClientProperty(strings[3], new Point(-1, -1));
    }

    private boolean isPopupHideable() {
        return popupHideable;
    }

    private void setPopupHideable(boolean popupHideable) {
        this.popupHideable = popupHideable;
    }

    /**
     * One grid cell: its day of month and its month offset from viewMonth (-1 for the previous
     * month, 0 for the viewed month, +1 for the next). Here "selected" means the cell is today's
     * date, not that the table has it selected.
     */
    private static final class CalendarDay {

        private int day;
        private int monthOffset;
        private boolean selected = false;
        /**
         * Monthly offset that tells if cells month is same as view month,
         * or whether it is upcoming or previous one.
         */
        CalendarDay(int day, int monthOffset, int yearOffset) {
            this.day = day;
            this.monthOffset = monthOffset;
        }

        private boolean isCurrentMonth() {
            return getMonthOffset() == 0;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        int getDay() {
            return day;
        }

        int getMonthOffset() {
            return monthOffset;
        }

        boolean isSelected() {
            return selected;
        }

        public String toString() {
            // The renderer shows this day number as the cell text.
            return Integer.toString(day);
        }
    }

    /**
     * A single instance renders every cell. highlighted, firstRow and firstColumn are written for
     * each cell in getTableCellRendererComponent and read in paintComponent, which relies on
     * JTable painting each cell right after configuring the renderer for it.
     */
    private final class DateCellRenderer extends DefaultTableCellRenderer {

        private Border normalBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
        /**
         * Same as normalBorder but with a 2-pixel left inset, used for today's cell in the first
         * column.
         */
        private Border indentedBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
        private boolean highlighted = false;
        private boolean firstRow = false;
        private boolean firstColumn = false;

        private static final String[] cellStrings = {
            decode("", 12, 122, 63, 59, 58),
            decode("", 12, 122, 63, 59, 58)
        };

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            // The border and alignment are reset on every call because the one component is reused
            // from cell to cell.
            setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(UIManager.getFont(cellStrings[0]));
            CalendarDay day = (CalendarDay) value;
            // The focus highlight needs a cell that ComponentUtil reports as selectable, that lies
            // in the viewed month, and that is not today's cell, which already has its own line
            // border.
            highlighted = ComponentUtil.isCellSelectable(table, row, column) && day.isCurrentMonth() && !day.isSelected();
            firstRow = row == 0;
            firstColumn = column == 0;
            // In the viewed month, today gets the focus-colored line border. Unselected cells get
            // dayBackground, and the selected cell gets its foreground from the UIManager key in
            // cellStrings[1].
            if (day.isCurrentMonth()) {
                if (day.isSelected()) {
                    setBorder(firstColumn ? indentedBorder : normalBorder);
                }
                if (!selected) {
                    setBackground(dayBackground);
                } else {
                    setForeground(UIManager.getColor(cellStrings[1]));
                }
            } else {
                // Cells from the adjacent months stay in the model but show no text on the blank
                // background, so only the viewed month's days are visible.
                setText("");
                setBackground(blankBackground);
            }

            return this;
        }

        /**
         * Overriding this method to draw high-con focus highlight border around cell.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (highlighted) {
                g.setColor(Palette.getHighlightColor());
                Object state = GraphicsUtil.saveState(g);
                // In row 0 the border's top edge moves down one pixel and its height shrinks by
                // one. In column 0 the left edge and the width change the same way. A 40 by 20
                // cell in row 0, column 3 therefore passes 2, 3, 35 and 15.
                int reduceX = firstRow ? 1 : 0;
                int reduceY = firstColumn ? 1 : 0;
                GraphicsUtil.drawFocusBorder(g, this, 2 + reduceY, 2 + reduceX, getWidth() - 5 - reduceY, getHeight() - 4 - reduceX, (Rectangle) null);
                GraphicsUtil.restoreState(g, state);
            }
        }
    }

    /**
     * A header that cannot be reordered or resized, with transparent, centred cells in the header
     * color.
     */
    private final class CalendarHeader extends JTableHeader {

        public CalendarHeader(TableColumnModel columns) {
            super(columns);
            final HeaderCellRenderer renderer = new HeaderCellRenderer() {

                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    setHorizontalAlignment(SwingConstants.CENTER);
                    setForeground(headerForeground);
                    setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
                    return this;
                }
            };
            renderer.setContentAreaFilled(false);
            setDefaultRenderer(renderer);
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }
    }

    private final class CalendarModel extends AbstractTableModel {

        /**
         * Weekday titles in the order of the calendar's first day of week, filled once by the
         * constructor.
         */
        final String[] columnNames = new String[7];
        Object[][] cells;

        private static final String dayNamePattern = decode("", 87, 98, 46, 115, 5);

        public CalendarModel() {
            // Starts at the first day of the week and formats seven consecutive days. Each name
            // keeps at most its first three characters and is uppercased in the default locale, so
            // a six-character name keeps three characters and a two-character name stays whole.
            SimpleDateFormat nameFormatter = new SimpleDateFormat(dayNamePattern);
            Calendar weekDay = (Calendar) baseCalendar.clone();
            weekDay.set(Calendar.DAY_OF_WEEK, weekDay.getFirstDayOfWeek());
            for (int index = 0; index < DAYS_IN_WEEK; index++) {
                String dayName = nameFormatter.format(weekDay.getTime());
                int length = dayName.length() >= 3 ? 3 : dayName.length();
                columnNames[index] = dayName.substring(0, length).toUpperCase();
                weekDay.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        /**
         * Fills weekRows by 7 cells, starting at the first day of the week that contains the 1st
         * of viewMonth. monthOffset starts at -1 and goes up each time a day numbered 1 is
         * reached, giving leading cells -1, the month 0 and trailing cells +1. For a 30-day month
         * starting in the fourth column, that is 3 leading cells, 30 and 9 trailing. When the 1st
         * falls in the first column, the very first cell already has offset 0.
         */
        CalendarModel fillCells() {
            Calendar iterator = (Calendar) viewMonth.clone();
            iterator.set(Calendar.DAY_OF_MONTH, 1);
            // Forces the calendar to recompute its fields before the day of week is set.
            iterator.get(Calendar.DAY_OF_MONTH);
            iterator.set(Calendar.DAY_OF_WEEK, iterator.getFirstDayOfWeek());
            cells = new Object[weekRows][DAYS_IN_WEEK];
            int monthOffset = -1;
            int yearOffset = iterator.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;
            for (int weekIndex = 0; weekIndex < weekRows; weekIndex++) {
                for (int dayIndex = 0; dayIndex < DAYS_IN_WEEK; dayIndex++) {
                    int index = iterator.get(Calendar.DAY_OF_MONTH);
                    if (index == 1) {
                        monthOffset++;
                        if (yearOffset == -1) {
                            yearOffset = 0;
                        } else if (iterator.get(Calendar.MONTH) == Calendar.JANUARY && monthOffset == 1) {
                            yearOffset = 1;
                        }
                    }
                    CalendarDay cell = new CalendarDay(index, monthOffset, yearOffset);
                    // Marks a cell as today only when day, month and year all match, so the same
                    // day number in an adjacent month is not marked.
                    cell.setSelected(today.get(Calendar.DAY_OF_MONTH) == iterator.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == iterator.get(Calendar.MONTH) && today.get(Calendar.YEAR) == iterator.get(Calendar.YEAR));
                    cells[weekIndex][dayIndex] = cell;
                    iterator.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            return this;
        }

        public int getColumnCount() {
            return DAYS_IN_WEEK;
        }

        public int getRowCount() {
            return weekRows;
        }

        public Object getValueAt(int row, int column) {
            return cells[row][column];
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }
    }

    private final class CalendarTable extends EnhancedTable {

        public CalendarTable(TableModel model) {
            super(model);
            setTableHeader(new CalendarHeader(getColumnModel()));
            // Allows one cell at a time to be selected, and the table cannot take keyboard focus.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            setAlternate(false);
            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder());
            setGridColor(Palette.getGridColor());
            setShowGrid(true);
            addMouseListener(new CalendarMouseHandler());
        }

        /**
         * Selection requests for cells outside the viewed month are dropped, so blank cells can
         * never become the selection. Negative indices pass straight to JTable.
         */
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            if (rowIndex >= 0 && columnIndex >= 0) {
                if (((CalendarDay) getValueAt(rowIndex, columnIndex)).isCurrentMonth()) {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }
            } else {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
            }
        }

        protected void paintComponent(Graphics g) {
            // Draws a one-pixel outline in the grid color around the whole table.
            super.paintComponent(g);
            g.setColor(Palette.getGridColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        public TableCellRenderer getCellRenderer(int row, int column) {
            // Every cell uses the single shared renderer.
            return cellRenderer;
        }

        public void setSelection() {
            // First toggles off whatever cell is currently selected.
            changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
            // Counts the months between the selected date and the view. Selecting January of year
            // Y+1 while viewing December of Y gives 12(Y+1) + 0 - (12Y + 11) = 1. Only -1, 0 and
            // +1 can appear in the grid, so other offsets select nothing.
            int monthOffset = selectedDate.get(Calendar.YEAR) * 12 + selectedDate.get(Calendar.MONTH) - (viewMonth.get(Calendar.YEAR) * 12 + viewMonth.get(Calendar.MONTH));
            int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
            if (monthOffset >= -1 && monthOffset <= 1) {
                for (int row = 0; row < weekRows; row++) {
                    for (int col = 0; col < DAYS_IN_WEEK; col++) {
                        CalendarDay cellDay = (CalendarDay) getValueAt(row, col);
                        // The cell must match both the offset and the day number, because the same
                        // day number can appear in two months of the grid.
                        if (cellDay.getMonthOffset() == monthOffset && cellDay.getDay() == selectedDay) {
                            changeSelection(row, col, false, false);
                            return;
                        }
                    }
                }
            }
        }

        private final class CalendarMouseHandler extends MouseAdapter {

            public void mouseReleased(MouseEvent e) {
                Point clickPoint = e.getPoint();
                // Applies only outside lenient mode, where a click on a day of the viewed month
                // commits the table's selected cell and closes the popup at once. In lenient mode
                // a click only moves the selection until OK is pressed.
                if (!datePicker.isLenientMode() && isInsideTable(clickPoint)) {
                    int row = rowAtPoint(clickPoint);
                    int column = columnAtPoint(clickPoint);
                    if (((CalendarDay) getValueAt(row, column)).isCurrentMonth()) {
                        CalendarDay current = (CalendarDay) getValueAt(getSelectedRow(), getSelectedColumn());
                        selectDay(current);
                        dismiss(true);
                    }
                }
            }

            private boolean isInsideTable(Point p) {
                return contains(p);
            }
        }
    }

    /** Decodes an obfuscated string literal with a five-value XOR key. */
    private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
        // XORs each character with one of five keys picked by its index modulo 5, so index 0 uses
        // key0, index 5 uses key0 again and index 6 uses key1. The result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Holds the strings used for client property keys, layout constraints, resource keys,
     * UIManager keys and date patterns. The static block fills it once. The instance field
     * headerFormat reads it safely, because class initialization finishes before any constructor
     * runs.
     */
    private final static String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index], 24, 69, 91, 42, 91);
        }
    }

    static {
        // The colors are read from UIManager once, when the class loads, so a later look-and-feel
        // change does not update them.
        blankBackground = UIManager.getColor(decode("", 24, 69, 91, 42, 91));
        headerForeground = UIManager.getColor(decode("", 24, 69, 91, 42, 91));
        dayBackground = UIManager.getColor(decode("", 24, 69, 91, 42, 91));
        weekRows = 6;
    }
}
