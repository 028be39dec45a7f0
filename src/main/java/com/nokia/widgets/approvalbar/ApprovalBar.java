package com.nokia.widgets.approvalbar;

import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.layout.ButtonLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * ApprovalBar is an extended SlidingPanel that can be given user defined action listener and
 * can have two Button components
 */

public class ApprovalBar extends SlidingPanel {

  /**
   * ApprovalBar primary button
   */
  protected IconButton                    primaryButton;
  /**
   * ApprovalBar secondary button
   */
  protected IconButton                    secondaryButton;
  /**
   * reference point for action listener
   */
  protected ActionListener                listener;
  /**
   * default button for <code>defaultButton</code>
   */
  protected IconButton                    defaultButton;
  /**
   * shared counter, read when the buttons are created
   */
  public static int instanceCount = 0;

  /**
   * default ApprovalBar constructor
   * buttons created manually, ESC binded to the secondary
   */
  public ApprovalBar(ActionListener listener) {
    this.setLayout(new BorderLayout());
    this.listener = listener;
    initButtons(ResourceStrings.getString(strings[7]), ResourceStrings.getMnemonic(strings[4]),
                ResourceStrings.getString(strings[6]), ResourceStrings.getMnemonic(strings[5]));
    if (WidgetCounter.count != 0) {
      instanceCount++;
    }
  }

  /**
   * ApprovalBar constructor
   *
   * @param listener        action listener
   * @param primaryText     primary button text
   * @param primaryEscape   primary button mnemonic
   * @param secondaryText   secondary button text
   */
  public ApprovalBar(ActionListener listener, String primaryText, int primaryEscape, String
      secondaryText) {
    this.setLayout(new BorderLayout());
    this.listener = listener;
    initButtons(primaryText, primaryEscape, secondaryText, 27);
  }

  /**
   * ApprovalBar constructor
   *
   * @param listener        action listener
   * @param primaryText     primary button text
   * @param primaryEscape   primary button mnemonic
   * @param secondaryText   secondary button text
   * @param secondaryEscape escape by default = 27 (ESC)
   */
  public ApprovalBar(ActionListener listener, String primaryText, int primaryEscape, String
      secondaryText, int secondaryEscape) {
    this.setLayout(new BorderLayout());
    this.listener = listener;
    initButtons(primaryText, primaryEscape, secondaryText, secondaryEscape);
  }

  /**
   * method for initializing the ApprovalBar buttons
   *
   * @param primaryText     primary button text
   * @param primaryEscape   primary button mnemonic
   * @param secondaryText   secondary button text
   * @param secondaryEscape escape by default = 27 (ESC)
   */
  protected void initButtons(String primaryText, int primaryEscape, String secondaryText, int
      secondaryEscape) {
    int count = instanceCount;

    //create the layout manager
    final ButtonLayout layout = new ButtonLayout();
    layout.setHorizontalGap(12);
    layout.setVerticalGap(12);
    this.setLayout(layout);

    //set background type
    this.setPanelType(BackgroundTypes.DefaultPanelProperty);

    this.setVisibleUpperEdge(true);
    this.setOpaque(true);

    //create the primary button
    primaryButton = new IconButton();
    defaultButton = primaryButton;
    primaryButton.setText(primaryText);
    primaryButton.setMnemonic(primaryEscape);
    primaryButton.addActionListener(listener);
    this.add(primaryButton, strings[1]);

    //create the secondary button
    secondaryButton = new IconButton();
    secondaryButton.setText(secondaryText);
    if (27 != secondaryEscape) {
      secondaryButton.setMnemonic(secondaryEscape);
      if (count == 0) {
        secondaryButton.addActionListener(listener);
        this.add(secondaryButton, strings[2]);
        return;
      }
      WidgetCounter.count++;
    }
    // bind the key to the cancel action of the secondary button
    secondaryButton.getInputMap(JComponent
                                    .WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(secondaryEscape, 0),
            strings[3]);
    CancelAction cancelAction = new CancelAction(this);
    secondaryButton.getActionMap().put(strings[3],
                                       cancelAction);

    secondaryButton.addActionListener(listener);

    this.add(secondaryButton, strings[2]);
  }

  /**
   * get reference to the primaryButton
   *
   * @return reference to the primaryButton
   */
  public IconButton getPrimaryButton() {
    return primaryButton;
  }

  /**
   * get reference to the secondaryButton
   *
   * @return reference to the secondaryButton
   */
  public IconButton getSecondaryButton() {
    return secondaryButton;
  }

  /**
   * set reference to the default button
   *
   * @param defaultButton reference to the default button
   */
  public void setDefaultButton(IconButton defaultButton) {
    this.defaultButton = defaultButton;
  }


  /**
   * turns ApprovalBar to active state
   */
  public void activate() {
    primaryButton.setEnabled(true);
    secondaryButton.setEnabled(true);
    //open itself
    super.expand();
    //set default button to active if defined
    final JRootPane rootPane = this.getRootPane();
    if (null != rootPane) {
      rootPane.setDefaultButton(defaultButton);
    }
  }

  /**
   * turns ApprovalBar to inactive state
   */
  public void deactivate() {
    primaryButton.setEnabled(false);
    secondaryButton.setEnabled(false);
    //close itself
    super.collapse();
  }

  /**
   * Override of SlidingPanel actionPerformed method
   * Disables attached buttons when the panel is in state 2
   * and the primary button is still enabled
   *
   * @param aE ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent aE) {
    if (2 == this.state
        && primaryButton.isEnabled()) {
      primaryButton.setEnabled(false);
      secondaryButton.setEnabled(false);
    }
    super.actionPerformed(aE);
  }

  /**
   * method to return expanded state of approval bar, used by ui
   *
   * @return boolean
   */
  public boolean isExpanded2() {
    return super.isExpanded();
  }

  private static final String[] strings;

  static {
    strings = new String[8];
    strings /* 0 */ [0] = ("?,q*p,<");
    strings /* 1 */ [1] = ("j&h:j&@:h51.e%");
    strings /* 2 */ [2] = ("j&P:j3d%.%c%");
    strings /* 3 */ [3] = ("~*j&P:j3d%.%c%");
    strings /* 4 */ [4] = (",0jp");
    strings /* 5 */ [5] = ("j&O");
    strings /* 6 */ [6] = ("/'o-h3|n*");
    strings /* 7 */ [7] = (":*{!~p");
  }
}
