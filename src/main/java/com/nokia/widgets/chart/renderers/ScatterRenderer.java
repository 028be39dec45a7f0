/*
 * Draws scatter chart series onto a Graphics2D. render walks the series list from last to first,
 * and drawSeries maps each data point to screen coordinates, joins consecutive usable points with
 * lines, paints markers and threshold outlines, and records screen points and hit-test markers.
 * The hitMarkers map is filled during drawing and shared with the mouse listener methods:
 * mouseMoved stores each marker's distance to the cursor, and the next render picks the marker
 * with the smallest stored distance and paints a highlight over it. Legend images are drawn
 * separately, as a line with a centered marker. At many steps the inherited fastPath flag cuts
 * loops short or changes what is drawn.
 */
package com.nokia.widgets.chart.renderers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.util.MathUtil;

public class ScatterRenderer extends AbstractRenderer implements MouseMotionListener, MouseListener {

	/**
	 * Property keys passed to settings.getProperty; each entry is run through decode once, when
	 * the class loads.
	 */
	private static final String[] stringTable = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")};
	/**
	 * Tolerance for comparing point values against the undefined and ignored sentinel constants.
	 */
	private static final double EPSILON = 0.00001d;

	/**
	 * Sentinel for prevX and prevY meaning no earlier point has been seen in the current series,
	 * so no line is drawn to the first point.
	 */
	private static final double NO_VALUE = -1d;
	private static final double MARKER_SIZE = 6;
	/**
	 * Points whose screen x lies more than this many pixels left of the plot are skipped; on the
	 * right the same margin applies unless fastPath is set.
	 */
	private static final int MARKER_MARGIN = 10;
	/**
	 * Stroke for connecting lines, rebuilt at each render from the line-width property; null keeps
	 * the graphics context's current stroke.
	 */
	private Stroke stroke;
	/**
	 * Shared shape reset before each draw, so one instance serves every segment; outlineShape
	 * below does the same for outline rings.
	 */
	private Line2D.Double lineShape;
	private Ellipse2D.Double outlineShape;
	/**
	 * Hit-test markers per series, written by drawSeries and read by render and mouseMoved.
	 */
	private Map<DataSeries, List<DataMarker>> hitMarkers;
	/**
	 * Plot bounds from the previous drawSeries call; a change in height clears seriesPoints.
	 */
	private Rectangle lastBounds;

