package com.fensaria.queentwo.aos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android, here Robolectric, launches the game's activity. Named so that surefire's
 * default includes skip it; run it with mvn -B -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		// Prints the log to stdout, so a manual run shows it.
		ShadowLog.stream = System.out;
		// Unlike GameTestBase, this stops at resume and checks nothing.
		Robolectric.buildActivity(queentwoActivity.class).create().start().resume();
	}
}
