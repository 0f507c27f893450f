// Stands in for the map SDK's PoiItem: one place found by a search.
package com.mapabc.mapapi;

public class PoiItem {
	final GeoPoint point;
	private final String id, name, typeCode;

	PoiItem(String id, String name, String typeCode, int latE6, int lonE6) {
		this.id = id;
		this.name = name;
		this.typeCode = typeCode;
		point = new GeoPoint(latE6, lonE6);
	}

	public String getPoiId() {
		return id;
	}

	public String getTypeCode() {
		return typeCode;
	}

	@Override
	public String toString() {
		return name;
	}
}
