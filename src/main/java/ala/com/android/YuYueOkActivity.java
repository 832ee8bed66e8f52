/*
 * Confirmation screen with two exits, and both finish this activity. sy returns to MainActivity
 * with Index set. grzx opens the user centre when a non-empty Tel is stored in the UserInfo
 * preferences, and the login screen otherwise.
 */
package ala.com.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class YuYueOkActivity extends BaseActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.yuyueok); 
		
		ImageView sy = (ImageView)findViewById(R.id.sy);
		sy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(YuYueOkActivity.this,MainActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("Index", true);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
		
		ImageView grzx = (ImageView)findViewById(R.id.grzx);
		grzx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences spf = getSharedPreferences(MainActivity.UserInfo, MODE_PRIVATE); 
				String tel = spf.getString("Tel", null);
				Intent intent = null;
				// Profile fields are copied into extras because ZhongxinActivity fills its views
				// from the intent, not from preferences.
				if(tel==null||tel.length()<=0){
					intent=new Intent(YuYueOkActivity.this,DengluActivity.class);
				}else{
					intent=new Intent(YuYueOkActivity.this,ZhongxinActivity.class);
					Bundle b=new Bundle();
					b.putString("Name", spf.getString("Name", null));
					b.putString("Score", spf.getString("Score", null));
					b.putString("Tel", spf.getString("Tel", null));
					b.putString("Address", spf.getString("Address", null));
					b.putString("Img", spf.getString("Img", null));
					intent.putExtras(b);
				}
				startActivity(intent);
				finish();
			}
		});
	}
	
}
