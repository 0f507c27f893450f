// Stands in for the map SDK's PoiSearch: finds Places of the query's type codes within the bound.
package com.mapabc.mapapi;

import android.content.Context;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	public static class Query {
		final String[] typeCodes;

		// keyword unused: the game searches by type codes only ("1202|06|")
		public Query(String keyword, String typeCodes) {
			this.typeCodes = typeCodes.split("\\|");
		}
	}

	public static class SearchBound {
		final GeoPoint centre;
		final int radius;

		public SearchBound(GeoPoint centre, int radiusMetres) {
			this.centre = centre;
			radius = radiusMetres;
		}
	}

	private final Query query;
	private SearchBound bound;

	public PoiSearch(Context context, String key, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public PoiPagedResult searchPOI() throws IOException {
		List<PoiItem> found = new ArrayList<>();
		for (PoiItem p : Places.ALL)
			if (p.point.distanceTo(bound.centre) <= bound.radius && matches(p.getTypeCode()))
				found.add(p);
		return new PoiPagedResult(found);
	}

	private boolean matches(String typeCode) {
		for (String code : query.typeCodes)
			if (!code.isEmpty() && typeCode.startsWith(code))
				return true;
		return false;
	}
}
