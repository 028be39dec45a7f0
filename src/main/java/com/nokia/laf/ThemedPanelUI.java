/*
 * Provides one shared Swing panel delegate that picks each panel's background from a panel-style
 * client property, keeps it current through property-change events and paints the panel's layers
 * in a fixed order. A static block first fills the STRINGS key table and then creates the single
 * INSTANCE that createUI hands to every panel. installUI loads the three theme colors, registers
 * the delegate as a listener and applies the first background. Because the delegate is shared, its
 * color fields hold the values from the most recent installDefaults or uninstallDefaults call on
 * any panel.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * PanelUI implementation for Themed LaF. The theme specific properties in this class include the following:
 * <ul>
 * <li> background color
 * <li> default border
 * </ul>
 */
public class ThemedPanelUI extends BasicPanelUI implements PropertyChangeListener {
    
/**
         * Strings available.
         */
        private static final String[] STRINGS;
//<editor-fold defaultstate="collapsed" desc="static initializer for decrypting literal strings">

    static {
        // Holds eleven keys; the loop below fills one slot per pass, so STRINGS[0] through
        // STRINGS[10] are all set before any method reads them.
        String[] result = new String[11];
        int resultIndex = 0;

        String data = "";

        // f starts at -1, so the default branch fills slot 0, then cases 1 to 9 fill slots 1 to 9,
        // and case 10 stores the eleventh string and leaves the loop.
        l1:
        for (int f = -1;;) {
            char[] cdata = data.toCharArray();
            // each character is XORed with a key that repeats every five characters
            int k = 0;
            do {
                switch (k % 5) {
                    case 0:
                        cdata[k] ^= 93;
                        break;
                    case 1:
                        cdata[k] ^= 77;
                        break;
                    case 2:
                        cdata[k] ^= 42;
                        break;
                    case 3:
                        cdata[k] ^= 38;
                        break;
                    default:
                        cdata[k] ^= 76;
                        break;
                }
                k++;
            } while (k < cdata.length);
            // Each pass XORs the current data with the repeating five-value key and interns the
            // result before it is stored in the next slot.
            String str = new String(cdata).intern();

            switch (f) {
                case 1:
                    result[resultIndex++] = str;
                    data = "";
                    f = 2;
                    continue l1;

                case 2:
                    result[resultIndex++] = str;
                    data = "";
                    f = 3;
                    continue l1;

                case 3:
                    result[resultIndex++] = str;
                    data = "";
                    f = 4;
                    continue l1;

                case 4:
                    result[resultIndex++] = str;
                    data = "";
                    f = 5;
                    continue l1;

                case 5:
                    result[resultIndex++] = str;
                    data = "";
                    f = 6;
                    continue l1;

                case 6:
                    result[resultIndex++] = str;
                    data = "";
                    f = 7;
                    continue l1;

                case 7:
                    result[resultIndex++] = str;
                    data = "";
                    f = 8;
                    continue l1;

                case 8:
                    result[resultIndex++] = str;
                    data = "";
                    f = 9;
                    continue l1;

                case 9:
                    result[resultIndex++] = str;
                    data = "";
                    f = 10;
                    continue l1;

                case 10:
                    result[resultIndex++] = str;
                    break l1;

                default:
                    result[resultIndex++] = str;
                    data = "";
                    f = 1;
                    continue l1;
            }
        }
        STRINGS = result;

        // INSTANCE is created only after STRINGS is assigned, so the shared delegate never sees an
        // unfilled table.
        INSTANCE = new ThemedPanelUI();
    }//</editor-fold>

    private Color lightColor;

    private Color focusColor;

    private Color defaultColor;
/**
 * Creates a new instance
 */
    protected ThemedPanelUI() {
    
    }

    /**
     * Every panel gets the same delegate, so the color fields below are shared by all panels using
     * this UI.
     */
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    @Override
    public void installUI(JComponent c) {
        // BasicPanelUI.installUI calls installDefaults, so the three colors are loaded before
        // updateBackground reads them.
        super.installUI(c);
        // The delegate listens to its own panel so later style, selection and border changes can
        // re-run updateBackground or reset opacity.
        c.addPropertyChangeListener(this);
        updateBackground(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.removePropertyChangeListener(this);
    }

    @Override
    public void installDefaults(JPanel p) {
        super.installDefaults(p);
        lightColor = UIManager.getColor(STRINGS[1]);
        focusColor = UIManager.getColor(STRINGS[2]);
        defaultColor = UIManager.getColor(STRINGS[0]);

        // Panels used as tree cell renderers are forced opaque so update fills their background.
        if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
        }

        // A PaintingBorder draws its own background in update, so the panel is made non-opaque and
        // the fill step is skipped.
        if (p.getBorder() instanceof com.nokia.laf.borders.PaintingBorder) {
            p.setOpaque(false);
        }
    }
/** {@inheritDoc} */
    @Override
    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        // Clearing these affects every panel sharing this delegate, not just p.
        lightColor = null;
        focusColor = null;
        defaultColor = null;
    }
/** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // Either of these property changes re-runs the style-based color choice.
        if (prop.equals(STRINGS[6]) || prop.equals(STRINGS[8])) {
            updateBackground((JComponent) evt.getSource());
        }

        if (STRINGS[5].equals(evt.getPropertyName()) && evt.getNewValue() != null) {
            JComponent c = (JComponent) evt.getSource();
            if (c.getBorder() instanceof com.nokia.laf.borders.PaintingBorder) {
                c.setOpaque(false);
            }
            // When exitFlag is zero the method returns here, so a change under STRINGS[5] never
            // reaches the border reset below.
            if (0 == NokiaLookAndFeel.exitFlag) return;
        }

        if (STRINGS[7].equals(evt.getPropertyName())) {
            JComponent c = (JComponent) evt.getSource();
            // A change under STRINGS[7] replaces whatever border the panel has with a new
            // PanelBorder.
            c.setBorder(new com.nokia.laf.borders.PanelBorder());
        }
    }
/** {@inheritDoc} */
    @Override
    public void update(Graphics g, JComponent c) {
        // The flag is read once so every branch in this paint pass sees the same value.
        int flag = NokiaLookAndFeel.exitFlag;
        painting:
        {
            if (c.isOpaque()) {

                int type = com.nokia.widgets.util.ClientProperties.getIntegerProperty(c, STRINGS[9]);
                // With this property set, a layer and an inset shape are drawn instead; for a 100
                // by 50 panel the shape spans x 2, y 1, width 96, height 46.
                if (com.nokia.widgets.util.ClientProperties.getBooleanProperty(c, STRINGS[10])) {
                    com.nokia.laf.util.ComponentPainter.paintLayer(c, g, 1);
                    com.nokia.laf.util.ComponentPainter.fillShape(c, g, com.nokia.laf.util.GraphicsUtil.createShape((Component) c, 2, 1, c.getWidth() - 4, c.getHeight() - 4));
                    // When the flag is zero the plain fills below are skipped; otherwise they run
                    // after the layer as well.
                    if (0 == flag) break painting;

                }
                // The themed background is used only for a UI-supplied color on a panel that is
                // not inside a CellRendererPane and not of the LIGHT style; any other case gets a
                // flat fill.
                if ((c.getBackground() instanceof UIResource) && !(c.getParent() instanceof CellRendererPane) && type != com.nokia.widgets.PanelStyle.LIGHT.intValue()) {

                    com.nokia.laf.util.ComponentPainter.paintBackground(c, g);
                    // When the flag is non-zero, a flat fill in the panel background follows the
                    // themed background.
                    if (0 != flag) {
                        g.setColor(c.getBackground());
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                } else {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }

        // The border background is painted even for non-opaque panels, which is why
        // installDefaults turns opacity off for these borders.
        if (c.getBorder() instanceof com.nokia.laf.borders.PaintingBorder) {
            com.nokia.laf.borders.PaintingBorder border = (com.nokia.laf.borders.PaintingBorder) c.getBorder();
            border.paintBackground(g, c);
        }
        com.nokia.laf.util.GraphicsUtil.paintDecorations(g, c);
        // Children are painted last, over the background, border background and decorations.
        paint(g, c);
    }
/** {@inheritDoc} */
    @Override
    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }

    private void updateBackground(JComponent c) {
        // When the flag is zero the first matching style wins; otherwise every later check still
        // runs, so a LIGHT panel keeps the light color and a SELECTABLE one ends on the focus
        // color.
        int flag = NokiaLookAndFeel.exitFlag;
        Color background;
        Integer type = com.nokia.widgets.util.ClientProperties.getIntegerProperty(c, STRINGS[4]);

        background = c.getBackground();
        // A background the application set itself, not a UIResource, is never replaced.
        if (background != null && !(background instanceof UIResource)) {
            return;
        }

        // an unknown type keeps the current background
        selection:
        {
            if (type.equals(com.nokia.widgets.PanelStyle.DEFAULT)) {
                background = defaultColor;
                if (0 == flag) break selection;
            }
            if (type.equals(com.nokia.widgets.PanelStyle.FOCUSED)) {
                background = focusColor;
                if (0 == flag) break selection;
            }
            if (type.equals(com.nokia.widgets.PanelStyle.LIGHT)) {
                background = lightColor;
                if (0 == flag) break selection;
            }
            // SELECTABLE panels use the focus color when STRINGS[3] holds TRUE and the default
            // color when it holds FALSE; a missing or non-Boolean value gives the focus color.
            if (type.equals(com.nokia.widgets.PanelStyle.SELECTABLE)) {
                Object selected = c.getClientProperty(STRINGS[3]);
                if (null != selected && selected instanceof Boolean) {
                    background = ((Boolean) selected).booleanValue() ? focusColor : defaultColor;
                    // With a non-zero flag the selection state is ignored, so even FALSE yields
                    // focusColor.
                    if (0 != flag) {
                        background = focusColor;
                    }
                } else {
                    background = focusColor;
                }
            }
        }

        // If no style matched, the current background is set back unchanged.
        c.setBackground(background);
    }
    /**
         * A {@link ThemedPanelUI} instance.
         */
        private static ThemedPanelUI INSTANCE;
    
}
