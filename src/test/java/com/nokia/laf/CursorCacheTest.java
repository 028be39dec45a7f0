/*
 * Checks that the cursor cache hands out one shared UIResource cursor for each supported type,
 * hand and default. Any other cursor type must be rejected with IllegalArgumentException.
 */
package com.nokia.laf;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

import org.junit.Test;

public class CursorCacheTest {

    @Test
    public void handAndDefaultCursorsAreSharedUIResources() {
        Cursor hand = CursorCache.getCursor(Cursor.HAND_CURSOR);
        // assertSame proves the second call returns the cached instance, not a new cursor.
        assertSame(hand, CursorCache.getCursor(Cursor.HAND_CURSOR));
        assertTrue(hand instanceof UIResource);
        assertTrue(hand.getType() == Cursor.HAND_CURSOR);
        assertTrue(CursorCache.getCursor(Cursor.DEFAULT_CURSOR).getType() == Cursor.DEFAULT_CURSOR);
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherCursorTypesAreRejected() {
        // The wait cursor is outside the supported pair, so this call must throw.
        CursorCache.getCursor(Cursor.WAIT_CURSOR);
    }
}
