package com.brasatia.tudien_persian_english;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.MyAdmobController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.renvinor.frame.database.BaseDb;
import com.renvinor.frame.net.BaseNetSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.OnlineServer;

/** The host's part: starts the app as a device would, lets its setup finish and saves its window as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * These are static, so they are shared by every test in the JVM and the server starts once.
	 */
	static OnlineServer server;
	static ActivityController<HomeActivityLifeCycle> controller;

	/** Points every request of the app at the online stand-in on this machine. */
	public static void startOnlineStandIn() throws Exception {
		// Later calls reuse the running server.
		if (server == null)
			server = OnlineServer.start(0);
		// Set on every call, so requests always reach the current server.
		System.setProperty(BaseNetSupport.HOST_PROPERTY, server.baseUrl());
	}

	/** Create, start, resume. Robolectric keeps static state between tests: the ad controller's receiver of an earlier test's application is dropped first. */
	public static HomeActivityLifeCycle create() throws Exception {
		// The field is static, hence the null target.
		Field receiver = MyAdmobController.class.getDeclaredField("networkReceiver");
		receiver.setAccessible(true);
		receiver.set(null, null);
		controller = Robolectric.buildActivity(HomeActivityLifeCycle.class);
		// visible() attaches the window. Without it the decor view has no size and start() cannot
		// draw it.
		return controller.create().start().resume().visible().get();
	}

	/** The first column of the first row that the query finds, or null. */
	public static String queryFirst(BaseDb db, String sql, String... args) {
		try (Cursor c = db.mSqliteDatabase.rawQuery(sql, args)) {
			// Also null when that column of the row is NULL. The cursor is closed either way.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Create, start, resume; taps Allow on the storage request; waits for the setup and the word of the day. */
	public static HomeActivityLifeCycle launch() throws Exception {
		startOnlineStandIn();
		// A device reports its free space; Robolectric's StatFs reports none: 4 GB in 4 KB blocks.
		ShadowStatFs.registerStats("/", 1 << 21, 1 << 20, 1 << 20);
		final HomeActivityLifeCycle a = create();
		// Answered only if the app asked. Reading the request twice is fine, as it stays the same.
		if (shadowOf(a).getLastRequestedPermission() != null) {
			// The permission is granted first, so a check made inside the callback already sees it
			// held.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		}
		boolean ready = waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A missing preference reads as true, so the start counts as finished only once
				// the storage check has stored false.
				return a.funcsController != null && a.tvNumberNotification.getVisibility() == View.VISIBLE
						&& !PreferenceManager.getDefaultSharedPreferences(a).getBoolean("landauCheckStorage", true);
			}
		});
		if (!ready)
			throw new AssertionError("the first-run setup and the word of the day did not finish");
		return a;
	}

	/** Runs the main looper until the condition holds or 20 s pass. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock time, so slow background work gets real time to run.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// idle() runs only the tasks already posted to the main thread. Work on other threads
			// advances during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void start() throws Exception {
		HomeActivityLifeCycle a = launch();
		View root = a.getWindow().getDecorView();
		// A zero width or height makes createBitmap throw, so the view must be laid out.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
