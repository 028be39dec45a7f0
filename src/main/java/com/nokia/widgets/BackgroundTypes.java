/*
 * Holds the Integer values and string keys used as client-property keys and values for widget
 * panels; bu is the same String as VALUE_COMPARATOR, so either name reaches the same property.
 */
package com.nokia.widgets;

/**
 * Background types of widget panels and the client-property keys and sentinel values that go with
 * them.
 */
public final class BackgroundTypes {

    /** Sentinel for "no value": an alignment or type that is not set. */
    public static final Integer NONE = Integer.valueOf(-7);

    /** The default panel background. */
    public static final Integer DefaultPanelProperty = Integer.valueOf(0);

    /** A highlighted background. */
    public static final Integer HIGHLIGHT = Integer.valueOf(1);

    /** Key of the client property that asks a button border for the background flag. */
    public static final String CLIENT_FLAG_KEY = "BackgroundTypes.clientFlag";

    /** Key of the client property holding a component's value comparator. */
    public static final String VALUE_COMPARATOR = "BackgroundTypes.valueComparator";

    /** The value comparator key under the name the status bindings read it by. */
    public static final String bu = VALUE_COMPARATOR;

    private BackgroundTypes() {
    }
}
