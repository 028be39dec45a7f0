/*
 * A JSlider whose track shows a color that follows its value: a hue sweep (no-argument
 * constructor) or a linear RGB blend from a start color to an end color. Each constructor fixes
 * the range at 0..255, registers a ChangeHandler that recomputes currentColor through colorAt on
 * every value change, and fires one change so currentColor is set before the first paint.
 * ColorSliderUI reads getCurrentColor to fill the track. A static block sets the UI class id and
 * registers ColorSliderUI with UIManager so that updateUI can look it up.
 */
package com.nokia.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

public class ColorSlider extends JSlider {
   private static final String sliderLookupKey;
   /**
    * Kept in a field so that addChangeListener can move it behind every listener added later.
    */
   private ChangeListener changeHandler;
   private int startRed;
   private int startGreen;
   private int startBlue;
   private int endRed;
   private int endGreen;
   private int endBlue;
   /**
    * Written by ChangeHandler and read by ColorSliderUI through getCurrentColor; it is null until
    * the first state change is fired.
    */
   transient Color currentColor = null;
   private int defaultValue;
   /**
    * 0 selects the hue sweep in colorAt; any other value selects the RGB blend.
    */
   private int gradientMode;
   private static final int MODE_HSB = 0;
   private static final int MODE_RGB = 1;
   public static int changeCount;
   private static final String uiClassId;

   static {
      uiClassId = decode("");
      sliderLookupKey = decode("");
      UIManager.put(decode(""), ColorSliderUI.class.getName());
   }

   /**
    * Decodes a string stored in XOR form.
    */
   private static String decode(String encoded) {
      // Each char is XORed with one of five keys picked by its index mod 5, so applying the same
      // key cycle twice gives back the input.
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 92;
            break;
         case 2:
            key = 82;
            break;
         case 3:
            key = 107;
            break;
         default:
            key = 18;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      } while(index < chars.length);
      return (new String(chars)).intern();
   }

   public ColorSlider() {
      super(0, 255, 0);
      // Mode 0 with no colors: the start and end RGB fields stay 0 because only the hue branch of
      // colorAt is used.
      this.initColors((Color)null, (Color)null, 0);
   }

   public ColorSlider(Color startColor, Color endColor) {
      super(0, 255, 0);
      this.initColors(startColor, endColor, 1);
   }

   private void initColors(Color startColor, Color endColor, int mode) {
      this.gradientMode = mode;
      if(startColor != null) {
         this.startRed = startColor.getRed();
         this.startGreen = startColor.getGreen();
         this.startBlue = startColor.getBlue();
      }

      if(endColor != null) {
         this.endRed = endColor.getRed();
         this.endGreen = endColor.getGreen();
         this.endBlue = endColor.getBlue();
      }

      // The maximum is already 255 from super(0, 255, 0), so the minor spacing is 51 and the major
      // spacing is 255.
      this.setMinorTickSpacing(this.getMaximum() / 5);
      this.setMajorTickSpacing(this.getMaximum());
      this.setMaximum(255);
      this.setMinimum(0);
      this.setValue(0);
      this.setPaintTicks(false);
      this.setBorder(BorderFactory.createEmptyBorder());
      // The handler is registered only after setValue(0), so that call does not reach it; the
      // explicit fireStateChanged below then computes the initial color.
      this.changeHandler = new ChangeHandler(this);
      this.addChangeListener(this.changeHandler);
      this.setDefaultValue();
      this.fireStateChanged();
   }

   public void setUI(ColorSliderUI ui) {
      super.setUI(ui);
   }

   @Override
   public String getUIClassID() {
      return uiClassId;
   }

   @Override
   public void updateUI() {
      // UIManager must return a ColorSliderUI for this class id, or the cast throws
      // ClassCastException.
      this.setUI((ColorSliderUI)UIManager.getUI(this));
      this.updateLabelUIs();
   }

   @Override
   public void addChangeListener(ChangeListener listener) {
      // JSlider notifies listeners from the most recently added one to the first. Re-adding the
      // handler after each new listener keeps it notified first, so other listeners already see
      // the updated getCurrentColor.
      this.removeChangeListener(this.changeHandler);
      super.addChangeListener(listener);
      super.addChangeListener(this.changeHandler);
   }

   public void setDefaultValue() {
      this.defaultValue = this.getValue();
   }

   public void restoreDefaultValue() {
      this.setValue(this.defaultValue);
   }

   public Color getCurrentColor() {
      return this.currentColor;
   }

   /**
    * In hue mode the argument is the hue, at full saturation and brightness. In RGB mode the
    * argument is ignored and getValue is used instead. Example: start (255,0,0), end (0,0,255),
    * value 51, maximum 255 gives red 255 - 51 = 204 and blue 0 - (-51) = 51, so the color is
    * (204,0,51). At value 255 the result is exactly the end color.
    */
   final Color colorAt(float hue) {
      Object unused = null;
      Color color;
      if(this.gradientMode == 0) {
         color = Color.getHSBColor(hue, 1.0F, 1.0F);
      } else {
         int value = this.getValue();
         float maximum = (float)this.getMaximum();
         float redRange = (float)(this.startRed - this.endRed);
         float greenRange = (float)(this.startGreen - this.endGreen);
         float blueRange = (float)(this.startBlue - this.endBlue);
         color = new Color(this.startRed - (int)(redRange / maximum * (float)value), this.startGreen - (int)(greenRange / maximum * (float)value), this.startBlue - (int)(blueRange / maximum * (float)value));
      }

      return color;
   }
}
