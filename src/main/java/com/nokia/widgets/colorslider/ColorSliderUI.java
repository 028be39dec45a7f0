/*
 * Paints a ColorSlider's track as a rounded strip filled with the slider's current color and
 * outlined with the palette border color, or with the disabled border color when the slider is
 * disabled. Bounds are computed in coordinates relative to trackRect. A horizontal slider gets a
 * strip along the bottom of the track area; the placement of a vertical strip depends on component
 * orientation.
 */
package com.nokia.widgets.colorslider;

import com.nokia.laf.NokiaSliderUI;
import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

public class ColorSliderUI extends NokiaSliderUI {
   /**
    * Called by Swing through UIManager; each component gets its own instance.
    */
   public static ComponentUI createUI(JComponent component) {
      return new ColorSliderUI();
   }

   @Override
   public void paintTrack(Graphics g) {
      int changeCount = ColorSlider.changeCount;
      boolean leftToRight = ComponentUtil.isLeftToRight((Component)this.slider);
      // Drawing is relative to trackRect's origin; the matching negative translate runs before the
      // graphics state is restored.
      g.translate(this.trackRect.x, this.trackRect.y);
      Object savedState = GraphicsUtil.saveState(g);
      int left = 0;
      int top = 0;
      int right;
      int bottom;
      bounds: {
         // horizontal slider
         if(this.slider.getOrientation() == JSlider.HORIZONTAL) {
            // A horizontal strip is getTrackWidth() + 3 pixels tall, ends getThumbOverhang() above
            // the track bottom, and spans the full track width.
            bottom = this.trackRect.height + 0 - this.getThumbOverhang();
            top = bottom - (this.getTrackWidth() + 3);
            right = this.trackRect.width - 1;
            if(changeCount == 0) {
               break bounds;
            }
            int count = WidgetCounter.count;
            ++count;
            WidgetCounter.count = count;
         }

         if(leftToRight) {
            left = this.trackRect.width - this.getThumbOverhang() - this.getTrackWidth() - 3;
            right = this.trackRect.width - this.getThumbOverhang() - 1 + 1;
            if(changeCount != 0) {
               left = this.getThumbOverhang() - 1;
               right = this.getThumbOverhang() + this.getTrackWidth() + 1;
            }
         } else {
            left = this.getThumbOverhang() - 1;
            right = this.getThumbOverhang() + this.getTrackWidth() + 1;
         }

         // A vertical strip runs from the top of the track to its last row.
         bottom = this.trackRect.height - 1;
      }

      g.setColor(((ColorSlider)this.slider).getCurrentColor());
      // The fill starts one pixel right of the outline and is one pixel taller than the outline
      // height, which keeps it under the 8-pixel-arc outline. Example: left 0, top 10, right 99,
      // bottom 20 fills x=1 with width 98 and height 11, while the outline is drawn with width 99
      // and height 10.
      g.fillRoundRect(left + 1, top, right - left - 1, bottom - top + 1, 8, 8);
      if(this.slider.isEnabled()) {
         g.setColor(Palette.borderColor());
         g.drawRoundRect(left, top, right - left, bottom - top, 8, 8);
         if(changeCount != 0) {
            g.setColor(Palette.disabledBorderColor());
            g.drawRoundRect(left, top, right - left, bottom - top, 8, 8);
         }
      } else {
         g.setColor(Palette.disabledBorderColor());
         g.drawRoundRect(left, top, right - left, bottom - top, 8, 8);
      }

      g.translate(-this.trackRect.x, -this.trackRect.y);
      GraphicsUtil.restoreState(g, savedState);
   }
}
