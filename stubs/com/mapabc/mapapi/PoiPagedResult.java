// Stands in for the map SDK's PoiPagedResult: search results in pages numbered from 1.
package com.mapabc.mapapi;

import java.io.IOException;
import java.util.List;

public class PoiPagedResult {
	static final int PAGE_SIZE = 10;
	private final List<PoiItem> items;

	PoiPagedResult(List<PoiItem> items) {
		this.items = items;
	}

	public int getPageCount() {
		return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	public List<PoiItem> getPage(int page) throws IOException {
		if (page < 1 || page > getPageCount())
			throw new IOException("no page " + page);
		return items.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, items.size()));
	}
}
