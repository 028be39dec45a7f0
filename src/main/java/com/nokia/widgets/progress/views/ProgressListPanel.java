package com.nokia.widgets.progress.views;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.IndeterminateModel;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * The view for the Progress Window
 * </p>
 */
// NOTE
// the JLabel names are used for identifying them for the Balloon positioning,
// so they are needed if adding components to the "listPanel"
public class ProgressListPanel extends BaseProgressPanel {
  public static final String LABEL_KEY = decode("");

  /** Page size for the list */
  public static final int PAGE_SIZE = 17;

  /** Indent step for nested dependencies */
  protected static final int INDENT_STEP = 22;

  /** Minimum height for the panel in case of problems */
  protected static final int MIN_HEIGHT = 55;

  /** Icon map */
  protected Map icons;

  /** List of labels (part of the widget) */
  protected List labels;

  /** List panel */
  protected JPanel listPanel;

  /** Content panel */
  protected JPanel contentPanel;

  /** Text */
  protected String text;

  /** Count */
  protected int count;

  /** Down icon on short lists */
  protected ImageIcon downIcon;

  /** Up icon on short lists */
  protected ImageIcon upIcon;

  /** Balloons */
  protected Map balloons;

  /** Model */
  protected IndeterminateModel model;

  /** Balloon flag */
  protected boolean hasBalloons;

  /** Preferred height. Used in extreme cases. */
  private int preferredHeight = -1;

