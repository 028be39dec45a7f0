/*
 * Callback pair told when a search field starts and when it stops a query.
 */
package com.nokia.widgets.search;

/**
 * Listens to the searches of a search field.
 */
public interface SearchListener {

	void searchStarted(SearchQuery query);

	void searchStopped(SearchQuery query);
}
