/*
 * Renders a Swing JProgressBar as a rounded track with a filled portion for determinate progress
 * or, in indeterminate mode, a box that a Swing Timer slides along the track. installUI installs
 * defaults and listeners, then starts the indeterminate machinery if the bar is indeterminate.
 * Later, a property listener switches mode, style and transparency, and a hierarchy listener
 * starts or stops the timer as the bar becomes displayable or not. Timing values from UIManager
 * become a step count, cycleLength; each tick advances animationIndex, which getIndicatorBounds
 * turns into a box inside the cached inner area. A change listener keeps a whole percentage for
 * the optional value text, and many branches return early when exitFlag is zero.
 */
package com.nokia.laf;

import static com.nokia.laf.NokiaLookAndFeel.exitFlag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.MathUtil;

/**
 * Nokia Look & Feel progress bar UI.
 */
public class NokiaProgressBarUI extends ProgressBarUI
{
    /* ===============================================================================================================
     * =============== fields =============== 
     * ===============================================================================================================
     */

    private static final Dimension horizontalLargeSize = new Dimension(146, 15);
    /**
     * The four preferred sizes all have a length of 146 along the bar's axis; large and small
     * differ only in thickness, 15 against 10. getPreferredSize wraps them in a new Dimension
     * before changing anything, because these shared static instances are returned directly.
     */
    private static final Dimension verticalLargeSize   = new Dimension(15, 146);
    private static final Dimension horizontalSmallSize = new Dimension(146, 10);
    private static final Dimension verticalSmallSize   = new Dimension(10, 146);

    /**
     * Whole percentage of the model range, from 0 to 100, written by ProgressChangeListener and
     * drawn by paintValueText.
     */
    private int                    value;
    /**
     * Mirrors progressBar.isIndeterminate(); installUI and PropertyHandler update it, and paint
     * and uninstallUI branch on it.
     */
    private boolean                indeterminate       = false;
    /**
     * Created lazily by startAnimation and kept across stop and start, so one Timer is reused
     * until uninstallUI drops it.
     */
    private IndeterminateAnimator  animator;
    private PropertyChangeListener propertyListener;
    protected JProgressBar         progressBar;
    protected ChangeListener       changeListener;

    /**
     * Listens for changed in component hierarchy.
     */
    protected HierarchyHandler     hierarchyListener;
    /**
     * Current animation step; advanceAnimation wraps it to 0 once it reaches cycleLength / 2, so
     * one sweep of the indicator takes half a cycle of steps.
     */
    private int                    animationIndex      = 0;
    /**
     * Number of timer steps in totalPeriod, set by startIndeterminate after normalizeTiming has
     * made totalPeriod an even multiple of stepSize.
     */
    private int                    cycleLength;
    private int                    stepSize;
    private int                    totalPeriod;
    /**
     * When true, the timer runs one shot at a time and actionPerformed restarts it with a
     * drift-corrected delay.
     */
    private static boolean         timerEnabled        = true;
    /**
     * The four rectangles below are allocated by startIndeterminate and set to null by
     * stopIndeterminate; getIndicatorBounds and hasBoundsChanged fill them in place instead of
     * allocating new ones on each tick.
     */
    private Rectangle              indeterminateBounds;
    private Rectangle              repaintRegion;
    private Rectangle              innerBounds;
    private Rectangle              previousBounds;
    /**
     * Pixels the indicator moves per step, and the coordinate it travels to; both are recomputed
     * by updateAnimationMetrics and zeroed to force that recomputation.
     */
    private double                 animationProgress   = 0;
    private int                    animationEnd        = 0;
    /**
     * Set only by makeTransparent; once set, paint draws an icon instead of the track and
     * getPreferredSize reports a fixed 37 by 37 box.
     */
    private boolean                transparent         = false;
    /**
     * Replaced from a client property by PropertyHandler; getHorizontalPreferredSize and
     * getVerticalPreferredSize compare it to choose the large or small size.
     */
    private String                 styleName           = NokiaProgressBarUI.strings[38];
    private int                    horizontalThickness;
    private int                    verticalThickness;
    private Color                  borderColor;
    private Color                  stringColor;

    /**
     * Icons used for progress bar background when transparent.
     */
    private static Icon            defaultIcon;
    private static Icon            compactIcon;

    /**
     * Offset subtracted from the horizontal position of the indicator.
     */
    private int         indicatorOffset      = 0;
    /**
     * Lookup keys for UIManager entries and client properties, addressed by position throughout
     * the outer class.
     */
    private static final String[] strings;
    
