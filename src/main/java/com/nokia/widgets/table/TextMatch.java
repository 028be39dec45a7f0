/*
 * An immutable record of one text match. The four values are set once in the constructor and only
 * read through getters, and none of them is checked for range or null.
 */
package com.nokia.widgets.table;

/** A found text in a table cell: model row and column, start offset and the text. */
public class TextMatch {

    private final int row;
    private final int column;
    private final int start;
    private final String text;

    public TextMatch(int row, int column, int start, String text) {
        this.row = row;
        this.column = column;
        this.start = start;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
