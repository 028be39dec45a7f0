/*
 * Combo box UI for DatePicker. It supplies a DatePickerEditor bound to the picker, a single
 * DatePickerPopup that is created on first request and then reused, and an arrow icon drawn from
 * two shared images. BasicComboBoxUI.installUI calls createPopup, so getPopup returns the popup
 * once the UI is installed. DatePicker's constructor relies on this when it hands the popup its
 * calendar and format. uninstallUI drops both references.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class DatePickerUI extends NokiaComboBoxUI {
	private DatePicker picker;
   private DatePickerPopup popup;

	/**
	 * Both icons are loaded once in the static block and shared by every instance.
	 */
	private static final Icon arrowIcon2;
   private static final Icon highlightIcon;

   static {
      arrowIcon2 = GraphicsUtil.loadIcon(decode(""));
      highlightIcon = GraphicsUtil.loadIcon(decode(""));
   }

   /**
    * Decodes a string stored in XOR form.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 50;
            break;
         case 1:
            key = 55;
            break;
         case 2:
            key = 2;
            break;
         case 3:
            key = 64;
            break;
         default:
            key = 62;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      } while(index < chars.length);
      return (new String(chars)).intern();
   }
   
   /**
    * Constructor
    * @param picker
    */
	public DatePickerUI(DatePicker picker) {
		super();
		this.picker = picker;
	}

	public static ComponentUI createUI(JComponent c) {
		// Only a DatePicker may be passed in; any other component makes the cast throw
		// ClassCastException.
		return new DatePickerUI((DatePicker) c);
	}

	@Override
	public void uninstallUI(JComponent c) {
      // After uninstall, getPopup returns null and this UI no longer refers to the picker.
      popup = null;
      picker = null;
      super.uninstallUI(c);
	}

   @Override
   public ComboBoxEditor createEditor() {
		DatePickerEditor editor = new DatePickerEditor();
		editor.setPicker( picker );
		return editor;
	}
   
   /**
    * Gets the popup
    * 
    * @return
    */
   public DatePickerPopup getPopup() {
      return popup;
   }

   /**
    * Creates the the popup
    */
   @Override
   protected ComboPopup createPopup() {
      // Repeated calls return the same popup, so the calendar and format set on it by DatePicker
      // stay in effect.
      if ( popup == null )  {
         popup = new DatePickerPopup( picker );
      }
      return popup;
   }
   
   /**
    * Create the arrow icon
    */
   @Override
   protected Icon createArrowIcon(boolean isEditable) {
      // The isEditable flag is ignored; editable and non-editable pickers get the same icon.
      return new ArrowIcon();
   }
   /**
    * Allow us to change the arrow image
    *
    */
   private class ArrowIcon implements Icon   {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
         int guard = DatePickerPopup.guard;
         // An enabled picker draws highlightIcon when highlighted and arrowIcon2 otherwise, both
         // shifted 2 pixels right. A disabled picker gets the look and feel's disabled form of
         // arrowIcon2, shifted 2 pixels left and 1 down.
         if (c.isEnabled()) {
            if ( GraphicsUtil.isHighlighted(picker ) ) {
               highlightIcon.paintIcon( c, g, x+2, y );
               if ( guard == 0 ) {
                  return;
               }
            }
            arrowIcon2.paintIcon( c, g, x+2, y );
            if ( guard == 0 ) {
               return;
            }
         }
         UIManager.getLookAndFeel().getDisabledIcon( (JComponent) c , arrowIcon2).paintIcon( c, g, x-2, y+1);
      }
      @Override
      public int getIconWidth() {
         // The size always comes from arrowIcon2, including when highlightIcon or the disabled
         // icon is the one painted.
         return arrowIcon2.getIconWidth();
      }
      @Override
      public int getIconHeight() {
         return arrowIcon2.getIconHeight();
      }
   };
}
