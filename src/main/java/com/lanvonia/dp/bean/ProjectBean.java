/*
 * Plain data holder for a project: its id, a name that defaults to an empty string, a data file
 * value, a species table id, and a modified value held as text. The other string fields start
 * null, and the integer ids start at 0.
 */
package com.lanvonia.dp.bean;

public class ProjectBean {
	private int ProjectID;
	private String Name="";
	private String DataFile;
	private int SpeciesTableID;
	private String Modified;
	
	
	public ProjectBean(){
		
	}
	
	public int getProjectID(){
		return ProjectID;
	}
	public void setProjectID(int ProjectID){
		this.ProjectID=ProjectID;
	}	
	public String getName(){
		return Name;
	}
	public void setName(String Name){
		this.Name=Name;
	}
	public String getDataFile(){
		return DataFile;
	}
	public void setDataFile(String DataFile){
		this.DataFile=DataFile;
	}
	public int getSpeciesTableID(){
		return SpeciesTableID;
	}
	public void setSpeciesTableID(int SpeciesTableID){
		this.SpeciesTableID=SpeciesTableID;
	}
	public String getModified(){
		return Modified;
	}
	public void setModified(String Modified){
		this.Modified=Modified;
	}
}
