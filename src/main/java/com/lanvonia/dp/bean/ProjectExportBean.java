/*
 * Holds one flat export row in which every value is kept as a String, so callers format numbers
 * and dates before setting them and parse them after reading. There is no constructor logic and no
 * validation, and any field that is not set stays null. Accessor names repeat the field names in
 * upper case, except the species id pair.
 */
package com.lanvonia.dp.bean;

public class ProjectExportBean {
	//`PROJECT`, `AREA`, `SPEFILE`, `STAND`, `SAMPLERS`, `SAMPLE`, `SPECIES`, `SCIENTIFIC`, `COMMON`, `VALUE`, `DATE`, `FRST_HIT`, `FORM`, `REKORD`, `DOWN1`, `DOWN2`, `DWU1`, `DWU2`, `UP1`, `UP2`, `FORMTXT`
	
	private String PROJECT;
	private String AREA;
	private String SPEFILE;
	private String STAND;
	private String SAMPLERS;
	private String SAMPLE;
	private String SPECIES;
	private String SCIENTIFIC;
	private String COMMON;
	/**
	 * Kept as a string, so no numeric range is enforced here.
	 */
	private String VALUE;
	/**
	 * Any date format is accepted, because the setter stores the string unchanged.
	 */
	private String DATE;
	private String FRST_HIT;
	private String FORM;
	private String REKORD;
	/**
	 * DOWN1 through UP2 are six independent string slots with one getter and setter each. Nothing
	 * here ties them together or checks their values.
	 */
	private String DOWN1;
	private String DOWN2;
	private String DWU1;
	private String DWU2;
	private String UP1;
	private String UP2;
	private String FORMTXT;
	/**
	 * Not part of the column list above; it is read and written through getSpeId and setSpeId
	 * rather than an upper-case accessor.
	 */
	private String SPEID;
		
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
	public String getSPEFILE(){
		return SPEFILE;
	}
	public void setSPEFILE(String SPEFILE){
		this.SPEFILE=SPEFILE;
	}
	public String getSTAND(){
		return STAND;
	}
	public void setSTAND(String STAND){
		this.STAND=STAND;
	}
	public String getSAMPLERS(){
		return SAMPLERS;
	}
	public void setSAMPLERS(String SAMPLERS){
		this.SAMPLERS=SAMPLERS;
	}
	public String getSAMPLE(){
		return SAMPLE;
	}
	public void setSAMPLE(String SAMPLE){
		this.SAMPLE=SAMPLE;
	}
	public String getSPECIES(){
			return SPECIES;
	}
	public void setSPECIES(String SPECIES){
		this.SPECIES=SPECIES;
	}
	public String getSCIENTIFIC(){
			return SCIENTIFIC;
	}
	public void setSCIENTIFIC(String SCIENTIFIC){
		this.SCIENTIFIC=SCIENTIFIC;
	}
	public String getCOMMON(){
			return COMMON;
	}
	public void setCOMMON(String COMMON){
		this.COMMON=COMMON;
	}
	public String getVALUE(){
			return VALUE;
	}
	public void setVALUE(String VALUE){
		this.VALUE=VALUE;
	}
	public String getDATE(){
			return DATE;
	}
	public void setDATE(String DATE){
		this.DATE=DATE;
	}
	public String getFRST_HIT(){
			return FRST_HIT;
	}
	public void setFRST_HIT(String FRST_HIT){
		this.FRST_HIT=FRST_HIT;
	}
	public String getFORM(){
			return FORM;
	}
	public void setFORM(String FORM){
		this.FORM=FORM;
	}
	public String getREKORD(){
			return REKORD;
	}
	public void setREKORD(String REKORD){
		this.REKORD=REKORD;
	}
	public String getDOWN1(){
			return DOWN1;
	}
	public void setDOWN1(String DOWN1){
		this.DOWN1=DOWN1;
	}
	public String getDOWN2(){
			return DOWN2;
	}
	public void setDOWN2(String DOWN2){
		this.DOWN2=DOWN2;
	}
	public String getDWU1(){
			return DWU1;
	}
	public void setDWU1(String DWU1){
		this.DWU1=DWU1;
	}
	public String getDWU2(){
			return DWU2;
	}
	public void setDWU2(String DWU2){
		this.DWU2=DWU2;
	}
	public String getUP1(){
			return UP1;
	}
	public void setUP1(String UP1){
		this.UP1=UP1;
	}
	public String getUP2(){
			return UP2;
	}
	public void setUP2(String UP2){
		this.UP2=UP2;
	}
	public String getFORMTXT(){
			return FORMTXT;
	}
	public void setFORMTXT(String FORMTXT){
		this.FORMTXT=FORMTXT;
	}
	
	/**
	 * The only accessor pair whose name does not repeat its field name in upper case.
	 */
	public String getSpeId(){
		return SPEID;
	}
	public void setSpeId(String SPEID){
		this.SPEID=SPEID;
	}
	
}