    /**
     * Fills the key table and loads both icons once, when the class is loaded and before any
     * instance exists.
     */
    static 
    {
        strings = new String[42];

        for (int index = 0; index < strings.length; index++)
            strings[index] = decode("");

        // Both icons are static, so every progress bar using this UI paints the same instances in
        // transparent mode.
        defaultIcon = UIManager.getIcon(decode(""));
        compactIcon = com.nokia.widgets.icons.IconFactory.getCompactProgressIcon();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded)
    {
        // XORs each character with a key chosen by its position; the five keys repeat, so index 7
        // uses 7 % 5 = 2 and the key 81.
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;

            switch (index % 5)
            {
            case 0:
                key = 68;
                break;

            case 1:
                key = 17;
                break;

            case 2:
                key = 81;
                break;

            case 3:
                key = 109;
                break;

            default:
                key = 11;
                break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        // Interning makes each key the canonical String instance, shared with equal literals
        // elsewhere.
        return new String(chars).intern();
    }

    /* ===============================================================================================================
     * =============== constructors =============== 
     * ===============================================================================================================
     */

    public NokiaProgressBarUI()
    {
    }

    /* ===============================================================================================================
     * =============== public methods =============== 
     * ===============================================================================================================
     */

    public static ComponentUI createUI(JComponent component)
    {
        // Returns a new instance per component, because each UI keeps per-bar state such as
        // animationIndex and the timer.
        return new NokiaProgressBarUI();
    }

    /**
     * Order matters: installListeners creates hierarchyListener, which startIndeterminate then
     * registers. Reversing the calls would register a null listener.
     */
    public void installUI(JComponent c)
    {
        progressBar = (JProgressBar) c;

        installDefaults();
        installListeners();

        // Transparency is checked here only for a bar that is already indeterminate; later changes
        // arrive through PropertyHandler.
        indeterminate = progressBar.isIndeterminate();

        if (indeterminate)
        {
            startIndeterminate();

            Boolean b = (Boolean) progressBar.getClientProperty(strings[41]);

            if (b != null && b.booleanValue())
                makeTransparent();
        }
    }

    /**
     * stopIndeterminate must run before uninstallListeners, because it removes hierarchyListener
     * and uses progressBar, and uninstallListeners sets that listener to null.
     */
    public void uninstallUI(JComponent c)
    {
        if (indeterminate)
            stopIndeterminate();

        uninstallDefaults();
        uninstallListeners();

        animator      = null;
        progressBar   = null;
    }

    protected void installDefaults()
    {
        // Starts opaque so update paints the background; makeTransparent may later turn this off.
        progressBar.setOpaque(true);

        LookAndFeel.installBorder(progressBar, strings[32]);
        LookAndFeel.installColorsAndFont(progressBar, strings[35], strings[33], strings[34]);

        // Cached thickness and colors are read once here, so later UIManager changes take effect
        // only after the UI is reinstalled.
        horizontalThickness = UIManager.getInt(strings[30]);
        verticalThickness   = UIManager.getInt(strings[29]);
        borderColor         = UIManager.getColor(strings[26]);
        stringColor         = UIManager.getColor(strings[31]);
        
        ClientProperties.installDefault((JComponent) progressBar, strings[28]);
        ClientProperties.installDefault((JComponent) progressBar, strings[27]);

        // Preferred size depends on the border and font just installed, so layout is invalidated
        // as well as repainted.
        revalidateAndRepaint();
    }

    /**
     * Removes the installed border and drops the cached colors; the thicknesses keep their values
     * until the next installDefaults.
     */
    protected void uninstallDefaults()
    {
        LookAndFeel.uninstallBorder(progressBar);

        borderColor  = null;
        stringColor  = null;
    }

    /**
     * Change and property listeners are attached for the life of the UI, while the hierarchy
     * listener is created here but attached only while the bar is indeterminate.
     */
    protected void installListeners()
    {
        changeListener = new ProgressChangeListener();
        progressBar.addChangeListener(changeListener);

        propertyListener = new PropertyHandler();
        progressBar.addPropertyChangeListener(propertyListener);

        // registered when indeterminate mode starts
        hierarchyListener = new HierarchyHandler();
    }

    protected void uninstallListeners()
    {
        progressBar.removePropertyChangeListener(propertyListener);
        propertyListener = null;

        progressBar.removeChangeListener(changeListener);
        changeListener = null;

        // Removing the hierarchy listener is harmless when it was never added, as in the
        // determinate case.
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    }

    /**
     * Dispatches on mode: a transparent indeterminate bar paints only its icon, and an
     * indeterminate bar paints the sliding box. When exitFlag is zero each branch returns after
     * its own work, so paintDeterminate runs only for determinate bars.
     */
    public void paint(Graphics g, JComponent c)
    {
        if (indeterminate)
        {
            if (transparent)
            {
                paintIcon(g, c);
                if (exitFlag == 0) return;
            }

            paintIndeterminate(g, c);
            if (exitFlag == 0) return;
        }

        paintDeterminate(g, c);
    }

    private void paintIcon(Graphics g, JComponent c)
    {
        // Compact bars use the compact icon; when exitFlag is zero the default icon is painted
        // only for non-compact bars. Both are drawn at the component origin without scaling.
        if (ComponentUtil.isCompact(progressBar))
        {
            compactIcon.paintIcon(c, g, 0, 0);
            if (exitFlag == 0) return;
        }

        defaultIcon.paintIcon(c, g, 0, 0);
    }

    /**
     * Draws the track, the sliding indicator clipped to the rounded track, and then any text.
     * boxRect comes from getIndicatorBounds(null), which allocates a new rectangle on each paint.
     */
    public void paintIndeterminate(Graphics g, JComponent c)
    {
        // Every drawing step below casts to Graphics2D, so other Graphics types get nothing
        // painted.
        if (!(g instanceof Graphics2D))
            return;

        // barRectWidth and barRectHeight are the area inside the border, the same space the fill
        // and the text are laid out in.
        Insets b = progressBar.getInsets();               // area for border
        int    barRectWidth  = progressBar.getWidth() - (b.left + b.right);
        int    barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

        // amount of progress to draw
        int    amountFull    = getFillLength(b, barRectWidth, barRectHeight);

        // bounds of the moving indicator
        Rectangle boxRect     = getIndicatorBounds(null);

        boolean   leftToRight = ComponentUtil.isLeftToRight(c);
        // The corner radius comes from Palette here, whereas paintDeterminate uses the fixed
        // values 8 and 10.
        int       radius      = ComponentUtil.isCompact(c) ? Palette.getCompactCornerRadius() : Palette.getCornerRadius();

        if (isHorizontal())
        {
            // Fills the track from b.top down, then draws two one-pixel highlight lines on the
            // next two rows, inset by 2 pixels at each end so they stay inside the rounded
            // corners.
            g.setColor(UIManager.getColor(strings[20]));
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius);

            g.setColor(UIManager.getColor(strings[22]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(strings[23]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);

            // Enabled bars get a painted outline through ComponentPainter; disabled bars get a
            // plain rounded rectangle over the whole component in the current color.
            if (progressBar.isEnabled())
            {
                // paint the outline
                ComponentPainter.drawShape(c, g, strings[21],
                    new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius));

                if (exitFlag != 0)
                {
                    ((Graphics2D)g).drawRoundRect(0, 0, c.getWidth()-1, c.getHeight()-1, radius, radius);
                }
            }
            else
            {
                ((Graphics2D)g).drawRoundRect(0, 0, c.getWidth()-1, c.getHeight()-1, radius, radius);
            }

            // paint the indicator and its highlight
            Area indicator = new Area(new Rectangle(boxRect.x, b.top, boxRect.width, barRectHeight + 1));
            // The indicator is a full-height strip at boxRect.x. Intersecting it with the rounded
            // track shape lets the box take the track's rounded ends as it enters and leaves.
            Area clip = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, radius, radius));
            clip.intersect(indicator);

            // The highlight is clipped to the same shape as the fill, so it never spills past the
            // indicator box.
            ComponentPainter.fillShape(progressBar, g, strings[25], clip);
            paintHighlight(g, boxRect.x, 0, boxRect.width, clip);

            // paint the actual moving bar
            if (exitFlag != 0)
            {
                ComponentPainter.paintBar(progressBar, g, strings[24], true, leftToRight, false, b.left, boxRect.y, barRectWidth, boxRect.height);
            }
        }
        else
        {
            // Vertical bars skip the track and use ComponentPainter.paintBar across the full inner
            // width, starting at the box's y position.
            ComponentPainter.paintBar(progressBar, g, strings[24], true, leftToRight, false, b.left, boxRect.y, barRectWidth, boxRect.height);
        }

