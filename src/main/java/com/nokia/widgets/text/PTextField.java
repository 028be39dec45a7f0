/*
 * Extends JTextField with listener bookkeeping, decorations and validation. Document listeners
 * added through addDocumentListener are remembered, so a property-change listener on "document"
 * can move them onto a replacement document. getInsets reserves room for a leading magnifier and a
 * trailing clear button, and iconBounds locates both icons for painting and for hit testing.
 * paintComponent draws the prompt, a red frame while the field is invalid, and the two icons over
 * the normal text. validateInput combines the mandatory check with the validators, marks the field
 * on failure and reports the result to the validation listeners, and any edit to the document
 * clears the mark.
 */
package com.nokia.widgets.text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The text field of the widgets: document listeners that follow a replaced document, a prompt
 * shown while the field is empty, a clear button, a search style with a magnifier icon, and
 * validation of a mandatory entry and by validators (an invalid field is framed in red until it is edited).
 */
public class PTextField extends JTextField implements InputTextField {
    /**
     * Each visible icon adds ICON_SIZE + 4 pixels to the insets; its clickable and painted box is
     * ICON_SIZE + 2 pixels wide and ICON_SIZE high.
     */
    private static final int ICON_SIZE = 12;

    private final List<DocumentListener> documentListeners = new ArrayList<DocumentListener>();
    private String prompt;
    private boolean clearable;
    private boolean searchField;
    private final List<ValidationListener> validationListeners = new ArrayList<ValidationListener>();
    private boolean mandatory;
    private boolean invalid;

    public PTextField() {
        this("", 0);
    }

