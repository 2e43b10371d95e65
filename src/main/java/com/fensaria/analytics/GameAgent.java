/*
 * Turns the game's analytics calls into UMGameAgent calls. init must run first, because it keeps
 * the Context in a static field that onGameStart, umEvents, umEventsInfo and seekevent pass on.
 * The methods that take several fields split their argument on a literal pipe and parse numbers
 * with Integer.valueOf or Double.valueOf. purchase instead takes a PurchaseLogData that is already
 * parsed.
 */
package com.fensaria.analytics;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's analytics calls over UMGameAgent. Each string argument holds its fields split by "|";
 * a missing field or a non-number throws, and the caller catches it.
 */
public class GameAgent {
	private static Context _context = null;

	public static void init(Context context) {
		_context = context;
		UMGameAgent.init(context);
	}

	public static void setDebugMode(boolean debug) {
		UMGameAgent.setDebugMode(debug);
	}

	public static void onLogin(String account, String userId) {
		UMGameAgent.onProfileSignIn(account, userId);
	}

	/**
	 * arg1 is ignored.
	 */
	public static void logout(String arg1) {
		UMGameAgent.onProfileSignOff();
	}

	// arg1: the server the player enters
	public static void onGameStart(String arg1) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("server", arg1);
		UMGameAgent.onEvent(_context, "GameStart", values);
	}

	public static void purchase(PurchaseLogData data) {
		UMGameAgent.pay(data.Money, data.Item, data.Number, data.Price, data.Source);
	}

	// "eventId"
	public static void umEvents(String arg1) {
		UMGameAgent.onEvent(_context, arg1);
	}

	// "eventId|key|value", more "key|value" pairs may follow
	public static void umEventsInfo(String arg1) {
		// split takes a regex, so the pipe is escaped. It also drops trailing empty fields, so
		// "e|k|" yields two fields and throws at fields[2].
		String[] fields = arg1.split("\\|");
		Map<String, String> values = new HashMap<String, String>();
		int i = 1;
		// Runs at least once, so a bare "eventId" throws on fields[1]. For "e2|k1|v1|k2|v2" it
		// puts pairs at i=1 and i=3 and stops at i=5. An odd trailing key throws before onEvent,
		// so nothing is sent, and a repeated key keeps its last value.
		do {
			values.put(fields[i], fields[i + 1]);
			i += 2;
		} while (i < fields.length);
		UMGameAgent.onEvent(_context, fields[0], values);
	}

	// "levelName|status", status start, finish or fail
	public static void level(String arg1) {
		String[] fields = arg1.split("\\|");
		String status = fields[1];
		// The match is exact and case-sensitive. A missing status has already thrown at fields[1].
		if (status.equals("start"))
			UMGameAgent.startLevel(fields[0]);
		else if (status.equals("finish"))
			UMGameAgent.finishLevel(fields[0]);
		else if (status.equals("fail"))
			UMGameAgent.failLevel(fields[0]);
		else
			throw new IllegalArgumentException("level status: " + status);
	}

	// "n"
	public static void userlevel(String arg1) {
		UMGameAgent.setPlayerLevel(Integer.valueOf(arg1));
	}

	// "eventId|value"
	public static void seekevent(String arg1) {
		String[] fields = arg1.split("\\|");
		// "e3|7" sends e3 with an empty map and the value 7.
		UMGameAgent.onEventValue(_context, fields[0], new HashMap<String, String>(), Integer.valueOf(fields[1]));
	}

	// "coin|trigger"
	public static void um_bonus(String arg1) {
		String[] fields = arg1.split("\\|");
		UMGameAgent.bonus(Double.valueOf(fields[0]), Integer.valueOf(fields[1]));
	}

	// "item|number|price"
	public static void um_buy(String arg1) {
		String[] fields = arg1.split("\\|");
		UMGameAgent.buy(fields[0], Integer.valueOf(fields[1]), Double.valueOf(fields[2]));
	}

	// "item|number|price"
	public static void um_use(String arg1) {
		String[] fields = arg1.split("\\|");
		UMGameAgent.use(fields[0], Integer.valueOf(fields[1]), Double.valueOf(fields[2]));
	}
}
