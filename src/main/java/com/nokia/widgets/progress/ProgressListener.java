/*
 * Hooks that ProgressController calls on registered listeners; canStop and canStart let a listener
 * refuse.
 */
package com.nokia.widgets.progress;

public interface ProgressListener {
    public void onStart();
    public void onEnd();
    public boolean canStop();
    public boolean canStart();
    public void onRestart();
}
