/*
 * Abstract Swing panel that lays out a search field, next and previous icon buttons and a
 * match-count label in one row. Subclasses assign searchField and then call buildUi, which builds
 * the controls and, through addListeners, binds buttons and keys to DirectionAction.
 * DirectionAction dispatches to the abstract onForward and onBackward. matchCount and
 * previousSearchDirection are kept up to date by the subclass. updateMatchCountLabel formats the
 * count and can lower matchCount to maxSearchCount. The static sharedFlag changes several branches
 * here and in subclasses.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.SearchIcon;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;

/**
 * Base class for SearchPanel implementations.
 */
public abstract class SearchPanel extends WidgetCounter {

    private static final long serialVersionUID = -903692886331024597L;
    protected PTextField searchField;
    protected IconButton previousButton, nextButton;
    protected JLabel matchCountLabel;
    protected int matchCount = 0;
    /**
     * A value of -1 turns off the cap in updateMatchCountLabel.
     */
    protected int maxSearchCount = 200;
    /**
     * Null means no navigation has happened since the last reset.
     */
    protected Position.Bias previousSearchDirection;
    private boolean updateSearchResultsOnModelUpdate = false;
    private static final String[] texts;

    // Decodes the obfuscated string table used by this class.
    static {
        // Filled by decode, which XORs each character with the cycle 72, 97, 10, 22, 50 by
        // position mod 5.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        texts = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a plain field that subclasses may replace before calling buildUi.
     */
    public SearchPanel() {
        searchField = new PTextField();
    }

    protected void setAccessibleNames() {
        searchField.getAccessibleContext().setAccessibleName(ResourceStrings.getString(texts[8]));
        searchField.getAccessibleContext().setAccessibleDescription(ResourceStrings.getString(texts[7]));
    }

    /**
     * Shift+Enter steps backward and Enter steps forward while the field has focus. F3 and
     * Shift+F3 work anywhere in the focused window through the buttons' input maps.
     */
    private void registerKeyBindings() {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, texts[17]);
        getSearchField().getActionMap().put(texts[18], new DirectionAction(Position.Bias.Backward));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, texts[20]);
        getSearchField().getActionMap().put(texts[15], new DirectionAction(Position.Bias.Forward));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke keyStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);

        nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, texts[19]);
        nextButton.getActionMap().put(texts[16], new DirectionAction(Position.Bias.Forward));

        previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke2, texts[13]);
        previousButton.getActionMap().put(texts[14], new DirectionAction(Position.Bias.Backward));
    }

    /**
     * Must run after searchField is assigned, because it configures getSearchField. Navigation
     * starts disabled until a subclass reports matches. The row is field, 10px gap, next, 5px gap,
     * previous, 10px gap, label.
     */
    protected void buildUi() {
        int flag = sharedFlag;
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);

        matchCountLabel = new JLabel();
        matchCountLabel.setName(texts[2]);

        nextButton = new IconButton(new ImageIcon(IconFactory.createForwardImage(null, new SearchIcon())));
        nextButton.putClientProperty(texts[6], true);
        previousButton = new IconButton(new ImageIcon(IconFactory.createBackwardImage(null, new SearchIcon())));
        previousButton.putClientProperty(texts[1], true);

        setNavigationEnabled(false);
        previousButton.setName(texts[5]);
        nextButton.setName(texts[4]);
        nextButton.setToolTipText(ResourceStrings.getString(texts[3]));
        previousButton.setToolTipText(ResourceStrings.getString(texts[0]));
        setLayout(new PaddedLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());
        setAccessibleNames();

        add(searchField);
        add(Box.createHorizontalStrut(10));
        add(nextButton);
        add(Box.createHorizontalStrut(5));
        add(previousButton);
        add(Box.createHorizontalStrut(10));
        add(matchCountLabel);
        addListeners();
        // WidgetCounter.count grows only when sharedFlag was nonzero on entry.
        if (flag != 0) {
            WidgetCounter.count++;
        }
    }

    /**
     * Each button gets its own DirectionAction instance, separate from the ones in the action
     * maps.
     */
    protected void addListeners() {
        registerKeyBindings();
        nextButton.addActionListener(new DirectionAction(Position.Bias.Forward));
        previousButton.addActionListener(new DirectionAction(Position.Bias.Backward));
    }

    protected abstract void onForward(ActionEvent event);

    protected abstract void onBackward(ActionEvent event);

    /**
     * Returns false before any navigation, since the direction is still null.
     */
    protected boolean isDirectionChange(Position.Bias direction) {
        return previousSearchDirection != null && !previousSearchDirection.equals(direction);
    }

    /**
     * Listeners on the field's document see this as a removal.
     */
    public void clearSearchText() {
        searchField.setText(""); //$NON-NLS-1$
    }

    protected PTextField getSearchField() {
        return searchField;
    }

    public void setMatchCountVisible(boolean visible) {
        matchCountLabel.setVisible(visible);
    }
    
    public int getMaxSearchCount() {
        return maxSearchCount;
    }

    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
    }

    protected void setNavigationEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
    }

    /**
     * Picks texts[11] for zero, texts[10] for one, texts[9] otherwise and texts[12] above the cap.
     * With sharedFlag zero, the zero and one cases format and return at once. Above the cap,
     * matchCount itself is overwritten: 250 matches with a cap of 200 shows 200 and leaves
     * matchCount at 200. String.valueOf keeps MessageFormat from adding digit grouping, so 1000
     * stays "1000". A null or empty query blanks the label.
     */
    protected void updateMatchCountLabel() {
        int flag = sharedFlag;
        if (searchField.getText() != null && !searchField.getText().isEmpty()) {
            String key = texts[9];
            if (matchCount == 0) {
                key = texts[11];
                if (flag == 0) {
                    String text = MessageFormat.format(ResourceStrings.getString(key), String.valueOf(matchCount));
                    matchCountLabel.setText(text);
                    return;
                }
            }
            if (matchCount == 1) {
                key = texts[10];
                if (flag == 0) {
                    String text = MessageFormat.format(ResourceStrings.getString(key), String.valueOf(matchCount));
                    matchCountLabel.setText(text);
                    return;
                }
            } 
            
            if (maxSearchCount != -1 && matchCount > maxSearchCount) {
                key = texts[12];
                matchCount = maxSearchCount;
            }
            String text = MessageFormat.format(ResourceStrings.getString(key), String.valueOf(matchCount));
            matchCountLabel.setText(text);
        } else {
            matchCountLabel.setText(""); //$NON-NLS-1$
        }
    }

    public void setPreviousSearchDirection(Position.Bias previousSearchDirection) {
        this.previousSearchDirection = previousSearchDirection;
    }

    public boolean isUpdateSearchResultsOnModelUpdate() {
        return updateSearchResultsOnModelUpdate;
    }

    public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate) {
        this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
    }

    /**
     * Bridges key bindings and button clicks to the subclass's navigation methods.
     */
    private final class DirectionAction extends AbstractAction {

        private static final long serialVersionUID = -6418527707824896942L;
        private Position.Bias direction;

        public DirectionAction(Position.Bias direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (direction == Position.Bias.Forward) {
                onForward(event);
                // With sharedFlag nonzero, execution falls through, but the Backward check cannot
                // match a Forward action.
                if (sharedFlag == 0) return; 
            } if (direction == Position.Bias.Backward) {
                onBackward(event);
            }
        }
    }

    /**
     * Static, so one value is shared by every panel: the subclass constructor increments it, and
     * buildUi, updateMatchCountLabel and DirectionAction branch on it.
     */
    public static int sharedFlag;
}
