/*
 * Gathers symbol-search results as a fetcher reports them; reset replaces the list instead of
 * clearing it, so older references keep earlier results.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

public final class SymbolResultCollector 
		extends ResourceState
		implements QuoteCallback {

	public List results = new ArrayList();

	@Override
	public final void reset() {
		super.reset();
		results = new ArrayList();
	}
	
	public final void onResult(QuoteSearchResult qsr) {
		results.add( qsr );
	}
}
