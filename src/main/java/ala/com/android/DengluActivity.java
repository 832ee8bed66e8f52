/*
 * Runs the login screen: a tap on the login text checks that the account and password fields are
 * not empty and that CanLink() is true, then calls DataHelper.Login on a worker thread. The worker
 * never touches views; it posts its result to one of two Handlers. When Ret is "0" the server's
 * Note goes to `message`, which shows it as a toast. Any other Ret counts as success: the profile
 * is written to the UserInfo preferences and its fields go to `mHandler`, which opens
 * ZhongxinActivity and closes this screen.
 */
package ala.com.android;

import ala.com.data.DataHelper;
import ala.com.data.Person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DengluActivity extends BaseActivity {
	/**
	 * Both posts from the login thread set this code, but only mHandler checks it; `message` shows
	 * every message it gets.
	 */
	private static final int GUINOTIFIER = 0x1235;	
	private EditText name;
	private EditText mima;
	private SharedPreferences sPreferences;			 
	private Thread mThread = null;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may start activities; finish() keeps the login screen off the back stack after a
	 * successful login.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GUINOTIFIER:
				try {					    								
					Intent intent = new Intent(DengluActivity.this,ZhongxinActivity.class);
					Bundle mBundle = msg.getData();// 获取Message中的Bundle对象
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();  
				} catch (Exception e) {
					Toast.makeText(DengluActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
				}	
			}
		}
	};	    
	/**
	 * Failure path: shows the Note the server sent with a Ret of "0".
	 */
	private Handler message = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			try {
	            Toast.makeText(DengluActivity.this,b.getString("Note"), Toast.LENGTH_SHORT).show(); 
			} catch (Exception e) {
				Toast.makeText(DengluActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.denglu);	
		
		name = (EditText)findViewById(R.id.name);
		mima = (EditText)findViewById(R.id.mima);
		TextView wcyy= (TextView) findViewById(R.id.wcyy);
		wcyy.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Fields are trimmed and checked account first, so only one toast shows per tap;
				// setFocusable(true) only makes the field focusable and does not move focus to it.
				if(name.getText().toString().trim().length() == 0) {
					name.setFocusable(true);
					Toast.makeText(DengluActivity.this, "请输入账号!", Toast.LENGTH_SHORT).show();
				}  else if(mima.getText().toString().trim().length() == 0) {
					mima.setFocusable(true);
					Toast.makeText(DengluActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
				}else {					
					// When CanLink() is false no thread is started.
					if (!CanLink()){
						Toast.makeText(DengluActivity.this, "应用需联网，请检查网络状态", Toast.LENGTH_SHORT).show();
						return;
					}
					// Each valid tap creates and starts a new thread, even if an earlier login is
					// still running.
					mThread = new Thread(){
						public void run() {
							try{		
				        		// The text is read again inside the thread when it runs, not when
				        		// the button was tapped; any exception in the thread, including a
				        		// null Ret, ends in the empty catch and shows nothing.
				        		Person person=DataHelper.Login(name.getText().toString().trim(), mima.getText().toString().trim());	
				        		if (person.Ret.equals("0"))
				        		{
				        			Message m = new Message();
				        			m.what = GUINOTIFIER;
				        			Bundle b = new Bundle();
			        				b.putString("Note", person.Note);
			        				m.setData(b);
				        			message.sendMessage(m);
				        		}
				        		else
				        		{
				        			// Written before moving on so that MainActivity's
				        			// personal-centre button later finds a non-empty Tel and skips
				        			// this screen.
				        			remberuser(person.ID, person.Name, person.Tel, person.Address, person.Img, person.Score);				        			
				        			Message m = new Message();
				        			m.what = GUINOTIFIER;
				        			Bundle b = new Bundle();
				        			b.putString("Name", person.Name);
				        			b.putString("Score", person.Score);
				        			b.putString("Tel", person.Tel);
				        			b.putString("Address", person.Address);
				        			b.putString("Img", person.Img);
				        			m.setData(b);
				        			mHandler.sendMessage(m);
				        		}
				        	} catch (Exception ex) {
				        			
				        	}
						}
					};
					mThread.start();
				}						
			}
		});
		// The back icon reopens MainActivity with Index set to true and closes the login screen.
		ImageView fh = (ImageView)findViewById(R.id.sy);
		fh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {											
						Intent intent = new Intent(DengluActivity.this,MainActivity.class);
						Bundle b = new Bundle();
						b.putBoolean("Index", true);
						intent.putExtras(b);
		                startActivity(intent);
		                finish();
					}
		});
	}
	
	// 保存本次登录信息
	private void remberuser(String id, String name, String tel,String address, String pic,String score) {
		// clear() first removes keys left by an earlier account; each put is then committed
		// synchronously in its own edit, and the values use the same keys that MainActivity reads
		// back.
		sPreferences = getSharedPreferences(MainActivity.UserInfo, android.content.Context.MODE_PRIVATE);
		sPreferences.edit().clear().commit();
		sPreferences.edit().putString("ID", id+"").commit();
		sPreferences.edit().putString("Name", name).commit();
		sPreferences.edit().putString("Tel", tel).commit();
		sPreferences.edit().putString("Address", address).commit();
		sPreferences.edit().putString("Img", pic).commit();
		sPreferences.edit().putString("Score", score).commit();
	}	
}
