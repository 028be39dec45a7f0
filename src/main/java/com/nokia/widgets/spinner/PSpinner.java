package com.nokia.widgets.spinner;

import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.text.InputTextField;
import com.nokia.widgets.text.ValidationListener;
import com.nokia.widgets.util.ClientProperties;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * A spinner uses a JFormattedTextField to display and edit the elements in a sequence.
 * The supported spinner types are:
 * <ul>
 * <li>An int spinner which has min, max spinner values</li>
 * <li>Double spinner has min and max spinner values and the step increment of the spinner.</li>
 * <li>Long spinner has min and max spinner values</li>
 * </ul>
 * @see DoubleSpinnerModel
 * @see IntegerSpinnerModel
 * @see LongSpinnerModel
 */
public class PSpinner extends JSpinner implements InputTextField
{
	private static final Action noOpAction = new NoOpAction();
	private boolean editorReplaced = false;

    /**
     * When set, {@link #setColumns(int)} and {@link #getEditorAdapter()} also fall back
     * to the editor component itself.
     */
    public static boolean legacyMode = false;

	/**
     * Action which does nothing.  The class implements all the
     * methods of Action to do nothing.
     */
	@SuppressWarnings("serial")
	private static class NoOpAction implements Action 
	{
	    public Object getValue(String key) { return null; }
	    public void putValue(String key, Object value) {}
	    public void setEnabled(boolean b) {}
	    public boolean isEnabled() { return false; }
	    public void addPropertyChangeListener(PropertyChangeListener listener) {}
	    public void removePropertyChangeListener(PropertyChangeListener listener) {}
	    public void actionPerformed(ActionEvent e) {
	    }
	}

    private static final String[] stringTable;

