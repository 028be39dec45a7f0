/*
 * Immutable holder for the text of one search, passed to search listeners.
 */
package com.nokia.widgets.search;

/**
 * One run of a search: the text that was searched for.
 */
public class SearchQuery {

	private final String text;

	public SearchQuery(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
