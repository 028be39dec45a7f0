/*
 * Runnable that hides the presenter's frame; ProgressPresenter.hide posts it to the AWT event
 * thread.
 */
package com.nokia.widgets.progress;

class HideTask implements Runnable {
    final ProgressPresenter presenter;
    HideTask(ProgressPresenter progresspresenter){
        this.presenter = progresspresenter;
    }
    @Override
    public void run() {
        presenter.frame.setVisible(false);
    }
}
