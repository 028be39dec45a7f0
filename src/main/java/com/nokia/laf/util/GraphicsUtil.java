/*
 * Gathers the drawing helpers that the look and feel's painters share, with colours and the
 * UIManager lookups at the centre. Colour arithmetic clamps every channel to 0..255. Shape
 * builders return rounded rectangles or paths whose corners can be made flat per side. fill is the
 * single place where a colour array turns into a solid colour or a LinearGradientPaint, and the
 * ComponentPainter methods lead there. Every method that changes antialiasing, hints or the whole
 * graphics state returns an opaque token, which must be passed back to its matching restore method
 * on the same Graphics. Highlighted label text is kept in two client properties, so the label's
 * plain text can be recovered.
 */
package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.laf.IconLoader;
import com.nokia.laf.Palette;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Painting helpers of the look and feel: colours, rounded shapes, borders,
 * text and the saving and restoring of graphics state.
 */
public final class GraphicsUtil {

    /** Client property under which a highlighted label keeps its plain text. */
    private static final Object PLAIN_TEXT_KEY = new Object();
    /** Client property under which a highlighted label keeps the markup it was given. */
    private static final Object HIGHLIGHTED_TEXT_KEY = new Object();
    /** Client property that holds a button's style name. */
    private static final Object BUTTON_STYLE_KEY = new Object();

    private GraphicsUtil() {
    }

    // ---- colours

