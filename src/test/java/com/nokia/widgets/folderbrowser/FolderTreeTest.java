/*
 * Checks that FolderTree.FileNode lists only subfolders and loads them lazily, and that building a
 * FolderTree fails in class initialization.
 */
package com.nokia.widgets.folderbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FolderTreeTest {

    @Test
    public void folderNodeLoadsItsSubfoldersWhenOpened() throws Exception {
        File dir = Files.createTempDirectory("folders").toFile();
        new File(dir, "b").mkdir();
        new File(dir, "a/inner").mkdirs();
        // The plain file must not become a child, so dir ends up with two children, a and b.
        new File(dir, "file.txt").createNewFile();
        FolderTree.FileNode node = new FolderTree.FileNode(dir);
        assertFalse(node.isLoaded());
        // getChildCount triggers the load, so isLoaded flips from false to true around this call.
        assertEquals(2, node.getChildCount());
        assertTrue(node.isLoaded());
        FolderTree.FileNode first = (FolderTree.FileNode) node.getChildAt(0);
        // a is expected first, although b was created first.
        assertEquals(new File(dir, "a"), first.getFile());
        assertFalse(first.isLoaded());
        assertEquals(1, first.getChildCount());
        // Removing all children also resets the loaded flag.
        node.removeAllChildren();
        assertFalse(node.isLoaded());
    }

    @Test
    public void treeStopsAtItsRenderersBlankStrings() {
        try {
            new FolderTree();
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }
}
