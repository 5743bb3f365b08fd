/*
 * Stand-in for the Baidu map SDK (not served by any registry; it draws through native code).
 * Only the members the app calls: it keeps what a screen puts on the map and draws no map.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
