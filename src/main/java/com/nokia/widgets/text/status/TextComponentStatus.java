/*
 * Marks a text component as changed by comparing its whole text with the stored original. Each
 * document edit calls refresh when the client property named z[1] is set, and so does a replaced
 * Document reported under the property named z[0]. The constructor sets its field and then calls
 * attach, which registers this binding as both property listener and document listener. On a
 * document swap the listener moves from the old document to the new one so that later edits still
 * reach it.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatus extends StatusBinding implements
DocumentListener {
	private JTextComponent textComponent;

	private static final String[] z = {
			decode(""),
			decode("")
	};

	// Decodes the obfuscated string constants.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 22;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The field is assigned before attach because the overridden attach reads textComponent.
	 */
	public TextComponentStatus(JTextComponent component) {	
        super(component);
        this.textComponent = component;
        attach();
    } 

    public void changedUpdate(DocumentEvent e) {
        Object property = textComponent.getClientProperty(z[1]);
        // Only refresh when the client property is set.
        if (property != null){
            refresh();
        }
    }

    /**
     * Insertions and removals share changedUpdate's guard, so no kind of edit refreshes while the
     * property is absent.
     */
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        // After moving the listener, refresh runs because the new document's text may differ from
        // the original without any edit event having fired.
        if (z[0].equals(event.getPropertyName())) {
            Document newDocument = (Document) event.getNewValue();
            if (newDocument != null) {
                newDocument.addDocumentListener(this);
            }
            Document oldDocument = (Document) event.getOldValue();
            if (oldDocument != null) {
                oldDocument.removeDocumentListener(this);
            }
            refresh();
        }
    }

    /**
     * Removes the listener from the current document only; earlier documents were already unhooked
     * in propertyChange.
     */
    protected void detach() {
        super.detach();

        if (textComponent.getDocument() != null) {
            textComponent.getDocument().removeDocumentListener(this);
        }
    }

    protected void attach() {
        super.attach();

        if (textComponent.getDocument() != null) {
            textComponent.getDocument().addDocumentListener(this);
        }
    }

    public Object currentValue() {
        return textComponent.getText();
    }
}
