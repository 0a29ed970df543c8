/*
 * Robolectric tests for the splash and home screens. The splash must open Activity_Select after a
 * real wait, back during that wait must open nothing, and each home button must open its own
 * screen.
 */
package com.obreno.tvframes.photoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void splashOpensHomeAfterThreeSecondsAndFinishes() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// Polls every 100 ms, for up to 10 seconds, until the splash finishes.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		assertEquals(Activity_Select.class.getName(), SelectFrameTest.nextScreen(splash));
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		// Waits past the three seconds and expects no screen to have started after back.
		Thread.sleep(3500);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		Activity home = Robolectric.buildActivity(Activity_Select.class).setup().get();
		int[] buttons = {R.id.button_select_frame, R.id.button_my_creation, R.id.button_preview};
		Class<?>[] screens = {SelectFrame.class, MyCreation.class, Preview.class};
		// Each click's started screen is compared in turn, so button i must open screens[i].
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), SelectFrameTest.nextScreen(home));
		}
	}
}
