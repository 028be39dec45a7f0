/*
 * Paints a chart's plot in layers, each later one on top: a white rectangle inside fixed margins,
 * bands, then the grid lines, ticks and labels of up to three axes, then the border, lines, the
 * visible series and the zoom drag rectangle. fraction and position map axis values to screen
 * coordinates. The inner Area exposes that mapping to renderers, together with the plot bounds and
 * a hotspot registry. Hotspots are rebuilt on every paint and read by getToolTipText. Mouse and
 * property events go to the owner and to listener objects created in the constructor.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.ChartView;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.renderers.HotspotInfo;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * The plot area of a chart: axes, grid, bands and lines, the series drawn by
 * their renderers, and the rectangle dragged to zoom.
 */
public class ChartPanel extends JPanel
{
    /**
     * Margins in pixels between the component's insets and the plot rectangle; RIGHT applies only
     * when a right y axis exists.
     */
    private static final int LEFT = 50;
    private static final int RIGHT = 50;
    private static final int TOP = 8;
    private static final int BOTTOM = 24;
    /**
     * Tick length in pixels; four tick lengths also serve as the right margin when there is no
     * right y axis.
     */
    private static final int TICK = 4;
    private static final Color GRID = new Color(225, 225, 225);

    /** The chart whose properties are read. */
    ChartView settings;
    /**
     * True from the first updateDrag until clear().
     */
    boolean dragging;
    /**
     * Painted whenever it is non-null; clear() sets it back to null.
     */
    Rectangle dragRect;
    /**
     * Computes its rectangle afresh on every call from the panel's current size and axes; nothing
     * is cached.
     */
    final Area bounds = new Area();

    private final ChartPanel2 owner;
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;
    /**
     * When false, paintComponent skips the series but still draws the axes and annotations;
     * reset() turns it back on.
     */
    private boolean graphPainting = true;
    /**
     * Insertion order matters: getToolTipText returns the text of the first registered shape that
     * contains the mouse.
     */
    private final Map<Shape, HotspotInfo> hotspots = new LinkedHashMap<Shape, HotspotInfo>();

    ChartPanel(ChartPanel2 owner, AxisModel xAxisModel,
               AxisModel yLeftAxisModel, AxisModel yRightAxisModel)
    {
        this.owner = owner;
        // The owner is the source of series and of the custom renderer, and it is also the
        // ChartView passed to renderers.
        this.settings = owner;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        addComponentListener(new RepaintListener(this));
        addMouseMotionListener(new DragSelectionListener(this));
        addMouseListener(new SelectionReleaseListener(this));
        // the owner zooms on release over this panel and shows its menu on a right click
        addMouseListener(owner);
        addPropertyChangeListener(owner);
        // Registering with the tooltip manager makes Swing call getToolTipText as the mouse moves.
        ToolTipManager.sharedInstance().registerComponent(this);
        // Copies the owner's background and font now; later changes to the owner need another
        // applyProperties call.
        applyProperties();
    }

    void setXAxisModel(AxisModel axisModel)
    {
        xAxisModel = axisModel;
        // Only repaints; the next paint reads the new model for positions, margins and labels.
        repaint();
    }

    void setYLeftAxisModel(AxisModel axisModel)
    {
        yLeftAxisModel = axisModel;
        repaint();
    }

    void setYRightAxisModel(AxisModel axisModel)
    {
        yRightAxisModel = axisModel;
        repaint();
    }

    void setGraphPaintingEnabled(boolean enabled)
    {
        // No repaint here; the change shows on the next paint.
        graphPainting = enabled;
    }

    /**
     * Takes the colours and font of the chart.
     */
    void applyProperties()
    {
        setBackground(owner.getBackground());
        setFont(owner.getFont());
    }

    /**
     * Forgets the drag selection and the hotspots.
     */
    void clear()
    {
        hotspots.clear();
        dragRect = null;
        dragging = false;
        repaint();
    }