        // Text is drawn last so it sits on top of both the track and the indicator.
        paintProgress(g, b, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Computes the bar size before the border is added, then adds the insets. Transparent bars
     * return a fixed 37 by 37, and when exitFlag is zero horizontal bars return before the
     * vertical rules apply.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension dim;
        Insets    b      = progressBar.getInsets();
        int       font   = progressBar.getFont().getSize();
        FontMetrics fm   = progressBar.getFontMetrics(progressBar.getFont());

        if (transparent)
        {
            dim = new Dimension(37, 37);
            
            if (0 == exitFlag)
            {
                dim.width  += b.left + b.right;
                dim.height += b.top + b.bottom;

                return dim;
            }
        }

        if (isHorizontal())
        {
            // Copies the shared static size so the adjustments below cannot alter the constant.
            dim = new Dimension(getHorizontalPreferredSize());

            boolean centered = ClientProperties.isTrue(progressBar, strings[40]);

            if (progressBar.isStringPainted())
            {
                int strWidth = fm.stringWidth(progressBar.getString());
                
                if (strWidth > dim.width)
                    dim.width = strWidth;

                // Centered text taller than the track grows the height. For example, a small bar
                // 10 high with a 12 point font has 12 > 7, so the height becomes 16.
                if (centered && font > dim.height - 3)
                    dim.height = font + 4;
            }

            if (0 == exitFlag)
            {
                dim.width  += b.left + b.right;
                dim.height += b.top + b.bottom;

                return dim;
            }
        }

        // For vertical bars the text is rotated, so the font size bounds the width and the string
        // width bounds the height.
        dim = new Dimension(getVerticalPreferredSize());

        if (progressBar.isStringPainted())
        {
            String str = progressBar.getString();

            if (font > dim.width)
                dim.width = font;

            int temp = fm.stringWidth(str);

            if (temp > dim.height)
                dim.height = temp;
        }

        // Insets are added after every adjustment, so the border never counts toward the text
        // checks.
        dim.width  += b.left + b.right;
        dim.height += b.top + b.bottom;

        return dim;
    }

    /**
     * Keeps the preferred thickness but lets the length along the axis shrink to 10. When exitFlag
     * is zero, a horizontal bar keeps its preferred height.
     */
    public Dimension getMinimumSize(JComponent c)
    {
        Dimension dim = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
        {
            dim.width = 10;
            if (0 == exitFlag)
                return dim;
        }

        dim.height = 10;

        return dim;
    }
    
    /**
     * Lets a layout stretch the bar without limit along its axis while keeping its preferred
     * thickness.
     */
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension dim = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
        {
            dim.width = Short.MAX_VALUE;
            if (0 == exitFlag)
                return dim;
        }

        dim.height = Short.MAX_VALUE;

