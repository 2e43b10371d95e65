/*
 * Runs the Cocos2d-x game in an Android activity and connects it to the Muse SDK, GameAgent
 * analytics and a set of native callbacks. onCreate stores the activity in static fields and loads
 * localized dialog strings. If every listed permission is already granted, it also initializes
 * GameAgent; otherwise JS_initGame later requests the permissions and waits on isCheckPermission.
 * JS_OpenForcedUpdateTip with an empty argument starts Muse initialization, which leads into the
 * agreement flow stored in RuleAgree.txt and then to afterMuseInit, which registers Muse listeners
 * and starts login. The static JS_ and LOG_ entry points and the dialogs share actInstance,
 * mHandler and stringBundle, so onCreate must run before any of them.
 */
package com.fensaria.queentwo.aos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.fensaria.analytics.GameAgent;
import com.fensaria.analytics.LocalNotificationReceiver;
import com.fensaria.analytics.PurchaseData;
import com.fensaria.analytics.PurchaseLogData;
import com.fensaria.muse.CancelableResult;
import com.fensaria.muse.Muse;
import com.fensaria.muse.SimpleResult;
import com.fensaria.utils.Utils;
import com.umeng.analytics.game.UMGameAgent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Muse lifecycle forwarding below runs only once isInitialed is true, so Muse sees no events
 * before its own initialize callback has succeeded.
 */