    // Decodes the string table.
    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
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
                        key = 13;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        stringTable = decoded;
    }

    /**
     * Constructs a spinner with an Integer Model using
     * the initial value of 0, minimum of 0, maximum of 100,
     * and stepSize of 1.
     */
    public PSpinner()
    {
        super();
    }

    /**
     * Constructs a spinner with the specified <code>SpinnerModel</code>.
     * @param model the model to display and edit
     * @see DoubleSpinnerModel
     * @see IntegerSpinnerModel
     * @see LongSpinnerModel
     */
    public PSpinner(SpinnerModel model)
    {
        super(model);
    }

    /**
     * Constructs a spinner with the specified <code>JFormattedTextField</code>.
     * @param textField the text field to display the values in.
     * @see DoubleSpinnerModel
     * @see IntegerSpinnerModel
     * @see LongSpinnerModel
     */
    public PSpinner(JFormattedTextField textField)
    {
        super();
        setTextFieldToEditor(textField);
    }

    /**
     * Constructs a spinner with the specified <code>SpinnerModel</code> and <code>JFormattedTextField</code>.
     * @param model the model to display and edit
     * @param textField the text field to display the values in.
     * @see DoubleSpinnerModel
     * @see IntegerSpinnerModel
     * @see LongSpinnerModel
     */
    public PSpinner(SpinnerModel model, JFormattedTextField textField)
    {
        super(model);
        setTextFieldToEditor(textField);
    }

    /**
     * Set the size variant of the spinner.
     * @param sizeVariant the size variant of the spinner
     */
    public void setSizeVariant(String sizeVariant)
    {
        putClientProperty(stringTable[0], sizeVariant);
    }


    /**
     *
     * Sets the read only property.
     *
     * @param readOnly - true if read only, false otherwise.
     */
    public void setReadOnly(boolean readOnly)
    {
        putClientProperty(stringTable[7], readOnly);
    }

    /**
     * Indicates whether the spinner text field contains a valid object.
     * @return <code>true</code> if the spinner text field contains a valid object
     */
    public boolean isTextValid()
    {
        return ClientProperties.getBoolean(this, stringTable[2]);
    }

    /**
     * Override the {@link JSpinner#setEditor(JComponent)} to detach the old editor from the spinner
     * and to keep a replaced text field in the new editor.
     * @param editor {@inheritDoc}
     */
    @Override
    public void setEditor(JComponent editor)
    {
        JComponent oldEditor = getEditor();
        if(oldEditor instanceof  SpinnerTextEditor)
        {
            ((SpinnerTextEditor)oldEditor).detachSpinner(this);
        }
        super.setEditor(editor);

        try {
            if (!editorReplaced) {
            	return;
            }

        	// If the old editor was a JSpinner.DefaultEditor
            if (oldEditor instanceof JSpinner.DefaultEditor)
            {
                // and the new field is a JSpinner.DefaultEditor the
            	// text field replacement has not been yet done.
                if (editor instanceof JSpinner.DefaultEditor)
                {
                	setTextFieldToEditor(((JSpinner.DefaultEditor) oldEditor).getTextField());
                	revalidate();
                	repaint();
                }
            }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
    }

    /**
     * Creates an editor for the spinner based on the type of <code>model</code>
     * This model can either be class of <code>DoubleSpinnerModel, IntegerSpinnerModel, LongSpinnerModel</code>
     * If the model is none of the above mentioned models then <code>DefaultEditor</code>
     * is created for given <code>model</code>
     * @param model {@inheritDoc}
     *
     */
    @Override
    protected JComponent createEditor(SpinnerModel model)
    {
        if (model instanceof DoubleSpinnerModel)
        {
            DoubleSpinnerModel m = (DoubleSpinnerModel) model;
            double minimum = (Double) m.getMinimum();
            double step = (Double) m.getStepSize();
            double maximum = (Double) m.getMaximum();
            return new DoubleSpinnerEditor(this, m.getFormat(),minimum,maximum,step, m.isWrapping());
        }
        else if (model instanceof IntegerSpinnerModel)
        {
            IntegerSpinnerModel m = (IntegerSpinnerModel) model;
            int minimum = (Integer) m.getMinimum();
            int maximum = (Integer) m.getMaximum();
            int step = (Integer) m.getStepSize();
            return new IntegerSpinnerEditor(this, minimum, maximum, step, m.getFormat());
        }
        else if (model instanceof LongSpinnerModel)
        {
            LongSpinnerModel m = (LongSpinnerModel) model;
            long minimum = (Long) m.getMinimum();
            long maximum = (Long) m.getMaximum();
            long step = (Long) m.getStepSize();
            return new LongSpinnerEditor(this, minimum, maximum, step, m.getFormat());
        }
        else
        {
            return super.createEditor(model);
        }
    }

    /**
     *
     * @param unmodifiedValue the value for the spinner to fall back value if changes are not saved
     */
    public void setUnmodifiedValue(Object unmodifiedValue)
    {
        putClientProperty(stringTable[8], unmodifiedValue);
    }

    /**
     * Returns the value which the spinner saves after its value is being modified
     * @return The saved value.
     */
    public Object getSavedValue()
    {
        return getClientProperty(stringTable[9]);
    }

    /**
     * Indicates whether the spinner is mandatory.
     * @return <code>true</code> in case that the spinner input field value
     * is not allowed to be empty.
     */
    public boolean isRequired()
    {
        Object mandatory = getClientProperty(stringTable[1]);
        return Boolean.TRUE.equals(mandatory);
    }

    /**
     * Sets the validation algorithm used when {@link #validateInput()} is called
     * on the spinner.
     *
     * @param comparator the validation comparator to use.
     */
    public void setValueComparator(Comparator<?> comparator)
    {
        putClientProperty(BackgroundTypes.VALUE_COMPARATOR, comparator);
    }

    /**
     * <p>Returns the next potential value from the sequence of values that this <code>PSpinner</code> encapsulates, or <code>null</code> 
     * if there is not a next value. This method does not modify the <code>SpinnerModel</code>'s value 
     * property. This method simply returns the value that would be returned by calling <code>getNextValue</code> in the 
     * underlying <code>SpinnerModel</code>. The <code>SpinnerModel</code>'s value property will change 
     * only if the <code>setValue</code>  method is called by the developer.</p> 
     * <p>If the underlying <code>SpinnerModel</code> returns <code>null</code> from <code>getNextValue</code>, 
     * {@link #markInvalid()} is called.</p>
     * 
     * @return The next potential <code>PSpinner</code> target
	 * @see javax.swing.SpinnerModel#getNextValue()
	 */
    @Override
    public Object getNextValue()
    {
        Object nextValue = super.getNextValue();
        try {
	        if(nextValue == null)
	        {
	            markInvalid();
	        }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
        return nextValue;
    }

    /**
     * <p>Returns the previous potential value from the sequence of values that this <code>PSpinner</code> encapsulates, 
     * or <code>null</code> if there is not a next value. This method does not modify the <code>SpinnerModel</code>'s 
     * value property. This method simply returns the value that would be returned by calling <code>getPreviousValue</code> 
     * in the underlying <code>SpinnerModel</code>. The <code>SpinnerModel</code>'s value property will change only 
     * if the <code>setValue</code> method is called by the developer.</p>
     * <p>If the underlying <code>SpinnerModel</code> returns <code>null</code> from <code>getPreviousValue</code>, 
     * {@link #markInvalid()} is called.</p>
	 *
	 * @return the previous <code>PSpinner</code> target, or <code>null</code> if there isn't one
	 * @see javax.swing.SpinnerModel#getPreviousValue()
	 */
    @Override
    public Object getPreviousValue()
    {
        Object previousValue = super.getPreviousValue();
        try {
	        if(previousValue == null)
	        {
	            markInvalid();
	        }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
        return previousValue;
    }

    /**
     * Replaces the text field of the current editor with the given one.
     *
     * @param textField the new text field, must not be <code>null</code>
     */
    public void setTextFieldToEditor(JFormattedTextField textField)
    {
    	try {
	        if (textField == null)
	        {
	            throw new IllegalArgumentException(stringTable[3]);
	        }

	        JFormattedTextField oldField = (JFormattedTextField)getEditor().getComponents()[0];
	        if (textField == oldField)
	        {
	        	return;
	        }

			// Remove the listener that follows the changes and commits
			// to the value to the model.
	        oldField.removePropertyChangeListener((JSpinner.DefaultEditor) getEditor());

			// Remove the old text field
	        getEditor().removeAll();

	        // Copy the old field's settings to the new text field
	        copyTextFieldProperties(oldField, textField);

	        textField.addPropertyChangeListener((JSpinner.DefaultEditor)getEditor());
	        getEditor().add(textField);

	        // Replace the text field's own actions with no-op actions.
	        ActionMap actionMap = textField.getActionMap();
	        if (actionMap != null)
	        {
	            actionMap.put(stringTable[4], noOpAction);
	            actionMap.put(stringTable[6], noOpAction);
	        }

	        // Notify listeners of the text field replacement.
	        firePropertyChange(stringTable[5], oldField, textField);
	        editorReplaced = true;
            revalidate();
            repaint();
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
    }

    protected void copyTextFieldProperties(JFormattedTextField oldTextField, JFormattedTextField newTextField)
    {
            newTextField.setName(oldTextField.getName());
            newTextField.setValue(oldTextField.getValue());
            newTextField.setToolTipText(oldTextField.getToolTipText());
            newTextField.setHorizontalAlignment(oldTextField.getHorizontalAlignment());
            newTextField.setColumns(oldTextField.getColumns());
            newTextField.setFormatterFactory(oldTextField.getFormatterFactory());
    }

    /**
     * Sets the number of columns of the editor's text field.
     *
     * @param columns the number of columns
     *
     */
    public void setColumns(int columns)
    {
        try {
	        if(getEditor() instanceof JSpinner.DefaultEditor)
	        {
	            JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
	            textField.setColumns(columns);
                if (!legacyMode) {
                    return;
                }
	        }
            if(getEditor() instanceof JTextField)
            {
                ((JTextField)getEditor()).setColumns(columns);
            }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
    }

    /**
     * Returns the <code>InputTextField</code> adapter from the editor's text field
     * if the underlying implementation of the editors text field is
     * <code>com.nokia.widgets.text.InputTextField</code>
     *
     * @return The standardized <code>InputTextField</code> interface for <code>PSpinner</code>.
     * @see com.nokia.widgets.text.InputTextField
     * @see com.nokia.widgets.text.PTextField
     */
    public InputTextField getEditorAdapter()
    {
        try {
	        if(getEditor() instanceof JSpinner.DefaultEditor)
	        {
	            JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
	            if (textField instanceof InputTextField)
	            {
	                return (InputTextField) textField;
	            }
                if (!legacyMode) {
                    return null;
                }
	        }
            if(getEditor() instanceof InputTextField)
            {
                return (InputTextField) getEditor();
            }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
        return null;
    }

    /**
     * Adapter method for {@link com.nokia.widgets.text.InputTextField#addValidationListener(ValidationListener)}
     * @param listener {@inheritDoc}
     */
    @Override
    public void addValidationListener(ValidationListener listener)
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            getEditorAdapter().addValidationListener(listener);
	        }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
    }

    /**
     * Adapter method for {@link com.nokia.widgets.text.InputTextField#removeValidationListener(ValidationListener)}
     * @param listener {@inheritDoc}
     */
    @Override
    public void removeValidationListener(ValidationListener listener)
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            getEditorAdapter().removeValidationListener(listener);
	        }
        } catch (IllegalArgumentException iae) {
        	throw iae;
        }
    }

    /**
     * Adapter method for {@link com.nokia.widgets.text.InputTextField#setMandatoryEntry(boolean)}
     * @param mandatory {@inheritDoc}
     */
    @Override
    public void setMandatoryEntry(boolean mandatory)
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            getEditorAdapter().setMandatoryEntry(mandatory);
	        }
	    } catch (IllegalArgumentException iae) {
	    	throw iae;
	    }
    }

    /**
     * Adapter method for {@link com.nokia.widgets.text.InputTextField#isInputValid()}
     */
    @Override
    public boolean isInputValid()
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            return getEditorAdapter().isInputValid();
	        }
	    } catch (IllegalArgumentException iae) {
	    	throw iae;
	    }
        return false;
    }

    /**
     * Adapter method for {@link com.nokia.widgets.text.InputTextField#validateInput()}
     */
    @Override
    public boolean validateInput()
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            return getEditorAdapter().validateInput();
	        }
	    } catch (IllegalArgumentException iae) {
	    	throw iae;
	    }
        return false;
    }

    /**
     * Adapter method for {@link InputTextField#markInvalid()}
     */
    @Override
    public void markInvalid()
    {
        try {
	        if(getEditorAdapter() != null)
	        {
	            getEditorAdapter().markInvalid();
	        }
	    } catch (IllegalArgumentException iae) {
	    	throw iae;
	    }
    }

}
