// Stand-in for Umeng's game analytics agent, which no registry here serves: each call logs its
// event and values under the tag "UMGameAgent" in place of uploading them.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {
	static final String TAG = "UMGameAgent";

	public static void init(Context context) { Log.i(TAG, "init"); }
	public static void setDebugMode(boolean debug) { Log.i(TAG, "setDebugMode " + debug); }
	/**
	 * Nothing here pairs onResume with onPause or startLevel with finishLevel, so no session or
	 * level time is measured, unlike the Umeng agent, which uses these pairs for durations.
	 */
	public static void onResume(Context context) { Log.i(TAG, "onResume"); }
	public static void onPause(Context context) { Log.i(TAG, "onPause"); }
	public static void onProfileSignIn(String provider, String userId) { Log.i(TAG, "onProfileSignIn " + provider + " " + userId); }
	public static void onProfileSignOff() { Log.i(TAG, "onProfileSignOff"); }
	public static void onEvent(Context context, String eventId) { Log.i(TAG, "onEvent " + eventId); }
	public static void onEvent(Context context, String eventId, Map<String, String> values) { Log.i(TAG, "onEvent " + eventId + " " + values); }
	public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) { Log.i(TAG, "onEventValue " + eventId + " " + values + " " + value); }
	public static void startLevel(String level) { Log.i(TAG, "startLevel " + level); }
	public static void finishLevel(String level) { Log.i(TAG, "finishLevel " + level); }
	public static void failLevel(String level) { Log.i(TAG, "failLevel " + level); }
	public static void setPlayerLevel(int level) { Log.i(TAG, "setPlayerLevel " + level); }
	public static void pay(double money, String item, int number, double price, int source) { Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source); }
	public static void buy(String item, int number, double price) { Log.i(TAG, "buy " + item + " " + number + " " + price); }
	public static void use(String item, int number, double price) { Log.i(TAG, "use " + item + " " + number + " " + price); }
	public static void bonus(double coin, int trigger) { Log.i(TAG, "bonus " + coin + " " + trigger); }
}
