/*
 * No-op ProgressListener: it always allows starting and stopping and ignores every callback, so
 * subclasses override only the hooks they need.
 */
package com.nokia.widgets.progress;

public class DefaultProgressListener implements ProgressListener {
    @Override
    public boolean canStart() {
        return true;
    }
    @Override
    public boolean canStop() {
        return true;
    }
    @Override
    public void onRestart() { return; }
    @Override
    public void onEnd() { return; }
    @Override
    public void onStart() { return; }

}
