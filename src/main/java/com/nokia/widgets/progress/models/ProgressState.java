/*
 * Settings of a progress window that a frame reads, plus a busy flag. Only setBusy notifies
 * observers, which ProgressFrame uses to switch to the wait cursor. The other setters only store
 * values; modal is read when a frame takes the state in setModel.
 */
package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * The state of a progress window: modal or not, closable, disposed when closed, its type,
 * busy while the work runs, and the delay in ms before it is laid out after the work starts.
 * Observers are told when it turns busy or idle.
 */
public class ProgressState extends Observable {
    /**
     * Defaults are modeless, closable, disposed on close, idle and no delay.
     */
    private boolean modal;
    private boolean closable = true;
    private boolean disposeOnClose = true;
    private Object type;
    private boolean busy;
    private long delay;

    public ProgressState() {
        super();
    }
    public boolean isModal() {
        return modal;
    }
    public void setModal(boolean modal) {
        this.modal = modal;
    }
    public boolean isClosable() {
        return closable;
    }
    public void setClosable(boolean closable) {
        this.closable = closable;
    }
    public boolean isDisposeOnClose() {
        return disposeOnClose;
    }
    public void setDisposeOnClose(boolean disposeOnClose) {
        this.disposeOnClose = disposeOnClose;
    }
    public Object getType() {
        return type;
    }
    public void setType(Object type) {
        this.type = type;
    }
    public boolean isBusy() {
        return busy;
    }
    public void setBusy(boolean busy) {
        // Notifies even when the value does not change.
        this.busy = busy;
        setChanged();
        notifyObservers();
    }
    public long getDelay() {
        return delay;
    }
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
