/*
 * Supplies a Swing combo box look built on the Metal combo UI. installUI tags the combo and its
 * parts with client properties and lets the superclass call the overridden factories, which create
 * the arrow button, text editor, search popup, renderer and layout. The UI then listens to the
 * combo for property, popup and focus events. It rebuilds the arrow icon, relayouts, or copies
 * values onto the editor, button and popup list. Many branches read the shared exitFlag: when it
 * is zero a handled case returns at once, otherwise control falls through to later cases or to the
 * superclass step.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.combobox.renderer.ComboCellRenderer;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.StatusBinding;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {
    /**
     * Assigned once in the static block, so it is ready before any UI instance exists.
     */
    protected static final Icon ARROW_ICON;
    /**
     * Editor text margin: 3 px left, 6 px right, none above or below; ComboEditor's constructor
     * applies it.
     */
    private static final Insets EDITOR_INSETS = new Insets(0, 3, 0, 6);
    /**
     * One shared hover handler for every editor component, so entering or leaving the text field
     * repaints the arrow; the same instance must be passed to removeMouseListener.
     */
    private MouseListener mouseHandler = new HoverListener();
    /**
     * Created in installUI and released in uninstallUI without a null check, so uninstallUI
     * expects installUI to have run first.
     */
    protected StatusBinding statusHelper = null;
    public static final float SCALE_FACTOR = 0.7123288F;
    public static final int ICON_SIZE = 13;

    /**
     * Lazily built renderer used only to measure the default size; cleared in uninstallUI so a
     * later install builds one for its own combo.
     */
    public ListCellRenderer sizingRenderer;

    /**
     * Table of client-property and UIManager keys, filled once at class load; methods refer to
     * entries only by index.
     */
    private static final String[] strings;

    static {
        // Key passed to decode for every entry of this table; the nested classes use their own
        // keys.
        final int[] key = {55, 15, 6, 8, 38};
        strings = new String[] {
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key), decode("", key), decode("", key)
        };
        ARROW_ICON = GraphicsUtil.loadIcon(decode("", key));
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(final String encoded, final int[] key) {
        // toCharArray yields a fresh array, so the argument is untouched; the key index wraps with
        // i % 5, so character 7 uses key[2].
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        // Interned, so equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Protected so instances come from createUI, the factory Swing calls through UIManager.
     */
    protected NokiaComboBoxUI() {
        ;
    }

    /**
     * A new instance per component, because the UI keeps per-combo state such as statusHelper and
     * sizingRenderer.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NokiaComboBoxUI();
    }

    public void installUI(final JComponent c) {
        // Set before super.installUI, so the value -7 is already on the combo while the overridden
        // factory methods run during installation.
        c.putClientProperty(NokiaComboBoxUI.strings[35], -7);

        // The superclass install creates the popup, list, arrow button and editor and calls
        // installListeners, so arrowButton and popup are only usable after this line.
        super.installUI(c);

        // Placed after super.installUI because it needs the comboBox field the superclass assigns.
        statusHelper = StatusBinding.forComboBox(comboBox);

        // Only an editable combo whose editor component is a JComponent can carry the marker.
        if (comboBox.isEditable() && comboBox.getEditor()
                                             .getEditorComponent() instanceof JComponent) {
            ((JComponent) comboBox.getEditor()
                                  .getEditorComponent()).putClientProperty(NokiaComboBoxUI.strings[33], true);
        }
        // A click on the arrow repaints the whole combo, not just the button.
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                c.repaint();
            }
        });

        // One combo client value is copied to the arrow button, editor and popup list, each under
        // its own key; updateEditorProperties repeats this when the property later changes.
        final Object value = c.getClientProperty(NokiaComboBoxUI.strings[31]);
        getArrowButton().putClientProperty(NokiaComboBoxUI.strings[34], value);
        putEditorClientProperty(NokiaComboBoxUI.strings[32], value);
        // If the popup is not a SearchComboPopup, the accessor returns null and the list is
        // skipped.
        if (getNokiaPopup() != null) {
            getNokiaPopup().getList()
                           .putClientProperty(NokiaComboBoxUI.strings[30], value);
        }
        // With the combo non-opaque, update() skips its background branch and goes straight to
        // paint unless the combo is made opaque again.
        comboBox.setOpaque(false);
    }

    public void uninstallUI(final JComponent c) {
        // Released before super.uninstallUI, while comboBox is still set.
        statusHelper.release(comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    /**
     * uninstallListeners removes each of these in the same shape; the editor gets hover and focus
     * listeners, so focus events reach this UI from both the combo and its text field.
     */
    protected void installListeners() {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        if (comboBox.getEditor() != null) {
            comboBox.getEditor()
                    .getEditorComponent()
                    .addMouseListener(mouseHandler);
            comboBox.getEditor()
                    .getEditorComponent()
                    .addFocusListener(this);
        }
        ComponentListenerRegistry.getInstance()
                                 .register(comboBox);
    }

    /**
     * The same objects added in installListeners must be removed here, or a reinstalled UI would
     * leave old listeners attached.
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if (comboBox.getEditor() != null) {
            comboBox.getEditor()
                    .getEditorComponent()
                    .removeMouseListener(mouseHandler);
            comboBox.getEditor()
                    .getEditorComponent()
                    .removeFocusListener(this);
        }
        ComponentListenerRegistry.getInstance()
                                 .unregister(comboBox);
    }

    protected void installKeyboardActions() {
        // Simplified combos get no key bindings at all, not even the superclass ones.
        if (ComponentUtil.isSimplified(comboBox)) {
            return;
        }
        super.installKeyboardActions();
        // Space goes into the input map under one table entry and OpenPopupAction into the action
        // map under another; the keystroke reaches the action only if both entries decode to the
        // same name.
        final KeyStroke openPopupKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED)
                .put(openPopupKeyStroke, NokiaComboBoxUI.strings[4]);
        comboBox.getActionMap()
                .put(NokiaComboBoxUI.strings[3], new OpenPopupAction());
    }

    /**
     * With an active search popup the selection moves here; only a nonzero exitFlag also lets the
     * superclass step run afterwards.
     */
    protected void selectNextPossibleValue() {
        final SearchComboPopup popup = getNokiaPopup();
        if (popup != null && popup.isSearchEnabled()) {
            moveSelection(true);
            if (NokiaLookAndFeel.exitFlag == 0) {
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    protected void selectPreviousPossibleValue() {
        final SearchComboPopup popup = getNokiaPopup();
        if (popup != null && popup.isSearchEnabled()) {
            moveSelection(false);
            if (NokiaLookAndFeel.exitFlag == 0) {
                return;
            }
        }
        super.selectPreviousPossibleValue();
    }

    /**
     * Starts from the list selection while the popup is open (the combo's selection instead when
     * exitFlag is nonzero), else from the combo's selection. With 5 items and i = 2 moving down,
     * index 3 is selected and scrolled into view; with i = 4 nothing moves.
     */
    private void moveSelection(final boolean down) {
        final int exitFlag = NokiaLookAndFeel.exitFlag;
        int i;
        if (comboBox.isPopupVisible()) {
            i = listBox.getSelectedIndex();
            if (exitFlag != 0) {
                i = comboBox.getSelectedIndex();
            }
        } else {
            i = comboBox.getSelectedIndex();
        }

        // Keeps i + 1 below the model size, so the last item never moves further down.
        if (down && i < comboBox.getModel()
                                .getSize() - 1) {
            listBox.setSelectedIndex(i + 1);
            listBox.ensureIndexIsVisible(i + 1);
            comboBox.repaint();
            // With exitFlag nonzero control reaches the upward check, which still does nothing
            // because down is true.
            if (exitFlag == 0) {
                return;
            }
        }

        // i > 0 stops at the first item; an empty selection (-1) moves nothing.
        if (!down && i > 0) {
            listBox.setSelectedIndex(i - 1);
            listBox.ensureIndexIsVisible(i - 1);
            comboBox.repaint();
        }
    }

    /**
     * createArrowButton runs inside super.installUI after the popup's list has been stored in
     * listBox, so the button receives a live list and the shared value pane.
     */
    protected JButton createArrowButton() {
        final Icon icon = createArrowIcon(GraphicsUtil.isAlternateStyle(comboBox));

        final ComboBoxButton button = new ComboBoxButton(comboBox, icon, comboBox.isEditable(), currentValuePane,
                listBox, false);
        // The button follows combo property changes; unconfigureArrowButton removes this listener
        // again.
        comboBox.addPropertyChangeListener(button);
        configureArrowButton(button, GraphicsUtil.isAlternateStyle(comboBox));
        return button;
    }

    /**
     * Tested by type because the superclass may leave a button here that never registered as a
     * listener.
     */
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener((PropertyChangeListener) arrowButton);
        }
    }

    /**
     * Called when the button is created and again from propertyChange, so each call resets border,
     * margin and the copied client property from current values.
     */
    protected void configureArrowButton(final JButton button, final boolean d) {
        button.setBorder(UIManager.getBorder(NokiaComboBoxUI.strings[25]));
        button.setMargin(UIManager.getInsets(NokiaComboBoxUI.strings[24]));
        button.setFocusPainted(true);
        if (ClientProperties.isPropertyOn(comboBox, NokiaComboBoxUI.strings[26])) {
            button.putClientProperty(NokiaComboBoxUI.strings[29], Boolean.TRUE);
        }
        button.putClientProperty(NokiaComboBoxUI.strings[28], comboBox.getClientProperty(NokiaComboBoxUI.strings[27]));
    }

    /**
     * Default icon comes from one UIManager entry; alternate style swaps in another and, with
     * exitFlag zero, returns at once. Otherwise simplified combos take a third entry. Every result
     * is wrapped in ArrowIcon, which shifts where it is drawn.
     */
    protected Icon createArrowIcon(final boolean d) {
        Icon arrowIcon = UIManager.getIcon(NokiaComboBoxUI.strings[2]);

        if (d) {
            arrowIcon = UIManager.getIcon(NokiaComboBoxUI.strings[0]);
            if (NokiaLookAndFeel.exitFlag == 0) {
                return new ArrowIcon(arrowIcon);
            }
        }

        if (ComponentUtil.isSimplifiedComponent((Component) comboBox)) {
            arrowIcon = UIManager.getIcon(NokiaComboBoxUI.strings[1]);
        }
        return new ArrowIcon(arrowIcon);
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    protected ComboBoxEditor createEditor() {
        return new ComboEditor();
    }

    protected LayoutManager createLayoutManager() {
        return new ComboLayout();
    }

    /**
     * The popup follows combo property changes, and its accessible parent is set to the combo so
     * accessibility tools see it under the combo.
     */
    protected ComboPopup createPopup() {
        SearchComboPopup popup = new SearchComboPopup(comboBox);
        comboBox.addPropertyChangeListener(popup);
        popup.getAccessibleContext()
             .setAccessibleParent(comboBox);
        return popup;
    }

    protected ListCellRenderer createRenderer() {
        return new ComboCellRenderer(comboBox);
    }

    /**
     * Only opaque combos get a background. Inside a CellRendererPane or table header the
     * superclass paints; inside a JTable the cell is filled with the table's selection colour,
     * plus painter and decoration only when exitFlag is nonzero. Elsewhere painter and decoration
     * run. paint always runs last.
     */
    public void update(final Graphics g, final JComponent c) {

        if (c.isOpaque()) {
            if (c.getParent() instanceof CellRendererPane || c.getParent() instanceof JTableHeader) {
                super.update(g, c);
                return;
            }

            if (c.getParent() instanceof JTable) {
                final JTable parent = (JTable) c.getParent();
                g.setColor(parent.getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (NokiaLookAndFeel.exitFlag != 0) {
                    ComponentPainter.paint(c, g);
                    GraphicsUtil.paintDecoration(g, c);
                }
            } else {
                ComponentPainter.paint(c, g);
                GraphicsUtil.paintDecoration(g, c);
            }
        }
        paint(g, c);
    }

    /**
     * Measures the renderer for a single space at index -1, unselected and unfocused, giving one
     * line's height; a fresh Dimension is returned so callers cannot alter the measured one.
     */
    protected Dimension getDefaultSize() {
        if (sizingRenderer == null) {
            sizingRenderer = new ComboCellRenderer(comboBox);
        }
        final Dimension d = getSizeForComponent(sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false,
                false));
        return new Dimension(d.width, d.height);
    }

    /**
     * The component is placed in currentValuePane while measured and removed afterwards, so the
     * pane keeps no stale child; the font is reset each call to follow the combo's font.
     */
    protected Dimension getSizeForComponent(final Component comp) {
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        final Dimension dim = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return dim;
    }

    /**
     * Returns the popup as a SearchComboPopup if possible, else null is returned.
     * @return SearchComboPopup or null
     */
    public SearchComboPopup getNokiaPopup() {
        if (popup instanceof SearchComboPopup) {
            return (SearchComboPopup) popup;
        }
        return null;
    }

    /**
     * Any of three names rebuilds the arrow icon and marks the minimum size dirty so it is
     * recomputed. The cast expects the arrow button to be a MetalComboBoxButton.
     */
    public void propertyChange(final PropertyChangeEvent e) {
        final int exitFlag = NokiaLookAndFeel.exitFlag;
        final String propertyName = e.getPropertyName();
        if (NokiaComboBoxUI.strings[23].equals(e.getPropertyName()) || NokiaComboBoxUI.strings[20].equals(propertyName) || NokiaComboBoxUI.strings[22].equals(propertyName)) {
            final MetalComboBoxButton metalComboBoxButton = (MetalComboBoxButton) arrowButton;
            metalComboBoxButton.setComboIcon(createArrowIcon(GraphicsUtil.isAlternateStyle(comboBox)));
            configureArrowButton(metalComboBoxButton, GraphicsUtil.isAlternateStyle(comboBox));
            isMinimumSizeDirty = true;
            if (exitFlag == 0) {
                return;
            }
        }

        if (NokiaComboBoxUI.strings[21].equals(propertyName)) {
            comboBox.revalidate();
            comboBox.repaint();
            if (exitFlag == 0) {
                return;
            }
        }

        if (NokiaComboBoxUI.strings[19].equals(propertyName)) {
            // Outside a JTable this property returns here, so updateEditorProperties never sees
            // it.
            if (!(comboBox.getParent() instanceof JTable)) {
                return;
            }

            // A 1 px empty border around a margin border, only for combos inside a table.
            comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
            // The editor margin is only set for an editable combo whose editor is a text
            // component.
            if (!comboBox.isEditable() || !(comboBox.getEditor()
                                                   .getEditorComponent() instanceof JTextComponent)) {
                return;
            }
            ((JTextComponent) comboBox.getEditor()
                                      .getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
            if (exitFlag == 0) {
                return;
            }
        }

        // Reached by every name not handled above, and by all of them when exitFlag is nonzero.
        updateEditorProperties(e);

    }

    private void updateEditorProperties(final PropertyChangeEvent e) {
        final int exitFlag = NokiaLookAndFeel.exitFlag;
        final String propertyName = e.getPropertyName();
        final Object newValue = e.getNewValue();

        // Listeners are removed from the new editor before being added, so a repeated event does
        // not attach them twice.
        if (NokiaComboBoxUI.strings[9].equals(propertyName)) {
            ((ComboBoxEditor) newValue).getEditorComponent()
                                       .removeFocusListener(this);
            ((ComboBoxEditor) newValue).getEditorComponent()
                                       .removeMouseListener(mouseHandler);
            final Component editor = ((ComboBoxEditor) newValue).getEditorComponent();
            editor.addFocusListener(this);
            editor.addMouseListener(mouseHandler);
            // Text editors get the marker; a UIResource border is replaced from UIManager, while a
            // border set by application code is kept.
            if (editor instanceof JTextComponent) {
                final JTextComponent jtc = (JTextComponent) editor;
                jtc.putClientProperty(NokiaComboBoxUI.strings[8], true);
                if (jtc.getBorder() instanceof UIResource) {
                    jtc.setBorder(UIManager.getBorder(NokiaComboBoxUI.strings[18]));
                }
            }
            if (exitFlag == 0) {
                return;
            }
        }
        if (NokiaComboBoxUI.strings[11].equals(propertyName)) {
            // The combo stays focusable only while this property is off.
            comboBox.setFocusable(!ClientProperties.isPropertyOn(comboBox, NokiaComboBoxUI.strings[15]));
            if (exitFlag == 0) {
                return;
            }
        }

        // Same copy as in installUI, for a later change; without a SearchComboPopup it returns
        // before touching the list.
        if (NokiaComboBoxUI.strings[13].equals(propertyName)) {
            getArrowButton().putClientProperty(NokiaComboBoxUI.strings[17], newValue);
            putEditorClientProperty(NokiaComboBoxUI.strings[10], newValue);
            if (getNokiaPopup() == null) {
                return;
            }
            getNokiaPopup().getList()
                           .putClientProperty(NokiaComboBoxUI.strings[12], newValue);
            if (exitFlag == 0) {
                return;
            }
        }
        if (NokiaComboBoxUI.strings[14].equals(propertyName)) {
            putEditorClientProperty(NokiaComboBoxUI.strings[16], newValue);
            comboBox.repaint();
        }
    }

    /**
     * The editor flag is set true on show and false on hide or cancel, then the combo repaints so
     * the editor redraws.
     */
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
        putEditorClientProperty(NokiaComboBoxUI.strings[5], Boolean.valueOf(true));
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
        putEditorClientProperty(NokiaComboBoxUI.strings[6], Boolean.valueOf(false));
        comboBox.repaint();
    }

    /**
     * Inside a JTable, cancelling the popup also cancels the table's active cell edit, discarding
     * it.
     */
    public void popupMenuCanceled(final PopupMenuEvent e) {
        putEditorClientProperty(NokiaComboBoxUI.strings[7], Boolean.valueOf(false));
        comboBox.repaint();
        if (comboBox.getParent() instanceof JTable) {
            final TableCellEditor cellEditor = ((JTable) comboBox.getParent()).getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    /**
     * Only JComponent editors carry client properties; others are skipped without error.
     */
    private void putEditorClientProperty(final Object key, final Object value) {
        final ComboBoxEditor comboEditor = comboBox.getEditor();
        if (comboEditor.getEditorComponent() instanceof JComponent) {
            ((JComponent) comboEditor.getEditorComponent()).putClientProperty(key, value);
        }
    }

    /**
     * Returns false for simplified combos and for any editable one, where the editable check reads
     * comboBox rather than the box argument.
     */
    public boolean isFocusTraversable(final JComboBox box) {
        if (ComponentUtil.isSimplified(box)) {
            return false;
        }
        return !comboBox.isEditable();
    }

    /**
     * Focus events from the text field only repaint; a non-editable combo inside a JTable opens
     * its popup as soon as it gains focus itself.
     */
    public void focusGained(final FocusEvent e) {
        if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
        if (comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()) {
            setPopupVisible(comboBox, true);
        }
    }

    /**
     * Only focus lost by the editor component repaints; the null checks allow events after
     * uninstall.
     */
    public void focusLost(final FocusEvent e) {
        final Component component = e.getComponent();
        if (comboBox != null && comboBox.getEditor() != null && component == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
    }

    /**
     * Marked UIResource, so Swing's combo UI treats it as look-and-feel supplied and replaces it
     * when the UI changes.
     */
    public class ComboEditor extends BasicComboBoxEditor implements UIResource {
        private static final String[] strings;

        static {
            final int[] key = {124, 66, 116, 115, 28};
            strings = new String[] {
                    decode("", key), decode("", key), decode("", key),
                    decode("", key), decode("", key), decode("", key),
                    decode("", key), decode("", key), decode("", key)
            };
        }

        public ComboEditor() {
            // A 9-column field whose setText does nothing when the text is unchanged, so resetting
            // the same value fires no document events.
            editor = new PTextField("", 9) {
                @Override
                public void setText(final String s) {
                    if (getText().equals(s)) {
                        return;
                    }
                    super.setText(s);
                }
            };
            // Reads the outer comboBox and mouseHandler, so this editor can only be built once the
            // UI is installing on a combo.
            editor.addMouseListener(mouseHandler);
            editor.setMargin(NokiaComboBoxUI.EDITOR_INSETS);
            editor.setBorder(UIManager.getBorder(strings[2]));
            editor.putClientProperty(strings[5], true);
            editor.putClientProperty(strings[4], comboBox.getClientProperty(strings[1]));
            editor.putClientProperty(strings[6], comboBox.getClientProperty(strings[8]));
            editor.addFocusListener(NokiaComboBoxUI.this);
            editor.putClientProperty(strings[3], comboBox.getClientProperty(strings[7]));
        }

        @Override
        public Component getEditorComponent() {
            // Read on every call: unless the integer property equals BackgroundTypes.NONE, it is
            // applied as the field's horizontal alignment before the editor is returned.
            final Integer horizontalAlignment = ClientProperties.getIntegerProperty(comboBox, strings[0]);
            if (!BackgroundTypes.NONE.equals(horizontalAlignment)) {
                editor.setHorizontalAlignment(horizontalAlignment);
            }
            return super.getEditorComponent();
        }
    }

    /**
     * Wraps another icon with the same size and shifts only where it is drawn. Alternate style,
     * non-editable, exitFlag zero: cx = x + 5, cy = y + 2 - 1 = y + 1. Normal editable enabled: cx
     * = x - 1, cy = y; disabled adds 1 to each.
     */
    public static class ArrowIcon implements Icon {
        private Icon icon;

        public ArrowIcon(final Icon icon) {
            this.icon = icon;
        }

        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            int cx = x;
            int cy = y;

            // The icon expects to be painted on a ComboBoxButton; any other component fails this
            // cast.
            final JComboBox combo = ((ComboBoxButton) c).getComboBox();
            final boolean d = GraphicsUtil.isAlternateStyle(combo);

            if (d) {
                cx += combo.isEditable() ? 3 : 5;
            }

            if (!combo.isEditable()) {
                cy += d ? 2 : 1;
                if (NokiaLookAndFeel.exitFlag != 0) {
                    cx--;
                }
            } else {
                cx--;
            }

            if (combo.isEditable() && !c.isEnabled()) {
                cy++;
                cx++;
            }

            if (d) {
                cy--;
            }

            // Simplified buttons in normal style move 3 px further right.
            if (ComponentUtil.isSimplifiedComponent(c)) {
                if (!d) {
                    cx += 3;
                }
            }

            icon.paintIcon(c, g, cx, cy);
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }
    }

    /**
     * Enabled only for non-editable combos with the popup closed; alternate style inside a JTable
     * first scrolls the selected cell into view.
     */
    private class OpenPopupAction extends AbstractAction {
        public boolean isEnabled() {
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(final ActionEvent e) {
            if (!comboBox.isEditable()) {
                if (GraphicsUtil.isAlternateStyle(comboBox)) {
                    if (comboBox.getParent() instanceof JTable) {
                        final JTable table = (JTable) comboBox.getParent();
                        table.scrollRectToVisible(
                                table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                    }
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    /**
     * Lets the arrow button redraw its hover look when the pointer moves over the editor.
     */
    private class HoverListener extends MouseAdapter {
        public void mouseEntered(final MouseEvent e) {
            getArrowButton().repaint();
        }

        public void mouseExited(final MouseEvent e) {
            getArrowButton().repaint();
        }
    }

    /**
     * For editable, enabled, non-simplified combos the arrow is n px high (height inside insets)
     * and n2 wide, at least 12. A 100x20 combo with 2 px insets gives n = n2 = 16 and the arrow at
     * x = 82.
     */
    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {
        private static final String strings;

        static {
            strings = decode("", new int[] {80, 127, 105, 5, 73});
        }

        public void layoutContainer(final Container parent) {
            final int exitFlag = NokiaLookAndFeel.exitFlag;
            final JComboBox cb = (JComboBox) parent;
            if (cb.isEditable() && cb.isEnabled() && !ComponentUtil.isSimplified(cb)) {
                final int width = cb.getWidth();
                final int height = cb.getHeight();
                final Insets insets = getInsets();
                int n = height - (insets.top + insets.bottom);
                int n2 = n;
                if (n2 < 12) {
                    n2 = 12;
                }
                if (arrowButton != null) {
                    arrowBounds:
                    {
                        if (ComponentUtil.isLeftToRight((Component) cb)) {
                            // Table combos use a fixed 15 px arrow, 17 for TableComboBox; with 2
                            // px insets and width 100 that is x = 83.
                            if (comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox) {
                                int buttonWidth = 15;
                                if (comboBox instanceof TableComboBox) {
                                    buttonWidth += 2;
                                }
                                arrowButton.setBounds(width - buttonWidth - insets.right, insets.top, buttonWidth, n);
                                if (exitFlag == 0) {
                                    break arrowBounds;
                                }
                            }
                            // A nonzero exitFlag overwrites this and moves the arrow to the left
                            // edge.
                            arrowButton.setBounds(width - (insets.right + n2), insets.top, n2, n);
                            if (exitFlag != 0) {
                                arrowButton.setBounds(insets.left, insets.top, n2, n);
                            }
                        } else {
                            arrowButton.setBounds(insets.left, insets.top, n2, n);
                        }
                    }
                    // With this property on, the arrow is pushed off-screen at zero size, which
                    // hides it.
                    if (ClientProperties.isPropertyOn(comboBox, ComboLayout.strings)) {
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if (editor != null) {
                    final Rectangle rectangleForCurrentValue = rectangleForCurrentValue();
                    // Inside a table the editor is one pixel wider than the value rectangle.
                    if (comboBox.getParent() instanceof JTable) {
                        ++rectangleForCurrentValue.width;
                    }
                    editor.setBounds(rectangleForCurrentValue);
                }
                if (exitFlag == 0) {
                    return;
                }
            }
            // Non-editable, disabled or simplified combos, and every combo when exitFlag is
            // nonzero, stretch the arrow button over the whole area inside the insets.
            if (arrowButton != null) {
                final Insets insets2 = comboBox.getInsets();
                arrowButton.setBounds(insets2.left, insets2.top,
                        comboBox.getWidth() - (insets2.left + insets2.right),
                        comboBox.getHeight() - (insets2.top + insets2.bottom));
            }
        }
    }
}
