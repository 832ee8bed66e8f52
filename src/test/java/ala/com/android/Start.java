/*
 * Launches whatever activity the manifest names as launcher and waits up to about three seconds,
 * 60 tries of 50 ms, for a dialog such as the update prompt. It prints every visible, non-empty
 * text of the screen and of that dialog, then saves the screen as target/start.png. It is a JUnit
 * method without assertions, so it passes whatever appears.
 */
package ala.com.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, the app's host
 * here, lets the update check run against the web-service stand-in, prints the texts on screen and
 * writes a screenshot. Not a test: run it with mvn -q test -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is found by name, so the entry screen isn't fixed here; the cast is
		// unchecked, hence the suppression.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// The result is ignored: with no dialog the run goes on with the screen alone.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null, 60);
		View screen = activity.getWindow().getDecorView();
		print(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			print(dialog.getWindow().getDecorView());
		}
		// setup laid out the decor view, so its size is the emulated screen's; the dialog's
		// separate window is not in this picture.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// print walks depth-first and skips any hidden subtree, since children of a view that
		// isn't visible are not on screen.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
