package com.nokia.widgets;

import javax.swing.JPanel;

/**
 * A panel that holds widgets; the themed menu delegates paint no background of their own for
 * items placed in it.
 */
public class WidgetContainer extends JPanel {
}
