/*
 * Observable state of one piece of work for progress views: a state code, status text, percentage,
 * and paused and enabled flags. Setters of shown values notify observers at once. setState and
 * setType do not, so callers can make several changes and then call fireStateChanged once.
 */
package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * The state of a piece of work shown by a progress view: 0 stopped, 1 running, 3 cancelled,
 * with a status text, the part done (0-100), and paused and enabled flags. Observers are told
 * through {@link #fireStateChanged()}; the setters of the shown values tell them too.
 */
public abstract class ProgressModel extends Observable {
    private int state;
    private String status;
    private int progress;
    private boolean paused;
    private boolean enabled = true;
    private Object type;

    public int getState() {
        return state;
    }
    /** Sets the state without telling the observers; call {@link #fireStateChanged()} after. */
    public void setState(int state) {
        this.state = state;
    }
    public void fireStateChanged() {
        // Observable ignores notifyObservers unless the changed flag is set, and notifyObservers
        // clears it again.
        setChanged();
        notifyObservers();
    }
    /** Stops the work. */
    public void halt() {
        // Progress is kept, so a halted task still shows how far it got.
        state = 0;
        paused = false;
        fireStateChanged();
    }
    /** Starts the work again from the beginning. */
    public void restart() {
        state = 1;
        progress = 0;
        paused = false;
        fireStateChanged();
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
        fireStateChanged();
    }
    public int getProgress() {
        return progress;
    }
    /** Sets the part done, kept within 0-100. */
    public void setProgress(int progress) {
        // Example: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        fireStateChanged();
    }
    public boolean isPaused() {
        return paused;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
        fireStateChanged();
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireStateChanged();
    }
    public Object getType() {
        return type;
    }
    public void setType(Object type) {
        // Stored without notifying observers.
        this.type = type;
    }
}
