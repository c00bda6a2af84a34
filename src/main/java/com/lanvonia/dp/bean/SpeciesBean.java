/*
 * Holds one species: id, code, name, genus, species, sub-category and sub-species, growth form id
 * and name, a modified value, a common name and a scientific name. It implements Serializable with
 * a fixed version id, so instances can be written and read with Java object serialization. No
 * field has an initializer; ints start at 0 and strings at null.
 */
package com.lanvonia.dp.bean;

import java.io.Serializable;

public class SpeciesBean implements Serializable{
	/**
	 * Keeps the stream class id stable across recompiles. If a field's type changes, reading an
	 * older stream fails even though the id still matches.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;
	private int Code;
	private String SpeName;
	private String Genus;
	private String Species;
	private String SubCat;
	private String SubSpe;
	private int GrowthFormID;
	private String GrowthFormName;
	private String Modified;
	private String Common;
	private String ScientificName;
	
	public SpeciesBean(){
		
	}
	
	/**
	 * The getter and setter are named getSpeciesId and setSpeciesId, although the field itself is
	 * Id.
	 */
	public int getSpeciesId(){
		return Id;
	}
	public void setSpeciesId(int Id){
		this.Id=Id;
	}	
	public int getCode(){
		return Code;
	}
	public void setCode(int Code){
		this.Code=Code;
	}
	public String getSpeName(){
		return SpeName;
	}
	public void setSpeName(String SpeName){
		this.SpeName=SpeName;
	}
	public String getGenus(){
		return Genus;
	}
	public void setGenus(String Genus){
		this.Genus=Genus;
	}
	public String getSpecies(){
		return Species;
	}
	public void setSpecies(String Species){
		this.Species=Species;
	}
	public String getSubCat(){
		return SubCat;
	}
	public void setSubCat(String SubCat){
		this.SubCat=SubCat;
	}
	public String getSubSpe(){
		return SubSpe;
	}
	public void setSubSpe(String SubSpe){
		this.SubSpe=SubSpe;
	}
	public int getGrowthFormID(){
		return GrowthFormID;
	}
	public void setGrowthFormID(int GrowthFormID){
		this.GrowthFormID=GrowthFormID;
	}
	public String getModified(){
		return Modified;
	}
	public void setModified(String Modified){
		this.Modified=Modified;
	}
	public String getGrowthFormName(){
		return GrowthFormName;
	}
	public void setGrowthFormName(String GrowthFormName){
		this.GrowthFormName=GrowthFormName;
	}		
	public String getCommon(){
		return Common;
	}
	public void setCommon(String Common){
		this.Common=Common;
	}
	/**
	 * The getter and setter are named getSciName and setSciName, not after the ScientificName
	 * field.
	 */
	public String getSciName(){
		return ScientificName;
	}
	public void setSciName(String ScientificName){
		this.ScientificName=ScientificName;
	}
}
