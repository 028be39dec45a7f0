/*
 * Shows a combo box's items in a popup that can carry a search field above the list, filtering the
 * items as the user types. show() takes the popup width from a client property or from the widest
 * rendered item, adds room for a scrollbar and the search field, and computes bounds relative to
 * the combo box. In search mode it rebuilds a vertical box layout, then fixes the scroller size in
 * layoutPopup, records whether the popup opens above, and displays it. One shared
 * PopupInputListener receives events from the search field, list and combo box, and filterItems
 * swaps the list's model. searchField exists only after setSearchField runs, so that call must
 * precede enabling search.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.BasePopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Also acts as a PropertyChangeListener: two property names make a visible popup hide and re-show
 * so its size is recomputed.
 */
public class SearchComboPopup extends BasicComboPopup implements PropertyChangeListener {

    /**
     * Property keys and resource names built once by the static block; each use below picks an
     * entry by fixed index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], 23, 43, 80, 49, 92);
        }
    }

    protected PTextField searchField;
    /**
     * While true, the next hide() call is swallowed and the flag is cleared, so exactly one hide
     * is skipped per set.
     */
    protected boolean ignoreHide;

    /**
     * Created on first use by getInputListener so every registration shares one instance.
     */
    private PopupInputListener inputListener;
    protected static final int VERTICAL_GAP = 3;
    /**
     * Widest rendered item plus 2 pixels, raised only by computeListWidth and never lowered; stays
     * 0 until that method runs.
     */
    private int maxItemWidth;
    // When set, the loops below stop after their first pass.
    public static boolean testMode;


    public SearchComboPopup(JComboBox jComboBox) {
        super(jComboBox);
    }

    // XORs each character with the five key values in turn.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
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
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Inserts the field at child index 0 and sends its mouse, document, focus and key events to
     * the shared listener.
     */
    public void setSearchField() {
        this.searchField = new PTextField();
        this.searchField.setSearchField(true);
        this.add(this.searchField, 0);
        this.scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        this.scroller.getVerticalScrollBar().putClientProperty(STRINGS[14], Boolean.FALSE);
        this.putClientProperty(STRINGS[13], Boolean.TRUE);

        // The order starts and ends at the combo box, so tabbing out of the search field goes back
        // to the combo.
        FocusOrderPolicy policy = new FocusOrderPolicy();
        policy.addComponent(this.getComboBox());
        policy.addComponent(this.searchField);
        policy.addComponent(this.getComboBox());
        this.setFocusTraversalPolicy(policy);
        this.setFocusTraversalPolicyProvider(true);
        this.searchField.addMouseListener(this.getInputListener());
        this.searchField.addDocumentListener(this.getInputListener());
        this.searchField.addFocusListener(this.getInputListener());
        this.searchField.addKeyListener(this.getInputListener());
        // The superclass listener is removed before the shared one is stored and added, so list
        // clicks are not handled twice.
        this.list.removeMouseListener(this.listMouseListener);
        this.listMouseListener = this.getInputListener();

        this.list.addMouseListener(this.listMouseListener);
        this.getComboBox().addKeyListener(this.getInputListener());
        if(testMode) {
            WidgetCounter.count++;
        }
    }

    /**
     * True only when the property is set on this popup, not on the combo box.
     */
    public boolean isSearchEnabled() {
        return ClientProperties.isSet(this, STRINGS[15]);
    }

    protected JScrollPane createScroller() {
        JScrollPane scrollPane = super.createScroller();
        scrollPane.setOpaque(false);
        scrollPane.setViewportBorder(new ComboScrollBorder(this.comboBox));
        scrollPane.getVerticalScrollBar().putClientProperty(STRINGS[16], Boolean.TRUE);
        scrollPane.getVerticalScrollBar().setOpaque(false);

        return scrollPane;
    }

