/*
 * Finds every case-insensitive, literal occurrence of the search field's text in a JTextPane,
 * highlights each one and lets the user step through them. Each edit of the search field reaches
 * performSearch through the DocumentListener callbacks. performSearch first wipes the old results
 * through clearResults, then records each hit as an {offset, length, highlight tag} array in
 * matches and selects the first hit through onForward. Forward and backward stepping share one
 * ListIterator over matches, and setDirection realigns it when the direction flips. selectMatch
 * moves the current-match painter and the white bold style from the old match to the new one.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * Installs its own highlighter on the text pane, so the pane's highlights come only from this
 * panel while it is attached.
 */
public class HighlightSearchPanel extends SearchPanel implements DocumentListener {

    private static final long serialVersionUID = -6226248209564142864L;
    private final JTextPane textPane;
    private final Highlighter highlighter;
    private StyledDocument styledDocument;
    /**
     * Cursor shared by both directions; it sits before the first entry after every search because
     * addMatch recreates it.
     */
    private ListIterator<Object[]> matchIterator = null;
    /**
     * Each entry is {Integer offset, Integer length, highlight tag}; slot 2 is overwritten
     * whenever the entry is repainted, so it always holds the tag currently on screen.
     */
    private List<Object[]> matches;
    private MutableAttributeSet defaultAttributes, currentAttributes, matchAttributes;
    /**
     * Entry last chosen by selectMatch, or null after clearResults.
     */
    private Object[] currentMatch = null;
    private final Highlighter.HighlightPainter currentPainter, matchPainter;
    private final boolean boldMatches;
    private final Color matchColor;
    /**
     * Table filled once by the static block; stripHtmlMarkup reads indexes 0 to 5 as replacement
     * strings.
     */
    private static final String[] texts;

