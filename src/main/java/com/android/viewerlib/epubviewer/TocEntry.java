package com.android.viewerlib.epubviewer;

/**
 * <code>This particular class represents an Individual element of the Contents Table  </code>
 */
public class TocEntry 
{

	int id;
	String name;
	String anchor;
	
	public TocEntry(int id,String name,String anchor)
	{
		
		this.id = id;
		this.name = name;
		this.anchor = anchor;
	}
	
	public String getName()
	{
		return name; 
	}
	public String getFileName()
	{
		return anchor;
	}
}
