/*
 * Uses the activity's static LOG_ and JS_ entry points to check which analytics calls reach the
 * UMGameAgent log. It also checks how lifecycle calls are forwarded and how local notifications
 * are scheduled and posted. Each test compares the messages that Robolectric's ShadowLog captured
 * against the exact expected text and order, and clears the log first to drop what the launch
 * wrote.
 */
package com.fensaria.queentwo.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class AnalyticsTest extends GameTestBase {
	@Test
	public void logCallsReachUMGameAgent() {
		ShadowLog.clear();
		queentwoActivity.LOG_Event("e1");
		queentwoActivity.LOG_EventInfo("e2|k1|v1|k2|v2");
		queentwoActivity.LOG_Level_Status("L1|start");
		queentwoActivity.LOG_Level_Status("L1|finish");
		queentwoActivity.LOG_Level_Status("L2|fail");
		queentwoActivity.LOG_Bonus("50|2");
		queentwoActivity.LOG_UserLevel("12");
		queentwoActivity.LOG_SeekEvent("e3|7");
		queentwoActivity.LOG_UMBuy("sword|2|9.5");
		queentwoActivity.LOG_UMUse("potion|1|0.5");
		queentwoActivity.LOG_PurchaseEvent("30|gem|3|10|1");
		queentwoActivity.LOG_LogOut("");
		// Doubles come back with a decimal point, so 50 becomes 50.0 and 10 becomes 10.0. Any
		// change in parsing or argument order therefore shows up as a mismatch.
		assertEquals(Arrays.asList("onEvent e1", "onEvent e2 {k1=v1, k2=v2}", "startLevel L1", "finishLevel L1",
				"failLevel L2", "bonus 50.0 2", "setPlayerLevel 12", "onEventValue e3 {} 7", "buy sword 2 9.5",
				"use potion 1 0.5", "pay 30.0 gem 3 10.0 1", "onProfileSignOff"), logs("UMGameAgent"));
	}

	@Test
	public void badInputRecordsNothing() {
		ShadowLog.clear();
		// Each input is malformed in one way: a missing value or status, an unknown status, a
		// non-numeric field, or too few fields. No exception may escape, and not one UMGameAgent
		// message may appear.
		queentwoActivity.LOG_EventInfo("e2|k1");
		queentwoActivity.LOG_EventInfo("e2");
		queentwoActivity.LOG_Level_Status("L1");
		queentwoActivity.LOG_Level_Status("L1|pause");
		queentwoActivity.LOG_Bonus("50");
		queentwoActivity.LOG_UserLevel("twelve");
		queentwoActivity.LOG_SeekEvent("e3|x");
		queentwoActivity.LOG_UMBuy("sword|two|9.5");
		queentwoActivity.LOG_UMUse("potion|1");
		queentwoActivity.LOG_PurchaseEvent("30|gem|3|10");
		queentwoActivity.LOG_PurchaseEvent("thirty|gem|3|10|1");
		assertTrue(logs("UMGameAgent").isEmpty());
	}

	@Test
	public void lifecycleForwardedAfterPermissionAndMuseStart() throws Exception {
		// Before the permissions are granted, pause and resume reach no analytics call.
		controller.pause().resume();
		assertTrue(logs("UMGameAgent").isEmpty());

		// Once the permissions are granted and checked again, lifecycle calls reach UMGameAgent
		// but not yet Muse. Muse only gets them after the next block agrees to both rules and
		// starts the login flow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(queentwoActivity.permissions);
		queentwoActivity.checkPermission();
		controller.pause().resume();
		assertTrue(logs("UMGameAgent").containsAll(Arrays.asList("onPause", "onResume")));
		assertTrue(logs("Muse").isEmpty());

		agreedRules("2");
		queentwoActivity.JS_OpenForcedUpdateTip("");
		// Cleared so that only the lifecycle calls below are compared.
		ShadowLog.clear();
		// A new Configuration has orientation 0 (undefined), hence "onConfigurationChanged 0".
		controller.pause().saveInstanceState(new Bundle()).resume().configurationChange(new Configuration());
		activity.onActivityResult(5, 0, new Intent());
		controller.destroy();
		assertEquals(Arrays.asList("onPause", "onSaveInstanceState", "onResume", "onConfigurationChanged 0",
				"onActivityResult 5 0", "onDestroy"), logs("Muse"));
		// Destroy is expected to kill the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * The trigger times are sorted, so the order in which the alarms were scheduled does not
	 * matter.
	 */
	List<Long> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()
				.stream().map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).sorted().collect(Collectors.toList());
	}

	@Test
	public void notificationsScheduledByKey() {
		queentwoActivity.JS_LocalNotifications("7|1900000000|Your energy is full|0");
		// The same key 7 replaces the earlier alarm, leaving only 1900000600 seconds, which is
		// 1900000600000 ms.
		queentwoActivity.JS_LocalNotifications("7|1900000600|Your energy is full|0");
		assertEquals(Collections.singletonList(1900000600000L), alarms());
		// A new key adds a second alarm, and sorting puts key 8's earlier time first.
		queentwoActivity.JS_LocalNotifications("8|1900000300|Come back|0");
		assertEquals(Arrays.asList(1900000300000L, 1900000600000L), alarms());

		// Three fields cause an index error and a non-numeric date causes a NumberFormatException.
		// Unlike the LOG_ calls, both escape and schedule nothing.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> queentwoActivity.JS_LocalNotifications("9|1900000000|Hi"));
		assertThrows(NumberFormatException.class, () -> queentwoActivity.JS_LocalNotifications("9|soon|Hi|0"));
		assertEquals(2, alarms().size());
	}

	@Test
	public void firedAlarmPostsNotification() {
		queentwoActivity.JS_LocalNotifications("7|1900000000|Your energy is full|0");
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(0));
		// Idling the main looper lets onReceive run before the notification is read under id 7,
		// the alarm's key.
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("QueenTwo", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
	}
}
