package com.dralatix.core.view.search.adapter;

import com.dralatix.adapter.QMCursorAdapter;

/**
 * A data container for grouping useful information together about a search filter.  Creates a collection of all relative information that may be needed in the 
 * context of a search filter to better facilitate the ebb and flow of information.
 */
public class QMSearchFilterItem {
	
	/**
	 * Stored as the universal search type by the three-argument builder, so -1 marks an item that
	 * has no universal search type and no adapter.
	 */
	private static final int NO_SEARCH_VALUE = -1;
	
	private String title;
	private String searchHint;
	private int searchType;
	
	private QMCursorAdapter adapter;
	private int universalSearchType;
	
	/**
	 * Private so items are only made through buildSearchFilterItem, which sets every field.
	 */
	private QMSearchFilterItem(){
		
	}
	
	/**
	 * Builds a filter item without a universal search type or adapter.
	 * @param title The String title for the spinner item.
	 * @param searchHint The String hint that is seen when selected for search.
	 * @param searchtype The int value that decides the search method used in the handling of results.
	 * @return QMSearchFilterItem The data object that represents the SearchFilterItem
	 */
	public static QMSearchFilterItem buildSearchFilterItem(String title, String searchHint, int searchtype){
		// Items built this way return -1 from getUniversalSearchType and null from getAdapter, so
		// callers must check both before using them.
		return buildSearchFilterItem(title, searchHint, searchtype, NO_SEARCH_VALUE, null);
	}
	
	/**
	 * @param title The String title for the spinner item.
	 * @param searchHint The String hint that is seen when selected for search.
	 * @param searchtype The int value that decides the search method used in the handling of results.
	 * @param universalSearchType The int value representing the module type
	 * @param adapter the QMCursorAdapter that is used to create and hold the cursor for the module
	 * @return QMSearchFilterItem The data object that represents the SearchFilterItem
	 */
	public static QMSearchFilterItem buildSearchFilterItem(String title, String searchHint, int searchtype, int universalSearchType, QMCursorAdapter adapter){
		// The setters stay public, so any field can still be changed after the item is built.
		QMSearchFilterItem filterItem = new QMSearchFilterItem();
		filterItem.setTitle(title);
		filterItem.setSearchHint(searchHint);
		filterItem.setSearchType(searchtype);
		filterItem.setUniversalSearchType(universalSearchType);
		filterItem.setAdapter(adapter);
		return filterItem;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getSearchType() {
		return searchType;
	}
	
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getSearchHint() {
		return searchHint;
	}

	public void setSearchHint(String searchHint) {
		this.searchHint = searchHint;
	}
	
	public QMCursorAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(QMCursorAdapter adapter) {
		this.adapter = adapter;
	}

	public int getUniversalSearchType() {
		return universalSearchType;
	}

	public void setUniversalSearchType(int universalSearchType) {
		this.universalSearchType = universalSearchType;
	}


}
