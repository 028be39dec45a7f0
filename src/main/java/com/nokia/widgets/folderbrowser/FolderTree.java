/*
 * Shows the directory tree below the file-system view's first root and lets the user create,
 * rename and delete folders in place. FileNode reads its subdirectories from disk the first time
 * its children are asked for. ExpandListener vetoes expanding an unloaded node, loads it later on
 * the event thread and then expands it again. While that runs, a timer with TimerListener parks
 * the selection model in savedSelectionModel. addNewFolder and editNode set creatingFolder or
 * renaming and pendingFile, then start the cell editor. The edited text comes back through
 * NodeChangeListener into finishEditing, which does the mkdir or rename on disk.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.tree.HighlightCellRenderer;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class represents a directory tree, with support for creating,
 * renaming and deleting folders.
 */
public class FolderTree extends JTree {
    /**
     * Assigned as the last step of the outer static initializer, so it is set before any
     * constructor or static method of this class runs.
     */
    static FileSystemView fileSystemView;
    /**
     * One listener instance is kept so reset can detach it from the old model before attaching it
     * to the new one.
     */
    private NodeChangeListener nodeListener = new NodeChangeListener();
    /**
     * Filled by TimerListener while a folder loads and put back by restoreSelectionModel; null
     * means nothing is parked.
     */
    TreeSelectionModel savedSelectionModel = null;
    private Timer expansionTimer = null;
    /**
     * True from the moment an unloaded node's expansion is vetoed until its deferred load has
     * finished; while it is true, every expand and collapse is vetoed.
     */
    public boolean loading = false;
    /**
     * Chooses the create branch of finishEditing and keeps addNewFolder from inserting a second
     * node while a name is being retried.
     */
    public boolean creatingFolder = false;
    public boolean renaming = false;
    /**
     * The File a node held before editing began; renameTo uses it as the source, and a failed edit
     * puts it back into the node.
     */
    private File pendingFile;

    public FolderTree() {
        // JTree builds a DefaultTreeModel around this root node, which the DefaultTreeModel casts
        // below rely on.
        super(new FileNode(fileSystemView.getRoots()[0]));
        addTreeWillExpandListener(new ExpandListener());
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty(strings[11], strings[10]);
        ((DefaultTreeModel) treeModel).addTreeModelListener(nodeListener);
        setCellRenderer(new IconRenderer());
        // Editing is turned on only long enough for the look and feel to supply a cell editor that
        // the listener can attach to; turning it off again means editing starts only through
        // editNode or addNewFolder.
        setEditable(true);
        this.getCellEditor().addCellEditorListener(new EditListener());
        setEditable(false);
        setDragEnabled(false);
        // A null target selects the file-system view's default directory.
        this.setSelectedDirectory(null);
    }

    public void reset() {
        // stopEditing returns false when the editor refuses to commit; the edit is then cancelled,
        // which runs EditListener.editingCanceled.
        if (!stopEditing()) {
            cancelEditing();
        }
        creatingFolder = false;
        if (treeModel != null) {
            treeModel.removeTreeModelListener(nodeListener);
        }
        // A fresh model drops every loaded child, so the next expansion reads the disk again; the
        // false argument keeps leaf decisions on isLeaf, which FileNode always answers false.
        setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
        treeModel.addTreeModelListener(nodeListener);
        this.setSelectionRow(0);
        this.scrollRowToVisible(0);
    }

    /**
     * Returns a File object representing what is selected, if
     * anything.  If there is no selection, or if the selected node
     * is not part of the file system, then it returns null.
     * 
     * @return selected file, or null on the conditions described above
     */
    public File getSelectedFile() {
        FileNode node = (FileNode) this.getLastSelectedPathComponent();

        if (node != null) {
            File file = node.getFile();

            // Nodes outside the real file system, such as virtual folders the view reports, give
            // null even when selected.
            if (fileSystemView.isFileSystem(file)) {
                return file;
            }
        }

        return null;
    }

    /**
     * Selects the given directory in the tree and scrolls it into view.
     * Set to "null" to select the default directory.
     * 
     * @param target
     *            directory to select
     */
    public void setSelectedDirectory(File target) {
        if (target == null) {
            target = fileSystemView.getDefaultDirectory();
        }

        // The path is null when the target cannot be reached from the root through the tree's
        // nodes.
        TreePath path = findPath(target);

        this.setSelectionPath(path);
        this.scrollPathToVisible(path);
    }

