/*
 * Plain data holder for an area record: its id, a name that starts as an empty string rather than
 * null, a project id, and a modified value kept as text that starts null.
 */
package com.lanvonia.dp.bean;

public class AreaBean {
	private int AreaId;
	private String Name = "";
	private int ProjectID;
	private String Modified;

	public AreaBean() {

	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int AreaId) {
		this.AreaId = AreaId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public int getProjectID() {
		return ProjectID;
	}

	public void setProjectID(int ProjectID) {
		this.ProjectID = ProjectID;
	}

	public String getModified() {
		return Modified;
	}

	public void setModified(String Modified) {
		this.Modified = Modified;
	}
}
