package com.fensaria.queentwo.aos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.fensaria.muse.Muse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game's activity and plays the engine's part: its GL thread and native log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<queentwoActivity> controller;
	queentwoActivity activity;
	volatile Looper glLooper;

	@Before
	public void launch() {
		// These static flags, and Muse's static sign-in and billing state, carry over between
		// tests, so each test resets them first.
		queentwoActivity.isCheckPermission = true;
		queentwoActivity.isAll = false;
		queentwoActivity.isNoGP = false;
		Muse.signIn(null);
		Muse.setBillingAvailable(false);
		// setup() takes the activity through create, start, post-create, resume and visible.
		controller = Robolectric.buildActivity(queentwoActivity.class).setup();
		activity = controller.get();
	}

	/** Writes RuleAgree.txt as the rule dialogs leave it: "1" or "2" for the dialogs agreed to. */
	void agreedRules(String agreed) throws IOException {
		// MODE_PRIVATE overwrites any earlier content.
		try (FileOutputStream out = activity.openFileOutput(activity.Rule_FileName, Context.MODE_PRIVATE)) {
			out.write(agreed.getBytes());
		}
	}

	/** Runs body on a thread with its own Looper, as the engine's GL thread calls the activity. */
	Thread gl(Runnable body) {
		Thread thread = new Thread(() -> {
			Looper.prepare();
			// Written on the GL thread and read by end() on the test thread, which is why the
			// field is volatile.
			glLooper = Looper.myLooper();
			body.run();
		});
		thread.start();
		return thread;
	}

	/** Quits the GL thread's Looper, for the dialogs that never quit it themselves. */
	void end(Thread thread) throws InterruptedException {
		// Waits until the thread has published its Looper; quitting before that would dereference
		// null.
		await(() -> glLooper != null);
		glLooper.quit();
		ended(thread);
	}

	static void ended(Thread thread) throws InterruptedException {
		// A thread still stuck after 5 s fails the test instead of hanging it.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 500 × 10 ms = 5 s. Each round idles the main looper, so work posted from
		// the GL thread, such as dialogs and toasts, gets run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The next dialog shown after previous. */
	static AlertDialog dialogAfter(Dialog previous) throws InterruptedException {
		// Pass null as previous to wait for the first dialog.
		await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static String text(String key) {
		return queentwoActivity.stringBundle.getString(key);
	}
}
