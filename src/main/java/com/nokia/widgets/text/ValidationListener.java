package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Listens to the validation of an {@link InputTextField}. The tree registers and removes such
 * listeners but calls no callback on them yet.
 */
public interface ValidationListener extends EventListener {
}
