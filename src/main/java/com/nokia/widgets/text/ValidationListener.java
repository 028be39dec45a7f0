package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Listens to the validation of an {@link InputTextField}.
 */
public interface ValidationListener extends EventListener {

    /** Called each time the field validates its input, with the result. */
    void inputValidated(InputTextField field, boolean valid);
}
