/*
 * Swing border for a JScrollPane that reserves insets and paints a rounded or rectangular frame
 * around the viewport. The shape depends on the view type (list, tree, text component or table)
 * and on whether the column header and scroll bars carry a flat client property. getBorderInsets
 * decides the space. paintBorder enlarges the frame for flat scroll bars, fills the view
 * background strips through paintViewContent and its helpers, then draws the outline through
 * paintScrollBorder, which can add popup and tab edge touches. Each painting path reads the static
 * Flags.flag, which decides whether later steps still run after an earlier branch has painted.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.Palette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Marked as UIResource so the look and feel can swap it out when the UI is reinstalled, unlike a
 * border set by application code.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource
{
    /**
     * A component counts as flat only when GraphicsUtil reports it shown and its client property
     * under sv[4] is exactly Boolean.TRUE; a missing property or any other value gives false.
     */
    private static boolean isFlat(JComponent c)
    {
        return GraphicsUtil.isShown(c) &&
            Boolean.TRUE.equals(c.getClientProperty(sv[4]));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets ins)
    {
        // When flag is true, the general 5/5/1/1 insets below also overwrite the table-specific
        // values.
        boolean flag = Flags.flag;
        JScrollPane sp = (JScrollPane) c;
        if (sp == null)
        {
            return ins;
        }
        Component v = sp.getViewport().getView();


        // Titled-panel views and scroll panes inside a split pane get no vertical insets, and
        // horizontal insets of 1 only for a table. Since a JPanel cannot also be a JTable, that 1
        // applies only in the split-pane case.
        if (v instanceof JPanel && (((JPanel) v).getBorder() instanceof TitledBorder)
                || sp.getParent() instanceof JSplitPane)
        {
            ins.left = v instanceof JTable ? 1 : 0;
            ins.right = ins.left;
            ins.top = 0;
            ins.bottom = 0;
            return ins;
        }

        if (v instanceof JTable)
        {
            JTable table = (JTable) v;
            if (ComponentUtil.hasFrame((JComponent)v))
            {
                // A visible table header sits directly under the border, so the top inset shrinks
                // to 1. Without a header, the 5-pixel top strip painted by paintTable needs room.
                ins.top = GraphicsUtil.isShown(table.getTableHeader()) ? 1 : 5;
                ins.bottom = 5;
                ins.left = 1;
                ins.right = 1;
            }
            else
            {
                ins.top = 0;
                ins.bottom = 0;
                ins.left = 0;
                ins.right = 0;
            }
        }
        // For example, a framed table with a visible header and flag false keeps top 1, bottom 5,
        // left 1, right 1, while a JList always gets top 5, bottom 5, left 1, right 1.
        if (!(v instanceof JTable) || flag)
        {
            ins.top = 5;
            ins.bottom = 5;
            ins.left = 1;
            ins.right = 1;
        }

        // A flat column header view draws its own top edge, so the top inset is removed whatever
        // branch ran before.
        if (sp.getColumnHeader() != null && isFlat((JComponent)sp.getColumnHeader().getView()))
        {
            ins.top = 0;
        }

        return ins;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Allocates a fresh Insets on each call because the two-argument form writes into the
        // object it is given.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        boolean flag = Flags.flag;
        JScrollPane sp = (JScrollPane)c;
        Component view = sp.getViewport().getView();
        // Unlike getBorderInsets, an empty viewport paints nothing at all.
        if (view == null)
        {
            return;
        }

        if (view instanceof JPanel && (((JPanel) view).getBorder() instanceof TitledBorder)
                || sp.getParent() instanceof JSplitPane)
        {
            return;
        }


        int borderWidth = w;
        int borderHeight = h;
        int diam = Palette.getDefaultArc();
        JComponent colHeader = (JComponent) sp.getClientProperty(sv[8]);

        // Flat scroll bars make the outline wider than the component, so its right edge is pushed
        // past the visible area. For example, w = 200 with a visible header and flag false gives
        // borderWidth 217; without a header it gives 210.
        if (isFlat(sp.getVerticalScrollBar()))
        {
            if (GraphicsUtil.isShown(colHeader))
            {
                borderWidth += 17;
                if (flag)
                {
                    borderWidth += 10;
                }
            }
            else
            {
                borderWidth += 10;
            }
        }
        if (isFlat(sp.getHorizontalScrollBar()))
        {
            if (GraphicsUtil.isShown(colHeader))
            {
                // With a flat horizontal bar and a visible header of height 24, borderHeight
                // becomes h + 20, or h + 30 when flag is true.
                int hHeight = colHeader.getHeight();
                borderHeight += hHeight - 4;
                if (flag)
                {
                    borderHeight += 10;
                }
            }
            else
            {
                borderHeight += 10;
            }
        }

        Object hints = GraphicsUtil.applyRenderingHints(g);
        // Translation makes all helper shapes relative to the border origin. It is undone before
        // the rendering hints are restored so the Graphics is returned unchanged.
        g.translate(x, y);

        paintViewContent(g, sp, view, w, h);


        // The outline is painted unless the sv[7] client property is explicitly false; an absent
        // property defaults to true.
        if (ClientProperties.getBoolean(sp, sv[7], true))
        {
            paintScrollBorder(g, sp, view, x, y, w, h, borderWidth, borderHeight, diam);
        }

        g.translate(-x, -y);
        GraphicsUtil.restoreRenderingHints(g, hints);
    }


    private void paintViewContent(Graphics g, JScrollPane sp, Component view, int w, int h)
    {
        boolean flag = Flags.flag;
        Graphics2D g2 = (Graphics2D) g;
        // Lists, trees and text components get both strips filled with the view background and an
        // outline drawn in the UI default color sv[3]. Tables are handled by paintTable, and other
        // views fall through to fillBackground.
        if (view instanceof JList || view instanceof JTree || view instanceof JTextComponent)
        {
            g2.setColor(view.getBackground());
            g2.fill(createTrackShape(sp, w, h));
            Shape b = createBorderShape(sp, w);
            g2.fill(b);
            g2.setColor(UIManager.getColor(sv[3]));
            g2.draw(b);
            if (!flag)
            {
                return;
            }
        }
        if (view instanceof JTable)
        {
            paintTable(g2, sp, view, w, h);
            if (!flag)
            {
                return;
            }
        }
        fillBackground(g2, sp, view, createBorderShape(sp, w));
        fillBackground(g2, sp, view, createTrackShape(sp, w, h));
    }

    private void paintTable(Graphics2D g2, JScrollPane sp, Component view, int w, int h)
    {
        boolean flag = Flags.flag;
        int diam = Palette.getArc(sp);
        // The UI default under sv[10] must be a Color array with at least two entries; its second
        // entry draws a line two pixels above the bottom.
        g2.setColor(((Color[]) UIManager.get(sv[10]))[1]);
        g2.drawLine(2, h - 2, w - 3, h - 2);

        JTable table = (JTable) view;
        Shape trackShape = createTrackShape(sp, w, h);

        // A strip across the top, diam / 2 high, is filled only when there is no visible table
        // header to cover that area.
        Shape headerTrackShape = GraphicsUtil.createEdge(sp, 1, 1,
                w - 1, diam / 2, diam, 5);
        if (!GraphicsUtil.isShown(table.getTableHeader()))
        {
            // View without header.
            GraphicsUtil.fillTable(g2, table, headerTrackShape);
        }

        // A background that is not a UIResource was set by application code, so it wins over the
        // skin painting below.
        if (!(table.getBackground() instanceof javax.swing.plaf.UIResource))
        {
            // Table has custom background color. Paint it.
            Color oldColor = g2.getColor();
            g2.setColor(sp.getViewport().getView().getBackground());
            g2.fill(trackShape);
            if (!GraphicsUtil.isShown(table.getTableHeader()))
            {
                // View without header.
                g2.fill(headerTrackShape);
            }

            g2.setColor(oldColor);
            if (!flag)
            {
                return;
            }
        }

        // A single-column table whose first cell is editable gets its bottom strip in the table
        // background instead of the viewport skin.
        if (table.getColumnCount() == 1 && table.getRowCount() > 0
                && table.getColumnCount() > 0 && table.isCellEditable(0, 0))
        {
            g2.setColor(table.getBackground());
            g2.fill(trackShape);
            if (!flag)
            {
                return;
            }
        }

        JComponent colHeader = (JComponent) sp.getClientProperty(sv[11]);
        if (GraphicsUtil.isShown(colHeader))
        {
            g2.setColor(((Color[]) UIManager.get(sv[9]))[1]);
            JComponent vsb = sp.getVerticalScrollBar();
            int selectionWidth = w;
            // The bottom strip is widened by the vertical scroll bar width so the colored band
            // also runs under the scroll bar.
            if (vsb != null && vsb.isVisible())
            {
                selectionWidth += vsb.getWidth();
            }

            g2.fill(GraphicsUtil.createEdge(sp, 1, h - 5,
                    selectionWidth, 5, 10, 1));
            if (!flag)
            {
                return;
            }
        }
        ComponentPainter.paintViewportBackground(sp.getViewport(), g2, trackShape, 1);
        GraphicsUtil.fillTable(g2, table, trackShape);
    }

    private void fillBackground(Graphics2D g2,  JScrollPane sp, Component view, Shape paintShape)
    {
        g2.setColor(view.getBackground());
        // Plain fill is used for an application-set color or when the sv[6] property requests the
        // fill style; otherwise, or also when flag is true, the skin painter draws the background.
        if (!(view.getBackground() instanceof UIResource)
                || ClientProperties.getInt((JComponent)view, sv[6]) == WidgetConstants.FILL_STYLE.intValue())
        {
            g2.fill(paintShape);
            if (!Flags.flag)
            {
                return;
            }
        }
        ComponentPainter.paintBackground(sp, g2, paintShape);
    }

    private void paintScrollBorder(Graphics g, JScrollPane sp, Component view,
                    int x, int y, int w, int h, int borderWidth, int borderHeight, int diam)
    {
        boolean flag = Flags.flag;
        boolean hasSimpleHeader = hasPlainHeader(sp);
        // A non-flat or absent column header gives a plain rectangle one pixel inside the border
        // size; a flat header gets a rounded rectangle with the palette arc.
        Shape borderShape = hasSimpleHeader
                ? GraphicsUtil.createRect(sp, 0, 0,
                    borderWidth - 1, borderHeight - 1)
                : GraphicsUtil.createRoundRect(sp, 0, 0,
                borderWidth, borderHeight, diam, 1, true);

        boolean popupBorder = ClientProperties.isTrue(sp, sv[12]);
        if (popupBorder)
        {
            // Inside a popup the shape is a rectangle that reaches one pixel below the border
            // height.
            borderShape = GraphicsUtil.createRect(sp, 0, 0,
                                    borderWidth - 1, borderHeight + 1);
            paintPopupEdge(g, x, y, sp, borderShape);
        }
        if (!popupBorder || flag)
        {
            if (view instanceof JTable) // Shadowed border.
            {
                // Tables rebuild the shape with a fixed arc of 10 instead of diam and draw it in
                // the border color; the skin is painted over it only when flag is true.
                borderShape = hasSimpleHeader
                        ? GraphicsUtil.createRect(sp, 0, 0,
                            borderWidth - 1, borderHeight - 1)
                        : GraphicsUtil.createRoundRect(sp, 0, 0,
                            borderWidth, borderHeight, 10, 1, true);
                g.setColor(GraphicsUtil.getBorderColor(sp));
                ((Graphics2D)g).draw(borderShape);
                if (flag)
                {
                    paintClipped(g, sp, borderShape, w, h);
                }
            }
            else
            {
                paintClipped(g, sp, borderShape, w, h);
            }
        }

        if (sp.getParent() instanceof JTabbedPane)
        {
            paintTabEdge(g, h, sp);
        }
    }


    private void paintClipped(Graphics g, JScrollPane sp, Shape borderShape, int w, int h)
    {
        Shape oldClip = g.getClip();
        // The clip is narrowed to the component only when both scroll bars are shown, which keeps
        // the enlarged outline from painting outside w by h. The previous clip is restored
        // afterwards.
        if (GraphicsUtil.isShown(sp.getVerticalScrollBar())
                && GraphicsUtil.isShown(sp.getHorizontalScrollBar()))
        {
            g.clipRect(0, 0, w, h);
        }
        ComponentPainter.paintSkin(sp, g, sv[5], borderShape);
        g.setClip(oldClip);
    }

    private void paintPopupEdge(Graphics g, int x, int y, JScrollPane sp, Shape borderShape)
    {
        Shape pathShape = borderShape;
        // Requires sp to sit inside a JPopupMenu and the sv[2] client property to hold a Rectangle
        // in invoker coordinates; both are dereferenced directly.
        JPopupMenu parentMenu = (JPopupMenu)SwingUtilities.getAncestorOfClass(
                JPopupMenu.class, sp);
        Rectangle originalBounds = (Rectangle) sp.getClientProperty(sv[2]);
        Component invoker = parentMenu.getInvoker();

        Point p = originalBounds.getLocation();
        SwingUtilities.convertPointToScreen(p, invoker);
        Point screen = parentMenu.getLocationOnScreen();
        // dx is the horizontal offset of the original bounds from the popup, less 4. For example,
        // bounds at screen x 104 and a popup at x 100 give dx = 0.
        int dx = p.x - screen.x - 4;
        // When the original bounds end exactly at the popup top and line up horizontally, a 10 by
        // 10 square joins the shape to square off the top-left corner.
        if (p.y + originalBounds.height == screen.y && dx == 0)
        {
            pathShape = new Area(pathShape);
            ((Area) pathShape).add(new Area(new Rectangle(x, y, 10, 10)));
        }
        ComponentPainter.paintSkin(sp, g, sv[0], pathShape);
        // When the bounds touch the popup top, a line in the sv[1] color covers the top edge
        // across the original width, inset by one pixel at the left and two at the right.
        if (p.y + originalBounds.height == screen.y)
        {
            g.setColor(UIManager.getColor(sv[1]));
            g.drawLine(dx + 1, y, (int)(dx + originalBounds.getWidth()) - 2, y);
        }
    }

    private void paintTabEdge(Graphics g, int h, JScrollPane sp)
    {
        boolean flag = Flags.flag;
        JTabbedPane tp = (JTabbedPane) sp.getParent();
        // The selected tab bounds are moved into scroll pane coordinates so the lines below can
        // cover the border where that tab meets the content.
        Rectangle tabRect = tp.getUI().getTabBounds(tp, tp.getSelectedIndex());
        tabRect = SwingUtilities.convertRectangle(tp, tabRect, sp);

        g.setColor(tp.getBackground());

        // Lines are drawn in the tabbed pane background to hide the border under the selected tab.
        // With flag true, TOP falls through into the BOTTOM and LEFT cases as well, and RIGHT
        // draws nothing.
        switch (tp.getTabPlacement())
        {
            case JTabbedPane.TOP:
                if (tabRect.y + tabRect.height > 0)
                {
                    g.drawLine(tabRect.x + 1, 0, tabRect.x + tabRect.width - 2, 0);
                }
                g.drawLine(0, h, 0, h);
                if (!flag)
                {
                    break;
                }
                // fall through
            case JTabbedPane.BOTTOM:
                int wh = h;
                // When the tab starts at or below the height, there is no bottom edge to cover and
                // the switch ends.
                if (wh - tabRect.y <= 0)
                {
                    break;
                }
                g.drawLine(tabRect.x + 1, wh - 1,
                        tabRect.x + tabRect.width - 2, wh - 1);
                if (!flag)
                {
                    break;
                }
                // fall through
            case JTabbedPane.LEFT:
                if (tabRect.x + tabRect.width > 0)
                {
                    g.drawLine(0, tabRect.y + 1, 0, tabRect.y + tabRect.height - 2);
                }
                break;
            case JTabbedPane.RIGHT:
                break;
            default:
        }

    }

    /**
     * True when there is no column header or its view is not flat.
     */
    private static boolean hasPlainHeader(JScrollPane sp)
    {
        return sp.getColumnHeader() == null ||
            !isFlat((JComponent) sp.getColumnHeader().getView());
    }

    /**
     * Here x is used as the width and y as the height. The strip is 5 pixels high at the bottom,
     * and the open variant with full width is used when the vertical scroll bar shows.
     */
    private Shape createTrackShape(JScrollPane sp, int x, int y)
    {
        return GraphicsUtil.isShown(sp.getVerticalScrollBar())
                ? GraphicsUtil.createOpenEdge(sp, 1, y - 5,
                x, 5, 10, 1, 3)
                : GraphicsUtil.createEdge(sp, 1, y - 5,
                x - 1, 5, 10, 1);
    }

    /**
     * The counterpart strip along the top, starting at y = 1, with the same open or closed choice
     * by vertical scroll bar visibility.
     */
    private Shape createBorderShape(JScrollPane sp, int x)
    {
        return GraphicsUtil.isShown(sp.getVerticalScrollBar())
                ? GraphicsUtil.createOpenEdge(sp, 1, 1,
                x, 5, 10, 5, 3)
                : GraphicsUtil.createEdge(sp, 1, 1,
                x - 1, 5, 10, 5);
    }

    /**
     * Keys for client properties and UI defaults, read by index throughout the painting code;
     * filled once when the class is initialized.
     */
    private static final String sv[];
    static
    {
        // Decodes the string constants with a repeating XOR key.
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        sv = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char c[] = encoded[n].toCharArray();
            for (int i = 0; i < c.length; i++)
            {
                // The mask cycles by character position over five values, so the sixth character
                // reuses the first mask.
                switch (i % 5)
                {
                case 0:
                    c[i] ^= 0xf;
                    break;

                case 1:
                    c[i] ^= 0x7f;
                    break;

                case 2:
                    c[i] ^= 0x76;
                    break;

                case 3:
                    c[i] ^= 8;
                    break;

                default:
                    c[i] ^= 1;
                    break;
                }
            }
            // Interning lets equal key strings share one instance.
            sv[n] = new String(c).intern();
        }
    }

}
