/*
 * Holds a user profile filled from the login reply, adding ID, Name, Tel, Address, Score and Img
 * strings to the Ret and Note status from Result.
 */
package ala.com.data;

public class Person extends Result{
	/**用户信息类
	 * 
	 */
	private static final long serialVersionUID = -6567431598419584378L;
	public String ID;
	public String Name;
	public String Tel;
	public String Address;
	public String Score;
	public String Img;
	
	/**
	 * Arguments run address before tel, unlike the field order.
	 */
	public Person(String ret ,String note, String id,String name,String address,String tel,String score,String img)
	{
		super(ret,note);
		this.ID=id;
		this.Name=name;
		this.Img=img;
		this.Tel=tel;
		this.Address=address;
		this.Score=score;
	}
	public Person(){
		
	}
	@Override
	public String ToString()
	{
		// Prints the profile to standard output but returns only the Result status text.
		System.out.println("ID:" + this.ID+" Name:"+this.Name+" Score:"+this.Score +"  Tel:" + this.Tel + "  ret:" + this.Ret);
		return super.ToString();
	}

}
