/*
 * Wraps static Android helpers around one activity, which onCreate stores as both activity and
 * context. The system UI flag masks are built once when the class loads, according to the device's
 * API level. The package, network, Wi-Fi and device queries all go through the stored context, so
 * onCreate must run first or they throw a NullPointerException. Package info is fetched on first
 * use and then cached.
 */
package com.fensaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

public class Utils{
	static final String TAG = "cocos2d-x debug info";
	/***
	 * context
	 */
	private static Activity _activity = null;
	private static Context _context = null;

	/***
	 * flags
	 */
	private static int SYSTEM_UI_FLAG_HIDE = 0;
	private static int SYSTEM_UI_FLAG_SHOW = 0;
	static {
		SYSTEM_UI_FLAG_HIDE = 0;
		SYSTEM_UI_FLAG_SHOW = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			/***
			 * KITKAT also need flags for hidding hidden system UI (imersive
			 * mode)
			 */
			SYSTEM_UI_FLAG_HIDE |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SYSTEM_UI_FLAG_HIDE |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN;

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SYSTEM_UI_FLAG_HIDE |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			SYSTEM_UI_FLAG_SHOW = View.SYSTEM_UI_FLAG_VISIBLE;

		} else {
			SYSTEM_UI_FLAG_HIDE |= 0x00000008;
			SYSTEM_UI_FLAG_SHOW = 0x00000000;

		}
	}
	
	public static void onCreate(Activity act)
	{
		_context = act;
		_activity = act;

		// Whenever the fullscreen bit clears, for example after the user swipes the bars into
		// view, the listener reapplies the hide mask so the bars go away again.
		_activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if( (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0 )
				{
					_activity.getWindow().getDecorView().setSystemUiVisibility(
		    				Utils.SYSTEM_UI_FLAG_HIDE);
				}
			}
		});
	}
	
	/// hide and show system UI 
	public static void hideSystemUI(Activity act)
	{
		act.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE);
	}
	public static void showSystemUI(Activity act)
	{
		act.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_SHOW);
	}

	/******
	 * PackageInfo
	 * */
	private static PackageInfo _packageInfo = null;

	private static void initPackageInfo() {
		// If the package lookup fails, _packageInfo stays null and getPackageInfo returns null.
		// The next call retries the lookup.
		PackageManager pm = _context.getPackageManager();
		try {
			_packageInfo = pm.getPackageInfo(_context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static PackageInfo getPackageInfo() {
		if (_packageInfo == null)
			initPackageInfo();
		return _packageInfo;
	}

	public static int getAppVersionCode() {
		if (_packageInfo == null)
			initPackageInfo();
		return _packageInfo.versionCode;

	}

	public static String getAppVersionName() {
		if (_packageInfo == null)
			initPackageInfo();
		return _packageInfo.versionName;

	}

	/*********CHECK CONNECTION**********/
	private static ConnectivityManager getConnectivityManager() {
		return ((ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	public static boolean IsNetwork()
	{
		// Only checks that an active network is reported. Its connected state is not examined.
		return getConnectivityManager().getActiveNetworkInfo()!=null;
	}
	
	public static NetworkInfo getNetworkInfo() {
		return getConnectivityManager().getActiveNetworkInfo();
	}

	private static WifiManager getWifiManager() {
		return ((WifiManager) _context
				.getSystemService(Context.WIFI_SERVICE));
	}
	
	public static boolean IsWifi()
	{
		NetworkInfo info = getNetworkInfo();
		// Cellular and other network types give false, as does having no active network.
		return info!=null && info.getType()==ConnectivityManager.TYPE_WIFI;
	}
	public static WifiInfo getWifiInfo() {
		return getWifiManager().getConnectionInfo();

	}

	public static String getIpAddress() {
		return IpToAddress(getWifiManager().getConnectionInfo().getIpAddress());
	}

	private static String IpToAddress(int ipAddress) {
		// Reads the address one byte at a time starting from the low byte, so 0x0100A8C0 becomes
		// 192.168.0.1. The & 0xFF mask keeps each part between 0 and 255, even when the signed
		// shift carries a negative sign.
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
				+ ((ipAddress >> 16) & 0xFF) + "."
				+ ((ipAddress >> 24) & 0xFF);
	}

	/****************GET DEVICE INFO*****************/
	public static TelephonyManager getTelephonyManager()
	{
		// Like the other system-service getters, this looks up the service again on every call and
		// keeps nothing.
		return ((TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE));
	   
	}
	
	public static String getAndroidID()
	{
		return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getIMEI()
	{
		return  getTelephonyManager().getDeviceId();
	}
}
