package com.GALVIZO.mainframework;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
