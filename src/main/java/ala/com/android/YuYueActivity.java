/*
 * Runs a booking form in which five image tiles each choose a category, and the chosen category's
 * option labels from YuYueTypeData fill a radio group. A click on a tile stores its id in viewId,
 * restyles the tiles and their marker images, and rebuilds the radio buttons. Submitting checks
 * the phone field and connectivity. A worker thread then calls DataHelper.Yy and posts the boolean
 * result to mHandler, which opens YuYueOkActivity or shows a failure toast. A popup menu leads to
 * the main screen, or to login or the user centre depending on a stored phone number.
 */
package ala.com.android;

import ala.com.data.DataHelper;
import ala.com.data.YuYueTypeData;
import ala.com.tool.ToolHelper;
import ala.com.view.GroupAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class YuYueActivity extends BaseActivity {

	private PopupWindow popupWindow;
	private View menuView;
	private LayoutInflater inflater; 
	private List<String> groups;
	private ListView lv_group;
	private EditText phoneNum;
	private RadioGroup rg;
	/**
	 * Id of the selected tile. It starts as the first tile's id and is the key the submit thread
	 * uses for both the type name and the option labels.
	 */
	private int viewId;
	/**
	 * Tiles in fixed order; element 0 is the tile selected when the screen opens.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Marker images added in the same order as views; GetImageView searches this list.
	 */
	private List<ImageView> jt = new ArrayList<ImageView>();
	private ImageView imageJt;
	private Thread mThread =null;	
	/**
	 * Only messages with this what code are acted on; the handler ignores any other code.
	 */
	private static final int GUINOTIFIER = 0x1234;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so this code may touch views and start activities.
	 */
	private Handler mHandler = new Handler() {        
		public void handleMessage(Message msg) {   
			super.handleMessage(msg);        
			switch (msg.what) 
			{ 
				case GUINOTIFIER: 
					try {
						// A bundle without the Ret key reads as false and ends in the failure
						// toast.
						boolean ret = msg.getData().getBoolean("Ret");
						if(ret){
							Intent intent = new Intent(YuYueActivity.this,YuYueOkActivity.class);
							intent.putExtra("ActivityName", "MainMenu");
							startActivity(intent);
							// Finishing removes the form from the back stack after a successful
							// booking.
							finish();
						} 
						else{
							Toast.makeText(YuYueActivity.this,"预约失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(YuYueActivity.this,e.toString(), Toast.LENGTH_SHORT).show();
					}
				break; 
			} 
		} 
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.yuyue); 
		inflater = getLayoutInflater();
		phoneNum = (EditText)findViewById(R.id.phoneNum);
		rg =(RadioGroup)findViewById(R.id.dsjrb);
		// The order of these adds keeps views and jt aligned; the loop below pre-fills options
		// only for index 0.
		views.add((ImageView)findViewById(R.id.dsj));
		views.add((ImageView)findViewById(R.id.dn));
		views.add((ImageView)findViewById(R.id.xyj));
		views.add((ImageView)findViewById(R.id.bx));
		views.add((ImageView)findViewById(R.id.kt));
		jt.add((ImageView)findViewById(R.id.dsjjt));
		jt.add((ImageView)findViewById(R.id.dnjt));
		jt.add((ImageView)findViewById(R.id.xyjjt));
		jt.add((ImageView)findViewById(R.id.bxjt));
		jt.add((ImageView)findViewById(R.id.ktjt));
		
		// Every tile gets the same click listener, but only the first tile fills the radio group
		// at startup.
		for(int i = 0;i<views.size();i++){
			if(i==0)
			{
				viewId = views.get(i).getId();
				String[] data = YuYueTypeData.Datas.get(viewId);
				int index = 0;
				for(String d : data)
				{
					RadioButton rb = new RadioButton(this);
					// Button ids are set to the array index, so a checked id is also the label's
					// position; with three labels the ids are 0, 1 and 2.
					rb.setId(index);		
					rb.setText(d);
					LayoutParams lp= new LayoutParams(this,null);
					lp.width=LayoutParams.WRAP_CONTENT;
					lp.height=LayoutParams.WRAP_CONTENT;
					lp.gravity=Gravity.CENTER;
					rb.setLayoutParams(lp);
					index++;
					rg.addView(rb);
				}
				// Starts with the first option checked, so a submit without a user choice still
				// sends label 0.
				rg.check(0);
			}
			views.get(i).setOnClickListener(new OnClickListener(){
				public void onClick(View v){			
					viewId = v.getId();
					// The selected tile loses its background and every other tile gets lbwxz,
					// which marks the selection.
					for(ImageView view : views){
						if(viewId == view.getId())
							view.setBackgroundDrawable(null);
						else
							view.setBackgroundResource(R.drawable.lbwxz);
					}
					// All markers are cleared first so that only the clicked tile's marker shows.
					for(int i = 0;i<jt.size();i++)
					{
						jt.get(i).setBackgroundDrawable(null);
					}
					// Maps each tile id to its marker; any unknown id falls back to the first
					// marker.
					switch (viewId) {
					case R.id.dsj:
						imageJt=GetImageView(R.id.dsjjt);
						break;
					case R.id.dn:
						imageJt=GetImageView(R.id.dnjt);
						break;
					case R.id.xyj:
						imageJt=GetImageView(R.id.xyjjt);
						break;
					case R.id.bx:
						imageJt=GetImageView(R.id.bxjt);
						break;
					case R.id.kt:
						imageJt=GetImageView(R.id.ktjt);
						break;
					default:
						imageJt=GetImageView(R.id.dsjjt);
						break;
					}
					imageJt.setBackgroundResource(R.drawable.lbjt);
					// The old buttons are dropped before the clicked category's labels are added,
					// with ids again starting at 0.
					rg.removeAllViews();
					String[] data = YuYueTypeData.Datas.get(viewId);
					int index = 0;
					for(String d : data)
					{
						RadioButton rb = new RadioButton(v.getContext());
						rb.setId(index);
						rb.setText(d);
						LayoutParams lp= new LayoutParams(v.getContext(),null);
						lp.width=LayoutParams.WRAP_CONTENT;
						lp.height=LayoutParams.WRAP_CONTENT;
						lp.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
						rb.setLayoutParams(lp);
						index++;
						rg.addView(rb);
					}
					// clearCheck resets the group's remembered checked id. Without it, check(0)
					// would be skipped as a repeat of the previous set's id 0, and the new first
					// button would stay unchecked.
					rg.clearCheck();
					rg.check(0);
				}
			});
		}
		
		TextView fh = (TextView)findViewById(R.id.fh);
		// Returns to MainActivity with the Index flag set and closes this screen.
		fh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(YuYueActivity.this,MainActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("Index", true);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
		
		//菜单 
		TextView xs = (TextView)findViewById(R.id.xs);
		xs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showWindow(v);
			}
		});
		TextView wcyy = (TextView)findViewById(R.id.wcyy);
		wcyy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: empty field, format through ToolHelper.CheckPhone, then
				// network through CanLink. Each failure shows a toast and sends nothing.
				if("".equals(phoneNum.getText().toString().trim())){
					Toast.makeText(YuYueActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
				}
				else if (ToolHelper.CheckPhone(phoneNum.getText().toString().trim()) == false) {
					Toast.makeText(YuYueActivity.this, "联系电话格式不正确!", Toast.LENGTH_SHORT).show();
				}
				else if(!CanLink()){
					Toast.makeText(YuYueActivity.this, "应用需联网，请检查网络状态", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
                    mThread = new Thread() {  
                    public void run() {
                    try 
                    {
                    	String typeName = YuYueTypeData.TypeNames.get(viewId);
                    	// -1 means no button is checked, which is mapped to the first option.
                    	int index = rg.getCheckedRadioButtonId();
                    	if(index==-1)index=0;
                    	// The index is valid because the group's ids were built from this same
                    	// label array for the current viewId.
                    	String sizeName = YuYueTypeData.Datas.get(viewId)[index];
                       	boolean Ret = DataHelper.Yy(typeName,sizeName,phoneNum.getText().toString().trim());
                        Message m = new Message();
                        m.what = GUINOTIFIER;
                        Bundle b = new Bundle();
                        b.putBoolean("Ret", Ret);
                        m.setData(b); 
                        // The result goes through the handler because this thread must not touch
                        // views or start activities.
                        mHandler.sendMessage(m);
                    } catch (Exception e) {} }};
                    mThread.start();
				}
				
			}
		});
	}
	/**
	 * The popup and its two-item list are built once and then reused; the item listener is
	 * attached again on each call.
	 */
	private void showWindow(View parent) {
		
		if (popupWindow == null) {
			menuView = inflater.inflate(R.layout.menu, null);
			lv_group = (ListView) menuView.findViewById(R.id. lvGroup);
			// 加载数据
			groups =new ArrayList <String>(); 
			groups.add("首页"); 
			groups.add("个人中心");
			GroupAdapter groupAdapter = new GroupAdapter(YuYueActivity.this, groups);
			lv_group.setAdapter(groupAdapter);
			lv_group.setScrollContainer(false);
			lv_group.setScrollingCacheEnabled(false);
			lv_group.setScrollbarFadingEnabled(false);
			// Popup size is fixed at 200 by 160 pixels.
			popupWindow = new PopupWindow(menuView, 200, 160);
			
		}
		
		// 允许点击外部或按返回键关闭
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside taps and the back key dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// Drops down from the anchor's bottom-left corner with no offset.
		popupWindow.showAsDropDown(parent, 0, 0);
		
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
				Intent intent=null;
				// Item 0 goes to the main screen; any other item goes to the user centre.
				if(position==0){
					intent=new Intent(YuYueActivity.this,MainActivity.class);
					Bundle b=new Bundle();
					b.putBoolean("Index", true);
					intent.putExtras(b);
				}else{
					// A missing or empty stored Tel means no login, so the login screen opens.
					// Otherwise the stored profile fields are copied into extras, which
					// ZhongxinActivity reads.
					SharedPreferences spf = getSharedPreferences(MainActivity.UserInfo, MODE_PRIVATE); 
					String tel = spf.getString("Tel", null);
					if(tel==null||tel.length()<=0){
						intent=new Intent(YuYueActivity.this,DengluActivity.class);
					}else{
						intent=new Intent(YuYueActivity.this,ZhongxinActivity.class);
						Bundle b=new Bundle();
						b.putString("Name", spf.getString("Name", null));
						b.putString("Score", spf.getString("Score", null));
						b.putString("Tel", spf.getString("Tel", null));
						b.putString("Address", spf.getString("Address", null));
						b.putString("Img", spf.getString("Img", null));
						intent.putExtras(b);
					}
				}
				startActivity(intent);
				finish();
		    }
		});
	}
	/**
	 * Finds a marker in jt by view id and returns the first marker when no id matches.
	 */
	private ImageView GetImageView(int id)
	{
		for(ImageView v : jt)
		{
			if(v.getId()==id)
				return v;
		}
		return jt.get(0);
	}
}
