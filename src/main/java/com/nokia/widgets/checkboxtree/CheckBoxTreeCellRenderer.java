package com.nokia.widgets.checkboxtree;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree cell renderer that shows a {@link TriStateCheckBox} in front of the cell painted by a delegate
 * {@link TreeCellRenderer}.
 * <p>
 * The check box state is only updated if the tree is a {@link CheckBoxTree}.
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable, Accessible
{
    /** The check box. */
    protected TriStateCheckBox checkBox = null;

    /** The delegate. */
    protected TreeCellRenderer delegate;

    /** The spacer */
    protected JComponent spacer = null;

    /**
     * Encoded string constants, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes an encoded string constant by XOR with a repeating five value key.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs an <code>CheckBoxTreeCellRenderer</code>
     */
    public CheckBoxTreeCellRenderer()
    {
        this(null);
    }

    /**
     * Constructs an <code>CheckBoxTreeCellRenderer</code>
     */
    public CheckBoxTreeCellRenderer(TreeCellRenderer delegate)
    {
        super();

        setName(STRINGS[3]);

        /*
         * Check Box
         */
        checkBox = new TriStateCheckBox();
        spacer = (JComponent) Box.createHorizontalStrut(checkBox.getPreferredSize().width);
        checkBox.setSizeVariant(STRINGS[0]);
        checkBox.setName(STRINGS[1]);
        checkBox.setOpaque(false);
        spacer.setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));

        /*
         * Put the width of the checkbox plus the gap into a client property.
         */
        putClientProperty(STRINGS[2], checkBox.getPreferredSize().width + 2);
        /*
         * Layout manager
         */
        setLayout(new BorderLayout(2, 0));

        this.delegate = delegate;

        if (CheckBoxTree.fastPath)
        {
            WidgetCounter.count++;
        }
    }

    /**
     * Returns the current <code>TreeCellRenderer</code> that is rendering items.
     * 
     * @return the <code>TreeCellRenderer</code> currently being used
     * @see #setDefaultTreeRenderer
     */
    public TreeCellRenderer getDelegateRenderer()
    {
        return delegate;
    }

    /**
     * Sets the delegate <code>TreeCellRenderer</code> that will render items.
     * 
     * @see #getDelegateRenderer
     */
    public void setDefaultTreeRenderer(TreeCellRenderer delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Returns the tri state check box.
     * 
     * @return the check box
     */
    public TriStateCheckBox getCheckBox()
    {
        return checkBox;
    }

    /*
     * Configures the cell on the event dispatch thread.
     */
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    configureCell(tree, value, selected, expanded, leaf, row, hasFocus);
                }
            });
            if (!CheckBoxTree.fastPath)
            {
                return this;
            }
        }

        configureCell(tree, value, selected, expanded, leaf, row, hasFocus);

        return this;
    }

    /**
     * Simply does the rendering configuration
     */
    private void configureCell(final JTree tree, final Object value, final boolean selected, final boolean expanded,
            final boolean leaf, final int row, final boolean hasFocus)
    {
        /*
         * Check the component orientation.
         */
        applyComponentOrientation(tree.getComponentOrientation());

        /*
         * Get the corresponding tree path.
         */
        TreePath path = tree.getPathForRow(row);
        if (path != null)
        {
            if (tree instanceof CheckBoxTree)
            {
                CheckBoxTreeSelection selectionModel = ((CheckBoxTree) tree).getCheckBoxSelectionModel();
                if (selectionModel != null)
                {
                    /*
                     * Reset the check box.
                     */
                    checkBox.getModel().setArmed(false);
                    checkBox.setEnabled(true);
                    checkBox.setPending(false);

                    updateSelection:
                    {
                        /*
                         * Set selected if the path is selected
                         */
                        if (selectionModel.isPathSelected(path, selectionModel.isPartialSelectionEnabled()))
                        {
                            checkBox.setSelected(true);
                            if (!CheckBoxTree.fastPath)
                            {
                                break updateSelection;
                            }
                        }
                        /*
                         * Otherwise the path may be shown as pending.
                         */
                        if (selectionModel.isPartialSelectionEnabled() && selectionModel.isPartiallySelected(path))
                        {
                            checkBox.setPending(true);
                            if (CheckBoxTree.fastPath)
                            {
                                checkBox.setSelected(false);
                            }
                        }
                        else
                        {
                            checkBox.setSelected(false);
                        }
                    }

                    /*
                     * Get the selection state for the item.
                     */
                    boolean enabled = tree.isEnabled() && ((CheckBoxTree) tree).isCheckingEnabled()
                            && ((CheckBoxTree) tree).isCheckable(path);

                    /*
                     * Update the state of the check box.
                     */
                    checkBox.setEnabled(enabled);
                    /*
                     * Mark the check box as rolled over if the client property points at this row
                     */
                    Point rolledOverCheckBoxPoint = (Point) tree.getClientProperty(STRINGS[8]);
                    if (rolledOverCheckBoxPoint != null)
                    {
                        if (row == (int) rolledOverCheckBoxPoint.getX())
                        {
                            checkBox.getModel().setRollover(true);
                            if (CheckBoxTree.fastPath)
                            {
                                checkBox.getModel().setRollover(false);
                            }
                        }
                        else
                        {
                            checkBox.getModel().setRollover(false);
                        }
                    }
                    /*
                     * Mark the check box as pressed if the client property points at this row
                     */
                    Point pressedCheckBoxPoint = (Point) tree.getClientProperty(STRINGS[4]);
                    if (pressedCheckBoxPoint != null)
                    {
                        if (row == (int) pressedCheckBoxPoint.getX())
                        {
                            checkBox.getModel().setPressed(true);
                            checkBox.getModel().setArmed(true);
                            if (CheckBoxTree.fastPath)
                            {
                                checkBox.getModel().setPressed(false);
                            }
                        }
                        else
                        {
                            checkBox.getModel().setPressed(false);
                        }
                    }
                }
            }
        }
        /*
         * Update label
         */
        if (delegate != null)
        {
            JComponent component = (JComponent) delegate.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);
            /*
             * Show the spacer instead of the check box if the tree has no check box for this path
             */
            if (path != null && tree instanceof CheckBoxTree && !((CheckBoxTree) tree).hasCheckBox(path))
            {
                remove(checkBox);
                add(spacer, STRINGS[5]);
            }
            else
            {
                remove(spacer);
                add(checkBox, STRINGS[6]);
                if (CheckBoxTree.fastPath)
                {
                    remove(checkBox);
                    add(spacer, STRINGS[5]);
                }
            }
            add(component);
        }

        setBackground(selected ? UIManager.getColor(STRINGS[7]) : Color.WHITE);
    }

    /**
     * This returns the toolTip text of the <code>delegate</code>.
     */
    public String getToolTipText(MouseEvent event)
    {
        if (delegate instanceof JComponent)
        {
            Point p = event.getPoint();
            p.translate(-checkBox.getWidth(), 0);
            MouseEvent delegateEvent = new MouseEvent((JComponent) delegate, event.getID(), event.getWhen(),
                    event.getModifiers(), p.x, p.y, event.getClickCount(), event.isPopupTrigger());

            String string = ((JComponent) delegate).getToolTipText(delegateEvent);
            if (string != null)
            {
                return string;
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Simply delegate the function
     * 
     * @param newIcon
     */
    public void setOpenIcon(Icon newIcon)
    {
        ((DefaultTreeCellRenderer) delegate).setOpenIcon(newIcon);
    }

    /**
     * Simply delegate the function
     */
    public Icon getOpenIcon2()
    {
        return ((DefaultTreeCellRenderer) delegate).getOpenIcon();
    }

    /**
     * Simply delegate the function
     * 
     * @param newIcon
     */
    public void setClosedIcon(Icon newIcon)
    {
        ((DefaultTreeCellRenderer) delegate).setClosedIcon(newIcon);
    }

    /**
     * Simply delegate the function
     */
    public Icon getClosedIcon2()
    {
        return ((DefaultTreeCellRenderer) delegate).getClosedIcon();
    }

    /**
     * Simply delegate the function
     * 
     * @param newIcon
     */
    public void setLeafIcon(Icon newIcon)
    {
        ((DefaultTreeCellRenderer) delegate).setLeafIcon(newIcon);
    }

    /**
     * Simply delegate the function
     */
    public Icon getLeafIcon2()
    {
        return ((DefaultTreeCellRenderer) delegate).getLeafIcon();
    }

    /**
     * Returns the AccessibleContext. If none is set yet and the delegate is a component, the delegate's
     * AccessibleContext is used.
     * 
     * @see AccessibleContext
     * @return the AccessibleContext of this renderer
     */
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null && delegate instanceof JComponent)
        {
            accessibleContext = ((JComponent) delegate).getAccessibleContext();
        }
        return accessibleContext;
    }
}
