package com.nokia.widgets.util;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * States of input components that their borders draw.
 */
public final class ComponentStates {

    /** Client-property key that gives a text component an arrow area of its own. */
    public static final String ARROW_AREA = "ComponentStates.arrowArea";

    private ComponentStates() {
    }

    public static boolean isCompact(Component c) {
        return ComponentUtil.isCompact(c);
    }

    public static boolean isReadOnly(JComponent c) {
        return ComponentUtil.isReadOnly(c);
    }

    /** An editor pane whose content is not plain text. */
    public static boolean isRichText(JComponent c) {
        return c instanceof JEditorPane
                && !"text/plain".equals(((JEditorPane) c).getContentType());
    }

    /** A field that edits a combo box or spinner value, or asks for an arrow area. */
    public static boolean hasArrowArea(JComponent c) {
        return ClientProperties.isTrue(c, ARROW_AREA)
                || SwingUtilities.getAncestorOfClass(JComboBox.class, c) != null
                || SwingUtilities.getAncestorOfClass(JSpinner.class, c) != null;
    }
}
