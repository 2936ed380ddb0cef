package com.ixretra.aircondition;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): `mvn -B -q test -Dtest=AppStart` runs the app in Robolectric as Android
 * would, prints the texts on the screen it arrives at and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity screen = AppDriver.launch();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : AppDriver.texts(screen)) {
			System.out.println("  " + text);
		}
		System.out.println("Screenshot: " + AppDriver.screenshot(screen, "target/start.png").getAbsolutePath());
	}
}
