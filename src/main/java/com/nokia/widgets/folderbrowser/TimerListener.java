package com.nokia.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Timer callback used while folders are expanded.  While a folder is
 *  still loading, it saves and removes the tree's selection model;
 *  otherwise it stops the timer.
 */
class TimerListener implements ActionListener {
    final FolderTree tree;

    TimerListener(FolderTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        if (tree.loading && tree.savedSelectionModel == null) {
            tree.savedSelectionModel = tree.getSelectionModel();
            tree.setSelectionModel(null);
            return;
        }

        tree.stopTimer();
    }
}
