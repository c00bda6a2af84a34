/*
 * Holds one sample record: its id, an area id, name, elevation, orientation, aspect, two slope
 * values, comment, sampler, northing, easting and a modified value. Name, elevation, comment,
 * sampler, northing and easting start as empty strings. Orientation, aspect, both slope fields and
 * modified start null, so a caller reading a fresh bean can meet either.
 */
package com.lanvonia.dp.bean;

public class SampleBean {
	private int SampleID;
	/**
	 * Starts at 0 until set, since the constructor assigns nothing.
	 */
	private int AreaID;
	private String Name="";
	private String Elevation="";
	/**
	 * Unlike the name and elevation fields above it, this field and the three after it have no
	 * initializer and stay null until set.
	 */
	private String Orientation;
	private String Aspect;
	private String SlopeDgr;
	private String SlopePrc;
	private String Comment="";
	private String Sampler="";
	private String Northing="";
	private String Easting="";
	private String Modified;
	
	public SampleBean(){
		
	}
	
	public int getSampleID(){
		return SampleID;
	}
	public void setSampleID(int SampleID){
		this.SampleID=SampleID;
	}
	public int getAreaID(){
		return AreaID;
	}
	public void setAreaID(int AreaID){
		this.AreaID=AreaID;
	}
	public String getName(){
		return Name;
	}
	public void setName(String Name){
		this.Name=Name;
	}
	public String getElevation(){
		return Elevation;
	}
	public void setElevation(String Elevation){
		this.Elevation=Elevation;
	}
	public String getOrientation(){
		return Orientation;
	}
	public void setOrientation(String Orientation){
		this.Orientation=Orientation;
	}
	public String getAspect(){
		return Aspect;
	}
	public void setAspect(String Aspect){
		this.Aspect=Aspect;
	}
	public String getSlopeDgr(){
		return SlopeDgr;
	}
	public void setSlopeDgr(String SlopeDgr){
		this.SlopeDgr=SlopeDgr;
	}
	public String getSlopePrc(){
		return SlopePrc;
	}
	public void setSlopePrc(String SlopePrc){
		this.SlopePrc=SlopePrc;
	}
	public String getComment(){
		return Comment;
	}
	public void setComment(String Comment){
		this.Comment=Comment;
	}
	public String getSampler(){
		return Sampler;
	}
	public void setSampler(String Sampler){
		this.Sampler=Sampler;
	}
	public String getNorthing(){
		return Northing;
	}
	public void setNorthing(String Northing){
		this.Northing=Northing;
	}
	public String getEasting(){
		return Easting;
	}
	public void setEasting(String Easting){
		this.Easting=Easting;
	}
	public String getModified(){
		return Modified;
	}
	public void setModified(String Modified){
		this.Modified=Modified;
	}	
}
