/*
 * Has no instances and only groups the nested border class, which is built again each time an
 * instance is needed.
 */
package com.nokia.laf;

import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;

import com.nokia.laf.borders.ButtonBorder;

/**
 * Values that the look and feel builds anew for each component that looks them up.
 */
public class ActiveDefaults
{
    private ActiveDefaults()
    {
    }

    /**
     * A button frame of its own for each button: the button border around the button's margin.
     */
    public static class ActiveEntry extends BorderUIResource.CompoundBorderUIResource
    {
        public ActiveEntry()
        {
            // The outer border is the button frame and the inner one keeps the button's own margin
            // inside it, so a larger margin widens the space between the frame and the content.
            super(new ButtonBorder(), new BasicBorders.MarginBorder());
        }
    }
}
