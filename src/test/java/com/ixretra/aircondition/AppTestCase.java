package com.ixretra.aircondition;

import org.junit.After;
import org.junit.BeforeClass;

/** A test of the app: the app-service stand-in runs, and the screens a test opens are closed after it. */
public abstract class AppTestCase {

	@BeforeClass
	public static void appService() {
		AppDriver.appService();
	}

	@After
	public void closeScreens() {
		AppDriver.closeAll();
	}
}
