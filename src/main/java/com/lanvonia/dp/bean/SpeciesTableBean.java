/*
 * Pairs a species table's integer id with its table name; these start at their Java defaults, 0
 * and null.
 */
package com.lanvonia.dp.bean;

public class SpeciesTableBean {
	private int ID;
	private String TableName;
	public SpeciesTableBean(){
		
	}
	
	public int getID(){
		return ID;
	}
	public void setID(int ID){
		this.ID=ID;
	}	
	public String getTableName(){
		return TableName;
	}
	public void setTableName(String TableName){
		this.TableName=TableName;
	}
}
