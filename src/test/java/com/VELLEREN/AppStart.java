package com.VELLEREN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app the way its host does, under Robolectric. It starts the backend
 * replacement, switches Bluetooth and GPS on, opens the launcher screen, and for
 * -Dstart.seconds (default 20) starts every screen and service the app asks for, printing each
 * screen it reaches and saving its picture under target/screens/. No input is scripted.
 * -Dstart.screen=(a declared activity class) opens that screen in place of the launcher.
 * Not a test: run it with  mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.freshBackend();
		AppHost host = new AppHost();
		host.screenDir = new File("target/screens");
		host.phoneOn();
		String screen = System.getProperty("start.screen");
		if (screen == null) {
			host.launch();
		} else {
			host.start(new android.content.Intent().setClassName(AppHost.app(), screen));
		}
		host.run(Long.getLong("start.seconds", 20) * 1000);
		AppHost.snapshot(host.current(), new File(host.screenDir, "last-" + host.current().getClass().getSimpleName() + ".png"));
		System.out.println("open screen: " + host.current().getClass().getSimpleName());
		host.close();
	}
}
