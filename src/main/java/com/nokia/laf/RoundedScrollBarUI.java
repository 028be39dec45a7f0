package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;

/**
 * A scroll bar UI with a rounded track and thumb.
 */

public class RoundedScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener
{
    private static final String[] strings;

    private static Color trackColor;

    private int buttonSize;

    private JButton decreaseButton;
    private JButton increaseButton;

    protected boolean thumbHovered = false;
    protected boolean lastThumbHovered = false;
    protected boolean thumbPressed = false;

    /**
     * The arc width for the rounded corners.
     */
    protected static final int DEFAULT_ARC = 5;
    protected static final int ARC;

    static
    {
        // Each entry is decoded by XOR with a repeating five-value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        ARC = Palette.getArc();
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new RoundedScrollBarUI();
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#installDefaults()
     */
    protected void installDefaults()
    {
        //read the button size
        buttonSize = UIManager.getInt(strings[12]);
        if (buttonSize <= 0)
        {
            buttonSize = 17;
        }
        super.installDefaults();
        if (!Boolean.TRUE.equals(scrollbar.getClientProperty(strings[15])))
        {
            int unit = UIManager.getInt(strings[13]);
            if (unit > 0)
            {
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(unit);
                scrollbar.addPropertyChangeListener(this);
            }
        }
        scrollbar.putClientProperty(strings[14], Boolean.TRUE);
        scrollbar.setOpaque(false);
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#uninstallDefaults()
     */
    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
        if (scrollbar != null)
        {
            scrollbar.removePropertyChangeListener(this);
        }
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#update(Graphics, JComponent)
     */
    public void update(Graphics g, JComponent c)
    {
        if (scrollbar.isOpaque() && !ClientProperties.hasFlag(c, strings[9]))
        {
            // Paint the component background
            ComponentPainter.paintBackground(c, g);
        }
        Color prevFore = g.getColor();
        g.setColor(c.getBackground());
        // Paint client background
        if (isVertical())
        {
            // Set background for increase/decrease buttons areas
            ComponentPainter.paintVerticalFrame(c, g, strings[11], 1, buttonSize - 1, c.getWidth() - 1, c.getHeight() - 2 * buttonSize + 1);
            if (NokiaLookAndFeel.exitFlag == 0)
            {
                // Revert to original color
                g.setColor(prevFore);
                paint(g, c);
                return;
            }
        }
        // Set background for increase/decrease buttons areas
        ComponentPainter.paintHorizontalFrame(c, g, strings[10], buttonSize - 1, 1, c.getWidth() - 2 * buttonSize + 1, c.getHeight() - 2);
        // Revert to original color
        g.setColor(prevFore);
        paint(g, c);
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#configureScrollBarColors()
     */
    protected void configureScrollBarColors()
    {
        super.configureScrollBarColors();
        if (trackColor == null)
        {
            trackColor = UIManager.getColor(strings[16]);
        }
    }

    protected JButton createDecreaseButton(int orientation)
    {
        decreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return decreaseButton;
    }

    protected JButton createIncreaseButton(int orientation)
    {
        increaseButton = new ScrollArrowButton(orientation, buttonSize);
        return increaseButton;
    }

    public void paint(Graphics g, JComponent c)
    {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g, c);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle rect)
    {
        g.translate(rect.x, rect.y);
        Color trackColor = getTrackColor(c);
        Color borderColor = getBorderColor(c);
        if (isVertical())
        {
            paintVerticalTrack(g, c, rect, trackColor, borderColor);
            if (NokiaLookAndFeel.exitFlag != 0)
            {
                paintHorizontalTrack(g, c, rect, trackColor, borderColor);
            }
        } else {
            paintHorizontalTrack(g, c, rect, trackColor, borderColor);
        }
        g.translate(-rect.x, -rect.y);
    }

    private Color getTrackColor(JComponent c)
    {
        return (c.isEnabled() ? trackColor : trackColor);
    }

    /**
     * Obtain the color to be used in scrollbar side borders. This only differs from getTrackColor() if the scrollbar is
     * used in a table or in the suggestion list.  
     * @param c the scrollbar component
     * @return the color to be used in the scrollbar side borders.
     */
    private Color getBorderColor(JComponent c)
    {
        if (c.getParent() instanceof JScrollPane)
        {
            JScrollPane parent = (JScrollPane)c.getParent();
            if (parent.getViewport().getView() instanceof JTable)
            {
                return GraphicsUtil.getTableTrackColor(parent);
            }
        }
        if (com.nokia.widgets.util.ClientProperties.hasFlag(c, strings[19]) && c.getParent() != null
            && c.getParent().getParent() instanceof SearchComboPopup)
        {
            SearchComboPopup popup = (SearchComboPopup) c.getParent().getParent();
            if (GraphicsUtil.isComboFocused(popup.getComboBox()))
            {
                return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
            }
        }
        return getTrackColor(c);
    }

    private void paintHorizontalTrack(Graphics g, JComponent c, Rectangle rect, Color trackColor, Color borderColor)
    {
        g.setColor(trackColor);
        int length = getInnerLength(rect);
        g.drawLine(0, 0, rect.width, 0);
        g.setColor(borderColor);
        g.drawLine(0, rect.height - 1, rect.width, rect.height - 1);
        g.setColor(UIManager.getColor(strings[3]));
        RoundRectangle2D.Double r = new RoundRectangle2D.Double(0, 5, rect.width, length, ARC, ARC);
        ComponentPainter.paintHorizontalTrackShape(c, g, strings[2], r);
    }

    private void paintVerticalTrack(Graphics g, JComponent c, Rectangle rect, Color trackColor, Color borderColor)
    {
        g.setColor(trackColor);
        int length = getInnerLength(rect);
        g.drawLine(0, 0, 0, rect.height);
        g.setColor(borderColor);
        g.drawLine(rect.width - 1, 0, rect.width - 1, rect.height);
        g.setColor(UIManager.getColor(strings[1]));
        RoundRectangle2D.Double r = new RoundRectangle2D.Double(5, 0, length, rect.height, ARC, ARC);
        ComponentPainter.paintVerticalTrackShape(c, g, strings[0], r);
    }

    private int getInnerLength(Rectangle rect)
    {
        return (isVertical() ? rect.width - 10 : rect.height - 10);
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle rect)
    {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(rect.x, rect.y);
        Color[] colors;

        // check if mouse over the thumb.
        if (thumbHovered)
        {
            colors = (Color[]) UIManager.get(strings[4]);
        }
        else
        {
            colors = (Color[]) UIManager.get(strings[7]);
        }
        if (thumbPressed)
        {
            colors = (Color[]) UIManager.get(strings[8]);
        }

        // Paint the thumb
        int length = getInnerLength(rect);
        if (isVertical())
        {
            RoundRectangle2D.Double r = new RoundRectangle2D.Double(5, 0, length, rect.height, ARC, ARC);
            ComponentPainter.paintVerticalThumbShape(c, g, colors, r);
            if (!thumbHovered)
            {
                // Draw a line along the thumb
                g.setColor(UIManager.getColor(strings[6]));
                g.drawLine(5, 3, 5, rect.height - 4);
            }
            if (NokiaLookAndFeel.exitFlag == 0)
            {
                g.translate(-rect.x, -rect.y);
                return;
            }
        }

        RoundRectangle2D.Double r = new RoundRectangle2D.Double(0, 5, rect.width, length, ARC, ARC);
        ComponentPainter.paintHorizontalThumbShape(c, g, colors, r);
        if (!thumbHovered)
        {
            // Draw a line along the thumb
            g.setColor(UIManager.getColor(strings[5]));
            g.drawLine(3, 5, rect.width - 4, 5);
        }

        g.translate(-rect.x, -rect.y);
    }

    /**
     * @return true if this scrollbar is used vertically
     */
    private boolean isVertical()
    {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#createTrackListener()
     */
    protected BasicScrollBarUI.TrackListener createTrackListener()
    {
        return new HoverTrackListener();
    }

    /**
     * Mouse hover track listener
     */
    protected class HoverTrackListener extends BasicScrollBarUI.TrackListener
    {
        public void mousePressed(MouseEvent e)
        {
            super.mousePressed(e);
            if (!scrollbar.isEnabled()) // use basic scrollbar disabled behavior
                return;
            thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }

        public void mouseReleased(MouseEvent e)
        {
            super.mouseReleased(e);
            thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        public void mouseEntered(MouseEvent evt)
        {
            thumbHovered = false;
            lastThumbHovered = false;
            if (getThumbBounds().contains(evt.getX(), evt.getY()))
            {
                thumbHovered = true;
            }
        }

        public void mouseExited(MouseEvent evt)
        {
            thumbHovered = false;
            if (thumbHovered != lastThumbHovered)
            {
                scrollbar.repaint(thumbRect);
                lastThumbHovered = thumbHovered;
            }
        }

        public void mouseDragged(MouseEvent evt)
        {
            if (getThumbBounds().contains(evt.getX(), evt.getY()))
            {
                thumbHovered = true;
            }
            super.mouseDragged(evt);
            if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
            {
                scrollbar.repaint();
            }
        }

        public void mouseMoved(MouseEvent evt)
        {
            if (getThumbBounds().contains(evt.getX(), evt.getY()))
            {
                thumbHovered = true;
                if (thumbHovered == lastThumbHovered)
                {
                    return;
                }
                scrollbar.repaint(thumbRect);
                lastThumbHovered = thumbHovered;
                if (NokiaLookAndFeel.exitFlag == 0)
                    return;
            }
            thumbHovered = false;
            if (thumbHovered != lastThumbHovered)
            {
                scrollbar.repaint(thumbRect);
                lastThumbHovered = thumbHovered;
            }
        }
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (strings[18].equals(evt.getPropertyName()) && scrollbar != null)
        {
            scrollbar.putClientProperty(strings[17], Boolean.TRUE);
        }
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#scrollByUnit(int)
     */
    protected void scrollByUnit(int direction)
    {
        super.scrollByUnit(direction);
        // repaint the whole scrollbar after scrolling
        scrollbar.repaint();
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#layoutVScrollbar(javax.swing.JScrollBar)
     */
    protected void layoutVScrollbar(JScrollBar scrollbar)
    {
        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();

        /* Width and left edge of the buttons and thumb.
         */
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;

        /* Nominal locations of the buttons, assuming their preferred
         * size will fit.
         */
        int decrButtonH = decrButton.getPreferredSize().height;
        int decrButtonY = sbInsets.top;

        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        /* The thumb must fit within the blocks displayed by the buttons.
         * Compute how much room is left for the thumb/track and how big
         * we'd like it to be.  If the thumb doesn't fit within the
         * current allocation we'll make adjustments.
         */
        float trackH = sbSize.height - (sbInsets.top + sbInsets.bottom + decrButtonH + incrButtonH);

        float min = scrollbar.getMinimum();
        float extent = scrollbar.getVisibleAmount();
        float range = scrollbar.getMaximum() - min;
        float value = scrollbar.getValue();

        /* Compute the thumb's vertical size.
         */
        int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int) (trackH * (extent / range));
        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        /* If the value is at the end, the thumb is placed at the bottom
         * of the track; otherwise its position is computed from the value.
         */
        int thumbY = incrButtonY - thumbH;
        if (scrollbar.getValue() < (scrollbar.getMaximum() - scrollbar.getVisibleAmount()))
        {
            float thumbRange = trackH - thumbH;
            thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
            thumbY += decrButtonY + decrButtonH;
        }

        /* If the buttons don't fit, allocate half of the available 
         * space to each (and what's a pixel here or there?).
         */
        int sbH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        if (sbH < (decrButtonH + incrButtonH))
        {
            decrButtonH = incrButtonH = sbH / 2;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        /* Update the trackRect field.
         */
        int itrackY = decrButtonY + decrButtonH;
        int itrackH = incrButtonY - itrackY;
        trackRect.setBounds(itemX, itrackY, itemW, itrackH);

        /* If the thumb doesn't fit in the allocated space, zero it's size.
         */
        if (thumbH >= (int) trackH)
        {
            setThumbBounds(0, 0, 0, 0);
            if (NokiaLookAndFeel.exitFlag == 0)
                return;
        }

        /* Make sure that the thumb fits entirely within the track.
         */
        if (thumbY + thumbH > incrButtonY - 1)
        {
            thumbY = incrButtonY - 1 - thumbH;
        }
        if (thumbY < decrButtonY + decrButtonH + 1)
        {
            thumbY = decrButtonY + decrButtonH + 1;
        }

        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#layoutHScrollbar(javax.swing.JScrollBar)
     */
    protected void layoutHScrollbar(JScrollBar sb)
    {
        super.layoutHScrollbar(sb);
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        /* Height and top edge of the buttons and thumb.
         */
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemY = sbInsets.top;

        /* Nominal locations of the buttons, assuming their preferred
         * size will fit.
         */
        boolean ltr = sb.getComponentOrientation().isLeftToRight();
        JButton ltrButton = ltr ? decrButton : incrButton;
        JButton rtlButton = ltr ? incrButton : decrButton;

        int ltrButtonW = ltrButton.getPreferredSize().width;
        int rtlButtonW = rtlButton.getPreferredSize().width;

        int leftButtonX = sbInsets.left;
        int rightButtonX = sbSize.width - (sbInsets.right + rtlButtonW);

        /* The thumb must fit within the blocks displayed by the buttons.
         * Compute how much room is left for the thumb/track and how big
         * we'd like it to be.  If the thumb doesn't fit within the
         * current allocation we'll make adjustments.
         */
        float trackW = sbSize.width - (sbInsets.left + sbInsets.right + ltrButtonW + rtlButtonW);

        float min = sb.getMinimum();
        float max = sb.getMaximum();
        float extent = sb.getVisibleAmount();
        float range = max - min;
        float value = sb.getValue();
            
        /* Compute the thumb's horizontal size.
         */
        int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int) (trackW * (extent / range));
        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);

        int thumbX = ltr ? rightButtonX - thumbW : leftButtonX + ltrButtonW;

        /* If the value is at the end, the thumb is placed at the end
         * of the track; otherwise its position is computed from the value.
         */
        if (sb.getValue() < (max - sb.getVisibleAmount()))
        {
            float thumbRange = trackW - thumbW;
            if (ltr)
            {
                thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
                if (NokiaLookAndFeel.exitFlag != 0)
                {
                    thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
                }
            }
            else
            {
                thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
            }
            thumbX += leftButtonX + ltrButtonW;
        }

        /* If the buttons don't fit, allocate half of the available 
         * space to each (and what's a pixel here or there?).
         */
        int sbW = sbSize.width - (sbInsets.left + sbInsets.right);
        if (sbW < (ltrButtonW + rtlButtonW))
        {
            ltrButtonW = rtlButtonW = sbW / 2;
            rightButtonX = sbSize.width - (sbInsets.right + rtlButtonW);
        }

        ltrButton.setBounds(leftButtonX, itemY, ltrButtonW, itemH);
        rtlButton.setBounds(rightButtonX, itemY, rtlButtonW, itemH);

        /* Update the trackRect field.
         */
        int itrackX = leftButtonX + ltrButtonW;
        int itrackW = rightButtonX - itrackX;
        trackRect.setBounds(itrackX, itemY, itrackW, itemH);

        /* If the thumb doesn't fit in the allocated space, zero it's size.
         */
        if (thumbW >= (int) trackW)
        {
            setThumbBounds(0, 0, 0, 0);
            if (NokiaLookAndFeel.exitFlag == 0)
                return;
        }

        /* Make sure that the thumb fits entirely within the track.
         */
        if (thumbX + thumbW > rightButtonX - 1)
        {
            thumbX = rightButtonX - 1 - thumbW;
        }
        if (thumbX < leftButtonX + ltrButtonW + 1)
        {
            thumbX = leftButtonX + ltrButtonW + 1;
        }

        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }
}
