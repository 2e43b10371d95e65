// Stand-in for Facebook's app events logger (facebook-core's own dependencies are not served): it
// logs the activation under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Application application) {
		// This only writes a log line; Facebook's SDK instead starts logging app activation
		// events.
		Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
	}
}
