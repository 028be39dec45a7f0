/*
 * Paints the display part of a combo box for a custom look and feel, replacing Metal's content
 * drawing. paintComponent hands off to paintContents, which lets the UI fill the background, then
 * places the combo icon and draws the top highlight line and separator. For non-editable boxes it
 * paints decorations, then renders the selected item through the list cell renderer and restores
 * the renderer component it borrowed. propertyChange keeps icon-only mode in step with three
 * watched properties and mirrors tooltip changes into a client property. Keys and colours come
 * from a string table decoded when the class loads.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener
{
  /**
   * True only while paintContents copies the renderer's tooltip onto the combo box, so
   * propertyChange ignores the tooltip event that copy triggers instead of storing it in a client
   * property.
   */
  private boolean updatingTooltip = false;
  /**
   * Width in pixels of the strip at the right edge that paintDecorations clips the hover overlay
   * fill to.
   */
  private final static int ARROW_WIDTH = 52;

  /**
   * Keys read by index throughout painting, each decoded once during class initialization; the
   * indices are fixed, so reordering entries changes every lookup.
   */
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  public ComboBoxButton(JComboBox comboBox, Icon comboIcon, boolean iconOnly, CellRendererPane rendererPane, JList listBox, boolean isOpaque) {
    super(comboBox, comboIcon, iconOnly, rendererPane, listBox);
    // Rollover repaints the whole combo box because the separator, top line and border it draws
    // depend on this button's rollover state.
    addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent event) {
          // Repaint in order to apply rollover effects to button.
          comboBox.repaint();
        }
        public void mouseExited(MouseEvent event) {
          // Repaint in order to apply rollover effects to button.
          comboBox.repaint();
        }
      });
    // Runs after super so that comboBox is already set when its editable, enabled and read-only
    // state is read.
    updateIconOnly();
  }

  public void setEnabled(boolean b) {
    // Only enabling restores the default background; disabling keeps whatever background was last
    // set.
    super.setEnabled(b);
    if (b) {
      setBackground(UIManager.getColor(STRINGS[0]));
    }
  }

  public void paintContents(Graphics g) {
    boolean testMode = SearchComboPopup.testMode;
    boolean mirrored = ComponentUtil.isMirrored((Component) comboBox);
    if (ui != null) {
      // ui.update draws on a copy so changes it makes to colour, clip or transform don't reach the
      // drawing below; the copy is disposed even if update throws.
      Graphics scratchGraphics = (g == null) ? null : g.create();
      try {
        ui.update(scratchGraphics, this);
      } finally {
        if (scratchGraphics != null) {
          scratchGraphics.dispose();
        }
      }
    }

    Insets insets = getInsets();

    int width = getWidth() - (insets.left + insets.right);
    int height = getHeight() - (insets.top + insets.bottom);

    // When insets leave no room, nothing else is drawn; only a negative width still paints the
    // icon at x 0, centred vertically.
    if (height <= 0 || width <= 0) {
      if (width < 0) {
        comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
      }
      return;
    }

    int left = insets.left;
    int top = insets.top;
    int right = left + (width - 1);
    int bottom = top + (height - 1);
    int iconWidth = 0;

    int paintX = mirrored? right : left;

    boolean shouldRightAlignButtonLabels = ComponentUtil.shouldRightAlignButtonLabels((Component) comboBox);

    // Paint the icon.
    if (comboIcon != null) {
      iconWidth = comboIcon.getIconWidth();
      int iconHeight = comboIcon.getIconHeight();
      int xLocation;
      int yLocation;
      if (iconOnly && !testMode) {
        // Centres the icon with a small offset, e.g. a 40x20 button and an 8x8 icon give x = 20 -
        // 4 - 2 = 14 and y = 10 - 4 + 1 = 7.
        xLocation = getWidth() / 2 - iconWidth / 2 - 2;
        yLocation = getHeight() / 2 - iconHeight / 2 + 1;
      }
      else {
        yLocation = top + (bottom - top) / 2 - iconHeight / 2;
        if (mirrored) {
          // In mirrored layout the icon sits near the right edge, e.g. left 2, width 100, height
          // 20 give 2 + 99 - 5 + 1 = 97; right-aligned labels shift it 2 more but never below 2.
          xLocation = left + (width-1) - getHeight() / 4 + 1;
          if (shouldRightAlignButtonLabels) {
            xLocation += 2;
            xLocation = Math.max(2, xLocation);
            if (testMode) {
              xLocation = left;
            }
          }
        } else {
          xLocation = left;
        }
      }
      comboIcon.paintIcon(this, g, xLocation, yLocation);
    }

    // The white top line is drawn only for an enabled, writable, non-inverted box whose popup is
    // closed.
    if (!GraphicsUtil.isInverted(comboBox) && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox) && !comboBox.isPopupVisible()) {
      paintTopLine(g);
    }

    paintSeparator(g, height);

    if (!comboBox.isEditable()) {
      paintDecorations((Graphics2D)g, this, comboBox.getSelectedItem());
    }

    // Icon-only buttons show no item text, so nothing below is needed.
    if (iconOnly || comboBox == null) {
      return;
    }

    ListCellRenderer renderer = comboBox.getRenderer();
    // Passed as the renderer's selected flag, so a pressed or inverted box renders like a selected
    // row and its text is later forced white.
    boolean forceClear = getModel().isPressed() || GraphicsUtil.isInverted(comboBox);
    Component comp = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, forceClear, false);
    // The renderer must not fill over the button painted above; opacity is set back to true after
    // painting.
    if (comp instanceof JComponent) {
      ((JComponent)comp).setOpaque(false);
    }
    comp.setFont(rendererPane.getFont());
    // Colour rules apply in order, and later ones win: pressed background, then disabled or normal
    // colours, then rollover foreground, then the forced white of forceClear.
    boolean armedAndPressed = model.isArmed() && model.isPressed();
    if (armedAndPressed && isOpaque()) {
      comp.setBackground(UIManager.getColor(STRINGS[15]));
    }
    if (!armedAndPressed || (isOpaque() && testMode)) {
      if (!comboBox.isEnabled()) {
        if (isOpaque()) {
          comp.setBackground(UIManager.getColor(STRINGS[14]));
        }
        comp.setForeground(UIManager.getColor(STRINGS[10]));
        if(testMode) {
          comp.setBackground(comboBox.getBackground());
        }
      } else {
        comp.setBackground(comboBox.getBackground());
      }
    }

    if (getModel().isRollover()) {
      comp.setForeground(GraphicsUtil.isInverted(comboBox) ? NokiaLookAndFeel.getWhite() : Palette.getRolloverForeground());
    }

    if (forceClear) {
      comp.setForeground(NokiaLookAndFeel.getWhite());
    }

    // The text area excludes the icon; unmirrored it starts right of the icon, mirrored it starts
    // at the left edge because the icon is on the right.
    int compWidth = width - iconWidth;
    boolean doDrawBackground = false;

    // The renderer component is shared with the list, so its enabled state is saved here and
    // restored after painting.
    boolean enabledWas = comp.isEnabled();

    // Panel renderers have their background drawn by the renderer pane; labels don't.
    if (comp instanceof JPanel) {
      doDrawBackground = true;
    }

    // Let the label renderer follow the combo box state.
    if (comp instanceof JLabel) {
      ((JLabel)comp).putClientProperty(STRINGS[19], GraphicsUtil.isInverted(comboBox));
      comp.setEnabled(comboBox.isEnabled());
      if (comboBox.isEnabled()) {
        ((JLabel)comp).putClientProperty(STRINGS[12], GraphicsUtil.isInverted(comboBox) ? Color.BLACK : Palette.getTextColor());
      }
    }

    // Attempt to paint.
    if (mirrored) {
      rendererPane.paintComponent(g, comp, this, left, top, compWidth, height, doDrawBackground);
      if(testMode) {
        rendererPane.paintComponent(g, comp, this, left+iconWidth, top, compWidth, height, doDrawBackground);
      }
    } else {
      rendererPane.paintComponent(g, comp, this, left+iconWidth, top, compWidth, height, doDrawBackground);
    }

    // Undoes the state changes made for this paint so the list renders normally afterwards.
    comp.setEnabled(enabledWas);
    if (comp instanceof JComponent) {
      JComponent jc = (JComponent)comp;
      jc.setOpaque(true);
      jc.putClientProperty(STRINGS[13], false);
      ((JComponent)comp).putClientProperty(STRINGS[11], null);
      // Copy the renderer's tooltip to the combo box.
      if (comboBox.getClientProperty(STRINGS[18]) == null) {
        updatingTooltip = true;
        comboBox.setToolTipText(jc.getToolTipText());
        updatingTooltip = false;
      }
      jc.putClientProperty(STRINGS[17], null);
      jc.putClientProperty(STRINGS[16], null);

    }

  }

  private void paintTopLine(Graphics g) {
    // Half the arrow size insets the line; with width 100 and size 20 a non-editable box gets a
    // line from x 11 to 89.
    int top = Palette.getArrowSize(comboBox);
    g.setColor(NokiaLookAndFeel.getWhite());
    if(comboBox.isEditable()) {
      g.drawLine(0, 1, getWidth() - (top / 2) - 3, 1);
      if(!SearchComboPopup.testMode) {
        return;
      }
    }
    g.drawLine((top / 2) + 1, 1, getWidth() - (top / 2) - 1, 1);
  }

  protected void paintBorder(Graphics g) {
    super.paintBorder(g);
    // Marks the two left corner pixels in the rollover colour for an editable box that is hovered
    // or whose editor is hovered, while the popup is closed.
    if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorHighlighted()) && !comboBox.getUI().isPopupVisible(comboBox)) {
      Color oldColor = g.getColor();
      g.setColor(Palette.getRolloverColor());
      g.drawLine(0, 0, 0, 0);
      g.drawLine(0, getHeight()-1, 0, getHeight()-1);
      g.setColor(oldColor);
    }
  }

  /**
   * Paints the combo box decorations (arrow, hover overlay, state icon).
   */
  public void paintDecorations(Graphics2D g, JComponent cb, Object o) {
    boolean testMode = SearchComboPopup.testMode;

    boolean paintHoverOverlay = ClientProperties.getBoolean(cb, STRINGS[22], true);
    // Icons fit in at most 23 pixels; a height of 30 gives labelSize 23 and paintX -16, which
    // paintIconAt turns into x = width - 35.
    int activeIconDiameter = 23;
    int labelSize = Math.min(activeIconDiameter, getHeight());
    int paintX = -(labelSize - 7);
    if (ComponentUtil.hasDecoration(comboBox)) {
      // Boxes inside a table get no decoration at all.
      if (comboBox.getParent() instanceof JTable) {
        return;
      }
      GraphicsUtil.paintDecoration(g, cb, paintX, 1);
      if(!testMode) {
        return;
      }
    }

    if (ComponentUtil.hasHoverOverlay(comboBox) && paintHoverOverlay) {
      RectangularShape arrowShape = GraphicsUtil.createArrowShape(cb, 1, 0);
      // The clip is saved and restored so the overlay fills only the rightmost ARROW_WIDTH pixels;
      // the extra 100 runs past the right edge.
      Shape clipShape = g.getClip();
      g.clipRect(cb.getWidth() - ARROW_WIDTH, 0, ARROW_WIDTH+100, cb.getHeight());
      if (cb.isEnabled()) {
        ComponentPainter.fillShape(cb, g, STRINGS[21], arrowShape);

        if(testMode) {
          g.setColor(UIManager.getColor(STRINGS[24]));
          g.fill(arrowShape);
        }

      } else {
        g.setColor(UIManager.getColor(STRINGS[24]));
        g.fill(arrowShape);
      }
      g.setClip(clipShape);
      paintIconAt(g, cb, arrowIcon, paintX, 0);
      if(!testMode) {
        return;
      }
    }

    // The error icon is shown for a non-editable box whose flag property is true, tinted while
    // focused unless tinting is disabled.
    if (Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[20])) && !comboBox.isEditable()) {
      ImageIcon errorIcon = com.nokia.widgets.icons.IconFactory.getIcon(cb, com.nokia.widgets.icons.IconFactory.getDecorationIcon());
      if (comboBox.isFocusOwner()) {
        if(!PlatformUtil.isTintingDisabled()) {
          errorIcon = IconFactory.tint(cb, errorIcon, Color.decode(STRINGS[23]));
        }
      }
      paintIconAt(g, cb, errorIcon, paintX, 0);
    }
  }

  private static void paintIconAt(Graphics2D g, JComponent comboBox, Icon iconToPaint, int x, int y) {
    // Places the icon at x = width - 19 + x and centres it vertically, adding y.
    iconToPaint.paintIcon(comboBox, g, comboBox.getWidth() - 18 - 3 + x + 2, (comboBox.getHeight() / 2) - (iconToPaint.getIconHeight() / 2) + y);
  }

  private void paintSeparator(Graphics g, int height) {
    boolean testMode = SearchComboPopup.testMode;
    // Colour precedence: disabled or read-only first, then rollover or editor hover (popup closed,
    // not compact unless in a table header), then focus; colorChosen stops later rules overriding
    // an earlier choice.
    Color leftLineColor = UIManager.getColor(STRINGS[7]);
    boolean colorChosen = false;
    if (!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) {
      leftLineColor = Palette.getDisabledLineColor();
      colorChosen = !testMode;
    }
    if (!colorChosen && (getModel().isRollover() || isEditorHighlighted())
        && !comboBox.getUI().isPopupVisible(comboBox) && (!GraphicsUtil.isCompact(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
      leftLineColor = Palette.getRolloverColor();
      colorChosen = !testMode;
    }
    if (!colorChosen && comboBox.isFocusOwner()) {
      leftLineColor = UIManager.getColor(STRINGS[8]);
    }
    g.setColor(leftLineColor);
    int separatorX = getSeparatorX();
    g.drawLine(separatorX, 0, separatorX, height);

    boolean focused = comboBox.isFocusOwner();
    // The second line, one pixel left of the separator, is drawn only for an enabled writable box,
    // in the focus colour when focused and white otherwise.
    if (focused) {
      g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
    }
    if ((!focused || testMode) && comboBox.isEnabled()) {
      g.setColor(NokiaLookAndFeel.getWhite());
    }

    if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      g.drawLine(separatorX - 1, 0, separatorX - 1, height);
    }
  }

  private int getSeparatorX() {
    // Compact non-editable boxes use a fixed 14 pixel arrow area; writable editable boxes put the
    // separator at 0; otherwise width 120 and height 20 give 120 - 20 + 1 = 101.
    if (GraphicsUtil.isCompact(comboBox) && !comboBox.isEditable()) {
      return getWidth() - 14;
    }
    if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      return 0;
    }
    return getWidth() - Math.min(getHeight(), 23) + 1;
  }

  private boolean isEditorHighlighted() {
    Component comp = comboBox.getEditor().getEditorComponent();
    // True when the editable box's editor component is hovered and lacks the client property at
    // index 6.
    return (comboBox.isEditable() && comp instanceof JComponent && ComponentUtil.isHovered((JComponent)comp) && !ClientProperties.isSet((JComponent)comp, STRINGS[6]));
  }

  public void paintComponent(Graphics g) {
    paintContents(g);
  }

  public void propertyChange(PropertyChangeEvent event) {
    // The three watched properties each change whether only the icon is shown.
    if (STRINGS[4].equals(event.getPropertyName()) || STRINGS[3].equals(event.getPropertyName()) || STRINGS[1].equals(event.getPropertyName())) {
      updateIconOnly();
      if(!SearchComboPopup.testMode) {
        return;
      }
    }
    // Tooltip changes made by the application are kept in a client property; the copy made during
    // painting is skipped via updatingTooltip.
    if (event.getPropertyName().equals(STRINGS[5]) && !updatingTooltip) {
      comboBox.putClientProperty(STRINGS[2], event.getNewValue());
    }
  }

  public String getUIClassID() {
    return STRINGS[9];
  }

  private void updateIconOnly() {
    // An editable box that is disabled or read-only shows its text; a writable editable box shows
    // only the icon; a non-editable box keeps its current setting.
    if (((!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) && comboBox.isEditable())) {
      setIconOnly(false);
      if(!SearchComboPopup.testMode) {
        comboBox.revalidate();
        return;
      }
    }
    if (comboBox.isEditable()) {
      setIconOnly(!ComponentUtil.isReadOnly(comboBox));
    }
    comboBox.revalidate();
  }

  // Strings are stored XOR-masked with a five character cycle.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 50;
          break;
        case 2:
          mask = 110;
          break;
        case 3:
          mask = 20;
          break;
        default:
          mask = 113;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning gives one shared instance per decoded key.
    return new String(chars).intern();
  }

  /**
   * Loaded once at class initialization and shared by every button; paintDecorations draws it over
   * the hover overlay.
   */
  private static Icon arrowIcon = GraphicsUtil.loadIcon(decode(""));

}