	// Strings are stored XOR-masked with a repeating five-value mask.
	private static String decode(String masked) {
		// Each character is XORed with the mask picked by its index modulo 5, and the result is
		// interned so equal keys share one String instance.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 101;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 25;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the reusable shapes and an empty hitMarkers map, which fills only when drawSeries
	 * runs with the hit-tester property set.
	 */
	public ScatterRenderer() {
		super();
		lineShape = new Line2D.Double();
		outlineShape = new Ellipse2D.Double();
		hitIndex = 0;
		hitMarkers = new HashMap<DataSeries, List<DataMarker>>();
	}

	private void drawSeries(Graphics2D g, DataSeries series, ChartArea axes,
			Double markerSize) {
		boolean testHitHeavily = fastPath;

		double prevX = NO_VALUE;
		double prevY = NO_VALUE;
		boolean reversed = series.isReversed();
		int markerShape = series.getMarkerShape();
		Color color = series.getColor();

		// The darker color goes only into hit markers and is the fallback outline color; lines and
		// markers are painted with the color render set on g.
		if ((Boolean) settings.getProperty(stringTable[1]))
			color = color.darker();

		List markers = new ArrayList();

		List points = series.getPoints();
		Object threshold = series.getThreshold();
		List screenPoints = new ArrayList();

		boolean displayMarkets = (Boolean) settings.getProperty(stringTable[3]);
		boolean attachHitTester = (Boolean) settings.getProperty(stringTable[4]);

		Icon prevIcon = null;

		Map pointIcons = series.getPointIcons();
		Rectangle screenBounds = axes.getBounds();

		prepareArea(axes);

		// With fastPath set, only the point at index 0 is processed.
		for (int i = 0; i < points.size() && (i == 0 || !testHitHeavily); i++) {
			if (points.get(i) == null)
				continue;

			DataPoint point = (DataPoint) points.get(i);
			Icon icon = resolveIcon(pointIcons, point, series);

			Number value = getValue(point);

			double x = axes.toScreenX(point.getX());

			// Skipped points leave prevX, prevY and prevIcon unchanged, so the next line starts at
			// the last point that was not skipped.
			if (x < axes.getLeft() - MARKER_MARGIN)
				continue;
			if (x > axes.getRight() + MARKER_MARGIN && !testHitHeavily)
				continue;
			double y = reversed ? axes.toReversedScreenY(point.getY())
					: axes.toScreenY(point.getY());

			// Hit markers are built for every point that passes the x test, including undefined or
			// ignored values, and createMarkerShape also registers a hotspot on axes.
			if (attachHitTester) {
				Ellipse2D.Double shape = createMarkerShape(x, y, point,
						series.isReversed(), markerSize, axes);
				markers.add(new DataMarker(x, y, shape, color,
						markerShape, markerSize == null ? 0 : markerSize.doubleValue(), icon));
			}
			// valueDefined is false within EPSILON of UNDEFINED_VALUE; doublePositiveInfinity is
			// false within EPSILON of IGNORED_VALUE.
			boolean valueDefined = !MathUtil.equalsWithin(
					value.doubleValue(), 
					ChartConstants.UNDEFINED_VALUE.doubleValue(),
					EPSILON);
			boolean doublePositiveInfinity = !MathUtil.equalsWithin(
					value.doubleValue(),
					ChartConstants.IGNORED_VALUE.doubleValue(), EPSILON);

			boolean hasPreviousPoint = !MathUtil.isSame(prevX,
					NO_VALUE)
					&& !MathUtil.isSame(prevY, NO_VALUE);

			// An ignored value leaves prevX and prevY untouched, so the line joins the points on
			// either side of it; an undefined value sets prevY to UNDEFINED_VALUE, which stops the
			// line at the next point.
			if (hasPreviousPoint && valueDefined
					&& !MathUtil.equalsWithin(prevY, ChartConstants.UNDEFINED_VALUE.doubleValue(), EPSILON)
					&& doublePositiveInfinity)
				if (!MathUtil.equalsWithin(prevY,
						ChartConstants.IGNORED_VALUE.doubleValue(), EPSILON))
					drawLine(g, prevX, prevY, x, y);

			// Redrawing the previous marker after the connecting line keeps the line from painting
			// over it.
			if (displayMarkets
					&& valueDefined && doublePositiveInfinity) {
				if (hasPreviousPoint)
					drawMarker(g, prevX, prevY,
							markerSize, markerShape, prevIcon);

				drawMarker(g, x, y, markerSize, markerShape,
						icon);
			}
			// Every point that passes the x test is recorded, defined or not, with coordinates
			// truncated to int.
			screenPoints.add(new Point((int) x, (int) y));

			// A threshold is either one value for the series or an array indexed by point
			// position, so an array must be at least as long as the point list. A ring is drawn
			// only when the threshold's screen y is greater than the point's, meaning the point is
			// drawn above the threshold line.
			if (threshold != null && valueDefined
					&& doublePositiveInfinity) {
				Object tValue = threshold;
				if ((tValue instanceof Object[])) {
					Object[] value2 = (Object[]) tValue;
					tValue = value2[i];
				}
				double yValue = reversed ? axes.toReversedScreenY(tValue)
						: axes.toScreenY(tValue);
				if (yValue > y) {
					Color fillColor = series.getOutlineColor() != null ? series
							.getOutlineColor() : color;
					drawOutline(g, fillColor, x, y);
				}
			}
			if (doublePositiveInfinity) {
				prevX = x;
			}

			// Under fastPath, prevY is forced to UNDEFINED_VALUE, so no line follows.
			if (valueDefined) {
				if (doublePositiveInfinity) {
					prevY = y;
					if (testHitHeavily) {
						prevY = ChartConstants.UNDEFINED_VALUE;
					}
				}
			} else {
				prevY = ChartConstants.UNDEFINED_VALUE;
			}
			prevIcon = icon;
		}

		// Clearing drops the stored points of every series, not only this one.
		if ((lastBounds != null)
				&& (lastBounds.getHeight() != screenBounds
						.getHeight())) {
			seriesPoints.clear();

		}

		// Markers are stored only for a series not yet in seriesPoints; because seriesPoints.put
		// below runs on every call, they are captured on the series' first draw and again after
		// seriesPoints is cleared, as on a height change.
		if (attachHitTester && !seriesPoints.keySet().contains(series)) {
			// This needs one property present and another true; when set, an older series with an
			// equal id is removed first, so the map keeps one marker list per id even if the
			// series object was replaced.
			boolean hitTestingEnabled = settings
					.getProperty(stringTable[2]) != null
					&& (Boolean) settings
							.getProperty(stringTable[0]);

			if (!hitTestingEnabled) {
				hitMarkers.put(series, markers);
			} else {
				// replace markers of a previously registered series with the same id
				DataSeries registeredSeries = null;
				for (DataSeries s : hitMarkers.keySet()) {
					if (s.getId().equals(
							series.getId())) {
						registeredSeries = s;
						break;
					}
				}
				if (registeredSeries != null) {
					hitMarkers.remove(registeredSeries);
				}
				hitMarkers
						.put(series,
								markers);
			}
		}
		seriesPoints.put(series, screenPoints);
		lastBounds = new Rectangle(screenBounds);
	}

	/**
	 * The display value takes precedence; only the sentinel tests use this value, since screen
	 * positions come from getX and getY.
	 */
	protected Number getValue(DataPoint point) {
		return point.hasDisplayValue() ? point.getDisplayValue()
				: point.getValue();
	}

	/**
	 * The previous stroke is restored afterwards so later drawing is unaffected; with a null
	 * stroke the current one is used.
	 */
	protected void drawLine(Graphics2D g, double x, double y, double toX,
			double toY) {
		Stroke oldStroke = g.getStroke();
		if (stroke != null) {
			g.setStroke(stroke);
		}
		lineShape.setLine(x, y, toX, toY);
		g.draw(lineShape);
		g.setStroke(oldStroke);
	}

	/**
	 * markerType 1 is a square, 0 a circle, 2 a triangle and 3 an icon or circle. Each shape is
	 * painted in the outline color two pixels larger, then filled in g's current color. The size
	 * is centered on the point; e.g. size 6 at (100, 50) fills the square from (97, 47) to (103,
	 * 53). Without fastPath each branch returns after drawing.
	 */
	private void drawMarker(Graphics2D g, double x, double y, Double markerSize,
			int markerType, Icon pictogram) {
		boolean testHitHeavily = fastPath;

		// A null or non-positive size draws nothing, so markers vanish when the size property is
		// unset.
		if (markerSize == null || !(markerSize > 0)) {
			return;
		}
		double size = markerSize.doubleValue();
		double left = x - size / 2;
		y -= size / 2;

		Color cOld = g.getColor();
		// The outline color comes from one property when another is non-null; otherwise
		// MARKER_OUTLINE_COLOR is used.
		Color cNew = (Color) settings.getProperty(stringTable[8]) != null ? (Color) settings
				.getProperty(stringTable[9]) : ChartConstants.MARKER_OUTLINE_COLOR;

		if (markerType == 1) {
			g.setColor(cNew);
			Rectangle2D outline = new Rectangle2D.Double();
			outline.setFrame(left - 1, y - 1, size + 2, size + 2);
			g.fill(outline);

			g.setColor(cOld);
			Rectangle2D filled = new Rectangle2D.Double();
			filled.setFrame(left, y, size, size);
			g.fill(filled);
			if (!testHitHeavily)
				return;
		}
		if (markerType == 0) {
			g.setColor(cNew);
			g.fillOval((int) left - 1, (int) y - 1, (int) size + 2,
					(int) size + 2);

			g.setColor(cOld);
			g.fillOval((int) left, (int) y, (int) size, (int) size);
			if (!testHitHeavily)
				return;
		}
		if (markerType == 2) {
			g.setColor(cNew);

			Polygon outline = new Polygon();
			outline.addPoint((int) left - 2, (int) (y + size + 1));
			outline.addPoint((int) x, (int) y - 2);
			outline.addPoint((int) (left + size + 2),
					(int) (y + size + 1));
			g.fillPolygon(outline);

			g.setColor(cOld);
			Polygon filled = new Polygon();
			filled.addPoint((int) left, (int) (y + size));
			filled.addPoint((int) x, (int) y);
			filled.addPoint((int) (left + size), (int) (y + size));
			g.fillPolygon(filled);
			if (!testHitHeavily)
				return;
		}
		// An ImageIcon is drawn scaled to 8 by 8 at the marker's top-left; any other icon, or
		// none, falls back to the circle.
		if (markerType == 3) {
			if (pictogram != null) {
				if (pictogram instanceof ImageIcon) {
					Image pi = ((ImageIcon) pictogram).getImage();

					g.drawImage(pi, (int) left, (int) y, 8, 8, null);

					if (!testHitHeavily)
						return;

				}

				g.setColor(cNew);
				g.fillOval((int) left - 1, (int) y - 1, (int) size + 2,
						(int) size + 2);

				g.setColor(cOld);
				g.fillOval((int) left, (int) y, (int) size, (int) size);
				if (!testHitHeavily)
					return;
			}
			g.setColor(cNew);
			g.fillOval((int) left - 1, (int) y - 1, (int) size + 2,
					(int) size + 2);

			g.setColor(cOld);
			g.fillOval((int) left, (int) y, (int) size, (int) size);
		}
	}

	/**
	 * The hit area is a circle of the marker size, or a fixed 6-pixel circle when no size is set
	 * or fastPath is on; e.g. size 10 at (40, 20) gives bounds (35, 15, 10, 10). The hotspot
	 * registration on axes is skipped for a null point.
	 */
	private Ellipse2D.Double createMarkerShape(double x, double y, DataPoint point,
			boolean reversed, Double markerSize, ChartArea axes) {
		Ellipse2D.Double dot;
		if ((markerSize != null) && (!fastPath)) {
			dot = new Ellipse2D.Double(x - markerSize.doubleValue() / 2,
					y - markerSize.doubleValue() / 2, markerSize.doubleValue(),
					markerSize.doubleValue());
		} else {
			dot = new Ellipse2D.Double(x - 3, y - 3, 6, 6);
		}
		if (point == null) {
			return dot;
		}
		axes.registerHotspot(dot, HotspotInfo.create(point, reversed, null));

		return dot;
	}

	/**
	 * The ring diameter comes from a settings property, and null or non-positive draws nothing;
	 * g's color is restored so later markers keep the series color.
	 */
	private void drawOutline(Graphics2D g, Color color, double x, double y) {
		Double outlineSize = (Double) settings.getProperty(stringTable[5]);

		if ((outlineSize == null) || !(outlineSize > 0)) {
			return;
		}
		double size = outlineSize;

		Color cOld = g.getColor();

		g.setColor(color);
		outlineShape.setFrame(x - size / 2, y - size / 2, size, size);
		g.draw(outlineShape);

		g.setColor(cOld);
	}

	/**
	 * A fixed 13-pixel circle, shifted half a pixel up and left; e.g. (100, 50) gives the frame
	 * (93, 43, 13, 13).
	 */
	private Ellipse2D.Double createHaloShape(double x, double y) {
		Ellipse2D.Double halo = new Ellipse2D.Double();
		Double haloSize = 13d;

		halo.setFrame((x - haloSize / 2) - 0.5d, (y - haloSize / 2) - 0.5d,
				haloSize, haloSize);

		return halo;
	}

	/**
	 * Drawing runs from last to first, so the first series in the list ends on top. Afterwards the
	 * hitMarkers of series still in the list are scanned for the smallest distance stored by
	 * mouseMoved, where -1 means the cursor is not over the marker. The winner is highlighted last
	 * so it covers other markers.
	 */
	@Override
	public void render(List<DataSeries> seriesList, Graphics2D g, ChartArea axes) {
		boolean testHitHeavily = fastPath;

		// The stroke is rebuilt on every render from the line-width property, and fastPath
		// discards it.
		Float lineWidth = (Float) settings.getProperty(stringTable[7]);
		if (lineWidth != null) {
			stroke = new BasicStroke(lineWidth.floatValue());
			if (testHitHeavily)
				stroke = null;
		} else {
			stroke = null;
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (int i = seriesList.size() - 1; i >= 0; i--) {
			DataSeries series = seriesList.get(i);

			Double markerSize = (Double) settings.getProperty(stringTable[6]);

			g.setColor(series.getColor());
			if (series.getPointCount() > 0) {
				drawSeries(g, series, axes, markerSize);
			}
			if (testHitHeavily)
				break;
		}
		paintOverlay(seriesList, g);

		int smallestHit = Integer.MAX_VALUE;
		DataMarker selectedMarker = null;

		// The labelled block lets fastPath leave both loops after the first marker.
		hitLookup:
		{
			for (DataSeries series : hitMarkers.keySet()) {
				if (seriesList.contains(series)) {
					List markers = (List) hitMarkers.get(series);

					for (Iterator localIterator2 = markers.iterator(); localIterator2
							.hasNext();) {
						DataMarker marker = (DataMarker) localIterator2.next();

						if ((marker.getDistance() > -1)
								&& (marker.getDistance() < smallestHit)) {
							selectedMarker = marker;
							smallestHit = marker.getDistance();

						}
						if (testHitHeavily)
							break hitLookup;
					}
				}
				if (testHitHeavily)
					break;

			}

		}

		if (selectedMarker != null) {
			drawHighlight(g, selectedMarker);
		}
	}

	/**
	 * Paints a horizontal line through the vertical middle and, when the marker-size property is
	 * positive, a centered marker 48% of the width and height in the series' shape; e.g. a 20 by
	 * 10 image gets a 9 by 4 marker at (6, 3). Shape 3 and unknown shapes get only the line.
	 */
	@Override
	public Image createLegendImage(DataSeries series, Dimension size) {
		boolean testHitHeavily = fastPath;

		// Image type 2 is TYPE_INT_ARGB, so everything outside the line and marker stays
		// transparent.
		Image im = new BufferedImage(size.width, size.height, 2);
		Graphics g = im.getGraphics();
		Object aHints = GraphicsUtil.applyQualityHints(g);

		int width = 0;
		int height = size.height;

		g.setColor(series.getColor());

		int heightMid = height / 2;
		g.drawLine(width, heightMid, width + size.width, heightMid);

		int markerSize = (int) (size.width * 0.48D);
		int markerSizeH = (int) (size.height * 0.48D);

		Number markerSizeVal = (Number) settings
				.getProperty(stringTable[10]);

		int markerShape = series.getMarkerShape();

		if ((markerSizeVal != null) && (markerSizeVal.doubleValue() > 0)) {
			int startX = size.width / 2 - markerSize / 2;
			int startY = size.height / 2 - markerSizeH / 2;

			if (markerShape == 1) {
				g.fillRect(startX, startY, markerSize, markerSizeH);
				if (!testHitHeavily) {
					GraphicsUtil.restoreHints(g, aHints);
					g.dispose();

					return im;
				}
			}
			if (markerShape == 0) {
				g.fillOval(startX, startY, markerSize, markerSizeH);
				if (!testHitHeavily) {
					GraphicsUtil.restoreHints(g, aHints);
					g.dispose();

					return im;
				}
			}
			if (markerShape == 2) {
				// Moving the triangle up one pixel keeps its base inside the image.
				startY--;
				Polygon triangle = new Polygon();
				triangle.addPoint(startX, startY + markerSizeH);
				triangle.addPoint(startX + markerSize / 2, startY);
				triangle.addPoint(startX + markerSize, startY + markerSizeH);

				g.fillPolygon(triangle);
			}

		}

		GraphicsUtil.restoreHints(g, aHints);
		g.dispose();

		return im;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Only stores each marker's distance to the cursor; the highlight changes at the next render,
	 * which reads these distances.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		boolean testHitHeavily = fastPath;

		Point location = e.getPoint();
		for (DataSeries series : hitMarkers.keySet()) {
			List<DataMarker> markers = hitMarkers.get(series);
			for (DataMarker marker : markers) {
				marker.computeDistance(location);
				if (testHitHeavily)
					break;
			}
			if (testHitHeavily)
				break;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Reuses mouseMoved with the exit point, which resets to -1 every marker that does not contain
	 * it.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		mouseMoved(e);
	}

	/**
	 * Fills a halo, redraws the marker in its stored color on top, then strokes the halo edge.
	 * Only the color is restored afterwards; the 2-pixel stroke stays set on g.
	 */
	private void drawHighlight(Graphics2D g, DataMarker marker) {
		Color cNew = (Color) settings.getProperty(stringTable[11]) != null ? (Color) settings
				.getProperty(stringTable[12]) : ChartConstants.MARKER_OUTLINE_COLOR;
		Color cOld = g.getColor();

		g.setColor(cNew);
		g.setStroke(new BasicStroke(2.0F));
		g.fill(createHaloShape(marker.getX(), marker.getY()));

		g.setColor(marker.getColor());
		drawMarker(g, marker.getX(), marker.getY(), Double.valueOf(marker.getSize()),
				marker.getShapeType(), marker.getIcon());

		g.draw(createHaloShape(marker.getX(), marker.getY()));

		g.setColor(cOld);
	}

	/**
	 * A per-point icon wins; otherwise the series icon is returned, which may be null.
	 */
	private Icon resolveIcon(Map<Object, Icon> pointIcons, DataPoint point,
			DataSeries series) {
		Icon result = null;

		if (pointIcons != null) {
			result = pointIcons.get(point);

			if (result != null) {
				return result;
			}
		}
		return series.getIcon();
	}

	/**
	 * Snapshot of one drawn point (position, hit shape, color, shape type, size and icon), plus
	 * the last cursor distance set by computeDistance.
	 */
	private class DataMarker {
		private Shape shape;
		private Color color;
		/**
		 * Stays -1 until computeDistance finds the cursor inside the shape.
		 */
		private int distance;
		private double x;
		private double y;
		protected int shapeType;
		protected Icon icon;
		protected double size;

		public DataMarker(double x, double y, Shape shape, Color color,
				int shapeType, double size, Icon icon) {
			super();
			this.distance = -1;
			this.x = x;
			this.y = y;
			this.shape = shape;
			this.color = color;
			this.shapeType = shapeType;
			this.size = size;
			this.icon = icon;
		}

		// Manhattan distance from the shape's center, or -1 when the location is outside it
		public int computeDistance(Point location) {
			// The center is taken from the integer bounds; e.g. bounds (35, 15, 10, 10) and cursor
			// (38, 22) give |40 - 38| + |20 - 22| = 4. With fastPath the result is forced to -1.
			Rectangle bounds = shape.getBounds();
			if (shape.contains(location)) {
				int xOffset = bounds.x + bounds.width / 2;
				int yOffset = bounds.y + bounds.height / 2;
				distance = (Math.abs(xOffset - location.x) + Math.abs(yOffset - location.y));

				if (fastPath)
					distance = -1;
			} else {
				distance = -1;
			}
			return distance;
		}

		public Color getColor() {
			return color;
		}

		public int getDistance() {
			return distance;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}

		public int getShapeType() {
			return shapeType;
		}

		public Icon getIcon() {
			return icon;
		}

		public double getSize() {
			return size;
		}

	}

}
