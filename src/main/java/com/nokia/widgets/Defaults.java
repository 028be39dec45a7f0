package com.nokia.widgets;

/**
 * Default values of the widgets' settings.
 */
public class Defaults {

    /** Alignment value meaning "no alignment of its own": the component keeps its default. */
    public static final Integer ALIGNMENT = BackgroundTypes.NONE;
}