  private static final String[] STRINGS = new String[] {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Constructor.
   *
   * @param aController the controller
   */
  public ProgressListPanel(ProgressController aController) {
    super(aController);
    labels = new ArrayList();
    balloons = new HashMap();
    icons = new HashMap();

    downIcon = ResourceStrings.getIcon(STRINGS[0]);
    upIcon = ResourceStrings.getIcon(STRINGS[1]);

    hasBalloons = false;

    initPanels();
    initLayout();

    // status icons
    icons.put(0, IconFactory.getNoneIcon());
    icons.put(1, IconFactory.getErrorIcon());
    icons.put(3, IconFactory.getNoReplyIcon());
    icons.put(2, IconFactory.getWarningIcon());
    icons.put(4, IconFactory.getInfoIcon());
    icons.put(5, IconFactory.getCancelledIcon());
    icons.put(6, IconFactory.getWarningIcon());
  }

  /**
   * Initializes panels
   */
  @Override
  protected void initPanels() {
    super.initPanels();

    listPanel = new JPanel();
    listPanel.setOpaque(false);
    listPanel.setDoubleBuffered(true);
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
  }

  /**
   * Builds the layout
   */
  @Override
  protected void buildLayout() {
    boolean toggle = stateToggle;
    super.buildLayout();

    // --- model
    model = (IndeterminateModel) controller.getModel();

    // --- layout
    setLayout(new BorderLayout());

    add(listPanel, STRINGS[8]);
    populateList(0);

    contentPanel = new JPanel();
    contentPanel.setOpaque(false);
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

    Box centralBox = Box.createHorizontalBox();
    Box labelBox = Box.createVerticalBox();
    Box valueBox = Box.createVerticalBox();

    if(model.showsFirstRow()) {
      labelBox.add(firstLabel);
      valueBox.add(firstValue);
    }

    if(model.showsSecondRow()) {
      labelBox.add(Box.createRigidArea(new Dimension(0,6)));
      valueBox.add(Box.createRigidArea(new Dimension(0,6)));

      secondValue.setBorder(secondLabel.getBorder());

      labelBox.add(secondLabel);
      valueBox.add(secondValue);
    }

    labelBox.add(Box.createVerticalGlue());
    valueBox.add(Box.createVerticalGlue());


    centralBox.add(labelBox);
    centralBox.add(Box.createHorizontalStrut(6));
    centralBox.add(valueBox);
    centralBox.add(Box.createHorizontalGlue());

    Box buttonBox = Box.createVerticalBox();

    if (model.showsButton()){
      buttonBox.add(Box.createRigidArea(new Dimension(0,2)));
      buttonBox.add(button);
      buttonBox.add(Box.createVerticalGlue());

      centralBox.add(buttonBox);
    }

    if (model.showsButton()  || model.showsFirstRow() || model.showsSecondRow()){
      int width = Math.max(listPanel.getPreferredSize().width, firstLabel.getMinimumSize().width + firstValue.getMinimumSize().width) + 12;

      if (preferredHeight > -1) {
        contentPanel.setMinimumSize(new Dimension(width, preferredHeight));
      } else {
        contentPanel.setMinimumSize(new Dimension(width, MIN_HEIGHT));
        if (toggle) {
          contentPanel.setMinimumSize(new Dimension(width, preferredHeight));
        }
      }

      contentPanel.setPreferredSize(contentPanel.getMinimumSize());
    }

    contentPanel.add(centralBox);

    add(contentPanel, STRINGS[7]);

    refresh();

    if (WidgetCounter.count != 0) {
      stateToggle = !toggle;
    }
  }

  /**
   * Overridden close to close balloons
   */
  @Override
  public void close() {
    super.close();
    hideBalloons();
  }

  /**
   * Adds a balloon to the view. It will be rendered at a later point in time.
   *
   * @param aName balloon name for later identification
   * @param aBalloon the balloon
   */
  public void addBalloon(String aName, Balloon aBalloon) {
    balloons.put(aName, aBalloon);
    hasBalloons = true;
    scheduleLayout();
    aBalloon.display();
  }

  /**
   * Shows a balloon. It will be automatically linked to a row on the list, using
   * a marker at the right.
   *
   * @param aName balloon name
   * @param aText balloon text
   * @param aTitle balloon title
   * @param aType balloon type
   */
  public void showBalloon(String aName, String aText, String aTitle, int aType) {
    addBalloon(aName, new Balloon(listPanel, SwingUtilities.getWindowAncestor(this), aTitle, aText, aType));
  }

  /**
   *
   * Shows a balloon with an additional action. It will be automatically linked to a row on the list, using
   * a marker at the right.
   *
   * @param aName balloon name
   * @param aText balloon text
   * @param aTitle balloon title
   * @param aType balloon type
   * @param aAction the balloon action
   */
  public void showBalloonWithAction(String aName, String aText, String aTitle, int aType, Action aAction) {
    Balloon balloon = new Balloon(listPanel, SwingUtilities.getWindowAncestor(this), aTitle, aText, aType);
    balloon.setAction(aAction);
    addBalloon(aName, balloon);
  }

  /**
   * Removes all balloons.
   */
  public void hideBalloons() {
    for (Iterator iter = balloons.values().iterator(); iter.hasNext();) {
      Balloon element = (Balloon) iter.next();
      element.dismiss();
      if (stateToggle) break;
    }
    balloons.clear();
  }

  /**
   * Sets the preferred height of the widget. This is used in extreme
   * cases when the height does not match the real content's size.
   *
   * @param aNewHeight new preferred height
   */
  public void setPreferredHeight(int aNewHeight) {
    preferredHeight = aNewHeight;
  }

  /** Updates the list */
  protected void populateList(int aPage) {
    int icon = 0;
    if(aPage != -1)
      icon = aPage;

    listPanel.removeAll();
    labels.clear();

    JLabel label = new JLabel("");
    label.setPreferredSize(new Dimension(upIcon.getIconWidth(), upIcon.getIconHeight()));

    List modelList = model.getItems();
    int end = modelList.size();

    if(end == 0)
      return;

    // view
    if(model.isPaged()) {
      if(icon+PAGE_SIZE > modelList.size())
        icon = modelList.size()-PAGE_SIZE;
      if(icon < 0)
        icon = 0;

      end = Math.min(icon+PAGE_SIZE, modelList.size());
    }

    boolean atTop = (icon == 0);
    boolean atBottom = (icon >= modelList.size()-PAGE_SIZE);

    // -- up
    listPanel.add(Box.createVerticalGlue());

    if(model.isPaged() && modelList.size() > PAGE_SIZE) {
      Box box = Box.createHorizontalBox();
      box.add(atTop ? label : new JLabel(upIcon));
      box.add(Box.createHorizontalGlue());
      listPanel.add(box);
    }

    for (int ii = icon; ii < end; ii++) {
      ProgressItem entry = (ProgressItem) modelList.get(ii);

      if(!entry.isVisible() && !stateToggle)
        continue;

      Box box = Box.createHorizontalBox();

      final int status = model.getStatus(entry);
      JLabel iconLabel = new JLabel((ImageIcon) icons.get(status));

      box.add(Box.createHorizontalStrut(getIndent(entry)));

      iconLabel.setName(entry.getId());
      labels.add(iconLabel);

      box.add(iconLabel);
      box.add(Box.createHorizontalStrut(6));

      if(entry.hasDependencies()) {
        // dependency
        int completed = 0;

        List deps = model.getDependencies(entry.getId());
        ProgressItem last = entry;

        // position of the last finished dependency
        for (int i = 0; i < deps.size(); i++) {
          ProgressItem dep = (ProgressItem) deps.get(i);

          if(dep.getStatus() == 1 ||
            dep.getStatus() == 3 ||
            dep.getStatus() == 4) {
            completed = i + 1;
            last = dep;
          }
          if (stateToggle) break;
        }

        if(entry.getStatus() == 3 ||
          entry.getStatus() == 4 ||
          entry.getStatus() == 5 ||
          entry.getStatus() == 6) {
          box.add(IconTextLabel.create(entry.getText()+STRINGS[6]+completed+STRINGS[3]+deps.size()));
          if (stateToggle)
            box.add(IconTextLabel.create(entry.getText()+STRINGS[4]+completed +STRINGS[5]+ deps.size() + " " + last.getText()));
        }
        else
          box.add(IconTextLabel.create(entry.getText()+STRINGS[4]+completed +STRINGS[5]+ deps.size() + " " + last.getText()));

        if (stateToggle)
          box.add(IconTextLabel.create(entry.getText()));
      }
      else {
        box.add(IconTextLabel.create(entry.getText()));
      }

      box.add(Box.createHorizontalGlue());
      listPanel.add(box);

      onItemRendered(entry);

      listPanel.add(Box.createVerticalStrut(12));
      if (stateToggle) break;
    }

    listPanel.validate();

    // now the balloons
    for (int i = 0; i < labels.size(); i++) {
      JLabel l = (JLabel) labels.get(i);

      if(balloons.containsKey(l.getName()) && l.isShowing())
        ((Balloon) balloons.get(l.getName())).attachTo(l);
      if (stateToggle) break;
    }

    if(model.isPaged() && modelList.size() > PAGE_SIZE) {
      Box box = Box.createHorizontalBox();
      box.add(atBottom ? label : new JLabel(downIcon));
      box.add(Box.createHorizontalGlue());
      listPanel.add(box);
    }
    listPanel.revalidate();
  }

  /** Callback in case subclasses want to add additional stuff around the labels */
  protected void onItemRendered(ProgressItem entry) {
  }

  /** Schedules a list update on the event thread */
  @Override
  protected void scheduleLayout() {
    super.scheduleLayout();

    EventQueue.invokeLater(new UpdateTask(this));
  }

  /** Returns the indent for a list item */
  protected int getIndent(ProgressItem entry) {
    int depth = 0;
    ProgressItem parent = entry;
    while(parent.getParent() != null){
      depth += INDENT_STEP;
      parent = parent.getParent();
      if (stateToggle) break;
    }
    return depth;
  }

  /**
   * Overriding the image update to also issue a command
   */
  @Override
  public boolean imageUpdate(Image image, int i, int i1, int i2, int i3, int i4) {
    boolean ret = super.imageUpdate(image, i, i1, i2, i3, i4);
    execute(new Command(STRINGS[2]));
    return ret;
  }

  /**
   * Constructs a accessiblecontext for this widget
   */
  @Override
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleProgressListPanel();
    }

