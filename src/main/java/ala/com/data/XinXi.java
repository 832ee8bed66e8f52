/*
 * Plain holder for one entry of the list XinxiTuisong parses from the reply.
 */
package ala.com.data;

public class XinXi {
	public String ID;
	public String Titile;
	public String Content;
	public String Pic;
	
	public XinXi(String id,String titile,String content,String pic)
	{
		this.ID=id;
		this.Titile=titile;
		this.Content=content;
		this.Pic=pic;
	}

}
