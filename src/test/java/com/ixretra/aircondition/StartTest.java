/*
 * Launches the app as a fresh install and checks that it lands on AccountActivity with an update
 * prompt showing str_upgrade_detect, after which BLSettings.SHOW_UPDATE is false.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.common.app.BLSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void freshInstallArrivesAtAccountScreenWithOneShotUpdatePrompt() {
		Activity screen = AppDriver.launch();

		assertTrue(screen instanceof AccountActivity);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(screen.getString(R.string.str_upgrade_detect), shadowOf(prompt).getMessage().toString());
		// The flag is already cleared while the prompt is still showing, which is what makes the
		// prompt one-shot.
		assertFalse(BLSettings.SHOW_UPDATE);
	}
}