    return accessibleContext;
  }

  /** Decodes a stored string */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 74; break;
        case 1: key = 24; break;
        case 2: key = 46; break;
        case 3: key = 60; break;
        default: key = 25; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * AccessibleContext class
   */
  protected class AccessibleProgressListPanel extends AccessibleBaseContext {

    private static final String[] TEXTS = new String[] { decodeText(""), decodeText("") };

    /** Constructor */
    protected AccessibleProgressListPanel() {
      super();
    }

    /**
     * Gives the accessible name
     */
    @Override
    public String getAccessibleName() {
      return accessibleName == null ? ResourceStrings.getString(TEXTS[1]) : accessibleName;
    }

    /**
     * Gives the accessible description
     */
    @Override
    public String getAccessibleDescription() {
      return accessibleDescription == null ? ResourceStrings.getString(TEXTS[0]) : accessibleDescription;
    }

    /** Decodes a stored accessibility string */
    private static String decodeText(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 81; break;
          case 1: key = 67; break;
          case 2: key = 27; break;
          case 3: key = 61; break;
          default: key = 24; break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

  }


  // --- Inner classes
  /** Update task run on the event thread */
  protected class UpdateTask implements Runnable {
    /** Panel */
    protected ProgressListPanel panel;

    /** Constructor */
    public UpdateTask(ProgressListPanel panel) {
      this.panel = panel;
    }

    /** Runs the task */
    @Override
    public void run() {
      panel.populateList(0);
    }
  }

}
