/*
 * Shared helpers for the Robolectric screen tests. open builds an activity through its whole
 * start-up with optional extras, and click and next read the activity that a click started.
 * idleUntil and waitFor pump the main looper while the app's background threads talk to the web
 * service. The rest fake device state or read and seed the UserInfo preferences, whose stored Tel
 * decides whether screens skip login.
 */
package ala.com.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the web-service stand-in runs on this machine for the whole build. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static <T extends Activity> T open(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup runs create, start, resume and makes the activity visible, so its layout and
		// listeners exist on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds or the tries run out, while the app's worker threads call the service. */
	static boolean idleUntil(BooleanSupplier condition, int tries) throws InterruptedException {
		// The condition is tested before each sleep, so one that already holds costs nothing; 300
		// tries of 50 ms give waitFor about 15 seconds.
		for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling runs what worker threads posted to the main thread, such as toasts and
			// activity starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		assertTrue(idleUntil(condition, 300));
	}

	static Intent next() {
		// Each call consumes the recorded start; null means nothing was started since the last
		// read.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Clicks a view; what a worker thread answers waits for the main looper, so for waitFor. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static int background(View view) {
		Drawable d = view.getBackground();
		// 0 means no background at all; otherwise the id of the drawable resource it came from,
		// which is how tests tell selected dots and tabs apart.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, BaseActivity.CanLink reports false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.UserInfo, Context.MODE_PRIVATE);
	}

	static void storeTel(String tel) {
		// commit writes synchronously, so the next screen opened sees the stored Tel.
		userInfo().edit().putString("Name", "张三").putString("Tel", tel).commit();
	}
}
