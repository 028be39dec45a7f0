/*
 * Adds a title bar to any root pane whose decoration style is not NONE, and replaces the root
 * pane's layout with one that stacks title bar, menu bar and content pane. installUI and
 * uninstallUI add and remove the decorations. A change of the windowDecorationStyle property
 * removes them and installs them again to match the new style. Because createUI makes a new
 * delegate for each root pane, the title pane and saved layout fields belong to a single root
 * pane.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

import com.nokia.laf.rootpane.DecoratedRootPane;

/**
 * Root pane UI that puts the look and feel's title bar, a {@link DecoratedRootPane}, on top of
 * windows whose decorations the look and feel provides.
 */
public class NokiaRootPaneUI extends BasicRootPaneUI
{
    /**
     * Both fields are null while no decorations are installed; uninstallDecorations checks
     * titlePane for null to tell that there is nothing to undo.
     */
    private JComponent titlePane;
    private LayoutManager savedLayout;

    public static ComponentUI createUI(JComponent c)
    {
        // Returns a new delegate for each root pane, since the fields hold per-pane state.
        return new NokiaRootPaneUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        installDecorations((JRootPane) c);
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        // Decorations come off first, the reverse of the order used in installUI.
        uninstallDecorations((JRootPane) c);
        super.uninstallUI(c);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        super.propertyChange(e);
        if ("windowDecorationStyle".equals(e.getPropertyName()))
        {
            JRootPane root = (JRootPane) e.getSource();
            // Removing first keeps at most one title pane. Switching from a decorated style to
            // NONE leaves none, and switching between two decorated styles builds a fresh one.
            uninstallDecorations(root);
            installDecorations(root);
        }
    }

    private void installDecorations(JRootPane root)
    {
        if (root.getWindowDecorationStyle() == JRootPane.NONE)
            return;
        titlePane = new DecoratedRootPane(root, this);
        // The title bar goes on the frame content layer, where JRootPane keeps the content pane
        // and menu bar, so components on higher layers still appear above it.
        root.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
        // The previous layout is saved before it is replaced, so that uninstallDecorations can
        // restore it.
        savedLayout = root.getLayout();
        root.setLayout(new TitleRootLayout());
        // revalidate and repaint make the new layout and title bar show at once, rather than
        // waiting for the next unrelated layout pass.
        root.revalidate();
        root.repaint();
    }

    private void uninstallDecorations(JRootPane root)
    {
        if (titlePane == null)
            return;
        root.getLayeredPane().remove(titlePane);
        root.setLayout(savedLayout);
        titlePane = null;
        savedLayout = null;
        root.revalidate();
        root.repaint();
    }

    /**
     * Lays out the root pane like JRootPane's own layout, with the title bar above the menu bar.
     */
    private class TitleRootLayout implements LayoutManager
    {
        @Override
        public void addLayoutComponent(String name, Component c)
        {
        }

        @Override
        public void removeLayoutComponent(Component c)
        {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent)
        {
            return layoutSize((JRootPane) parent, true);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent)
        {
            return layoutSize((JRootPane) parent, false);
        }

        private Dimension layoutSize(JRootPane root, boolean preferred)
        {
            Dimension size = new Dimension(0, 0);
            // Null parts, such as a missing menu bar or title pane, are skipped.
            Component[] parts = { titlePane, root.getJMenuBar(), root.getContentPane() };
            for (Component part : parts)
            {
                if (part == null)
                    continue;
                Dimension d = preferred ? part.getPreferredSize() : part.getMinimumSize();
                // The width is that of the widest part and the height is the sum of the parts. A
                // 200 by 24 title, a 150 by 20 menu bar and a 300 by 100 content pane give 300 by
                // 144 before the insets are added.
                size.width = Math.max(size.width, d.width);
                size.height += d.height;
            }
            Insets i = root.getInsets();
            size.width += i.left + i.right;
            size.height += i.top + i.bottom;
            return size;
        }

        @Override
        public void layoutContainer(Container parent)
        {
            JRootPane root = (JRootPane) parent;
            Insets i = root.getInsets();
            int w = root.getWidth() - i.left - i.right;
            int h = root.getHeight() - i.top - i.bottom;

            // The layered and glass panes cover the whole area inside the insets. The parts below
            // are children of the layered pane, so their y starts at 0, not at the top inset.
            root.getLayeredPane().setBounds(i.left, i.top, w, h);
            root.getGlassPane().setBounds(i.left, i.top, w, h);

            int y = 0;
            if (titlePane != null)
            {
                // The title bar and menu bar get their preferred heights and the full width, and
                // the content pane takes what is left. For example, a 300-high pane with no
                // insets, a 24-high title and a 20-high menu bar puts the content at y 44 with
                // height 256.
                int th = titlePane.getPreferredSize().height;
                titlePane.setBounds(0, y, w, th);
                y += th;
            }
            if (root.getJMenuBar() != null)
            {
                int mh = root.getJMenuBar().getPreferredSize().height;
                root.getJMenuBar().setBounds(0, y, w, mh);
                y += mh;
            }
            // Math.max keeps the content height from going negative when the window is shorter
            // than the bars above it.
            if (root.getContentPane() != null)
                root.getContentPane().setBounds(0, y, w, Math.max(0, h - y));
        }
    }
}
