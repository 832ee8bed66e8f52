/*
 * Shows the user's profile from intent extras: name, address, phone, score and an optional image
 * decoded with ToolHelper.GetBitMap. There are three exits. gywm opens GuanYuActivity and passes
 * on the same extras, tuichu clears every UserInfo preference and opens login, and sy returns to
 * MainActivity.
 */
package ala.com.android;

import ala.com.tool.ToolHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public class ZhongxinActivity extends BaseActivity {

	private Bundle bundle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.grzx); 
		
		// Extras are kept in a field so the gywm handler can forward them unchanged.
		bundle=this.getIntent().getExtras();
		((TextView)findViewById(R.id.Name)).setText(bundle.getString("Name"));
		// Decoding runs only for a non-empty Img value; a null bitmap leaves the layout's default
		// image in place.
		if(bundle.getString("Img")!=null&&bundle.getString("Img").length()>0){
			Bitmap bm= ToolHelper.GetBitMap(bundle.getString("Img"));
			if(bm!=null){
				((ImageView)findViewById(R.id.Img)).setImageBitmap(bm);
			}
		}
		((TextView)findViewById(R.id.Address)).setText(bundle.getString("Address"));
		((TextView)findViewById(R.id.Tel)).setText(bundle.getString("Tel"));
		((TextView)findViewById(R.id.Score)).setText(bundle.getString("Score"));
		findViewById(R.id.gywm).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(ZhongxinActivity.this,GuanYuActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
		//退出登录
		((TextView)findViewById(R.id.tuichu)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences spf = getSharedPreferences(MainActivity.UserInfo, MODE_PRIVATE); 
				// commit writes synchronously, so the cleared Tel is already stored when screens
				// that test it for login are opened.
				spf.edit().clear().commit();
				Intent intent=new Intent(ZhongxinActivity.this,DengluActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		ImageView imageView_sy = (ImageView)findViewById(R.id.sy);
		imageView_sy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ZhongxinActivity.this,MainActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("Index", true);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
	}
	
}
