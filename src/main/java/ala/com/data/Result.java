/*
 * Status shared by service results: Ret "1" means success, as HasCheck tests, and Note carries the
 * message.
 */
package ala.com.data;

import java.io.Serializable;

public class Result implements Serializable {
	/**
	 * 返回结果类
	 */
	private static final long serialVersionUID = 2134723930496332792L;
	
	public String Ret;
	public String Note;

	/**
	 * Starts as failure with Ret "0"; Note stays null.
	 */
	public Result()
	{
		this.Ret = "0";
	}
	
	public boolean HasCheck()
	{
		return "1".equals(Ret);
	}
	public Result(String ret ,String note){
		this.Ret=ret;
		this.Note=note;
	}
	public String ToString()
	{
		return "ret;"+this.Ret +"  Note:"+this.Note;
	}

}
