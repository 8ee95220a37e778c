/*
 * Holds one saved video's file name, date-time text and size text for a list row; the setters
 * change the fields in place, so a rename shows once the adapter binds the row again.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.classes;

public class VideoInfo 
{
	public  String file = "";
	public  String date_time = "";
	public  String size = "";
    public VideoInfo(String file, String date_time,String size)
    {
    	this.file = file;
    	this.date_time = date_time;
    	this.size = size;
    }
    
    public String getFileName()
    {   
    	return this.file;
    }
    
    public String getDateTime()
    {
    	return this.date_time;
    }
    
    public String getSize()
    {
    	return this.size;
    }
    
    public void setFileName(String file)
    {
    	this.file = file;
    }
    
    public void setDateTime(String date_time)
    {
    	this.date_time = date_time;
    }
    
    public void setSize(String size)
    {
    	this.size = size;
    }
}
