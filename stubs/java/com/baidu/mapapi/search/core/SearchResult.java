// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.SearchResult): a search's error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	/** The SDK's own spelling AMBIGUOUS_ROURE_ADDR is kept. */
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