    /**
     * Recursively walks up through parent directories until one matches the root's File, then
     * walks back down matching children at each level. For /home/u/docs it first resolves /home/u,
     * which in turn resolves /home, and so on. A null parent at the top ends the recursion with
     * null, and that null propagates down the chain.
     */
    private TreePath findPath(File target) {
        if (target == null) {
            return null;
        }

        FileNode node = (FileNode) getModel().getRoot();

        if (node.getFile().equals(target)) {
            return new TreePath(node);
        }

        TreePath toParent = findPath(fileSystemView.getParentDirectory(target));

        if (toParent != null) {
            // children() loads the parent's subdirectories from disk if they are not loaded yet,
            // so a search can read several levels of folders.
            Enumeration siblings = ((FileNode) toParent.getLastPathComponent()).children();

            while (siblings.hasMoreElements()) {
                node = (FileNode) siblings.nextElement();
                if (node.getFile().equals(target)) {
                    return toParent.pathByAddingChild(node);
                }
            }
        }

        return null;
    }

    public boolean deleteSelected() {
        File target = this.getSelectedFile();
        // File.delete removes only empty directories and returns false otherwise, and the tree is
        // then left unchanged.
        boolean deleted = target != null && target.delete();

        if (deleted) {
            DefaultMutableTreeNode node = null;
            TreePath path = this.getSelectionPath();

            // The node is removed and the view reloaded; the parent is then expanded and selected
            // so the selection does not disappear with the node.
            node = (DefaultMutableTreeNode) path.getLastPathComponent();
            ((DefaultTreeModel) treeModel).removeNodeFromParent(node);
            ((DefaultTreeModel) treeModel).reload();
            this.expandPath(path.getParentPath());
            this.setSelectionPath(path.getParentPath());
        }

        return deleted;
    }

