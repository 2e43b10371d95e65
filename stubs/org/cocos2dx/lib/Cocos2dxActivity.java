// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): it shows
// the view that onCreateView() returns and runs GL-thread work on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	// The engine calls the activity's JS_* methods on its GL thread, so a caller here is on it.
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
