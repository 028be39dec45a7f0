package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

/**
 * Cursor cache used with the look and feel.
 * This class has special type of cursor: {@link UIResource}
 * This means that this UIManager to reset this cursor among others when
 * UIManager is updating existing UI's so they will get new Look and Feel.
 */
public class CursorCache {

    private static Cursor handCursor;
    private static Cursor defaultCursor;
    private static final String errorMessage = decode("");

    static {
        handCursor = new UiResourceCursor(Cursor.HAND_CURSOR);
        defaultCursor = new UiResourceCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Decodes an obfuscated string resource.
     *
     * @param s the encoded string
     *
     * @return the decoded, interned string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
    * Returns cached {@link java.awt.Cursor Cursor} object for cursor names
    * used by the look and feel.
    *
    * @param type {@link Cursor#HAND_CURSOR HAND_CURSOR} or
    *             {@link Cursor#DEFAULT_CURSOR DEFAULT_CURSOR}.
    * @throws IllegalArgumentException if non
    *         valid type is given.
    * @return Cursor which must not be null. Must not modify it
    *         since its shared between all components.
    */
    public static Cursor getCursor(int type) {
        if (type == Cursor.HAND_CURSOR)
        {
            return handCursor;
        }
        if (type == Cursor.DEFAULT_CURSOR)
        {
            return defaultCursor;
        }
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Cursor type which is {@link UIResource}.
     */
    private static class UiResourceCursor extends Cursor implements UIResource
    {
        /**
         * Creates a cursor of the given type.
         *
         * @param type the type
         */
        public UiResourceCursor( int type )
        {
            super(type);
        }
    }

}
