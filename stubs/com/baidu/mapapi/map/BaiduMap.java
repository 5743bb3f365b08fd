/*
 * Stand-in for the Baidu map SDK (not served by any registry; it draws through native code).
 * Only the members the app calls: it keeps what a screen puts on the map and draws no map.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private OnMarkerClickListener mOnMarkerClickListener;
	private MapStatusUpdate mMapStatus;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	/** A Marker for MarkerOptions, a Polyline for PolylineOptions. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		mOverlays.add(overlay);
		return overlay;
	}

	public void clear() {
		mOverlays.clear();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mMapStatus = update;
	}
}
