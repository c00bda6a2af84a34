/*
 * Holds one species entry within a sample: its own id, a species id and a sample id, an integer
 * code, six string slots from Down1 to Up2, and a modified value. It also carries the species
 * name, the growth form id and name, and a scientific name. No field has an initializer, so ints
 * start at 0 and strings at null until they are set.
 */
package com.lanvonia.dp.bean;

public class SampleDataBean {
	private int ID;
	private int SpeID;
	private int SampleID;
	private int Code;
	private String Down1;
	private String Down2;
	private String DWU1;
	private String DWU2;
	private String Up1;
	private String Up2;
	private String Modified;
	private String SpeName;
	/**
	 * The growth form id and name are separate fields; setting the id does not fill in the name.
	 */
	private int GrowthFormID;
	private String GrowthFormName;
	private String ScientificName;
	
	public SampleDataBean(){
		
	}
	
	public int getID(){
		return ID;
	}
	public void setID(int ID){
		this.ID=ID;
	}
	public int getSpeID(){
		return SpeID;
	}
	public void setSpeID(int SpeID){
		this.SpeID=SpeID;
	}
	public int getSampleID(){
		return SampleID;
	}
	public void setSampleID(int SampleID){
		this.SampleID=SampleID;
	}
	public int getCode(){
		return Code;
	}
	public void setCode(int Code){
		this.Code=Code;
	}
	public String getDown1(){
		return Down1;
	}
	public void setDown1(String Down1){
		this.Down1=Down1;
	}
	
	public String getDown2(){
		return Down2;
	}
	public void setDown2(String Down2){
		this.Down2=Down2;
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
	public String getUp1(){
		return Up1;
	}
	
	public void setUp1(String Up1){
		this.Up1=Up1;
	}
	public String getUp2(){
		return Up2;
	}
	public void setUp2(String Up2){
		this.Up2=Up2;
	}
	public String getModified(){
		return Modified;
	}
	public void setModified(String Modified){
		this.Modified=Modified;
	}	
	public String getSpeName(){
		return SpeName;
	}
	public void setSpeName(String SpeName){
		this.SpeName=SpeName;
	}	
	public String getGrowthFormName(){
		return GrowthFormName;
	}
	public void setGrowthFormName(String GrowthFormName){
		this.GrowthFormName=GrowthFormName;
	}	
	public int getGrowthFormID(){
		return GrowthFormID;
	}
	public void setGrowthFormID(int GrowthFormID){
		this.GrowthFormID=GrowthFormID;
	}
	/**
	 * The accessor pair is spelled getScientificaName and setScientificaName, unlike getSciName on
	 * SpeciesBean, so callers must use this exact spelling.
	 */
	public String getScientificaName(){		
		return ScientificName;
	}
	public void setScientificaName(String ScientificName){
		this.ScientificName=ScientificName;
	}
}
