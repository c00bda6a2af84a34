/*
 * Holds one site export row: project, area, sample id, samplers, easting, northing, elevation,
 * orientation, aspect, two slope fields, comment and date. Every one is kept as a String with no
 * default and no check. A field that is never set reads back as null rather than as an empty
 * value.
 */
package com.lanvonia.dp.bean;

public class ProjectSiteExportBean {
	//PROJECT`, `AREA`, `SAMPLEID`, `SAMPLERS`, `EASTING`, `NORTHING`, `ELEVATION`, `ORIENTATION`, `ASPECT`, `SLOPEDGR`, `SLOPEPRC`, `COMMENT`, `DATE`
	private String PROJECT;
	private String AREA;
	private String SAMPLEID;
	private String SAMPLERS;
	/**
	 * Easting and northing are held as text, so no numeric conversion or range check happens here.
	 */
	private String EASTING;
	private String NORTHING;
	private String ELEVATION;
	private String ORIENTATION;
	private String ASPECT;
	/**
	 * The two slope fields are stored independently; setting one does not update the other.
	 */
	private String SLOPEDGR;
	private String SLOPEPRC;
	private String COMMENT;
	private String DATE;
	
	public String getPROJECT(){
		return PROJECT;
	}
	public void setPROJECT(String PROJECT){
		this.PROJECT=PROJECT;
	}
	public String getAREA(){
		return AREA;
	}
	public void setAREA(String AREA){
		this.AREA=AREA;
	}
	public String getSAMPLEID(){
		return SAMPLEID;
	}
	public void setSAMPLEID(String SAMPLEID){
		this.SAMPLEID=SAMPLEID;
	}
	public String getSAMPLERS(){
		return SAMPLERS;
	}
	public void setSAMPLERS(String SAMPLERS){
		this.SAMPLERS=SAMPLERS;
	}
	public String getEASTING(){
		return EASTING;
	}
	public void setEASTING(String EASTING){
		this.EASTING=EASTING;
	}
	public String getNORTHING(){
		return NORTHING;
	}
	public void setNORTHING(String NORTHING){
		this.NORTHING=NORTHING;
	}
	public String getELEVATION(){
		return ELEVATION;
	}
	public void setELEVATION(String ELEVATION){
		this.ELEVATION=ELEVATION;
	}
	public String getORIENTATION(){
		return ORIENTATION;
	}
	public void setORIENTATION(String ORIENTATION){
		this.ORIENTATION=ORIENTATION;
	}
	public String getASPECT(){
		return ASPECT;
	}
	public void setASPECT(String ASPECT){
		this.ASPECT=ASPECT;
	}
	public String getSLOPEDGR(){
		return SLOPEDGR;
	}
	public void setSLOPEDGR(String SLOPEDGR){
		this.SLOPEDGR=SLOPEDGR;
	}
	public String getSLOPEPRC(){
		return SLOPEPRC;
	}
	public void setSLOPEPRC(String SLOPEPRC){
		this.SLOPEPRC=SLOPEPRC;
	}
	public String getCOMMENT(){
		return COMMENT;
	}
	public void setCOMMENT(String COMMENT){
		this.COMMENT=COMMENT;
	}
	public String getDATE(){
		return DATE;
	}
	public void setDATE(String DATE){
		this.DATE=DATE;
	}
}
