/*
 * Exposes the vector of size strings built by populateSizeList to the size list; each rebuild
 * creates a new model, so this one fires no change events.
 */
package com.nokia.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

class FontSizeListModel extends AbstractListModel
{
  final Vector fontSizes;
  final FontChooserDialog dialog;

  FontSizeListModel( FontChooserDialog dialog, Vector fontSizes)
  {
    this.dialog = dialog;
    this.fontSizes = fontSizes;
  }
  
  public int getSize()
  {
    return fontSizes.size();
  }
  
  public Object getElementAt( int index)
  {
    return fontSizes.elementAt( index);
  }
}
