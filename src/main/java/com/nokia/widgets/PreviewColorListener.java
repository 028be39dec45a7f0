/*
 * When the color button fires, copies its current color into the preview area's foreground and
 * repaints, through the dialog's package-private fields.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewColorListener implements ActionListener
{
  final FontChooserDialog dialog;

  PreviewColorListener( FontChooserDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed( ActionEvent ae)
  {
    dialog.previewArea.setForeground( dialog.colorButton.getColor());
    dialog.previewArea.repaint();
  }
}