    /**
     * Clears the panel and paints the series again with the chart's properties.
     */
    void reset()
    {
        // Unlike clear(), this also re-enables series painting and re-reads the owner's colours
        // and font.
        clear();
        graphPainting = true;
        applyProperties();
    }

    /**
     * Starts the drag rectangle at the first point of a drag.
     */
    void updateDrag(MouseEvent e)
    {
        // Only the first event of a drag sets the origin, with zero size; later calls leave
        // dragRect unchanged here.
        if (!dragging)
        {
            dragging = true;
            dragRect = new Rectangle(e.getX(), e.getY(), 0, 0);
        }
    }

    double toScreenX(Object value)
    {
        return bounds.toScreenX(value);
    }

    /**
     * @param value a y value
     * @param left  true for the left y axis, false for the right one
     * @return the screen y of the value
     */
    double getPosition(Object value, boolean left)
    {
        // Uses the same rectangle as painting, so the result matches where series were drawn;
        // screen y grows downward, so larger values give smaller results.
        return position(left ? yLeftAxisModel : yRightAxisModel, value, false,
                        bounds.getRectangle());
    }

    @Override
    public String getToolTipText(MouseEvent e)
    {
        // Hotspots come from the most recent paint; before the first paint there are none, and
        // null means no tooltip.
        for (Map.Entry<Shape, HotspotInfo> h : hotspots.entrySet())
        {
            if (h.getKey().contains(e.getPoint()))
            {
                return h.getValue().getText();
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Renderers register hotspots again during paintSeries, so shapes from an earlier size or
        // zoom never match.
        hotspots.clear();
        Rectangle r = bounds.getRectangle();
        // A panel too small for the margins gives an empty or negative plot rectangle; only the
        // background is painted then.
        if (r.width <= 0 || r.height <= 0)
        {
            return;
        }
        // Works on a copy of the Graphics, disposed at the end, so colour and font changes do not
        // reach other painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        g2.setColor(Color.WHITE);
        g2.fill(r);
        // Bands go first so the grid lines and border stay visible over them; lines are drawn
        // later, above the border.
        paintAnnotations(g2, r, true);
        paintAxis(g2, r, xAxisModel, true, true);
        paintAxis(g2, r, yLeftAxisModel, false, true);
        paintAxis(g2, r, yRightAxisModel, false, false);
        g2.setColor(Color.GRAY);
        g2.draw(r);
        paintAnnotations(g2, r, false);
        if (graphPainting)
        {
            paintSeries(g2);
        }
        if (dragRect != null)
        {
            // A translucent blue fill (alpha 40 of 255) leaves the plot visible beneath the zoom
            // rectangle.
            g2.setColor(new Color(0, 0, 255, 40));
            g2.fill(dragRect);
            g2.setColor(Color.BLUE);
            g2.draw(dragRect);
        }
        g2.dispose();
    }

    // each visible series is drawn by its renderer, or all by the chart's custom renderer
    private void paintSeries(Graphics2D g)
    {
        // When set, the custom renderer replaces every series' own renderer and receives the chart
        // before it draws.
        ChartRenderer custom = owner.getCustomRenderer();
        if (custom != null)
        {
            custom.setChart(settings);
        }
        // The LinkedHashMap keeps renderers in the order of their first visible series, and each
        // renderer draws all of its series in one render call.
        Map<ChartRenderer, List<DataSeries>> byRenderer =
            new LinkedHashMap<ChartRenderer, List<DataSeries>>();
        for (ChartSeries s : owner.getGraphModels())
        {
            // Hidden series, such as those toggled off in the legend, are not passed to any
            // renderer.
            if (s.isVisible())
            {
                ChartRenderer r = custom != null ? custom : s.getAxis();
                byRenderer.computeIfAbsent(r, k -> new ArrayList<DataSeries>()).add(s.getData());
            }
        }
        for (Map.Entry<ChartRenderer, List<DataSeries>> e : byRenderer.entrySet())
        {
            e.getKey().render(e.getValue(), g, bounds);
        }
    }

    private void paintAnnotations(Graphics2D g, Rectangle r, boolean bands)
    {
        // Index 0 is the x axis; axes that are missing are skipped.
        AxisModel[] axes = {xAxisModel, yLeftAxisModel, yRightAxisModel};
        for (int i = 0; i < axes.length; i++)
        {
            if (axes[i] == null)
            {
                continue;
            }
            boolean x = i == 0;
            List<? extends AxisModel.Annotation> list = bands ? axes[i].getBands() : axes[i].getLines();
            for (AxisModel.Annotation a : list)
            {
                // Start and end may come in either order; min and abs below give the same strip
                // either way.
                double s = position(axes[i], a.getStart(), x, r);
                double e = position(axes[i], a.getEnd(), x, r);
                g.setColor(a.getColor() != null ? a.getColor() : Color.LIGHT_GRAY);
                if (bands)
                {
                    // An x band is a full-height vertical strip; a y band is a full-width
                    // horizontal strip.
                    g.fill(x ? new Rectangle2D.Double(Math.min(s, e), r.y, Math.abs(e - s), r.height)
                             : new Rectangle2D.Double(r.x, Math.min(s, e), r.width, Math.abs(e - s)));
                }
                else
                {
                    // An x line runs from start at the bottom edge to end at the top; a y line
                    // runs from start at the left edge to end at the right, so unequal ends give a
                    // sloped line.
                    g.draw(x ? new Line2D.Double(s, r.y + r.height, e, r.y)
                             : new Line2D.Double(r.x, s, r.x + r.width, e));
                }
            }
        }
    }

    // grid line, tick and label at the axis values, as many as fit
    private void paintAxis(Graphics2D g, Rectangle r, AxisModel axis, boolean x, boolean left)
    {
        // A missing axis yields an empty list, so nothing is drawn for it.
        List values = axis == null ? Collections.EMPTY_LIST : axis.getValues();
        FontMetrics fm = g.getFontMetrics();
        // Room allows about one label per 60 pixels across, or one per text line plus 4 pixels
        // down.
        int room = x ? r.width / 60 : r.height / (fm.getHeight() + 4);
        // Every step-th value gets a label. E.g. width 600 gives room 10, and 25 values then give
        // step ceil(2.5) = 3, labelling indices 0, 3, ..., 24. A room of 0 is treated as 1.
        int step = Math.max(1, (int) Math.ceil(values.size() / (double) Math.max(1, room)));
        for (int i = 0; i < values.size(); i += step)
        {
            double p = position(axis, values.get(i), x, r);
            String text = format(values.get(i));
            if (x)
            {
                g.setColor(GRID);
                g.draw(new Line2D.Double(p, r.y, p, r.y + r.height));
                g.setColor(getForeground());
                g.draw(new Line2D.Double(p, r.y + r.height, p, r.y + r.height + TICK));
                // The label is centred under the tick, with its baseline one ascent below the
                // tick's end.
                g.drawString(text, (float) p - fm.stringWidth(text) / 2f,
                             r.y + r.height + TICK + fm.getAscent());
            }
            else
            {
                double edge = left ? r.x : r.x + r.width;
                // Only the left y axis draws horizontal grid lines, so a right axis does not add a
                // second set.
                if (left)
                {
                    g.setColor(GRID);
                    g.draw(new Line2D.Double(r.x, p, r.x + r.width, p));
                }
                g.setColor(getForeground());
                g.draw(new Line2D.Double(edge, p, left ? edge - TICK : edge + TICK, p));
                // Left labels end 2 pixels before the tick; right labels start 2 pixels after it.
                float tx = left ? (float) edge - TICK - 2 - fm.stringWidth(text) : (float) edge + TICK + 2;
                // Moving the baseline down by half the ascent roughly centres the text on the
                // value.
                g.drawString(text, tx, (float) p + fm.getAscent() / 2f - 1);
            }
        }
    }

    private static String format(Object value)
    {
        if (value instanceof Number)
        {
            // Uses the default-locale number format and the short date style; anything else, null
            // included, goes through String.valueOf.
            return NumberFormat.getInstance().format(value);
        }
        if (value instanceof Date)
        {
            return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
        }
        return String.valueOf(value);
    }

    private static double position(AxisModel axis, Object value, boolean x, Rectangle r)
    {
        double f = fraction(axis, value);
        // y is flipped, so fraction 0 lands on the bottom edge and 1 on the top; e.g. r.y 8,
        // height 200 and fraction 0.25 give 8 + 200 - 50 = 158.
        return x ? r.x + f * r.width : r.y + r.height - f * r.height;
    }

    /**
     * Where a value lies between the ends of an axis, 0 at the start and 1 at
     * the end: numbers and dates by value, categories by their place.
     */
    private static double fraction(AxisModel axis, Object value)
    {
        List values = axis == null ? Collections.EMPTY_LIST : axis.getValues();
        if (isScalar(value))
        {
            double lo = 0;
            double hi = 1;
            // Scalar ends of the domain give the range; otherwise lo stays 0 and hi stays 1, so
            // the value itself is taken as the fraction.
            if (!values.isEmpty() && isScalar(values.get(0)) && isScalar(values.get(values.size() - 1)))
            {
                lo = scalar(values.get(0));
                hi = scalar(values.get(values.size() - 1));
            }
            // E.g. a domain from 10 to 30 and value 15 give (15 - 10) / 20 = 0.25; equal ends put
            // every value in the middle, and values beyond the ends give fractions below 0 or
            // above 1.
            return hi == lo ? 0.5 : (scalar(value) - lo) / (hi - lo);
        }
        // Categories sit in the middle of equal slots: with 4 values, index 1 gives (1 + 0.5) / 4
        // = 0.375; a value not in the domain gives NaN.
        int index = values.indexOf(value);
        return index < 0 ? Double.NaN : (index + 0.5) / values.size();
    }

    private static boolean isScalar(Object value)
    {
        return value instanceof Number || value instanceof Date;
    }

    private static double scalar(Object value)
    {
        // Dates are measured in milliseconds since the epoch.
        return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
    }

    /**
     * The rectangle inside the axes, and the mapping of values into it.
     */
    class Area implements ChartArea
    {
        Rectangle getRectangle()
        {
            Insets in = getInsets();
            // Without a right y axis the right margin shrinks to 16 pixels. E.g. a 400 by 300
            // panel with no insets gives a plot 300 wide with a right axis, or 334 wide without
            // one, and 268 high either way.
            int right = yRightAxisModel != null ? RIGHT : TICK * 4;
            return new Rectangle(in.left + LEFT, in.top + TOP,
                                 getWidth() - in.left - in.right - LEFT - right,
                                 getHeight() - in.top - in.bottom - TOP - BOTTOM);
        }

        @Override
        public Rectangle getBounds()
        {
            return getRectangle();
        }

        @Override
        public double toScreenX(Object value)
        {
            return position(xAxisModel, value, true, getRectangle());
        }

        @Override
        public double toScreenY(Object value)
        {
            // Always maps through the left y axis; a series on the right axis needs getPosition
            // instead.
            return position(yLeftAxisModel, value, false, getRectangle());
        }

        @Override
        public double toReversedScreenY(Object value)
        {
            Rectangle r = getRectangle();
            // Measures from the top edge, so fraction 0 lands at the top and 1 at the bottom, the
            // mirror of toScreenY.
            return r.y + fraction(yLeftAxisModel, value) * r.height;
        }

        @Override
        public double getLeft()
        {
            return getRectangle().x;
        }

        @Override
        public double getRight()
        {
            Rectangle r = getRectangle();
            return r.x + r.width;
        }

        @Override
        public void registerHotspot(Shape shape, HotspotInfo info)
        {
            // A shape that equals one already registered keeps that first place but takes the new
            // info.
            hotspots.put(shape, info);
        }
    }
}
