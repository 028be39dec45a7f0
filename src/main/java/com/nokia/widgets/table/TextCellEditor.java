/*
 * A Swing default cell editor built on a text field. It holds a one-pixel black line border that
 * subclasses can apply while editing.
 */
package com.nokia.widgets.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * A text field cell editor. Subclasses build the cell value from the text and give the
 * field {@link #editorBorder} while it edits.
 */
public class TextCellEditor extends DefaultCellEditor {

    /**
     * Protected and not final, so a subclass can replace it.
     */
    protected Border editorBorder = new LineBorder(Color.black);

    public TextCellEditor(JTextField field) {
        super(field);
    }
}
