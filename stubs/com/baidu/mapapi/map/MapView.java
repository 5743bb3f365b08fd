/*
 * Stand-in for the Baidu map SDK (not served by any registry; it draws through native code).
 * Only the members the app calls: it keeps what a screen puts on the map and draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap mBaiduMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mBaiduMap;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Releases what the screen put on the map. */
	public void onDestroy() {
		mBaiduMap.clear();
	}
}