    /**
     * This starts renaming the given node, or the selected node
     * if none is given.
     */
    public void editNode(FileNode node) {
        if (null == node) {
            node = (FileNode) this.getLastSelectedPathComponent();
        }

        if (null != node) {
            if (!this.isEditable()) {
                this.setEditable(true);
            }
            // A node that currently holds a name string rather than a File keeps the earlier
            // pendingFile, which is the one a failed retry needs.
            if (node.getFile() != null) {
                pendingFile = node.getFile();
            }
            renaming = true;
            // startEditingAtPath has no effect unless the tree is editable, which is why editing
            // is switched on above.
            this.startEditingAtPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Starts from a base name taken from the resources. While a folder of that name already exists
     * in the node's directory, it formats a numbered name from a second resource pattern with a
     * counter starting at 2. If the base name and the name numbered 2 both exist, the result is
     * the name numbered 3.
     */
    private String newFolderName(FileNode node) {
        int i = 2;
        String newname = ResourceStrings.getString(strings[13]);

        while (new File(node.getFile(), newname).exists()) {
            StringBuffer tmp1 = new StringBuffer();
            tmp1.append(MessageFormat.format(ResourceStrings.getString(strings[12]), new Object[] { String.valueOf(i++) }));
            newname = tmp1.toString();
        }

        return newname;
    }

    /**
     * Adds a new folder.
     */
    public void addNewFolder(FileNode node) {
        // The node argument matters only when creatingFolder is already true, which is the case
        // when finishEditing retries a failed create. Otherwise a new node is built under the
        // current selection and the argument is replaced.
        if (!this.isEditable()) {
            this.setEditable(true);
        }
        TreePath parentPath = null;
        FileNode parentNode = null;

        if ((parentPath = this.getSelectionPath()) == null) {
            return;
        }

        if (!creatingFolder) {
            creatingFolder = true;
            parentNode = (FileNode) parentPath.getLastPathComponent();
            String newname = newFolderName(parentNode);
            // The node is built from the plain name and then given a File, so getFile and
            // pendingFile point at the intended new directory.
            node = new FileNode(newname);
            node.setUserObject(new File(parentNode.getFile(), newname));
            pendingFile = node.getFile();
            ((DefaultTreeModel) treeModel).insertNodeInto(node, parentNode, parentNode.getChildCount());
        }

        this.startEditingAtPath(new TreePath(node.getPath()));
    }

    /**
     * Chooses a regular expression by checking the os.name property and returns true only for a
     * non-null, non-empty name that does not match the whole pattern. It is used only to choose
     * which error message to show after a create or rename has failed.
     */
    private boolean isValidName(String filename) {
        String osname = (System.getProperty(strings[19])).toLowerCase();
        String pattern = strings[21];

        if (osname.indexOf(strings[18]) != -1) {
            pattern = strings[15];
        }
        else if (osname.indexOf(strings[14]) != -1) {
            pattern = strings[16];
        }
        else if (osname.indexOf(strings[20]) != -1) {
            pattern = strings[17];
        }

        return (filename != null && filename.length() != 0 && !filename.matches(pattern));
    }

    /**
     * After a directory is renamed, the File objects of its descendants still carry the old parent
     * path. Each one is rebuilt from the new parent and its own name, recursively. isLoaded is
     * checked before getChildCount because getChildCount would otherwise load children from disk,
     * and unloaded subtrees will read correct paths when they are first opened.
     */
    private void refreshChildPaths(FileNode node) {
        if (!node.isLoaded() || node.getChildCount() == 0) {
            return;
        }

        Enumeration children = node.children();
        FileNode child = null;

        while (children.hasMoreElements()) {
            child = (FileNode) children.nextElement();
            child.setUserObject(new File(node.getFile(), ((File) child.getUserObject()).getName()));
            if (child.isLoaded() && child.getChildCount() > 0) {
                refreshChildPaths(child);
            }
        }
    }

    /**
     * Called for every node-changed event. When the editor commits, the model stores the typed
     * text as the node's user object, so getFile returns null and the name comes from that text.
     * If neither creatingFolder nor renaming is set, nothing happens.
     */
    private void finishEditing(FileNode node) {
        String name = "";
        File target = null;

        if (node.getFile() != null) {
            name = (node.getFile()).getName();
        }
        else {
            name = node.getUserObject().toString().trim();

            while (name.endsWith(""))
                name = name.substring(0, name.length() - 1).trim();
        }

        // For a create, the error shown is checked in order: empty name, invalid name, already
        // exists, then a general failure. After any failure the proposed File is restored and
        // editing restarts through addNewFolder while creatingFolder is still true.
        if (creatingFolder) {
            FileNode parent = (FileNode) node.getParent();

            target = new File(parent.getFile(), name);

            if (target.getName().startsWith("")) {
                EditErrors.showCreateBadPrefix(this);
                node.setUserObject(pendingFile);
                this.editNode(node);

                return;
            }

            // On success the node keeps the new File and all create state is cleared, which ends
            // the editing mode.
            if (target.mkdir()) {
                node.setUserObject(target);
                creatingFolder = false;
                pendingFile = null;
                this.setEditable(false);
            }
            else {
                if (name.length() == 0) {
                    EditErrors.showCreateEmptyName(this);
                }
                else if (!isValidName(target.getName())) {
                    EditErrors.showCreateInvalidName(this);
                }
                else if (target.exists()) {
                    EditErrors.showCreateExists(this);
                }
                else {
                    EditErrors.showCreateFailed(this);
                }

                // Putting pendingFile back makes the node show the proposed name again instead of
                // the rejected text.
                node.setUserObject(pendingFile);
                this.addNewFolder(node);
            }

            return;
        }

        // A rename follows the same error order as a create, but restarts editing through editNode
        // so the node keeps its place.
        if (renaming) {
            FileNode parent = (FileNode) node.getParent();

            target = new File(parent.getFile(), name);

            if (target.getName().startsWith("")) {
                EditErrors.showRenameBadPrefix(this);
                node.setUserObject(pendingFile);
                this.editNode(node);

                return;
            }

            if (pendingFile.renameTo(target)) {
                node.setUserObject(target);
                // Descendant paths must follow the renamed directory, or later lookups and deletes
                // would use the old location.
                this.refreshChildPaths(node);
                renaming = false;
                this.setEditable(false);
                pendingFile = null;
            }
            else {
                if (name.length() == 0) {
                    EditErrors.showRenameEmptyName(this);
                }
                else if (!isValidName(target.getName())) {
                    EditErrors.showRenameInvalidName(this);
                }
                else if (target.exists()) {
                    EditErrors.showRenameExists(this);
                }
                else {
                    EditErrors.showRenameFailed(this);
                }

                node.setUserObject(pendingFile);
                this.editNode(node);
            }
        }
    }

    // Methods dealing with the selection model and the timer while
    // folder children are loaded during expansion
    private void restoreSelectionModel() {
        // Does nothing unless TimerListener parked a model during loading.
        if (savedSelectionModel != null) {
            setSelectionModel(savedSelectionModel);
            savedSelectionModel = null;
        }
    }

    /**
     * Starts a timer that repeats every 100 ms. On the first tick during a load, TimerListener
     * parks the selection model; on a tick after the load has ended, it stops the timer.
     */
    private void startTimer() {
        expansionTimer = new Timer(100, new TimerListener(this));
        expansionTimer.start();
    }

    final void stopTimer() {
        if (expansionTimer != null) {
            expansionTimer.stop();
        }
    }

    // Completes a pending create or rename when editing is canceled.
    private class EditListener implements CellEditorListener {
        /**
         * The pending create or rename is completed only when a folder is being created, or when
         * pendingFile differs from the selected node's File. If the node's File still does not
         * exist on disk afterwards, the node is removed.
         */
        public void editingCanceled(ChangeEvent e) {
            FileNode node = (FileNode) FolderTree.this.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            final FileNode nodeFinal = node;
            if (FolderTree.this.creatingFolder || (FolderTree.this.pendingFile != null && !FolderTree.this.pendingFile.getAbsoluteFile().equals(
                    node.getFile().getAbsoluteFile()))) {
                FolderTree.this.finishEditing(node);
                if (!node.getFile().exists()) {
                    final TreePath parentPath = FolderTree.this.getSelectionPath();
                    // The removal is deferred until the editor has finished handling the cancel.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((DefaultTreeModel) treeModel).removeNodeFromParent(nodeFinal);
                            ((DefaultTreeModel) treeModel).reload();
                            FolderTree.this.expandPath(parentPath.getParentPath());
                            FolderTree.this.setSelectionPath(parentPath.getParentPath());
                        }
                    });
                }
            }
            // The flags are cleared and editing turned off whether or not anything was completed.
            FolderTree.this.creatingFolder = false;
            FolderTree.this.renaming = false;
            FolderTree.this.setEditable(false);
        }

