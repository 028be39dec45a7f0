/*
 * Listens for value changes on a ColorSlider, turns the value into a fraction of the slider's
 * range, stores the matching color on the slider and repaints it so the track shows that color.
 */
package com.nokia.widgets.colorslider;

import com.nokia.widgets.WidgetCounter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
   final ColorSlider slider;

   ChangeHandler(ColorSlider slider) {
      this.slider = slider;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      int count = ColorSlider.changeCount;
      // With the range 0..255 set by ColorSlider and a value of 51, position = 51 / 255 = 0.2.
      float position = (float)this.slider.getValue() / (float)(this.slider.getMaximum() - this.slider.getMinimum());
      this.slider.currentColor = this.slider.colorAt(position);
      this.slider.repaint();
      if(WidgetCounter.count != 0) {
         ++count;
         ColorSlider.changeCount = count;
      }

   }
}