        return dim;
    }

    /* ===============================================================================================================
     * =============== protected methods and classes =============== 
     * ===============================================================================================================
     */

    protected void startAnimation()
    {
        // Reuses one animator per UI; startTimer resets its timing state on each start.
        if (animator == null)
            animator = new IndeterminateAnimator();

        // Starts with stepSize as the delay, so the first tick comes one step after start.
        animator.startTimer(getStepSize());
    }

    protected void stopAnimation()
    {
        if (animator != null)
            animator.stopTimer();
    }

    /**
     * Any styleName other than the large style key, including the initial one, gives the small
     * size.
     */
    protected Dimension getHorizontalPreferredSize()
    {
        if (styleName.equals(strings[37]))
            return horizontalLargeSize;
        else
            return horizontalSmallSize;
    }

    protected Dimension getVerticalPreferredSize()
    {
        if (styleName.equals(strings[19]))
            return verticalLargeSize;
        else
            return verticalSmallSize;
    }

    protected Color getBorderColor()
    {
        return borderColor;
    }

    protected Color getStringColor()
    {
        return stringColor;
    }

    /**
     * Returns 1 whenever the string is painted, regardless of the installed value.
     */
    protected int getHorizontalThickness()
    {
        if (progressBar.isStringPainted())
            return 1;

        return horizontalThickness;
    }

    protected void setHorizontalThickness(int thickness)
    {
        horizontalThickness = thickness;
    }
    
    protected int getVerticalThickness()
    {
        if (progressBar.isStringPainted())
            return 0;

        return verticalThickness;
    }

    protected void setVerticalThickness(int thickness)
    {
        verticalThickness = thickness;
    }

    /**
     * Converts percent complete into pixels along the bar's axis. For example, a 140 pixel wide
     * horizontal bar at 25 percent gives round(35.0) = 35. An empty model range yields 0 without
     * asking for the percentage.
     */
    protected int getFillLength(Insets b, int barRectWidth, int barRectHeight)
    {
        int totalCells = 0;

        // amount of progress to draw
        BoundedRangeModel model = progressBar.getModel();
        int maxCells   = model.getMaximum() - model.getMinimum();

        if (maxCells != 0)
        {
            if (isHorizontal())
            {
                totalCells = (int)Math.round((
                    barRectWidth * progressBar.getPercentComplete()));
    
                if (0 == exitFlag)
                    return totalCells;
            }

            totalCells = (int)Math.round((
                barRectHeight * progressBar.getPercentComplete()));
        }

        return totalCells;
    }

    /**
     * Places the indicator box for the current animationIndex. It reuses p_bounds when given one
     * and returns null when the box would have negative size or a cycle has no steps.
     * hasBoundsChanged runs first and refreshes innerBounds as a side effect. When it reports no
     * change, the zero checks still force a recalculation after setAnimationIndex or
     * stopIndeterminate cleared the metrics.
     */
    protected Rectangle getIndicatorBounds(Rectangle p_bounds)
    {
        Rectangle     bounds = p_bounds;
        int           minPos = getAnimationIndex();
        int           maxPos = cycleLength /  2;

        if (hasBoundsChanged() || MathUtil.isEqual(animationProgress, 0.0) || MathUtil.isEqual(animationEnd, 0.0))
            updateAnimationMetrics();

        bounds = getAnimationBounds(bounds);

        if (!((bounds == null) || (maxPos <= 0)))
        {
            // Example: an inner area at x 2 and 140 wide gives a box 93 wide, animationEnd 235
            // and, with cycleLength 40, 11.75 pixels per step. Step 0 places the box at 2 - 93 =
            // -91, and step 19 at 2 + 223 - 93 = 132.
            int deltaX = (int)Math.round((animationProgress * minPos));

            if (isHorizontal())
            {
                bounds.x = innerBounds.x + deltaX - indicatorOffset;
                
                if (0 == exitFlag)
                {
                    return bounds;
                }
            }

            // Vertical bars measure the offset up from the bottom of the inner area, so the box
            // climbs as the index grows.
            bounds.y = innerBounds.y + (innerBounds.height - deltaX);

            return bounds;
        }

        return null;
    }

    /**
     * Draws the track, the filled portion for the current value and then the text. The graphics
     * clip is saved first because the vertical path replaces it.
     */
    protected void paintDeterminate(Graphics g, JComponent c)
    {
        if (!(g instanceof Graphics2D))
            return;

        Insets b = progressBar.getInsets();               // area for border
        int    barRectWidth = progressBar.getWidth() - (b.left + b.right);
        int    barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

        // amount of progress to draw
        int    amountFull = getFillLength(b, barRectWidth, barRectHeight);

        Shape save = g.getClip();
        // Compact bars use a radius of 8 and others 10; the fill, the outline and the clip below
        // all share this radius.
        int radius = ComponentUtil.isCompact(c) ? 8 : 10;

        // Disabled bars skip the track fill and highlight rows, leaving the background painted by
        // update.
        if (progressBar.isEnabled())
        {
            g.setColor(UIManager.getColor(strings[17]));
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius);
    
            g.setColor(UIManager.getColor(strings[15]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(strings[16]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
        }
        
        paintBorder(g, c, radius);

        if (isHorizontal())
        {
            // The fill rectangle's width is amountFull + b.left, but the intersection with the
            // rounded track trims anything beyond the component.
            Area indicator = new Area(new Rectangle(b.left, b.top, amountFull + b.left, barRectHeight));
            Area clip = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, radius, radius));
            clip.intersect(indicator);

            ComponentPainter.fillShape(progressBar, g, strings[14], clip);

            paintHighlight(g, b.left, b.top, amountFull, clip);

            if (0 == exitFlag)
            {
                // Restores the original clip so the text is not cut to the fill.
                g.setClip(save);
                paintProgress(g, b, barRectWidth, barRectHeight, amountFull);

                return;
            }
        }

        // Clips to the rounded component outline so paintBar's fill follows the corners.
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), radius, radius));

        // The fill starts barRectHeight - amountFull below the inner top, so it grows upward from
        // the bottom; a 140 pixel bar at 25 percent starts 105 pixels down.
        ComponentPainter.paintBar(progressBar, g, strings[18], true, false, true, b.left,
                                     b.top + (barRectHeight - amountFull),
                                     barRectWidth, barRectHeight + 0);

        g.setClip(save);

        paintProgress(g, b, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Draws two one-pixel rows at deltaY and deltaY + 1, each starting 1 pixel left of the span
     * and ending 2 pixels right of it. The clip trims those extra pixels to the filled shape, and
     * the caller's clip is restored at the end.
     */
    private void paintHighlight(Graphics g, int deltaX, int deltaY, int barRectWidth, Shape clip)
    {
        Shape save = g.getClip();
        g.setClip(clip);

        g.setColor(UIManager.getColor(strings[6]));
        g.drawLine(deltaX - 1, 0 + deltaY,
                   deltaX + barRectWidth + 2, 0 + deltaY);

        g.setColor(UIManager.getColor(strings[5]));
        g.drawLine(deltaX - 1, 1 + deltaY,
                   deltaX + barRectWidth + 2, 1 + deltaY);

        g.setClip(save);
    }

    /**
     * Enabled bars get their outline from ComponentPainter; when exitFlag is zero the
     * disabled-style rectangle below is drawn only for disabled bars.
     */
    private void paintBorder(Graphics g, JComponent c, int radius)
    {
        Insets b = c.getInsets();
        
        if (progressBar.isEnabled())
        {
            ComponentPainter.drawShape(c, g, strings[7],
                new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1,
                                            c.getHeight() - 1 - b.top, radius, radius));
            if (0 == exitFlag)
            {
                return;
            }
        }

        // Antialiasing and color are saved and restored so the disabled outline does not change
        // later painting.
        Object aaSave = GraphicsUtil.enableAntialiasing(g);
        Color save = g.getColor();

        g.setColor(Palette.getDisabledBorderColor());
        ((Graphics2D)g).drawRoundRect(0, b.top, c.getWidth() - 1,
                                c.getHeight() - 1 - b.top, radius, radius);

        g.setColor(save);
        GraphicsUtil.restoreAntialiasing(g, aaSave);
    }

    /**
     * Sets the text color, draws the progress string and optional value text, then restores the
     * caller's color.
     */
    private void paintProgress(Graphics g, Insets b, int barRectWidth,
                               int barRectHeight, int amountFull)
    {
        Color save = g.getColor();

        // Disabled bars use a UIManager color instead of the cached stringColor.
        Color color = progressBar.isEnabled() ?
                        getStringColor() : UIManager.getColor(strings[0]);

        g.setColor(color);

        // draw the progress string
        if (progressBar.isStringPainted())
            paintIndicator(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);

        // The value text is drawn only for horizontal bars, and only when the matching client
        // property is true.
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL &&
                 ClientProperties.isTrue(progressBar, strings[1]))
        {
            paintValueText(g, b.left, b.top, barRectHeight);
        }

        g.setColor(save);
    }

    /**
     * Paints the progress string.
     */
    protected void paintIndicator(Graphics g, int x, int y, int width, int height, int amountFull, Insets b)
    {
        // Works out which span of the bar the fill or indicator covers, so paintStringText can
        // recolor text inside that span. Left-to-right fills begin at x.
        if (isHorizontal())
        {
            if (ComponentUtil.isLeftToRight(progressBar))
            {
                if (progressBar.isIndeterminate())
                {
                    // Reuses indeterminateBounds, so this call also refreshes the cached inner
                    // area through getIndicatorBounds.
                    indeterminateBounds = getIndicatorBounds(indeterminateBounds);

                    paintStringText(g, x, y, width, height, indeterminateBounds.x, indeterminateBounds.width);

                    if (0 == exitFlag) return;
                }

                paintStringText(g, x, y, width, height, x, amountFull);

                if (0 == exitFlag) return;
            }

            // Right-to-left fills grow from the right edge, so the span starts at x + width -
            // amountFull.
            paintStringText(g, x, y, width, height, x + width - amountFull, amountFull);

            if (0 == exitFlag) return;
        }

        // Vertical bars measure spans along y, from the indicator box or from the bottom up for a
        // determinate fill.
        if (progressBar.isIndeterminate())
        {
            indeterminateBounds = getIndicatorBounds(indeterminateBounds);

            paintStringText(g, x, y, width, height, indeterminateBounds.y, indeterminateBounds.height);

            if (0 == exitFlag) return;
        }


        paintStringText(g, x, y, width, height, y + height - amountFull, amountFull);
    }

    /**
     * Returns location of component text.
     */
    protected Point getStringLocation(Graphics g, String str, int x, int y, int width, int height)
    {
        // Returns the baseline start point for drawing str in the given area. Centered horizontal
        // text uses round(width/2 - strWidth/2); otherwise the text starts at x. For a 15 pixel
        // height with ascent 11, leading 0 and descent 3, the baseline sits at y + (15 + 8) / 2 =
        // y + 11.
        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
        int strWidth = fm.stringWidth(str);
        boolean centered = ClientProperties.isTrue(progressBar, strings[39]);

        if (isHorizontal())
        {
            if (centered)
            {
                return new Point(x + Math.round(width / 2f - strWidth / 2f),
                                 y + (height + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            }
            else
            {
            return new Point(x, y + (height + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            }
        }
        else
        {
            // For rotated vertical text the roles swap: the font's ascent and descent center it
            // across the width, and strWidth centers it along the height.
            return new Point(x + (width - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1,
                             y + Math.round(height / 2f - strWidth / 2f));
        }
    }

    protected int getAnimationIndex()
    {
        return animationIndex;
    }

    /**
     * Moves the animation to newValue and repaints only what changed where possible. The old box
     * is captured before the index changes and merged with the new box, so one repaint both erases
     * the old position and draws the new one.
     */
    protected void setAnimationIndex(int newValue)
    {
        if (animationIndex == newValue)
            return;

        // Changed or missing bounds invalidate the cached metrics: zeroing them makes the next
        // getIndicatorBounds call recompute, and the whole bar is repainted. This path also runs
        // when the rectangles are still null, as during startIndeterminate.
        if (hasBoundsChanged())
        {
            animationIndex = newValue;
            animationEnd = 0;
            animationProgress = 0;

            progressBar.repaint();

            return;
        }

        // Called before the assignment, so repaintRegion holds the box at the old index.
        repaintRegion = getIndicatorBounds(repaintRegion);
        animationIndex = newValue;

        if (repaintRegion != null)
        {
            // When exitFlag is zero the code goes on to repaint the union of the old and new
            // boxes.
            indeterminateBounds = getIndicatorBounds(indeterminateBounds);

            if (indeterminateBounds != null)
            {
                repaintRegion.add(indeterminateBounds);

                if (0 != exitFlag)
                    return;
            }
        }

        // Falls back to a full repaint when no old box could be computed.
        if (repaintRegion != null)
        {
            progressBar.repaint(repaintRegion);

            if (0 == exitFlag)
                return;
        }

        // repaint everything
        progressBar.repaint();

        return;
    }

    /**
     * Steps the index forward and wraps to 0 at cycleLength / 2. With cycleLength 40 the index
     * runs from 0 to 19. An index already past the midpoint, such as the cycleLength that
     * resetAnimationIndex sets for vertical bars, also wraps to 0 on the next tick.
     */
    protected void advanceAnimation()
    {
        int newIndex = getAnimationIndex() + 1;
        int midPoint = cycleLength / 2;

        if (newIndex < midPoint)
            setAnimationIndex(newIndex);
        else
            setAnimationIndex(0);
    }

    /* ===============================================================================================================
     * =============== private methods =============== 
     * ===============================================================================================================
     */

    private int getValue()
    {
        return value;
    }

    private void setValue(int percentComplete)
    {
        this.value = percentComplete;
    }
    
    /**
     * Recomputes the box length and the travel distance from the current innerBounds. For a
     * horizontal area at x 2 and 140 wide: offset round(93.3) = 93, end 2 + 140 + 93 = 235. With
     * cycleLength 40, progress is 2 * 235 / 40 = 11.75 pixels per step, because one sweep takes
     * cycleLength / 2 steps.
     */
    private void updateAnimationMetrics()
    {
        if (isHorizontal())
        {
            indicatorOffset = scaleForAnimation(innerBounds.width);
            animationEnd    = innerBounds.x + innerBounds.width + indicatorOffset;
            if (0 != exitFlag)
            {
                indicatorOffset = scaleForAnimation(innerBounds.height);
                animationEnd    = innerBounds.y + innerBounds.height + indicatorOffset;
            }
        }
        else
        {
            indicatorOffset = scaleForAnimation(innerBounds.height);
            animationEnd    = innerBounds.y + innerBounds.height + indicatorOffset;
        }

        animationProgress = 2.0 * animationEnd / cycleLength;
    }
    
    /**
     * Sizes the indicator box to two thirds of the inner length with the full inner thickness. The
     * position along the axis is left for getIndicatorBounds to set, and r is reused when not
     * null.
     */
    private Rectangle getAnimationBounds(Rectangle r)
    {
        Rectangle bounds = r;

        if (bounds == null)
            bounds = new Rectangle();

        if (isHorizontal())
        {
            // A negative length means the inner area is negative, so no box is returned.
            bounds.width  = scaleForAnimation(innerBounds.width);
            if (bounds.width < 0)
                return null;

            bounds.height = innerBounds.height;
            bounds.y      = innerBounds.y;

            if (0 == exitFlag)
                return bounds;
        }

        bounds.height = scaleForAnimation(innerBounds.height);
        if (bounds.height < 0)
            bounds = null;
        else
        {
            bounds.width  = innerBounds.width;
            bounds.x      = innerBounds.x;
        }

        return bounds;
    }
    
    /**
     * Scales a length by two thirds and rounds to the nearest pixel, for example 140 to 93 and 15
     * to 10.
     */
    private int scaleForAnimation(int size)
    {
        return (int)Math.round(size / 1.5);
    }
    
    /**
     * Draws the progress string, recoloring the part that lies over the span from clipStart to
     * clipStart + clipWidth. Vertical bars, or bars with the matching client property, swap a
     * UIResource font for a UIManager font; a font the application set itself is kept.
     */
    private void paintStringText(Graphics g, int x, int y, int width, int height, int clipStart, int clipWidth)
    {
        if (!(g instanceof Graphics2D))
            return;

        NokiaLookAndFeel.applyRenderingHints(g);

        Graphics2D g2d     = (Graphics2D)g;
        String     str     = progressBar.getString();
        Font       newFont = progressBar.getFont();

        if (newFont instanceof UIResource)
            if (!isHorizontal() ||
                ClientProperties.isTrue(progressBar, strings[8]))
            {
                newFont = UIManager.getFont(strings[9]);
            }

        g2d.setFont(newFont);

        Point pos = getStringLocation(g2d, str, x, y, width, height);

        g2d.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[12])
                         : UIManager.getColor(strings[11]));

        // With the contrast property, the text is drawn once normally, then again in white clipped
        // to the filled span, so the characters over the fill change color mid-glyph.
        if (isHorizontal())
        {
            if (ClientProperties.isTrue(progressBar, strings[13]))
            {
                g2d.drawString(str, pos.x, pos.y);
                Shape save = g.getClip();
                g.clipRect(clipStart, y, clipWidth, height);

                g.setColor(NokiaLookAndFeel.getWhite());
                g2d.drawString(str, pos.x, pos.y);
                g.setClip(save);

                if (0 == exitFlag) return;
            }

            // Otherwise a shadow copy is drawn one pixel lower before the main text. The translate
            // is undone before the second draw so the text lands at pos.
            int shadowOffset = 1;
            Color oldColor = g2d.getColor();
            g2d.setColor(UIManager.getColor(strings[10]));

            g2d.translate(0, shadowOffset);
            g2d.drawString(str, pos.x, pos.y);

            g2d.translate(0, - shadowOffset);
            g2d.setColor(oldColor);
            g2d.drawString(str, pos.x, pos.y);

            if (0 == exitFlag) return;
        }

        // Vertical text uses a font rotated a quarter turn so it runs along the bar. The location
        // is recomputed with the rotated font because its metrics differ.
        AffineTransform transform = AffineTransform.getRotateInstance(
            Math.PI / 2);

        Font rotFont = newFont.deriveFont(transform);

        g2d.setFont(rotFont);

        pos = getStringLocation(g2d, str, x, y, width, height);

        g2d.drawString(str, pos.x, pos.y);
    }

    /**
     * Draws the whole percentage held in value. With the alignment property, it is right-aligned
     * against a reserved width taken from a key string and centered on the bar; otherwise it
     * starts at x with its baseline one font height below the bar.
     */
    private void paintValueText(Graphics g, int x, int y, int barRectHeight)
    {
        int strWidth  = 0;
        int strHeight = 0;

        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
        g.setFont(progressBar.getFont());

        strHeight = fm.getHeight();

        String str = getValue() + "";

        if (ClientProperties.isTrue(progressBar, strings[3]))
        {
            strWidth = fm.stringWidth(strings[4]);
            g.drawString(str,
                         progressBar.getWidth() - strWidth,
                         y + (barRectHeight - strHeight) / 2 + fm.getAscent());

            if (0 == exitFlag)
                return;
        }

        g.drawString(str,
                     x,
                     y + barRectHeight + fm.getHeight());
    }

    /**
     * Reports true while either rectangle is null, as before the first start or after a stop.
     * Otherwise it copies the cached inner area into previousBounds, recomputes innerBounds in
     * place and compares the two. Because each call refreshes the cache, a second call with no
     * resize in between returns false.
     */
    private boolean hasBoundsChanged()
    {
        if (previousBounds == null || innerBounds == null)
            return true;

        previousBounds.setRect(innerBounds);
        innerBounds = SwingUtilities.calculateInnerArea(progressBar, innerBounds);

        return !previousBounds.equals(innerBounds);
    }

    private int getStepSize()
    {
        return stepSize;
    }

    /**
     * UIManager.getInt yields 0 for a missing entry, which normalizeTiming then replaces with a
     * default.
     */
    private int loadStepSize()
    {
        stepSize = UIManager.getInt(strings[2]);

        return stepSize;
    }
    
    private int loadTotalPeriod()
    {
        totalPeriod = UIManager.getInt(strings[36]);

        return totalPeriod;
    }

    /**
     * Turns the UIManager timing into a step size and a total period that is an even multiple of
     * it, so cycleLength / 2 sweeps divide evenly. A non-positive step becomes 100 ms.
     */
    private void normalizeTiming()
    {
        loadStepSize();
        loadTotalPeriod();

        if (stepSize <= 0)
            stepSize = 100;

        // A period shorter than one step is replaced by 20 steps. A missing period of 0 with a 100
        // ms step gives 2000 ms, so cycleLength is 20.
        if (stepSize > totalPeriod)
        {
            totalPeriod = stepSize * 20;
            if (0 == exitFlag)
                return;
        }

        // Otherwise the period is rounded up to an even number of steps. With a 30 ms step and
        // 1000 ms period, ceil(1000 / 60) = 17 gives a 1020 ms period and cycleLength 34.
        int cycles = (int)Math.ceil((totalPeriod /(stepSize * 2.0)));

        totalPeriod = stepSize * cycles * 2;
    }

    /**
     * Prepares and starts the indeterminate animation. normalizeTiming runs first so stepSize is
     * positive before the division.
     */
    private void startIndeterminate()
    {
        normalizeTiming();
        cycleLength = totalPeriod / stepSize;

        // Runs while the rectangles are still null, so setAnimationIndex takes its full-repaint
        // path and clears the metrics.
        resetAnimationIndex();

        indeterminateBounds = new Rectangle();
        repaintRegion       = new Rectangle();
        innerBounds         = new Rectangle();
        previousBounds      = new Rectangle();

        // The hierarchy listener starts the timer later if the bar is not yet displayable, and
        // stops it if the bar leaves the screen.
        progressBar.addHierarchyListener(hierarchyListener);

        if (progressBar.isDisplayable())
        {
            startAnimation();
        }
    }

    /**
     * Stops the timer only when the bar is displayable, since HierarchyHandler already stops it
     * when displayability is lost. The zeroed timing and nulled rectangles force a full
     * recalculation on the next start.
     */
    private void stopIndeterminate()
    {
        if (progressBar.isDisplayable())
        {
            stopAnimation();
        }

        stepSize            = totalPeriod = animationIndex = cycleLength = animationEnd = 0;
        animationProgress   = 0;
        repaintRegion       = indeterminateBounds = previousBounds = innerBounds = null;

        progressBar.removeHierarchyListener(hierarchyListener);
    }

    private boolean isHorizontal()
    {
        return progressBar.getOrientation() == JProgressBar.HORIZONTAL;
    }

    /**
     * Horizontal bars start at index 0. Vertical bars start at cycleLength, which advanceAnimation
     * wraps to 0 on the first tick.
     */
    private void resetAnimationIndex()
    {
        if (isHorizontal())
        {
            setAnimationIndex(0);
            if (0 == exitFlag)
                return;
        }

        setAnimationIndex(cycleLength);
    }

    private void revalidateAndRepaint()
    {
        progressBar.revalidate();
        progressBar.repaint();
    }

    /**
     * Drops opacity and the border so the icon painted by paint shows without a frame; the flag
     * also fixes the preferred size.
     */
    private void makeTransparent()
    {
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);

        transparent = true;
    }

    /**
     * An opaque bar with a UIResource background gets its background painted by ComponentPainter;
     * otherwise super.update fills an opaque bar with its background color before calling paint.
     */
    public void update(Graphics g, JComponent c)
    {
        if (c.isOpaque() && c.getBackground() instanceof UIResource)
        {
            ComponentPainter.paintBackground(c, g);
            paint(g, c);
        }
        else
            super.update(g, c);
    }

    /* ===============================================================================================================
     * =============== inner classes =============== 
     * ===============================================================================================================
     */

    /**
     * Handles indeterminate animation, which is done by timer.
     */
    private class IndeterminateAnimator implements ActionListener
    {
        /**
         * Drives the animation with a Swing Timer, whose events arrive on the event dispatch
         * thread where the painting state is used.
         */
        private Timer timer;
        private long  nextDelay;     // desired delay between action performed events
        private long  lastRun;       // last time action has beed performed
        /**
         * Lower bound in milliseconds for a corrected delay, so a late tick cannot schedule the
         * next one at zero or a negative delay.
         */
        private int   minimumDelay = 5;

        private IndeterminateAnimator()
        {
        }

        /**
         * Starts indeterminate animation timer (and allocates timer resource).
         */
        private void startTimer(int delay)
        {
            // Resetting lastRun to 0 makes the first tick after a start skip the drift correction.
            nextDelay = delay;
            lastRun   = 0;

            if (timer == null)
            {
                timer = new Timer(delay, this);
                if (0 != exitFlag)
                    timer.setDelay(delay);
            }
            else
                timer.setDelay(delay);

            // One-shot, uncoalesced firing lets actionPerformed choose each next delay itself.
            if (timerEnabled)
            {
                timer.setRepeats(false);
                timer.setCoalesce(false);
            }

            timer.start();
        }

        /**
         * Stops indeterminate animation timer.
         */
        private void stopTimer()
        {
            timer.stop();
        }

        /**
         * Reschedules the timer and advances the animation.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (timerEnabled)
            {
              long currentTime = System.currentTimeMillis();

              if (lastRun > 0)
              {
                  // next delay is (previous delay - elapsed time + step size),
                  // but never less than minimum value.
                    int interval =(int) (nextDelay - currentTime + lastRun + getStepSize());
                  // Example: planned delay 100 ms, 110 ms actually elapsed and a 100 ms step give
                  // 100 - 110 + 100 = 90, so a late tick shortens the next wait by its lateness.
                  if (interval < minimumDelay)
                      interval = minimumDelay;

                  timer.setInitialDelay(interval);
                  nextDelay = interval;
              }

              // The timer is restarted before lastRun is stamped, and both happen before the
              // repaint work in advanceAnimation.
              timer.start();
              lastRun = currentTime;
            }

            advanceAnimation();
        }
    }

    /**
     * Listens for property changes in progress bar.
    */
    private class PropertyHandler implements PropertyChangeListener
    {
        /**
         * Inside this class, strings refers to this seven-entry table, which hides the outer one,
         * so the same index names a different key here than in the outer class.
         */
        private static final String []      strings;
        
        static 
        {
            strings = new String[7];

            for (int index = 0; index < strings.length; index++)
                strings[index] = decode("");
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String encoded)
        {
            // Uses the same position-based XOR scheme as the outer decode, but with its own five
            // keys.
            char[] chars = encoded.toCharArray();

            for (int index = 0; index < chars.length; index++)
            {
                int key;

                switch (index % 5)
                {
                case 0:
                    key = 46;
                    break;

                case 1:
                    key = 114;
                    break;

                case 2:
                    key = 70;
                    break;

                case 3:
                    key = 6;
                    break;

                default:
                    key = 38;
                    break;
                }

                chars[index] = (char) (chars[index] ^ key);
            }

            return new String(chars).intern();
        }

        /**
         * Dispatches on property name; when exitFlag is zero each matching case returns after its
         * work.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            String property = e.getPropertyName();

            // Switching to indeterminate sets up timing, rectangles and the hierarchy listener,
            // and switching back tears them down. Both are followed by a full repaint.
            if (strings[5].equals(property))
            {
                indeterminate = progressBar.isIndeterminate();
                
                if (indeterminate)
                {
                    startIndeterminate();

                    if (0 != exitFlag)
                        stopIndeterminate();
                }
                else
                    stopIndeterminate();

                progressBar.repaint();
                
                if (0 == exitFlag)
                    return;
            }

            // These two properties change the preferred size, so layout is invalidated along with
            // the repaint.
            if (strings[2].equals(property))
            {
                revalidateAndRepaint();
                
                if (0 == exitFlag)
                    return;
            }

            if (strings[6].equals(property))
            {
                revalidateAndRepaint();
                
                if (0 == exitFlag)
                    return;
            }

            // Transparency can only be switched on here; a false or missing client property leaves
            // the bar as it is.
            if (strings[3].equals(property))
            {
                Boolean b = (Boolean) progressBar.getClientProperty(strings[1]);

                if (b != null && b)
                {
                    makeTransparent();
                    
                    if (0 == exitFlag) return;
                }
            }

            // The new style picks between the large and small preferred sizes, so the bar is laid
            // out again.
            if (strings[0].equals(property))
            {
                styleName = (String) progressBar.getClientProperty(strings[4]);

                revalidateAndRepaint();
            }
        }
    }

    /**
     * Handles events that signal that progress bar is shown or hidden.
     */
    private class HierarchyHandler implements HierarchyListener
    {
        public void hierarchyChanged(HierarchyEvent e)
        {
            // Acts only when displayability changed on an indeterminate bar, so the timer runs
            // only while the bar can be shown.
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 &&
                    progressBar.isIndeterminate())
            {
                if (progressBar.isDisplayable())
                {
                    startAnimation();
                    if (0 == exitFlag) return;
                }

                stopAnimation();
            }
        }
    }

    /**
     * Used to detect changes to the value of the ProgressBar.
     */
    public class ProgressChangeListener implements ChangeListener
    {
        /**
         * Updates the displayed percentage.
         */
        public void stateChanged(ChangeEvent ce)
        {
            // Converts the model value into a whole percentage of its range and repaints only when
            // that percentage changes. For example, minimum 0, maximum 200 and value 50 give 25.
            BoundedRangeModel model = progressBar.getModel();
            int max       = model.getMaximum();
            // percentage of the model range
            int newValue  = max - model.getMinimum();
            int oldValue  = getValue();
            if (newValue > 0)
            {
                // The product uses long arithmetic so 100 times a large value span cannot overflow
                // int before the division.
                newValue = (int) ((100L * (model.getValue() - model.getMinimum())) / newValue);
                if (0 != exitFlag) newValue = 0;
            }
            else
                newValue = 0;
            // Value changes within the same whole percent cause no repaint.
            if (newValue != oldValue)
            {
                setValue(newValue);
                progressBar.repaint();
            }
        }
    }
}
