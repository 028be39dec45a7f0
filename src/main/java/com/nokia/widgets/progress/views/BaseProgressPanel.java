/*
 * Base Swing panel that mirrors a ProgressModel in status and done labels and a cancel button, and
 * forwards the button as a CANCEL command to registered handlers. A private Observer on the model
 * moves each change onto the event thread, then refreshes the labels and lays the panel out again.
 * setModel starts following a model; release and close stop it. Subclasses make their parts in
 * initPanels and place them in buildLayout, which initLayout runs.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the progress views: shows the model of its controller in two rows of label and
 * value and a button, and sends {@link Command}s to its handlers. Subclasses call
 * {@link #initPanels()} and {@link #initLayout()} at the end of their constructor.
 */
public abstract class BaseProgressPanel extends JPanel {
  /** Controller */
  protected ProgressController controller;

  /** Model shown */
  protected ProgressModel model;

  protected JLabel firstLabel;
  protected JLabel firstValue;
  protected JLabel secondLabel;
  protected JLabel secondValue;
  protected JButton button;

  /** Opaque guard */
  protected boolean stateToggle;

  /**
   * Handlers in the order added, each held once.
   */
  private final List handlers = new ArrayList();

  /**
   * Observable calls observers on whichever thread changed the model, so changes made off the
   * event thread are queued with invokeLater before any Swing component is touched.
   */
  private final Observer observer = new Observer() {
    @Override
    public void update(Observable o, Object arg) {
      if (EventQueue.isDispatchThread()) {
        onModelChanged();
      } else {
        EventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            onModelChanged();
          }
        });
      }
    }
  };

  protected BaseProgressPanel(ProgressController aController) {
    controller = aController;
    // The model is only read here. It is not observed until setModel registers the observer.
    model = aController.getModel();
  }

  /** Shows another model, following its changes */
  public void setModel(ProgressModel aModel) {
    // The old model is unhooked first so that one panel never follows two models. aModel must not
    // be null, since addObserver is called on it.
    if (model != null) model.deleteObserver(observer);
    model = aModel;
    model.addObserver(observer);
    // Shows the new model's values at once instead of waiting for its next change.
    refresh();
  }

  /** Stops following the model */
  public void release() {
    // The model stays referenced, and calling this twice does nothing more, since deleting an
    // absent observer has no effect.
    if (model != null) model.deleteObserver(observer);
  }

  public void addCommandHandler(CommandHandler handler) {
    // Duplicates, judged by equals, are ignored so that a handler gets each command once.
    if (!handlers.contains(handler)) handlers.add(handler);
  }

  public void removeCommandHandler(CommandHandler handler) {
    handlers.remove(handler);
  }

  /** Stops following the model and hides the window the view is in */
  public void close() {
    release();
    // The window is hidden, not disposed, and only when the panel is already inside one.
    Window window = SwingUtilities.getWindowAncestor(this);
    if (window != null) window.setVisible(false);
  }

  /** Makes the labels, values and button */
  protected void initPanels() {
    firstLabel = new JLabel(ResourceStrings.getString("Status:"));
    // A single space gives the value label its height before the first status arrives.
    firstValue = new JLabel(" ");
    secondLabel = new JLabel(ResourceStrings.getString("Done:"));
    secondValue = new JLabel(" ");
    button = new JButton(ResourceStrings.getString("Cancel"));
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The button only sends a command; what cancelling means is left to the handlers.
        execute(new Command(Command.CANCEL));
      }
    });
  }

  protected void initLayout() {
    buildLayout();
    revalidate();
  }

  /** Puts the parts in place; the base clears the panel */
  protected void buildLayout() {
    // Clears earlier children so that running buildLayout again does not add the parts twice;
    // overrides call this first.
    removeAll();
  }

  /** Lays the panel out again */
  protected void scheduleLayout() {
    revalidate();
    repaint();
  }

  /** Shows the model's values */
  protected void refresh() {
    // Refresh may be called before initPanels has made the labels, or with no model, and then does
    // nothing.
    if (firstValue == null || model == null) return;
    String status = model.getStatus();
    // An empty or null status shows as a space so that the row keeps its height. Progress 40 shows
    // as "40 %".
    firstValue.setText(status == null || status.length() == 0 ? " " : status);
    secondValue.setText(model.getProgress() + " %");
    button.setEnabled(model.isEnabled());
  }

  /** Sends a command to every handler */
  protected void execute(Command command) {
    // Iterates over a copy, so a handler may add or remove handlers while a command is being sent.
    Object[] all = handlers.toArray();
    for (int i = 0; i < all.length; i++) {
      ((CommandHandler) all[i]).onCommand(command);
    }
  }

  private void onModelChanged() {
    refresh();
    // Lays the panel out again because new texts can change the labels' sizes.
    scheduleLayout();
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleBaseContext();
    }
    return accessibleContext;
  }

  /** Accessible context: a progress monitor described by the status text */
  protected class AccessibleBaseContext extends AccessibleJPanel {
    protected AccessibleBaseContext() {
      super();
    }

    @Override
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PROGRESS_MONITOR;
    }

    @Override
    public String getAccessibleDescription() {
      // A description set explicitly wins. Otherwise the current status text is returned, so
      // assistive technology follows the model.
      return accessibleDescription == null && model != null ? model.getStatus() : accessibleDescription;
    }
  }
}
