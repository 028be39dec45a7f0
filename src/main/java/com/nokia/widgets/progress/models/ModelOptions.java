package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;

/**
 * A progress model with named on/off options.
 */
public class ModelOptions extends ProgressModel {
    private final Map options = new HashMap();

    public ModelOptions() {
        super();
    }
    public void setOption(String key, boolean value) {
        options.put(key, Boolean.valueOf(value));
    }
    /** The option under the key; false when it was never set. */
    public boolean getOption(String key) {
        return Boolean.TRUE.equals(options.get(key));
    }
}
