package com.nokia.laf;

import javax.swing.plaf.UIResource;

import com.nokia.widgets.table.HeaderCellRenderer;

/**
 * The header renderers that {@link TableHeaderUI} installs.
 */
public class TableHeaderRenderers {

    /** The default header renderer; a UIResource, so the UI replaces it on uninstall. */
    public static class DefaultHeaderRenderer extends HeaderCellRenderer implements UIResource {
    }
}