    /**
     * Reads "#rrggbb", "0xrrggbb", "rrggbb", "#aarrggbb" or "r,g,b[,a]". The
     * parser is lenient: text that holds no colour gives black.
     */
    public static Color parseColor(String text) {
        // A null argument is treated like empty text and gives black. The comma form always wins,
        // even if the text also carries a "#". "10, 20, 30" becomes (10,20,30) with alpha 255. A
        // fourth part sets alpha.
        String s = text == null ? "" : text.trim();
        try {
            if (s.indexOf(',') >= 0) {
                String[] parts = s.split(",");
                int a = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()), a);
            }
            if (s.startsWith("#")) {
                s = s.substring(1);
            } else if (s.startsWith("0x") || s.startsWith("0X")) {
                s = s.substring(2);
            }
            // Any length other than 6 or 8 hex digits, after a prefix is removed, falls through to
            // black. The catch covers both bad digits (NumberFormatException) and channel values
            // outside 0..255, which Color rejects.
            if (s.length() == 6 || s.length() == 8) {
                // The parse uses a long because an eight-digit value such as "80ff0000" is above
                // Integer.MAX_VALUE and would overflow parseInt. The cast keeps the low 32 bits,
                // alpha included, and the second Color argument tells Color to read that alpha.
                // Six digits give an opaque colour.
                long v = Long.parseLong(s, 16);
                return new Color((int) v, s.length() == 8);
            }
        } catch (IllegalArgumentException e) {
            // falls through to black
        }
        return Color.BLACK;
    }

    public static Color withAlpha(Color c, int alpha) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /** Black with the given alpha, the step of a shadow. */
    public static Color alphaColor(int alpha) {
        return new Color(0, 0, 0, alpha);
    }

    /** The colour with amount added to each channel (negative darkens), alpha kept. */
    public static Color adjustColor(Color c, int amount) {
        // For example, (250,100,0) adjusted by +10 becomes (255,110,10), because red is clamped at
        // the top.
        return new Color(clamp(c.getRed() + amount), clamp(c.getGreen() + amount), clamp(c.getBlue() + amount),
                c.getAlpha());
    }

    /** The colour scaled towards black by factor (0..1). */
    public static Color deriveBorderColor(Color c, double factor) {
        // A factor above 1 brightens the colour instead, with each channel clamped at 255. For
        // example, 200 at 0.8 becomes 160.
        return new Color(clamp((int) (c.getRed() * factor)), clamp((int) (c.getGreen() * factor)),
                clamp((int) (c.getBlue() * factor)), c.getAlpha());
    }

    /** The colour moved towards white, keeping factor (0..1) of its distance from white. */
    public static Color deriveHoverColor(Color c, double factor) {
        // For example, red 100 with factor 0.5 becomes 255 - 155 × 0.5 = 177.5, which truncates to
        // 177. A factor of 0 gives white, and 1 leaves the colour unchanged.
        return new Color(clamp((int) (255 - (255 - c.getRed()) * factor)),
                clamp((int) (255 - (255 - c.getGreen()) * factor)),
                clamp((int) (255 - (255 - c.getBlue()) * factor)), c.getAlpha());
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public static Color getColor(String key) {
        return UIManager.getColor(key);
    }

    public static Icon getIcon(String key) {
        return UIManager.getIcon(key);
    }

    /** The border colour of a component: lighter when it is disabled. */
    public static Color getBorderColor(JComponent c) {
        return c.isEnabled() ? Palette.getBorderColor() : Palette.getDisabledBorderColor();
    }

    public static Color getViewBorderColor(JScrollPane pane) {
        return getBorderColor(pane);
    }

    /** The track colour of a scroll bar over a table: the table's background. */
    public static Color getTableTrackColor(JScrollPane pane) {
        Component view = pane.getViewport().getView();
        return view != null ? view.getBackground() : pane.getBackground();
    }

    public static Color getGridLineColor(JTable table) {
        return table.getGridColor();
    }

    /** True when the combo box has dark colours, so its text and marks are drawn light. */
    public static boolean isInverted(JComboBox comboBox) {
        Color bg = comboBox.getBackground();
        // The channels are weighted 299/587/114 per thousand and compared with mid-grey. For
        // example, (40,40,40) weighs 40, which is inverted. Pure blue (0,0,255) weighs 29, also
        // inverted. Pure green weighs 149, which is not inverted. A null background counts as not
        // inverted.
        return bg != null && (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
    }

    // ---- resources

    /** An image resource relative to the look and feel, or null if there is none. */
    public static Image loadImage(String name) {
        // The name is resolved by Class.getResource against IconLoader's class, so a name without
        // a leading slash is taken relative to that class's package.
        URL url = name == null ? null : IconLoader.class.getResource(name);
        if (url == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        // ImageIcon waits for the image to load. A status of ERRORED or ABORTED gives null, just
        // as a missing resource does.
        return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon.getImage() : null;
    }

    public static Icon loadIcon(String name) {
        return IconLoader.load(name);
    }

    // ---- graphics state

    /** Turns antialiasing on; returns the previous setting for {@link #restoreAntialiasing}. */
    public static Object enableAntialiasing(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The previous hint can be null when none was set. restoreAntialiasing then puts back the
        // default value. Every call must be paired with restoreAntialiasing on the same Graphics,
        // because the hint otherwise stays on for later painting.
        Object old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return old;
    }

    public static void restoreAntialiasing(Graphics g, Object old) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                old != null ? old : RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }

    /** Saves all rendering hints, then turns on antialiasing and quality rendering. */
    public static Object applyQualityHints(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The snapshot holds every hint, and restoreHints replaces all hints with it. Hints
        // changed between the two calls, not just these two, are therefore undone. The token is
        // typed Object but must be this RenderingHints, because restoreHints casts it to a Map.
        RenderingHints old = (RenderingHints) g2.getRenderingHints().clone();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        return old;
    }

    public static void restoreHints(Graphics g, Object old) {
        ((Graphics2D) g).setRenderingHints((Map<?, ?>) old);
    }

    public static Object saveRenderingHints(Graphics g) {
        return applyQualityHints(g);
    }

    public static void restoreRenderingHints(Graphics g, Object old) {
        restoreHints(g, old);
    }

    public static Object applyRenderingHints(Graphics g) {
        return applyQualityHints(g);
    }

    public static Object saveRenderingState(Graphics g) {
        return applyQualityHints(g);
    }

    public static void restoreRenderingState(Graphics g, Object old) {
        restoreHints(g, old);
    }

    /** Saves colour, font, clip, paint, stroke, composite, transform and hints. */
    public static Object saveState(Graphics g) {
        // The token is a State and must go only to restoreState. Any other object fails with a
        // ClassCastException there.
        return new State((Graphics2D) g);
    }

    public static void restoreState(Graphics g, Object state) {
        ((State) state).restore((Graphics2D) g);
    }

    /**
     * Snapshot of a Graphics2D's attributes, taken once in the constructor. The fields are final,
     * so one State can be restored any number of times.
     */
    private static final class State {
        private final Color color;
        private final Font font;
        private final Shape clip;
        private final Paint paint;
        private final Stroke stroke;
        private final Composite composite;
        private final AffineTransform transform;
        private final RenderingHints hints;

        State(Graphics2D g) {
            color = g.getColor();
            font = g.getFont();
            clip = g.getClip();
            paint = g.getPaint();
            stroke = g.getStroke();
            composite = g.getComposite();
            transform = g.getTransform();
            hints = (RenderingHints) g.getRenderingHints().clone();
        }

        void restore(Graphics2D g) {
            // The transform is set first because setClip reads its shape in the current user
            // space. The clip was captured under the saved transform, so putting that transform
            // back first lets the clip land where it was.
            g.setTransform(transform);
            g.setPaint(paint);
            g.setColor(color);
            g.setFont(font);
            g.setClip(clip);
            g.setStroke(stroke);
            g.setComposite(composite);
            g.setRenderingHints(hints);
        }
    }

    // ---- component queries

    public static boolean isVisible(Component c) {
        return c != null && c.isVisible();
    }

    public static boolean isShown(Component c) {
        return isVisible(c);
    }

    public static boolean isDisplayed(Component c) {
        return isVisible(c);
    }

    /** True when the component's window is the active one. */
    public static boolean isActive(Component c) {
        // A component that is not yet in a window, or a null one, has no ancestor, and counts as
        // not active.
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        return w != null && w.isActive();
    }

    /** True when the mouse is over the component. */
    public static boolean isHighlighted(Component c) {
        return c instanceof JComponent && ComponentUtil.isHovered((JComponent) c);
    }

    public static boolean isButtonPressed(AbstractButton b) {
        ButtonModel m = b.getModel();
        // Armed is required as well as pressed. When the mouse is held and dragged off a button,
        // the model stays pressed but is no longer armed, so the button no longer counts as
        // pressed.
        return m.isPressed() && m.isArmed();
    }

    public static boolean isFrameRootPane(JRootPane rp) {
        return rp.getWindowDecorationStyle() == JRootPane.FRAME;
    }

    /** True for the decoration styles of option pane messages. */
    public static boolean isOptionPaneShowing(JRootPane rp) {
        switch (rp.getWindowDecorationStyle()) {
        case JRootPane.INFORMATION_DIALOG:
        case JRootPane.ERROR_DIALOG:
        case JRootPane.QUESTION_DIALOG:
        case JRootPane.WARNING_DIALOG:
            return true;
        default:
            return false;
        }
    }

    public static boolean isMaximized(JRootPane rp) {
        Window w = SwingUtilities.getWindowAncestor(rp);
        // Both maximize bits must be set. A frame maximized only horizontally or only vertically
        // is not counted, and neither is a dialog, since it is not a Frame.
        return w instanceof Frame && (((Frame) w).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    /** Dialogs get a lighter window shadow than frames. */
    public static boolean useLightShading(JRootPane rp) {
        return !isFrameRootPane(rp);
    }

    public static boolean isHighDpi(Component c) {
        GraphicsConfiguration gc = c.getGraphicsConfiguration();
        // A component with no graphics configuration yet, for example one not shown, counts as not
        // high DPI. Any horizontal scale above 1.0, such as 1.25, counts as high DPI.
        return gc != null && gc.getDefaultTransform().getScaleX() > 1.0;
    }

    public static boolean isCompact(JComponent c) {
        return ComponentUtil.isCompact(c);
    }

    public static boolean isAlternateStyle(JComponent c) {
        return ClientProperties.isTrue(c, ComponentUtil.ALTERNATE_STYLE);
    }

    public static boolean isComboFocused(JComboBox comboBox) {
        // && binds before ||, so the combo counts as focused either when it owns focus itself or,
        // if it has an editor, when that editor's component owns focus.
        return comboBox.isFocusOwner() || comboBox.getEditor() != null
                && comboBox.getEditor().getEditorComponent().isFocusOwner();
    }

    /** A border the application did not choose: none, or the look and feel's own. */
    public static boolean isPlainBorder(Border border) {
        // Values the look and feel installs carry the UIResource marker. A value without it was
        // set by the application and must be left alone when the look and feel is installed again.
        return border == null || border instanceof UIResource;
    }

    /** An icon the application did not choose: none, or the look and feel's own. */
    public static boolean isDefaultIcon(Icon icon) {
        return icon == null || icon instanceof UIResource;
    }

    public static boolean isThemedHeader(JTableHeader header) {
        return header.getBackground() instanceof UIResource;
    }

    public static boolean hasDisabledBackground(JTable table) {
        return table.getBackground() instanceof UIResource;
    }

    /** A click with the menu shortcut key (Ctrl, or Command on the Mac) held. */
    public static boolean isShortcutClick(MouseEvent e) {
        // This is getMenuShortcutKeyMaskEx, which matches the extended modifiers of
        // getModifiersEx. Mixing it with the older getModifiers bits would test the wrong flags.
        return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
    }

    /** Whether the scroll bar is shown, as a client property value. */
    public static Object getScrollState(JScrollBar bar) {
        // This is simply whether the bar is currently visible, wrapped as a Boolean. A null bar
        // gives false.
        return Boolean.valueOf(isVisible(bar));
    }

    // ---- component set-up

    public static void configureComponent(JComponent c) {
        // Only a missing font or one installed by a look and feel is replaced. A font the
        // application set survives a look-and-feel switch.
        if (c.getFont() == null || c.getFont() instanceof UIResource) {
            c.setFont(Palette.defaultFont);
        }
    }

    public static void configureButton(AbstractButton b) {
        configureComponent(b);
        b.setRolloverEnabled(true);
    }

    public static void prepareButton(AbstractButton b) {
        configureButton(b);
    }

    /** Installs the colours and font under prefix + "background", "foreground" and "font". */
    public static void applyThemeProperties(AbstractButton b, String prefix) {
        LookAndFeel.installColorsAndFont(b, prefix + "background", prefix + "foreground", prefix + "font");
    }

    public static void setButtonStyle(AbstractButton b, String style) {
        // The style is kept under a private key. Only this class can read it back, and setting it
        // repaints the button at once.
        b.putClientProperty(BUTTON_STYLE_KEY, style);
        b.repaint();
    }

    /** The shape a switch-like component is painted in: a pill of its size. */
    public static Shape getPaintStyle(JComponent c) {
        int h = c.getHeight() - 1;
        // The arc equals the height, so both ends are half circles. One pixel is taken off each
        // size so that an outline drawn with this shape stays inside the component. For example, a
        // 40×20 switch gives (0,0,39,19) with arc 19.
        return new RoundRectangle2D.Float(0, 0, c.getWidth() - 1, h, h, h);
    }

    /** The thumb of a switch at x = position. */
    public static Shape computeThumbBounds(AbstractButton b, int position, int y, int w, int h) {
        return new RoundRectangle2D.Float(position, y, w, h, h, h);
    }

    /** The selection colours of the look and feel, where the application set none. */
    public static void installDefaults(JTextComponent c) {
        configureComponent(c);
        // As with the font, only null or look-and-feel selection colours are replaced, so colours
        // the application chose are kept.
        if (c.getSelectionColor() == null || c.getSelectionColor() instanceof UIResource) {
            c.setSelectionColor(Palette.selection);
        }
        if (c.getSelectedTextColor() == null || c.getSelectedTextColor() instanceof UIResource) {
            c.setSelectedTextColor(Palette.foreground);
        }
    }

    /** Binds shortcut+Backspace and shortcut+Delete to deleting a whole word. */
    public static void installKeyboardActions(JTextComponent c) {
        // The modifier is the platform's menu shortcut key: Ctrl on most systems, Command on the
        // Mac. The bindings go into the component's focused InputMap and replace any entry already
        // under those keystrokes.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, mask), DefaultEditorKit.deletePrevWordAction);
        c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, mask), DefaultEditorKit.deleteNextWordAction);
    }

    public static void installTextActions(JTextComponent c) {
        installKeyboardActions(c);
    }

    public static void setEditCursor(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }

    public static void resetCursor(Component c) {
        // A null cursor makes the component inherit its parent's cursor again, instead of fixing
        // the default arrow.
        c.setCursor(null);
    }

    /** Shows that clicking the component does something (e.g. sorts): the hand cursor. */
    public static void showIndicator(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void hideIndicator(Component c) {
        resetCursor(c);
    }

    // ---- shapes

    /**
     * A rectangle whose corners are rounded with the given arc, except those on
     * the flat sides (SwingConstants NORTH, EAST, SOUTH, WEST). EAST and WEST are
     * swapped for right-to-left components.
     */
    public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int... flatSides) {
        boolean n = false, e = false, s = false, west = false;
        // A null component counts as left to right. Sides other than the four compass constants
        // are ignored, and a side given twice has no further effect.
        boolean rtl = c != null && !c.getComponentOrientation().isLeftToRight();
        for (int side : flatSides) {
            if (rtl && (side == SwingConstants.EAST || side == SwingConstants.WEST)) {
                side = side == SwingConstants.EAST ? SwingConstants.WEST : SwingConstants.EAST;
            }
            n |= side == SwingConstants.NORTH;
            e |= side == SwingConstants.EAST;
            s |= side == SwingConstants.SOUTH;
            west |= side == SwingConstants.WEST;
        }
        // r is a corner radius, half of the arc, and the arc is capped by the smaller side. For
        // example, arc 10 on a 30×6 shape gives min(10,6)/2 = 3. A corner is made sharp when
        // either side it joins is flat.
        float r = Math.min(arc, Math.min(w, h)) / 2f;
        float nw = n || west ? 0 : r, ne = n || e ? 0 : r, se = s || e ? 0 : r, sw = s || west ? 0 : r;
        GeneralPath p = new GeneralPath();
        // The path runs clockwise from the top edge. Each corner is a quadratic curve whose
        // control point is the corner itself, and a zero radius makes that curve a sharp corner.
        p.moveTo(x + nw, y);
        p.lineTo(x + w - ne, y);
        p.quadTo(x + w, y, x + w, y + ne);
        p.lineTo(x + w, y + h - se);
        p.quadTo(x + w, y + h, x + w - se, y + h);
        p.lineTo(x + sw, y + h);
        p.quadTo(x, y + h, x, y + h - sw);
        p.lineTo(x, y + nw);
        p.quadTo(x, y, x + nw, y);
        p.closePath();
        return p;
    }

    public static Shape createPartlyRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side1, int side2) {
        return createRoundedShape(c, x, y, w, h, arc, side1, side2);
    }

    public static Shape createRoundedRect(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
        return createRoundedShape(c, x, y, w, h, arc, flatSide);
    }

    public static Shape createCornerShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
        return createRoundedShape(c, x, y, w, h, arc, flatSide);
    }

    public static Shape createEdge(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
        return createRoundedShape(c, x, y, w, h, arc, flatSide);
    }

    /** An edge that is also open (flat) on a second side, e.g. where a scroll bar joins it. */
    public static Shape createOpenEdge(JComponent c, int x, int y, int w, int h, int arc, int flatSide, int openSide) {
        return createRoundedShape(c, x, y, w, h, arc, flatSide, openSide);
    }

    /** As createRoundedShape; an outline shape is one pixel smaller, so that drawing it stays inside w and h. */
    public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide, boolean outline) {
        // The arc is kept as given and only the size shrinks, so a small outline has the same
        // rounding as its fill.
        return outline ? createRoundedShape(c, x, y, w - 1, h - 1, arc, flatSide)
                : createRoundedShape(c, x, y, w, h, arc, flatSide);
    }

    public static Shape createRoundRect(JComponent c, int x, int y, int w, int h, int arc, int flatSide, boolean outline) {
        return createRoundShape(c, x, y, w, h, arc, flatSide, outline);
    }

    public static RectangularShape createRoundRectangle(JComponent c, int x, int y, int w, int h, int arc) {
        return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
    }

    public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arc) {
        return createRoundRectangle(c, x, y, w, h, arc);
    }

    public static Shape createRoundArea(JComponent c, int x, int y, int w, int h, int radius) {
        // The arc of a RoundRectangle2D is a diameter, so the radius is doubled. The result is
        // wrapped in an Area, so callers can add or subtract other shapes from it.
        return new Area(createRoundRectangle(c, x, y, w, h, 2 * radius));
    }

    public static Shape createRect(JComponent c, int x, int y, int w, int h) {
        return new Rectangle(x, y, w, h);
    }

    /** The component's area, rounded with the look and feel's arc. */
    public static RectangularShape createShape(Component c, int x, int y, int w, int h) {
        return new RoundRectangle2D.Float(x, y, w, h, Palette.getArc(), Palette.getArc());
    }

    public static RectangularShape createShape(JComponent c) {
        return createShape(c, 0, 0, c.getWidth(), c.getHeight());
    }

    /** The arrow area at the right end of a combo box, inset by top, widened by extra. */
    public static RectangularShape createArrowShape(JComponent c, int top, int extra) {
        int h = c.getHeight();
        int arc = Palette.getArcWidth(c);
        // The area is a square of the component's height set against the right edge. For example,
        // width 120, height 24, top 2 and extra 0 give x 96, y 2, w 23, h 19. A positive extra
        // lets the shape run past the right edge.
        return new RoundRectangle2D.Float(c.getWidth() - h, top, h - 1 + extra, h - 1 - 2 * top, arc, arc);
    }

    public static Shape getButtonOutline(AbstractButton b) {
        int arc = 2 * Palette.getCornerRadius(b);
        return new RoundRectangle2D.Float(0, 0, b.getWidth() - 1, b.getHeight() - 1, arc, arc);
    }

    public static Rectangle centerRectangle(Rectangle outer, int w, int h, Rectangle result) {
        // Passing a result rectangle reuses it and avoids creating a new one. The offsets use
        // integer division, so an odd difference leaves the extra pixel on the right or bottom.
        // For example, w 20 and h 10 in (0,0,100,30) give (40,10,20,10). A larger inner size gives
        // negative offsets.
        Rectangle r = result != null ? result : new Rectangle();
        r.setBounds(outer.x + (outer.width - w) / 2, outer.y + (outer.height - h) / 2, w, h);
        return r;
    }

    public static void reset(Rectangle r) {
        r.setBounds(0, 0, 0, 0);
    }

    // ---- fills

    /** Fills the shape with the colours as a top-to-bottom gradient (one colour: solid). */
    static void fill(Graphics g, Color[] colors, Shape shape, boolean vertical, boolean fill) {
        // A null or empty array, or a null first colour, paints nothing at all. Callers use this
        // as the way to skip a fill.
        if (colors == null || colors.length == 0 || colors[0] == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        // A single colour is set as a plain colour. That also replaces the paint, which is put
        // back at the end.
        if (colors.length == 1) {
            g2.setColor(colors[0]);
        } else {
            Rectangle b = shape.getBounds();
            float[] fractions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // The colours are spaced evenly across the shape's bounds. With three colours the
                // fractions are 0, 0.5 and 1, strictly increasing as LinearGradientPaint requires.
                fractions[i] = (float) i / (colors.length - 1);
            }
            // The gradient length is at least one pixel. LinearGradientPaint rejects equal start
            // and end points, which a zero-height or zero-width shape would otherwise produce.
            Point2D end = vertical ? new Point2D.Float(b.x, b.y + Math.max(1, b.height))
                    : new Point2D.Float(b.x + Math.max(1, b.width), b.y);
            g2.setPaint(new LinearGradientPaint(new Point2D.Float(b.x, b.y), end, fractions, colors));
        }
        if (fill) {
            g2.fill(shape);
        } else {
            g2.draw(shape);
        }
        // Only the paint is restored here. Antialiasing and other hints are left to the caller,
        // for example ComponentPainter.fillAntialiased.
        g2.setPaint(old);
    }

    public static void fillGradient(Graphics2D g, Color[] colors, int x, int y, int w, int h) {
        fill(g, colors, new Rectangle(x, y, w, h), true, true);
    }

    public static void fillRoundedGradient(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
        fill(g, colors, new RoundRectangle2D.Float(x + insets.left, y + insets.top, w - insets.left - insets.right,
                h - insets.top - insets.bottom, arc, arc), true, true);
    }

    public static void paintBackground(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
        fillRoundedGradient(g, colors, insets, x, y, w, h, arc);
    }

    public static void paintBackground(Graphics g, JComponent c) {
        ComponentPainter.paintBackground(c, g);
    }

    /** Fills a button's rounded face with the colours. */
    public static void fillBackground(Graphics g, AbstractButton b, int x, int y, int w, int h, Color[] colors) {
        int arc = 2 * Palette.getCornerRadius(b);
        // One pixel comes off each size, the same convention as the drawn outlines, so a fill and
        // its border line up.
        fill(g, colors, new RoundRectangle2D.Float(x, y, w - 1, h - 1, arc, arc), true, true);
    }

    /** Fills an area of the given size (e.g. a window's bounds) with the background colour. */
    public static void fillBackground(Graphics g, Rectangle r) {
        g.setColor(Palette.background);
        // Only the rectangle's width and height are used. The fill always starts at the Graphics
        // origin, whatever r.x and r.y are.
        g.fillRect(0, 0, r.width, r.height);
    }

    public static void fillButton(Graphics g, AbstractButton b, Color color) {
        // The face starts one pixel in, and fillBackground takes one more pixel off each size, so
        // the face covers from 1 to width - 1 and leaves room for a one-pixel border.
        fillBackground(g, b, 1, 1, b.getWidth() - 1, b.getHeight() - 1, new Color[] { color });
    }

    /** Fills the corners outside a rounded frame with the colour, e.g. the parent's background. */
    public static void paintBackgroundFrame(Graphics g, Color color, int x, int y, int w, int h) {
        // Subtracting the rounded rectangle from the full rectangle leaves only the four small
        // corner pieces. Painting them in the parent's colour makes square-cornered content look
        // rounded.
        Area corners = new Area(new Rectangle(x, y, w, h));
        corners.subtract(new Area(new RoundRectangle2D.Float(x, y, w, h, Palette.getArc(), Palette.getArc())));
        g.setColor(color);
        ((Graphics2D) g).fill(corners);
    }

    public static void paintTableGrid(Graphics g, JTable table, Rectangle bounds) {
        if (!table.getShowVerticalLines()) {
            return;
        }
        g.setColor(table.getGridColor());
        int x = 0;
        // Each line sits on the last pixel of its column. For example, widths 50 and 80 put lines
        // at x 49 and 129. x starts at 0, not at bounds.x, so the lines follow the table's own
        // coordinates.
        for (int i = 0; i < table.getColumnCount(); i++) {
            x += table.getColumnModel().getColumn(i).getWidth();
            g.drawLine(x - 1, bounds.y, x - 1, bounds.y + bounds.height - 1);
        }
    }

    /** Continues the row stripes and grid of a table below its last row. */
    public static void paintEmptyRows(Graphics g, JTable table, Rectangle bounds) {
        // All rows are assumed to share table.getRowHeight(). The floor of 1 keeps the loop from
        // never advancing when the height is 0.
        int rowHeight = Math.max(1, table.getRowHeight());
        Color stripe = UIManager.getColor("Table.alternateRowColor");
        int row = table.getRowCount();
        for (int y = row * rowHeight; y < bounds.y + bounds.height; y += rowHeight, row++) {
            // The row index keeps counting past the real rows, so the stripes continue their
            // pattern. For example, after 3 rows of 20 pixels, y 60 is row 3 and striped, and y 80
            // is row 4 with the plain background. With no alternate row colour every row gets the
            // plain background.
            g.setColor(stripe != null && row % 2 == 1 ? stripe : table.getBackground());
            g.fillRect(bounds.x, y, bounds.width, rowHeight);
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                g.drawLine(bounds.x, y + rowHeight - 1, bounds.x + bounds.width - 1, y + rowHeight - 1);
            }
        }
        paintTableGrid(g, table, bounds);
    }

    /** Fills the shape with the table's background. */
    public static void fillTable(Graphics2D g, JTable table, Shape shape) {
        g.setColor(table.getBackground());
        g.fill(shape);
    }

    /** Shades the text background of a text component; read-only and disabled fields are greyed. */
    public static void paintTextBackground(Graphics g, JTextComponent c) {
        if (!c.isOpaque()) {
            return;
        }
        Color bg = c.getBackground();
        // Only a background the look and feel installed is replaced with the disabled colour. An
        // application's own background is painted as is, even on a disabled or read-only field.
        if (bg instanceof UIResource && (!c.isEnabled() || !c.isEditable())) {
            bg = Palette.getDisabledBackground();
        }
        g.setColor(bg);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    // ---- borders and outlines

    /** Draws the colours as nested rings, the first one outermost, inside the insets. */
    public static void paintRoundBorder(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int radius) {
        if (colors == null) {
            return;
        }
        Paint old = g.getPaint();
        int n = colors.length;
        for (int i = 0; i < n; i++) {
            if (colors[i] == null) {
                continue;
            }
            // grow pushes earlier colours outward one pixel each. With three colours the rings sit
            // at 2, 1 and 0 pixels outside the inset rectangle. A null colour leaves a gap at its
            // place instead of shifting the others.
            int grow = n - 1 - i;
            g.setColor(colors[i]);
            g.drawRoundRect(x + insets.left - grow, y + insets.top - grow,
                    w - insets.left - insets.right - 1 + 2 * grow, h - insets.top - insets.bottom - 1 + 2 * grow,
                    2 * radius, 2 * radius);
        }
        g.setPaint(old);
    }

    public static void paintColoredBorder(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int radius) {
        paintRoundBorder(g, colors, insets, x, y, w, h, radius);
    }

    public static void paintRoundBorderForKey(Graphics2D g, String key, Insets insets, int x, int y, int w, int h, int radius) {
        // The key must hold a Color[] or nothing. A single Color under the key fails the cast,
        // while a missing entry gives null and draws nothing.
        paintRoundBorder(g, (Color[]) UIManager.get(key), insets, x, y, w, h, radius);
    }

    /** Draws one rounded outline inside the insets, its colour running top to bottom through the colours. */
    public static void paintGradientBorder(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int radius) {
        // fill false draws the outline stroke in the gradient. The sizes are one pixel smaller
        // than the inset area, so the stroke stays inside it.
        fill(g, colors, new RoundRectangle2D.Float(x + insets.left, y + insets.top, w - insets.left - insets.right - 1,
                h - insets.top - insets.bottom - 1, 2 * radius, 2 * radius), true, false);
    }

    /** A soft shadow of three rings around the area inside the insets. */
    public static void paintShadow(Component c, Graphics g, int x, int y, int w, int h, Insets insets, int radius) {
        Color shade = Palette.shadeColor();
        // The alphas rise from the outermost ring, at 16, to the innermost, at 68, so the shadow
        // is darkest next to the content and fades outward.
        paintRoundBorder((Graphics2D) g, new Color[] { withAlpha(shade, 16), withAlpha(shade, 30), withAlpha(shade, 68) },
                insets, x, y, w, h, radius);
    }

    public static void paintButtonBorder(Graphics g, AbstractButton b, int x, int y, int w, int h) {
        int arc = 2 * Palette.getCornerRadius(b);
        // The border turns to the rollover colour while the mouse is over the button. Otherwise it
        // follows enabled state through getBorderColor.
        g.setColor(b.getModel().isRollover() ? Palette.getRolloverColor() : getBorderColor(b));
        g.drawRoundRect(x, y, w - 1, h - 1, arc, arc);
    }

    public static void paintRoundedBorder(Graphics2D g, JComponent c, int x, int y, int w, int h, int arc) {
        Object aa = enableAntialiasing(g);
        // The border is also highlighted when the focus is on a child, such as an embedded editor.
        // With no focus owner, isAncestorOf receives null and gives false.
        g.setColor(c.isFocusOwner() || c.isAncestorOf(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getFocusOwner()) ? Palette.getRolloverColor() : getBorderColor(c));
        g.drawRoundRect(x, y, w - 1, h - 1, arc, arc);
        restoreAntialiasing(g, aa);
    }

    /** Fills the shape, antialiased, in the current colour. */
    public static void paintShape(JComponent c, Graphics2D g, Shape shape) {
        Object aa = enableAntialiasing(g);
        g.fill(shape);
        restoreAntialiasing(g, aa);
    }

    /** Draws a rounded outline in the current colour, inset by the given amounts. */
    public static void drawOutline(Graphics g, JComponent c, int left, int top, int right, int bottom) {
        int arc = 2 * Palette.getCornerRadius(c);
        Object aa = enableAntialiasing(g);
        g.drawRoundRect(left, top, c.getWidth() - left - right - 1, c.getHeight() - top - bottom - 1, arc, arc);
        restoreAntialiasing(g, aa);
    }

    /** Outlines a selected menu item in the rollover colour. */
    public static void paintOutline(Graphics g, JComponent c, int x, int y, int w, int h, Rectangle textRect) {
        g.setColor(Palette.getRolloverColor());
        Object aa = enableAntialiasing(g);
        // Unlike drawOutline, w and h are not reduced here, so the caller must pass sizes that
        // already leave room for the stroke. textRect is not read.
        g.drawRoundRect(x, y, w, h, Palette.getArc(), Palette.getArc());
        restoreAntialiasing(g, aa);
    }

    public static void drawOutlineRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void drawFrame(Graphics g, Color color, int x, int y, int w, int h) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
    }

    /** Top and left edges in the first colour, bottom and right edges in the second. */
    public static void drawBevel(Graphics g, Color topLeft, Color bottomRight, int x, int y, int w, int h) {
        g.setColor(topLeft);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
        g.setColor(bottomRight);
        g.drawLine(x + w, y, x + w, y + h);
        g.drawLine(x, y + h, x + w, y + h);
    }

    /** A line in the separator colour with a highlight below it. */
    public static void paintSeparator(Graphics2D g, int x, int y, int width) {
        g.setColor(Palette.getSeparatorColor());
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(Palette.getTextShadowColor());
        g.drawLine(x, y + 1, x + width - 1, y + 1);
    }

    /** The highlight along the top of a title bar, kept clear of its rounded corners. */
    public static void paintTopLine(Graphics2D g, JRootPane rp, int x, int y, int w, int corner) {
        g.setColor(isActive(rp) ? Palette.highlight : Palette.inactive);
        // The line is inset by half the corner size at each end. For example, w 200 and corner 10
        // draw it from x + 5 to x + 194.
        g.drawLine(x + corner / 2, y, x + w - 1 - corner / 2, y);
    }

    /** A dashed focus rectangle in the current colour. */
    public static void paintFocusRect(Graphics g, int x, int y, int w, int h) {
        BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
    }

    public static void drawFocusBorder(Graphics2D g, Rectangle r) {
        paintFocusRect(g, r.x, r.y, r.width, r.height);
    }

    /** The focus rectangle, limited to clip when one is given. */
    public static void drawFocusBorder(Graphics g, JComponent c, int x, int y, int w, int h, Rectangle clip) {
        Rectangle r = new Rectangle(x, y, w, h);
        if (clip != null) {
            // When clip is given, only the part of the rectangle inside it is drawn.
            r = r.intersection(clip);
        }
        paintFocusRect(g, r.x, r.y, r.width, r.height);
    }

    /** A small downward triangle centred at (x, y), marking an editable cell. */
    public static void paintEditMarker(Graphics g, JComponent c, int x, int y, int size) {
        Object aa = enableAntialiasing(g);
        g.setColor(c.isEnabled() ? Palette.getRolloverColor() : Palette.disabledForeground);
        // The tip points down, and the base is half as far above the centre as the width is
        // across. For example, size 8 at (20,10) gives points (16,8), (24,8) and (20,12).
        g.fillPolygon(new int[] { x - size / 2, x + size / 2, x }, new int[] { y - size / 4, y - size / 4, y + size / 4 }, 3);
        restoreAntialiasing(g, aa);
    }

    // ---- decorations (the read-only lock)

    /** Paints the lock at the right end of a read-only component. */
    public static void paintDecoration(Graphics g, JComponent c) {
        if (ComponentStates.isReadOnly(c)) {
            paintDecoration(g, c, 0, 0);
        }
    }

    /** Paints the lock at the right end of the component, moved by dx and dy. */
    public static void paintDecoration(Graphics g, JComponent c, int dx, int dy) {
        Icon lock = Icons.getLockIcon();
        if (lock != null) {
            // The lock sits 4 pixels in from the right edge, centred vertically, before dx and dy
            // are applied.
            lock.paintIcon(c, g, c.getWidth() - lock.getIconWidth() - 4 + dx,
                    (c.getHeight() - lock.getIconHeight()) / 2 + dy);
        }
    }

    /** Paints the lock beside a label's text and icon, on the side away from the icon. */
    public static void paintDecoration(Graphics g, JComponent c, String text, Icon icon, int textPosition,
            Rectangle paintBounds, Rectangle iconBounds, int gap) {
        Icon lock = Icons.getLockIcon();
        if (lock == null) {
            return;
        }
        // && binds first, so LEFT always puts the lock before the text, while LEADING does so only
        // in a left-to-right component. RIGHT, TRAILING and a right-to-left LEADING put it after.
        boolean before = textPosition == SwingConstants.LEFT || textPosition == SwingConstants.LEADING
                && c.getComponentOrientation().isLeftToRight();
        // When there is an icon, the lock is placed beyond the combined bounds of text and icon,
        // so it never covers the icon.
        Rectangle r = icon != null && iconBounds != null ? paintBounds.union(iconBounds) : paintBounds;
        int x = before ? r.x - gap - lock.getIconWidth() : r.x + r.width + gap;
        lock.paintIcon(c, g, x, r.y + (r.height - lock.getIconHeight()) / 2);
    }

    public static void paintDecorations(Graphics g, JComponent c) {
        paintDecoration(g, c);
    }

    public static void paintForeground(Graphics g, JTextComponent c) {
        paintDecoration(g, c);
    }

    // ---- text

    public static String[] splitLines(String text) {
        // The -1 limit keeps trailing empty strings, so "a\n" gives "a" and "". "\r\n" is tried
        // before the single characters, so it counts as one line break. A null text throws.
        return text.split("\r\n|\r|\n", -1);
    }

    /** The text cut to fit width, ending in "...", but keeping at least minChars characters. */
    public static String clipText(String text, FontMetrics fm, int width, int minChars) {
        if (text == null || fm.stringWidth(text) <= width) {
            return text;
        }
        String dots = "...";
        int n = text.length();
        // Characters come off one at a time from the end until the prefix plus "..." fits. For
        // example, with 7-pixel characters, a width of 50 and a 21-pixel "...", 4 characters (28
        // px) remain. The loop stops at minChars even if the result is still too wide. A negative
        // minChars counts as 0.
        while (n > Math.max(0, minChars) && fm.stringWidth(text.substring(0, n)) + fm.stringWidth(dots) > width) {
            n--;
        }
        return text.substring(0, n) + dots;
    }

    public static String truncateText(String text, FontMetrics fm, int width) {
        return clipText(text, fm, width, 0);
    }

    /** Lays out icon and text as SwingUtilities does; without clip the text is returned whole. */
    public static String layoutCompoundLabel(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment,
            int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR,
            Rectangle iconR, Rectangle textR, int gap, int minChars, boolean clip) {
        String laidOut = SwingUtilities.layoutCompoundLabel(c, fm, text, icon, verticalAlignment, horizontalAlignment,
                verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, gap);
        // Swing clips text that does not fit, so a result that differs from the input means the
        // text was cut. That text is then cut again with clipText against the laid-out
        // textR.width, so that minChars is kept. Text that fits is returned whole.
        if (!clip || text == null || laidOut.equals(text)) {
            return text;
        }
        return clipText(text, fm, textR.width, minChars);
    }

    /** Lays out a label inside its insets; viewR, iconR and textR receive the areas. */
    public static String layoutLabel(JLabel label, FontMetrics fm, Rectangle viewR, Rectangle iconR, Rectangle textR,
            boolean clip) {
        Insets in = label.getInsets();
        // The view rectangle is the label's inner area. It is written into the caller's viewR,
        // which the layout then divides into iconR and textR.
        viewR.setBounds(in.left, in.top, label.getWidth() - in.left - in.right, label.getHeight() - in.top - in.bottom);
        // A disabled label lays out its disabled icon, so the areas match what is painted. That
        // icon can differ in size from the normal one.
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        return layoutCompoundLabel(label, fm, label.getText(), icon, label.getVerticalAlignment(),
                label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
                viewR, iconR, textR, label.getIconTextGap(), 0, clip);
    }

    /** Draws the text with the character at mnemonicIndex (or else the mnemonic) underlined. */
    public static boolean drawStringUnderlined(Graphics g, String text, int mnemonic, int x, int y, int mnemonicIndex) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // An explicit index wins. Otherwise the first case-insensitive match of the mnemonic
        // character is underlined, and -1 underlines nothing. For example, mnemonic 'S' in "Save
        // as" gives index 0.
        int index = mnemonicIndex >= 0 ? mnemonicIndex
                : mnemonic > 0 ? text.toUpperCase().indexOf(Character.toUpperCase((char) mnemonic)) : -1;
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y);
        return true;
    }

    public static boolean drawString(JComponent c, Graphics g, String text, int x, int y, int mnemonic, int mnemonicIndex) {
        return drawStringUnderlined(g, text, mnemonic, x, y, mnemonicIndex);
    }

    /** Draws the text with the characters from left to right on a selection-coloured background. */
    public static boolean drawStringRange(Graphics g, String text, int x, int y, int mnemonicIndex, int left, int right) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        FontMetrics fm = g.getFontMetrics();
        int from = Math.max(0, Math.min(left, text.length()));
        // Both ends are clamped into the text, and to is never less than from. For example,
        // "hello" with left 1 and right 10 marks "ello". A range that falls outside the text
        // becomes empty.
        int to = Math.max(from, Math.min(right, text.length()));
        Color ink = g.getColor();
        g.setColor(Palette.selection);
        // The marked box starts at the baseline minus the ascent and is one line high, so it
        // covers the glyphs of the range. Its x comes from the width of the text before from.
        g.fillRect(x + fm.stringWidth(text.substring(0, from)), y - fm.getAscent(),
                fm.stringWidth(text.substring(from, to)), fm.getHeight());
        // The caller's colour is restored before the text is drawn, so the text keeps its own ink
        // over the selection box.
        g.setColor(ink);
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
        return true;
    }

    /** Draws the text in the first colour over a copy in the second, moved down by -shift (embossed). */
    public static void drawMnemonicText(Graphics g, String text, int mnemonicIndex, int x, int y, Color color,
            Color emboss, int shift) {
        if (emboss != null) {
            g.setColor(emboss);
            // The copy is drawn first, so the main text covers it. A negative shift moves the copy
            // down, for example -1 for an engraved look. A null main colour keeps the current
            // colour.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y - shift);
        }
        if (color != null) {
            g.setColor(color);
        }
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
    }

    /**
     * The preferred size of a button, or with iconOnly the size of its icon and insets. For a button
     * that holds components, where Swing gives no size, the size of its text, icon and children.
     */
    public static Dimension computePreferredSize(AbstractButton b, int gap, boolean iconOnly) {
        if (!iconOnly || b.getIcon() == null) {
            Dimension size = BasicGraphicsUtils.getPreferredButtonSize(b, gap);
            if (size != null) {
                return size;
            }
            Rectangle iconR = new Rectangle();
            Rectangle textR = new Rectangle();
            // The view area is effectively unlimited, so nothing is clipped and iconR and textR
            // get their natural sizes. Without text no gap is added.
            SwingUtilities.layoutCompoundLabel(b, b.getFontMetrics(b.getFont()), b.getText(), b.getIcon(),
                    b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(),
                    b.getHorizontalTextPosition(), new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE), iconR,
                    textR, b.getText() == null ? 0 : gap);
            Rectangle shown = iconR.union(textR);
            // The children are not laid out side by side. The result is only widened or heightened
            // to the largest child's preferred size.
            for (Component child : b.getComponents()) {
                Dimension d = child.getPreferredSize();
                shown.width = Math.max(shown.width, d.width);
                shown.height = Math.max(shown.height, d.height);
            }
            Insets in = b.getInsets();
            return new Dimension(shown.width + in.left + in.right, shown.height + in.top + in.bottom);
        }
        // In icon-only mode only the icon and the insets count, and the text is ignored.
        Insets in = b.getInsets();
        return new Dimension(b.getIcon().getIconWidth() + in.left + in.right,
                b.getIcon().getIconHeight() + in.top + in.bottom);
    }

    // ---- highlighted label text

    /** Marks the characters from start to end of the label's text with the colour (as HTML). */
    public static void highlightRange(JLabel label, int start, int end, Color color) {
        String plain = plainText(label);
        // plainText is read first, so highlighting a label again works from its plain text, not
        // from the HTML it already shows. An empty or out-of-range span leaves the label
        // unchanged.
        if (plain == null || start < 0 || end > plain.length() || start >= end) {
            return;
        }
        label.putClientProperty(PLAIN_TEXT_KEY, plain);
        // The mask drops alpha and %06x pads to six digits, so pure blue becomes "#0000ff".
        String rgb = String.format("#%06x", color.getRGB() & 0xffffff);
        String html = "<html>" + escape(plain.substring(0, start)) + "<span style='background:" + rgb + "'>"
                + escape(plain.substring(start, end)) + "</span>" + escape(plain.substring(end)) + "</html>";
        // The HTML is stored so that plainText can later tell whether the label still shows this
        // exact markup or has since been given new text.
        label.putClientProperty(HIGHLIGHTED_TEXT_KEY, html);
        label.setText(html);
    }

    public static void highlight(JLabel label, int start, int end, Color color) {
        highlightRange(label, start, end, color);
    }

    /** Highlights the first match of the filter (ignoring case) in the label's text. */
    public static void highlightFilterText(JLabel label, String filter) {
        String text = plainText(label);
        if (text == null || filter == null || filter.isEmpty()) {
            return;
        }
        // The match ignores case, and the highlighted span has the filter's length. When nothing
        // matches, the label is left as it was.
        int start = text.toLowerCase().indexOf(filter.toLowerCase());
        if (start >= 0) {
            highlightRange(label, start, start + filter.length(), Palette.selection);
        }
    }

    /** Gives a highlighted label its plain text back. */
    public static void restoreLabel(JLabel label) {
        // Nothing happens unless a highlight stored the plain text. Removing the property
        // afterwards means a second call does nothing.
        if (label.getClientProperty(PLAIN_TEXT_KEY) != null) {
            label.setText(plainText(label));
            label.putClientProperty(PLAIN_TEXT_KEY, null);
        }
    }

    /** The stored plain text while the label still shows its highlight, else the label's own text. */
    private static String plainText(JLabel label) {
        String plain = (String) label.getClientProperty(PLAIN_TEXT_KEY);
        String text = label.getText();
        // If the application has replaced the text since the highlight, the stored plain text is
        // stale, so the current text is returned instead.
        return plain != null && text != null && text.equals(label.getClientProperty(HIGHLIGHTED_TEXT_KEY)) ? plain : text;
    }

    private static String escape(String s) {
        // "&" is replaced first. Otherwise the ampersands in the "&lt;" and "&gt;" this method
        // produces would be escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
