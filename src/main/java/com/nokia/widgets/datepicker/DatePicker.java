package com.nokia.widgets.datepicker;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.WidgetFlags;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * A single-choice combo box used for picking a date.
 * 
 * The default constructor DatePicker() creates a DatePicker using the
 * current date, with DateFormat.getDateInstance(DateFormat.LONG).
 * 
 * A DateFormat may be supplied in the options to the constructor, to
 * customize how the date is presented.
 * 
 * This DateFormat will also specify the pattern that is used to parse 
 * user text.
 */
public class DatePicker extends WidgetFlags {
   /**
    * The lookup key
    */
   private static final String dateLookupKey;
   /** 
    * The formatter in use
    */
   private DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
   /**
    * The Calendar (model)
    */
   private Calendar calendar = null;
   /**
    * The selected date
    */
   private Date selectedDate;
   /**
    * The lenient mode flag
    */
   private boolean lenientMode = true;
   /**
    * The clamp mode flag
    */
   private boolean clampMode = true;
   private static final String uiClassId;
   
   static {
      uiClassId = decode("");
      dateLookupKey = decode("");
      UIManager.put(decode(""), DatePickerUI.class.getName());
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
            key = 41;
            break;
         case 1:
            key = 98;
            break;
         case 2:
            key = 89;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 90;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      } while(index < chars.length);
      return (new String(chars)).intern();
   }
   
   /**
    * Default Constructor. 
    * Uses the current date with DateFormat.getDateInstance(DateFormat.LONG). 
    * The calendar is strict (not lenient)
    */
   public DatePicker() {
      this(null, null);
   }  
   
   /**
    * Creates a DatePicker using the default date format.
    * @param lenientMode The lenient mode flag
    */
   public DatePicker(boolean lenientMode) {
      this(null,null,lenientMode,false);
   }   
   /**
    * Creates a DatePicker using the default date format.
    * @param lenientMode The lenient mode flag
    * @param clampMode The clamp mode flag
    */
   public DatePicker(boolean lenientMode,boolean clampMode) {
      this(null,null,lenientMode,clampMode);
   }  
   /**
    * Creates a DatePicker with a given DateFormat. 
    * @param dateFormat
    */
   public DatePicker(DateFormat dateFormat) {
      this(dateFormat, null);
   }  
   
   /**
    * Creates a DatePicker with a given DateFormat. 
    * @param dateFormat
    * @param lenientMode The lenient mode flag
    */
   public DatePicker(DateFormat dateFormat,boolean lenientMode) {
      this(dateFormat,null,lenientMode,false);
   }  
   /**
    * Creates a DatePicker with a given DateFormat. 
    * @param dateFormat
    * @param lenientMode The lenient mode flag
    * @param clampMode The clamp mode flag
    */
   public DatePicker(DateFormat dateFormat,boolean lenientMode,boolean clampMode) {
      this(dateFormat,null,lenientMode,clampMode);
   }  
   
   /**
    * Creates a DatePicker with a given Calendar Object. 
    * The Default DateFormat is the getDateInstance( LONG )
    * @param initialCalendar
    */
   public DatePicker(Calendar initialCalendar) {
      this(null,initialCalendar);
   }  
   
   /**
    * Creates a DatePicker with a given Calendar Object. 
    * The Default DateFormat is the getDateInstance( LONG )
    * @param initialCalendar
    */
   public DatePicker(Calendar initialCalendar,boolean lenientMode) {
      this(null,initialCalendar,lenientMode,false);
   }  
   /**
    * Creates a DatePicker with a given Calendar Object.
    * The Default DateFormat is the getDateInstance( LONG )
    * @param initialCalendar
    * @param lenientMode
    * @param clampMode
    */
   public DatePicker(Calendar initialCalendar,boolean lenientMode, boolean clampMode) {
      this(null,initialCalendar,lenientMode,clampMode);
   }  
   
   /**
    * Creates a DatePicker with a given DateFormat, Calendar object 
    * @param dateFormat The DateFormat
    * @param initialCalendar The Calendar
    */
   public DatePicker(DateFormat dateFormat,Calendar initialCalendar,boolean lenientMode) {
   	this(dateFormat,initialCalendar,lenientMode,false);
   }   
   
   /**
    * Creates a DatePicker with a given DateFormat, Calendar object
    * @param dateFormat The DateFormat
    * @param initialCalendar The Calendar
    */
   public DatePicker(DateFormat dateFormat,Calendar initialCalendar) {
    	this(dateFormat,initialCalendar,false,false);
   } 
   
   /**
    * Creates a DatePicker with a given DateFormat, Calendar object
    * @param dateFormat The DateFormat
    * @param initialCalendar The Calendar
    * @param lenientMode The lenient mode
    * @param clampMode The clamp mode
    */
   public DatePicker(DateFormat dateFormat, Calendar initialCalendar, boolean lenientMode, boolean clampMode) {
   	super();
    	if ( initialCalendar != null ) {
    		calendar = (Calendar) initialCalendar.clone();
    		if ( DatePickerPopup.guard != 0 ) {
    			WidgetCounter.count++;
    		   calendar = Calendar.getInstance();
    		   calendar.setLenient(false);  		   
    		}
    	} else {  	
    		calendar = Calendar.getInstance();
    		calendar.setLenient(false);
    	}
    	
    	format.setLenient(false);
    	
       if ( dateFormat != null ) {
          format = dateFormat;
       }   
    	this.lenientMode = lenientMode;
    	this.clampMode = clampMode;
    	this.setModel( new SingleDateModel() );
    	
    	DatePickerPopup popup =((DatePickerUI) getUI()).getPopup();
      popup.setCalendar(calendar);
      popup.setDateFormat(format);
   	   	
    	this.setEditable(true);
   }  
   
   /** 
    * Returns the name of the UI class that implements the L&F for this
    * component.
    *
    * @return the UI class ID
    * @see javax.swing.JComponent#getUIClassID
    */
   @Override
   public String getUIClassID() {
       return uiClassId;
   }

   /**
    * Sets the L&F object that renders this component.
    */
   @Override
   public void updateUI() {
       setUI((DatePickerUI)UIManager.getUI(this));
   }

   /**
    * Gets the Calendar of the DatePicker.
    * 
    * @return The Calendar
    */
   public Calendar getCalendar() {
      return calendar;
   }
   /**
    * Gets the Selected Date of the DatePicker
    * @return The Date that is selected, or null if the text cannot be parsed
    */
   public Date getSelectedDate() {
      String dateText = getSelectedItem().toString();
      try{
         return format.parse(dateText);
      } catch ( ParseException e) {
         //   Invalid format for this date
         return null;
      }
   }
   /**
    * Gets the DateFormat
    * The date and timefield may be customized with this format. 
    * @return The DateFormat of this field
    */
   public DateFormat getDateFormat() {
      return format;
   }
   
   
   
   /**
    * Returns the lenient mode flag
    * @return
    */
   public boolean isLenientMode() {
      return lenientMode;
   }
   
   /**
    * Returns the clamp mode flag
    * @return
    */
   public boolean isClampMode() {
      return clampMode;
   }
   
   /**
    * Update the model from text
    * @param text
    * @throws ParseException
    */
   protected void applyText(String text) throws ParseException {
      dataModel.setSelectedItem(text);
      selectedDate = format.parse( text);
      ((DatePickerUI) this.getUI()).getPopup().setDate(selectedDate);

   }

   /**
    * Update the model from Calendar
    * @param cal
    */
   protected void applyCalendar(Calendar cal) {
      selectedDate = cal.getTime();
      String text = format.format(selectedDate);
      dataModel.setSelectedItem(text);
      this.setSelectedItem(text);
   }
   
   /**
    * Model holding the single date text
    *
    */
   private class SingleDateModel extends AbstractListModel implements ComboBoxModel {
      private String currentText = format.format( calendar.getTime() );      
      
      @Override
      public void setSelectedItem(Object item) {
         currentText = item.toString();
         this.fireContentsChanged(this,0,1);
      }
      
      @Override
      public Object getSelectedItem() {
         return currentText;
      }
      @Override
      public int getSize() {
         return 1;
      }
      @Override
      public Object getElementAt(int index) {
         return currentText;
      }
   }
   
}
