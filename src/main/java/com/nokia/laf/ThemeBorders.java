/*
 * Builds the borders the look and feel hands to Swing components and keeps each one in a static
 * field, so the first call to a getter creates it and later calls return that same shared
 * instance. Many getters wrap a painting border in a compound whose inner part is a margin or
 * empty border, and the BorderUIResource wrappers mark a border as installed by the look and feel
 * so Swing may replace it when the look and feel changes. The short alias methods map component
 * kinds onto those getters. The nested border classes do the painting; several read colours from
 * UIManager under keys that unscramble restores at class load. ShadowCapture holds screen images
 * that RoundedShadowBorder draws as a drop shadow, and the getter and the border's constructor
 * share that one capture object.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

/**
 * Lazily created, shared borders of the look and feel.
 */

public class ThemeBorders
{
    private static Border plainBorder = null;
    private static Border buttonStateBorder;           // Cached copy of ButtonStateBorder

    private static Border compoundBorder = null;
    private static Border bevelBorder = null;
    private static Border backgroundFrameBorder = null;
    private static Border pressedButtonBorder = null;
    private static Border focusRingMarginBorder = null;
    private static Border focusRectBorder = null;
    private static Border progressBarBorder = null;
    private static Border internalFrameBorder = null;          // Cached copy of InternalFrameBorder
    private static Border blackOutlineBorder = null;
    private static ShadowCapture capture = null;
    private static Border emptyBorderCache;
    private static Border toggleBorder = null;
    private static Border frameBorder = null;

    private static Border separatorBorder = null;
    private static Border progressBorder;
    private static Border rolloverBorder;
    private static Border menuBorder;
    private static Border tabBorder = null;
    private static Border marginBorder;
    private static Border topLineBorder;

    private static Border scrollBorder = null;
    private static Border emptyBorder = null;

    private static Border toolButtonBorder = null;

    /**
     * Colour borders keyed by Color; Color.equals compares red, green, blue and alpha, so equal
     * colours share one entry. Nothing in this class removes entries, so the map grows by one per
     * distinct colour asked for.
     */
    private static Map borderCache = new HashMap();

    private ThemeBorders()
    {
    }

