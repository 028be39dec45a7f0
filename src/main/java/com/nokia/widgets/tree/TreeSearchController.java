/*
 * Searches the display text of every node in a tree model and collects SearchMatch entries.
 * search() clears the old matches and the tree's match property, and stores the query text as a
 * client property. It then compiles an upper-case regex from the text and passes a
 * TreeNodeIterator to searchNodes, while null or empty text only repaints. searchNodes records one
 * match per regex hit with its start offset and expands the parent of each matching node. It also
 * scrolls to the first match and restores the earlier selection. SearchAction, created for the
 * search field, calls search().
 */
package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSearchController extends TreeSearchBase {

	protected JTree tree;
	/**
	 * Kept in iteration order; getMatches returns this list itself.
	 */
	protected List<SearchMatch> matches = new LinkedList<SearchMatch>();
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 110;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public TreeSearchController(JTree tree) {
		super(tree);
		this.tree = tree;
	}
	
	public List<SearchMatch> getMatches() {
		return matches;
	}

	public JTree getTree() {
		return tree;
	}
	
	public void search() {
		startSearch();
		matches.clear();
		tree.stopEditing();
		// Clears the match property read by the renderer, so no old row stays marked.
		tree.putClientProperty(STRINGS[0], null);
		String text = getText();
		tree.putClientProperty(STRINGS[2], text);
		if (text != null && text.length() != 0) {
			// Pattern and node text are both upper-cased, which makes matching ignore case.
			Pattern pattern = Pattern.compile(text.replaceAll(STRINGS[3], STRINGS[1]).toUpperCase());
			
			Iterator<?> iter = null;
			try {
				iter = createNodeIterator();
				searchNodes(iter, pattern);
			} catch (NullPointerException e) {
				// ignored; matches found so far are kept
			}			
		} else {
			tree.repaint();
		}
		// Runs for empty text too, pairing with startSearch above.
		finishSearch();
	}

	protected Iterator<?> createNodeIterator() {
		return new TreeNodeIterator(tree.getModel());
	}
	
	protected void searchNodes(Iterator<?> iter, Pattern pattern) {
		int counter = HighlightCellRenderer.counter;
		TreePath currentSelection = tree.getSelectionPath();		
		String displayText = pattern.pattern().replaceAll(STRINGS[5], STRINGS[4]);

		// A maxMatches of -1 means no limit; otherwise a node is searched while size <=
		// maxMatches, so with a limit of 2 and 2 matches one more node is scanned and may add
		// several.
		while (iter.hasNext() && 
				(maxMatches == -1 || 
				(getMatches().size() <= maxMatches || counter != 0))) {
			
			Object node = iter.next();
			// With the root hidden, a node whose parent resolves to null is skipped.
			if (tree.isRootVisible() || 
					null != resolveParent(node) || counter != 0) {
				TreePath path = getPathTo(node);
				// The row may be -1 for a node hidden under a collapsed parent.
				int row = tree.getRowForPath(path);
				String nodeText = tree.convertValueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
				boolean expanded = true;				
				Matcher m = pattern.matcher(nodeText.toUpperCase());
				while (m.find()) {
					getMatches().add(new SearchMatch(path, displayText, m.start()));
					// Expands the parent path once per node, however many hits it has.
					if (expanded) {
						tree.expandPath(path.getParentPath());
						expanded = false;
						if (counter != 0) {
							break;
						}
					}
				}
				if (counter != 0) {
					break;
				}
			}
		}
		
		if (getMatches().size() > 0) {
			SearchMatch match = getMatches().get(0);
			tree.scrollPathToVisible(match.getPath());
		}
		// Puts back the selection taken before the search.
		if (currentSelection != null) {
			tree.setSelectionPath(currentSelection);
		}
	}

	@Override
	protected ActionListener createActionListener() {
		return new SearchAction();
	}

	public final class SearchAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			search();		
		}
	}	

}
