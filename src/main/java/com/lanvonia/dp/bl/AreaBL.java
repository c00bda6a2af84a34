/*
 * Reads and writes rows of the Areas table through DataAccess. Each SQL statement is built as a
 * string, and each cursor row is copied into an AreaBean. Text values pass through escapeSql
 * before they are placed between single quotes, while numeric IDs are appended directly. Every
 * public method creates its own DataAccess and holds no fields, so the methods share no state and
 * can be called in any order. Errors raised inside each try block are logged rather than rethrown.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.AreaBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;

import java.util.ArrayList;

public class AreaBL {

	/*
	 * Method : escapeSql Purpose : Render a value as text that is safe inside a
	 * single-quoted SQL literal
	 */
	private static String escapeSql(Object value) {
		// SQL escapes a quote inside a literal by doubling it, so Bob's becomes Bob''s and the
		// value stays inside its literal. String.valueOf turns a null value into the text null.
		return String.valueOf(value).replace("'", "''");
	}

	/*
	 * Method : List Purpose : Select all the Areas from Areas Table, or the one
	 * with the given AreaID
	 */
	public ArrayList<AreaBean> List(AreaBean objABean) {
		DataAccess objDA = new DataAccess();
		StringBuilder objBuld = new StringBuilder();
		ArrayList<AreaBean> objArea = new ArrayList<AreaBean>();
		Cursor objCur = null;

		try {
			// An AreaID of 0 means no particular area was asked for, so every area is returned
			// sorted by Name. Any other value keeps only rows with that ID.
			if (objABean.getAreaId() == 0) {
				objBuld.append("SELECT ");
				objBuld.append("AreaID, Name, ProjectID, Modified ");
				objBuld.append("FROM Areas ORDER BY Name");
			} else {
				objBuld.append("SELECT ");
				objBuld.append("AreaID, Name, ProjectID, Modified ");
				objBuld.append("FROM Areas ");
				objBuld.append("WHERE AreaID = ");
				objBuld.append(objABean.getAreaId());

			}

			objCur = objDA.query(objBuld.toString());
			// Placing the cursor before the first row lets each moveToNext in the loop visit every
			// row, including the first. An empty result leaves the list empty.
			objCur.moveToPosition(-1);

			while (objCur.moveToNext()) {
				AreaBean objBean = new AreaBean();
				// Indexes 0 to 3 follow the order of the SELECT list above, so that list and these
				// reads must change together.
				objBean.setAreaId(objCur.getInt(0));
				objBean.setName(objCur.getString(1));
				objBean.setProjectID(objCur.getInt(2));
				objBean.setModified(objCur.getString(3));
				objArea.add(objBean);
			}

		} catch (Exception e) {
			Log.error(getClass() + " :: List() ", e);
		} finally {
			objCur.close();
		}

		return objArea;
	}

	/*
	 * Method : Insert Purpose : Insert Area into Areas Table and return the
	 * highest AreaID
	 */
	public int Insert(AreaBean objABean) {
		DataAccess objDA = new DataAccess();
		StringBuilder objBuld = new StringBuilder();
		int intAreaID = 0;
		Cursor objCur = null;

		try {
			objBuld.append("INSERT INTO ");
			objBuld.append("Areas (Name, ProjectID, Modified) ");
			objBuld.append("Values ( '").append(escapeSql(objABean.getName()))
					.append("', ").append(objABean.getProjectID()).append(", '");
			objBuld.append(escapeSql(objABean.getModified())).append("')");
			objDA.execute(objBuld.toString());

			// The reported ID is the largest AreaID present after the insert, read from the single
			// row that MAX produces. If anything fails, intAreaID keeps its starting value of 0.
			objCur = objDA.query("SELECT MAX(AreaID) FROM Areas");
			objCur.moveToPosition(0);
			intAreaID = objCur.getInt(0);
		} catch (Exception e) {
			Log.error(getClass() + " :: Insert() ", e);
		} finally {
			objCur.close();
		}

		return intAreaID;
	}

	/*
	 * Method : Update Purpose : Update Area into Areas Table
	 */
	public void Update(AreaBean objABean) {
		DataAccess objDA = new DataAccess();
		StringBuilder objBuld = new StringBuilder();

		try {
			objBuld.append("UPDATE Areas ").append("SET ").append("Name = '")
					.append(escapeSql(objABean.getName())).append("', ProjectID = ")
					.append(objABean.getProjectID()).append(", Modified = '");
			// The row is picked by the bean's AreaID, so the bean must carry the ID of an existing
			// row. Name, ProjectID and Modified are all overwritten with the bean's values.
			objBuld.append(escapeSql(objABean.getModified())).append("' WHERE AreaID = ")
					.append(objABean.getAreaId());
			objDA.execute(objBuld.toString());
		} catch (Exception e) {
			Log.error(getClass() + " :: Update() ", e);
			e.getStackTrace();
		}

	}

	/*
	 * Method : Delete Purpose : Delete Area from Areas Table together with its
	 * Samples and their SampleData
	 */
	public void Delete(AreaBean objABean) {
		DataAccess objDA = new DataAccess();

		try {
			// Rows are removed from the bottom up: first the SampleData of this area's Samples,
			// then the Samples, then the Area. The subquery finds SampleIDs through Samples, so
			// SampleData must be deleted while those Samples rows still exist.
			objDA.execute("DELETE FROM SampleData WHERE SampleID IN (SELECT SampleID FROM Samples WHERE AreaID = "
					+ objABean.getAreaId() + ")");
			objDA.execute("DELETE FROM Samples WHERE AreaID = " + objABean.getAreaId());
			objDA.execute("DELETE FROM Areas WHERE AreaID = " + objABean.getAreaId());
		} catch (Exception e) {
			Log.error(getClass() + " :: Delete() ", e);
		}

	}

	/*
	 * Method : Areabyproject Purpose : Get all the areas from Area table with
	 * ProjectID
	 */
	public ArrayList<AreaBean> AreaByProject(AreaBean objABean) {
		DataAccess objDA = new DataAccess();
		StringBuilder objBuld = new StringBuilder();
		ArrayList<AreaBean> objArea = new ArrayList<AreaBean>();
		Cursor objCur = null;

		try {
			objBuld.append("SELECT ");
			objBuld.append("AreaID, Name, ProjectID, Modified ");
			objBuld.append("FROM Areas ");
			// There is no ORDER BY here, unlike List, so rows arrive in whatever order the
			// database returns them.
			objBuld.append("WHERE ProjectID = ").append(objABean.getProjectID());
			objCur = objDA.query(objBuld.toString());
			objCur.moveToPosition(-1);

			while (objCur.moveToNext()) {
				AreaBean objBean = new AreaBean();
				objBean.setAreaId(objCur.getInt(0));
				objBean.setName(objCur.getString(1));
				objBean.setProjectID(objCur.getInt(2));
				objBean.setModified(objCur.getString(3));
				objArea.add(objBean);
			}

		} catch (Exception e) {
			Log.error(getClass() + " :: AreaByProject() ", e);
		} finally {
			objCur.close();
		}

		return objArea;
	}

	/*
	 * Method : AreaExists Purpose : Get the AreaID of the area in the given
	 * project whose name matches (case-insensitive), or 0 if there is none
	 */
	public int AreaExists(int projectId, String areaName) {
		int areaId = 0;
		
		DataAccess objDA = new DataAccess();
		StringBuilder objBuld = new StringBuilder();
		Cursor objCur = null;
		
		try {
			objBuld.append("SELECT ");
			objBuld.append("AreaID ");
			objBuld.append("FROM Areas ");
			objBuld.append("WHERE ProjectID = ").append(projectId).append(" ");
			// Both sides are upper-cased so the match ignores case. For example, an argument of
			// north plot matches a stored North Plot because both become NORTH PLOT.
			objBuld.append("AND UPPER(Name) = '").append(escapeSql(areaName.toUpperCase())).append("'");
			
			objCur = objDA.query(objBuld.toString());
			// When no row matches, the read below fails and the catch logs it. areaId then stays
			// 0, which callers take to mean that no such area exists.
			objCur.moveToPosition(0);
			
			areaId = objCur.getInt(0);
		} catch (Exception e) {
			Log.error(getClass() + " :: AreaExists() ", e);
		} finally {
			// The cursor is still null if the query itself failed, and this check keeps close from
			// being called on it.
			if (objCur != null) {
				objCur.close();
			}
		}
		
		return areaId;
	}
}
