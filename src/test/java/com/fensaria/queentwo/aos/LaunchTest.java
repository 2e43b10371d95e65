/*
 * Checks the activity's launch: the engine view, the keep-screen-on flag, the text bundle, and how
 * the runtime-permission request gates GameAgent setup and JS_initGame on the GL thread. Results
 * are fed through onRequestPermissionsResult, and Robolectric's granted or denied state decides
 * the outcome, whatever the result array says.
 */
package com.fensaria.queentwo.aos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameTestBase {
	/**
	 * Six zeros, where 0 is PERMISSION_GRANTED.
	 */
	static final int[] GRANTED = new int[6];

	@Test
	public void launchShowsEngineViewKeepsScreenOnAndLoadsTexts() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("確定", text("OK"));
		assertEquals("伺服器維護中，請稍後再試。", text("Maintaining_Tip"));
	}

	@Test
	public void permissionsGrantedBeforeLaunchSetUpGameAgentOnce() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(queentwoActivity.permissions);
		// A fresh activity that already holds every permission clears isCheckPermission and sets
		// up UMGameAgent during create.
		Robolectric.buildActivity(queentwoActivity.class).create();
		assertFalse(queentwoActivity.isCheckPermission);
		assertEquals(Arrays.asList("init", "setDebugMode true"), logs("UMGameAgent"));
		// A second checkPermission must not set UMGameAgent up again.
		queentwoActivity.checkPermission();
		assertEquals(Arrays.asList("init", "setDebugMode true"), logs("UMGameAgent"));
	}

	@Test
	public void grantEndsInitGameOnGlThread() throws InterruptedException {
		// JS_initGame requests permissions with code 100 and then blocks its GL thread.
		Thread thread = gl(() -> queentwoActivity.JS_initGame(""));
		await(() -> shadowOf(activity).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		assertArrayEquals(queentwoActivity.permissions, request.requestedPermissions);
		Thread.sleep(500); // the wait loop gets compiled meanwhile
		assertTrue(thread.isAlive());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(queentwoActivity.permissions);
		// Granting the permissions and reporting the result releases the thread, after which the
		// version and Game_Init are sent.
		activity.onRequestPermissionsResult(100, queentwoActivity.permissions, GRANTED);
		ended(thread);
		assertTrue(logs("cocos2djs").contains("SetVersion 1.0.0"));
		assertTrue(logs("UMGameAgent").contains("onEvent Game_Init"));
	}

	@Test
	public void refusalShowsTipAndFinishesThreeSecondsLater() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(queentwoActivity.permissions);
		// A result for request code 101 is ignored: no toast appears and isCheckPermission stays
		// true.
		activity.onRequestPermissionsResult(101, queentwoActivity.permissions, GRANTED);
		assertTrue(queentwoActivity.isCheckPermission);
		assertNull(ShadowToast.getLatestToast());

		// With the last permission denied, Permission_Tip shows and the activity finishes 3000 ms
		// later. It is not finishing at 2999 ms and is finishing at 3000 ms.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(queentwoActivity.permissions[5]);
		activity.onRequestPermissionsResult(100, queentwoActivity.permissions, GRANTED);
		assertEquals(text("Permission_Tip"), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.isFinishing());
		assertTrue(queentwoActivity.isCheckPermission);
	}
}
