/*
 * Drives the flow that JS_OpenForcedUpdateTip starts when given an empty URL: the two rule dialogs
 * and the agreement file they write, Muse initialize and login, and the engine callbacks. It also
 * covers paying, pay-way level limits and entering a server. The tests steer Muse with signIn and
 * setBillingAvailable and read the Muse, UMGameAgent, cocos2djs and AppEventsLogger logs and the
 * toasts.
 */
package com.fensaria.queentwo.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fensaria.muse.Muse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MuseTest extends GameTestBase {
	String agreedRules() throws IOException {
		return new String(java.nio.file.Files.readAllBytes(activity.getFileStreamPath(activity.Rule_FileName).toPath()));
	}

	@Test
	public void rulesAgreedLeadToLoginAndGameStart() throws Exception {
		Muse.setBillingAvailable(true);
		// The ids come from the token's JSON part. The text after the closing brace must not
		// change them.
		String token = "{\"AccountID\":\"acc1\",\"UserID\":\"u1\"}signature";
		Muse.signIn(token);
		Thread thread = gl(() -> queentwoActivity.JS_OpenForcedUpdateTip(""));

		// The negative button agrees, and it writes "1" before the second rule dialog shows.
		AlertDialog rule1 = dialogAfter(null);
		assertEquals(text("Rule_Title1"), shadowOf(rule1).getTitle());
		assertEquals(text("Rule_Tip1"), ((ShadowAlertDialog) shadowOf(rule1)).getMessage());
		rule1.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AlertDialog rule2 = dialogAfter(rule1);
		assertEquals("1", agreedRules());
		assertEquals(text("Rule_Title2"), shadowOf(rule2).getTitle());
		rule2.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Agreeing twice writes "2" and lets the GL thread end after login.
		ended(thread);
		assertEquals("2", agreedRules());
		assertTrue(logs("UMGameAgent").containsAll(Arrays.asList("onEvent OpenForcedUpdateTip", "onEvent AfterMuseInit", "onProfileSignIn acc1 u1")));
		assertEquals(1, logs("AppEventsLogger").size());
		assertEquals(Arrays.asList("setOnNetworkErrorListener", "initialize", "setOnRequestGameLogoutListener", "setOnStartGameListener",
				"setOnCallbackListener", "attachMenubar", "doLogin", "getLoginToken " + token), logs("Muse"));
		assertEquals(Arrays.asList("museOnStart acc1|u1", "museLogoutJS"), logs("cocos2djs"));
		assertTrue(ShadowToast.showedToast("Login success"));

		// A logout requested from Muse completes without finishing the activity.
		Muse.requestGameLogout();
		assertTrue(logs("Muse").contains("gameLogout onComplete"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rulesAgreedBeforeGoStraightToLogin() throws Exception {
		agreedRules("2");
		// With "2" on file, no dialog shows. With no token, doLogin cancels and the engine hears
		// nothing.
		ended(gl(() -> queentwoActivity.JS_OpenForcedUpdateTip("")));
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(logs("Muse").contains("doLogin"));
		assertEquals("Login cancel", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("cocos2djs").isEmpty());

		Muse.signIn("{\"AccountID\":\"acc2\",\"UserID\":\"u2\"}");
		ended(gl(() -> queentwoActivity.JS_OpenForcedUpdateTip("")));
		assertEquals(Arrays.asList("museOnStart acc2|u2", "museLogoutJS"), logs("cocos2djs"));
	}

	@Test
	public void disagreeFinishes() throws Exception {
		// With "1" on file, only the second dialog shows, and its positive button refuses and
		// finishes the activity.
		agreedRules("1");
		Thread thread = gl(() -> queentwoActivity.JS_OpenForcedUpdateTip(""));
		AlertDialog rule2 = dialogAfter(null);
		assertEquals(text("Rule_Title2"), shadowOf(rule2).getTitle());
		rule2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ended(thread);
		assertTrue(activity.isFinishing());
		assertFalse(logs("Muse").contains("doLogin"));
	}

	@Test
	public void startFailsWithoutNetwork() throws Exception {
		// Without a network, initialize fails and the error listener fires. Both alerts are posted
		// to the main looper, so the test waits for two toasts.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ended(gl(() -> queentwoActivity.JS_OpenForcedUpdateTip("")));
		await(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.showedToast("[Muse]網路異常"));
		assertTrue(ShadowToast.showedToast("Muse.initialize failed"));
		assertNull(ShadowDialog.getLatestDialog());

		// After a failed initialize, lifecycle calls do not reach Muse.
		controller.pause().saveInstanceState(new android.os.Bundle()).resume();
		assertEquals(Arrays.asList("setOnNetworkErrorListener", "initialize", "alert [Muse]網路異常", "alert Muse.initialize failed"), logs("Muse"));
	}

	@Test
	public void payingAsksPayCenterAndCallbacksReachEngine() throws Exception {
		// A missing or non-numeric amount reaches Muse with nothing.
		queentwoActivity.JS_PayMuseItem("item01");
		queentwoActivity.JS_PayMuseItem("item01|x");
		assertTrue(logs("Muse").isEmpty());
		queentwoActivity.JS_PayMuseItem("item01|3");
		assertEquals(Arrays.asList("openPayCenterByItemNumber item01 3", "showMenubar"), logs("Muse"));
		assertTrue(logs("cocos2djs").isEmpty());

		// Needed because fireCallback requires a callback listener to be set.
		agreedRules("2");
		queentwoActivity.JS_OpenForcedUpdateTip("");
		Muse.fireCallback("PayCenter", "");
		Muse.fireCallback("GetAward", "");
		Muse.fireCallback("Other", "");
		// Only PayCenter and GetAward become musePayBack; other names are dropped.
		assertEquals(Arrays.asList("musePayBack", "musePayBack"), logs("cocos2djs"));
	}

	@Test
	public void payWayLevelLimits() {
		// The defaults give ALL and then LIMIT, and isNoGP alone gives NO_GP for both calls. isAll
		// gives ALL for both even while isNoGP is still true.
		queentwoActivity.JS_OpenPayWay("");
		queentwoActivity.JS_ClosePayWay("");
		queentwoActivity.isNoGP = true;
		queentwoActivity.JS_OpenPayWay("");
		queentwoActivity.JS_ClosePayWay("");
		queentwoActivity.isAll = true;
		queentwoActivity.JS_OpenPayWay("");
		queentwoActivity.JS_ClosePayWay("");
		assertEquals(Arrays.asList("setLevelLimit QUEENTWO_ANDROID_ALL", "setLevelLimit QUEENTWO_ANDROID_LIMIT",
				"setLevelLimit QUEENTWO_ANDROID_NO_GP", "setLevelLimit QUEENTWO_ANDROID_NO_GP",
				"setLevelLimit QUEENTWO_ANDROID_ALL", "setLevelLimit QUEENTWO_ANDROID_ALL"), logs("Muse"));
	}

	@Test
	public void enteringServer() {
		queentwoActivity.LOG_InToServer("s1");
		// The call is split into group, server, numeric user id and name, and passed on after
		// gameLoginDone.
		queentwoActivity.JS_InToServerDone("g1|s2|12345|Hero");
		assertEquals(Arrays.asList("gameLoginDone", "PlayerEntered g1 s2 12345 Hero"), logs("Muse"));
		assertEquals(Collections.singletonList("onEvent GameStart {server=s1}"), logs("UMGameAgent"));
	}
}
