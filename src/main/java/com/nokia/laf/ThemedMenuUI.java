package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Themed UI delegate with its own resource property prefix.
 */
public class ThemedMenuUI extends ThemedMenuItemUI
{
   /** the UI resource prefix */
   private			static	final	String	propertyPrefix	= decode( "" );


   /**
    * Decode an obfuscated string literal.
    * @param	encoded	the encoded string.
    * @return	the decoded string.
    */
   private static String decode( final String encoded )
   {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      do
      {
         final int mask;
         switch( i % 5 )
         {
            case 0:
               mask = 3;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 85;
               break;
            case 3:
               mask = 53;
               break;
            default:
               mask = 16;
               break;
         }
         chars[i] = (char)( chars[i] ^ mask );
         i++;
      }
      while( i < chars.length );

      return new String( chars ).intern();
   }


   /**
    * Create the UI delegate.
    * @param	c	the component to create the delegate for.
    * @return the UI delegate.
    */
   public static ComponentUI createUI( final JComponent c )
   {
      return new ThemedMenuUI();
   }


   /**
    * Get the property prefix for UI resources.
    * @return	the UI resource prefix
    */
   @Override
   protected String getPropertyPrefix()
   {
      return propertyPrefix;
   }
}
