/*
 * Checks what the engine reaches from its GL thread: the download, maintenance and forced-update
 * tips, plus the device id and clipboard calls. It also covers the back-key exit dialog and the
 * Utils network, Wi-Fi and system-UI helpers. Network state is set through Robolectric's shadow
 * ConnectivityManager, and each tip is answered with its positive button.
 */
package com.fensaria.queentwo.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.fensaria.utils.Utils;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class TipsTest extends GameTestBase {
	void network(int type) {
		// A negative type clears the active network, and any other type sets a connected network
		// of that type.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	static String message(AlertDialog dialog) {
		// getMessage returns a CharSequence, so it is converted to a String for assertEquals.
		return ((ShadowAlertDialog) shadowOf(dialog)).getMessage().toString();
	}

	/** Runs js on a GL thread as the engine does, checks the tip's message and presses OK. */
	Thread tip(Runnable js, String message) throws InterruptedException {
		// Keeping the earlier dialog makes dialogAfter wait for a new tip instead of returning a
		// stale one.
		Dialog previous = ShadowDialog.getLatestDialog();
		Thread thread = gl(js);
		AlertDialog tip = dialogAfter(previous);
		assertEquals(message, message(tip));
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The caller joins the thread, using ended where answering lets it finish and end where
		// its Looper must be quit.
		return thread;
	}

	@Test
	public void downloadTipOnWifiAndOnMobileData() throws InterruptedException {
		network(ConnectivityManager.TYPE_WIFI);
		// On Wi-Fi the message ends in Download_Tip2, and on mobile data in Download_Tip3. Each OK
		// sends DownloadAssets to the engine.
		ended(tip(() -> queentwoActivity.JS_OpenDownloadTip("12MB"), text("Download_Tip1") + "12MB" + text("Download_Tip2")));
		network(ConnectivityManager.TYPE_MOBILE);
		ended(tip(() -> queentwoActivity.JS_OpenDownloadTip("12MB"), text("Download_Tip1") + "12MB" + text("Download_Tip3")));
		assertEquals(Collections.nCopies(2, "DownloadAssets"), logs("cocos2djs"));
	}

	@Test
	public void maintainingTipFinishes() throws InterruptedException {
		ended(tip(() -> queentwoActivity.JS_OpenMaintainingTip(""), text("Maintaining_Tip")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forcedUpdateOpensUrlAndFinishes() throws InterruptedException {
		// OK opens the URL and finishes the activity without calling Muse. This tip leaves the GL
		// Looper running, so end quits it.
		Thread thread = tip(() -> queentwoActivity.JS_OpenForcedUpdateTip("http://localhost/update"), text("Forced_Update_Tip"));
		await(() -> activity.isFinishing());
		end(thread);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/update"), intent.getData());
		assertTrue(logs("Muse").isEmpty());
	}

	@Test
	public void backKeyOpensExitDialog() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.dispatchKeyEvent(down));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text("End_Game_Info"), message(exit));
		// Repeats and the key-up are consumed too but open no second dialog.
		assertTrue(activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 1, 1)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(exit, ShadowDialog.getLatestDialog());

		// The negative button only dismisses the dialog. A new back press answered with the
		// positive button finishes the activity.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(down);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceIdAndClipboard() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		queentwoActivity.JS_getDeviceIdToGame("");
		// The id reaches the engine as getDevideIDDone.
		assertEquals(Collections.singletonList("getDevideIDDone a1b2c3"), logs("cocos2djs"));

		queentwoActivity.JS_CopyToClipboard("code-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void utilsDeviceCalls() throws Exception {
		assertEquals("1.0.0", Utils.getAppVersionName());
		assertEquals(1, Utils.getAppVersionCode());

		// Mobile data counts as a network but not as Wi-Fi, and a cleared network counts as none.
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(Utils.IsNetwork());
		assertFalse(Utils.IsWifi());
		network(-1);
		assertFalse(Utils.IsNetwork());

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The Wi-Fi address is returned in dotted form.
		assertEquals("127.0.0.1", Utils.getIpAddress());

		View decor = activity.getWindow().getDecorView();
		Utils.showSystemUI(activity);
		assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
		Utils.hideSystemUI(activity);
		// Hiding sets exactly these six flags, and showing clears them to VISIBLE, which is 0.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
	}
}
