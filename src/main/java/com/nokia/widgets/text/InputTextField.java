/*
 * The contract of a validating text input: isInputValid only checks, validateInput checks and
 * marks the field, and showError by default only marks it.
 */
package com.nokia.widgets.text;

/**
 * An input that validates what is typed into it.
 */
public interface InputTextField {

    void addValidationListener(ValidationListener listener);

    void removeValidationListener(ValidationListener listener);

    /** Sets whether the input must not be left empty. */
    void setMandatoryEntry(boolean mandatory);

    /**
     * Checks the input without marking the field.
     */
    boolean isInputValid();

    /** Validates the current input, marking the field when it is invalid. */
    boolean validateInput();

    /** Marks the input as invalid. */
    void markInvalid();

    /** Shows the user that the last input was refused: the field is marked invalid. */
    default void showError() {
        markInvalid();
    }
}
