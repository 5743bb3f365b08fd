/*
 * Stand-in for the Baidu map SDK (not served by any registry; it draws through native code).
 * Only the members the app calls: it keeps what a screen puts on the map and draws no map.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public static class Builder {
		private double mMaxLat = -90, mMaxLng = -180, mMinLat = 90, mMinLng = 180;

		public Builder include(LatLng point) {
			mMaxLat = Math.max(mMaxLat, point.latitude);
			mMaxLng = Math.max(mMaxLng, point.longitude);
			mMinLat = Math.min(mMinLat, point.latitude);
			mMinLng = Math.min(mMinLng, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(mMaxLat, mMaxLng), new LatLng(mMinLat, mMinLng));
		}
	}
}