    public PTextField(String text, int columns) {
        super(text, columns);
        // On each document replacement every remembered listener is removed from the old document
        // and added to the new one; the old value is checked for null before it is used.
        addPropertyChangeListener("document", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                for (DocumentListener l : documentListeners) {
                    if (e.getOldValue() != null) {
                        ((Document) e.getOldValue()).removeDocumentListener(l);
                    }
                    ((Document) e.getNewValue()).addDocumentListener(l);
                }
            }
        });
        // Registered through addDocumentListener, so it follows document replacement as well; it
        // repaints only when an invalid mark actually had to be removed.
        addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                if (invalid) {
                    invalid = false;
                    repaint();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            // Acts only when the field is enabled and editable and the release falls on the clear
            // button, which isOverClearButton counts only while there is text.
            public void mouseReleased(MouseEvent e) {
                if (isEnabled() && isEditable() && isOverClearButton(e.getPoint())) {
                    setText("");
                }
            }
        });
    }

    /** Adds a listener to the field's document, and to every document that replaces it. */
    public void addDocumentListener(DocumentListener l) {
        // Adding the same listener twice registers it twice, both in the list and on the document.
        documentListeners.add(l);
        getDocument().addDocumentListener(l);
    }

    public void removeDocumentListener(DocumentListener l) {
        documentListeners.remove(l);
        getDocument().removeDocumentListener(l);
    }

    /** Text shown in grey while the field is empty and has no focus. */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
        repaint();
    }

    /** Shows a button at the trailing edge that clears the text. */
    public void setClearable(boolean clearable) {
        this.clearable = clearable;
        // revalidate is needed because getInsets depends on this flag.
        revalidate();
        repaint();
    }

    /** Shows a magnifier at the leading edge. */
    public void setSearchField(boolean searchField) {
        this.searchField = searchField;
        revalidate();
        repaint();
    }

    public void addValidationListener(ValidationListener listener) {
        validationListeners.add(listener);
    }

    public void removeValidationListener(ValidationListener listener) {
        validationListeners.remove(listener);
    }

    public void setMandatoryEntry(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isInputValid() {
        // The text is trimmed, so a mandatory field that holds only "  " fails; because of &&, the
        // validators run only after the mandatory check passes.
        return (!mandatory || getText().trim().length() > 0) && passesValidators();
    }

    public boolean validateInput() {
        boolean valid = isInputValid();
        // A passing result does not clear an existing mark; only an edit to the document does
        // that.
        if (!valid) {
            markInvalid();
        }
        // Listeners hear both outcomes, and they are called over a copy so that one of them may
        // remove itself.
        for (ValidationListener listener : new ArrayList<ValidationListener>(validationListeners)) {
            listener.inputValidated(this, valid);
        }
        return valid;
    }

    public void markInvalid() {
        invalid = true;
        repaint();
    }

    public Insets getInsets() {
        Insets insets = super.getInsets();
        boolean ltr = getComponentOrientation().isLeftToRight();
        // With both icons on and left-to-right text, each side grows by 16 pixels; with only the
        // magnifier, the left side grows by 16 pixels; in right-to-left text the two sides swap.
        int lead = searchField ? ICON_SIZE + 4 : 0;
        int trail = clearable ? ICON_SIZE + 4 : 0;
        return new Insets(insets.top, insets.left + (ltr ? lead : trail), insets.bottom,
                insets.right + (ltr ? trail : lead));
    }

    public boolean isOverIcon(Point p) {
        return searchField && iconBounds(true).contains(p);
    }

    public boolean isOverClearButton(Point p) {
        return clearable && getText().length() > 0 && iconBounds(false).contains(p);
    }

    private Rectangle iconBounds(boolean leading) {
        // Uses the inherited insets, so each icon sits just inside the border, in the band that
        // the overriding getInsets adds.
        Insets insets = super.getInsets();
        // The icon sits on the left for the leading icon in left-to-right text and for the
        // trailing icon in right-to-left text. For example, with a width of 100, a right inset of
        // 2 and a height of 24, the clear button box starts at x=84 and y=6 and is 14 pixels wide.
        boolean left = leading == getComponentOrientation().isLeftToRight();
        int x = left ? insets.left : getWidth() - insets.right - ICON_SIZE - 2;
        return new Rectangle(x, (getHeight() - ICON_SIZE) / 2, ICON_SIZE + 2, ICON_SIZE);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The prompt and the icons use the disabled text colour, or gray when that is null.
        Color hint = getDisabledTextColor() != null ? getDisabledTextColor() : Color.GRAY;
        g2.setColor(hint);
        // The prompt starts at the left inset plus the margin even in right-to-left text; the
        // baseline centres one font line in the height left between the insets.
        if (prompt != null && getText().length() == 0 && !isFocusOwner()) {
            Insets insets = getInsets();
            int y = insets.top + (getHeight() - insets.top - insets.bottom - g2.getFontMetrics().getHeight()) / 2
                    + g2.getFontMetrics().getAscent();
            g2.drawString(prompt, insets.left + getMargin().left, y);
        }
        if (invalid) {
            g2.setColor(Color.RED);
            // Drawn before the stroke changes, so the red frame keeps the default width, and the
            // colour is restored for the icons.
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g2.setColor(hint);
        }
        g2.setStroke(new BasicStroke(1.5f));
        if (searchField) {
            Rectangle r = iconBounds(true);
            g2.drawOval(r.x + 1, r.y + 1, 7, 7);
            g2.drawLine(r.x + 8, r.y + 8, r.x + 11, r.y + 11);
        }
        // This is the same condition as isOverClearButton, so the cross is drawn exactly where a
        // click would clear the text.
        if (clearable && getText().length() > 0) {
            Rectangle r = iconBounds(false);
            g2.drawLine(r.x + 3, r.y + 3, r.x + 9, r.y + 9);
            g2.drawLine(r.x + 9, r.y + 3, r.x + 3, r.y + 9);
        }
        // The hints, colour and stroke were set on a copy, so disposing of it leaves the caller's
        // Graphics unchanged.
        g2.dispose();
    }

    public PTextField(int columns) {
        this("", columns);
    }

    /** Sets the size variant ({@link com.nokia.widgets.util.SizeVariant}) of the field. */
    public void setSizeVariant(String variant) {
        putClientProperty(com.nokia.widgets.util.SizeVariant.KEY, variant);
    }

    private final List<TextValidator> validators = new ArrayList<TextValidator>();
    private FocusListener focusValidation;

    /** Sets the one validator that checks the text, in place of any added before. */
    public void setValidator(TextValidator validator) {
        // This drops every validator, including those added through addValidator.
        validators.clear();
        if (validator != null) {
            validators.add(validator);
        }
    }

    /** Validates the input ({@link #validateInput()}) whenever the field loses focus. */
    public void setValidateOnFocusLost(boolean validate) {
        // The null check keeps at most one focus listener, so repeated calls with true do not add
        // another.
        if (validate && focusValidation == null) {
            focusValidation = new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    validateInput();
                }
            };
            addFocusListener(focusValidation);
        } else if (!validate && focusValidation != null) {
            removeFocusListener(focusValidation);
            focusValidation = null;
        }
    }

    /** Adds a validator that {@link #isInputValid()} consults. */
    public void addValidator(TextValidator validator) {
        validators.add(validator);
    }

    // the message of a refusal becomes the tool tip
    private boolean passesValidators() {
        // Validators run in the order they were added, each with a new context, and the first
        // refusal stops the loop; a refusal with no message keeps the previous tool tip, and
        // passing never resets it.
        for (TextValidator validator : validators) {
            try {
                validator.validate(new ValidationContext(this));
            } catch (ValidationException e) {
                if (e.getMessage() != null) {
                    setToolTipText(e.getMessage());
                }
                return false;
            }
        }
        return true;
    }
}
