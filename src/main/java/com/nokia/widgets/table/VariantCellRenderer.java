/*
 * A label renderer that stores its size variant as a client property under SizeVariant.KEY.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.SizeVariant;

/**
 * A label renderer that carries a size variant.
 */
public class VariantCellRenderer extends CellRenderer.LabelRenderer {

    public void setSizeVariant(String variant) {
        putClientProperty(SizeVariant.KEY, variant);
    }
}