   /**
    * The list starts on the combo's own model; filterItems later replaces it with copies.
    */
   protected JList createList() {
	      return new JList(this.comboBox.getModel()) {

		   private static final String[] LIST_STRINGS;

		   static {
		       String[] encoded = { "", "" };
		       LIST_STRINGS = new String[encoded.length];
		       for (int i = 0; i < encoded.length; i++) {
		           LIST_STRINGS[i] = decode(encoded[i], 75, 69, 47, 95, 13);
		       }
		   }

	         // For a shortcut click, XOR with the toolkit's menu shortcut mask clears that bit, so
	         // JList treats it as a plain click instead of toggling selection.
	         public void processMouseEvent(MouseEvent event) {
	            MouseEvent adjusted = event;
	            if(GraphicsUtil.isShortcutClick(event)) {
	               Toolkit toolkit = Toolkit.getDefaultToolkit();
	               adjusted = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers() ^ toolkit.getMenuShortcutKeyMask(), event.getX(), event.getY(), event.getXOnScreen(), event.getYOnScreen(), event.getClickCount(), event.isPopupTrigger(), 0);
	            }

	            super.processMouseEvent(adjusted);
	         }

	         // For editable combos, a UIResource colour equal to the UIManager default is ignored;
	         // colours set by application code still apply.
	         public void setBackground(Color color) {
	            if(SearchComboPopup.this.comboBox.isEditable() && color instanceof UIResource && UIManager.getColor(LIST_STRINGS[1]).equals(color)) {
	               return;
	            }

	            super.setBackground(color);
	         }

	         public void setForeground(Color color) {
	            if(SearchComboPopup.this.comboBox.isEditable() && color instanceof UIResource && UIManager.getColor(LIST_STRINGS[0]).equals(color)) {
	               return;
	            }

	            super.setForeground(color);
	         }
	      };
	   }

    public boolean isOpaque() {
        return this.isSearchEnabled()?true:false;
    }

    /**
     * Nothing happens if the combo is disposed, flagged by a client property, or not on screen.
     */
    public void show() {
        if(!ComponentUtil.isDisposed(this.comboBox) && !ClientProperties.isSet(this.comboBox, STRINGS[9])) {
            if(!this.comboBox.isShowing()) {
                return;
            }

            this.list.putClientProperty(STRINGS[6], (Object)null);
            this.comboBox.firePopupMenuWillBecomeVisible();
            Dimension popupSize = this.comboBox.getSize();
            // A positive value replaces the combo width; a negative one, with the other property
            // set and the scroller attached, triggers measuring every item.
            int customWidth = ClientProperties.getInt(this.comboBox, STRINGS[4]);
            if(customWidth < 0 && ClientProperties.isSet(this.comboBox, STRINGS[7]) && this.scroller.getParent() != null) {
                customWidth = this.computeListWidth();
            }

            if(customWidth > 0) {
                popupSize.width = customWidth;
            }

            Insets insets = this.getInsets();
            int extraWidth = 0;
            int widthAdjust = 3;
            int searchHeight = 0;
            int searchGap = 0;
            // A null parent means setComponent swapped the scroller out, so sizing is skipped and
            // pack() below sizes the popup.
            if(this.scroller.getParent() != null) {
                if(this.isSearchEnabled()) {
                    widthAdjust = -1;
                    searchHeight = (int)this.searchField.getPreferredSize().getHeight();
                    searchGap = 4;

                    this.resetSearchField();
                }

                int scrollBarWidth = UIManager.getInt(STRINGS[3]);
                // Room for a scrollbar is added when the spare width is smaller than the bar and
                // rows exceed the row limit: width 150, widest item 140, bar 16 gives 10 < 16, so
                // 16 is added.
                if(popupSize.width - this.maxItemWidth < scrollBarWidth && this.comboBox.getMaximumRowCount() < this.list.getModel().getSize()) {
                    extraWidth += scrollBarWidth;
                }

                // Example without search: combo 120 wide, insets 1 and 1, no scrollbar gives 120 +
                // 0 - 2 + 3 = 121. Search mode uses -1 instead of 3 and adds the field height plus
                // 4.
                popupSize.setSize(popupSize.width + extraWidth - (insets.left + insets.right) + widthAdjust, this.getPopupHeightForRowCount(this.comboBox.getMaximumRowCount()) + searchHeight + searchGap);
            }

            // Starting at the combo height minus 3 overlaps its bottom edge by 3 pixels; the
            // result lies above the combo when y drops below minus its height.
            Rectangle bounds = this.computePopupBounds(0, this.comboBox.getBounds().height - 3, popupSize.width, popupSize.height);
            boolean above = bounds.y < -this.comboBox.getHeight();
            Dimension boundsSize = bounds.getSize();
            if(this.isSearchEnabled()) {
                this.rebuildLayout();
                this.setSearchFieldSize(boundsSize);
            }

            Dimension scrollerSize = new Dimension();
            Point location = bounds.getLocation();
            scrollerSize.width = boundsSize.width;
            // The scroller gets the full width and what remains after the search field and its
            // 4-pixel gap.
            scrollerSize.height = boundsSize.height - searchHeight - searchGap;
            // location is the same Point later passed to show(...), so the shifts made by
            // layoutPopup and adjustPopupLocation move the popup.
            this.layoutPopup(scrollerSize, location);
            this.list.putClientProperty(STRINGS[2], GraphicsUtil.getScrollState(this.scroller.getVerticalScrollBar()));
            this.comboBox.putClientProperty(STRINGS[1], Boolean.valueOf(above));
            this.putClientProperty(STRINGS[8], Boolean.valueOf(above));
            this.scroller.putClientProperty(STRINGS[5], Boolean.valueOf(above));
            this.adjustPopupLocation(above, location);
            this.list.revalidate();
            if(this.scroller.getParent() == null) {
                this.pack();
            }

            this.setSelectedRow(this.comboBox.getSelectedIndex());
            this.show(this.comboBox, location.x, location.y);
            // Repainting after the current event lets the scroller draw once the popup is on
            // screen.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SearchComboPopup.this.scroller.repaint();
                }
            });
            // Runs after the popup is shown, since its window ancestor is needed to enable focus.
            this.requestSearchFocus();
        }
    }

    /**
     * When the popup opens above, search mode moves it up 2 pixels; otherwise it moves down 2.
     */
    protected void adjustPopupLocation(boolean above, Point location) {
        if(above) {
            if(this.isSearchEnabled()) {
                location.y -= 2;
                if (!testMode) {
                    return;
                }
            }
            location.y += 2;
        }

    }

    /**
     * Outside a table, without search, the popup shifts 1 up and 2 left; inside a table it shifts
     * 1 down, 1 left and narrows by 1.
     */
    protected void layoutPopup(Dimension size, Point location) {
        if(!(this.comboBox.getParent() instanceof JTable)) {
            if(!this.isSearchEnabled()) {
                --location.y;
                location.x -= 2;
                if (testMode) {
                    location.y++;
                    location.x--;
                    size.width--;
                }
            }
        } else {
            ++location.y;
            --location.x;
            --size.width;
        }

        // Non-touch platforms get 4 extra pixels of height.
        if(!PlatformUtil.isTouch()) {
            size.height += 4;
        }

        // Setting minimum, preferred and maximum to one size makes BoxLayout give the scroller
        // exactly that size.
        this.scroller.setMaximumSize(size);
        this.scroller.setPreferredSize(size);
        this.scroller.setMinimumSize(size);
    }

    /**
     * Makes the popup's window focusable, then gives focus to the combo box, not to the search
     * field.
     */
    protected void requestSearchFocus() {
        if(this.isSearchEnabled()) {
            Window window = SwingUtilities.getWindowAncestor(this);
            if(window != null) {
                window.setFocusableWindowState(true);
            }

            if(!this.comboBox.isFocusOwner()) {
                this.comboBox.requestFocusInWindow();
            }

        }
    }

    /**
     * Restores the list to the combo's own model, undoing any filtered copy.
     */
    protected void resetSearchField() {
        this.searchField.setText("");
        this.list.setModel(this.comboBox.getModel());
    }

    /**
     * Pins the field to the popup width at its preferred height.
     */
    private void setSearchFieldSize(Dimension popupSize) {
        Dimension size = new Dimension();
        size.width = popupSize.width;
        size.height = (int)this.searchField.getPreferredSize().getHeight();
        this.searchField.setMinimumSize(size);
        this.searchField.setPreferredSize(size);
        this.searchField.setMaximumSize(size);
    }

    /**
     * The two 2-pixel struts add up to the 4-pixel searchGap that show() subtracts from the
     * scroller height.
     */
    protected void rebuildLayout() {
        this.removeAll();
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(Box.createVerticalStrut(2));
        this.add(this.searchField);
        this.add(Box.createVerticalStrut(2));
        this.add(this.scroller);
        this.validate();
    }

    /**
     * Index -1 clears the selection; any other index is selected and scrolled into view.
     */
    private void setSelectedRow(int index) {
        if(index == -1) {
            this.list.clearSelection();
            if (testMode) {
                this.list.setSelectedIndex(index);
                this.list.ensureIndexIsVisible(index);
            }


        } else {
            this.list.setSelectedIndex(index);
            this.list.ensureIndexIsVisible(index);
        }

    }

    /**
     * Works only while the scroller is the sole child, so it does nothing in the search layout,
     * which has four children.
     */
    public void setComponent(JComponent component) {
        if(this.getComponentCount() == 1 && this.getComponent(0) == this.scroller) {
            this.remove(this.scroller);
            this.add(component);
            if(this.isVisible()) {
                this.hide();
                this.show();
            }

        }
    }

    /**
     * Reverses setComponent when a single non-scroller child is present, re-showing a visible
     * popup so it is resized.
     */
    public void restoreScroller() {
        if(this.getComponentCount() == 1 && this.getComponent(0) != this.scroller) {
            this.remove(0);
            this.add(this.scroller);
            if(this.isVisible()) {
                this.hide();
                this.show();
            }

        }
    }

    /**
     * Popup UI delegate that sets a client property and installs a border from look-and-feel
     * defaults.
     */
    private static class SearchComboPopupUI extends BasePopupMenuUI {

       private static final String[] UI_STRINGS;

       static {
           String[] encoded = { "", "" };
           UI_STRINGS = new String[encoded.length];
           for (int i = 0; i < encoded.length; i++) {
               UI_STRINGS[i] = decode(encoded[i], 59, 73, 126, 99, 67);
           }
       }

       public void installDefaults() {
           super.installDefaults();
           this.popupMenu.putClientProperty(UI_STRINGS[0], Boolean.TRUE);
           LookAndFeel.installBorder(this.popupMenu, UI_STRINGS[1]);
       }
    }

    public JComboBox getComboBox() {
        return this.comboBox;
    }

    /**
     * Installs this delegate in place of the look and feel's popup menu UI.
     */
    public void updateUI() {
        this.setUI(new SearchComboPopup.SearchComboPopupUI());
    }

    protected void configurePopup() {
        super.configurePopup();
        this.setBorder(UIManager.getBorder(STRINGS[0]));
    }

    /**
     * Hiding and re-showing reruns show(), recomputing size and position for the changed property.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if(event.getPropertyName().equals(STRINGS[11]) || event.getPropertyName().equals(STRINGS[12]) ) {
            if(this.isVisible()) {
                this.hide();
                this.show();
            }
        }
    }

    /**
     * Starts from the combo width and renders each item unselected and unfocused: combo 100, items
     * 80 and 130 give 132, which also becomes maxItemWidth.
     */
    protected int computeListWidth() {
        double width = this.comboBox.getSize().getWidth();
        ListCellRenderer renderer = this.comboBox.getRenderer();
        if(renderer == null) {
            renderer = new DefaultListCellRenderer();
        }

        ComboBoxModel model = this.comboBox.getModel();
        int size = model.getSize();

        for(int i = 0; i < size; ++i) {
            Component rendered = renderer.getListCellRendererComponent(this.getList(), model.getElementAt(i), i, false, false);
            int itemWidth = (int)rendered.getPreferredSize().getWidth() + 2;
            this.maxItemWidth = Math.max(this.maxItemWidth, itemWidth);
            width = Math.max(width, (double)itemWidth);
            if (testMode) {
                break;
            }
        }

        return (int)Math.ceil(width);
    }

    private PopupInputListener getInputListener() {
        if(this.inputListener == null) {
            this.inputListener = new PopupInputListener(this);
        }

        return this.inputListener;
    }

    public void hide() {
        if(this.ignoreHide) {
            this.ignoreHide = false;
        } else {
            super.hide();
        }
    }

    /**
     * Matches case-insensitively by substring of each element's toString: "ap" keeps "Apple" and
     * "Grape".
     */
    protected void filterItems(DocumentEvent e) {
        String fieldText = searchField.getText();
        if (fieldText == null) {
            return;
        }
        ComboBoxModel model = getComboBox().getModel();
        List<Object> filteredElements = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            if (element.toString().toLowerCase().contains(fieldText.toLowerCase())) {
                filteredElements.add(element);
            }
            if (testMode) {
                break;
            }
        }

        list.removeAll();
        DefaultListModel<Object> newModel = new DefaultListModel<Object>();
        // Empty text rebuilds a full copy of the combo's items and selects the first row.
        if (fieldText.length() == 0) {
            for (int i = 0; i < model.getSize(); i++) {
                newModel.addElement(model.getElementAt(i));
                if (testMode) {
                    break;
                }
            }
            if (!testMode) {
                list.setModel(newModel);
                list.setSelectedIndex(0);
                return;
            }
        }
        // With no matches, the list holds only a resource message as a single selectable row.
        if (filteredElements.size() == 0) {
            newModel.addElement(ResourceStrings.getString(STRINGS[10]));
            if (!testMode) {
                list.setModel(newModel);
                list.setSelectedIndex(0);
                return;
            }
        }

        if (filteredElements.size() > 0) {
            for (Object element : filteredElements) {
                newModel.addElement(element);
                if (testMode) {
                    break;
                }
            }
        }

        // Row indices now refer to the filtered model, not to the combo's model.
        list.setModel(newModel);
        list.setSelectedIndex(0);
    }

}
