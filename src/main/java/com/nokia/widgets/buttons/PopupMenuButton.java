package com.nokia.widgets.buttons;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.RolloverButtonUI;
import com.nokia.laf.borders.PopupMenuBorder;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegatingLayout;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * An extended push button with a popup menu.
 *
 * <p/>
 * PopupMenuButton can show a list of options in a pop up, and can optionally
 * support two modes of showing the pop up; clicking anywhere on the button or
 * clicking just the arrow icon on the button.
 *
 */
public class PopupMenuButton
    extends PushButton
    implements PopupMenuListener
{
    /**
     * Key used to decode the strings of this class.
     */
    private static final int[] STRING_KEY = {41, 62, 120, 72, 14};

    /**
     * Reserved string constant.
     */
    private static final String RESERVED_KEY = decode("", STRING_KEY);

    /**
     * Strings
     */
    private static final String[] strings =
        decodeAll(
            new String[]
            {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
            },
            STRING_KEY);

    /**
     * Width of the arrow area.
     */
    private static final int ARROW_WIDTH = 24;

    /**
     * Default margin.
     */
    private static final Insets DEFAULT_MARGIN =
        new Insets(6, 18, 8, 30);

    /**
     * Default margin for split buttons.
     */
    private static final Insets SPLIT_MARGIN =
        new Insets(6, 18, 8, 42);

    /**
     * Compact margin.
     */
    private static final Insets COMPACT_MARGIN =
        new Insets(4, 10, 4, 22);

    /**
     * Compact margin for split buttons.
     */
    private static final Insets COMPACT_SPLIT_MARGIN =
        new Insets(4, 10, 4, 34);

    /**
     * Toolbar margin.
     */
    private static final Insets TOOLBAR_MARGIN =
        new Insets(0, 4, 0, 15);

    /**
     * Regular popup icon.
     */
    private static ArrowIcon arrowIcon =
        new ArrowIcon(4, 5, Color.decode(strings[20]));

    /**
     * Rollover/pressed popup icon.
     */
    private static ArrowIcon arrowIconPressed =
        new ArrowIcon(4, 5, Palette.getRolloverColor());

    /**
     * Disabled popup icon.
     */
    private static ArrowIcon arrowIconDisabled =
        new ArrowIcon(4, 5, UIManager.getColor(strings[21]));

    /**
     * Focused popup icon.
     */
    private static ArrowIcon arrowIconFocus =
        new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());

    /**
     * Popup menu.
     */
    protected JPopupMenu popupMenu;
    /**
     * Split button mode.
     */
    public boolean splitButton = false;
    /**
     * Last mouse x location.
     */
    private int lastMouseX = -1;
    /**
     * Menu selection listener. It is registered while the popup menu
     * is visible.
     */
    private ChangeListener menuChangeListener;
    /**
     * Client property set to true on the popup menu.
     */
    private static String popupMenuFlagKey =
        decode("", STRING_KEY);
    /**
     * Client property set to false on the popup menu.
     */
    private static String popupMenuFlagKey2 =
        decode("", STRING_KEY);
    /**
     * Indicates if the arrow icon is visible.
     */
    private boolean arrowIconVisible = true;

    /**
     * Creates a popup menu button with no set text or icon.
     *
     */
    public PopupMenuButton()
    {
        super();
        init();
    }

    /**
     * Creates a popup menu button with the given text.
     *
     */
    public PopupMenuButton(final String text)
    {
        super(text);
        init();
    }

    /**
     * Creates a popup menu button with the given text and icon.
     *
     */
    public PopupMenuButton(final String text, final Icon icon)
    {
        super(text, icon);
        init();
    }

    /**
     * Creates a popup menu button with the given icon.
     *
     */
    public PopupMenuButton(final Icon icon)
    {
        super(icon);
        init();
    }

    /**
     * Decodes a string with the given key.
     *
     * @param encoded Encoded string.
     * @param key Key.
     * @return Decoded string.
     */
    static String decode(final String encoded, final int[] key)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes all strings with the given key.
     *
     * @param encoded Encoded strings.
     * @param key Key.
     * @return Decoded strings.
     */
    private static String[] decodeAll(final String[] encoded, final int[] key)
    {
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i], key);
        }
        return decoded;
    }

    /**
     * Initializes the button.
     */
    protected void init()
    {
        int _copy = ButtonCounter.count;
        setUI(PopupButtonUI.createUI(this));

        // create the empty popup menu
        this.popupMenu = new JPopupMenu();
        initPopupMenu();

        // taken from JComboBox
        final JComboBox comboBox = new JComboBox();
        this.putClientProperty(strings[2], comboBox.getClientProperty(strings[3]));

        setMargin(DEFAULT_MARGIN);
        setToolButton(false);
        setHorizontalTextPosition(AbstractButton.LEADING);
        final PopupMouseHandler mouseHandler = new PopupMouseHandler();
        removeMouseHandlers();

        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // key used for accessing the popup
        getInputMap(WHEN_FOCUSED).put(
            KeyStroke.getKeyStroke(strings[5]), strings[4]);

        getInputMap(WHEN_FOCUSED).put(
            KeyStroke.getKeyStroke(strings[7]), strings[8]);

        getActionMap().put(strings[6],
            new ShowPopupAction());

        menuChangeListener = new MenuSelectionListener();
        if (WidgetCounter.count != 0)
        {
            _copy++;
            ButtonCounter.count = _copy;
        }
    }

    /**
     * Sets the visibility of the arrow icon.
     *
     * @param arrowIconVisible True if arrow should be visible.
     */
    public void setArrowIconVisible(boolean arrowIconVisible)
    {
        boolean _old = this.arrowIconVisible;
        this.arrowIconVisible = arrowIconVisible;
        if (this.arrowIconVisible != _old)
        {
            updateMargin();
        }
    }

    /**
     * Indicates if the arrow icon is visible.
     *
     * @return True if arrow is visible.
     */
    public boolean isArrowIconVisible()
    {
        return arrowIconVisible;
    }

    /**
     * Removes popup mouse handlers that are already installed.
     *
     */
    private void removeMouseHandlers()
    {
        int _copy = ButtonCounter.count;
        for (MouseListener listener : getListeners(MouseListener.class))
        {
            if (listener instanceof PopupMouseHandler)
            {
                removeMouseListener(listener);
            }
            if (_copy != 0)
            {
                break;
            }
        }
    }

    /**
     * Configures the popup menu.
     */
    protected void initPopupMenu()
    {
        final LayoutManager lm = this.popupMenu.getLayout();
        if (lm instanceof LayoutManager2)
        {
            this.popupMenu.setLayout(
                new PopupMenuLayout((LayoutManager2) lm));
        }
        this.popupMenu.setBorder(new PopupMenuBorder());
        this.popupMenu.putClientProperty(
            PopupMenuButton.popupMenuFlagKey, true);
        this.popupMenu.putClientProperty(
            PopupMenuButton.popupMenuFlagKey2, false);
        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);
    }

    /**
     * Sets the UI class.
     */
    @Override
    public void updateUI()
    {
        setUI(PopupButtonUI.createUI(this));
    }

    /**
     * Sets the size variant.
     *
     * @param variant Variant identifier.
     */
    @Override
    public void setSizeVariant(final String variant)
    {
        this.putClientProperty(strings[9], variant);
        updateMargin();
    }

    /**
     * Updates margin based on mode.
     *
     */
    private void updateMargin()
    {
        int _copy = ButtonCounter.count;
        if (!arrowIconVisible)
        {
            this.setMargin(new Insets(3,3,3,3));
            if (_copy == 0)
            {
                return;
            }
        }
        if (ComponentUtil.isCompact(this))
        {
            this.setMargin((splitButton) ? COMPACT_SPLIT_MARGIN : COMPACT_MARGIN);
            if (_copy == 0)
            {
                return;
            }
        }
        this.setMargin((splitButton) ? SPLIT_MARGIN : DEFAULT_MARGIN);
    }

    /**
     * Sets the read only mode.
     *
     * @param readOnly True for read only mode.
     */
    public void setReadOnly(final boolean readOnly)
    {
        putClientProperty(strings[10], readOnly);
    }

    /**
     * Sets updated margin.
     *
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!DEFAULT_MARGIN.equals(getMargin()) &&
            !TOOLBAR_MARGIN.equals(getMargin()))
        {
            return;
        }
        if (getParent() instanceof JToolBar)
        {
            setMargin(TOOLBAR_MARGIN);
            if (ButtonCounter.count == 0)
            {
                return;
            }
        }
        setMargin(ComponentUtil.isCompact(this)
            ? COMPACT_MARGIN : DEFAULT_MARGIN);
    }

    /**
     * Adds a menu item to the popup menu.
     *
     * @param item Menu item.
     */
    public JMenuItem addMenuItem(final JMenuItem item)
    {
        return popupMenu.add(item);
    }

    /**
     * Adds a separator to the popup menu.
     */
    public void addSeparator()
    {
        popupMenu.addSeparator();
    }

    /**
     * Adds a generic component to the popup menu layout.
     *
     * @param comp Component.
     * @return The component
     */
    @Override
    public Component add(final Component comp)
    {
        this.popupMenu.add(comp);
        return comp;
    }

    /**
     * Sets the popup menu instance.
     *
     * @param menu Popup menu instance.
     * @return The set popup menu instance.
     */
    public JPopupMenu setPopupMenu(final JPopupMenu menu)
    {
        if (popupMenu != null)
        {
            popupMenu.removePopupMenuListener(this);
        }

        this.popupMenu = menu;
        this.popupMenu.putClientProperty(
               popupMenuFlagKey, true);
        if (popupMenu.getBorder() instanceof UIResource)
        {
            this.popupMenu.setBorder(
                new PopupMenuBorder());
        }
        final LayoutManager lm = menu.getLayout();
        if (lm instanceof LayoutManager2 &&
            lm instanceof UIResource)
        {
            this.popupMenu.setLayout(
                new PopupMenuLayout((LayoutManager2) lm));
        }
        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);
        return menu;
    }

    /**
     * Sets the arrow click mode.
     *
     * @param splitButton True means popup appears on
     *                    the arrow only.
     */
    public void setSplitButton(final boolean splitButton)
    {
        boolean _copy = this.splitButton;
        this.splitButton = splitButton;
        if (this.splitButton)
        {
            updateMargin();
            if (ButtonCounter.count != 0)
            {
                this.setMargin(COMPACT_MARGIN);
            }
        }
        else
        {
            updateMargin();
        }
        if (_copy != splitButton)
        {
            revalidate();
            repaint();
        }
        firePropertyChange(strings[0], _copy, this.splitButton);
    }

    /**
     * Indicates whether the split mode is enabled.
     *
     * @return True if the split mode is enabled.
     */
    public boolean isSplitButton()
    {
        return splitButton;
    }

    /**
     * Sets the visibility on the popup.
     *
     * @param visible True if the popup should be visible.
     */
    public void setPopupMenuVisible(final boolean visible)
    {
        if (visible == this.isPopupMenuVisible())
        {
            return;
        }

        getPopupMenu().putClientProperty(strings[15], true);

        // the popup is only shown while the button is enabled and not read only
        if ((isEnabled() && !ComponentUtil.isReadOnly(this)) || !visible)
        {
            if (visible && isShowing())
            {
                final Point p = computePopupLocation();

                // store the preferred height on the popup menu
                getPopupMenu().putClientProperty(strings[11],
                        getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, p.x, p.y);
                if (ButtonCounter.count != 0)
                {
                    getPopupMenu().setVisible(false);
                }
            }
            else
            {
                getPopupMenu().setVisible(false);
            }
        }

        MenuSelectionManager.defaultManager().removeChangeListener(menuChangeListener);

        if (visible)
        {
            final JRootPane rootPane = getPopupMenu().getRootPane();
            if (rootPane != null)
            {
                rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                    put(KeyStroke.getKeyStroke(strings[13]), strings[14]);
                rootPane.getActionMap().put(strings[12], new HidePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(menuChangeListener);
            }
        }
    }

    /**
     * Indicates whether popup menu is visible.
     *
     * @return True if popup menu is visible.
     */
    public boolean isPopupMenuVisible()
    {
        return popupMenu.isVisible();
    }

    /**
     * Gets the popup menu object.
     *
     * @return Popup menu.
     */
    public JPopupMenu getPopupMenu()
    {
        return this.popupMenu;
    }

    /**
     * Shows popup menu.
     */
    public void showPopupMenu()
    {
        this.setPopupMenuVisible(true);
    }

    /**
     * Hides popup menu.
     */
    public void hidePopupMenu()
    {
        this.setPopupMenuVisible(false);
    }

    /**
     * Performs the click.
     */
    @Override
    public void doClick()
    {
        final int _lastMouseX = this.lastMouseX;
        this.lastMouseX = -1;
        super.doClick();
        this.lastMouseX = _lastMouseX;
    }

    /**
     * Checks if the last mouse location is over the arrow
     * of a split button.
     *
     * @return True if the arrow was clicked.
     */
    private boolean isArrowClicked()
    {
        return isSplitButton() && (lastMouseX > 0) &&
            (lastMouseX > (getWidth() - ARROW_WIDTH));
    }

    /**
     * Overrides parent paint method.
     *
     * @param g Graphics.
     */
    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        if (arrowIconVisible)
        {
            paintArrowIcon(g);
        }
        if (this.isSplitButton())
        {
            paintDivider(g);
        }
    }

    /**
     * Draws the arrow icon.
     *
     * @param g Graphics.
     */
    private void paintArrowIcon(final Graphics g)
    {
        final ArrowIcon arrowIcon = getArrowIcon();

        arrowIcon.setSize(ComponentUtil.isCompact(this) ? 4 : 5);

        // Draw the icon 12 pixels from the right edge
        // and centered vertically
        if (arrowIcon == PopupMenuButton.arrowIcon)
        {
            // draw the focus icon one pixel below the regular icon
            arrowIconFocus.setSize(ComponentUtil.isCompact(this) ? 4 : 5);
            arrowIconFocus.paintIcon(this, g,
                getWidth() - PopupMenuButton.arrowIcon.getIconWidth() - 12,
                getHeight() / 2 - PopupMenuButton.arrowIcon.getIconHeight() / 2);
        }

        arrowIcon.paintIcon(this, g,
            getWidth() - PopupMenuButton.arrowIcon.getIconWidth() - 12,
            getHeight() / 2 - PopupMenuButton.arrowIcon.getIconHeight() / 2 - 1);
    }

    /**
     * Returns the arrow icon for the current state. This can be
     * overridden by subclasses to provide their own arrow icon.
     *
     * @return The arrow icon.
     */
    protected ArrowIcon getArrowIcon()
    {
        int _copy = ButtonCounter.count;
        ArrowIcon icon = arrowIcon;
        if (isEnabled())
        {
            if (isFocusOwner())
            {
                icon = arrowIconFocus;
                if (_copy == 0)
                {
                    return icon;
                }
            }
            if (this.isSplitButton())
            {
                if (isArrowClicked() == false)
                {
                    return icon;
                }
                icon = arrowIconPressed;
                if (_copy == 0)
                {
                    return icon;
                }
            }
            if (!getModel().isRollover())
            {
                return icon;
            }
            icon = arrowIconPressed;
            if (_copy == 0)
            {
                return icon;
            }
        }
        return arrowIconDisabled;
    }

    /**
     * Paints the divider.
     *
     * @param g Graphics
     */
    private void paintDivider(final Graphics g)
    {
        if (this.isToolButton() &&
            !(getModel().isRollover() && !getModel().isPressed()) &&
            !(getModel().isArmed() && isEnabled()))
        {
            return;
        }
        final int dx = getModel().isPressed() && getModel().isArmed() ? 0 : 0;
        final int dy = 0;
        int x = getWidth() - PopupMenuButton.ARROW_WIDTH;
        if (getParent() instanceof JToolBar)
        {
            x++;
        }
        if (getModel().isRollover() &&
            !getModel().isPressed())
        {
            // paint the divider in the rollover color
            g.setColor(Palette.getRolloverColor());
            if (ButtonCounter.count != 0)
            {
                g.setColor(Palette.getLineColor());
            }
        }
        else
        {
            g.setColor(Palette.getLineColor());
        }
        g.drawLine(x + dx, 1 + dy, x + dx, getHeight() - 5 + dy);
    }

    /**
     * Calculates the optimal location of the popup menu. It takes into account
     * the screen location, dimension and y offset of the button.
     *
     * @return The location as Point.
     */
    protected Point computePopupLocation()
    {
        int _copy = ButtonCounter.count;
        int x = -1;
        final int y = 0;

        final JPopupMenu popupMenu = getPopupMenu();

        final Dimension activatorSize = getSize();
        Dimension popupSize = popupMenu.getSize();

        if (popupSize.width == 0)            // measure unshown popup
        {
            popupSize = popupMenu.getPreferredSize();
        }

        if (popupMenu.getBorder() instanceof PopupMenuBorder)
        {
            final PopupMenuBorder border = (PopupMenuBorder) popupMenu.getBorder();
            if (border.isRightAligned())
            {
                // location on the left of the activator
                x -= popupSize.width - getWidth() - 2;
            }
        }

        final Point screenPoint = getLocationOnScreen();
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
        final GraphicsDevice gd [] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < gd.length; i++)
        {
            if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
            {
                final GraphicsConfiguration dgc = gd[i].getDefaultConfiguration();
                if (dgc.getBounds().contains(screenPoint))
                {
                    gc = dgc;
                    if (_copy == 0)
                    {
                        break;
                    }
                    ++WidgetCounter.count;
                }
            }
            if (_copy != 0)
            {
                break;
            }
        }
        if (gc != null)
        {
            screenBounds = gc.getBounds();
            final Insets screenInsets = toolkit.getScreenInsets(gc);
            screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
            screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);
            screenPoint.x -= Math.abs(screenInsets.left);
            screenPoint.y -= Math.abs(screenInsets.top);
        }

        // horizontal placement
        boolean alignRightEdges = true;
        if (ComponentUtil.isLeftToRight(this))
        {
            alignRightEdges = false;
            // if the popup does not fit on the right and the left side has more room,
            // align the right edges of popup and button
            if (((screenPoint.x + x + popupSize.width) >=
                (screenBounds.width + screenBounds.x)) &&
                (screenBounds.width - activatorSize.width <
                 2 * (screenPoint.x - screenBounds.x)))
            {
                x = activatorSize.width - popupSize.width - 1;
                alignRightEdges = _copy != 0;
            }
        }
        if (alignRightEdges)
        {
            // align the right edges of popup and button
            x = activatorSize.width - popupSize.width;

            // too wide on the left, and the right side has more room
            if ((x + screenPoint.x < screenBounds.x) &&
                (screenBounds.width - activatorSize.width >
                 2 * (screenPoint.x - screenBounds.x)))
            {
                // align left sides
                x = 0;
            }
        }

        // vertical placement
        int yOffset = activatorSize.height - 4;

        // if the popup does not fit below the button and there is more
        // room above, show it above the button
        if ((screenPoint.y + yOffset + popupSize.height) >= // too low, and
            (screenBounds.height + screenBounds.y))
        {
            if ((screenBounds.height - activatorSize.height) <
                2 * (screenPoint.y - screenBounds.y)) // but appears better above
            {
                // go upward; align bottoms of popup and button
                yOffset = -popupSize.height + 1;
            }
        }

        return new Point(x, y + yOffset);
    }

    /**
     * Overrides the parent method to set the last
     * click location.
     *
     * @param e Mouse event.
     */
    @Override
    protected void processMouseEvent(final MouseEvent e)
    {
        lastMouseX = e.getX();
        super.processMouseEvent(e);
    }

    /**
     * Overrides the parent key event processing method so the last
     * mouse location gets reset.
     *
     * @param event Key event.
     */
    @Override
    protected void processKeyEvent(final KeyEvent event)
    {
        lastMouseX = -1;
        super.processKeyEvent(event);
    }

    /**
     * Sets state properties on show.
     *
     * @param e Popup event.
     */
    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e)
    {
        this.putClientProperty(strings[1], true);
        repaint();
    }

    /**
     * Sets state properties on hide.
     *
     * @param e Popup event.
     */
    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)
    {
        this.putClientProperty(strings[16], false);
        this.putClientProperty(strings[17], false);
        repaint();
    }

    /**
     * Sets state properties on cancel.
     *
     * @param e Popup event.
     */
    @Override
    public void popupMenuCanceled(final PopupMenuEvent e)
    {
        this.putClientProperty(strings[18], false);
        this.putClientProperty(strings[19], false);
        repaint();
    }

    /**
     * Popup menu layout.
     */
    private static class PopupMenuLayout
        extends DelegatingLayout
    {
        /**
         * Creates the layout object.
         *
         * @param inner The delegate LayoutManager,
         *              to which most layout requests are passed.
         */
        public PopupMenuLayout(final LayoutManager2 inner)
        {
            super(inner);
        }


        /**
         * Returns the preferred dimensions for this layout.
         *
         * @param container The container which needs to be laid out.
         * @return The preferred dimensions to lay out the
         * subcomponents of the specified container.
         */
        @Override
        public Dimension preferredLayoutSize(final Container container)
        {
            // get the preferredLayoutSize from the inner manager
            final Dimension size = super.preferredLayoutSize(container);

            // grab the activator width
            final Component activator = ((JPopupMenu) container).getInvoker();
            size.width = Math.max(size.width, activator.getWidth() + 3);
            return size;
        }
    }

    /**
     * Listens for menu selection changes.
     *
     */
    protected class MenuSelectionListener
        implements ChangeListener
    {
        /**
         * Key used to decode the strings of this listener.
         */
        private static final int[] KEY = {60, 94, 26, 52, 118};

        /**
         * Strings
         */
        private static final String[] strings =
            {
                decode("", KEY),
                decode("", KEY)
            };

        /**
         * Called when menu selection changes.
         *
         * @param event Change event.
         */
        @Override
        public void stateChanged(final ChangeEvent event)
        {
            final MenuSelectionManager menuSelectionManager =
                (MenuSelectionManager) event.getSource();
            MenuElement[] menuPath = menuSelectionManager.getSelectedPath();
            if (menuPath.length != 0 &&
                menuPath[0].getComponent().equals(
                    getPopupMenu()))
            {
                JRootPane rootPane = popupMenu.getRootPane();
                if (rootPane != null)
                {
                    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(KeyStroke.getKeyStroke(strings[0]));
                    rootPane.getActionMap().remove(strings[1]);
                }
            }
        }
    }

    /**
     * Listener that listens to mouse events on the popup button.
     * Based on the configuration and popup and clicking location,
     * it will set the visibility of the popup.
     */
    protected class PopupMouseHandler
        extends MouseInputAdapter
    {
        /**
         * Indicates whether the mouse has been dragged.
         */
        boolean m_bDragged = false;

        /**
         * Sets the m_bDragged flag to true.
         *
         * @param e The mouse event
         */
        @Override
        public void mouseDragged(final MouseEvent e)
        {
            m_bDragged = true;
        }


        /**
         * Toggles the popup menu shown by this button if the mouse
         * has not been dragged and either the button is not a split
         * button or the arrow was clicked.
         *
         * @param e The mouse event
         */
        @Override
        public void mouseClicked(final MouseEvent e)
        {
            if ((!isSplitButton() || isArrowClicked()) &&
                !m_bDragged)
            {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
        }


        /**
         * Toggles the popup menu shown by this button if the mouse
         * has been dragged and either the button is not a split
         * button or the arrow was clicked.
         * The m_bDragged flag is reset.
         * If the mouse button has been released outside the button
         * then the popup menu shown by this button is hidden.
         *
         * @param e The mouse event
         */
        @Override
        public void mouseReleased(final MouseEvent e)
        {
            if ((!isSplitButton() || isArrowClicked()) &&
                m_bDragged)
            {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
            m_bDragged = false;
            final Rectangle bounds = SwingUtilities.getLocalBounds(e.getComponent());
            if (!bounds.contains(e.getPoint()))
            {
                setPopupMenuVisible(false);
            }
        }


        /**
         * Resets the last mouse position and forces
         * repaint.
         *
         * @param e The mouse event.
         */
        @Override
        public void mouseExited(final MouseEvent e)
        {
            lastMouseX = -1;
            repaint();
        }


        /**
         * Sets the last mouse position and forces repaint.
         *
         * @param e The mouse event.
         */
        @Override
        public void mouseMoved(final MouseEvent e)
        {
            lastMouseX = e.getX();
            repaint();
        }
    }

    /**
     * Shows the popup window.
     */
    protected class ShowPopupAction
        extends AbstractAction
    {
        /**
         * Shows the popup window.
         */
        @Override
        public void actionPerformed(final ActionEvent e)
        {
            showPopupMenu();
        }
    }

    /**
     * Hides the popup window.
     */
    protected class HidePopupAction
        extends AbstractAction
    {
        /**
         * Hides the popup window.
         */
        @Override
        public void actionPerformed(final ActionEvent e)
        {
            hidePopupMenu();
        }
    }

    /**
     * Popup button UI.
     */
    private static class PopupButtonUI
        extends RolloverButtonUI
    {
        /**
         * Shared instance.
         */
        static PopupButtonUI sharedInstance3 =
            new PopupButtonUI();

        /**
         * Creates the UI.
         *
         * @param component Component.
         * @return UI.
         */
        public static ComponentUI createUI(JComponent component)
        {
            return sharedInstance3;
        }


        /**
         * Checks if the button is shown pressed; this is also the case
         * while its popup menu is visible.
         *
         * @param b Button.
         * @return True if pressed.
         */
        @Override
        protected boolean isPressedAndArmed(final AbstractButton b)
        {
            return super.isPressedAndArmed(b) ||
                ((PopupMenuButton) b).getPopupMenu().isVisible();
        }
    }
}
