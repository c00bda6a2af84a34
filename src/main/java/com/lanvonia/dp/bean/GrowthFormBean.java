/*
 * Plain getter-and-setter holder for a growth form: an integer id, a name, a short name and a
 * modified value held as a string. Each field starts at its Java default, 0 or null.
 */
package com.lanvonia.dp.bean;

public class GrowthFormBean {
	private int GrowthFormID;
	private String Modified;
	private String Name;
	private String ShortName;
	
	public int getGrowthFormID(){
		return GrowthFormID;
	}
	public void setGrowthFormID(int GrowthFormID){
		this.GrowthFormID=GrowthFormID;
	}	
	public String getName(){
		return Name;
	}
	public void setName(String Name){
		this.Name=Name;
	}
	public String getShortName(){
		return ShortName;
	}
	public void setShortName(String ShortName){
		this.ShortName=ShortName;
	}
	public String getModified(){
		return this.Modified;
	}
	public void setModified(String Modified){
		this.Modified=Modified;
	}	
}
