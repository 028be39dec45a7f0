/*
 * Shows modal error dialogs for folder create and rename attempts that fail. Each public method
 * fixes an action prefix and an error suffix and passes them to show. Every action therefore needs
 * one title key plus one message key per error.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.util.ResourceStrings;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The error messages shown when a folder of a {@link FolderTree} can't be created or renamed.
 * Texts come from {@link ResourceStrings} under the keys named here.
 */
final class EditErrors {

    /**
     * All members are static, so the class is never instantiated.
     */
    private EditErrors() {
    }

    static void showCreateBadPrefix(Component parent) {
        show(parent, "FolderTree.create", "badPrefix");
    }

    static void showCreateEmptyName(Component parent) {
        show(parent, "FolderTree.create", "emptyName");
    }

    static void showCreateInvalidName(Component parent) {
        show(parent, "FolderTree.create", "invalidName");
    }

    static void showCreateExists(Component parent) {
        show(parent, "FolderTree.create", "exists");
    }

    static void showCreateFailed(Component parent) {
        show(parent, "FolderTree.create", "failed");
    }

    static void showRenameBadPrefix(Component parent) {
        show(parent, "FolderTree.rename", "badPrefix");
    }

    static void showRenameEmptyName(Component parent) {
        show(parent, "FolderTree.rename", "emptyName");
    }

    static void showRenameInvalidName(Component parent) {
        show(parent, "FolderTree.rename", "invalidName");
    }

    static void showRenameExists(Component parent) {
        show(parent, "FolderTree.rename", "exists");
    }

    static void showRenameFailed(Component parent) {
        show(parent, "FolderTree.rename", "failed");
    }

    /**
     * For example, showRenameExists takes its message from "FolderTree.rename.exists" and its
     * title from "FolderTree.rename.title". The dialog blocks until the user dismisses it and is
     * placed relative to parent.
     */
    private static void show(Component parent, String action, String error) {
        JOptionPane.showMessageDialog(parent, ResourceStrings.getString(action + "." + error),
                ResourceStrings.getString(action + ".title"), JOptionPane.ERROR_MESSAGE);
    }
}
