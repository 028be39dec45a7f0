/*
 * Supplies the editable text field for a DatePicker, a PTextField that this editor also listens to
 * and validates. Each document change whose text the picker's DateFormat can parse is pushed to
 * the picker through applyText. Text that cannot be parsed is only logged, and validate reports it
 * as a ValidationException. DatePickerUI.createEditor builds the editor and calls setPicker;
 * validate and changedUpdate use picker without a null check, so that call must come before any
 * text changes. When the field loses focus, an open popup is closed.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationContext;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The Editor for the DatePicker
 */
public class DatePickerEditor extends BasicComboBoxEditor implements TextValidator,DocumentListener {
   /**
    * The DatePicker instance
    */
   private DatePicker picker;
   
   /**
    * LookupStrings
    */
   private static final String[] lookupStrings;

   static {
      // Six keys are decoded once at class load: index 0 is a log prefix, 1 a resource key for the
      // validation message, 2 and 4 client property names, 3 the alignment property and 5 a border
      // key.
      String[] strings = new String[6];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      lookupStrings = strings;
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
            key = 59;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 7;
            break;
         case 3:
            key = 50;
            break;
         default:
            key = 5;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      } while(index < chars.length);
      return (new String(chars)).intern();
   }

   /**
    * Constructor
    */
   public DatePickerEditor() {
      // setText returns early when the text is unchanged, so the combo box writing back the same
      // item fires no document events and does not run changedUpdate and applyText again. The
      // field is 9 columns wide.
      editor = new PTextField("",9) {
         @Override
         public void setText(String t) {
            if( getText().equals(t)) {
               return;
            }
            super.setText(t);
         }
      };
      ((PTextField)editor).setMargin( new Insets(0,3,0,6));
      ((PTextField)editor).setBorder( UIManager.getBorder( lookupStrings[5]) );	
      ((PTextField)editor).putClientProperty( lookupStrings[4],   Boolean.TRUE );
      ((PTextField)editor).addFocusListener(this);
      ((PTextField)editor).setValidateOnFocusLost(true);
      ((PTextField)editor).addValidator( this );
      ((PTextField)editor).addDocumentListener(  (DocumentListener)this );     
   } 
   
   /**
    * Passes the alignment client property of the owner to the editor
    * and marks the editor while the popup is visible
    *
    */
   @Override
   public Component getEditorComponent() {
      // Unless the picker's property equals BackgroundTypes.NONE, its value becomes the field's
      // horizontal alignment each time the component is fetched.
      Integer ha = ClientProperties.getInteger(picker, lookupStrings[3]);
      if ( ! BackgroundTypes.NONE.equals(ha) ) {
         editor.setHorizontalAlignment(ha);            
      }
      
      // This method only sets the marker while the popup is open; it does not clear it.
      if ( picker!= null && picker.isPopupVisible() ) {
           editor.putClientProperty( lookupStrings[2] , true );  
      }
      
      return super.getEditorComponent();
   }
   /**
    * Set the parent object for the editor
    * 
    * @param p
    */
   void setPicker( DatePicker p ) {
      picker = p;
   }
   
   /**
    * Gets the Item text
    * @return
    */
   private String getItemText() {
      // Returns an empty string for a null item, so callers can call length and parse without a
      // null check.
      return getItem() != null ? getItem().toString() : "";
   }
   
   /**
    * Validate
    * @param t
    * @throws ValidationException
    */
   @Override
   public void validate(ValidationContext t) throws ValidationException {
      String date = getItemText();
      try {
         // Empty text passes validation; any other text must parse with the picker's format.
         if (date.length() > 0) {
            picker.getDateFormat().parse(date);
         }
      } catch (Exception e) {
         // For a SimpleDateFormat the message shows the pattern in upper case, e.g. "dd.MM.yyyy"
         // is shown as "DD.MM.YYYY"; other formats get a ValidationException with no message.
         if (picker.getDateFormat() instanceof SimpleDateFormat) {
            String msg = ResourceStrings.get(lookupStrings[1]);
            throw new ValidationException(MessageFormat.format(msg, ((SimpleDateFormat) picker
                  .getDateFormat()).toPattern().toUpperCase()));
         } else {
            throw new ValidationException();
         }
      }
   }
   
   
   /**
    * Change update event
    * @param arg0
    */
   @Override
   public void insertUpdate(DocumentEvent arg0) {
      // Insertions and removals both go through changedUpdate, so every edit is handled the same
      // way.
      changedUpdate(arg0);
   }
   /**
    * Change update event
    * @param arg0
    */
   @Override
   public void removeUpdate(DocumentEvent arg0) {
      changedUpdate(arg0);
   }
   /**
    * Change update event
    * @param arg0
    */
   @Override
   public void changedUpdate(DocumentEvent arg0) {
      String date = getItemText();
      try {
         // Parsing first means only parseable text reaches applyText; on failure a FINE log entry
         // is written and the picker's selected item and date stay as they were. For example, with
         // a LONG format a half-typed date fails and is skipped, and the completed date is
         // applied.
         picker.getDateFormat().parse(date);
         picker.applyText(date);
      } catch (ParseException e) {
         Logger.getLogger(DatePickerEditor.class.getName()).fine(lookupStrings[0]+e.getMessage());
      }
   }
   
   /**
    * Lost focus
    * Hides the popup
    */
   @Override
   public void focusLost(FocusEvent e) {
      // Focus can be lost before setPicker has run, when picker is still null.
      if (picker == null) {
         return;
      }
      if (picker.isPopupVisible()) {
         picker.hidePopup();
      }
   }
}