        public void editingStopped(ChangeEvent e) {}
    }

    private class NodeChangeListener implements TreeModelListener {
        /**
         * The event path names the parent and the child indices name the changed node. For a
         * change to the root, the indices are null, so the NullPointerException is caught and the
         * root itself is passed on.
         */
        public void treeNodesChanged(TreeModelEvent e) {
            FileNode node;
            node = (FileNode) (e.getTreePath().getLastPathComponent());

            try {
                node = (FileNode) node.getChildAt(e.getChildIndices()[0]);
            }
            catch (NullPointerException exc) {}

            finishEditing(node);
        }

        public void treeNodesInserted(TreeModelEvent e) {}

        public void treeNodesRemoved(TreeModelEvent e) {}

        public void treeStructureChanged(TreeModelEvent e) {}
    }

    private class ExpandListener implements TreeWillExpandListener {
        /**
         * A collapse during a deferred load is vetoed as well, so the tree's structure stays put
         * until the load has finished.
         */
        public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
            if (loading) {
                throw new ExpandVetoException(e);
            }
        }

        /**
         * The first expansion of an unloaded node is always vetoed. A deferred task loads the
         * children, clears loading and expands the path again; that second pass finds the node
         * loaded, restores the selection model and resets the cursor. For a node that is already
         * loaded, the wait cursor is reset at once.
         */
        public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
            if (loading) {
                throw new ExpandVetoException(e);
            }

            FolderTree.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            final TreePath path = e.getPath();
            final FileNode node = (FileNode) path.getLastPathComponent();

            if (!node.isLoaded()) {
                loading = true;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        @SuppressWarnings("unused")
                        int childCount = node.getChildCount();
                        loading = false;
                        FolderTree.this.expandPath(path);
                    }
                });

                startTimer();

                throw new ExpandVetoException(e);
            }
            restoreSelectionModel();
            FolderTree.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Only roots, drives and nodes outside the file system get their own icons; all other nodes
     * keep the icon the superclass chose. The order of the checks matters, since a root that is
     * also a drive gets the root icon.
     */
    private static class IconRenderer extends HighlightCellRenderer {
        private Icon rootIcon = null;

        private Icon nonFileSystemIcon = null;

        private Icon driveIcon = null;

        public IconRenderer() {
            // Inside this class, strings means the nested class's own three-entry table, not the
            // outer one.
            rootIcon = UIManager.getIcon(strings[1]);
            nonFileSystemIcon = UIManager.getIcon(strings[2]);
            driveIcon = UIManager.getIcon(strings[0]);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass call sets the text and default icons first; the checks below only
            // replace the icon.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof FileNode) {
                File file = ((FileNode) value).getFile();
                if (fileSystemView.isRoot(file)) {
                    this.setIcon(rootIcon);
                    return this;
                }

                if (fileSystemView.isDrive(file)) {
                    this.setIcon(driveIcon);
                    return this;
                }

                if (!fileSystemView.isFileSystem(file)) {
                    this.setIcon(nonFileSystemIcon);
                }
            }

            return this;
        }

        private static final String[] strings;

        static {
            String[] encoded = { "", "", "" };
            strings = new String[encoded.length];
            // Each character is XORed with a mask chosen by its position modulo 5, and the result
            // is interned.
            for (int i = 0; i < encoded.length; i++) {
                char[] cs = encoded[i].toCharArray();
                for (int k = 0; k < cs.length; k++) {
                    int mask;
                    switch (k % 5) {
                        case 0:
                            mask = 77;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 35;
                            break;
                        case 3:
                            mask = 78;
                            break;
                        default:
                            mask = 55;
                            break;
                    }
                    cs[k] = (char) (cs[k] ^ mask);
                }
                strings[i] = new String(cs).intern();
            }
        }
    }

    /**
     * The user object is a File, or a plain name string while a folder is being named. Children
     * are loaded once, on the first call to getChildCount or children, and removeAllChildren marks
     * the node unloaded again. isLeaf is always false, so even empty directories show an expand
     * handle.
     */
    static class FileNode extends DefaultMutableTreeNode {
        private boolean loaded = false;

        FileNode(String name) {
            super(name);
        }

        FileNode(File f) {
            super(f);
        }

        public File getFile() {
            if (userObject instanceof File) {
                return (File) userObject;
            }

            return null;
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * The tree UI calls this while painting and expanding, so this is usually where the disk
         * is read.
         */
        public int getChildCount() {
            if (!loaded) {
                loadChildren();

                loaded = true;
            }

            return super.getChildCount();
        }

        @SuppressWarnings("rawtypes")
        public Enumeration children() {
            if (!loaded) {
                loadChildren();

                loaded = true;
            }

            return super.children();
        }

        public boolean isLeaf() {
            return false;
        }

        @Override
        public void removeAllChildren() {
            super.removeAllChildren();
            this.loaded = false;
        }

        private void loadChildren() {
            // Reading is skipped when children already exist, so nodes that are already present
            // are not loaded twice.
            if (children == null || children.size() == 0) {
                // getFiles is asked to hide hidden entries. The results are sorted by File's
                // natural ordering, and only directories are added, appended in that order.
                File[] files = fileSystemView.getFiles(getFile(), true);
                Arrays.sort(files);
                for (int j = 0; j < files.length; j++) {
                    File f = files[j];

                    if (f.isDirectory()) {
                        insert(new FileNode(f), (children == null) ? 0 : children.size());
                    }
                }
            }
        }

        public String toString() {
            return fileSystemView.getSystemDisplayName(this.getFile());
        }

        /**
         * Two nodes are equal when their user objects are equal, and hashCode follows the same
         * user object so equal nodes hash alike.
         */
        public boolean equals(Object o) {
            return (o instanceof FileNode && userObject.equals(((FileNode) o).userObject));
        }

        public int hashCode() {
            return 1 + (userObject == null ? 0 : userObject.hashCode());
        }
    }

    // For displaying file-system features.
    public static void printFileInfo(File f) {
        // Prints one labelled line for each file-system property reported by the view or the File,
        // with the labels taken from the strings table.
        System.out.println(strings[4] + f.getAbsolutePath());
        System.out.println(strings[3] + fileSystemView.getSystemDisplayName(f));
        System.out.println(strings[2] + f.canRead());
        System.out.println(strings[9] + f.canWrite());
        System.out.println(strings[7] + fileSystemView.isComputerNode(f));
        System.out.println(strings[5] + fileSystemView.isDrive(f));
        System.out.println(strings[8] + fileSystemView.isFileSystemRoot(f));
        System.out.println(strings[6] + fileSystemView.isFloppyDrive(f));
        System.out.println(strings[0] + fileSystemView.isTraversable(f));
        System.out.println(strings[1] + fileSystemView.isFileSystem(f));
    }

    private static final String[] strings;

    static {
        // Builds the 22-entry table by XORing each character with a mask chosen by its position
        // modulo 5, where positions 3 and 4 share a mask. fileSystemView is assigned only after
        // the table is built.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] cs = encoded[i].toCharArray();
            for (int k = 0; k < cs.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                cs[k] = (char) (cs[k] ^ mask);
            }
            strings[i] = new String(cs).intern();
        }
        fileSystemView = FileSystemView.getFileSystemView();
    }
}
