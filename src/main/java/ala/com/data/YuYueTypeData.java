/*
 * Static lookup tables keyed by five view IDs from R. Datas gives each ID its option strings and
 * TypeNames its display label, both filled once in the static block. Names lists the same IDs in a
 * fixed order.
 */
package ala.com.data;

import ala.com.android.R;

import java.util.HashMap;
import java.util.Map;

public class YuYueTypeData {
	


	public static Integer[] Names={R.id.dsj,R.id.dn,R.id.xyj,R.id.bx,R.id.kt};

	public static Map<Integer,String[]> Datas=new HashMap<Integer,String[]>();
	

	public static Map<Integer,String> TypeNames=new HashMap<Integer,String>();

	
	
	
	static {
		Datas.put(R.id.dsj,new String[]{"20寸及以下","21寸-25寸","26寸及以上"});
		Datas.put(R.id.dn,new String[]{"显示器","台式(整套)","主机","笔记本"});
		Datas.put(R.id.xyj,new String[]{"单缸及全塑","其他"});
		Datas.put(R.id.bx,new String[]{"小冰箱(50升)","单门","双门"});
		Datas.put(R.id.kt,new String[]{"窗机","1匹挂机","1.5匹挂机及以上","柜机"});

		
		TypeNames.put(R.id.dsj,"电视机");
		TypeNames.put(R.id.dn,"电脑");
		TypeNames.put(R.id.xyj,"洗衣机");
		TypeNames.put(R.id.kt,"空调");
		TypeNames.put(R.id.bx,"电冰箱箱");
		
	}
}
