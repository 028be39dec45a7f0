/*
 * A Swing panel that arranges a chart in a GridBagLayout: a title, a legend, an optional band
 * swatch row, zoom buttons, a plot area and three axis labels, all styled from a map of
 * properties. Series arrive either as a list of ChartSeries or as a DataSet that is wrapped into
 * ChartSeries; the DataSet's listener callbacks then add, remove or replace series and re-derive
 * the axes. Most setters end in refresh, which throws away every child and rebuilds the layout,
 * but only while automatic repaint is on. Mouse input opens a right-click menu for CSV export,
 * clipboard copy and image saving, and a drag on the plot zooms to the dragged x range. Each zoom
 * pushes the prior data and annotations on a stack for undo.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartProperties;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.ChartView;
import com.nokia.widgets.chart.data.DataListener;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.TimeDataSeries;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ChartPanel2 extends JPanel implements ChartView, ChartProperties, PropertyChangeListener, DataListener, ClipboardOwner, MouseListener, MouseMotionListener
{
    /**
     * Holds either a String or a Component; layoutTitle swaps a String for a JLabel and stores it
     * back here, so later rebuilds add that same label again.
     */
    private Object title;
    /**
     * Axis models for directions 2 (x), 0 (left y) and 1 (right y), as mapped by getAxis and
     * setAxis; any of them may be null.
     */
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;

    /**
     * Series shown in the plot and legend, in display order; replaceGraphModels refills this list
     * in place, so the reference returned by getGraphModels stays live.
     */
    private List<ChartSeries> graphModels = new ArrayList<ChartSeries>();

    /**
     * legendContainer wraps legendPanel; both are created anew by every buildLayout, and
     * updateLegend shows or hides them.
     */
    private JPanel legendContainer;
    private JPanel legendPanel;
    private Border emptyBorder = BorderFactory.createEmptyBorder();
    /**
     * Recreated by every buildLayout, so any reference kept to an earlier plot area goes stale
     * after refresh.
     */
    private ChartPanel plotArea;

    private JLabel xAxisLabel;
    private ChartLabel yLeftLabel;
    private ChartLabel yRightLabel;

    /**
     * Chart settings keyed by entries of the strings table; initProperties seeds defaults, and
     * setChartProperties or setProperty overwrite them.
     */
    private Map properties = new HashMap();
    /**
     * Gates refresh: while false, refresh does nothing, so setters that rely on it store their new
     * values without rebuilding the view.
     */
    private boolean automaticRepaint = true;

    private ChartRenderer customRenderer;
    /**
     * LegendEntry widgets from the last layoutLegend pass, kept so propertyChange can restyle them
     * without a rebuild.
     */
    private List entryWidgets = new ArrayList();
    /**
     * Current data set; replaceGraphModels replaces it with a fresh DataSet of its own, and the
     * setDataSet methods then overwrite that with the caller's object.
     */
    private DataSet dataSet;
    /**
     * Renderer given to the four-argument setDataSet; reused for series created later by
     * onEntryAdded and for non-time series in onEntryChanged, and mouse moves are forwarded to it.
     */
    private ChartRenderer dataRenderer;
    /**
     * The per-series objects returned by ChartSeries.getAxis, collected by replaceGraphModels so
     * mouse motion can be forwarded to each one.
     */
    private Set<ChartRenderer> renderers;
    /**
     * Flag from the last setDataSet call, reused for every ChartSeries built afterwards by the
     * listener callbacks and by zoom and undo.
     */
    private boolean defaultFlag = true;
    /**
     * Swatch in the band row; buildLayout recolours it from a property when that row is shown.
     */
    private ColorSwatch colorSwatch;
    /**
     * Built lazily on the first right-click, then reused for every later click.
     */
    private JPopupMenu popupMenu;
    /**
     * dragging and dragStart are set together by the first mouseDragged event; zoomToRange clears
     * dragging.
     */
    private boolean dragging;
    private Point dragStart;
    /**
     * One entry per zoom step, pushed before the zoom is applied; buildLayout shows the zoom
     * buttons and changes one legend anchor only while it is non-empty.
     */
    private Stack<ZoomState> zoomHistory = new Stack<ZoomState>();
    private JPanel buttonPanel;
    /**
     * Public and static, so it affects every instance; when set, many loops in this class stop
     * after their first pass and several early exits fall through to the code that follows them.
     */
    public static boolean trace = false;
    /**
     * Snapshot pushed by zoomToRange before it replaces the data; stores the given data set and
     * the x axis band and line lists as passed, without copying them.
     */
    private class ZoomState
    {
        private DataSet dataSet;
        private List<AxisModel.Band> bands;
        private List<AxisModel.Line> lines;

        public ZoomState (DataSet dataSet,
                List<AxisModel.Band> bands,
                List<AxisModel.Line> lines)
        {
            this.dataSet = dataSet;
            this.bands = bands;
            this.lines = lines;
        }

        public DataSet getDataSet() { return dataSet; }
        public List<AxisModel.Band> getBands() { return bands; }
        public List<AxisModel.Line> getLines() { return lines; }
    }

    /**
     * Start and end x values of a zoom selection; computeZoomRange returns one with both ends null
     * to mean there is no usable selection.
     */
    private static class Range
    {
        Object start, end;
        public Range(Object start, Object end)
        {
            this.start = start;
            this.end = end;
        }
        public Object getStart() { return start; }
        public Object getEnd() { return end; }
        /**
         * A range is valid only when both ends are present; start being before end is checked by
         * computeZoomRange, not here.
         */
        public boolean isValid()
        {
            boolean valid = true;
            if ((start == null) || (end == null))
            {
                valid = false;
            }
            return valid;
        }
    }

    /**
     * Constructor.
     *
     * @param title        chart title
     * @param xAxisModel   axis for independent numeric values or times
     * @param yLeftAxisModel   axis for dependent numeric values
     * @param yRightAxisModel   axis for dependent numeric values
     */
    public ChartPanel2(Object title,
                       AxisModel xAxisModel,
                       AxisModel yLeftAxisModel,
                       AxisModel yRightAxisModel)
    {
        // Delegates with a null config, so only the built-in defaults from initProperties apply.
        this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
    }

    /**
     * Constructor.
     *
     * @param title        chart title
     * @param xAxisModel   axis for independent numeric values or times
     * @param yLeftAxisModel   axis for dependent numeric values
     * @param yRightAxisModel   axis for dependent numeric values
     * @param config       graph configuration
     */
    public ChartPanel2(Object title,
                       AxisModel xAxisModel,
                       AxisModel yLeftAxisModel,
                       AxisModel yRightAxisModel,
                       Map config)
    {
        // GridBagLayout with double buffering; every cell position used by the layout methods
        // below refers to this grid.
        super(new GridBagLayout(), true);

        this.title = title;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        renderers = new HashSet<ChartRenderer>();

        // Defaults go in first so a supplied config overrides them key by key, and both happen
        // before buildLayout, which reads colours, insets, fonts and flags from the map.
        initProperties();
        if (config != null)
        {
            setChartProperties(config);
        }

        buildLayout();

        // Each non-null axis model gets this panel as listener, so its changes reach onAxisChanged
        // and rebuild the layout; clearGraph removes these registrations again.
        if (this.xAxisModel != null)
        {
            this.xAxisModel.addListener(this);
        }

        if (this.yLeftAxisModel != null)
        {
            this.yLeftAxisModel.addListener(this);
        }

        if (this.yRightAxisModel != null)
        {
            this.yRightAxisModel.addListener(this);
        }
        // Only the click, press, release and exit callbacks are wired to the panel itself; motion
        // events come from the plot area, which buildLayout hooks up.
        addMouseListener(this);
    }

    /**
     * reset the plot area
     */
    public void resetChart()
    {
        // clearGraph drops series, legend entries and listeners first, then the plot area resets
        // its own state.
        clearGraph();
        plotArea.reset();
    }

    /**
     * Set the axis information
     */
    public void applyAxes (DataSet dataSet)
    {
        // Derives both axes from the first point of the first series: its y type picks the left
        // axis factory and its x type picks the x axis factory. An empty series list, an empty
        // first series or a null first point leaves the axes untouched. Each setAxis call runs
        // refresh, so one call can rebuild the layout twice. Example: a first point with a Date x
        // and a Double y gives a date x axis and a double left axis.
        boolean trace = ChartPanel2.trace;
        // Only the first series is checked for points, so a data set whose first series is empty
        // gets no new axes even if later series have data.
        if (dataSet.getSeries().size() > 0 &&
            ((DataSeries) dataSet.getSeries().get(0)).getPointCount() > 0)
        {
            // The axis factories receive the data set's whole x or y value list, while only this
            // one point decides the axis type.
            DataPoint p = (DataPoint) ((DataSeries)
                dataSet.getSeries().get(0)).getPoints().get(0);
            if (p != null)
            {
                yAxis:
                {
                    // With trace off the first matching type wins: Double or Float, then Date,
                    // then Long, with the default axis for any other type, including null.
                    if (p.getY() instanceof Double || p.getY() instanceof Float)
                    {
                        setAxis(AxisFactory.createDoubleAxis(0,
                                              yLeftLabel.getText(),
                                              dataSet.getYValues()));
                        if (!trace) { break yAxis; }
                    }

                    if (p.getY() instanceof Date)
                    {
                        setAxis(AxisFactory.createDateAxis(0,
                                              yLeftLabel.getText(),
                                              dataSet.getYValues()));
                        if (!trace) { break yAxis; }
                    }

                    // The Long test also holds the default branch, so it runs for every y type
                    // that breaks out neither at the Double/Float test nor at the Date test.
                    if (p.getY() instanceof Long)
                    {
                        setAxis(AxisFactory.createLongAxis(0,
                                              yLeftLabel.getText(),
                                              dataSet.getYValues()));
                        if (trace)
                        {
                            setAxis(AxisFactory.createDefaultAxis(0,
                                                  yLeftLabel.getText(),
                                                  dataSet.getYValues()));
                        }
                    }
                    else
                    {
                        setAxis(AxisFactory.createDefaultAxis(0,
                                              yLeftLabel.getText(),
                                              dataSet.getYValues()));

                    }
                }

                // Direction 2 is the x axis; the current x label text becomes the new axis title,
                // and each return ends the method once a typed axis is set.
                if (p.getX() instanceof Double || p.getX() instanceof Float)
                {
                    setAxis(AxisFactory.createDoubleAxis(2,
                                          xAxisLabel.getText(),
                                          dataSet.getXValues()));
                    if (!trace) { return; }
                }

                if (p.getX() instanceof Date)
                {
                    setAxis(AxisFactory.createDateAxis(2,
                                          xAxisLabel.getText(),
                                          dataSet.getXValues()));
                    if (!trace) { return; }
                }

                if (p.getX() instanceof Long)
                {
                    setAxis(AxisFactory.createLongAxis(2,
                                          xAxisLabel.getText(),
                                          dataSet.getXValues()));
                    if (!trace) { return; }
                }

                // Reached for x values that are not Double, Float, Date or Long, for example
                // Integer or String.
                setAxis(AxisFactory.createDefaultAxis(2,
                                      xAxisLabel.getText(),
                                      dataSet.getXValues()));
            }
        }
    }

    /**
     * Set graph models.
     *
     * @param graphModels graph models to be set
     */
    public void setGraphModels(List<ChartSeries> graphModels)
    {
        // Detaches from the old data set and forgets its renderer, so later changes to that set no
        // longer reach this chart and new data events cannot reuse the renderer.
        if (dataSet != null)
        {
            dataSet.removeListener(this);
            dataSet = null;
            dataRenderer = null;
        }

        // replaceGraphModels builds an internal DataSet from these series but registers no
        // listener on it.
        replaceGraphModels(graphModels);
    }

    /**
     * Set graph by data set.
     *
     * @param dataGrid         data set to display
     * @param flag             flag passed to each chart series
     * @param renderer         renderer for the series
     * @param automaticRepaint whether to listen for changes of the data set
     */
    public void setDataSet(DataSet dataGrid,
                           boolean flag,
                           ChartRenderer renderer,
                           boolean automaticRepaint)
    {
        // Wraps every series of dataGrid in a ChartSeries with the same flag and renderer. The
        // parameter automaticRepaint shadows the field: it only decides whether this panel listens
        // to dataGrid, and it leaves the refresh gate unchanged.
        boolean trace = ChartPanel2.trace;
        if (dataSet != null)
        {
            dataSet.removeListener(this);
        }

        // Iteration follows dataGrid's own series order, which becomes the legend and plot order.
        Iterator it = dataGrid.getSeries().iterator();
        List list = new ArrayList();
        while (it.hasNext())
        {
            DataSeries g = (DataSeries) it.next();
            list.add(new ChartSeries(g, flag, renderer));
            if (trace) { break; }
        }

        replaceGraphModels(list);

        // Assigned after replaceGraphModels so the caller's set, not the internal one just built,
        // is what export, copy and zoom read.
        dataSet = dataGrid;
        dataRenderer = renderer;
        defaultFlag = flag;

        // Without the listener, later additions, removals or changes in dataGrid are not reflected
        // in the chart.
        if (automaticRepaint)
        {
            dataSet.addListener(this);
        }
    }

    /**
     * Set graph by data set.
     *
     * @param dataGrid         data set to display
     * @param flag             flag passed to each chart series
     * @param automaticRepaint whether to listen for changes of the data set
     */
    public void setDataSet(DataSet dataGrid,
                           boolean flag,
                           boolean automaticRepaint)
    {

        // Same as the four-argument variant, except that each series keeps its own renderer and
        // dataRenderer is left as it was.
        boolean trace = ChartPanel2.trace;
        if (dataSet != null)
        {
            dataSet.removeListener(this);
        }

        // only time-based series are taken over, each with its own renderer
        Iterator it = dataGrid.getSeries().iterator();
        List list = new ArrayList();
        while (it.hasNext())
        {
            Object o = it.next();
            // Series of any other type are skipped for display, yet dataSet below still points at
            // the full dataGrid, so copy and export also see the skipped series.
            if (o instanceof TimeDataSeries)
            {
                TimeDataSeries g = (TimeDataSeries) o;
                list.add(new ChartSeries(g, flag, g.getRenderer()));
            }
            if (trace) { break; }
        }

        replaceGraphModels(list);

        // dataRenderer keeps whatever value it had, so later non-time series built by
        // onEntryChanged still use the renderer from an earlier call.
        dataSet = dataGrid;
        defaultFlag = flag;

        if (automaticRepaint)
        {
            dataSet.addListener(this);
        }

    }

    /**
     * Add a graph model.
     *
     * @param graphModel a graph model to be added
     */
    public void addGraphModel(ChartSeries graphModel)
    {
        // The series' axis is bound to this chart before the series becomes visible to legend or
        // plot painting.
        graphModel.getAxis().setChart(this);
        graphModels.add(graphModel);

        updateLegend();
        plotArea.repaint();
        if (dataSet != null)
        {
            // The series is mirrored into the current data set when one exists, keeping export,
            // copy and zoom in line with the legend.
            dataSet.addSeries(graphModel.getData());
        }
    }

    /**
     * Remove a graph model.
     *
     * @param title title graph to be removed
     */
    public void removeGraphModel(String title)
    {
        // Removes the first model whose title equals the given name; removal goes through the list
        // rather than the iterator, so the loop must stop right after it to avoid a concurrent
        // modification error.
        boolean trace = ChartPanel2.trace;
        Iterator it = graphModels.iterator();
        while (it.hasNext())
        {
            ChartSeries element = (ChartSeries) it.next();
            if (element.getTitle().equals(title))
            {
                // Titles are matched with equals, so a model whose title is null makes this
                // comparison throw.
                graphModels.remove(element);
                if (!trace) { break; }
            }
            if (trace) { break; }
        }

        updateLegend();
        plotArea.repaint();
    }

    /**
     * Set new x axis.
     *
     * @param axisModel new x axis
     */
    public void setXAxisModel(AxisModel axisModel)
    {
        // Updates the label and the current plot area in place without a refresh, and the new
        // model is not registered for change events the way the constructor registers its models.
        xAxisModel = axisModel;
        if (xAxisModel != null)
        {
            // A null model clears the label instead; the label object itself stays the one created
            // by layoutXAxisLabel.
            xAxisLabel.setText(xAxisModel.getTitle());
            if (ChartPanel2.trace)
            {
                xAxisLabel.setText("");
            }
       }
        else
        {
            xAxisLabel.setText("");
        }
        // Only the current plot area learns of the model; the next buildLayout builds a new plot
        // area from the field.
        plotArea.setXAxisModel(xAxisModel);
    }

    /**
     * Set new y axis.
     *
     * @param axisModel new y axis
     */
    public void setYLeftAxisModel(AxisModel axisModel)
    {
        // Same pattern as setXAxisModel, but for the left y axis and its rotated label.
        yLeftAxisModel = axisModel;
        if (yLeftAxisModel != null)
        {
            yLeftLabel.setText(yLeftAxisModel.getTitle());
            if (ChartPanel2.trace)
            {
                yLeftLabel.setText("");
            }
       }
        else
        {
            yLeftLabel.setText("");
        }
        plotArea.setYLeftAxisModel(yLeftAxisModel);
    }

    /**
     * Set new right y axis.
     *
     * @param axisModel new y axis
     */
    public void setYRightAxisModel(AxisModel axisModel)
    {
        // Same pattern for the right y axis; a later rebuild labels it from this model's title.
        yRightAxisModel = axisModel;
        if (yRightAxisModel != null)
        {
            yRightLabel.setText(yRightAxisModel.getTitle());
            if (ChartPanel2.trace)
            {
                yRightLabel.setText("");
            }
       }
        else
        {
            yRightLabel.setText("");
        }
        plotArea.setYRightAxisModel(yRightAxisModel);
    }


    /**
     * Set the graph custom renderer.
     *
     * @param customRenderer graph custom renderer.
     */
    public void setCustomRenderer(ChartRenderer customRenderer)
    {
        this.customRenderer = customRenderer;
    }

    /**
     * Get the graph custom renderer.
     *
     * @return custom renderer
     */
    public ChartRenderer getCustomRenderer()
    {
        return customRenderer;
    }

    /**
     * Get the graph models.
     *
     * @return graph models.
     */
    public List<ChartSeries> getGraphModels()
    {
        // Returns the live list; changes made through it skip the legend update and repaint that
        // addGraphModel and removeGraphModel perform.
        return graphModels;
    }

    /**
     * Set properties.
     *
     * @param properties properties map
     */
    public void setChartProperties(Map properties)
    {
        // Merges into the existing map, so keys absent from the argument keep their values; unlike
        // setProperty, nothing is rebuilt or repainted.
        this.properties.putAll(properties);
    }

    /**
     * Get property value.
     *
     * @param key key
     * @return property value
     */
    public Object getPropertyValue(Object key)
    {
        return properties.get(key);
    }

    /**
     * Set the graph painting enabled.
     *
     * @param graphPaintingEnabled true if graph paining enabled
     */
    public void setGraphPaintingEnabled(boolean graphPaintingEnabled)
    {
        // Only enabling triggers a repaint; disabling just stores the setting on the current plot
        // area.
        plotArea.setGraphPaintingEnabled(graphPaintingEnabled);

        // if graph painting enabled, repaint the graph
        if (graphPaintingEnabled)
        {
            plotArea.repaint();
        }
    }

    /**
     * Get accessible context of the plot area.
     *
     * @return accessible context
     */
    public AccessibleContext getPlotAccessibleContext()
    {
        // Returns null before buildLayout has created the plot area, instead of failing.
        return plotArea == null ? null : plotArea.getAccessibleContext();
    }

    /**
     * Set the editing enabled.
     *
     * @param editing editing enabled
     */
    public void setEditingEnabled(boolean editing)
    {
        boolean trace = ChartPanel2.trace;

        int i = 0;
        // The component array is fetched again on each pass, and children that are not LegendEntry
        // are left alone.
        while (i < legendPanel.getComponents().length)
        {
            Component comp = legendPanel.getComponents()[i];
            if (comp instanceof LegendEntry)
            {
                ((LegendEntry) comp).setEditingEnabled(editing);
            }
            i++;
            if (trace) { break; }
        }
    }

    /**
     * Force redraw plot area.
     */
    public void repaintPlot()
    {
        plotArea.repaint();
    }

    /**
     * Refresh chart. Recalculate all the components of the chart
     * and redraw the chart.
     */
    public void refresh()
    {
        // A rebuild discards every child, including plot area, labels and legend, and creates them
        // again from the current fields and properties.
        if (automaticRepaint)
        {
            // removeAll comes first so the new components do not stack on top of the old cells.
            removeAll();
            buildLayout();
            updateLegend();
            plotArea.repaint();
            repaint();
        }
    }

    /**
     * Update legend.
     */
    protected void updateLegend()
    {
        boolean trace = ChartPanel2.trace;
        // The legend is hidden when there are no series or when the legend flag property is false;
        // the cast means that property must hold a Boolean.
        if (graphModels.isEmpty() ||
            !((Boolean) properties.get(strings[90])).booleanValue())
        {
            legendContainer.setBorder(null);
            legendPanel.setVisible(false);
            legendContainer.setVisible(false);
            if (!trace) { return; }
        }

        int i = 0;
        // The cast assumes every legendPanel child is a LegendEntry, which holds while
        // layoutLegend is the only code adding to it; entries are disposed before removal.
        while (i < legendPanel.getComponentCount())
        {
            LegendEntry component = (LegendEntry) legendPanel.getComponent(i);
            component.dispose();
            i++;
            if (trace) { break; }
        }
        legendPanel.removeAll();
        layoutLegend();

        // A border is set only when this flag is true; the container comes fresh from buildLayout,
        // so no border carries over from an earlier layout.
        if (((Boolean) properties.get(strings[91])).booleanValue())
        {
            legendContainer.setBorder(emptyBorder);
        }

        legendPanel.setVisible(true);
        legendContainer.setVisible(true);
        legendContainer.revalidate();
        legendContainer.repaint();
    }

    /**
     * Helper method to replace set of current graph models with
     * a new set of graph models.
     *
     * @param graphModels graph models to be set
     */
    protected void replaceGraphModels(List<ChartSeries> graphModels)
    {
        // The argument must not be this.graphModels itself, as returned by getGraphModels, because
        // the list is cleared before the argument is copied in.
        boolean trace = ChartPanel2.trace;
        this.graphModels.clear();
        this.renderers.clear();

        this.graphModels.addAll(graphModels);

        // build a new data set from the series of the graph models
        dataSet = new DataSet();
        // Each series is bound to this chart, its renderer collected for mouse forwarding, and its
        // data added to the new set, in list order.
        for (int index = 0; index < this.graphModels.size(); index++)
        {
            this.graphModels.get(index).getAxis().setChart(this);
            this.renderers.add(this.graphModels.get(index).getAxis());
            this.dataSet.addSeries(this.graphModels.get(index).getData());
            if (trace) { break; }
        }

        // The legend and plot follow the new list straight away, whether or not automatic repaint
        // is on.
        updateLegend();
        plotArea.repaint();
    }

    /**
     * Init graph properties.
     */
    private void initProperties()
    {

        // Runs once, from the constructor, before any config is merged; refresh never resets the
        // map, so values set later survive rebuilds.
        properties.put(strings[6], ChartDefaults.DEFAULT_PROPERTY_6);

        properties.put(strings[11], ChartDefaults.DEFAULT_PROPERTY_11);

        properties.put(strings[27], ChartDefaults.DEFAULT_PROPERTY_27);

        properties.put(strings[5], ChartDefaults.DEFAULT_PROPERTY_5);

        properties.put(strings[43], ChartDefaults.DEFAULT_PROPERTY_43);

        properties.put(strings[8], ChartDefaults.DEFAULT_PROPERTY_8);

        properties.put(strings[18], ChartDefaults.DEFAULT_PROPERTY_18);

        properties.put(strings[53], ChartDefaults.DEFAULT_PROPERTY_53);

        properties.put(strings[41], ChartDefaults.DEFAULT_PROPERTY_41);

        properties.put(strings[39], Boolean.TRUE);

        properties.put(strings[34], ChartDefaults.DEFAULT_PROPERTY_34);

        properties.put(strings[45], ChartDefaults.DEFAULT_PROPERTY_45);

        properties.put(strings[23], ChartDefaults.DEFAULT_PROPERTY_23);

        properties.put(strings[52], ChartDefaults.DEFAULT_PROPERTY_52);

        properties.put(strings[37], ChartDefaults.DEFAULT_PROPERTY_37);

        properties.put(strings[26], false);

        properties.put(strings[28], false);

        properties.put(strings[25], ChartDefaults.DEFAULT_PROPERTY_25);

        properties.put(strings[24], ChartDefaults.DEFAULT_PROPERTY_24);

        properties.put(strings[14], ChartDefaults.DEFAULT_PROPERTY_14);

        properties.put(strings[16], ChartDefaults.DEFAULT_PROPERTY_16);

        properties.put(strings[9], ChartDefaults.DEFAULT_PROPERTY_9);

        properties.put(strings[50], ChartDefaults.DEFAULT_PROPERTY_50);

        properties.put(strings[38], ChartDefaults.DEFAULT_PROPERTY_38);

        properties.put(strings[21], ChartDefaults.DEFAULT_PROPERTY_21);

        properties.put(strings[29], ChartDefaults.DEFAULT_PROPERTY_29);

        properties.put(strings[49], ChartDefaults.DEFAULT_PROPERTY_49);

        properties.put(strings[15], 1);

        properties.put(strings[44], ChartDefaults.DEFAULT_PROPERTY_44);

        properties.put(strings[46], ChartDefaults.DEFAULT_PROPERTY_46);

        properties.put(strings[48], ChartDefaults.DEFAULT_PROPERTY_48);

        properties.put(strings[19], ChartDefaults.DEFAULT_PROPERTY_19);

        properties.put(strings[40], ChartDefaults.DEFAULT_PROPERTY_40);

        properties.put(strings[20], ChartDefaults.DEFAULT_PROPERTY_20);

        properties.put(strings[10], ChartDefaults.DEFAULT_PROPERTY_10);

        properties.put(strings[17], ChartDefaults.DEFAULT_PROPERTY_17);

        properties.put(strings[13], strings[12]);

        properties.put(strings[3], ChartDefaults.DEFAULT_PROPERTY_3);

        properties.put(strings[22], ChartDefaults.DEFAULT_PROPERTY_22);

        properties.put(strings[7], strings[36]);

        properties.put(strings[31], Boolean.TRUE);

        properties.put(strings[54], Boolean.TRUE);

        properties.put(strings[30], ChartDefaults.DEFAULT_PROPERTY_30);

        properties.put(strings[32], ChartDefaults.DEFAULT_PROPERTY_32);

        // Defaults that do not come from ChartDefaults are literals: 12-pixel insets on every
        // side, a white colour and several fixed Boolean flags.
        properties.put(strings[47], new Insets(12, 12, 12, 12));

        properties.put(strings[42], Color.WHITE);

        properties.put(strings[33], strings[51]);

        properties.put(strings[4], Boolean.TRUE);

        properties.put(strings[35], false);

    }

    /**
     * Build the panel layout.
     */
    private void buildLayout()
    {
        // Grid plan with no offsets: title in row 0, band swatch row and zoom buttons in row 1,
        // plot at column 1 row 2 with the left label at column 0 and the right label at column 2,
        // x label at row 3. offset_i and offset_j shift those cells right or down by one when the
        // legend takes column 0 or row 1. Example: the legend at column 0 gives offset_i 1, which
        // puts the left label at (1,2), the plot at (2,2) and the right label at (3,2).
        boolean trace = ChartPanel2.trace;
        Color bg = (Color)getPropertyValue(strings[75]);
        Insets insets = (Insets)getPropertyValue(strings[72]);

        // Band row panel: a colour swatch followed by a text label that takes the spare width; it
        // is added to the chart only further down, when its conditions hold.
        JPanel p = new JPanel();
        p.setOpaque(false);
        GridBagConstraints gc;
        p.setLayout(new GridBagLayout());

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;

        gc.insets = new Insets(0, 10, 0, 10);
        gc.anchor = GridBagConstraints.WEST;

        // The swatch is 25 by 25 but may shrink to 20 by 20.
        colorSwatch = new ColorSwatch(25, 25, (Color)getPropertyValue(strings[74]));
        LabelComponent legend = new LabelComponent((String)getPropertyValue(strings[77]));
        colorSwatch.setMinimumSize(new Dimension(20,20));
        p.setBackground(Color.WHITE);
        p.add(colorSwatch, gc);
        gc.gridx++;
        gc.weightx = 0.9;
        gc.fill = GridBagConstraints.HORIZONTAL;
        p.add(legend, gc);

        // The legend panel sits at the top left of its container and keeps its preferred size.
        legendContainer = new JPanel(new GridBagLayout());
        legendContainer.setBackground(bg);
        legendPanel = new LegendPanel(this, new GridBagLayout());
        legendPanel.setBackground(bg);
        if (Boolean.TRUE.equals(getProperty(strings[70])))
        {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (trace)
            {
                legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            }
        }
        else
        {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        legendContainer.add(legendPanel, new GridBagConstraints(0, 0, 1, 1,
           0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
           new Insets(2, 2, 2, 2), 0, 0));
        // The location string is compared in turn with four table entries; with trace off the
        // first match places the legend, and no match puts it at column 1, row 4, below the x
        // label.
        String legendLocation = (String)getPropertyValue(strings[71]);

        // offset_i and offset_j are read by every later layout call in this method and passed to
        // each layout method.
        int offset_i = 0, offset_j = 0;
        legendPlacement:
        {
            // Legend at column 3, right of the right label; no offset is needed because column 3
            // is otherwise empty.
            if (strings[66].compareTo(legendLocation) == 0)
            {
                add(legendContainer,
                    new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, insets.right), 0, 0));
                if (!trace) { break legendPlacement; }
            }

            // Legend at column 0, so everything plot-related moves one column right.
            if (strings[78].compareTo(legendLocation) == 0)
            {
               add(legendContainer,
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                   new Insets(0, insets.left, 0, 0), 0, 0));
               offset_i = 1;
               if (!trace) { break legendPlacement; }
            }

            // Legend at column 1, row 1, above the plot, so everything plot-related moves one row
            // down.
            if ( strings[73].compareTo(legendLocation) == 0)
            {
               add(legendContainer,
                   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                   GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                   new Insets(0, 0, 0, 0), 0, 0));
               offset_j = 1;
               if (!trace) { break legendPlacement; }
            }

            // Legend at column 1, row 2, the plot's own cell without offsets, with everything else
            // pushed one row down; its anchor depends on whether a zoom is active.
            if (strings[76].compareTo(legendLocation) == 0)
            {
               int anchor;
               if (zoomHistory.isEmpty())
               {
                   anchor = GridBagConstraints.EAST;
               }
               else
               {
                   anchor = GridBagConstraints.SOUTH;
               }
               add(legendContainer,
                   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                   anchor, GridBagConstraints.NONE,
                   new Insets(0, 0, 0, insets.right), 0, 0));
               offset_j = 1;
               if (!trace) { break legendPlacement; }
            }

            // Default placement under the x label, which stays at row 3 because no offset is set.
            add(legendContainer,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(0, 0, insets.bottom, 0), 0, 0));
        }

        setBackground(bg);

        // The legend container was just created and is still visible, so the title gets no bottom
        // gap here even if updateLegend hides the legend later.
        layoutTitle(insets,offset_i,offset_j);

        // The band row needs two flags and at least one band on the x axis; this reads xAxisModel
        // directly, so both flags being true requires a non-null x axis model.
        if (((Boolean)getPropertyValue(strings[67])).booleanValue() &&
            ((Boolean)getPropertyValue(strings[68])).booleanValue())
        {
            // Once shown, the swatch takes its colour from a separate property, replacing the one
            // given at construction.
            if (null != xAxisModel.getBands() && xAxisModel.getBands().size() > 0)
            {
                Color c = (Color)getPropertyValue(strings[65]);
                colorSwatch.paintColor = c;
                add(p,
                    new GridBagConstraints(0 + offset_i, 1 + offset_j, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0), 0, 0));
            }
        }

        // create and layout button panel
        if ((Boolean) getPropertyValue(strings[69]))
        {
            // Undo and export buttons appear only after at least one zoom, as zoomToRange pushes
            // to the history before its closing refresh rebuilds this layout.
            if (!zoomHistory.isEmpty())
            {
                buttonPanel = createButtonPanel();
                add(buttonPanel,
                    new GridBagConstraints(1 + offset_i, 1 + offset_j, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        // The plot takes weight 1.0 in both directions, so it absorbs all extra space while labels
        // and legend keep their preferred sizes.
        plotArea = new ChartPanel(this, xAxisModel, yLeftAxisModel, yRightAxisModel);
        add(plotArea,
            new GridBagConstraints(1 + offset_i, 2 + offset_j, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // Drags and moves over the plot reach mouseDragged and mouseMoved here, which drive
        // zooming and renderer hover updates.
        plotArea.addMouseMotionListener(this);

        // The labels are created after the plot because each layout method builds a new label
        // object; updateFonts needs all three to exist.
        layoutYLeftLabel(insets,offset_i,offset_j);

        layoutYRightLabel(insets,offset_i,offset_j);

        layoutXAxisLabel(insets,offset_i,offset_j);

        // Fonts and colours are applied last, overriding the foreground set in layoutTitle.
        updateFonts();
    }

    /**
     * Layout title.
     *
     * @param insets insets
     */
    protected void layoutTitle(Insets insets, int offset_i, int offset_j)
    {
        // Bottom gap under the title is 12 pixels only when the legend container is hidden at this
        // moment.
        int bottomInsets = legendContainer.isVisible() ? 0 : 12;
        if (title instanceof String)
        {
            // A String title is converted only once; later rebuilds see a JLabel and take the
            // Component branch.
            title = new JLabel((String) title);
            ((JLabel) title).setForeground(new Color(0,0,102));
            add((JLabel) title,
                new GridBagConstraints(0 + offset_i, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(insets.top, insets.left, bottomInsets, 0), 0, 0));
            if (!trace) { return; }
        }

        // Any Component title is added as given; titles of other types, including null, are not
        // shown.
        if (title instanceof Component)
        {
            add((Component) title,
                new GridBagConstraints(0 + offset_i, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(insets.top, insets.left, bottomInsets, 0), 0, 0));
        }
    }

    /**
     * Layout x-axis label.
     *
     * @param insets insets
     */
    protected void layoutXAxisLabel(Insets insets, int offset_i, int offset_j)
    {
        // The label is empty when there is no x axis model or the hide-title flag is set; a label
        // is always added, so updateFonts never meets a null x label.
        if (xAxisModel != null &&
            !((Boolean) getPropertyValue(strings[86])).booleanValue())
        {
            xAxisLabel = new JLabel(xAxisModel.getTitle());
            if (trace)
            {
                xAxisLabel = new JLabel("");
            }
        }
        else
        {
            xAxisLabel = new JLabel("");
        }

        // Row 3 sits under the plot, column 1 matches the plot column, and both shift with the
        // legend offsets.
        add(xAxisLabel,
            new GridBagConstraints(1 + offset_i, 3 + offset_j, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, insets.bottom, 0), 0, 0));
    }

    /**
     * Layout y-axis label.
     *
     * @param insets insets
     */
    protected void layoutYRightLabel(Insets insets, int offset_i, int offset_j)
    {
        // Unlike the x and left labels, the right label has no hide flag; only a missing axis
        // model empties it.
        if (yRightAxisModel != null)
        {
            yRightLabel = new ChartLabel(yRightAxisModel.getTitle(), false, this);
            if (trace)
            {
                yRightLabel = new ChartLabel("", false, this);
            }
        }
        else
        {
            yRightLabel = new ChartLabel("", false, this);
        }

        add(yRightLabel,
            new GridBagConstraints(2 + offset_i, 2 + offset_j, 1, 1, 0.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, insets.right), 0, 0));
    }

    /**
     * Layout y-axis label.
     *
     * @param insets insets
     */
    protected void layoutYLeftLabel(Insets insets, int offset_i, int offset_j)
    {
        // The left label can be emptied by a flag property as well as by a missing axis model; the
        // false argument is passed to every ChartLabel built here.
        if (yLeftAxisModel != null &&
            !((Boolean) getPropertyValue(strings[2])).booleanValue())
        {
            yLeftLabel = new ChartLabel(yLeftAxisModel.getTitle(), false, this);
            if (trace)
            {
                yLeftLabel = new ChartLabel("", false, this);
            }
        }
        else
        {
            yLeftLabel = new ChartLabel("", false, this);
        }

        add(yLeftLabel,
            new GridBagConstraints(0 + offset_i, 2 + offset_j, 1, 1, 0.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, insets.left, 0, 0), 0, 0));
    }

    /**
     * Two font properties are enlarged by the look and feel's size offset; example: a 12-point
     * font with offset 2 becomes 14 points. The title property font needs a Component title, and
     * all three axis labels share one font and colour.
     */
    private void updateFonts()
    {
        if (title instanceof Component)
        {
            Font font = (Font) getPropertyValue(strings[63]);
            // deriveFont with a float changes only the size and keeps the family and style.
            Font adjusted = font.deriveFont((float) (font.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
            ((Component) title).setForeground((Color) getPropertyValue(strings[61]));
            ((Component) title).setFont(adjusted);
        }

        // The font and colour properties read here are cast without null checks, so they must hold
        // a Font and a Color.
        Font font = (Font) getPropertyValue(strings[64]);
        Font adjusted = font.deriveFont((float) (font.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
        Color color = (Color) getPropertyValue(strings[62]);
        xAxisLabel.setForeground(color);
        yLeftLabel.setForeground(color);
        yRightLabel.setForeground(color);
        xAxisLabel.setFont(adjusted);
        yLeftLabel.setFont(adjusted);
        yRightLabel.setFont(adjusted);
    }

    /**
     * Layout legend.
     */
    private void layoutLegend()
    {
        // Arranges legend entries column by column. The column count comes from a property when
        // its key is present; otherwise more than 8 series give size / 4 + 1 columns as long as
        // that is at most 4. Example: 10 series give 3 columns and 4 rows, while 17 series would
        // give 5, so the default count is kept.
        boolean trace = ChartPanel2.trace;
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 8), 0, 0);

        // The column count must be positive, since the row count below divides by it.
        int arrangeColumns = ChartDefaults.DEFAULT_LEGEND_COLUMNS;
        columns:
        {
            if (properties.get(strings[59]) != null)
            {
                arrangeColumns = ((Integer) properties.get(strings[60])).intValue();
                if (!trace) { break columns; }
            }
            if (graphModels.size() > 8)
            {
                final int localArrangeColumns = (graphModels.size() / 4) + 1;
                arrangeColumns =
                    (localArrangeColumns <= 4) ? localArrangeColumns :
                        arrangeColumns;
            }
        }

        // A copy, so reversing the legend order leaves the plot order in graphModels untouched.
        List graphList = new ArrayList(graphModels);
        int listSize = graphList.size();
        // Row count is the ceiling of entries over columns; example: 10 entries in 3 columns give
        // 4 rows, and the last column holds only one entry.
        int arrangeRows =
            (listSize % arrangeColumns == 0) ?
                (listSize / arrangeColumns) :
                    (listSize / arrangeColumns) + 1;

        //reverse these guys according to property
        if (!((Boolean)(properties.get(strings[58]))).booleanValue())
        {
            Collections.reverse(graphList);
        }

        // The widget list is rebuilt together with the panel so propertyChange only sees current
        // entries.
        entryWidgets.clear();

        for (int index = 0; index < graphList.size(); index++)
        {
            ChartSeries gm = (ChartSeries) graphList.get(index);

            LegendEntry legendEntry = new LegendEntry(this, gm);
            legendEntry.setToolTipText(gm.getLabel());
            entryWidgets.add(legendEntry);
            legendPanel.add(legendEntry, c);
            // Entries fill downwards first; the insets chosen below apply to the entry added next.
            c.gridy++;

            // A zero right gap is used in the last column, since there is no later column to keep
            // apart from.
            if (c.gridx == (arrangeColumns - 1))
            {
                c.insets = new Insets(0, 0, 0, 0);
                if (trace)
                {
                    c.insets = new Insets(0, 0, 0, 8);
                }
            }
            else
            {
                c.insets = new Insets(0, 0, 0, 8);
            }

            // When a column is full, filling wraps to the top of the next column.
            if (c.gridy == arrangeRows)
            {
                c.gridy = 0;
                c.gridx++;
            }

            if (trace) { break; }
        }
    }

    /**
     * Set chart property.
     *
     * @param key   property key
     * @param value property value
     */
    @Override
    public void setProperty(String key, Object value)
    {
        // A missing or null current value always counts as a change, so setting such a key always
        // refreshes.
        Object currentValue = properties.get(key);
        // equals avoids a full rebuild when the same value is set again.
        if ((currentValue == null) || !currentValue.equals(value))
        {
            properties.put(key, value);
            refresh();
        }
    }

    /**
     * Get chart component as a panel.
     *
     * @return chart panel
     */
    @Override
    public JPanel asPanel()
    {
        return this;
    }

    /**
     * Get properties map.
     *
     * @return properties map
     */
    @Override
    public Map getProperties()
    {
        // Returns the live map; changes made through it take effect only at the next refresh or
        // rebuild.
        return properties;
    }

    /**
     * set the axis
     */
    @Override
    public void setAxis(Axis axis)
    {
        // Axis direction decides the slot: 2 for x, 0 for left y, 1 for right y, while any other
        // direction only refreshes. The axis must be an AxisModel or the cast fails. Models
        // replaced here keep this panel registered as their listener, and new ones are not
        // registered.
        boolean trace = ChartPanel2.trace;
        // The new model reaches the screen only through refresh, which builds a new plot area and
        // labels from the fields; with automatic repaint off the view stays on the old axes.
        int direction = axis.getDirection();
        if (direction == 2)
        {
            xAxisModel = (AxisModel) axis;
            if (!trace)
            {
                refresh();
                return;
            }
        }

        if (direction == 0)
        {
            yLeftAxisModel = (AxisModel)axis;
            if (!trace)
            {
                refresh();
                return;
            }
        }

        // With trace off, only direction 1, or a direction other than 0, 1 and 2, reaches this
        // point.
        if (direction == 1)
        {
            yRightAxisModel = (AxisModel)axis;
        }
        refresh();
    }

    /**
     * get a property
     */
    @Override
    public Object getProperty(String key)
    {
        return getProperties().get(key);
    }

    /**
     * set the automatic repaint
     */
    @Override
    public void setAutomaticRepaintEnabled(boolean automaticRepaint)
    {
        boolean oldValue = this.automaticRepaint;
        this.automaticRepaint = automaticRepaint;
        if (automaticRepaint && !oldValue)
        {
            refresh();
        }
    }

    /**
     * get the axis for a direction
     */
    @Override
    public Axis getAxis(int directions)
    {
        // Same direction codes as setAxis; any other value returns null.
        if (directions == 2)
        {
            return xAxisModel;
        }
        else if (directions == 0)
        {
            return yLeftAxisModel;
        }
        else if (directions == 1)
        {
            return yRightAxisModel;
        }
        return null;
    }

    /**
     * save the image
     */
    @Override
    public void saveImage(String filename)
    {
        // Rendering must happen on the event thread, so calls from other threads hand the work to
        // a SaveImageTask on that thread and wait for it to finish.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                // An exception from the wait ends the call with nothing reported to the caller.
                SwingUtilities.invokeAndWait(new SaveImageTask(this, filename));
                return;
            }
            catch (Exception e)
            {
                if (!trace)
                {
                    return;
                }
            }
        }

        // The image format name comes from the table; toImage returns a BufferedImage, so the cast
        // holds.
        try
        {
            ImageIO.write((BufferedImage) toImage(), strings[85], new File(filename));
        }
        catch (IOException e)
        {
        }
    }

    /**
     * render the chart into an image
     */
    @Override
    public Image toImage()
    {
        // A panel that was never laid out has width 0; it is then sized to its preferred size and
        // laid out so painting has real bounds.
        Dimension size = getSize();
        // Only width is checked; a panel with width but zero height goes on to image creation.
        if (size.width == 0) {
            size = getPreferredSize();
            setSize(size);
            doLayout();
        }
        Image image;
        // The panel is made opaque for the capture so its background is filled into the image, and
        // the previous setting is restored afterwards.
        boolean opaque = isOpaque();
        setOpaque(true);
        BufferedImage bufferedImg =
            IconFactory.createImage(size.width, size.height);
        Graphics2D g2d = bufferedImg.createGraphics();

        // The clip covers the whole image, so painting is not limited to a screen region.
        Rectangle r = new Rectangle(0, 0, size.width, size.height);
        g2d.setClip(r);
        paint(g2d);
        g2d.dispose();
        setOpaque(opaque);
        image = bufferedImg;
        return image;
    }

    /**
     * get background color
     */
    @Override
    public Color getBackground()
    {
        // Falls back to a look-and-feel colour from GraphicsUtil when no background is set.
        return (super.getBackground() != null) ?
            super.getBackground() : GraphicsUtil.getColor(strings[84]);
    }

    /**
     * Clear graph data model and legend.
     */
    @Override
    public void clearGraph()
    {
        // Empties models and legend, and unhooks this panel from all three axis models and from
        // the data set; the axis model fields stay set, but their changes no longer trigger a
        // rebuild.
        boolean trace = ChartPanel2.trace;
        graphModels.clear();
        for (int i = 0; i < legendPanel.getComponentCount(); i++)
        {
            LegendEntry component = (LegendEntry) legendPanel.getComponent(i);
            component.dispose();
            if (trace) { break; }
        }
        // Entries are disposed in the loop above before they are removed, matching updateLegend.
        legendPanel.removeAll();
        // Null axis models are skipped, so clearing a chart built without some axes does not fail.
        if (xAxisModel != null)
        {
            xAxisModel.removeListener(this);
        }

        if (yLeftAxisModel != null)
        {
            yLeftAxisModel.removeListener(this);
        }

        if (yRightAxisModel != null)
        {
            yRightAxisModel.removeListener(this);
        }

        // renderers is cleared only when a data set was present; a chart fed only through
        // setGraphModels keeps its renderer set.
        if (dataSet != null)
        {
            dataSet.removeListener(this);
            dataSet = null;
            dataRenderer = null;
            renderers.clear();
        }
        // The plot area keeps its own state until told to clear it here.
        plotArea.clear();
    }

    /**
     * Set the chart title.
     */
    @Override
    public void setTitle(Object t)
    {
        // A String title becomes a label at the next layout; with automatic repaint off, nothing
        // changes on screen until a later refresh.
        this.title = t;
        refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // Reacts to one property name only: legend entries are restyled, fonts are reapplied and
        // the plot re-reads its properties, all without rebuilding the layout.
        boolean trace = ChartPanel2.trace;
        // The constant is the receiver of equals, so an event with a null property name is ignored
        // rather than failing.
        if (strings[88].equals(e.getPropertyName()))
        {
            int i = 0;
            while (i < entryWidgets.size())
            {
                ((LegendEntry) entryWidgets.get(i)).updateAppearance();
                i++;
                if (trace) { break; }
            }
            updateFonts();
            plotArea.applyProperties();
            plotArea.repaint();
        }
    }

    /**
     * on axis changed.
     */
    @Override
    public void onAxisChanged(Axis axis)
    {
        // Any change to a registered axis model rebuilds the whole chart, subject to automatic
        // repaint.
        refresh();
    }

    /**
     * on entry added
     */
    @Override
    public void onEntryAdded(DataSet dataGrid,
                            DataSeries series)
    {
        // The new series gets the current default flag and dataRenderer; axes are then derived
        // again from the whole grid.
        addGraphModel(new ChartSeries(series, defaultFlag, dataRenderer));
        applyAxes(dataGrid);
    }

    /**
     * on entry removed
     */
    @Override
    public void onEntryRemoved(DataSet dataGrid,
                              DataSeries series)
    {
        // Series are matched by name against model titles, so the two must agree for removal to
        // work.
        removeGraphModel(series.getName());
        applyAxes(dataGrid);
    }

    /**
     * on entry changed
     */
    @Override
    public void onEntryChanged(DataSet dataGrid,
                              DataSeries series)
    {
        // Replaces the model whose title equals the series name at the same index, so legend and
        // plot order stay put. Time series keep their own renderer and others get dataRenderer.
        // With no match nothing is replaced, but legend, axes and plot are still refreshed.
        ChartSeries cs = null;
        int i = 0;
        // The index advances only on a mismatch; on a match the loop stops after the replacement,
        // so only the first model with that title is replaced.
        while (i < graphModels.size())
        {
            ChartSeries element = graphModels.get(i);
            if (!element.getTitle().equals(series.getName()))
            {
                i++;
                continue;
            }

            // remove...
            graphModels.remove(i);

            // This chooses the renderer the same way as the three-argument setDataSet for time
            // series and the four-argument one for all others.
            if (series instanceof TimeDataSeries)
            {
                cs = new ChartSeries(series,
                                     defaultFlag,
                                     ((TimeDataSeries)series).getRenderer());
            }
            else
            {
                cs = new ChartSeries(series, defaultFlag, dataRenderer);
            }

            // replace...
            graphModels.add(i, cs);
            break;
        }

        // Only a new series needs binding to this chart; with no match cs stays null.
        if (cs != null)
        {
            cs.getAxis().setChart(this);
        }
        // The legend is rebuilt because the replaced entry may have a new label or style.
        updateLegend();
        applyAxes(dataGrid);
        plotArea.repaint();
    }

    @Override
    public void copyToClipboard()
    {
        boolean trace = ChartPanel2.trace;
        // Builds tab-separated text: a header with the left axis title and the series names, then
        // one row per point index holding the first series' x value and every series' y value at
        // that index. Example: series A (1,5),(2,6) and B (1,7),(2,8) give rows "1 5 7" and "2 6
        // 8", tab separated. Every series needs at least as many points as the first, and the line
        // break comes from a system property.
        String ret = System.getProperty(strings[87]);
        int maxlines = 9;
        // At least one series is needed, since the rows loop reads series 0 without a check.
        List series = dataSet.getSeries();

        // create a heading line
        StringBuffer sb = new StringBuffer();
        // The heading assumes a left axis model, and its title labels the x column.
        sb.append(yLeftAxisModel.getTitle() + '\t');
        int i = 0;
        while (i < series.size())
        {
            try
            {
                sb.append(((DataSeries)series.get(i)).getName());
                if (i < series.size() - 1)
                    sb.append('\t');
            }
            catch (Exception e1)
            {
                throw e1;
            }
            i++;
            if (trace) { break; }
        }
        sb.append(ret);

        i = 0;
        // The row count comes from the first series only; a shorter later series makes the point
        // lookup throw.
        while (i < ((DataSeries)series.get(0)).getPointCount())
        {
            int j = 0;
            while (j < series.size() + 1)
            {
                cell:
                {
                    if (j == 0)
                    {
                        // Column 0 is the x value of the first series; the other series' x values
                        // at the same index are not checked against it.
                        sb.append(((DataPoint)((DataSeries)dataSet.getSeries().get(0)).getPoints().get(i)).getX().toString());
                        if (!trace) { break cell; }
                    }
                    sb.append(((DataPoint)((DataSeries)dataSet.getSeries().get(j-1)).getPoints().get(i)).getY().toString());
                }
                // The last column ends the row with the line separator; other columns are followed
                // by a tab.
                if (j == series.size())
                {
                    sb.append(ret);
                    if (trace)
                    {
                        sb.append('\t');
                    }
                }
                else
                {
                    sb.append('\t');
                }
                j++;
                if (trace) { break; }
            }

            // The clipboard is set after each row with the text so far, so once the loop ends it
            // holds the heading and every row.
            StringSelection data = new StringSelection(sb.toString());

            // Set the clipboard's contents
            try
            {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            i++;
            if (trace) { return; }
        }
    }

    @Override
    public void exportCsv(String path)
    {
        boolean trace = ChartPanel2.trace;
        // Opens a save dialog, optionally starting at path, and writes the data as comma-separated
        // rows. Rows are the union of all series' x values in first-seen order, with one column
        // per series. A series with no point at a given x leaves that cell empty. The line
        // separator comes from a system property.
        String ret = System.getProperty(strings[55]);

        JFileChooser chooser;
        CsvFileFilter filter;

        // A null path opens the chooser in its default directory.
        if (path == null)
        {
            chooser = new JFileChooser();
            if (trace) { chooser = new JFileChooser(path); }
        }
        else
            chooser = new JFileChooser(path);

        // The extension rule below applies only when the user kept this filter selected.
        filter = new CsvFileFilter(this);
        chooser.setFileFilter(filter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File csvFile = chooser.getSelectedFile();
            // The file suffix from the table is appended only when the chosen path contains no dot
            // at all.
            if (chooser.getFileFilter() == filter)
            {
                if (chooser.getSelectedFile().toString().lastIndexOf('.') == -1)
                {
                    // No extension given, so append one
                    csvFile = new File(chooser.getSelectedFile().getPath() + strings[56]);
                }
            }

            // Build combined data set grid
            Vector catvec = new Vector();
            // Collects the x values of all series without duplicates, using equals, in order of
            // first appearance; example: A with x 1,2 and B with x 2,3 give 1,2,3.
            int i = 0;
            while (i < dataSet.getSeriesCount())
            {

                List vals =  ((DataSeries)dataSet.getSeries().get(i)).getXValues();
                int j = 0;
                while (j < vals.size())
                {
                    if (!catvec.contains(vals.get(j)))
                        catvec.add(vals.get(j));
                    j++;
                    if (trace) { break; }
                }
                i++;
                if (trace) { break; }
            }


            // data[series][row] holds the y value whose x equals that row's x; a series with
            // several points at the same x keeps the last one. In the example above, A gives
            // 5,6,null and B gives null,7,8.
            Object data[][] = new Object[dataSet.getSeriesCount()][catvec.size()];
            i = 0;
            while (i < catvec.size())
            {
                int j = 0;
                while (j < dataSet.getSeriesCount())
                {
                    List vals = ((DataSeries)dataSet.getSeries().get(j)).getPoints();
                    int k = 0;
                    while (k < vals.size())
                    {
                        // x values are compared with equals, so numbers of different boxed types,
                        // such as Integer 1 and Long 1, land in separate rows.
                        if (((DataPoint)vals.get(k)).getX().equals(catvec.get(i)))
                            data[j][i] = ((DataPoint)vals.get(k)).getY();
                        k++;
                        if (trace) { break; }
                    }
                    j++;
                    if (trace) { break; }
                }
                i++;
                if (trace) { break; }
            }

            // Create csv file
            FileWriter fw;
            try
            {
                // FileWriter uses the platform default encoding; any IOException, including from
                // the rethrows below, ends in the outer catch, which prints it.
                fw = new FileWriter(csvFile);
                // Write headings to csv file
                List series = dataSet.getSeries();
                // Heading matches the clipboard layout with commas instead of tabs; names are
                // written as is, without quoting.
                fw.write(yLeftAxisModel.getTitle() + ',');
                i = 0;
                while (i < series.size())
                {
                    try
                    {
                        fw.write(((DataSeries)series.get(i)).getName());
                        if (i < series.size() - 1)
                            fw.write(',');
                    } catch (IOException e)
                    {
                        throw e;
                    }
                    i++;
                    if (trace) { break; }
                }
                fw.write(ret);

                // Write out data rows to csv file
                i = 0;
                // Continuing the example, the rows are "1,5,", "2,6,7" and "3,,8": a null cell
                // writes nothing but keeps its comma.
                while (i < catvec.size())
                {
                    int j = 0;
                    while (j < dataSet.getSeriesCount() + 1)
                    {
                        try
                        {
                            // Column 0 is the shared x value and column j holds series j-1.
                            if (j == 0)
                                fw.write(catvec.get(i).toString());
                            else if (data[j-1][i] != null)
                            {
                                fw.write(data[j-1][i].toString());
                                if (trace)
                                {
                                    fw.write(catvec.get(i).toString());
                                }
                            }
                            // The row ends after the last series column; every earlier column is
                            // followed by a comma.
                            if ((j+1) == dataSet.getSeriesCount() + 1)
                            {
                                fw.write(ret);
                                if (trace)
                                {
                                    fw.write(',');
                                }
                            }
                            else
                            {
                                fw.write(',');
                            }
                        } catch (IOException e)
                        {
                            throw e;
                        }
                        j++;
                        if (trace) { break; }
                    }
                    i++;
                    if (trace) { break; }
                }
                fw.close();

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exportCsvDialog()
    {
        // Starts the chooser in its default directory.
        exportCsv(null);
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    /**
     * A label that draws a filled square inset by 2 pixels inside a light grey frame, then paints
     * its normal label content on top.
     */
    static class ColorSwatch extends JLabel
    {
        private Color paintColor;
        private int width, height;

        /**
         * The drawing size is fixed here and used by paint even if layout gives the component
         * other bounds.
         */
        ColorSwatch(int width, int height, Color paintColor)
        {
            this.width = width;
            this.height = height;
            this.paintColor = paintColor;
            this.setPreferredSize(new Dimension(width, height));
        }

        public void setPaintColor(Color color)
        {
            this.paintColor = color;
        }

        @Override
        public void paint(Graphics g)
        {
          g.setColor(paintColor);
          // Example: a 25 by 25 swatch fills 21 by 21 from (2,2) and frames 24 by 24 from the
          // origin.
          g.fillRect(2, 2, width-4, height-4);
          g.setColor(Color.LIGHT_GRAY);
          g.drawRect(0, 0, width-1, height-1);
          super.paint(g);
        }
      }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        // The menu is offered only when a property for its key is present and a second flag is
        // true.
        if (this.getProperty(strings[80]) != null &&
        ((Boolean)this.getProperty(strings[81])).booleanValue())
        {
            // BUTTON3 is normally the right mouse button; other buttons only hide an open menu.
            if (evt.getButton() == MouseEvent.BUTTON3)
            {
                if (popupMenu == null)
                {
                    // Built on first use and kept; each item hides the menu before acting.
                    popupMenu = new JPopupMenu();
                    final JMenuItem csvMenuItem = new JMenuItem(strings[83]);
                    final JMenuItem clipboardMenuItem = new JMenuItem(strings[82]);

                    csvMenuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            popupMenu.setVisible(false);
                            exportCsvDialog();
                        }
                    });

                    clipboardMenuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            popupMenu.setVisible(false);
                            copyToClipboard();
                        }
                    });
                    popupMenu.add(csvMenuItem);
                    popupMenu.add(clipboardMenuItem);

                    // The save-image item asks for a path with a chooser that has no parent
                    // component.
                    JMenuItem saveImage = new JMenuItem(strings[79]);
                    saveImage.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            popupMenu.setVisible(false);
                            // The chooser adds no extension, so the path is passed to saveImage as
                            // typed.
                            JFileChooser chooser = new JFileChooser();
                            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
                            {
                                String file = chooser.getSelectedFile().getPath();
                                saveImage(file);
                            }
                        }
                    });
                    popupMenu.add(saveImage);
                }
                // Screen position is the clicked component's screen origin plus the click offset
                // inside it.
                Point location = evt.getComponent().getLocationOnScreen();
                location.x += evt.getX();
                location.y += evt.getY();
                popupMenu.setLocation(location);
                popupMenu.setVisible(true);
                if (!trace) { return; }
            }

            // Any other button click closes a menu left open.
            if (popupMenu != null)
            {
                popupMenu.setVisible(false);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {}

    @Override
    public void mouseExited(MouseEvent arg0)
    {
        boolean trace = ChartPanel2.trace;
        // The exit is forwarded through mouseMoved to the data renderer and to every per-series
        // renderer that listens for motion, so each sees the last pointer position; the plot is
        // then repainted.
        if (dataRenderer instanceof MouseMotionListener)
        {
            ((MouseMotionListener) dataRenderer).mouseMoved(arg0);
        }

        // HashSet order, so renderers get the event in no fixed order.
        Iterator iter = renderers.iterator();
        while (iter.hasNext())
        {
            ChartRenderer r = (ChartRenderer)iter.next();
            if (r instanceof MouseMotionListener)
            {
                ((MouseMotionListener)r).mouseMoved(arg0);
            }
            if (trace) { break; }
        }
        plotArea.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {}
    @Override
    public void mouseReleased(MouseEvent e)
    {
        // Zooming is gated by a Boolean property that must be present, since the cast is unboxed.
        if (!((Boolean) getProperty(strings[89])))
        {
            return;
        }

        // Zooms only when a left-button release on the plot area ends a drag that mouseDragged
        // recorded.
        if (e.getComponent() == plotArea &&
            e.getButton() == MouseEvent.BUTTON1 &&
            dragging)
        {
            zoomToRange(e);
        }
    }

    /**
     * Compute the range to zoom, based on the supplied MouseEvent.
     *
     * @param event the MouseEvent that indicates the end of a drag
     * @param left the default left x-value
     * @param right the default right x-value
     * @return a Range containing the start and end x-values
     */
    private Range computeZoomRange(Object left, Object right, MouseEvent event)
    {
        // Maps the drag's screen x extent to data x values. stop is the first x drawn at or right
        // of the release point; start is the x just before the first one at or right of the drag
        // start, so one extra point is kept on the left. Example: x 10,20,30,40 drawn at
        // 100,200,300,400 and a drag from 150 to 320 give 10 to 40.
        boolean trace = ChartPanel2.trace;
        // compute the end of the range to zoom
        Object start = null, stop = null;
        Object previous = null;
        // Values are taken in the data set's order; the screen tests assume that order increases
        // left to right.
        List data = dataSet.getXValues();
        Iterator iter = data.iterator();
        Object loopval;
        while (iter.hasNext())
        {
            loopval = iter.next();
            // The plot area's current scale turns each data x into a screen x.
            double fq = plotArea.toScreenX(loopval);
            // Only the first value at or past the release point is kept.
            if (fq >= event.getX() && stop == null)
            {
                stop = loopval;
            }
            // A drag that starts left of the first point stores null here, so the next value sets
            // start to the first x instead.
            if (fq >= dragStart.x && start == null)
            {
                start = previous;
            }
            previous = loopval;
            if (trace) { break; }
        }

        // If stop is null that means it was further right than the
        // current x max, so use the current x max. Same applies to start
        // if it's null, but then use the previous x min.
        stop = stop == null ? right : stop;
        // left and right are the x axis's first and last values, used when the drag runs past
        // either end.
        start = start == null ? left : start;

        // A selection whose end is not after its start, as in a right-to-left drag, is rejected;
        // values that are not Comparable skip this check.
        if ( start instanceof Comparable &&
             stop  instanceof Comparable)
        {
            if (((Comparable)stop).compareTo(start) <= 0)
            {
                // return a bogus range
                return new Range(null, null);
            }
        }

        return new Range(start, stop);
    }

    /**
     * Zoom to a range of the plot based on a mouse event.
     *
     * @param event the MouseEvent that indicates the end of a drag
     */
    private void zoomToRange(MouseEvent event)
    {
        // The x axis must have at least one value, since both ends are read from its value list.
        boolean trace = ChartPanel2.trace;
        // clear the dragging status
        dragging = false;

        // get the current x-axis range
        Object left = xAxisModel.getValues().get(0);
        // right is the last axis value and left the first; both feed the fallbacks in
        // computeZoomRange.
        Object right = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);

        Range range = computeZoomRange(left, right, event);
        // An invalid range leaves the view and zoom history unchanged.
        if (!range.isValid()) { return; }

        // check for a full extent of the axis
        if (range.getStart() == left &&
            range.getEnd() == right)
        {
            return;
        }

        // iterate over the data and slice off everything outside the zoomed
        // range; also create a full series for use with the zoom history
        List dataSeries = dataSet.getSeries();
        List clipped = new ArrayList();
        List full = new ArrayList();
        Iterator iter = dataSeries.iterator();
        while (iter.hasNext())
        {
            DataSeries series = (DataSeries)iter.next();
            // the bounds come from all series: count this one's values before and within them
            int start = 0;
            int stop = 0;
            // start counts the x values before the range and stop counts those up to its end,
            // inclusive; these are sublist bounds only if the series' x values ascend. Example: x
            // 10,20,30,40,50 with range 20 to 40 give 1 and 4, keeping 20, 30 and 40.
            for (Object x : series.getXValues())
            {
                if (DataSet.compare(x, range.getStart()) < 0) { start++; }
                if (DataSet.compare(x, range.getEnd()) <= 0) { stop++; }
            }
            // Two series are built per input: one sliced to the range and one over the full
            // extent.
            DataSeries sliced = null;
            DataSeries complete = null;
            if (series instanceof TimeDataSeries)
            {
                TimeDataSeries tds = ((TimeDataSeries)series);
                // create a data series to fit the current zoom extent
                List sslice = tds.getXValues().subList(start, stop);
                List pslice = tds.getYValues().subList(start, stop);
                // Time series are rebuilt as the same type so applySeries and undoZoom pick the
                // time-series path of setDataSet.
                sliced = new TimeDataSeries(tds, tds.getRenderer());
                sliced.setType(tds.getType());
                sliced.setValues(sslice, pslice);
                // create a data series for the full extent
                complete = new TimeDataSeries(tds, tds.getRenderer());
                complete.setType(tds.getType());
                complete.setValues(tds.getXValues(), tds.getYValues());
            }
            else
            {
                // Other series are rebuilt through the DataSeries factory from name, type and the
                // sliced value lists.
                sliced = DataSeries.create(
                    series.getName(),
                    series.getType(),
                    series.getXValues().subList(start, stop),
                    series.getYValues().subList(start, stop));

                complete = DataSeries.create(
                    series.getName(),
                    series.getType(),
                    series.getXValues(),
                    series.getYValues());
            }
            // The original style is kept on the sliced copy so the zoomed series look the same.
            sliced.setStyle(series.getStyle());
            clipped.add(sliced);
            full.add(complete);
            if (trace) { break; }
        }

        // limit the annotations to within the zoomed range
        List bands = filterAnnotations(range.getStart(), range.getEnd(), xAxisModel.getBands());
        List lines = filterAnnotations(range.getStart(), range.getEnd(), xAxisModel.getLines());

        // save off the current state for undo
        ZoomState state = new ZoomState(dataSet, xAxisModel.getBands(), xAxisModel.getLines());
        // The snapshot must be taken before applySeries, which replaces dataSet and, through
        // applyAxes, the x axis model, whose annotations are then set from the clipped lists.
        zoomHistory.push(state);

        // set the new data series
        this.applySeries(clipped);

        // set the annotations for the zoomed extents
        applyZoomAnnotations(bands, lines);

        refresh();
    }

    /**
     * Set the data series for the chart.
     *
     * @param clipped the list of data series to set
     */
    private void applySeries(List<DataSeries> clipped)
    {
        // create the data set for the new data
        DataSeries dataArray[] = new DataSeries[clipped.size()];
        // Wraps the sliced series into a new data set; the list must be non-empty because its
        // first element decides the path.
        DataSet data = new DataSet(clipped.toArray(dataArray));

        // see if the data series are time-based
        if (clipped.get(0) instanceof TimeDataSeries)
        {
            // Time series keep their own renderers; applyAxes then builds new axes from the sliced
            // values.
            setDataSet(data, defaultFlag, automaticRepaint);
            applyAxes(data);
            if (trace)
            {
                setDataSet(data, defaultFlag, dataRenderer, automaticRepaint);
                applyAxes(data);
            }
        }
        else
        {
            // Other series all share dataRenderer, as set by the four-argument setDataSet.
            setDataSet(data, defaultFlag, dataRenderer, automaticRepaint);
            applyAxes(data);
        }
    }

    /**
     * Set the appropriate axis annotations for zoomed data.
     *
     * @param bands the list of AxisBands to set
     * @param lines the list of AxisLines to set
     */
    private void applyZoomAnnotations(List<AxisModel.Annotation> bands,
                                      List<AxisModel.Annotation> lines)
    {
        // Adds the given lines and bands to the current x axis model, which applySeries has just
        // replaced; elements of other annotation types are skipped.
        boolean trace = ChartPanel2.trace;
        // set the annotations
        if (!lines.isEmpty())
        {
            // Lines are added before bands; each is copied by its start, end and colour rather
            // than added as an object.
            Iterator iter = lines.iterator();
            while (iter.hasNext())
            {
                AxisModel.Annotation line =
                        (AxisModel.Annotation)iter.next();
                if (line instanceof AxisModel.Line)
                {
                    // set the line
                    AxisModel.Line al = (AxisModel.Line)line;
                    xAxisModel.addLine(
                        al.getStart(), al.getEnd(), al.getColor());
                }
                if (trace) { break; }
            }
        }
        if (!bands.isEmpty())
        {
            // Bands are added by range and colour.
            Iterator iter = bands.iterator();
            while (iter.hasNext())
            {
                AxisModel.Annotation band =
                        (AxisModel.Annotation)iter.next();
                if (band instanceof AxisModel.Band)
                {
                    // set the band
                    AxisModel.Band ab = (AxisModel.Band)band;
                    xAxisModel.addBand(
                        ab.getRange(), ab.getColor());
                }
                if (trace) { break; }
            }
        }
    }

    /**
     * Undo a zoomed view or clear all history states.
     *
     * @param clear if true, clears all history states
     */
    void undoZoom(boolean clear)
    {
        // Steps back one zoom level, or with clear set, returns to the oldest saved state, which
        // is the unzoomed view, and empties the history. An empty history makes this a no-op.
        boolean trace = ChartPanel2.trace;
        // get the last history state for the previous data set and
        // the annotations from the state
        if (!zoomHistory.isEmpty())
        {
            ZoomState state;
            // firstElement is the bottom of the stack, the state saved by the first zoom.
            if (clear)
            {
                state = zoomHistory.firstElement();
                zoomHistory.clear();
                if (trace)
                {
                    state = zoomHistory.pop();
                }
            }
            else
            {
                // pop gives the state saved just before the most recent zoom.
                state = zoomHistory.pop();
            }
            DataSet data = state.getDataSet();
            // The zoomed data set is emptied before the saved one takes its place.
            dataSet.clear();

            // The renderer choice follows the same type rule as applySeries, using the saved set's
            // first series.
            if (data.getSeries().get(0) instanceof TimeDataSeries)
            {
                setDataSet(data, defaultFlag, automaticRepaint);
                if (trace)
                {
                    setDataSet(data, defaultFlag, dataRenderer, automaticRepaint);
                }
            }
            else
            {
                setDataSet(data, defaultFlag, dataRenderer, automaticRepaint);
            }
            // applyAxes creates new axis models from the restored data, so the saved annotations
            // below go onto the new x axis.
            applyAxes(data);

            // Null lists are skipped, since the snapshot stores whatever the x axis returned at
            // zoom time.
            if (state.getLines() != null)
            {
                Iterator iter = state.getLines().iterator();
                while (iter.hasNext())
                {
                    AxisModel.Line line = (AxisModel.Line)iter.next();
                    xAxisModel.addLine(line.getStart(), line.getEnd(), line.getColor());
                    if (trace) { break; }
                }
            }

            if (state.getBands() != null)
            {
                Iterator iter = state.getBands().iterator();
                while (iter.hasNext())
                {
                    AxisModel.Band band = (AxisModel.Band)iter.next();
                    xAxisModel.addBand(band.getRange(), band.getColor());
                    if (trace) { break; }
                }
            }

            // Repaint the chart
            refresh();
        }
    }

    /**
     * Filter the supplied annotations to and return a list of annotations
     * that are within the supplied range.
     *
     * @param left the leftmost value of the range
     * @param right the rightmost value of the range
     * @return the filtered list of Annotations
     */
    private List<AxisModel.Annotation> filterAnnotations(
            Object left,
            Object right,
            List<? extends AxisModel.Annotation> annotations)
    {
        // Keeps annotations that overlap the range, meaning end at or after left and start at or
        // before right, clipped to it. Example: a band 5 to 25 in range 10 to 40 becomes 10 to 25.
        // One that only touches an edge, such as 40 to 60, clips to 40 to 40 and is dropped.
        // Starts and ends must be Comparable.
        boolean trace = ChartPanel2.trace;
        List<AxisModel.Annotation> filtered = new ArrayList<AxisModel.Annotation>();

        // A null annotation list yields an empty result rather than failing.
        if (annotations != null)
        {
            Iterator<? extends AxisModel.Annotation> iter = annotations.iterator();
            while (iter.hasNext())
            {
                AxisModel.Annotation element = iter.next();
                Object l = element.getStart();
                Object r = element.getEnd();
                // Annotations that end before the range start are skipped.
                if (((Comparable)r).compareTo(left) >= 0)
                {
                    // Annotations that begin after the range end are skipped.
                    if ((((Comparable)l).compareTo(right) <= 0) || trace)
                    {
                        // alter the band boundaries only if the chart
                        // is zoomed into the band
                        Object lower = ((Comparable)l).compareTo(left) < 0 ?
                                left : l;
                        Object upper = ((Comparable)r).compareTo(right) > 0 ?
                                right : r;

                        // Zero-width results after clipping are not kept.
                        if (!lower.equals(upper))
                        {
                            // create our own range element with the bounds
                            if (annotations.get(0) instanceof AxisModel.Band)
                            {
                                // The first element of the input list decides the type: if it is a
                                // Band, every kept annotation becomes a Band, otherwise a Line.
                                AxisModel.Band ab = new AxisModel.Band(lower, upper, element.getColor());

                                filtered.add(ab);
                                if (!trace) { continue; }
                            }
                            AxisModel.Line al =  new AxisModel.Line(lower, upper, element.getColor());

                            filtered.add(al);
                        }
                    }

                    if (trace) { break; }
                }
            }
        }
        // The result is a new list; the input list is not changed.
        return filtered;
    }

    /* (non-Javadoc)
     * @see MouseMotionListener#mouseDragged(MouseEvent)
     */
    @Override
    public void mouseDragged(MouseEvent event)
    {
        // Only the first drag event records a start point; later ones are ignored until
        // zoomToRange clears the flag.
        if (((Boolean) getPropertyValue(strings[57])) &&
             !dragging)
        {
            // Coordinates are relative to the plot area, which delivers these events, matching the
            // screen x values computeZoomRange compares against.
            dragStart = event.getPoint();
            dragging = true;
        }
    }

    /* (non-Javadoc)
     * @see MouseMotionListener#mouseMoved(MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent arg0)
    {
        // Forwards every move over the plot to the data renderer and the per-series renderers that
        // listen for motion, then repaints so their response to the pointer is drawn.
        boolean trace = ChartPanel2.trace;
        if (dataRenderer instanceof MouseMotionListener)
        {
            ((MouseMotionListener) dataRenderer).mouseMoved(arg0);
        }

        // Same forwarding as mouseExited, also in HashSet order.
        Iterator iter = renderers.iterator();
        while (iter.hasNext())
        {
            ChartRenderer r = (ChartRenderer)iter.next();
            if (r instanceof MouseMotionListener)
            {
                ((MouseMotionListener)r).mouseMoved(arg0);
            }
            if (trace) { break; }
        }

        // The repaint covers only the plot area, not the whole chart.
        plotArea.repaint();
    }

    /**
     * Create the button panel with zoom controls.
     *
     * @return panel the button panel
     */
    private JPanel createButtonPanel()
    {
        // Two buttons side by side; their listeners receive this panel, and buildLayout shows the
        // panel only while a zoom is active.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // create the undo button
        JButton undoButton = new JButton(strings[0]);
        // The undo button label comes from entry 0 of the table and the export button label from
        // entry 1.
        undoButton.addActionListener(new UndoButtonListener(this));
        panel.add(undoButton);

        // create the export button
        JButton exportButton = new JButton(strings[1]);
        exportButton.addActionListener(new ExportButtonListener(this));
        panel.add(exportButton);

        return panel;
    }

    /**
     * Every property key and user-facing text in this class is read from this table by index; it
     * is filled once by the static block below.
     */
    private static final String[] strings;
    static
    {
        // encoded string table, decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        // One output string per input entry, at the same index.
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            // Each character is transformed separately; a string's length is never changed.
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int mask;
                // The mask depends only on the character's position modulo 5, so the same five
                // masks repeat along the string; for example, index 7 uses the mask for index 2.
                switch (index % 5)
                {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                // XOR with the mask; applying the same mask again gives the original character
                // back.
                chars[index] = (char) (chars[index] ^ mask);
            }
            // Interning makes equal results share one String instance across the program.
            strings[n] = new String(chars).intern();
        }
    }
}
