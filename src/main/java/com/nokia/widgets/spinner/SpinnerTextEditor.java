package com.nokia.widgets.spinner;

import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

public abstract class SpinnerTextEditor extends PTextField implements ChangeListener, DocumentListener
{
	private static class NoOpAction implements Action {
	    public Object getValue(String key) { return null; }
	    public void putValue(String key, Object value) {}
	    public void setEnabled(boolean b) {}
	    public boolean isEnabled() { return false; }
	    public void addPropertyChangeListener(PropertyChangeListener listener) {}
	    public void removePropertyChangeListener(PropertyChangeListener listener) {}
	    public void actionPerformed(ActionEvent e) {
	    }
	}
	private static final Action noOpAction = new NoOpAction();

	private static final String [] stringTable;

    // Decodes the string table.
    static
    {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        stringTable = decoded;
    }

    public SpinnerTextEditor(JSpinner spinner)
    {
        super();

        // Set to true to enable live validation by default.
        this.setValidateOnFocusLost(true);

        String toolTipText = spinner.getToolTipText();
        if (toolTipText != null)
        {
            setToolTipText(toolTipText);
        }

        ActionMap actionMap = this.getActionMap();
        if (actionMap != null)
        {
            actionMap.put(stringTable[0], noOpAction);
            actionMap.put(stringTable[1], noOpAction);
        }
        spinner.addChangeListener(this);

        // Calculate how many columns to use in the text field.
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();

        setText(model.getValue().toString());

        // Based on min and max value, make the size of the text field optimal.
        NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance(spinner.getLocale()));

        String minString;
        try
        {
            minString = formatter.valueToString(model.getMinimum());
        }
        catch (ParseException e)
        {
            minString = null;
        }

        String maxString;
        try
        {
            maxString = formatter.valueToString(model.getMaximum());
        }
        catch (ParseException e)
        {
            maxString = null;
        }

        if (minString != null && maxString != null)
        {
            setColumns(Math.max(minString.length(), maxString.length()));
        }
    }

    public void detachSpinner(JSpinner spinner)
    {
        spinner.removeChangeListener(this);
        if(getDocument()!=null)
        {
        	getDocument().removeDocumentListener(SpinnerTextEditor.this);
        }
    }

    /**
     * Called when the model data changes and the spinner editor text field needs to be updated.
     *
     * @param e  the {@code ChangeEvent} describing the change
     */
    public void stateChanged(ChangeEvent e)
    {
        JSpinner spinner = (JSpinner) e.getSource();
        Object value = spinner.getValue();
        setText((value != null) ? value.toString() : "");
    }

    public void insertUpdate(DocumentEvent e)
    {
        JSpinner spinner = (JSpinner) this.getParent();

        Document doc = e.getDocument();
        String text;
        try
        {
            text = doc.getText(0, doc.getLength());
        }
        catch (BadLocationException ex)
        {
            text = "";
        }

        // If the document is empty the model value is set to null.
        if (text.length() == 0)
        {
            spinner.removeChangeListener(this);
            spinner.setValue(null);
            spinner.addChangeListener(this);
            if (!PSpinner.legacyMode)
            {
                return;
            }
        }

        spinner.removeChangeListener(this);
        try
        {
            commitText(spinner, text);
        }
        catch (NumberFormatException ignored)
        {
        }
        spinner.addChangeListener(this);
    }

    /**
     * Concrete implementation will decide how to convert a String to a
     * value for a spinner model.
     * 
     * @param spinner
     * @param text
     */
    protected abstract void commitText(JSpinner spinner, String text);

    /**
     * The model value that the text stands for.
     * @throws NumberFormatException when the text is not a number in the format or lies out of bounds
     */
    protected abstract Object toValue(String text);

    /**
     * The value of the text; a refused text marks the field invalid once the edit is done.
     * @throws NumberFormatException when the text is refused
     */
    protected Object checkedValue(String text)
    {
        try
        {
            return toValue(text);
        }
        catch (NumberFormatException e)
        {
            SwingUtilities.invokeLater(this::validateInput);
            throw e;
        }
    }

    /** Parses the whole text with the format. */
    protected static Number parse(NumberFormat format, String text)
    {
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        if (number == null || position.getIndex() != text.length())
        {
            throw new NumberFormatException(text);
        }
        return number;
    }

    /** Valid unless empty while mandatory, or holding a text that does not commit. */
    @Override
    public boolean isInputValid()
    {
        try
        {
            return super.isInputValid() && (getText().length() == 0 || toValue(getText()) != null);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public void removeUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }
    public void changedUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }
}
