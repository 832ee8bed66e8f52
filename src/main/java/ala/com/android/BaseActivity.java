/*
 * Base screen class whose CanLink asks the system connectivity service for the active network, so
 * a subclass can check before it calls out.
 */
package ala.com.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BaseActivity extends Activity {

	/**
	 * 是否联网
	 */
	protected boolean CanLink() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline here.
		return info != null && info.isConnected();
	}
}