    /**
     * Returns the shared plain button border
     * @return Border the plain button border
     */
    public static Border getPlainBorder()
    {
        // Built once; the outer ButtonBorder paints, and the inner MarginBorder adds the button's
        // own margin to the insets, so the total space is the painted edge plus the margin.
        if (plainBorder == null) {
            plainBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(), new BasicBorders.MarginBorder());
        }
        return plainBorder;
    }


    public static Border getBlackOutlineBorder()
    {
        if (blackOutlineBorder == null) {
            blackOutlineBorder = new BlackOutlineBorder();
        }
        return blackOutlineBorder;
    }

    public static Border getInternalFrameBorder()
    {
        if (internalFrameBorder == null) {
            internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
        }
        return internalFrameBorder;
    }

    public static Border getFocusRectBorder()
    {
        if (focusRectBorder == null) {
            focusRectBorder = new FocusRectBorder();
        }
        return focusRectBorder;
    }



    public static Border getButtonStateBorder()
    {
        if (buttonStateBorder == null) {
            // Same layout as the plain border, but the outer part is the nested ButtonStateBorder,
            // which picks its fill from the button model's pressed, selected, rollover and focus
            // state.
            buttonStateBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonStateBorder(), new BasicBorders.MarginBorder());
        }
        return buttonStateBorder;
    }

    private static Border focusRingBorder = null;

    public static Border getToggleBorder()
    {
        if (toggleBorder == null)
        {
            // The toggle border paints, and the inner MarginBorder supplies the component's margin
            // as extra insets.
            Border border = new com.nokia.widgets.toggle.ToggleBorder();
            toggleBorder = new BorderUIResource.CompoundBorderUIResource(border, new BasicBorders.MarginBorder());
        }
        return toggleBorder;
    }

    public static Border getFocusRingBorder()
    {
        if (focusRingBorder == null)
        {
            Border border = new com.nokia.laf.borders.PopupMenuBorder();
            // The popupBorder alias hands out this same instance, so popups and this getter share
            // one border object.
            focusRingBorder = new BorderUIResource(border);
        }
        return focusRingBorder;
    }

    public static Border getProgressBarBorder()
    {
        if (progressBarBorder == null) {
            progressBarBorder = new ProgressBarBorder();
        }
        return progressBarBorder;
    }

    public static Border getPressedButtonBorder()
    {
        if (pressedButtonBorder == null) {
            // A plain CompoundBorder rather than a UIResource one, so Swing's usual rule of
            // replacing only UIResource borders on a look-and-feel change does not apply to
            // components that hold it.
            pressedButtonBorder = new CompoundBorder(new PressedButtonBorder(), new BasicBorders.MarginBorder());
        }
        return pressedButtonBorder;
    }

    public static Border getFocusRingMarginBorder()
    {
        if (focusRingMarginBorder == null) {
            focusRingMarginBorder = new CompoundBorder(new FocusRingBorder(), new BasicBorders.MarginBorder());
        }
        return focusRingMarginBorder;
    }

    private static Border colorBorder = null;

    public static Border getDefaultColorBorder()
    {
        if (colorBorder == null) {
            // The border colour is read only on the first call; later changes to
            // DefaultColors.getBorderColor() are not seen by this cached border, while
            // getColorBorder takes the colour on each call.
            colorBorder = new BorderUIResource(com.nokia.widgets.Borders.createColorBorder(DefaultColors.getBorderColor()));
        }
        return colorBorder;
    }

	public static Border getEmptyBorder()
	{
		// BorderFactory.createEmptyBorder gives zero insets and paints nothing; listBorder,
		// treeBorder and sliderBorder all return this one instance.
		if (emptyBorderCache == null)
			emptyBorderCache = BorderFactory.createEmptyBorder();
		return emptyBorderCache;
	}

	public static Border getColorBorder(Color paramColor)
	{
		// Checks the key first and only then builds, so a second call with an equal Color, for
		// example new Color(10, 20, 30) twice, returns the first border object instead of a new
		// one.
		if (!borderCache.containsKey(paramColor))
			borderCache.put(paramColor, new BorderUIResource(com.nokia.widgets.Borders.createColorBorder(paramColor)));
		return (Border)borderCache.get(paramColor);
	}


    public static Border getSeparatorBorder()
    {
        if (separatorBorder == null) {
            separatorBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.SeparatorBorder(), new BasicBorders.MarginBorder());
        }
        return separatorBorder;
    }

    public static Border getTableBorder()
    {
        // Kept in the progressBorder field; tableHeaderBorder returns this same instance.
        if (progressBorder == null) {
            progressBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.TableBorder(), new BasicBorders.MarginBorder());
        }

        return progressBorder;
    }

    public static Border getMenuItemBorder()
    {
        if (menuBorder == null) {
            menuBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.MenuItemBorder(), new BasicBorders.MarginBorder());
        }
        return menuBorder;
    }

    public static Border getEmptyCompoundBorder()
    {
        if (tabBorder == null) {
            // The outer empty border adds nothing, so the insets of this compound are exactly the
            // component's margin as MarginBorder reports it.
            tabBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
        }
        return tabBorder;
    }

    public static Border getTabBorder()
    {
        if (compoundBorder == null) {
            // createCompoundBorder returns a plain CompoundBorder, not a UIResource, unlike most
            // other compounds here.
            compoundBorder = BorderFactory.createCompoundBorder(new com.nokia.laf.borders.TabBorder(), new BasicBorders.MarginBorder());
        }
        return compoundBorder;
    }


    public static Border getFramedEmptyBorder()
    {
        if (emptyBorder == null) {
            // Constructing RoundedShadowBorder also sets the shared ShadowCapture's shadow size to
            // 3, so the first call here configures the capture used by every shadow border.
            emptyBorder = new CompoundBorder(new RoundedShadowBorder(), getEmptyBorder());
        }
        return emptyBorder;
    }


    private static Border marginPanelBorder = null;

    private static Border backgroundBorder = null;


    public static Border getMenuBorder()
    {
        if (backgroundBorder == null) {
            // The outer TopLevelMenuBorder casts its component to JMenu, so this border only suits
            // menus; kept in the backgroundBorder field.
            backgroundBorder = new BorderUIResource.CompoundBorderUIResource(new TopLevelMenuBorder(), new BasicBorders.MarginBorder());
        }
        return backgroundBorder;
    }

    public static Border getMarginBorder()
    {
        if (marginBorder == null) {
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        }
        return marginBorder;
    }


    public static Border getTwoToneLineBorder()
    {
        if (frameBorder == null) {
            // Not wrapped as a UIResource; it paints two lines along the bottom edge and reserves
            // 2 pixels below and 16 on the right.
            frameBorder = new TwoToneLineBorder();
        }
        return frameBorder;
    }

    public static Border getScrollBorder()
    {
        if (scrollBorder == null) {
            scrollBorder = new BorderUIResource(new com.nokia.laf.borders.ScrollPaneBorder());
        }
        return scrollBorder;
    }


    public static Border getToolButtonBorder()
    {
        if (toolButtonBorder == null) {
            toolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolButtonBorder(), new BasicBorders.MarginBorder());
        }
        return toolButtonBorder;
    }



    public static Border getRolloverBorder()
    {
        if (rolloverBorder == null) {
            // Uses the nested ButtonMarginBorder, which falls back to 6 pixels (3 for small
            // components) instead of the button's look-and-feel margin.
            rolloverBorder = new BorderUIResource.CompoundBorderUIResource(new RolloverButtonBorder(), new ButtonMarginBorder());
        }
        return rolloverBorder;
    }


    public static Border getTopLineBorder()
    {
        if (topLineBorder == null) {
            // InsetOnlyBorder paints nothing and reserves 1 pixel on top and 2 on each side, so
            // the result is empty space of those sizes plus the component's margin.
            topLineBorder = new BorderUIResource.CompoundBorderUIResource(new InsetOnlyBorder(),
                                                         new BasicBorders.MarginBorder());
        }
        return topLineBorder;
    }

    public static Border getMarginPanelBorder()
    {
        if (marginPanelBorder == null) {
            // Bevel of 2 pixels on each side plus 3 extra on left and right, giving total insets
            // of top 2, left 5, bottom 2, right 5.
            marginPanelBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new BevelBorder(),
                                        new EmptyBorder(0, 3, 0, 3));
        }
        return marginPanelBorder;
    }

    public static ShadowCapture getShadowCapture() {
        if (capture == null) {
            // One capture object for the whole class; RoundedShadowBorder reads its images when
            // painting and sets its size when constructed.
            capture = new ShadowCapture();
        }
        return capture;
    }

    public static Border getBevelBorder() {
        if (bevelBorder == null) {
            // Returns the nested TableBorder class of this file, not
            // com.nokia.laf.borders.TableBorder, which getTableBorder uses.
            bevelBorder = new TableBorder();
        }
        return bevelBorder;
    }

    public static Border getBackgroundFrameBorder() {
        if (backgroundFrameBorder == null) {
            // Same inset layout as getMarginPanelBorder: 2 pixels from BackgroundBorder plus 3 on
            // left and right, so 2, 5, 2, 5.
            backgroundFrameBorder = new BorderUIResource.CompoundBorderUIResource(
                                            new BackgroundBorder(),
                                            new EmptyBorder(0, 3, 0, 3));
        }
        return backgroundFrameBorder;
    }

    // Short names under which the look and feel's defaults ask for the shared borders

    private static Border rootPaneBorder;
    private static Border inputFieldBorder;
    private static Border textAreaFieldBorder;
    private static Border spinnerFieldBorder;
    private static Border dialogFrameBorder;

    public static Border rootBorder() {
        if (rootPaneBorder == null) {
            rootPaneBorder = new com.nokia.laf.borders.RootPaneBorder();
        }
        return rootPaneBorder;
    }

    public static Border inputBorder() {
        if (inputFieldBorder == null) {
            inputFieldBorder = new com.nokia.laf.borders.TextComponentBorder();
        }
        return inputFieldBorder;
    }

    public static Border textAreaBorder() {
        if (textAreaFieldBorder == null) {
            // Built with four arguments of 2, so it is a separate instance from the one
            // inputBorder returns.
            textAreaFieldBorder = new com.nokia.laf.borders.TextComponentBorder(2, 2, 2, 2);
        }
        return textAreaFieldBorder;
    }

    public static Border spinnerBorder() {
        if (spinnerFieldBorder == null) {
            spinnerFieldBorder = new com.nokia.laf.borders.SpinnerBorder();
        }
        return spinnerFieldBorder;
    }

    public static Border dialogBorder() {
        if (dialogFrameBorder == null) {
            dialogFrameBorder = new com.nokia.laf.borders.WindowFrameBorder();
        }
        return dialogFrameBorder;
    }

    /**
     * Returns the very same object as inputBorder, so combo boxes and text inputs share one
     * border.
     */
    public static Border comboBoxBorder() { return inputBorder(); }

    public static Border inputMargin() { return getMarginBorder(); }

    public static Border toggleBorder() { return getToggleBorder(); }

    public static Border toggleFocusBorder() { return getFocusRingMarginBorder(); }

    public static Border scrollPaneBorder() { return getScrollBorder(); }

    public static Border menuBorder() { return getMenuBorder(); }

    public static Border popupBorder() { return getFocusRingBorder(); }

    public static Border toolTipBorder() { return getBlackOutlineBorder(); }

    public static Border tableHeaderBorder() { return getTableBorder(); }

    /**
     * List, tree and slider borders all resolve to the single cached empty border.
     */
    public static Border listBorder() { return getEmptyBorder(); }

    public static Border treeBorder() { return getEmptyBorder(); }

    public static Border progressBarBorder() { return getProgressBarBorder(); }

    public static Border sliderBorder() { return getEmptyBorder(); }

    public static Border tabBorder() { return getTabBorder(); }

    public static Border titledBorder() { return getDefaultColorBorder(); }

    public static Border statusBarBorder() { return getTopLineBorder(); }

    public static Border separatorBorder() { return getSeparatorBorder(); }

    public static Border internalFrameBorder() { return getInternalFrameBorder(); }

    // Restores lookup keys scrambled by XOR with a repeating key.
    private static String[] unscramble(String[] strings, int[] key) {
        // One output per input in the same order, so index i of the result matches index i of the
        // input array.
        String[] unscrambled = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            unscrambled[i] = unscramble(strings[i], key);
        }
        return unscrambled;
    }

    /**
     * XOR is its own inverse, so passing a result back through with the same key yields the input
     * again.
     */
    private static String unscramble(String string, int[] key) {
        char[] chars = string.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            // The key repeats: with a five-element key, character 2 uses key[2] and character 5
            // wraps to key[0]; a non-empty string needs a non-empty key, or the modulo throws
            // ArithmeticException.
            chars[k] ^= key[k % key.length];
        }
        // intern returns the canonical String instance for this content, so equal results from
        // different calls are the same object.
        return new String(chars).intern();
    }


    /**
     * Frame outline whose colours depend on whether the internal frame is selected and enabled;
     * insets are 1 on top and 2 on the other sides.
     */
    private static class InternalFrameBorder extends AbstractBorder
    {
        public InternalFrameBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            // The cast requires a JInternalFrame; any other component type throws
            // ClassCastException before painting starts.
            JInternalFrame frame = (JInternalFrame)c;
            // Translating lets the drawing below use 0,0 as the border's corner; the translation
            // and the colour are both undone at the end.
            g.translate(x, y);

            Color col = g.getColor();
            // Active frame: outline in the border colour, then a highlight line down the inner
            // left column and a shadow line along the second row from the bottom; with w 100 and h
            // 50 these run from 1,1 to 1,48 and from 2,48 to 98,48.
            if (frame != null && (frame.isSelected() && (frame.isEnabled()))) {
                getColorBorder(DefaultColors.getBorderColor()).paintBorder(c, g, 0, 0, w, h);

                g.setColor( DefaultColors.frameHighlight );
                g.drawLine( 1, 1, 1, h-2 );

                g.setColor( DefaultColors.frameShadow );
                g.drawLine( 2, h-2, w-2, h-2 );


                if (NokiaLookAndFeel.guard != 0)
                {
                    Border border = getColorBorder(DefaultColors.getInactiveColor());
                    border.paintBorder(c, g, 0, 0, w, h);

                }
            }
            else {
                // Unselected or disabled frames get only the outline in the inactive colour, taken
                // from the same shared colour-border cache.
                Border border = getColorBorder(DefaultColors.getInactiveColor());
                border.paintBorder(c, g, 0, 0, w, h);
            }

            // Undo the translation before restoring the colour so the caller's Graphics is left as
            // it was passed in.
            g.translate(-x, -y);
            g.setColor(col);
        }
    }

    /**
     * Keeps screen images of the strips under a window's bottom and right edges; the images stay
     * null until captureShadows succeeds and go back to null after clearShadows or a failed
     * capture.
     */
    public static class ShadowCapture {
        private Component capturedWindow;
        private Point capturedLocation;
        private BufferedImage bottomShadow;
        private BufferedImage rightShadow;
        private int shadowSize;

        public void clearShadows() {
            bottomShadow = null;
            rightShadow = null;
        }

        public Image getRightShadow() {
            return rightShadow;
        }

        public Image getBottomShadow() {
            return bottomShadow;
        }

        public void setShadowSize(int shadowSize) {
            this.shadowSize = shadowSize;
        }

        /**
         * Uses the window's preferred size, not its current size, to place the strips, and
         * setShadowSize must have been called with a positive size first: with size 0 the capture
         * rectangle has zero height and Robot throws IllegalArgumentException, which clears both
         * images.
         */
        public void captureShadows(JWindow window) {
            try {
                Robot robot = new Robot();
                int x = window.getX();
                int y = window.getY();
                Dimension size = window.getPreferredSize();

                // Bottom strip spans the full width; for a window at 100,200 with preferred size
                // 300 by 150 and shadow size 3 the rectangle is x 100, y 347, width 300, height 3.
                bottomShadow = robot.createScreenCapture(
                                    new Rectangle(
                                        x,
                                        y  + size.height - shadowSize,
                                        size.width,
                                        shadowSize));
                // Right strip stops shadowSize above the bottom so the corner is only in the
                // bottom image; with the same numbers it is x 397, y 200, width 3, height 147.
                rightShadow = robot.createScreenCapture(
                                    new Rectangle(
                                        x   + size.width - shadowSize,
                                        y,
                                        shadowSize,
                                        size.height - shadowSize));
                Point tempPoint = new Point(x, y);

                // The window and location are recorded only after both captures succeed, and only
                // when either one differs from what is stored.
                if (!window.equals(capturedWindow) || !tempPoint.equals(capturedLocation)) {
                    capturedWindow = window;
                    capturedLocation = tempPoint;
                }
            } catch (Exception e) {
                // Any failure, such as being unable to create a Robot, leaves both images null, so
                // RoundedShadowBorder skips drawing them.
                clearShadows();
            }
        }
    }

    /**
     * Empty border whose insets follow the button's own margin when the application set one, and
     * otherwise default to 6 pixels, or 3 for small components.
     */
    private static class ButtonMarginBorder extends EmptyBorder
    {
        private ButtonMarginBorder()
        {
            super(6, 6, 6, 6);
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Example: a button given setMargin(new Insets(2, 4, 2, 4)) gets exactly those insets,
         * while a button whose margin is an InsetsUIResource from the look and feel gets 6 on each
         * side.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            Insets margin = null;
            if(c instanceof AbstractButton) {
                AbstractButton b = (AbstractButton)c;
                margin = b.getMargin();
            }
            // A null margin or one that is a UIResource counts as unset, so the border's own
            // values apply instead of the look-and-feel margin.
            if(margin == null || margin instanceof UIResource)
            {
                /*
                 * Default margin: use the border's own insets,
                 * or smaller ones for small components.
                 */
                if (com.nokia.widgets.util.SizeVariant.isSmall(c))
                {
                    // Small-variant components use 3 on every side instead of the 6 passed to the
                    // constructor.
                    insets.left = (3);
                    insets.top = (3);
                    insets.right = (3);
                    insets.bottom = (3);
                    if (NokiaLookAndFeel.guard == 0)
                        return insets;
                }

                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (NokiaLookAndFeel.guard == 0)
                    return insets;
            }
            // Reached for an application-set margin, whose four values are copied into the passed
            // Insets.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }
    }

    /**
     * Button border for buttons that may sit in a toolbar: ordinary buttons always get the full
     * ButtonStateBorder painting, tool buttons only while active.
     */
    public static class RolloverButtonBorder extends ButtonStateBorder
    {
        /**
         * Client-property key restored by unscramble; a Boolean.TRUE stored under it marks a
         * button as a tool button even outside a JToolBar.
         */
        private static final String lookupString = unscramble("", new int[] { 3, 34, 47, 42, 11 });

        public RolloverButtonBorder()
        {
            super();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            if (!(c instanceof AbstractButton))
                return;

            AbstractButton b = (AbstractButton)c;
            // A button counts as a tool button if it carries the client property or its direct
            // parent is a JToolBar.
            boolean tool = Boolean.TRUE.equals(b.getClientProperty(lookupString)) || c.getParent() instanceof JToolBar;

            if (!tool)
            {
                super.paintBorder(c, g, x, y, w, h);
                return;
            }

            ButtonModel buttonmodel = b.getModel();
            boolean flag0 = buttonmodel.isPressed() && buttonmodel.isArmed();
            boolean flag1 = buttonmodel.isRollover();
            boolean flag2 = buttonmodel.isSelected();

            // Tool buttons paint only when pressed-and-armed, rolled over or selected; otherwise
            // nothing is drawn, but the insets stay the same because getBorderInsets is inherited,
            // so the layout does not shift on hover.
            if(flag1 || flag0 || flag2) {
                super.paintBorder(c, g, x, y, w, h);
            }
        }
    }

    /**
     * Reserves 1 pixel on top and 2 on left and right and paints nothing, since AbstractBorder's
     * paintBorder draws nothing.
     */
    private static class InsetOnlyBorder extends AbstractBorder {
        public InsetOnlyBorder() { }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }

    }


    /**
     * Two-pixel frame painted by GraphicsUtil.paintBackgroundFrame in the parent's background
     * colour.
     */
    private static class BackgroundBorder extends com.nokia.laf.borders.InsetBorder {
        public BackgroundBorder() {
            super(new Insets(2, 2, 2, 2));
        }



        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
           // Reads the parent's background, so the component must have a parent when painted,
           // otherwise getParent returns null and this throws.
           com.nokia.laf.util.GraphicsUtil.paintBackgroundFrame(g, c.getParent().getBackground(), x, y, w, h);
        }
    }

    /**
     * Two lines along the bottom edge in colours from UIManager; Insets takes top, left, bottom,
     * right, so this reserves 2 below and 16 on the right.
     */
    private static class TwoToneLineBorder extends com.nokia.laf.borders.InsetBorder {
        private Color topColor;
        private Color bottomColor;

        private static final String[] lookupStrings = unscramble(
                    new String[] { "", "" },
                    new int[] { 72, 90, 22, 107, 48 });

        public TwoToneLineBorder() {
            super(new Insets(0, 0, 2, 16));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            // Both colours are looked up on the first paint and then kept by this instance, so
            // later UIManager changes don't reach an existing border.
            if (topColor == null) {
                topColor = UIManager.getColor(lookupStrings[0]);
                bottomColor = UIManager.getColor(lookupStrings[1]);
            }
            Color oldCol= g.getColor();
            g.translate(x, y);
            g.setColor(topColor);
            // The two lines fill the bottom two rows, h-2 then h-1, across the full width from 0
            // to w-1.
            g.drawLine(0, h - 2, w - 1, h - 2);
            g.setColor(bottomColor);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.translate(-x, -y);
            g.setColor(oldCol);
        }
    }

    /**
     * One-pixel black outline; insets are 1 on every side.
     */
    private static class BlackOutlineBorder extends AbstractBorder
    {
        public BlackOutlineBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            g.setColor(Color.BLACK);
            // The rectangle starts at 1,1 with size w-2 by h-2 in the Graphics' own coordinates.
            com.nokia.laf.util.GraphicsUtil.drawOutlineRect(g, 1, 1, w - 2, h - 2);
        }
    }

    /**
     * Two-pixel frame made of an outer line in the border colour and a bevel one pixel inside it.
     */
    private static class BevelBorder extends com.nokia.laf.borders.InsetBorder {
        public BevelBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            // The frame gets w-1 by h-1 at x, y; the bevel starts one pixel in with w-3 by h-3, so
            // for w 40 and h 20 it runs from x+1, y+1 with 37 by 17.
            com.nokia.laf.util.GraphicsUtil.drawFrame(g, DefaultColors.getBorderColor(), x, y, w - 1, h - 1);
            com.nokia.laf.util.GraphicsUtil.drawBevel(g, NokiaLookAndFeel.getWhite() , DefaultColors.highlight, x + 1, y + 1, w - 3, h - 3);
        }
    }

    /**
     * Insets that make room for the progress bar's text above, beside or below the bar, driven by
     * client properties read through ClientProperties.
     */
    private static class ProgressBarBorder extends AbstractBorder implements UIResource {
        private static final String[] lookupStrings = unscramble(
                    new String[] { "", "", "" },
                    new int[] { 19, 28, 69, 7, 115 });

        public ProgressBarBorder() {

        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;

            // The cast requires a JProgressBar; vertical bars get zero insets on every side.
            JProgressBar progressBar = (JProgressBar)c;
            if (progressBar.getOrientation() == JProgressBar.VERTICAL) {
                return insets;
            }

            // Centering defaults to true when the client property is absent.
            boolean isCentered = com.nokia.widgets.util.ClientProperties.getBoolean(progressBar, lookupStrings[2], true);
            FontMetrics fontmetrics = progressBar.getFontMetrics(progressBar.getFont());

            // A non-centered bar reserves one text line above it plus 3 pixels: with a font height
            // of 15 the top inset is 18.
            if (!isCentered) {
                insets.top += fontmetrics.getHeight() + 3;
            }

            // When the percent flag is true, a centered bar reserves the width of one looked-up
            // string plus 5 on the right and returns there while guard is zero.
            boolean showPercent = com.nokia.widgets.util.ClientProperties.isTrue(progressBar, lookupStrings[0]);
            if (showPercent) {
                if (isCentered) {
                    insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(lookupStrings[1]);
                    if (NokiaLookAndFeel.guard == 0) {
                        return insets;
                    }
                }
                // Otherwise the text sits below: with height 15 and descent 4 the bottom inset is
                // 6 + 4 + 15 = 25.
                insets.bottom = 6 + fontmetrics.getDescent() + fontmetrics.getHeight();
            }

            return insets;
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }

    /**
     * Border of top-level menus in a menu bar: it reserves room for a small arrow and paints a
     * gradient tab with that arrow while the menu's popup is open.
     */
    private static class TopLevelMenuBorder extends AbstractBorder
    {
		private static int menuArrowSize;

		private static final String[] lookupStrings = unscramble(
					new String[] { "", "" },
					new int[] { 108, 55, 119, 28, 48 });

		static {
			// Arrow size in pixels; the left inset is half of it, 14 / 2 = 7, and the right inset
			// all of it, 14.
			menuArrowSize = 14;
		}

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            JMenu m = (JMenu)c;

            // Requires a JMenu (the cast above throws otherwise); top-level menus get top 2,
            // bottom 0, left 7, right 14 and return there while guard is zero.
            if (m.isTopLevelMenu())
            {
                insets.bottom = 2;
                insets.top = 2;
                insets.bottom = 0;
                insets.left = menuArrowSize/2;
                insets.right = menuArrowSize;
                if (NokiaLookAndFeel.guard == 0)
                    return insets;
            }

            // Menus nested in other menus reserve nothing.
            insets.top = 0;
            insets.bottom = 0;
            insets.right = 0;
            insets.left = 0;
            return insets;
        }

        public void paintBorder(Component component, Graphics g, int i1, int j1, int k1, int l1) {
            JMenu m = (JMenu)component;

            ButtonModel buttonmodel = m.getModel();
            // Paints only for a top-level menu that is armed, selected or rolled over and whose
            // popup is showing; in every other case nothing is drawn.
            if(m.isTopLevelMenu() &&
                 (buttonmodel.isArmed() || buttonmodel.isSelected() || buttonmodel.isRollover())
                 && m.isPopupMenuVisible()) {


                // Fill in background
				Object savedState = com.nokia.laf.util.GraphicsUtil.saveState(g);

				// The UIManager entry must be a Color array or the cast throws ClassCastException.
				Color[] lcolor = (Color[])UIManager.get(lookupStrings[0]);
				// Width is reduced by half the arrow size and height grown by 1000, so the rounded
				// gradient's lower edge falls far below the menu and only its upper part lies
				// inside it.
				com.nokia.laf.util.GraphicsUtil.fillRoundedGradient((Graphics2D)g, lcolor, new Insets(1, 4, 8, 4), i1, j1, k1 - menuArrowSize/2, l1 + 1000, menuArrowSize);

                g.setColor(m.getBackground());

				// Curved triangle: down the left side, across the bottom, then a quadratic curve
				// back to the start bending toward the bottom-left corner, 14 pixels on each side.
				GeneralPath triangle = new GeneralPath();
                triangle.moveTo(0.0F, 0.0F);
                triangle.lineTo(0.0F, menuArrowSize);
				triangle.lineTo(menuArrowSize, menuArrowSize);
				triangle.quadTo(0.0F, menuArrowSize, 0.0F, 0.0F);
				// Moves the shape to the bottom-right area; for a menu 80 by 24 the translation is
				// 69,10, so the shape covers 69 to 83 across and 10 to 24 down.
				triangle.transform(AffineTransform.getTranslateInstance(k1 - menuArrowSize + 3, l1 - menuArrowSize));

				Color[] redropcolor = (Color[])UIManager.get(lookupStrings[1]);
				// A 16 by 9 gradient patch at k1-11, l1-7, which is 69,17 for the same 80 by 24
				// menu, under the shape filled next; the saved state is restored afterwards.
				com.nokia.laf.util.GraphicsUtil.fillGradient((Graphics2D)g, redropcolor, k1 - 11, l1 - 7, 16, 9);

				((Graphics2D)g).fill(triangle);
				com.nokia.laf.util.GraphicsUtil.restoreState(g, savedState);
            }

        }
    }

    /**
     * Like RolloverButtonBorder but built on ButtonBorder, and for tool buttons the selected state
     * alone does not trigger painting.
     */
    public static class ToolButtonBorder extends com.nokia.laf.borders.ButtonBorder
    {
        private static final String lookupString = unscramble("", new int[] { 24, 108, 75, 71, 126 });

        public ToolButtonBorder()
        {
            super();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            if (!(c instanceof AbstractButton))
                return;

            AbstractButton b = (AbstractButton)c;

            // Tool-button test: the client property set to Boolean.TRUE, or a JToolBar as the
            // direct parent.
            boolean tool = Boolean.TRUE.equals(b.getClientProperty(lookupString)) || c.getParent() instanceof JToolBar;

            if (!tool)
            {
                super.paintBorder(c, g, x, y, w, h);
                return;
            }

            ButtonModel buttonmodel = b.getModel();
            boolean flag0 = buttonmodel.isPressed() && buttonmodel.isArmed();
            boolean flag1 = buttonmodel.isRollover();

            // A selected tool button that is neither rolled over nor pressed shows no border.
            if(flag1 || flag0)
                super.paintBorder(c, g, x, y, w, h);
        }
    }

    /**
     * Drop shadow along the bottom and right edges: it draws the captured screen strips, then
     * layers of shadow-coloured lines whose alpha falls toward the outside.
     */
    public static class RoundedShadowBorder extends com.nokia.laf.borders.InsetBorder
    {
        private int cornerSize;
        private static final int START_ALPHA = 160;
        private static final int ALPHA_STEP = 40;

        public RoundedShadowBorder()
        {
            this(3);
        }

        public RoundedShadowBorder(int borderSize)
        {
            // Insets take top, left, bottom, right, so the shadow reserves borderSize pixels only
            // below and to the right.
            super(new Insets(0, 0, borderSize, borderSize));
            this.cornerSize = borderSize;
            // Side effect on the shared ShadowCapture: the most recently constructed shadow border
            // decides the strip size for the next capture.
            getShadowCapture().setShadowSize(borderSize);
        }


        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            g.translate(x, y);
            // Each captured image is drawn only if present; after a failed or cleared capture only
            // the alpha lines below are painted.
            if(getShadowCapture().getBottomShadow() != null)
                g.drawImage(getShadowCapture().getBottomShadow(), 0, h - cornerSize, c);
            if(getShadowCapture().getRightShadow() != null)
                g.drawImage(getShadowCapture().getRightShadow(), w - cornerSize, 0, c);


            Color alphaColor = makeAlphaColor(START_ALPHA);
			g.setColor(alphaColor);


			// k counts the last four rounds, j = 3 down to 0; each one lowers alpha by 40 and
			// shifts the line starts inward, so with the default size 3 the alphas are 120, 80,
			// 40, 0.
			int k = 0;
            for (int j = cornerSize; j >= 0; j--)
            {
                // Larger borders draw their outer rounds, j of 4 or more, with the starting alpha
                // of 160; for size 6 that is j = 6, 5, 4.
                if (j < 4)
                {
        		    ++k;
                    int alphaLevel = START_ALPHA - ALPHA_STEP * k;
                    if (alphaLevel < 0)
                        alphaLevel = 0;
        			alphaColor = makeAlphaColor(alphaLevel);
                    g.setColor(alphaColor);
                }

					// With size 3, w 100 and h 50 the first round draws 3,47 to 95,47, a corner
					// dot from 96,47 to 96,46, and a right line from 97,3 to 97,46.
					g.drawLine(cornerSize - 1 + k, h - j, w - j - 2, h - j);
					g.drawLine(w - j - 1, h - j, w - j - 1, h - j - 1);
 		            g.drawLine(w - j, cornerSize - 1 + k, w - j, h - j - 1);

				  if (NokiaLookAndFeel.guard != 0)
				    break;
			}
            g.translate(-x, -y);
        }

        /**
         * Keeps the shadow colour's red, green and blue and replaces only the alpha; the values
         * used here stay within Color's 0 to 255 range.
         */
        private Color makeAlphaColor(int alpha) {
            return new Color(DefaultColors.shadowColor.getRed(),
            					  DefaultColors.shadowColor.getGreen(),
            					  DefaultColors.shadowColor.getBlue(),
            					  alpha);
        }
    }

    /**
     * One-pixel bevel whose colours swap when the button is pressed and armed, so the button looks
     * pushed in.
     */
    private static class PressedButtonBorder extends com.nokia.laf.borders.InsetBorder {
        public PressedButtonBorder() {
            super(new Insets(1, 1, 1, 1));
        }


        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            // The cast requires a JButton; other AbstractButtons such as toggle buttons throw
            // ClassCastException.
            ButtonModel buttonmodel = ((JButton)component).getModel();

            boolean flag = buttonmodel.isPressed() && buttonmodel.isArmed();
            Color white = NokiaLookAndFeel.getWhite();
            Color darkshadow ;
            Color hilight ;

            // Pressed and armed: dark shadow and white; otherwise white and the highlight colour.
            // Armed-but-not-pressed, for example when the mouse is dragged off, counts as not
            // pressed.
            if (flag)
            {
                darkshadow = NokiaLookAndFeel.getControlDarkShadow();
                hilight = white;
                if (NokiaLookAndFeel.guard != 0)
                {
                    darkshadow = white;
                    hilight = DefaultColors.highlight;
                }
            }
            else
            {
                darkshadow = white;
                hilight = DefaultColors.highlight;
            }
            com.nokia.laf.util.GraphicsUtil.drawBevel(g, darkshadow, hilight,
                                         x, y, w - 1, h - 1);
            // Sets a single pixel at the bottom-left corner in the highlight colour after the
            // bevel.
            g.setColor( hilight );
            g.drawLine( 0, h-1, 0, h-1 );
        }
    }

    /**
     * Rounded focus line for enabled components, open on the left; disabled components get the
     * 1-pixel insets but no painting.
     */
    private static class FocusRingBorder extends com.nokia.laf.borders.InsetBorder
    {
        private static final String lookupString = unscramble("", new int[] { 109, 42, 122, 81, 40 });

        public FocusRingBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            JComponent l = (JComponent)c;

            if (l.isEnabled())
            {
                g.setColor( UIManager.getColor( lookupString ));

                // The rectangle starts 1000 pixels left of x and reaches w-1 past it, so its left
                // end falls far outside the component and only the top and bottom runs and the
                // rounded right end land inside it.
                RectangularShape rectangle = com.nokia.laf.util.GraphicsUtil.createRoundRect(l, x  - 1000,  1, 1000 + w - 1, h - 2, 10);

                Graphics2D g2 = (Graphics2D)g;
                g2.draw(rectangle);
            }
        }
    }

    /**
     * Painted button border whose fill, highlight, outline and edges depend on the button model's
     * state and on client properties naming the button's place in a row of tabs; the keys come
     * from unscramble.
     */
    private static class ButtonStateBorder extends com.nokia.laf.borders.ButtonBorder {
        private static final String[] lookupStrings = unscramble(
                new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                               "", "", "", "", "", "", "", "", "", "", "", "", "" },
                new int[] { 50, 66, 124, 25, 76 });

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Keeps the superclass insets unless an integer client property is non-zero; in that case
         * another client property picks which of top and bottom become 1, and the other fields of
         * the passed object stay as the superclass call left them.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean notcustomPrint = true;
            Insets insets1 = super.getBorderInsets(c, insets);
            if(c instanceof JComponent)
            {
                // Absent property counts as 0 through the default, so most components take the
                // first return below.
                notcustomPrint = 0 == com.nokia.widgets.util.ClientProperties.getInteger((JComponent)c, lookupStrings[10], Integer.valueOf(0)).intValue();
                if (NokiaLookAndFeel.guard == 0)
                {
                    if (notcustomPrint)
                        return insets1;

                    // The three matches are checked in order bottom-only, both, top-only, and the
                    // first match returns while guard is zero; a value matching none returns the
                    // insets unchanged.
                    Object obj = ((JComponent)c).getClientProperty(lookupStrings[7]);
                    boolean bottom_only = lookupStrings[9].equals(obj);
                    boolean both_top_and_bottom = lookupStrings[6].equals(obj);
                    boolean top_only = lookupStrings[8].equals(obj);

                    if(bottom_only)
                    {
                        insets.bottom = 1;
                        if (NokiaLookAndFeel.guard == 0)
                            return insets;
                    }

                    if(both_top_and_bottom)
                    {
                        insets.bottom = 1;
                        insets.top = 1;
                        if (NokiaLookAndFeel.guard == 0)
                            return insets;
                    }

                    if(top_only)
                    {
                        insets.top = 1;
                    }
                    return insets;
                }
            }
            return insets1;
        }

            /**
             * Painting order matters: the highlight goes down first, the background fill over it,
             * then the outline and finally the edges, so later steps draw over earlier ones.
             */
            public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
            {
                Graphics2D g2 = (Graphics2D)g;
                AbstractButton b = (AbstractButton)c;
                ButtonModel m = b.getModel();
                Object orientation = b.getClientProperty( lookupStrings[20] );
                boolean pressed = m.isPressed() && m.isArmed();
                boolean selected = m.isSelected();
                boolean rollover = m.isRollover();
                boolean focus = b.isFocusOwner() && b.isFocusPainted();
                boolean popupMenu = (lookupStrings[17].equals(orientation) || lookupStrings[11].equals(orientation));

                Object loc = b.getClientProperty(lookupStrings[19]);
                boolean leftTab = lookupStrings[14].equals(loc);
                boolean rightTab = lookupStrings[16].equals(loc);
                boolean middleTab = lookupStrings[13].equals(loc);
                // svg is true when the integer client property is 0 or absent, so the first branch
                // of each tab case below is the default.
                boolean svg = 0 == com.nokia.widgets.util.ClientProperties.getInteger(b, lookupStrings[15], Integer.valueOf(0)).intValue();

                UIManager.getColor( lookupStrings[12] );
                Color color;

                // Disabled buttons always use the inactive colour; enabled ones take
                // pickBackground's choice, which can be null.
                if (m.isEnabled())
                {
                    // fill
                    color = pickBackground(orientation, pressed, selected, rollover, focus);
                    if (NokiaLookAndFeel.guard != 0)
                        color = DefaultColors.getInactiveColor();
                }
                else
                {
                    color = DefaultColors.getInactiveColor();
                }

                // Fill rectangle in component coordinates; the cases below push it past one or
                // both sides for tab positions.
                int outerX = 0, outerY = 0, outerW = b.getWidth(), outerH = b.getHeight();

                // shadowX and shadowW give the start and length of the highlight lines passed to
                // paintHighlight.
                int shadowX = 0, shadowW = w - 1;
                int tabOverlap = 12;

                // The labeled block lets each tab case leave early while guard is zero, so only
                // one case adjusts the geometry. A button with no tab position insets the
                // highlight by 6 each side: with w 80 that is shadowX 6 and shadowW 79 - 12 = 67.
                layout:
                {
                    // First tab: the default svg style widens the fill 1000 pixels to the right,
                    // the other style adds 12 pixels of height; both start the highlight at 5.
                    if (leftTab)  // first tab
                    {
                        // extend the fill into the overlapping area
                        if (svg)
                        {
                            outerW += 1000;
                            shadowX = 5;
                            shadowW -= shadowX;
                            if (NokiaLookAndFeel.guard == 0)
                                break layout;
                        }
                        outerH += tabOverlap;
                        shadowX = 5;
                        shadowW -= shadowX;
                        if (NokiaLookAndFeel.guard == 0)
                            break layout;
                    }
                    // Last tab: svg style shifts the fill 1000 left and widens it 2000; the other
                    // style moves it 12 up and makes it 24 taller.
                    if (rightTab)
                    {
                        // extend the fill into the overlapping area
                        if (svg)
                        {
                            outerX -= 1000;
                            outerW += 2000;
                            if (NokiaLookAndFeel.guard == 0)
                                break layout;
                        }
                        outerY -= tabOverlap;
                        outerH += 2 * tabOverlap;
                        if (NokiaLookAndFeel.guard == 0)
                            break layout;
                    }
                    // Middle tab: svg style widens to the left by 1000; the other style moves up
                    // 12 and grows 12; both shorten the highlight by 5 for small buttons and 6
                    // otherwise.
                    if (middleTab)
                    {
                        // extend the fill into the overlapping area
                        if (svg)
                        {
                            outerX -= 1000;
                            outerW += 1000;
                            shadowW -= (com.nokia.widgets.util.SizeVariant.isSmall(b) ? 5 : 6);
                            if (NokiaLookAndFeel.guard == 0)
                                break layout;
                        }
                        outerY -= tabOverlap;
                        outerH += tabOverlap;
                        shadowW -= (com.nokia.widgets.util.SizeVariant.isSmall(b) ? 5 : 6);

                        if (NokiaLookAndFeel.guard != 0)
                        {
                            shadowX += 6;
                            shadowW -= 12;
                        }
                    }
                    else
                    {
                        // shrink painting
                        shadowX += 6;
                        shadowW -= 12;
                    }
                }

                // Receives the possibly widened fill width plus the highlight start and length.
                paintHighlight(g, m, pressed, selected, popupMenu, leftTab, svg,
                               outerW, shadowX, shadowW);


                // A null colour, from pressed or selected with an unmatched orientation, fills
                // with a Color array gradient from UIManager instead of one solid colour.
                if (color == null)
                {
                    com.nokia.laf.util.GraphicsUtil.fillBackground(g, b, outerX, outerY, outerW, outerH, (Color[])UIManager.get(lookupStrings[18]));
                    if (NokiaLookAndFeel.guard != 0)
                        com.nokia.laf.util.GraphicsUtil.fillBackground(g, b, outerX, outerY, outerW, outerH, new Color[] {color});
                }
                else
                {
                    com.nokia.laf.util.GraphicsUtil.fillBackground(g, b, outerX, outerY, outerW, outerH, new Color[] {color});
                }

                // Drawn after the fill so the outline stays visible over the background.
                paintOutline(x, y, w, h, g2, b, leftTab, rightTab, middleTab, svg);

                paintEdges(b, g, h, color, leftTab, rightTab, middleTab, svg);
            }

            /**
             * Priority order: rollover, then focus, then pressed or selected, then the normal
             * colour; a button both rolled over and selected gets the rollover colour.
             */
            private static Color pickBackground(Object orientation,  boolean pressed, boolean selected,
                                                boolean rollover, boolean focus)
            {
                Color color;
                if (rollover)
                {
                    color = DefaultColors.getRolloverColor();
                }
                else if (focus)
                {
                    color = UIManager.getColor(lookupStrings[3]);
                }
                else if (pressed || selected)
                {
                    // Pressed or selected colours depend on the orientation client property; a
                    // value matching neither key yields null.
                    if (lookupStrings[5].equals(orientation))
                        color = UIManager.getColor(lookupStrings[1]);
                    else if (lookupStrings[4].equals(orientation))
                        color = UIManager.getColor(lookupStrings[2]);
                    else
                        color = null;
                }
                else
                {
                    color = UIManager.getColor(lookupStrings[0]);
                }
                return color;
            }

            /**
             * Nothing for popup-menu orientations or for buttons that are neither pressed nor
             * selected; w is the fill width, x and length the highlight start and length.
             */
            private void paintHighlight(Graphics g, ButtonModel m, boolean pressed, boolean selected,
                                        boolean popupMenu, boolean leftTab, boolean svg, int w, int x, int length)
            {
                // Painted before the background fill, which is laid over it afterwards.
                if (!popupMenu && (pressed || selected))
                {   // painted below background

                    if (m.isEnabled())
                    {
                        // svg style: one line on row 2, then a second on row 3 that reaches one
                        // pixel further left and two further right.
                        if (svg)
                        {
                            g.setColor(UIManager.getColor(lookupStrings[23]));
                            g.drawLine( x, 2, x + length, 2);
                            g.setColor(UIManager.getColor(lookupStrings[26]));
                            g.drawLine( x - 1, 3, x + length + 2, 3);

                            if (NokiaLookAndFeel.guard == 0)
                                return;
                        }

                        // Left tabs move the lines down one row and in two pixels: with w 80 a
                        // normal button draws 2,1 to 77,1 and 2,2 to 76,2, a left tab 4,2 to 73,2
                        // and 4,3 to 75,3.
                        int ymod = leftTab ? 1 : 0;
                        int xmod = leftTab ? 2 : 0;

                        g.setColor(UIManager.getColor(lookupStrings[24]));
                        g.drawLine( 2 + xmod, 1 + ymod, w - 3 - 2 * xmod, 1 + ymod );

                        g.setColor(UIManager.getColor(lookupStrings[22]));

                        if (leftTab)
                        {
                            g.drawLine( 2 + xmod, 2 + ymod, w - 1 - 2 * xmod, 2 + ymod );
                            if (NokiaLookAndFeel.guard != 0)
                                g.drawLine( 2 + xmod, 2 + ymod, w - 4 - 2 * xmod, 2 + ymod );
                        }
                        else
                        {
                            g.drawLine( 2 + xmod, 2 + ymod, w - 4 - 2 * xmod, 2 + ymod );
                        }

                        if (NokiaLookAndFeel.guard == 0)
                            return;
                    }
                    // Disabled pressed or selected buttons get a single line on row 2 in another
                    // UIManager colour.
                    g.setColor(UIManager.getColor(lookupStrings[25]));
                    g.drawLine( x, 2, x + length, 2 );
                }
            }

            /**
             * Draws the extra edge lines in the fill colour, or the border colour when the fill
             * colour is null; it uses the button's own width, not the width passed to paintBorder.
             */
            private void paintEdges(AbstractButton b, Graphics g, int h, Color color,
                                    boolean leftTab, boolean rightTab, boolean middleTab, boolean svg)
            {
                ButtonModel m = b.getModel();
                boolean rollover = m.isRollover();
                boolean focus = b.isFocusOwner() && b.isFocusPainted();

                g.setColor(color == null ? DefaultColors.getBorderColor() : color);

                int w = b.getWidth();

                // First and last tabs may get a hover or focus line; last and middle tabs always
                // get the line at their joining side.
                boolean sideGetsBorder = (leftTab || rightTab);
                boolean rightSideGetsBorder = (rightTab || middleTab);

                // svg style draws vertical edges, the other style horizontal ones; while guard is
                // zero only one of the two runs.
                if (svg)
                {
                    paintLeftEdge(b, g, h, rollover, focus, w, sideGetsBorder, rightSideGetsBorder);
                    if (NokiaLookAndFeel.guard == 0)
                        return;
                }

                paintTopEdge(b, g, h, rollover, focus, w, sideGetsBorder, rightSideGetsBorder);
            }

            /**
             * Horizontal variant: a bottom line for first or last tabs on hover or focus, and a
             * top line for last and middle tabs.
             */
            protected void paintTopEdge(AbstractButton b, Graphics g, int h, boolean rollover, boolean focus, int w,
                                        boolean sideGetsBorder, boolean rightSideGetsBorder)
            {
                edge:
                {
                    // Hover draws the line and, while guard is zero, skips the focus check; focus
                    // draws it only when isUnselectedTab holds.
                    if (sideGetsBorder)
                    {
                        if (rollover)
                        {
                            g.drawLine( 2, h - 1, w - 3, h - 1);
                            if (NokiaLookAndFeel.guard == 0)
                                break edge;
                        }

                        if (focus)
                        {
                            if (isUnselectedTab(b))
                            {
                                g.drawLine( 2, h - 1, w - 3, h - 1);
                            }
                        }
                    }
                }
                // Selected buttons draw this line in the first colour of a Color array from
                // UIManager; that colour stays set on the Graphics afterwards.
                if (rightSideGetsBorder)
                {
                    if (b.isSelected())
                        g.setColor( ((Color[])UIManager.get(lookupStrings[21]))[0] );
                    g.drawLine(2, 0, w - 3, 0);
                }
            }

            /**
             * Vertical variant of paintTopEdge: hover and focus lines go down the right column
             * from row 1 to h-4, and last and middle tabs get a line down column 0.
             */
            protected void paintLeftEdge(AbstractButton b, Graphics g, int h, boolean rollover, boolean focus, int w,
                                         boolean sideGetsBorder, boolean rightSideGetsBorder)
            {
                edge:
                {
                    if (sideGetsBorder)
                    {
                        if (rollover)
                        {
                            g.drawLine( w - 1, 1, w - 1, h - 4);
                            if (NokiaLookAndFeel.guard == 0)
                                break edge;
                        }

                        if (focus)
                        {
                            if (isUnselectedTab(b))
                            {
                                g.drawLine( w - 1, 1, w - 1, h - 4);
                            }
                        }
                    }
                }
                if (rightSideGetsBorder)
                {
                    g.drawLine(0, 1, 0, h - 4);
                }
            }

            /**
             * True only when the parent is a TabButtonPanel that reports the next button is not
             * hovered; the cast to JToggleButton runs only in that case, since the && stops at the
             * instanceof test.
             */
            private boolean isUnselectedTab(AbstractButton button)
            {
                Container c = button.getParent();
                return (c instanceof com.nokia.widgets.tabbutton.TabButtonPanel)
                       && !((com.nokia.widgets.tabbutton.TabButtonPanel) c).isNextHovered((JToggleButton) button);

            }


            /**
             * right and bottom start as the w and h passed in and go to drawOutline as its last
             * two arguments; tab cases push one side 1000 or more pixels out so that side of the
             * outline lies far outside the button.
             */
            private void paintOutline(int x, int y, int w, int h, Graphics2D g,
                                      AbstractButton b, boolean leftTab, boolean rightTab, boolean middleTab, boolean svg) {

                int left = x;
                int top = y;
                int right = w;
                int bottom = h;

                // Disabled buttons get no outline at all.
                if (!b.isEnabled())
                    return;

                // First tab: svg style adds 1000 to the width, the other style to the height, and
                // draws and returns there while guard is zero.
                if (leftTab) {  // first tab

                    if (svg)
                    {
                        right += 1000;
                        if (NokiaLookAndFeel.guard == 0)
                        {
                            com.nokia.laf.util.GraphicsUtil.drawOutline(g, (JComponent)b, left, top, right, bottom);
                            return;
                        }
                    }

                    bottom += 1000;
                    if (NokiaLookAndFeel.guard == 0)
                    {
                        com.nokia.laf.util.GraphicsUtil.drawOutline(g, (JComponent)b, left, top, right, bottom);
                        return;
                    }
                }
                // Last tab: svg style shifts left by 1000 and widens by 2000; the other style
                // moves up 1000 and grows 2000.
                if (rightTab) {   // last tab

                    if (svg)
                    {
                        left -= 1000;
                        right += 2000;

                        if (NokiaLookAndFeel.guard == 0)
                        {
                            com.nokia.laf.util.GraphicsUtil.drawOutline(g, (JComponent)b, left, top, right, bottom);
                            return;
                        }
                    }

                    top -= 1000;
                    bottom += 2000;
                    if (NokiaLookAndFeel.guard == 0)
                    {
                        com.nokia.laf.util.GraphicsUtil.drawOutline(g, (JComponent)b, left, top, right, bottom);
                        return;
                    }
                }
                // Middle tab: svg style extends 1000 on the left and adds 1000 to the width; the
                // other style moves up 1000 and adds 1000 to the height.
                if (middleTab)
                {
                    if (svg)
                    {
                        left -= 1000;
                        right += 1000;
                        if (NokiaLookAndFeel.guard != 0)
                        {
                            top -= 1000;
                            bottom += 1000;
                        }
                    }
                    else
                    {
                        top -= 1000;
                        bottom += 1000;
                    }
                }
                // Buttons with no tab position reach here with the plain x, y, w, h.
                com.nokia.laf.util.GraphicsUtil.drawOutline(g, (JComponent)b, left, top, right, bottom);

                return;
            }
        }

    /**
     * Rectangle in the theme's focus colour; Insets takes top, left, bottom, right, so regular
     * components reserve 6 top and bottom, 9 left and 11 right.
     */
    private static class FocusRectBorder extends com.nokia.laf.borders.InsetBorder
    {
        public FocusRectBorder()
        {
            super( new Insets(6, 9, 6, 11) );
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets( c, new Insets(0, 0, 0, 0) );
        }

        /**
         * The cast requires a JComponent; small-variant components reserve 4 top and bottom and 6
         * left and right instead.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            if  (
                     com.nokia.widgets.util.SizeVariant.isSmall(
                             (JComponent) c ) )
            {
                insets.top = 4;
                insets.left = 6;
                insets.bottom = 4;

                insets.right = 6;

                return insets;
            }
            else
            {
                return super.getBorderInsets(c, insets);
            }
        }

        /**
         * Draws at the outer edge of the given area, so for w 50 and h 20 the rectangle spans x to
         * x+49 and y to y+19.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {

            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());

            g.drawRect( x, y, w - 1, h - 1 );
        }
    }

    /**
     * Outline for tables outside a viewport; inside a scroll pane's viewport it reserves and
     * paints nothing.
     */
    private static class TableBorder extends AbstractBorder implements UIResource
    {
        /**
         * Scratch Insets shared by every instance; paintBorder overwrites it on each call to learn
         * the current top inset.
         */
        private static Insets outsideInsets;

        private static final String[] lookupStrings = unscramble(
                new String[] { "", "", "", "" },
                new int[] { 25, 125, 66, 7, 62 });

        static {
            outsideInsets = new Insets(0, 0, 0, 0);
        }

        public TableBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Non-table components always get left, right and bottom of 1 and top of 0.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;
            if (!(c instanceof JTable))
            {
                return insets;
            }
            // A table whose parent is a JViewport gets zero insets, matching paintBorder, which
            // draws nothing there.
            if(c.getParent() instanceof JViewport) {
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                insets.top = 0;
                return insets;
            }

            JTable t = (JTable)c;
            // No header at all: the border reserves a top row and draws its own top line.
            if(t.getTableHeader() == null)
            {
                insets.top = 1;
                return insets;
            }
            JTableHeader h = t.getTableHeader();
            // A header counts only when visible, displayable and laid out with a non-zero size; a
            // header never laid out, height 0, leaves top at 1.
            if(h.isVisible() && h.getHeight() > 0 && h.getWidth() > 0 && h.isDisplayable())
            {
                insets.top = 0;
                if (NokiaLookAndFeel.guard == 0)
                    return insets;
            }
            insets.top = 1;
            return insets;
        }

        /**
         * Draws the side lines, a top line when the insets reserve one, and a bottom line only for
         * tables with no rows.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            // Matches getBorderInsets, which gives tables in a viewport zero insets.
            if(c.getParent() instanceof JViewport) {
                  return;
              }

            g.translate(x, y);

            // State and colour are saved so the caller's Graphics comes back unchanged after the
            // colour switches below.
            Object savedState= com.nokia.laf.util.GraphicsUtil.saveState(g);
            Color savedcolor= g.getColor();

            g.setColor(UIManager.getColor(lookupStrings[1]));

            // The two bottom corner pixels get their own colour before the side lines, which end
            // one row higher, are drawn in another.
            g.fillRect(0, h - 1, 1, 1);
            g.fillRect(w - 1, h - 1, 1, 1);

            g.setColor(UIManager.getColor(lookupStrings[0]));
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(w - 1, 0, w - 1, h - 1);
            // Recomputes the insets into the shared scratch object so the top line follows the
            // same header rules as layout.
            Insets borderInsets = getBorderInsets(c, outsideInsets);
            if(borderInsets.top > 0)
                g.drawLine(0, 0, w - 1, 0);
            JTable t = c instanceof JTable ? (JTable)c : null;
            // Empty tables close the outline with a bottom line whose colour depends on whether
            // the table's left inset is positive.
            if(t != null && t.getRowCount() == 0) {
                if(t.getInsets().left > 0)
                {
                    g.setColor(UIManager.getColor(lookupStrings[3]));
                    if (NokiaLookAndFeel.guard != 0)
                        g.setColor(UIManager.getColor(lookupStrings[2]));
                }
                else
                {
                    g.setColor(UIManager.getColor(lookupStrings[2]));
                }

                g.drawLine(0, h - 1, w - 1, h - 1);
            }
            g.translate(-x, -y);

            com.nokia.laf.util.GraphicsUtil.restoreState(g, savedState );
            g.setColor(savedcolor);

            return;
        }
    }

}
