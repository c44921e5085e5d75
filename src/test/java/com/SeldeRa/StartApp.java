/*
 * Runs the app from SplashScreen and prints each screen it reaches. It follows at most four screen
 * changes, waiting up to 8 s for each, then pumps 3 s so the new screen loads before its text is
 * printed.
 */
package com.SeldeRa;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the launcher activity and prints each screen the app goes to. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		Driver d = new Driver();
		d.start(SplashScreen.class, null);
		System.out.println("SCREEN " + d.screen());
		for (int i = 0; i < 4; i++) {
			Activity a = d.waitAndFollow(8000);
			// A null result means no new screen came within the wait, so the run stops early.
			if (a == null) break;
			d.pump(3000);
			System.out.println("SCREEN " + d.screen());
		}
	}
}