    // Decodes the obfuscated string table used by this class.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        texts = decoded;
    }

    /**
     * XORs each character with a key from the repeating cycle 2, 25, 127, 94, 76, picked by
     * position mod 5 (position 7 gives 7 % 5 = 2, so key 127), then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Match text defaults to black and not bold.
     */
    public HighlightSearchPanel(JTextPane textPane) {
        this(textPane, Color.BLACK, false);
    }

    /**
     * searchField is replaced with SearchTextField before buildUi because buildUi lays out and
     * wires whatever field is current. The document listener is added last, so no search can run
     * before highlighting is set up.
     */
    public HighlightSearchPanel(JTextPane textPane, Color matchColor, boolean boldMatches) {
        super();
        int flag = sharedFlag;
        highlighter = new DefaultHighlighter();
        matches = new ArrayList<Object[]>();
        currentPainter = new DefaultHighlighter.DefaultHighlightPainter(HighlightColors.getCurrentMatchColor());
        matchPainter = new DefaultHighlighter.DefaultHighlightPainter(HighlightColors.getMatchColor());
        this.textPane = textPane;
        this.matchColor = matchColor;
        this.boldMatches = boldMatches;

        searchField = new SearchTextField();
        buildUi();
        initHighlighting();
        searchField.getDocument().addDocumentListener(this);
        // When WidgetCounter.count is nonzero, the static sharedFlag becomes the value read at
        // entry plus one.
        if (WidgetCounter.count != 0) {
            flag++;
            SearchPanel.sharedFlag = flag;
        }
    }

    /**
     * The iterator is recreated after each add because an ArrayList iterator fails once the list
     * is structurally modified; this also rewinds it to the first match.
     */
    private void addMatch(int offset, int length, Object highlightTag) {
        matches.add(new Object[] { offset, length, highlightTag });
        matchIterator = matches.listIterator();
    }

    /**
     * The current match is shown bold white and restored matches are shown bold black. Other
     * matches use the constructor's colour and bold choice.
     */
    private void initHighlighting() {
        textPane.setHighlighter(highlighter);
        styledDocument = textPane.getStyledDocument();
        currentAttributes = createAttributes(true, Color.WHITE);
        defaultAttributes = createAttributes(true, Color.BLACK);
        matchAttributes = createAttributes(boldMatches, matchColor);
    }

    private MutableAttributeSet createAttributes(boolean bold, Color fgcolor) {
        SimpleAttributeSet sa = new SimpleAttributeSet();
        StyleConstants.setBold(sa, bold);
        StyleConstants.setForeground(sa, fgcolor);
        return sa;
    }

    /**
     * Demotes the previous current match first: its style is reset and its current highlight is
     * removed. It is repainted with the plain match painter only when more than one match exists.
     * With a single match, that match is the one being selected anyway.
     */
    private void selectMatch(Object[] matchInfo) {
        Integer startOffset = (Integer) matchInfo[0];
        Integer length = (Integer) matchInfo[1];
        Object highlightTag = matchInfo[2];

        if (currentMatch != null) {

            int currentStart = (Integer) currentMatch[0];
            int currentLength = (Integer) currentMatch[1];

            resetCharacterStyle(currentStart, currentLength);
            highlighter.removeHighlight(currentMatch[2]);

            try {
                if (matches.size() > 1) {
                    Object hl = highlighter.addHighlight(currentStart, currentStart + currentLength,
                            matchPainter);
                    currentMatch[2] = hl;
                }
            } catch (BadLocationException ex) {
            }
        }

        // Drops the plain highlight of the chosen match so the current-match painter is not
        // layered over it.
        highlighter.removeHighlight(highlightTag);

        try {
            // The new highlight tag goes into the same array, so the next call can remove it
            // through currentMatch[2].
            currentMatch = matchInfo;
            Object hl = highlighter.addHighlight(startOffset, startOffset + length, currentPainter);
            currentMatch[2] = hl;
            textPane.setCaretPosition(startOffset);
            styledDocument.setCharacterAttributes(startOffset, length, currentAttributes, false);

        } catch (BadLocationException ex) {
            return;
        }
    }

    private void resetCharacterStyle(int start, int length) {
        styledDocument.setCharacterAttributes(start, length, defaultAttributes, false);
    }

    @Override
    public void changedUpdate(DocumentEvent arg0) {
    }

    /**
     * Forgetting the direction makes the next setDirection call only record the direction, with no
     * extra step.
     */
    private void clearMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        this.previousSearchDirection = null;
    }

    /**
     * A ListIterator returns the same element when next is followed by previous, so a direction
     * flip needs one extra step. Take matches A, B, C with A and B returned forward. Going
     * backward, previousEntry first repeats B, then previousMatch returns A. Backward to forward
     * skips once with nextEntry; when sharedFlag is nonzero, previousEntry then undoes that skip.
     */
    private void setDirection(Position.Bias direction) {
        int flag = sharedFlag;
        if (previousSearchDirection == null) {
            previousSearchDirection = direction;
            if (flag == 0) return; 
        }
        if (!previousSearchDirection.equals(direction)) {
            if (previousSearchDirection == Position.Bias.Backward) {
                nextEntry();
                if (flag != 0) previousEntry();
            } else {
                previousEntry();
            }
            previousSearchDirection = direction;
        }
    }

    /**
     * Returns null when the field is empty, so callers can tell "no query" from zero matches.
     */
    public Integer getMatchCount() {
        if (searchField.getText().isEmpty()) {
            return null;
        }
        return matchCount;
    }

    private Object[] nextMatch() {
        if (matches.isEmpty()) {
            return null;
        }

        setDirection(Position.Bias.Forward);
        return nextEntry();
    }

    /**
     * Wraps from the end to the start: after C in A, B, C it returns A. It returns null only when
     * matches is empty.
     */
    private Object[] nextEntry() {
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        }
        // No next match, start from the beginning
        matchIterator = matches.listIterator();
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        }
        return null;
    }

    private Object[] previousMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        setDirection(Position.Bias.Backward);
        return previousEntry();
    }

    /**
     * Wraps to the end by opening the iterator at matches.size(): before A it returns C.
     */
    private Object[] previousEntry() {
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }
        // No previous match, wrap around to the end
        matchIterator = matches.listIterator(matches.size());
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }
        return null;
    }

    /**
     * Any insertion or removal in the search field reruns the whole search from scratch.
     */
    @Override
    public void insertUpdate(DocumentEvent arg0) {
        performSearch();
    }

    @Override
    protected void onForward(ActionEvent event) {
        Object[] match = nextMatch();
        if (match != null) {
            selectMatch(match);
        }
    }

    @Override
    protected void onBackward(ActionEvent event) {
        Object[] match = previousMatch();
        if (match != null) {
            selectMatch(match);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent arg0) {
        performSearch();
    }

    /**
     * The current match's style is reset before currentMatch is cleared, since its offset and
     * length are needed. When the previous search found matches, the whole document gets
     * matchAttributes. Then the count, list, highlights, buttons and label are reset.
     */
    public void clearResults() {

        if (currentMatch != null) {
            resetCharacterStyle((Integer) currentMatch[0], (Integer) currentMatch[1]);
            currentMatch = null;
        }

        Document doc = textPane.getDocument();
        if (matchCount > 0) {
            styledDocument.setCharacterAttributes(0, doc.getLength(), matchAttributes, false);
        }

        matchCount = 0;
        clearMatches();
        highlighter.removeAllHighlights();
        setNavigationEnabled(false);
        updateMatchCountLabel();
        clearMatches();
    }

    /**
     * Search field whose tooltip shows a resource string while the pointer is over its icon, and
     * the normal tooltip elsewhere.
     */
    private class SearchTextField extends PTextField {

        private static final String strings;

        // Decodes the obfuscated tooltip key.
        static {
            char[] chars = "".toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 58;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings = new String(chars).intern();
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            if (isOverIcon(event.getPoint())) {
                // The resource key comes from the static block above, which uses the same
                // five-step XOR scheme with keys 118, 35, 45, 99, 58.
                return ResourceStrings.getString(strings);
            } else {
                return super.getToolTipText(event);
            }
        }
    }

    /**
     * Runs after every edit of the search field. An empty query stops after clearing, with the
     * label blanked.
     */
    private void performSearch() {
        int flag = sharedFlag;
        clearResults();
        String strToSearch = searchField.getText();

        int length = strToSearch.length();
        updateMatchCountLabel();
        if (length == 0) {
            return;
        }
        Document doc = textPane.getDocument();

        // Pattern.quote makes the query literal, so "a.b" matches only "a.b" and never "axb".
        // CASE_INSENSITIVE lets "ab" in "xAbyab" match at offsets 1 and 4, each with length 2.
        Pattern pattern = Pattern.compile(Pattern.quote(strToSearch), Pattern.CASE_INSENSITIVE);

        try {
            Matcher matcher = pattern.matcher(doc.getText(0, doc.getLength()));
            while (matcher.find()) {
                int matchStartIndex = matcher.start();
                int matchEndIndex = matcher.end();
                Object hl = highlighter.addHighlight(matchStartIndex, matchEndIndex, matchPainter);
                // The span styled and stored uses the query's length, while the highlight uses the
                // matcher's start and end.
                styledDocument.setCharacterAttributes(matchStartIndex, length, defaultAttributes, false);
                addMatch(matchStartIndex, length, hl);
                matchCount++;
                // With a nonzero sharedFlag, only the first match is recorded.
                if (flag != 0) break;
            }
        } catch (BadLocationException e) {
        }

        // The iterator sits before the first entry, so onForward selects the first match in
        // document order.
        if (matchCount > 0) {
            setNavigationEnabled(true);
            onForward(new ActionEvent(this, 0, ""));
        }

        // The label is refreshed again here; in SearchPanel this can cap matchCount at
        // maxSearchCount.
        updateMatchCountLabel();
        stripHtmlMarkup(doc);
    }

    /**
     * Acts only on an HTMLDocument. It copies the full text with getText and applies the
     * replaceAll substitutions in order, replacing newlines last with texts[2].
     */
    private void stripHtmlMarkup(Document doc) {
        try {
            if (doc != null && doc instanceof HTMLDocument) {
                String docText = doc.getText(0, doc.getLength());
                docText = docText.replaceAll("", texts[3]); //$NON-NLS-1$
                docText = docText.replaceAll("", texts[0]); //$NON-NLS-1$
                docText = docText.replaceAll("", texts[5]); //$NON-NLS-1$
                docText = docText.replaceAll("", texts[1]); //$NON-NLS-1$
                docText = docText.replaceAll("", texts[4]); //$NON-NLS-1$
                docText = docText.replaceAll("\n", texts[2]); //$NON-NLS-1$
            }
        } catch (BadLocationException e) {
        }
    }

    /**
     * Setting the text fires the document listener, so the search runs synchronously on the
     * calling thread.
     */
    public void setQueryText(String queryText) {
        searchField.setText(queryText);
    }
    
    /**
     * Deferred with invokeLater, so the text change and the search it triggers run on the event
     * dispatch thread even when called from another thread.
     */
    public void setSearchText(final String queryText) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                searchField.setText(queryText);
            }
        });
    }
}
