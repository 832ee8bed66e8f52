/*
 * Static helpers: a check on the format of a phone number and a blocking HTTP fetch that decodes
 * an image and returns null on any failure.
 */
package ala.com.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ToolHelper {

	/**
	 * 手机号: 11 digits, starting with 1
	 */
	public static boolean CheckPhone(String phone)
	{
		// matches needs the whole string to fit, so 13800000000 passes while ten digits fail; a
		// null phone throws.
		return phone.matches("1\\d{10}");
	}

	/**
	 * Fetches and decodes the image at the address; null when that fails.
	 */
	public static Bitmap GetBitMap(String url)
	{
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			// The finally block releases the stream and the connection even when decoding throws.
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
