/*
 * A checked exception with an optional message; the no-argument form carries a null message.
 */
package com.nokia.widgets.text;

/**
 * Thrown by a {@link TextValidator} that refuses a text; the message, if any, tells the user why.
 */
public class ValidationException extends Exception
{
    public ValidationException()
    {
        super();
    }

    public ValidationException(String message)
    {
        super(message);
    }
}
