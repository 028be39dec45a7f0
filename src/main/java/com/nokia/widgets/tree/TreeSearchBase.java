/*
 * The base of a search field bound to one component. startSearch builds a query from the field's
 * text and notifies the listeners, and finishSearch notifies them of the end and repaints the
 * component. For a JTree it also listens to model replacements and runs the search again.
 */
package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchQuery;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * The search field of a tree or tree table: it starts and finishes each search and searches
 * again when the searched component gets a new model.
 */
public abstract class TreeSearchBase extends SearchField implements PropertyChangeListener {

	protected final JComponent searched;

	protected TreeSearchBase(JComponent searched) {
		this.searched = searched;
		// Only a JTree is listened to; other components never trigger a new search from here.
		if (searched instanceof JTree) {
			searched.addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY, this);
		}
	}

	/**
	 * Starts a search of the current text and tells the search listeners.
	 */
	protected void startSearch() {
		query = new SearchQuery(getText());
		notifySearchStarted();
	}

	/**
	 * Tells the search listeners that the search is over and repaints the searched component.
	 */
	protected void finishSearch() {
		notifySearchStopped();
		searched.repaint();
	}

	/**
	 * The searched component has a new model: the matches of the old one are searched again.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String text = getText();
		// With no text there is nothing to search again.
		if (text != null && text.length() != 0) {
			// Passes a synthetic action event, whose command is the current text, to a listener
			// made by createActionListener.
			createActionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
		}
	}
}