public class queentwoActivity extends Cocos2dxActivity implements VideoView.OnFinishListener, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Set in onCreate and read by every static method and dialog listener; it stays null until the
	 * first onCreate.
	 */
	public static queentwoActivity actInstance;
	/**
	 * Replaced each time a blocking dialog is opened; dialog listeners quit this handler's Looper,
	 * so it must belong to the thread that is running Looper.loop for the dialog currently shown.
	 */
	public static Handler mHandler;
	/**
	 * Single holders reused on every purchase call; each setData overwrites the data left by the
	 * previous call.
	 */
	public static PurchaseData _purchaseData;
	public static PurchaseLogData _PurchaseLogData;
	/**
	 * Set only by the Muse.initialize callback, true for success or IAB_Fail, false for any other
	 * result.
	 */
	boolean isInitialed = false;
	/**
	 * Private file holding the agreement state: "1" after the first rule dialog is accepted, "2"
	 * after the second; a missing file or any other content counts as not agreed.
	 */
	public String Rule_FileName = "RuleAgree.txt";

	/**
	 * Both flags only pick the level-limit name in JS_OpenPayWay and JS_ClosePayWay, and nothing
	 * in this class changes them.
	 */
	public static boolean isAll = false;
	public static boolean isNoGP = false;

	/**
	 * Loaded from the "string" base name for the locale built from resources; getString on it
	 * throws MissingResourceException for an absent key.
	 */
	public static ResourceBundle stringBundle;
	static String muse_language;
	static String language_code;
	static String country_code;
	static Locale locale;

	public static String TAG = "queentwoActivity";
	/**
	 * Kept in a static field so the forced-update click listener can read the URL after the dialog
	 * method has returned.
	 */
	public static String ForcedUpdateURL = "";

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Utils.hideSystemUI(this);

		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		//Init Muse Utils
        Utils.onCreate(this);
		
		// Must be assigned before the permission check below, because isPermissionGranted checks
		// against actInstance.
		actInstance = this;

		_purchaseData = new PurchaseData();
		_PurchaseLogData = new PurchaseLogData();
		
        muse_language = getString(R.string.muse_language);
        
        // for local language of Android's dialog
        language_code = getString(R.string.language_code);
        country_code = getString(R.string.country_code);
        locale = new Locale(language_code, country_code);
        // getBundle throws MissingResourceException if no bundle matches, which would abort
        // onCreate.
        stringBundle = ResourceBundle.getBundle("string", locale);

        // 進入遊戲後保持螢幕長亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		// 判斷是否為 Android 6.0 (API 23) 以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判斷是否取得權限
			if (isPermissionGranted()) {
                // 成功或不需要取得權限後執行
                Log.i(TAG, "No need to request Permission");
                // On Android 6.0 and up with any permission missing, nothing happens here;
                // isCheckPermission stays true until checkPermission runs.
                onPermissionSuccess();
            }
        } else {// 低於 6.0 的直接執行
            onPermissionSuccess();
        }
    }
	
	/**
	 * Asks for the whole permissions array, including entries already granted, only when at least
	 * one is missing; the answer comes back in onRequestPermissionsResult.
	 */
	public static void checkPermission() {
		Log.i(TAG, "checkPermission");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!isPermissionGranted()){
				Log.i(TAG, "requestPermissions");
				ActivityCompat.requestPermissions(actInstance, permissions, mRequestCode);
			} else {
				// 成功或不需要取得權限後執行
				Log.i(TAG, "No need to request Permission");
				onPermissionSuccess();
	        }
	    } else {// 低於 6.0 的直接執行
	    	onPermissionSuccess();
	    }
	}
	
	// 需要詢問的權限清單
    public static String[] permissions = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    public static List<String> mPermissionList = new ArrayList<String>();

    // Android 6.0 以上的動態權限要求需要 RequestCode
    private static final int mRequestCode = 100;
	    
    // 是否仍在等待權限檢查
    public static volatile boolean isCheckPermission = true;

    // 權限詢問是否成功
    private static boolean isPermissionGranted() {
    	// Returns false at the first permission that is not granted, so true means all six are
    	// granted.
    	for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(actInstance, permission) != PackageManager.PERMISSION_GRANTED) {
            	return false;
        	}
        }
    	
    	return true;
    }
    
    // 成功或不需要取得權限後執行
    private static void onPermissionSuccess() {
    	// GameAgent is initialized only on the first success, because the flag is cleared right
    	// after; later calls only log.
    	if (isCheckPermission) {
    	    GameAgent.init(actInstance);
    		GameAgent.setDebugMode(true);	//debug用
    	}
    	
    	Log.i(TAG, "onPermissionSuccess");
    	isCheckPermission = false;
    }
    
    // 權限詢問後的結果
    @Override
    public void onRequestPermissionsResult(
    		int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
    	
    	Log.i(TAG, "onRequestPermissionsResult  2222" + requestCode);
    	
    	// Re-reads the real permission state instead of grantResults, so granting only some of the
    	// six still counts as a failure.
    	if (requestCode == mRequestCode) {
    		Log.i(TAG, "onRequestPermissionsResult");
    		
    		if (!isPermissionGranted()) {
    			Log.i(TAG, "openPermissionTip");
    			
    			// PERMISSION FAIL
	    		Toast toast = Toast.makeText(actInstance, stringBundle.getString("Permission_Tip"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
	    		toast.show();
	    		
    	        // The toast and the delayed finish leave isCheckPermission true, so a JS_initGame
    	        // caller waiting on it is never released on this path.
    	        new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, "openPermissionTip finish");
						actInstance.finish();
					}
				}, 3000);
    		} else {
    			// 成功或不需要取得權限後執行
		        onPermissionSuccess();
    		}
    	}
    }
    
	/**
	 * Both success and IAB_Fail mark Muse as initialized and go on to the agreement flow. Any
	 * other result leaves isInitialed false, so lifecycle events are never forwarded to Muse.
	 */
	public void MuseInitStart() {
		
		// Muse network error 事件監聽
		Muse.setOnNetworkErrorListener(new Muse.IOnNetworkErrorListener() {
			@Override
			public void onError() {
				// 網路異常，顯示訊息通知玩家
				Muse.alert("[Muse]網路異常");
			}
		});

		Log.i(TAG, "** Muse.initialize **"); 
		Muse.initialize(this, new Muse.IInitializeCallback() {
			@Override
			public void onComplete(SimpleResult result, Error error) {

				switch( result ){
                case success:    
                {
                    Log.i(TAG, "Muse.initialize: success"); 
                    isInitialed = true;
                    
                    // 正常
                    onOpenGameRule1();
                    
                    break;
                }
                case IAB_Fail:
                {
                    Log.w(TAG, "Muse.initialize: IAB_Fail"); 
                    isInitialed = true;

                    // 正常
                    onOpenGameRule1();
                    
                    break;
                }
                
                default:
                {
                	// 顯示訊息通知
                    Muse.alert("Muse.initialize failed");

                    isInitialed = false;
                    Log.e(TAG, "Muse.initialize failed, result: " + result +" ,error: " + error);

                    break;
                }
				}

			}
		});

		Log.i(TAG, "** OnCreate Finish **"); 
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		// UMGameAgent is driven only after onPermissionSuccess has run, which is where
		// GameAgent.init is called.
		if (!isCheckPermission) {
		    UMGameAgent.onResume(this);
		}
		if(isInitialed) {
			Log.i(TAG, "Muse.onResume");
			Muse.onResume(this);
		}
        Utils.hideSystemUI(this);
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
		if (!isCheckPermission) {
		    UMGameAgent.onPause(this);
		}
		if(isInitialed) {
			Log.i(TAG, "Muse.onPause");
			Muse.onPause();
		}
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if(isInitialed) {
			Log.i(TAG, "Muse.onSaveInstanceState");
			Muse.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if(isInitialed) {
			Log.i(TAG, "Muse.onConfigurationChanged");
			Muse.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if(isInitialed) {
			Log.i(TAG, "Muse.onActivityResult");
			Muse.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		if(isInitialed) {
			Log.i(TAG, "Muse.onDestroy");
			Muse.onDestroy();
		}
		// Ends the whole process after destruction, so the static fields of this class never
		// outlive the activity into a new instance.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

    @Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		super.onBackPressed();
	}

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.v(TAG, "dispatchKeyEvent code = " + event.getKeyCode());
		boolean result;
		
		// 如果是返回鍵
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
            // Only the first key-down of a back press opens the exit dialog; key-ups and
            // auto-repeats are consumed silently.
            if (event.getAction() == KeyEvent.ACTION_DOWN) { 
                if (event.getRepeatCount() == 0 ) { 
                	dialog_Exit(this);
                }
            }  
            // The back key is always reported as handled and never reaches super, so default back
            // handling is not triggered by key events.
            result = true;
        } else {
        	result = super.dispatchKeyEvent(event);
        }
        
       	return result;
	}

    static {
		 // Loads the native library when the class is loaded, before any of the native methods
		 // below can be called.
		 System.loadLibrary("cocos2djs");
	}
    
    @Override
    public void onVideoFinish() {
    }

    /**
     * Reads the entire agreement file into memory and branches on its exact text. For example, "2"
     * goes straight to afterMuseInit, "1" shows only the second dialog, and a missing file keeps
     * the default "0" and shows the first dialog.
     */
    public void onOpenGameRule1() {
    	Log.v(TAG, "onOpenGameRule1");
    	
		FileInputStream inStream;
		ByteArrayOutputStream stream;
		
		String szIsAgree = "0";
		
		try {
			// A FileNotFoundException or a read error is only printed and leaves szIsAgree at "0",
			// so the first dialog is shown again.
			inStream = openFileInput (Rule_FileName);
			stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while( (length = inStream.read(buffer)) != -1 ){ 
				stream.write(buffer,0,length); 
			}
			
			stream.close(); 
			inStream.close(); 
			szIsAgree = stream.toString(); 				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(szIsAgree.compareTo("2") == 0)
		{
			afterMuseInit();
		}
		else if(szIsAgree.compareTo("1") == 0)
		{
	    	// Looper.prepare throws if the thread already has a Looper, hence the check before
	    	// each call.
	    	if(Looper.myLooper()==null)
	    	{
	    		Looper.prepare();
	        }						
			onOpenGameRule2();
		}
		else
		{
	    	if(Looper.myLooper()==null)
	    	{
	    		Looper.prepare();
	        }
	    	
			// The Handler binds to this thread's Looper, which lets the dialog listeners end the
			// Looper.loop below through mHandler.
			mHandler = new Handler();
			dialog_StartGameRuleTip1(actInstance);
			// Looper.loop() blocks this thread until the Looper is quit. The second rule dialog
			// quits it, and either dialog's DISAGREE does too.
			Looper.loop();
		}
    }

    /**
     * When called from the first dialog's AGREE listener, this runs a nested loop on the same
     * thread and the same Looper as onOpenGameRule1.
     */
    public void onOpenGameRule2() {
    	
    	Log.v(TAG, "onOpenGameRule2");
    	
    	if(Looper.myLooper()==null)
    	{
    		Looper.prepare();
        }
		mHandler = new Handler();
		dialog_StartGameRuleTip2(actInstance);
		Looper.loop();
    }
    	
	/**
	 * Implemented in the cocos2djs library loaded by the static block; getDevideIDDone receives
	 * the Android ID and SetVersion receives the package version name.
	 */
	public static native void museLogoutJS();
    public static native void museOnStart(String sessionKey);
    public static native void musePayBack();
    public static native void DownloadAssets();
    public static native void NetworkChange(String status);
    public static native void SetVersion(String version);
    public static native void getDevideIDDone(String getDevideIDDone);
    
    public static void JS_ReStart(String arg1)
    {
    	
    }
    
    /**
     * Expects "key|time|message|type", for example "5|60|Hi|2". A message containing '|' shifts
     * the fields: "5|60|Hi|there|2" makes the type "there", and parsing it throws
     * NumberFormatException, which is not caught here.
     */
    public static void JS_LocalNotifications(String arg1)
    {
        String[] fields = arg1.split("\\|");
        
        int _key = Integer.valueOf(fields[0]);
        // Parsed as an int and then widened, so a value outside the int range throws
        // NumberFormatException.
        long _date = Integer.valueOf(fields[1]);
        String _message = fields[2];
        int _type = Integer.valueOf(fields[3]);
        
        LocalNotificationReceiver.cancelAlarmNotification(actInstance, _key);
        LocalNotificationReceiver.addAlarmNotification(actInstance, _key, _date, _message, _type);
    }
    
    /**
     * Any exception, including a failed package lookup, is printed and skips the Game_Init event.
     */
    public static void JS_initGame(String arg1)
    {
    	Log.v(TAG, "JS_initGame");
        
        try {
        	//檢查是否有權限存取通訊錄、電話狀態、外部儲存設備
			checkPermission();
			
			// Spins until onPermissionSuccess clears the flag; the field is volatile so a write
			// from another thread becomes visible to this loop.
			while(isCheckPermission){
				
			}
			
			// 取得版本號碼
            PackageInfo pinfo = actInstance.getPackageManager().getPackageInfo(actInstance.getPackageName(), 0);
            SetVersion(pinfo.versionName);
		
            LOG_Event("Game_Init");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void JS_getDeviceIdToGame(String dummy)
    {
    	Log.v(TAG, "JS_getDeviceIdToGame");
        
    	// The argument is ignored; the Android ID is sent back through the native callback.
    	getDevideIDDone(Utils.getAndroidID());
    }
    
    public static void JS_CopyToClipboard(String str)
    {   
        try
        {
            // Takes the Context from Cocos2dxActivity rather than actInstance; any failure, such
            // as a null service, is only printed.
            ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
            ClipData clip = ClipData.newPlainText("JS_String", str); 
            clipboard.setPrimaryClip(clip);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void JS_PayMuseItem(String arg1)
    {
        try {
            //Pay Item
            _purchaseData.setData(arg1);
    	    // ItemID and Amount come from setData parsing arg1; the menubar is shown only if
    	    // opening the pay center did not throw.
    	    Muse.openPayCenterByItemNumber(_purchaseData.ItemID, _purchaseData.Amount);
    	    Muse.showMenubar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void JS_OpenDownloadTip(String arg1){
    	// Uses the same pattern as the agreement dialogs: the calling thread blocks in Looper.loop
    	// until the OK listener quits it.
    	if(Looper.myLooper()==null)
    	{
    		Looper.prepare();
        }
		mHandler = new Handler();
		dialog_DownloadTip(actInstance, arg1);
		Looper.loop();
    }
    
    public static void JS_OpenMaintainingTip(String arg1){
    	// The calling thread blocks until OK, which finishes the activity and then quits this
    	// Looper.
    	if(Looper.myLooper()==null)
    	{
    		Looper.prepare();
        }
		mHandler = new Handler();
		dialog_MaintainingTip(actInstance, arg1);
		Looper.loop();
    }
    
    public static void JS_OpenForcedUpdateTip(String arg1){
    	LOG_Event("OpenForcedUpdateTip");
    	// An empty argument is the only path in this class into MuseInitStart. Any other value is
    	// treated as the update URL and shown in a blocking dialog.
    	if (arg1.isEmpty())
    		actInstance.MuseInitStart();
    	else{
    		if(Looper.myLooper()==null)
        	{
        		Looper.prepare();
            }
    		mHandler = new Handler();
    		dialog_ForcedUpdateTip(actInstance, arg1);		
    		Looper.loop();
    	}	
    }

    /**
     * Every LOG_ wrapper catches and prints all exceptions, so an analytics failure never reaches
     * the caller.
     */
    public static void LOG_PurchaseEvent(String arg1) {
        try {
            _PurchaseLogData.setData(arg1);
            GameAgent.purchase(_PurchaseLogData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_Event(String arg1) {
        try {
            GameAgent.umEvents(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_EventInfo(String arg1) {
        try {
            GameAgent.umEventsInfo(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_Level_Status(String arg1) {
        try {
            GameAgent.level(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_Bonus(String arg1) {
        try {
            GameAgent.um_bonus(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_UserLevel(String arg1) {
        try {
            GameAgent.userlevel(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_SeekEvent(String arg1) {
        try {
            GameAgent.seekevent(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_UMBuy(String arg1) {
        try {
            GameAgent.um_buy(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_UMUse(String arg1) {
        try {
            GameAgent.um_use(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void LOG_LogOut(String arg1) {
        try {
            GameAgent.logout(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Unlike the LOG_ wrappers, this has no try block, so exceptions from either call reach the
     * caller; Muse is told about the login before GameAgent.
     */
    public static void LOG_InToServer(String arg1) {
        
        Muse.gameLoginDone();
        GameAgent.onGameStart(arg1);
    }
    
    /**
     * Expects "group|server|userId|name"; "1|12|100234|Hero" gives GroupNo "1", ServerNo "12",
     * GameUserID 100234L and GameUserName "Hero". With fewer than four fields it throws
     * ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
     */
    public static void JS_InToServerDone(String arg1) {
        
        String[] fields = arg1.split("\\|");
        String GroupNo = fields[0];
        String ServerNo = fields[1];
        long GameUserID = Long.valueOf(fields[2]);
        String GameUserName = fields[3];
    	
    	Muse.PlayerEntered( GroupNo, ServerNo, GameUserID, GameUserName );        
    }
        
    public static void JS_OpenPayWay(String arg1)
    {
    	
    	// Opening sets the ALL limit unless isNoGP is set and isAll is not, which gives NO_GP.
    	if(isAll)
    	{
    		Muse.setLevelLimit("QUEENTWO_ANDROID_ALL");    		
    	}
    	else if(isNoGP)
    	{
    		Muse.setLevelLimit("QUEENTWO_ANDROID_NO_GP");    		
    	}
    	else
    	{
    		Muse.setLevelLimit("QUEENTWO_ANDROID_ALL");    		
    	}
    }
    
    
    
    public static void JS_ClosePayWay(String arg1)
    {
    	// Closing gives ALL when isAll is set, NO_GP when only isNoGP is set, and LIMIT when
    	// neither is set; that last case is the only one where opening and closing differ.
    	if(!isAll)
    	{
    		if(!isNoGP)
    		{
    			Muse.setLevelLimit("QUEENTWO_ANDROID_LIMIT");
    		}
    		else
    		{
    			Muse.setLevelLimit("QUEENTWO_ANDROID_NO_GP");
    		}
    	}
    	else
    	{
    		Muse.setLevelLimit("QUEENTWO_ANDROID_ALL");
    	}
    }
    
    /**
     * The positive button carries the DISAGREE label and the negative button the AGREE label.
     * Because the dialog is not cancelable, only these buttons close it.
     */
    public void dialog_StartGameRuleTip1(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(stringBundle.getString("Rule_Tip1"));
		builder.setTitle(stringBundle.getString("Rule_Title1"));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Finishing and then quitting the Looper lets the blocked onOpenGameRule1 return.
		builder.setPositiveButton(stringBundle.getString("DISAGREE"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				        // Exit game
				        actInstance.finish();
				        mHandler.getLooper().quit();
					}
				});
		builder.setNegativeButton(stringBundle.getString("AGREE"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						FileOutputStream outStream;
						try {
							// Writing "1" overwrites the file. If the write fails, the flow still
							// continues to the second dialog, but the next launch starts from the
							// first dialog again.
							String str = "1";
							outStream = openFileOutput(Rule_FileName, MODE_PRIVATE);
							outStream.write(str.getBytes());
							outStream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
				        onOpenGameRule2();
					}
				});
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }
    
    /**
     * Accepting here writes "2", so later launches skip both dialogs and go straight to
     * afterMuseInit.
     */
    public void dialog_StartGameRuleTip2(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(stringBundle.getString("Rule_Tip2"));
		builder.setTitle(stringBundle.getString("Rule_Title2"));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton(stringBundle.getString("DISAGREE"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				        // Exit game
				        actInstance.finish();
				        mHandler.getLooper().quit();
					}
				});
		builder.setNegativeButton(stringBundle.getString("AGREE"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						FileOutputStream outStream;
						try {
							String str = "2";
							outStream = openFileOutput(Rule_FileName, MODE_PRIVATE);
							outStream.write(str.getBytes());
							outStream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Quits the Looper of onOpenGameRule1 or onOpenGameRule2, which also ends
						// the first dialog's loop when this one was opened from it.
						mHandler.getLooper().quit();
				        // quit takes effect only after this listener returns, so afterMuseInit
				        // still runs on the thread that showed the dialog, before its loop ends.
				        afterMuseInit();
					}
				});
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }
    
    /**
     * Cancelable by default, unlike the other dialogs. OK finishes the activity, which reaches
     * onDestroy and ends the process.
     */
    public static void dialog_Exit(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(stringBundle.getString("End_Game_Info"));
		builder.setTitle(stringBundle.getString("TIP"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(stringBundle.getString("OK"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				        // Exit game
				        actInstance.finish();
					}
				});

		builder.setNegativeButton(stringBundle.getString("CANCEL"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

    public static void dialog_DownloadTip(Context context, String dataSize) {
    		    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	if(Utils.IsWifi()){
    		// The message is Download_Tip1 + dataSize + Download_Tip2 on Wi-Fi, or Download_Tip3
    		// otherwise; for example, dataSize "35MB" sits between the two bundle strings.
    		builder.setMessage(stringBundle.getString("Download_Tip1")+dataSize+stringBundle.getString("Download_Tip2"));
    	}
    	else{
    		builder.setMessage(stringBundle.getString("Download_Tip1")+dataSize+stringBundle.getString("Download_Tip3"));
    	}
    	
		builder.setTitle(stringBundle.getString("TIP"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		
		DialogInterface.OnClickListener OkClick_Listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
				// Quits the blocking loop first and then calls the native DownloadAssets on the
				// same thread.
				mHandler.getLooper().quit();
				DownloadAssets();			
			}
		};
		
		builder.setCancelable(false);
		builder.setPositiveButton(stringBundle.getString("OK"), OkClick_Listener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

    /**
     * The message comes only from the bundle. OK finishes the activity and quits the blocking
     * Looper.
     */
    public static void dialog_MaintainingTip(Context context, String dataSize) {
    		    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setMessage(stringBundle.getString("Maintaining_Tip"));
    	
		builder.setTitle(stringBundle.getString("TIP"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		
		DialogInterface.OnClickListener OkClick_Listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
				actInstance.finish();
		        
				mHandler.getLooper().quit();
			}
		};
		
		builder.setCancelable(false);
		builder.setPositiveButton(stringBundle.getString("OK"), OkClick_Listener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
    
    public static void dialog_ForcedUpdateTip(Context context, String url) {
    	
    	ForcedUpdateURL = url;
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	
    	builder.setMessage(stringBundle.getString("Forced_Update_Tip"));
		
		DialogInterface.OnClickListener OkClick_Listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
		        // The stored URL is opened with ACTION_VIEW, and then the activity finishes.
		        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ForcedUpdateURL));
		        actInstance.startActivity(intent);
		        
		        actInstance.finish();
			}
		};
		
		builder.setCancelable(false);
		builder.setPositiveButton(stringBundle.getString("OK"), OkClick_Listener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
    
    /**
     * Activates Facebook app events, logs AfterMuseInit and registers the logout, start-game and
     * callback listeners. It then attaches the menubar and finally starts login, so the listeners
     * are in place before doLogin is called.
     */
    public void afterMuseInit()
	{
		Log.i(TAG, "** FB AppEventsLogger.activateApp **");
		// use the android SDK directly
        AppEventsLogger.activateApp(this.getApplication());
        
        LOG_Event("AfterMuseInit");
        // Set a game log out listener
        Muse.setOnRequestGameLogoutListener(new Muse.IOnRequestGameLogoutListener() {
            @Override
            public void gameLogout(final Muse.IRequestGameLogoutCallback callback) {
                Log.v(TAG, "** gameLogout **");
                // 回應一個 onComplete callback.
                callback.onComplete();
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // Set a start game listener
        Muse.setOnStartGameListener(new Muse.IOnStartGameListener() {
            @Override
            public void onStartGame() {
                Log.v(TAG, "** onStartGame **");
                // The token handling and native callbacks run on the GL thread rather than the
                // Muse callback's thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // 取得 登入 Token
                        String sessionKey = Muse.getLoginToken();
                        Log.v(TAG, "StartGame listener triggered, sessionKey:" + sessionKey);
                        try{      
                        	
                        	// Removes trailing text after the JSON object by deleting the piece
                        	// between the first and second '}'. For example,
                        	// {"AccountID":"a1","UserID":"u9"}xyz splits into the object body and
                        	// "xyz", and removing "xyz" leaves the object. This works only when
                        	// the first '}' closes the whole object.
                        	String[] splitStr = sessionKey.split("\\}");
        					// With nothing after the '}', or no '}' at all, nothing is removed,
        					// and a token that is not JSON fails below with a JSONException.
        					String delstr = splitStr.length > 1 ? splitStr[1] : "";
        					sessionKey = sessionKey.replace(delstr, "");
                          
                        	JSONObject _jToken = new JSONObject(sessionKey);
                        	
                            // A missing key throws JSONException, which is caught below, so
                            // museOnStart and GameAgent.onLogin are skipped.
                            String Account = _jToken.getString("AccountID");
                            String UserID = _jToken.getString("UserID");
                            Log.v(TAG, "[onGameStart] Account = " + Account + ", UserID = " + UserID);
                                                                    
                            // The game receives the two ids joined as "Account|UserID", for
                            // example "a1|u9".
                            museOnStart(Account+"|"+UserID);
                            GameAgent.onLogin(Account,UserID);
                            
                            // 通知登出
                            museLogoutJS();
                               
                        } catch (JSONException e) {
                            Log.e(TAG, "onStartGame exception: " + e.toString());
                            e.printStackTrace();
                        }
                        Log.i(TAG, "**** Muse.gameLoginDone ****");
                        
                    }
                });
            }
        });
        // Set a callback listener
        Muse.setOnCallbackListener(new Muse.IOnCallbackListener() {
            @Override
            public void onCallback(String name, String param) {
                Log.v(TAG, "onCallback(): got callback, name = " + name+ ", param = " + param);
                // PayCenter and GetAward both trigger musePayBack on the GL thread; any other
                // callback name is only logged.
                if("PayCenter".equals(name)) {
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            musePayBack();
                        }
                    });
                } else if("GetAward".equals(name)) {
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            musePayBack();
                        }
                    });
                }
            }
        });

        //設定要使用的gt接設計
        forGTSystem();
		
        Muse.attachMenubar(this); //顯示 Muse menubar
		Log.v(TAG, "muse start login");
		toLogin(); //開始login
	}
	
	// login Muse Portal system
	private void toLogin() {
        Log.v(TAG, "** doLogin **");
        // 啟動 Muse 登入流程
        Muse.doLogin(new Muse.IDoLoginCallback(){
            @Override
            public void onComplete(CancelableResult result, Error error) {
                Log.v(TAG, "login complete");
                switch( result ) {
                    case success: {
                        Toast.makeText(queentwoActivity.this, "Login success", Toast.LENGTH_LONG).show();
                    }
                    break;
                    case error: {
                        Toast.makeText(queentwoActivity.this, "Login error, msg = " + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                    case cancel: {
                        Toast.makeText(queentwoActivity.this, "Login cancel", Toast.LENGTH_LONG).show();
                    }
                    break;
                    default: {
                        Toast.makeText(queentwoActivity.this, "Login other result : " + result, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        });
    }
	
	private void forGTSystem() {
	}
	
    
}
