/*
 * Stand-in for LitePal's LitePalApplication (the LitePal ORM is not served by any registry).
 * The manifest names it as the application class, so the ORM replacement in org.litepal.crud
 * can reach the app's database without a Context being passed around.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}
}
