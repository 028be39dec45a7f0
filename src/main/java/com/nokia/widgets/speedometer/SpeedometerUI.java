/*
 * Swing UI delegate that draws a round gauge from its NumberRangeModel and the gauge's look
 * properties. paint maps each value to a screen angle with angle, then draws the dial with its
 * optional glow, the minor and major ticks with labels, the pointer, and the value and text lines.
 * They are drawn in that order so later parts cover earlier ones. installUI registers the delegate
 * as a property listener, so any property change lays the gauge out again and repaints it.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a {@link Speedometer}: a round dial whose scale runs clockwise from the minimum angle to the
 * maximum angle, with major and minor ticks, tick labels, a pointer at the model's value, the value
 * and the text under the centre, and an optional glow around the dial.
 */
public class SpeedometerUI<T extends Number> extends ComponentUI implements PropertyChangeListener {

    /** Whether created gauges are counted in WidgetCounter.globalCounter. */
    public static boolean countInstances;

    /**
     * Lengths in pixels, measured inward from the scale arc, which lies at radius minus 4.
     */
    private static final int MAJOR_TICK_LENGTH = 12;
    private static final int MINOR_TICK_LENGTH = 6;
    /**
     * Number of one-pixel rings in the glow.
     */
    private static final int GLOW_WIDTH = 8;

    public SpeedometerUI() {
    }

    @Override
    public void installUI(JComponent c) {
        // Not opaque, so the area around the round dial shows the parent's background.
        c.setOpaque(false);
        c.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removePropertyChangeListener(this);
    }

