// Stand-in for JIDE's commercial PageNavigationSupport (not served by any registry): a table model that shows
// one page of the rows of the model under it; PageNavigationBar moves it from page to page.
package com.jidesoft.paging;

public interface PageNavigationSupport {

	/** Page shown, from 0. */
	int getCurrentPage();

	void setCurrentPage(int page);

	/** Rows on a page; 0 or less shows all rows on one page. */
	int getPageSize();

	void setPageSize(int pageSize);

	int getPageCount();

	/** Rows of the model under the pages. */
	int getTotalRecordCount();
}
