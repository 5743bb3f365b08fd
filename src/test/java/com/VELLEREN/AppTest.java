package com.VELLEREN;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** What each test starts from: a fresh backend, and a phone with Bluetooth and GPS on. */
public abstract class AppTest {
	protected AppHost host;
	protected BackendServer backend;

	@Before
	public void startPhone() throws Exception {
		backend = AppHost.freshBackend();
		host = new AppHost();
		host.phoneOn();
	}

	@After
	public void closeApp() {
		host.close();
	}
}
