/*
 * Exercises the update path. On a first start MainActivity asks the service for a newer version
 * and shows a dialog, and OK opens UpdateSoftware with the download address under VersionKey.
 * UpdateSoftware saves the file as v1.0.apk on external storage and hands it to the package
 * installer, while a failed download goes back to MainActivity. The download is also run against a
 * local HttpServer that sends or omits a length, in a locale with a decimal comma.
 */
package ala.com.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTest {

	/** Starts MainActivity as at the app's first start, and waits for the update dialog. */
	private AlertDialog firstStart() throws Exception {
		// HasUpdate is static, so it outlives one test; resetting it to false by reflection makes
		// each start behave as the first.
		Field hasUpdate = MainActivity.class.getDeclaredField("HasUpdate");
		hasUpdate.setAccessible(true);
		hasUpdate.set(null, false);
		open(MainActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本是否立刻升级?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static Intent press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// A button click reaches its listener through a posted message, so the looper is idled
		// before next reads the started activity.
		shadowOf(Looper.getMainLooper()).idle();
		return next();
	}

	@Test
	public void newerBuildIsDownloadedAndHandedToTheInstaller() throws Exception {
		Intent update = press(firstStart(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(UpdateSoftware.class.getName(), update.getComponent().getClassName());
		assertEquals("http://interface.example:8084/files/v1.1.apk", update.getStringExtra(UpdateSoftware.VersionKey));

		// The expected bytes are the very file the service serves from its data directory.
		assertInstalled(update.getExtras(), Files.readAllBytes(Path.of("stubs/server/data/files/v1.1.apk")));
	}

	private static void assertInstalled(Bundle extras, byte[] body) throws Exception {
		// Deleting any earlier file means the compared bytes can only come from this download.
		File apk = new File(Environment.getExternalStorageDirectory(), "v1.0.apk");
		apk.delete();
		UpdateSoftware software = open(UpdateSoftware.class, extras);
		waitFor(() -> software.isFinishing());
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent must point at the saved file itself.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
	}

	/** A download of several chunks, from a server that sends its length or, chunked, none, on a device whose numbers take a decimal comma. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void downloadsWithAndWithoutLengthAreInstalledInACommaLocale() throws Exception {
		// 3000 bytes of value 7, so any truncated or reordered write shows in the comparison.
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 7);
		for (boolean chunked : new boolean[] {false, true}) {
			// Port 0 lets the system pick a free port, read back from getAddress.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", ex -> {
				// A length of 0 makes HttpServer send chunked with no Content-Length; otherwise
				// the exact length is sent.
				ex.sendResponseHeaders(200, chunked ? 0 : body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
			server.start();
			Bundle b = new Bundle();
			b.putString(UpdateSoftware.VersionKey, "http://localhost:" + server.getAddress().getPort() + "/v1.1.apk");
			try {
				assertInstalled(b, body);
			} finally {
				// stop(0) frees the port at once, even when the assertion failed.
				server.stop(0);
			}
		}
	}

	@Test
	public void cancelOnlyClosesTheDialog() throws Exception {
		AlertDialog dialog = firstStart();
		// Cancel must start nothing and only dismiss the dialog.
		assertNull(press(dialog, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedDownloadReturnsHome() throws Exception {
		Bundle b = new Bundle();
		// The service answers 404 for a file it doesn't have.
		b.putString(UpdateSoftware.VersionKey, "http://interface.example:8084/files/missing.apk");
		UpdateSoftware software = open(UpdateSoftware.class, b);
		waitFor(() -> software.isFinishing());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}
}