    /** Every property of the gauge changes its look. */
    public void propertyChange(PropertyChangeEvent e) {
        JComponent c = (JComponent) e.getSource();
        // Revalidates as well as repaints, because radius and margin change the preferred size.
        c.revalidate();
        c.repaint();
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Speedometer<?> gauge = (Speedometer<?>) c;
        Insets insets = gauge.getInsets();
        // The dial plus the inner margin on each side. Example: radius 100 and margin 10 give 220
        // by 220 inside the insets.
        int size = 2 * (gauge.getRadius() + gauge.getInnerMargin());
        return new Dimension(size + insets.left + insets.right, size + insets.top + insets.bottom);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        @SuppressWarnings("unchecked")
        Speedometer<T> gauge = (Speedometer<T>) c;
        NumberRangeModel<T> model = gauge.getModel();
        // Without a model nothing is drawn. With one, its minimum, maximum and value are
        // dereferenced, so none of them may be null.
        if (model == null) {
            return;
        }
        // Draws on a copy so that the hints, strokes, fonts and colours set below never reach the
        // caller's Graphics; the finally block disposes it.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Insets insets = gauge.getInsets();
            int r = gauge.getRadius();
            // Centred across the width inside the insets. Vertically, the dial starts at the top
            // inset plus the inner margin, matching getPreferredSize.
            double cx = insets.left + (c.getWidth() - insets.left - insets.right) / 2.0;
            double cy = insets.top + gauge.getInnerMargin() + r;
            double lo = model.getMinimum().doubleValue();
            double hi = model.getMaximum().doubleValue();

            paintDial(g2, gauge, cx, cy, r);
            paintScale(g2, gauge, cx, cy, r, lo, hi);
            paintPointer(g2, gauge, cx, cy, r, angle(gauge, model.getValue().doubleValue(), lo, hi));
            paintTexts(g2, gauge, model, cx, cy, r);
        } finally {
            g2.dispose();
        }
    }

    /** The screen angle of a value: clockwise from the minimum angle at lo to the maximum angle at hi. */
    private static double angle(Speedometer<?> gauge, double value, double lo, double hi) {
        // Example: lo 0, hi 200 and value 50 give fraction 0.25. With angles in radians and y
        // growing downward, growing angles turn clockwise. Values outside the range are clamped,
        // and an empty or reversed range puts everything at the minimum angle.
        double fraction = hi > lo ? (value - lo) / (hi - lo) : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        return gauge.getMinAngle() + fraction * (gauge.getMaxAngle() - gauge.getMinAngle());
    }

    private void paintDial(Graphics2D g, Speedometer<?> gauge, double cx, double cy, int r) {
        Color fg = gauge.getForeground();
        if (gauge.isShowOuterGlow()) {
            for (int i = GLOW_WIDTH; i > 0; i--) {
                // Ring i runs from 8 down to 1, outermost first. Alpha is 90 * (9 - i) / 8, then
                // divided by 3, so ring 8 gets 3 and ring 1 gets 30. The rings overlap, so the
                // glow darkens toward the dial.
                int alpha = 90 * (GLOW_WIDTH - i + 1) / GLOW_WIDTH;
                g.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), alpha / 3));
                g.fill(new Ellipse2D.Double(cx - r - i, cy - r - i, 2 * (r + i), 2 * (r + i)));
            }
        }
        g.setColor(gauge.getBackground());
        // The background disc covers the inner part of the glow rings.
        g.fill(new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r));
        g.setColor(fg);
        g.setStroke(new BasicStroke(2f));
        // Arc2D counts degrees counter-clockwise with y up, so the clockwise screen radians are
        // negated. Example: a minimum of 0.75π and a maximum of 2.25π give a start of -135 and an
        // extent of -270.
        double start = -Math.toDegrees(gauge.getMinAngle());
        double extent = -Math.toDegrees(gauge.getMaxAngle() - gauge.getMinAngle());
        int ar = r - 4;
        g.draw(new Arc2D.Double(cx - ar, cy - ar, 2 * ar, 2 * ar, start, extent, Arc2D.OPEN));
    }

    private void paintScale(Graphics2D g, Speedometer<T> gauge, double cx, double cy, int r, double lo, double hi) {
        // An empty or reversed range draws no ticks or labels.
        if (hi <= lo) {
            return;
        }
        int outer = r - 4;
        g.setColor(gauge.getForeground());
        Number minor = gauge.getMinorTickSpacing();
        // Minor ticks need the flag and a positive spacing. With zero or negative spacing, steps
        // would get no usable count.
        if (gauge.isPaintMinorTicks() && minor != null && minor.doubleValue() > 0) {
            g.setStroke(new BasicStroke(1f));
            for (double v : steps(lo, hi, minor.doubleValue())) {
                tick(g, cx, cy, angle(gauge, v, lo, hi), outer, outer - MINOR_TICK_LENGTH);
            }
        }
        Number major = gauge.getTickSpacing();
        // Without an explicit spacing, the range is split by the tick count: 0 to 100 with 5 ticks
        // gives 20. The test is written as !(spacing > 0) so that NaN and negative spacings also
        // stop here. A count of zero gives an infinite spacing, which marks only the minimum.
        double spacing = major != null ? major.doubleValue() : (hi - lo) / gauge.getTickCount();
        if (!(spacing > 0)) {
            return;
        }
        g.setStroke(new BasicStroke(2f));
        g.setFont(gauge.getFont());
        FontMetrics fm = g.getFontMetrics();
        // Labels sit inside the major ticks, with the label margin further in.
        double labelRadius = outer - MAJOR_TICK_LENGTH - gauge.getLabelMargin();
        for (double v : steps(lo, hi, spacing)) {
            double a = angle(gauge, v, lo, hi);
            if (gauge.isPaintMajorTicks()) {
                tick(g, cx, cy, a, outer, outer - MAJOR_TICK_LENGTH);
            }
            if (gauge.isPaintLabels()) {
                String label = gauge.formatTickLabel(v);
                // Each label is centred on its point: moved left by half its width, with the
                // baseline lowered by half of ascent minus descent to centre the glyphs
                // vertically.
                double x = cx + labelRadius * Math.cos(a) - fm.stringWidth(label) / 2.0;
                double y = cy + labelRadius * Math.sin(a) + (fm.getAscent() - fm.getDescent()) / 2.0;
                g.drawString(label, (float) x, (float) y);
            }
        }
    }

    /** The values lo, lo + step, ... up to hi. */
    private static double[] steps(double lo, double hi, double step) {
        // The 1e-9 keeps rounding from dropping the last step. 0.3 / 0.1 is 2.9999999999999996,
        // which floors to 3 only with it, giving 0, 0.1, 0.2 and about 0.3. 0 to 100 by 20 gives
        // six values, and a last value slightly past hi is clamped by angle.
        int n = (int) Math.floor((hi - lo) / step + 1e-9) + 1;
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            // Multiplying instead of adding keeps rounding errors from piling up over many steps.
            values[i] = lo + i * step;
        }
        return values;
    }

    private static void tick(Graphics2D g, double cx, double cy, double a, double from, double to) {
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        // Draws along the ray at angle a, from radius from to radius to.
        g.draw(new Line2D.Double(cx + from * cos, cy + from * sin, cx + to * cos, cy + to * sin));
    }

    private void paintPointer(Graphics2D g, Speedometer<?> gauge, double cx, double cy, int r, double a) {
        // Example with r 100: the tip is at 90, just inside the major ticks, and the tail 15
        // behind the centre.
        double length = r - 4 - MAJOR_TICK_LENGTH / 2.0;
        double tail = r * 0.15;
        double half = 4;
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        Path2D.Double pointer = new Path2D.Double();
        pointer.moveTo(cx + length * cos, cy + length * sin);
        // (-sin, cos) is the unit normal to the pointer, so the two base corners sit 4 pixels to
        // each side of the axis at the tail.
        pointer.lineTo(cx - half * sin - tail * cos, cy + half * cos - tail * sin);
        pointer.lineTo(cx + half * sin - tail * cos, cy - half * cos - tail * sin);
        pointer.closePath();
        g.setColor(gauge.getPointerColor());
        g.fill(pointer);
        // A hub disc of radius 8 covers the pointer's base.
        g.fill(new Ellipse2D.Double(cx - 2 * half, cy - 2 * half, 4 * half, 4 * half));
    }

    private void paintTexts(Graphics2D g, Speedometer<T> gauge, NumberRangeModel<T> model, double cx, double cy, int r) {
        g.setColor(gauge.getForeground());
        // Texts start below the centre, at 0.45 of the radius. Each drawn line moves y down by its
        // font height, so the text goes under the value, or takes its place when the value is
        // hidden.
        double y = cy + r * 0.45;
        if (gauge.isValueDisplayed()) {
            y = drawCentered(g, gauge.getCurrentValueFont(), gauge.formatValue(model.getValue().doubleValue()), cx, y);
        }
        String text = gauge.getText();
        if (text != null && text.length() > 0) {
            drawCentered(g, gauge.getTextFont(), text, cx, y);
        }
    }

    /** Draws the text centred on x with its top at y; returns the y below it. */
    private static double drawCentered(Graphics2D g, Font font, String text, double x, double y) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // drawString takes a baseline, so the ascent is added to put the text's top at y.
        g.drawString(text, (float) (x - fm.stringWidth(text) / 2.0), (float) (y + fm.getAscent()));
        return y + fm.getHeight();
    }
}
