// Stands in for the map SDK's GeoPoint: a position in microdegrees.
package com.mapabc.mapapi;

public class GeoPoint {
	final int latE6, lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	// metres to another point (flat-earth approximation, good for a few km)
	double distanceTo(GeoPoint p) {
		double dy = (p.latE6 - latE6) / 1e6, dx = (p.lonE6 - lonE6) / 1e6 * Math.cos(Math.toRadians(latE6 / 1e6));
		return Math.toRadians(Math.hypot(dx, dy)) * 6371000;
	}
}
