/*
 * Shows the home screen as a ViewPager of four pages: the index page first, then three guide
 * layouts, with a row of dot indicators that onPageSelected keeps in step with the current page.
 * The first instance in the process starts a background thread that calls DataHelper.Update. If
 * that returns a non-empty address, the UI-thread handler asks whether to upgrade and, on confirm,
 * passes the address to UpdateSoftware. The index page's personal-centre button opens
 * ZhongxinActivity when a login was saved in the UserInfo preferences, and DengluActivity when
 * none was.
 */
package ala.com.android;

import ala.com.data.DataHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	/**
	 * Message code for "an update address was found"; mHandler reacts only to this value.
	 */
	private static final int GUINOTIFIER = 0x1236;																																				
	/**
	 * Preferences file name shared with DengluActivity, which writes the login data that the
	 * personal-centre button reads.
	 */
	public static final String UserInfo = "UserInfo";
	private LayoutInflater inflater;
	private List<View> pageViews;
	private ImageView[] imageViews;
	private ImageView imageView;
	private ViewGroup main, group;
	private ViewPager viewPager;	
	/**
	 * Static, so it outlives this activity: once one instance has started the check, later
	 * instances (for example after returning from login) do not start another.
	 */
	private static boolean HasUpdate = false;
	private String updateUrl = "";
	/**
	 * Created on the main thread, so the dialog is built on the UI thread even though the message
	 * comes from checkUpdateThread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {	
				switch (msg.what){
					case GUINOTIFIER:						
						new AlertDialog.Builder(MainActivity.this)  
						.setMessage("有新版本是否立刻升级?")
						.setPositiveButton("确定",new DialogInterface.OnClickListener(){ 
							@Override 
                        	public void onClick(DialogInterface dialog, int which) { 
                        		try {
            						//启动系统更新处理页面
            						Intent intent = new Intent(MainActivity.this,UpdateSoftware.class);
            						Bundle bundle = new Bundle();
            						// UpdateSoftware reads this key in onCreate to know what to
            						// download; this screen then finishes.
            						bundle.putString(UpdateSoftware.VersionKey, updateUrl);
            						intent.putExtras(bundle);
            						startActivity(intent);        						
            						finish(); 
                        		} catch (Exception e) {         	
                        			e.printStackTrace(); 
                        		}
                        	}
						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener(){ 
							@Override 
                        	public void onClick(DialogInterface dialog, int which) 
                        	{ 
                        	} 
						}) 
						.show();									
					}
			} catch (Exception ex) {			
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!HasUpdate)
		{
			startUpdateService();
		}
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// IndexPage adds its view before the three guide layouts, so the index page is position 0
		// and gets the first dot.
		IndexPage();
		pageViews.add(inflater.inflate(R.layout.xd1, null));
		pageViews.add(inflater.inflate(R.layout.xd2, null));
		pageViews.add(inflater.inflate(R.layout.xd3, null));
		// Sized after all four pages are added, so there is one dot per page (four).
		imageViews = new ImageView[pageViews.size()];
		main = (ViewGroup) inflater.inflate(R.layout.main, null);
		group = (ViewGroup)main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			// Each dot is 20x20 pixels with 20 pixels of padding on its left and right.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20,20));
			imageView.setPadding(20, 0, 20, 0);	     
			imageViews[i] = imageView;
			imageViews[i].setBackgroundResource(R.drawable.yda);
			group.addView(imageViews[i]);  
		}				
		setContentView(main);
		viewPager.setAdapter(new GuidePageAdapter(this, pageViews));	
		// Page 0 starts selected: its dot uses ydl while the others keep yda.
		imageViews[0].setBackgroundResource(R.drawable.ydl);	
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());			
	}
    /**
     * 首页
     */
	private void IndexPage(){
		View indexView = inflater.inflate(R.layout.index, null);		
		TextView yuyue = (TextView)indexView.findViewById(R.id.yuyue);
		TextView version = (TextView)indexView.findViewById(R.id.version);
		version.setText(UpdateSoftware.VERSION);
		yuyue.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,YuYueActivity.class);							
				startActivity(intent);
				finish();  
			}
		});
		ImageView grzx = (ImageView)indexView.findViewById(R.id.grzx);
		grzx.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// A non-empty Tel is taken to mean a saved login; the same keys DengluActivity
				// puts in its Bundle are copied here, so ZhongxinActivity gets the same extras
				// from either path.
				SharedPreferences spf = getSharedPreferences(UserInfo, android.content.Context.MODE_PRIVATE);
				String tel = spf.getString("Tel", null);
				Intent intent = null;
				if (tel != null && tel.length() > 0)
				{
					intent = new Intent(MainActivity.this,ZhongxinActivity.class);
					Bundle b = new Bundle();
					b.putString("Name", spf.getString("Name", null));
					b.putString("Score", spf.getString("Score", null));
					b.putString("Tel", tel);
					b.putString("Address", spf.getString("Address", null));
					b.putString("Img", spf.getString("Img", null));
					intent.putExtras(b);
				}
				else
				{
					intent = new Intent(MainActivity.this,DengluActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});			
		// The index view is appended at the end of IndexPage, after its listeners are set.
		pageViews.add(indexView);
	}
	
    /**
     * Serves the same four View instances for every position and lets the page count grow, so
     * swiping can go on past the last page and wrap back to the first.
     */
    class GuidePageAdapter extends PagerAdapter {  
    	int mCount;
		Context context;		
		public GuidePageAdapter(Context context, List<View> views) {
			this.context = context;
			// Starts one above the page count (5 for four views), so a position beyond the last
			// page exists from the start.
			mCount = views.size()+1;			
		}
		@Override
		public int getCount() {
			return mCount;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {    
		    return super.getItemPosition(object);    
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager vp = (ViewPager) container;
			// Only positions at or past the last index (3 and up with four pages) remove their
			// view; views for positions 0 to 2 stay attached to the pager.
			if (position>=pageViews.size()-1)
			{
				vp.removeView(pageViews.get(position % pageViews.size()));
			}
		}
		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager vp = (ViewPager) container;
			// Example with four pages: position 4 becomes 4 % 4 = 0 (the index page) and mCount
			// rises to 6, so the next position keeps the pager going; each such call adds one
			// more.
			if (position>=pageViews.size()-1)
			{
				position = position % pageViews.size();
				mCount++;
			}
			// A wrapped position reuses a View that may still be attached; addView then throws,
			// the exception is ignored, and the view already in the pager is returned.
			try {								
				vp.addView(pageViews.get(position), 0);
			} catch (Exception e) {			
			}
			return pageViews.get(position);
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}
		@Override
		public Parcelable saveState() {
			// Together with the empty restoreState, no pager state is saved or restored.
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}
		@Override
		public void finishUpdate(View container) {
		}
	}
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Maps the growing pager position back onto a dot: position 5 with four dots selects
			// dot 1. Every dot is set to ydl, then each one that is not selected is set back to
			// yda.
			position = position % imageViews.length;    
		    for (int i = 0; i < imageViews.length; i++) {    
		    	imageViews[i].setBackgroundResource(R.drawable.ydl);    
		        if (position != i) {    
		        	imageViews[i].setBackgroundResource(R.drawable.yda);    
		        }    
		    }    
		}
	}	
	// ------------------------------------------------------
	// 启动服务
	// ------------------------------------------------------
	private void startUpdateService() {
		// The flag is set as soon as the thread starts, whatever the check finds.
		checkUpdateThread.start();
		HasUpdate = true;
	}  
	// ------------------------------------------------------
	// 版本更新
	// ------------------------------------------------------
	private Thread checkUpdateThread = new Thread() {
		public void run() {
			try {	
				String address = DataHelper.Update();				
	        	if (address != null && address.length()>0 )
            	{
					Message m = new Message();
					m.what = GUINOTIFIER;
					// The address is stored before the message is sent, so it is already set when
					// the dialog's confirm button reads it.
					updateUrl = address;
					mHandler.sendMessage(m);
				}				
			} catch (Exception ex) {
			}
		}
	};		
}
