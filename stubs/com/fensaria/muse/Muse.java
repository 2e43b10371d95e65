// Stand-in for the Muse portal SDK, a sign-in and billing service that is not rebuilt here. It logs
// each call under the tag "Muse". No billing runs and no account is signed in, unless a test's own
// call (setBillingAvailable, signIn) says otherwise; the pay center answers unpaid, and only a
// test's own call fires the callback listener (fireCallback) or asks for a game logout.
package com.fensaria.muse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class Muse {
	static final String TAG = "Muse";

	public interface IOnNetworkErrorListener { void onError(); }
	public interface IInitializeCallback { void onComplete(SimpleResult result, Error error); }
	public interface IDoLoginCallback { void onComplete(CancelableResult result, Error error); }
	public interface IOnStartGameListener { void onStartGame(); }
	public interface IOnCallbackListener { void onCallback(String name, String param); }
	public interface IRequestGameLogoutCallback { void onComplete(); }
	public interface IOnRequestGameLogoutListener { void gameLogout(IRequestGameLogoutCallback callback); }

	private static Activity activity;
	private static boolean billingAvailable = false;
	private static String loginToken = null;
	private static IOnNetworkErrorListener networkErrorListener;
	private static IOnStartGameListener startGameListener;
	private static IOnCallbackListener callbackListener;
	private static IOnRequestGameLogoutListener gameLogoutListener;

	public static void setOnNetworkErrorListener(IOnNetworkErrorListener listener) { Log.i(TAG, "setOnNetworkErrorListener"); networkErrorListener = listener; }
	public static void setOnStartGameListener(IOnStartGameListener listener) { Log.i(TAG, "setOnStartGameListener"); startGameListener = listener; }
	public static void setOnCallbackListener(IOnCallbackListener listener) { Log.i(TAG, "setOnCallbackListener"); callbackListener = listener; }
	public static void setOnRequestGameLogoutListener(IOnRequestGameLogoutListener listener) { Log.i(TAG, "setOnRequestGameLogoutListener"); gameLogoutListener = listener; }

	public static void initialize(Activity act, IInitializeCallback callback) {
		Log.i(TAG, "initialize");
		activity = act;
		NetworkInfo network = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			if (networkErrorListener != null)
				networkErrorListener.onError();
			callback.onComplete(SimpleResult.fail, new Error("no network"));
		} else {
			callback.onComplete(billingAvailable ? SimpleResult.success : SimpleResult.IAB_Fail, null);
		}
	}

	public static void alert(final String message) {
		Log.i(TAG, "alert " + message);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void doLogin(IDoLoginCallback callback) {
		Log.i(TAG, "doLogin");
		if (loginToken == null) {
			callback.onComplete(CancelableResult.cancel, null);
			return;
		}
		callback.onComplete(CancelableResult.success, null);
		if (startGameListener != null)
			startGameListener.onStartGame();
	}

	public static String getLoginToken() { Log.i(TAG, "getLoginToken " + loginToken); return loginToken; }

	public static void openPayCenterByItemNumber(String itemId, int amount) { Log.i(TAG, "openPayCenterByItemNumber " + itemId + " " + amount); }
	public static void showMenubar() { Log.i(TAG, "showMenubar"); }
	public static void attachMenubar(Activity act) { Log.i(TAG, "attachMenubar"); }
	public static void setLevelLimit(String level) { Log.i(TAG, "setLevelLimit " + level); }
	public static void gameLoginDone() { Log.i(TAG, "gameLoginDone"); }
	public static void PlayerEntered(String group, String server, long userId, String userName) { Log.i(TAG, "PlayerEntered " + group + " " + server + " " + userId + " " + userName); }

	public static void onResume(Activity act) { Log.i(TAG, "onResume"); }
	public static void onPause() { Log.i(TAG, "onPause"); }
	public static void onSaveInstanceState(Bundle outState) { Log.i(TAG, "onSaveInstanceState"); }
	public static void onConfigurationChanged(Configuration newConfig) { Log.i(TAG, "onConfigurationChanged " + newConfig.orientation); }
	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) { Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode); }
	public static void onDestroy() { Log.i(TAG, "onDestroy"); }

	// What the portal does on its own; only a test's own call does it here.
	public static void setBillingAvailable(boolean available) { billingAvailable = available; }
	public static void signIn(String token) { loginToken = token; }
	public static void fireCallback(String name, String param) { callbackListener.onCallback(name, param); }
	public static void requestGameLogout() {
		gameLogoutListener.gameLogout(new IRequestGameLogoutCallback() {
			@Override
			public void onComplete() { Log.i(TAG, "gameLogout onComplete"); }
		});
	}
}
