/*
 * A border that also paints the background of the component it surrounds, through paintBackground.
 */
package com.nokia.laf.borders;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A border that also paints the background inside it; components with such a border are
 * left transparent.
 */
public interface PaintingBorder extends Border {

    void paintBackground(Graphics g, JComponent c);
}
