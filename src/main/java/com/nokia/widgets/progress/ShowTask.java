/*
 * Runnable that makes the presenter's frame visible; ProgressPresenter.show posts it through
 * EventQueue.invokeLater.
 */
package com.nokia.widgets.progress;

class ShowTask implements Runnable {
    final ProgressPresenter presenter;
    ShowTask(ProgressPresenter progresspresenter){
        this.presenter = progresspresenter;
    }
    @Override
    public void run() {
        presenter.frame.setVisible(true);
    }
}
