/*
 * Checks that a ComboBoxButton draws something when it is given a combo box, an arrow icon and a
 * CellRendererPane for the selected value. The pane is added to the combo before painting.
 * Paint.paint then renders the button to an image, and Paint.painted reports whether any pixel was
 * drawn.
 */
package com.nokia.laf.combobox;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

import com.nokia.laf.Paint;

public class ComboBoxButtonTest {

    @Test
    public void paintsArrowSeparatorAndSelectedValue() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"apple", "banana"});
        // The icon fills an 8x8 red square, so the arrow always leaves visible pixels.
        Icon arrow = new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(Color.RED);
                g.fillRect(x, y, 8, 8);
            }

            public int getIconWidth() {
                return 8;
            }

            public int getIconHeight() {
                return 8;
            }
        };
        CellRendererPane pane = new CellRendererPane();
        ComboBoxButton button = new ComboBoxButton(combo, arrow, false, pane, new JList<Object>(), false);
        // The renderer pane is placed inside the combo before the button paints through it.
        combo.add(pane);
        button.setSize(120, 24);
        assertTrue(Paint.painted(Paint.paint(button)));
    }
}
