/*
 * Dialog base for progress windows. Its content is the presenter's progress view, its modality
 * comes from a ProgressState, and its cursor follows the state's busy flag. When the user closes
 * the window it is not hidden; instead a CLOSE command goes to the registered handlers, which
 * decide what happens.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressState;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * The window of a {@link ProgressPresenter}: shows the presenter's progress view, takes its
 * modality from the window state, shows a wait cursor while busy and sends a
 * {@link Command#CLOSE} command when the user closes it.
 */
public abstract class ProgressFrame extends JDialog implements Observer {
  protected ProgressPresenter presenter;

  protected ProgressState state;

  private final List handlers = new ArrayList();

  protected ProgressFrame(Window owner, ProgressPresenter aPresenter) {
    super(owner);
    presenter = aPresenter;
    // Closing from the title bar or the system does nothing by itself. The listener below sends
    // CLOSE, so handlers decide whether to hide or dispose the window.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        execute(new Command(Command.CLOSE));
      }
    });
    getContentPane().add(presenter.getProgressView());
  }

  /** Takes the window state, following its busy flag */
  public void setModel(ProgressState aState) {
    if (state != null) state.deleteObserver(this);
    state = aState;
    state.addObserver(this);
    // Modality is taken once, here. Since update only changes the cursor, a later setModal on the
    // state has no effect until setModel is called again.
    setModalityType(state.isModal() ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
    // Applies the cursor for the current busy flag without waiting for a change.
    update(state, null);
  }

  @Override
  public void update(Observable o, Object arg) {
    // Reads the field rather than o, so only the state given to setModel counts; busy shows the
    // wait cursor.
    setCursor(Cursor.getPredefinedCursor(state.isBusy() ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  /** Stops following the window state and lets the view go */
  public void release() {
    if (state != null) state.deleteObserver(this);
    getContentPane().removeAll();
  }

  /** Centres the window on its owner, or on the screen */
  public void setDefaultLocation() {
    // With no owner, or an owner that is not showing, setLocationRelativeTo centres the window on
    // the screen.
    setLocationRelativeTo(getOwner());
  }

  public void addCommandHandler(CommandHandler handler) {
    if (!handlers.contains(handler)) handlers.add(handler);
  }

  public void removeCommandHandler(CommandHandler handler) {
    handlers.remove(handler);
  }

  /** Sends a command to every handler */
  protected void execute(Command command) {
    // Iterates over a copy, so handlers may add or remove handlers during dispatch.
    Object[] all = handlers.toArray();
    for (int i = 0; i < all.length; i++) {
      ((CommandHandler) all[i]).onCommand(command);
    }
  }
}
