/*
 * Opens an activity that shows the yuyue layout and attaches no listeners.
 */
package ala.com.android;

import android.os.Bundle;

public class ZhuceActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.yuyue); 
	}
}
