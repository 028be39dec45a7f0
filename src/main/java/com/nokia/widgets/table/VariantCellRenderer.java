package com.nokia.widgets.table;

/**
 * A label renderer that carries a size variant (Swing's size variant client property).
 */
public class VariantCellRenderer extends CellRenderer.LabelRenderer {

    public void setSizeVariant(String variant) {
        putClientProperty("JComponent.sizeVariant", variant);
    }
}
