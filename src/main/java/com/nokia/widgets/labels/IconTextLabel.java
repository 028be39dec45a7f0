/*
 * Extends JLabel with factory methods for common label roles and with an automatic tooltip.
 * createLabel sets leading alignment and turns the tooltip on, and the other factories start from
 * it and change alignment, text position or font. getToolTipText then decides on each hover
 * whether the text is cut off.
 */
package com.nokia.widgets.labels;

import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label with an icon and a text; with the automatic tooltip on, a text cut short by the
 * label's width is shown whole in the tooltip.
 */
public class IconTextLabel extends JLabel {

  private boolean autoTooltipEnabled;

  protected IconTextLabel(Icon icon) {
    super(icon);
  }

  protected IconTextLabel(String text) {
    super(text);
  }

  public IconTextLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }

  /**
   * Creates a label for a field or a list, leading aligned, with the automatic tooltip.
   */
  public static IconTextLabel createLabel(String text) {
    IconTextLabel label = new IconTextLabel(text);
    label.setHorizontalAlignment(SwingConstants.LEADING);
    label.setAutoTooltipEnabled(true);
    return label;
  }

  /**
   * Creates a label for a control that shows an icon, with the text in front of the icon.
   */
  public static IconTextLabel createIconLabel(String text) {
    IconTextLabel label = createLabel(text);
    label.setHorizontalTextPosition(SwingConstants.LEADING);
    return label;
  }

  /**
   * Creates a label showing a value next to its label, in the plain font, with the automatic tooltip.
   */
  public static IconTextLabel createValueLabel(String text) {
    IconTextLabel label = createLabel(text);
    label.setFont(label.getFont().deriveFont(Font.PLAIN));
    return label;
  }

  /**
   * Creates a label for a field that follows it in a row, trailing aligned.
   */
  public static IconTextLabel createFieldLabel(String text) {
    IconTextLabel label = createLabel(text);
    label.setHorizontalAlignment(SwingConstants.TRAILING);
    return label;
  }

  /**
   * Creates the title of a section, in the bold font.
   */
  public static IconTextLabel createTitle(String text) {
    IconTextLabel label = createLabel(text);
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    return label;
  }

  public void setAutoTooltipEnabled(boolean enabled) {
    // Acting only on a change keeps a tooltip set by the caller when the flag is set to its
    // current value, while switching off clears any tooltip. Enabling sets a tooltip text so that
    // Swing's tooltip manager starts asking this label for tooltips.
    if (enabled != autoTooltipEnabled) {
      autoTooltipEnabled = enabled;
      if (enabled) {
        setToolTipText(getText());
      } else {
        setToolTipText(null);
      }
    }
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    if (autoTooltipEnabled) {
      String text = getText();
      // The full text is offered only when the label is narrower than its preferred width, so its
      // text is shown shortened. A preferred width of 120 with an actual width of 80 gives the
      // text, and an actual width of 150 gives no tooltip. The current text is read each time, so
      // later setText calls need no update here.
      return text != null && getPreferredSize().width > getWidth() ? text : null;
    }
    return super.getToolTipText(event);
  }

  /**
   * Creates a plain label showing the text.
   */
  public static IconTextLabel create(String text) {
    return new IconTextLabel(text);
  }
}
