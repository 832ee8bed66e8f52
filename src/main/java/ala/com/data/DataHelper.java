/*
 * Wraps calls to a SOAP web service whose methods answer with JSON text. Each public method packs
 * its arguments into a name-to-value map and hands it to CallObject, which sends one SOAP 1.1
 * request and returns that method's result string. The caller then parses the string as JSON and
 * compares its Ret field with "1". Failures are swallowed throughout: CallObject returns an empty
 * string, and callers turn that, or any parse error, into a default result.
 */
package ala.com.data;

import ala.com.android.UpdateSoftware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class DataHelper {
	
	// 名字空间
	private static final String NAMESPACE="http://tempuri.org/";
	// 提供WSDL的URL
	private static final String  BaseURL="http://interface.example:8084/";
	//------------------方法名称------------
	private final static String SH_DengLu="SH_DengLu";//登录
	private final static String SH_DjdYy="SH_DjdYy";
	private final static String SH_XinXiTuiSong="SH_XinXiTuiSong";//信息推送
	///-------------------------------

	private static final String URL= BaseURL+"commonWebservice.asmx";
	/**
	 * Value of Ret that marks success; every caller compares it with the string form of Ret.
	 */
	private static final String Success="1";
	private static final String Ret="Ret";
	private static final String Note="Note";
	
	/**
	 * 登入
	 */
	public static Person Login(String user , String pwd)
	{
		// Default returned on any failure, with Ret "0"; the constructor takes address before tel.
		Person p=new Person("0","失败","","","","","","");
		try {
			Map<String,String> map =new HashMap<String,String>();
			map.put("loginName", user);
			map.put("pw", pwd);
			String res=CallObject(SH_DengLu, map);
			JSONObject ja=(JSONObject)new JSONTokener(res).nextValue();
			// Profile fields are copied only when Ret is "1"; ID is never read from the reply and
			// keeps its empty value.
			if (Success.equals(ja.get(Ret).toString()))
			{   
				p.Name=ja.get("Name").toString();
				p.Tel=ja.get("Tel").toString();
				p.Img=ja.get("Img").toString();
				p.Address=ja.get("Address").toString();
				p.Score=ja.get("Score").toString();
				p.Ret=Success;
				p.Note="";
			}
			else
			{
				// A non-success reply replaces the default note with the server's Note, while Ret
				// stays "0".
				p.Note=ja.get(Note).toString();
			}
			
		} catch (Exception e) {
			// A missing key, a non-object reply or the empty string from CallObject all end here.
			// If Tel is missing after Name was set, p keeps the new Name but Ret stays "0".
			System.out.println(e.toString());
		}
		return p;
	}
	/**
	 * 获取信息推送
	 */
	
	public static List<XinXi> XinxiTuisong(String tel)
	{
		List<XinXi> list=new ArrayList<XinXi>();
		try {
		Map<String,String> map =new HashMap<String,String>();
		map.put("loginid", tel);
		String res=CallObject(SH_XinXiTuiSong, map);
		// The reply must be a JSON array of objects, each with ID, Titile, Content and Pic keys.
		JSONArray arr=(JSONArray)new JSONTokener(res).nextValue();
	
		for(int i=0;i<arr.length();i++)
		{
			JSONObject a=(JSONObject)arr.get(i);
			list.add(new XinXi(a.get("ID").toString() 
							   ,a.get("Titile").toString()
							   ,a.get("Content").toString()
							   ,a.get("Pic").toString()));
		}
		return list;
		} catch (Exception e) {

		}
		// Items are added one at a time, so a failure partway returns the entries parsed before
		// it; an empty reply yields an empty list.
		return list;
		
	}
	/**
	 * 注册
	 * @param tel 手机号
	 */
	public static Person Regist(String tel)
	{
		
		return new Person("1","查询成功","100","张三","示例小区1-1-101","13800000000","100000","http://www.baidu.com/img/baidu_jgylogo3.gif");
	}
	
	/**
	 * Sends num fixed at "1" and returns true only when the reply's Ret is "1"; any exception,
	 * such as a non-JSON reply, gives false.
	 */
	public static boolean Yy(String type , String sizeName ,String tel)
	{
		
		try {
			Map<String,String> map =new HashMap<String,String>();
			map.put("type", type);
			map.put("num", "1");
			map.put("pm", sizeName);
			map.put("tel", tel);
			map.put("address", "address");
			String res=CallObject(SH_DjdYy, map);
			JSONObject ja=(JSONObject)new JSONTokener(res).nextValue();
			if (Success.equals(ja.get(Ret).toString()))
			{   
				return true;
			}
		} catch (Exception e) {
			
		}
		return false;
	}

	public static boolean Xinxi(String str)
	{
		return true;
	}
	
	/**
	 * Sends the app's VERSION and returns the reply's Note when Ret is "1", else an empty string.
	 * Only JSONException is caught, so other runtime exceptions reach the caller.
	 */
	public static String Update()
	{
		Map<String,String> map =new HashMap<String,String>();
		map.put("version", UpdateSoftware.VERSION);
		
		try {
			String res=CallObject("SH_Version", map);
			JSONObject ja=(JSONObject)new JSONTokener(res).nextValue();
			if (Success.equals(ja.get(Ret).toString()))
			{   
				return ja.get(Note).toString();
			}
		} catch (JSONException e) {
			
		}
		return "";
	}
	
	/**
	 * Returns the string form of the MethodName + "Result" property of the reply, or an empty
	 * string on any exception.
	 */
	private static String CallObject( String MethodName, Map<String, String> values) {     
        String result="";
		try
        {
           SoapObject rpc = new SoapObject(NAMESPACE,MethodName);
           // Each map entry becomes a request parameter, ordered by HashMap iteration rather than
           // insertion.
           for (String key : values.keySet()) {
        	   rpc.addProperty(key, values.get(key)); 
			}

           AndroidHttpTransport ht = new AndroidHttpTransport(URL);
           ht.debug=true;

           SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11); 

           envelope.bodyOut = rpc;
           // 设置是否调用.NET开发的WebService 
           envelope.dotNet = true;
           envelope.setOutputSoapObject(rpc);
           // The SOAP action is NAMESPACE followed by the method name, for example NAMESPACE +
           // "SH_DengLu".
           ht.call(NAMESPACE+MethodName, envelope);
           SoapObject soapObject = (SoapObject) envelope.bodyIn;

           // 获取返回的结果  
           return soapObject.getProperty(MethodName+"Result").toString();
       }
            catch (Exception ex) {
          	// The error is only printed, so callers see just the empty result.
          	System.out.println(ex.toString());
       }
       return result;

   }
	
}
