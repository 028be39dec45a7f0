/*
 * Builds, lays out and paints a custom title bar for a JRootPane, picking its buttons, colours and
 * icons from the root pane's window decoration style and looking each colour, icon, font and label
 * up in UIManager through the positional resourceKeys table. The constructor creates the actions
 * and buttons once; addNotify then binds to the ancestor Window, syncs the frame's extended state
 * and installs an activation listener and a property listener, which removeNotify and the next
 * addNotify detach again. Window events feed updateActiveState and applyWindowState, which rebind,
 * enable, add or remove the maximize and iconify buttons and remember the last applied state in
 * windowState. paintComponent re-runs that sync on every paint before drawing the background, the
 * title text and the title outline, and the static mirrorLayout flag, shared by all instances,
 * changes several of these branches.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaRootPaneUI;
import com.nokia.laf.Palette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.TintableIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

public class DecoratedRootPane extends JComponent {

    /**
     * UIManager lookup keys addressed only by position; every colour, icon, font and
     * client-property key below is resourceKeys[n], so the 37 entries (indices 0 to 36) must keep
     * their order.
     */
    private static final String[] resourceKeys = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
    };

    /**
     * Applied in addNotify only when the window has no minimum size of its own, so a minimum set
     * by application code wins.
     */
    private static final DimensionUIResource minimumWindowSize =
            new DimensionUIResource(150, 55);

    /**
     * Lower bounds shared by the system menu bar size, the fallback title-button size in
     * layoutContainer and the preferred bar height of frames.
     */
    private static final int minBarWidth = 18;
    private static final int minBarHeight = 18;

    private PropertyChangeListener propertyListener;

    private JRootPane rootPane;

    private IconButton closeButton;

    private JButton maximizeButton, iconifyButton;

    /**
     * Fixed at construction from key 1; the active colour is chosen per decoration style by
     * updateActiveColor.
     */
    private Color inactiveTextColor = UIManager.getColor(resourceKeys[1]);
    private Color activeTextColor = null;

    private JMenuBar systemMenuBar;

    private Icon maximizeIcon, restoreIcon;

    private Action closeAction, iconifyAction, restoreAction, maximizeAction;

    private Window window;

    private WindowListener windowListener;

    /**
     * Last extended state passed through applyWindowState; starts at -1, which equals no Frame
     * state bitmask, so the first sync always runs.
     */
    private int windowState;

    /**
     * Static and public, so one value is shared by every instance; with it set, several methods
     * below fall through to later branches or force Frame.NORMAL.
     */
    public static boolean mirrorLayout = false;

    /**
     * The root pane must be stored first because addComponents and updateActiveColor read the
     * decoration style through getRootPane, and the layout is installed only after the children
     * exist. No window is known yet, so listeners wait for addNotify.
     */
    public DecoratedRootPane(JRootPane rp, NokiaRootPaneUI ui) {
        this.rootPane = rp;

        windowState = -1;

        addComponents();
        updateActiveColor();
        setupFont();
        setLayout(createLayout());

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Keeps each listener in a field so removeListeners can detach the exact same instances; does
     * nothing until addNotify has found a window.
     */
    private void installListeners() {
        if (window != null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }

    /**
     * Detaches from the window bound in the last addNotify; with window null, as before the first
     * addNotify or after removeNotify, nothing happens.
     */
    private void removeListeners() {
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }

    private WindowListener createWindowListener() {
        return new WindowActivationListener();
    }

    private PropertyChangeListener createPropertyListener() {
        return new WindowPropertyHandler();
    }

    /**
     * Returns the root pane given to the constructor instead of searching ancestors, so every
     * decoration-style check refers to the pane this bar decorates.
     */
    @Override
    public JRootPane getRootPane() {
        return rootPane;
    }

    private int getDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // Detaches from any previously bound window before rebinding, so repeated addNotify calls
        // do not stack listeners.
        removeListeners();

        window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // Frames start from their real extended state (NORMAL when mirrorLayout is set); other
            // windows are synced as NORMAL, though applyWindowState only acts for the FRAME style.
            if (window instanceof Frame) {
                setWindowState(((Frame) window).getExtendedState());
                if (mirrorLayout) {
                    setWindowState(Frame.NORMAL);
                }
            } else {
                setWindowState(Frame.NORMAL);
            }
            if (!window.isMinimumSizeSet()) {
                window.setMinimumSize(minimumWindowSize);
            }

            // Brings the buttons' client properties in line with the window's current focus before
            // the activation listener takes over.
            updateActiveState(window.isActive());

            installListeners();
        }
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        removeListeners();
        // Clearing the window makes getFrame and getWindow return null, so the close, iconify,
        // maximize and restore helpers do nothing until the next addNotify.
        window = null;
    }

    /**
     * FRAME gets the system menu bar plus iconify, maximize and close buttons in that child order;
     * the seven dialog styles get only a close button; any other style, such as NONE, adds no
     * children.
     */
    private void addComponents() {
        int decorationStyle = getDecorationStyle();

        if (decorationStyle == JRootPane.FRAME) {
            createActions();
            systemMenuBar = createMenuBar();
            add(systemMenuBar);
            initButtons();
            add(iconifyButton);
            add(maximizeButton);
            add(closeButton);
            return;
        }

        if (decorationStyle == JRootPane.PLAIN_DIALOG
                || decorationStyle == JRootPane.INFORMATION_DIALOG
                || decorationStyle == JRootPane.ERROR_DIALOG
                || decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG
                || decorationStyle == JRootPane.FILE_CHOOSER_DIALOG
                || decorationStyle == JRootPane.QUESTION_DIALOG
                || decorationStyle == JRootPane.WARNING_DIALOG) {
            createActions();
            initButtons();
            add(closeButton);
        }
    }

    /**
     * With mirrorLayout false each case sets its key and returns: FRAME 36, ERROR_DIALOG 33,
     * colour chooser, file chooser and question 34, WARNING_DIALOG 32, all others 35. With it true
     * the cases fall through and every later assignment runs, so ERROR_DIALOG goes 33, 34, 32 and
     * ends on 35, as does every style.
     */
    private void updateActiveColor() {
        boolean test = mirrorLayout;
        int decorationStyle = getDecorationStyle();

        switch (decorationStyle) {
            case JRootPane.FRAME:
                activeTextColor = UIManager.getColor(resourceKeys[36]);
                if (!test) {
                    return;
                }
            case JRootPane.ERROR_DIALOG:
                activeTextColor = UIManager.getColor(resourceKeys[33]);
                if (!test) {
                    return;
                }
            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.FILE_CHOOSER_DIALOG:
            case JRootPane.QUESTION_DIALOG:
                activeTextColor = UIManager.getColor(resourceKeys[34]);
                if (!test) {
                    return;
                }
            case JRootPane.WARNING_DIALOG:
                activeTextColor = UIManager.getColor(resourceKeys[32]);
                if (!test) {
                    return;
                }
            default:
                activeTextColor = UIManager.getColor(resourceKeys[35]);
        }
    }

    /**
     * Sets this component's font from key 22; the layout height and the title painting measure the
     * root pane's font instead.
     */
    private void setupFont() {
        setFont(UIManager.getFont(resourceKeys[22], getLocale()));
    }

    /**
     * Also stores the bar in systemMenuBar, which addComponents then assigns again with the same
     * instance; the bar cannot take focus.
     */
    protected JMenuBar createMenuBar() {
        systemMenuBar = new SystemMenuBar();
        systemMenuBar.setFocusable(false);
        systemMenuBar.setBorderPainted(true);
        systemMenuBar.add(createMenu());
        return systemMenuBar;
    }

    /**
     * Posts WINDOW_CLOSING instead of hiding or disposing, so the window's default close operation
     * and its own listeners decide what happens.
     */
    private void closeWindow() {
        Window win = getWindow();
        if (win != null) {
            win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * ORs ICONIFIED into the last applied state so other bits survive: a maximized frame
     * (MAXIMIZED_BOTH, 6) is set to 7 and comes back maximized when de-iconified.
     */
    private void iconifyWindow() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }

    /**
     * Keeps the other bits of the last applied state and adds MAXIMIZED_BOTH, e.g. NORMAL 0
     * becomes 6.
     */
    private void maximizeWindow() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }

    private void restoreWindow() {
        Frame frame = getFrame();
        if (frame == null) {
            return;
        }

        // An iconified frame is first only de-iconified, keeping its maximized bits (7 becomes 6);
        // otherwise the maximized bits are cleared (6 becomes 0).
        if ((windowState & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(windowState & ~Frame.ICONIFIED);
            if (!mirrorLayout) {
                return;
            }
        }

        frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }

    /**
     * The close action always exists; the other three exist only for FRAME, and applyWindowState,
     * which only works on FRAME panes, uses them without null checks.
     */
    private void createActions() {
        closeAction = new CloseAction();
        if (getDecorationStyle() == JRootPane.FRAME) {
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }

    /**
     * Closes through closeWindow; its name, looked up for this component's locale, becomes button
     * text unless cleared afterwards.
     */
    private class CloseAction extends AbstractAction {

        private static final String closeKey = "";

        public CloseAction() {
            super(UIManager.getString(closeKey, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            closeWindow();
        }
    }

    private class IconifyAction extends AbstractAction {

        private static final String iconifyKey = "";

        public IconifyAction() {
            super(UIManager.getString(iconifyKey, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            iconifyWindow();
        }
    }

    private class RestoreAction extends AbstractAction {

        private static final String restoreKey = "";

        public RestoreAction() {
            super(UIManager.getString(restoreKey, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            restoreWindow();
        }
    }

    private class MaximizeAction extends AbstractAction {

        private static final String maximizeKey = "";

        public MaximizeAction() {
            super(UIManager.getString(maximizeKey, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            maximizeWindow();
        }
    }

    /**
     * Replaces the whole paint pass: it fills its background when opaque and draws the UIManager
     * icon at the top-left corner, and since super.paint is not called, its children such as the
     * menu are not drawn by it.
     */
    private class SystemMenuBar extends JMenuBar {

        private static final String menuIconKey = "";

        @Override
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            Icon icon = UIManager.getIcon(menuIconKey);
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }

        /**
         * Minimum equals preferred so the layout never squeezes the bar below 18 by 18.
         */
        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        @Override
        public Dimension getPreferredSize() {
            // Each dimension is raised to at least 18; e.g. a preferred size of 4 by 20 becomes 18
            // by 20.
            Dimension size = super.getPreferredSize();
            return new Dimension(
                    Math.max(minBarWidth, size.width),
                    Math.max(size.height, minBarHeight));
        }
    }

    /**
     * The menu has an empty label; only FRAME-style panes pass through populateMenu.
     */
    private JMenu createMenu() {
        JMenu menu = new JMenu("");
        if (getDecorationStyle() == JRootPane.FRAME) {
            populateMenu();
        }
        return menu;
    }

    private void populateMenu() {
    }

    /**
     * Title buttons cannot take focus, so clicking one leaves focus in the window content, and are
     * non-opaque so the painted title background shows through.
     */
    private JButton createButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);

        return button;
    }

    private void initButtons() {
        // The close button exists for every style that has buttons; its icon is tinted with
        // element 0 of the Color[] stored under the active background key, so that UIManager value
        // must be a non-empty Color array.
        closeButton = new IconButton(16, closeAction);
        TintableIcon closeIcon = closeButton.getIcon();
        closeButton.putClientProperty(resourceKeys[13], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(resourceKeys[5], resourceKeys[15]);
        closeIcon.setColor(((Color[]) UIManager.get(getActiveBackgroundKey()))[0]);

        // Warning and error dialogs set the close icon's overlay colour to white.
        if (getDecorationStyle() == JRootPane.WARNING_DIALOG) {
            closeIcon.setOverlayColor(Color.WHITE);
        } else if (getDecorationStyle() == JRootPane.ERROR_DIALOG) {
            closeIcon.setOverlayColor(Color.WHITE);
        }

        // Iconify and maximize exist only for FRAME; the maximize button starts bound to
        // restoreAction with maximizeIcon, and applyWindowState rebinds action and icon once the
        // frame state is known.
        if (getDecorationStyle() == JRootPane.FRAME) {
            maximizeIcon = UIManager.getIcon(resourceKeys[11]);
            restoreIcon = UIManager.getIcon(resourceKeys[9]);

            iconifyButton = createButton();

            // setAction copies the action's name into the button text, so the text is cleared
            // straight after.
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(
                    resourceKeys[4], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(
                    resourceKeys[7], resourceKeys[8]);
            iconifyButton.setIcon(UIManager.getIcon(resourceKeys[12]));

            maximizeButton = createButton();
            maximizeButton.setAction(restoreAction);
            maximizeButton.putClientProperty(resourceKeys[14], Boolean.TRUE);
            maximizeButton.setBorder(BorderFactory.createEmptyBorder());
            maximizeButton.putClientProperty(
                    resourceKeys[10], resourceKeys[6]);
            maximizeButton.setIcon(maximizeIcon);
        }
    }

    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }

    /**
     * Positions are computed from the fields in layoutContainer, so add and remove notifications
     * need no bookkeeping.
     */
    private class TitleBarLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component c) {
        }

        @Override
        public void removeLayoutComponent(Component c) {
        }

        /**
         * Square h by h; this component's own getPreferredSize keeps the height and replaces the
         * width with a title-based one.
         */
        @Override
        public Dimension preferredLayoutSize(Container c) {
            int h = getPreferredHeight();
            return new Dimension(h, h);
        }

        @Override
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        /**
         * Root pane font line height plus 14 pixels, never less than 18 for frames; e.g. a line
         * height of 16 gives max(30, 18) = 30.
         */
        private int getPreferredHeight() {
            int fontHeight =
                    rootPane.getFontMetrics(rootPane.getFont()).getHeight();
            fontHeight += 14;
            int frameHeight = 0;
            if (getDecorationStyle() == JRootPane.FRAME) {
                frameHeight = minBarHeight;
            }
            return Math.max(fontHeight, frameHeight);
        }

        @Override
        public void layoutContainer(Container c) {
            boolean test = mirrorLayout;
            boolean ltt;
            // Reads orientation from the window when bound, otherwise from the root pane, so
            // layout also works before addNotify.
            if (window == null) {
                ltt = getRootPane().getComponentOrientation().isLeftToRight();
            } else {
                ltt = window.getComponentOrientation().isLeftToRight();
            }
            boolean isFrame = getDecorationStyle() == JRootPane.FRAME;

            int w = getWidth();
            int x;
            int y = 5;
            int buttonHeight;
            int buttonWidth;

            // Buttons take the close icon's size, or 18 by 18 when there is no icon or
            // mirrorLayout is set.
            if (closeButton != null && closeButton.getIcon() != null) {
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = closeButton.getIcon().getIconWidth();
                if (test) {
                    buttonHeight = minBarHeight;
                    buttonWidth = minBarHeight;
                }
            } else {
                buttonHeight = minBarHeight;
                buttonWidth = minBarHeight;
            }

            if (ltt) {
                x = w;
            } else {
                x = 0;
            }

            int iconHoriziontalBorder = 6;
            int tempX, tempWidth = buttonWidth;

            int menuX, menuY, menuWidth, menuHeight;

            // The system menu bar sits 6 pixels in from the leading edge at y 5, sized like a
            // button: with width 400 and 16-pixel buttons it lands at x 6 left-to-right or 378
            // right-to-left.
            if (ltt) {
                tempX = iconHoriziontalBorder;
            } else {
                tempX = w - tempWidth - iconHoriziontalBorder;
            }

            menuX = tempX;
            menuY = 5;
            menuWidth = tempWidth;
            menuHeight = buttonHeight;

            if (systemMenuBar != null) {
                systemMenuBar.setBounds(menuX, menuY, menuWidth, menuHeight);
            }

            // Buttons run from the trailing edge inward. Left-to-right with width 400 and 16-pixel
            // buttons: close at 379, maximize 10 pixels further in at 353, iconify 2 pixels
            // further at 335. Right-to-left: close 5, maximize 31, iconify 49.
            if (ltt) {
                x += -5 - buttonWidth;
            } else {
                x = 5;
            }
            if (closeButton != null) {
                closeButton.setBounds(x, y, buttonWidth, buttonHeight);
            }

            if (isFrame) {
                // Maximize is placed only when the toolkit supports MAXIMIZED_BOTH and
                // applyWindowState has not removed it; a skipped maximize does not advance x, so
                // iconify then sits 2 pixels from close.
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(
                        Frame.MAXIMIZED_BOTH)) {
                    if (maximizeButton.getParent() != null) {
                        x += ltt ? -10 - buttonWidth : buttonWidth + 10;
                        maximizeButton.setBounds(x, y, buttonWidth, buttonHeight);
                    }
                }
                if (iconifyButton != null && iconifyButton.getParent() != null) {
                    x += ltt ? -2 - buttonWidth : buttonWidth + 2;
                    iconifyButton.setBounds(x, y, buttonWidth, buttonHeight);
                    if (!ltt) {
                        x += buttonWidth;
                    }
                }
            }
            if (WidgetCounter.count != 0) {
                mirrorLayout = !test;
            }
        }
    }

    /**
     * Reacts to window property changes through the positional propertyKeys table: keys 3 and 1
     * resync the frame state, key 2 repaints and key 4 relayouts. With mirrorLayout false handling
     * stops after the first matching group.
     */
    private class WindowPropertyHandler implements PropertyChangeListener {

        private static final String[] propertyKeys = {"", "", "", "", ""};

        @Override
        public void propertyChange(PropertyChangeEvent pce) {
            boolean test = mirrorLayout;
            String name = pce.getPropertyName();

            if (propertyKeys[3].equals(name) || propertyKeys[1].equals(name)) {
                Frame frame = getFrame();
                if (frame != null) {
                    // force makes applyWindowState re-evaluate the buttons even when the extended
                    // state bits are unchanged.
                    applyWindowState(frame.getExtendedState(), true);
                }
                if (propertyKeys[0].equals(name)) {
                    getRootPane().repaint();
                }
                if (!test) {
                    return;
                }
            }

            if (propertyKeys[2].equals(name)) {
                repaint();
                if (!test) {
                    return;
                }
            }

            if (propertyKeys[4].equals(name)) {
                // Revalidates before repainting so the new bounds are the ones painted.
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Publishes the focus state as client properties for the buttons and repaints the whole root
     * pane so title colours follow; requires the close button, and for FRAME the iconify and
     * maximize buttons, to exist.
     */
    private void updateActiveState(boolean active) {
        Boolean state = active ? Boolean.TRUE : Boolean.FALSE;
        closeButton.putClientProperty(resourceKeys[23], state);
        if (getDecorationStyle() == JRootPane.FRAME) {
            iconifyButton.putClientProperty(resourceKeys[24], state);
            maximizeButton.putClientProperty(resourceKeys[25], state);
        }

        getRootPane().repaint();
    }

    private void setWindowState(int windowState) {
        applyWindowState(windowState, false);
    }

    /**
     * Only FRAME-style panes with a bound window are touched, and an unchanged state is skipped
     * unless force is set, which keeps the call from every paint cheap.
     */
    private void applyWindowState(int windowState, boolean force) {
        boolean test = mirrorLayout;

        if (getWindow() == null) {
            return;
        }
        if (getDecorationStyle() == JRootPane.FRAME) {
            if (this.windowState == windowState && !force) {
                return;
            }

            Frame frame = getFrame();
            if (frame != null) {
                JRootPane rootPane = getRootPane();
                // A maximized, showing frame loses a look-and-feel border (null or UIResource); a
                // border set by application code is left in place.
                if (((windowState & Frame.MAXIMIZED_BOTH) != 0)
                        && (rootPane.getBorder() == null
                        || (rootPane.getBorder() instanceof UIResource))
                        && frame.isShowing()) {
                    rootPane.setBorder(null);
                }

                // For resizable frames the single maximize button toggles: maximized binds
                // restoreAction with restoreIcon, anything else binds maximizeAction with
                // maximizeIcon, and exactly one of the two actions ends up enabled.
                if (frame.isResizable()) {
                    if ((windowState & Frame.MAXIMIZED_BOTH) != 0) {
                        setMaximizeButton(restoreAction, restoreIcon);
                        maximizeAction.setEnabled(false);
                        restoreAction.setEnabled(true);
                        if (test) {
                            setMaximizeButton(maximizeAction, maximizeIcon);
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }
                    } else {
                        setMaximizeButton(maximizeAction, maximizeIcon);
                        maximizeAction.setEnabled(true);
                        restoreAction.setEnabled(false);
                    }
                    // Puts back buttons that an earlier call removed, e.g. after the frame was
                    // non-resizable.
                    if (maximizeButton.getParent() == null
                            || iconifyButton.getParent() == null) {
                        add(maximizeButton);
                        add(iconifyButton);
                        revalidate();
                        repaint();
                    }
                    maximizeButton.setText(null);
                }
                // Non-resizable frames, and every frame while mirrorLayout is set, lose the
                // maximize button and both size actions.
                if (!frame.isResizable() || test) {
                    maximizeAction.setEnabled(false);
                    restoreAction.setEnabled(false);
                    if (maximizeButton.getParent() != null) {
                        remove(maximizeButton);
                        revalidate();
                        repaint();
                    }
                }
            }
            // With no Frame behind a FRAME-style pane, such as a dialog, every control but close
            // is disabled and removed.
            if (frame == null || test) {
                maximizeAction.setEnabled(false);
                restoreAction.setEnabled(false);
                iconifyAction.setEnabled(false);
                remove(maximizeButton);
                remove(iconifyButton);
                revalidate();
                repaint();
            }
            closeAction.setEnabled(true);
            // Recorded last, so the early return above only skips states that were fully applied.
            this.windowState = windowState;
        }
    }

    /**
     * The action goes first because setAction reconfigures the button from the action, including
     * its name as text; icon and text are then overridden.
     */
    private void setMaximizeButton(Action action, Icon icon) {
        maximizeButton.setAction(action);
        maximizeButton.setIcon(icon);
        maximizeButton.setText(null);
    }

    /**
     * Null for dialogs and whenever no window is bound.
     */
    private Frame getFrame() {
        Window window = getWindow();

        if (window instanceof Frame) {
            return (Frame) window;
        }
        return null;
    }

    private Window getWindow() {
        return window;
    }

    /**
     * Null when no window is bound or it is neither a Frame nor a Dialog.
     */
    private String getWindowTitle() {
        Window w = getWindow();
        if (w instanceof Frame) {
            return ((Frame) w).getTitle();
        } else if (w instanceof Dialog) {
            return ((Dialog) w).getTitle();
        }
        return null;
    }

    @Override
    public void paintComponent(Graphics g) {
        boolean test = mirrorLayout;

        ComponentPainter.paintBackground(this, g);

        // Resyncs the frame state on each paint, catching changes that came without a property
        // event; applyWindowState returns early when nothing changed.
        if (getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }

        String title = getTitleText();

        JRootPane rp = getRootPane();

        Icon icon = new EmptyIcon(0, 0);
        Window win = getWindow();
        Container top = null;

        // A title icon is looked up only for option-pane windows: the option pane in the content
        // pane when found, else the window, which getTitleIcon only resolves for a JDialog.
        // Elsewhere the empty 0 by 0 icon leaves textX unchanged.
        if (isOptionPaneShowing()) {
            JOptionPane pane = getOptionPane();
            if (pane != null) {
                top = pane;
            } else {
                top = win;
            }
            icon = getTitleIcon(top);
        }

        Color[] topGradient = new Color[]{Color.white, Color.white};
        Color[] bottomGradient = new Color[]{Color.white,
            Color.decode(resourceKeys[3])};

        // A white top band, then a gradient from white to the colour decoded from key 3 below it.
        ComponentPainter.paintGradient(this, g,
                topGradient, 0, 7, getWidth(), 12);
        ComponentPainter.paintGradient(this, g,
                bottomGradient, 0, 13, getWidth(), getHeight() - 12);

        int w = getWidth();
        int h = getHeight();
        // Title text starts 13 pixels in, 24 more for frames, whose system menu bar occupies the
        // leading corner.
        int textX = 13;
        if (getDecorationStyle() == JRootPane.FRAME) {
            textX += 24;
        }

        if (title != null) {
            boolean isSelected = win == null ? true : win.isActive();
            Font font = rp.getFont().deriveFont(14F).deriveFont(Font.BOLD);
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics(
                    rp.getFont().deriveFont(16F));
            // The baseline centres a 16 pt line and drops it 3 pixels, though the text is drawn in
            // 14 pt bold; e.g. height 30, line height 19 and ascent 15 give 5 + 15 + 3 = 23.
            int y = ((h - fm.getHeight()) / 2) + fm.getAscent() + 3;

            // Title room ends at the iconify button; without one its x stays 0 and falls back to
            // window width minus right inset minus 30, e.g. 400 - 4 - 30 = 366, and the title is
            // truncated to that x minus textX.
            Rectangle buttonRect = new Rectangle(0, 0, 0, 0);
            if (iconifyButton != null && iconifyButton.getParent() != null) {
                buttonRect = iconifyButton.getBounds();
            }

            if (buttonRect.x == 0) {
                buttonRect.x = window.getWidth()
                        - window.getInsets().right - 30;
            }

            String modifiedTitle = GraphicsUtil.truncateText(
                    title, fm, buttonRect.x - textX);

            Graphics2D g2d = (Graphics2D) g;
            // Antialiasing is switched off first and the look and feel's own rendering hints are
            // then applied on top.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyRenderingHints(g);

            // The icon's bottom sits 2 pixels below the baseline; an icon with width pushes the
            // text right by that width plus 6.
            if (icon != null) {
                icon.paintIcon(this, g, textX, y - icon.getIconHeight() + 2);
                if (icon.getIconWidth() > 0) {
                    textX += icon.getIconWidth() + 6;
                }
            }

            // Shadow pass: the title drawn 1 pixel below the baseline in the palette shadow
            // colour, only for active windows that are not option panes.
            if ((isSelected) && (!isOptionPaneShowing())) {

                g.setColor(Palette.getShadowColor());
                g.drawString(modifiedTitle, textX, y - 1 + 2);
            }

            // Outside frame root panes the close icon overlay follows focus: none while active,
            // the key 2 colour while inactive.
            if (!GraphicsUtil.isFrameRootPane(rp)) {
                closeButton.getIcon().setOverlayColor(isSelected ? null : Color.decode(resourceKeys[2]));
            }

            g.setColor(isSelected ? activeTextColor : inactiveTextColor);
            g.drawString(modifiedTitle, textX, y);
            // The title outline is sized from the final textX and the truncated title's width.
            paintTitle(g, w, textX, modifiedTitle, fm);
        }

        if (test) {
            WidgetCounter.count++;
        }
    }

    /**
     * An option pane whose message is an array starting with a String uses that String as title,
     * e.g. {"Save?", panel} gives "Save?"; anything else falls back to the Frame or Dialog title.
     */
    protected String getTitleText() {
        if (isOptionPaneShowing()) {

            JOptionPane pane = getOptionPane();
            if (pane != null && pane.getMessage() instanceof Object[]) {
                Object[] msgArray = (Object[]) pane.getMessage();
                if (msgArray.length > 0 && msgArray[0] instanceof String) {
                    return msgArray[0].toString();
                }
            }
        }

        return getWindowTitle();
    }

    /**
     * Only the content pane's first child is checked; any other arrangement gives null.
     */
    private JOptionPane getOptionPane() {
        JOptionPane optionPane = null;
        JRootPane rp = getRootPane();

        Container top = rp.getContentPane();
        if (top.getComponentCount() > 0) {
            Component c = top.getComponent(0);
            if (c instanceof JOptionPane) {
                optionPane = (JOptionPane) c;
            }
        }

        return optionPane;
    }

    private boolean isOptionPaneShowing() {
        return GraphicsUtil.isOptionPaneShowing(getRootPane());
    }

    private boolean isFrameRootPane() {
        return GraphicsUtil.isFrameRootPane(getRootPane());
    }

    /**
     * An option pane's own icon wins, then its message-type icon; a JDialog gets the
     * decoration-style icon; any other container gives null.
     */
    protected Icon getTitleIcon(Container top) {
        if (top == null) {
            return null;
        }

        Icon icon = null;

        if (top instanceof JOptionPane) {
            JOptionPane pane = (JOptionPane) top;
            icon = pane.getIcon();
            if (icon == null) {
                int messageType = pane.getMessageType();
                icon = getMessageIcon(messageType, pane);
            }
        } else if (top instanceof JDialog) {
            icon = getDialogIcon(getDecorationStyle(), (JDialog) top);
        }

        return icon;
    }

    protected Icon getMessageIcon(int messageType, JOptionPane pane) {
        // Accepts ERROR_MESSAGE (0) to QUESTION_MESSAGE (3); PLAIN_MESSAGE (-1) and other values
        // get no icon. The UIManager value must be an Icon or the cast fails.
        if (messageType < 0 || messageType > JOptionPane.QUESTION_MESSAGE) {
            return null;
        }

        String key = null;

        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                key = resourceKeys[30];
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                key = resourceKeys[29];
                break;
            case JOptionPane.WARNING_MESSAGE:
                key = resourceKeys[28];
                break;
            case JOptionPane.QUESTION_MESSAGE:
                key = resourceKeys[27];
                break;
        }
        return key != null ? (Icon) UIManager.get(key) : null;
    }

    /**
     * Only information, error, question and warning styles get an icon; plain, chooser and frame
     * styles return null.
     */
    protected Icon getDialogIcon(int decorationStyle, JDialog dialog) {
        Icon icon = null;

        switch (decorationStyle) {
            case JRootPane.INFORMATION_DIALOG:
                icon = IconFactory.getSecondaryIcon();
                break;
            case JRootPane.ERROR_DIALOG:
                icon = IconFactory.getTertiaryIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                icon = (Icon) UIManager.get(resourceKeys[0]);
                break;
            case JRootPane.WARNING_DIALOG:
                icon = IconFactory.getPrimaryIcon();
                break;
        }

        return icon;
    }

    /**
     * Width is the title measured in 14 pt bold plus 88 pixels (55 + 9 + 24), e.g. a 120-pixel
     * title asks for 208; the height comes from the layout's preferredLayoutSize.
     */
    @Override
    public Dimension getPreferredSize() {
        String title = getTitleText();
        Font customFont = getRootPane().getFont().deriveFont(14F).deriveFont(Font.BOLD);
        FontMetrics fm = getFontMetrics(customFont);
        int titleWidth = SwingUtilities.computeStringWidth(fm, title);
        Dimension d = super.getPreferredSize();
        return new Dimension(titleWidth + 55 + 9 + 24,
                d.height);
    }

    private void paintTitle(Graphics g, int width, int textX, String text, FontMetrics fm) {
        // Outline end: title end plus 16, at least 50, then capped at window width minus 66, with
        // the cap applied last. E.g. textX 37 and a 100-pixel title give 153 in a 400-wide window
        // (cap 334); an empty title gives 53.
        int padEnd = Math.min(Math.max(textX + fm.stringWidth(text) + 16, 50), window.getWidth() - 66);

        Shape c = createTitleShape(width, padEnd);

        Shape currentClip;

        g.setColor(UIManager.getColor(resourceKeys[26]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Fills the outline with the active background colours, then paints a white copy shifted
        // down 1 pixel and clipped to y 8 and below, then the background-key gradient with row 0
        // clipped away.
        ComponentPainter.paintShape(this, g, getActiveBackgroundKey(), c);

        currentClip = g.getClip();
        Rectangle clipBounds = currentClip.getBounds();

        g.clipRect(0, 8, getWidth(), getHeight());
        g.translate(0, 1);
        ComponentPainter.paintShapeGradient(this, g, new Color[]{NokiaLookAndFeel.getWhite(),
                    NokiaLookAndFeel.getWhite()}, c);

        g.translate(0, -1);
        // The saved clip is restored after each pass, so the clips never narrow later painting.
        g.setClip(currentClip);

        g.clipRect(0, 1, clipBounds.width + 1, clipBounds.height + 1);
        ComponentPainter.paintShapeGradient(this, g, (Color[]) UIManager.get(getBackgroundKey()), c);

        g.setClip(currentClip);

        Window win = getWindow();
        boolean isSelected = win == null ? true : win.isActive();
        // The glow runs only for active windows that are not frame root panes; antialiasing is
        // switched back off afterwards for the text painted later.
        if (isSelected && (!isFrameRootPane())) {
            paintBorderGlow(g, padEnd);
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }

    /**
     * Traces the outline's top edge, a line at y 6 to endX + 2 and a curve down to (endX + 19,
     * 20), clipped to x below endX + 14, drawing it five times at shifting offsets with the base
     * gradient, white and two adjusted gradients; the clip is restored at the end.
     */
    private void paintBorderGlow(Graphics g, int endX) {
        Graphics2D g2 = (Graphics2D) g;

        Shape c = g.getClip();
        g.clipRect(0, 0, endX + 2 + 12, 100);

        int w = 38;
        int h = 14;
        int top = 6;

        GeneralPath gp = new GeneralPath();
        gp.moveTo(0, top);
        gp.lineTo(endX + 2, top);

        gp.quadTo(endX + w / 2 - 6, top, endX + w / 2, h - 1 + h / 2);

        Point2D.Float startPT = new Point2D.Float(0, 0);
        Point2D.Float endPT = new Point2D.Float(endX + 24, 0);

        float[] stops = {0.0F, 0.34F, 1.0F};

        // Key 31 must hold exactly three colours: LinearGradientPaint rejects a colour array whose
        // length differs from the three stops.
        Color[] outerBorderColors = (Color[]) UIManager.get(resourceKeys[31]);
        LinearGradientPaint paint = new LinearGradientPaint(startPT, endPT, stops, outerBorderColors);

        g2.setPaint(paint);
        g2.draw(gp);

        // White line one pixel up and left, then the first adjusted gradient drawn over it at the
        // same offset.
        g2.translate(-1, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(gp);

        // Option panes get smaller adjustments (90, then 9) than other windows (130, then 14).
        int boost = isOptionPaneShowing() ? 90 : 130;

        Color[] outerBorderColors2 = new Color[]{
            GraphicsUtil.adjustColor(outerBorderColors[0], boost),
            GraphicsUtil.adjustColor(outerBorderColors[1], boost),
            GraphicsUtil.adjustColor(outerBorderColors[2], boost)
        };

        LinearGradientPaint paint2 = new LinearGradientPaint(startPT, endPT, stops, outerBorderColors2);

        g2.setPaint(paint2);
        g2.draw(gp);

        // White line one more pixel up, then the twice-adjusted gradient at the same offset.
        g2.translate(0, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(gp);

        boost = isOptionPaneShowing() ? 9 : 14;

        Color[] outerBorderColors3 = new Color[]{
            GraphicsUtil.adjustColor(outerBorderColors2[0], boost),
            GraphicsUtil.adjustColor(outerBorderColors2[1], boost),
            GraphicsUtil.adjustColor(outerBorderColors2[2], boost)
        };

        LinearGradientPaint paint3 = new LinearGradientPaint(startPT, endPT, stops, outerBorderColors3);
        g2.setPaint(paint3);
        g2.draw(gp);

        // Undoes the net (-1, -2) of the two earlier translations, leaving the Graphics as it came
        // in.
        g2.translate(1, 2);

        g2.setClip(c);
    }

    /**
     * Error and warning dialogs use their own keys, everything else key 17; initButtons reads this
     * value as a Color[].
     */
    private String getActiveBackgroundKey() {
        int decorationStyle = getDecorationStyle();

        if (decorationStyle == JRootPane.WARNING_DIALOG) {
            return resourceKeys[18];
        } else if (decorationStyle == JRootPane.ERROR_DIALOG) {
            return resourceKeys[16];
        }

        return resourceKeys[17];
    }

    /**
     * Same split for the gradient painted over the title outline: warning 20, error 21, otherwise
     * 19.
     */
    private String getBackgroundKey() {
        int decorationStyle = getDecorationStyle();

        if (decorationStyle == JRootPane.WARNING_DIALOG) {
            return resourceKeys[20];
        } else if (decorationStyle == JRootPane.ERROR_DIALOG) {
            return resourceKeys[21];
        }

        return resourceKeys[19];
    }

    // Title tab outline: flat top edge up to endX, then a curved step down to the full width
    private Shape createTitleShape(int startX, int endX) {
        GeneralPath p = new GeneralPath();

        // The closed path covers y 0 to 6 across the width and, right of the curve, down to y 27;
        // the area below y 6 left of endX lies outside it.
        p.moveTo(-2, 0);
        p.lineTo(-2, 6);

        p.lineTo(endX, 6);

        int w = 38;
        int h = 14;

        // First curve: control (endX + 13, 6) to (endX + 19, 20); second: control (endX + 26, 29)
        // to (endX + 38, 27).
        p.quadTo(endX + w / 2 - 6, 6, endX + w / 2, h - 1 + h / 2);

        p.quadTo(endX + w / 2 + 7, h + 1 + h, endX + w, h - 1 + h);

        // startX is the right edge here; paintTitle passes the component width.
        p.lineTo(startX, h - 1 + h);
        p.lineTo(startX, 0);
        p.closePath();

        return p;
    }

    /**
     * Maps focus gain and loss of the bound window onto updateActiveState.
     */
    private class WindowActivationListener extends WindowAdapter {

        @Override
        public void windowActivated(WindowEvent e) {
            updateActiveState(true);
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            updateActiveState(false);
        }
    }
}
