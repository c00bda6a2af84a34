/*
 * Reads and writes rows of the GrowthForm table through DataAccess. SQL is built as strings, and
 * each cursor row is copied into a GrowthFormBean. Text fields are escaped with escapeSql and
 * quoted, while GrowthFormID is appended as a number. Each public method opens its own DataAccess
 * and keeps nothing between calls, so the methods may be called in any order. Insert writes the
 * GrowthFormID that the caller supplies. Errors inside each try block are logged instead of
 * rethrown.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.GrowthFormBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;

import java.util.ArrayList;

public class GrowthFormBL {

	/*
	 * Method : escapeSql
	 * Purpose : Render a value as text that is safe inside a single-quoted SQL literal
	 */
	private static String escapeSql(Object value) {
		// Doubling each single quote keeps text such as Tree's inside its SQL literal as Tree''s.
		// A null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	/*
	 * Method : List
	 * Purpose : Select All the Growth Form from Growth Form Table, or the one with the given GrowthFormID
	 */
	public ArrayList<GrowthFormBean> List(GrowthFormBean objGrBean){ 
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		ArrayList<GrowthFormBean> growthForms = new ArrayList<GrowthFormBean>();
		Cursor objCur = null;
		try{	
			// An ID of 0 asks for every growth form, sorted by Name. Any other ID keeps only rows
			// with that GrowthFormID.
			if(objGrBean.getGrowthFormID() ==0 ){
				sql.append("SELECT ");
				sql.append("GrowthFormID, Name, ShortName, Modified ");
				sql.append("FROM GrowthForm ORDER BY Name");
			}else{
				sql.append("SELECT ");
				sql.append("GrowthFormID, Name, ShortName, Modified ");
				sql.append("FROM GrowthForm ");
				sql.append("WHERE GrowthFormID = ");
				sql.append(objGrBean.getGrowthFormID());
			}
			
			objCur = db.query(sql.toString());
			objCur.moveToPosition(-1);
			while(objCur.moveToNext()){
				// The parameter variable is reused for each new row bean. Only the local reference
				// changes, so the caller's bean is left untouched.
				objGrBean = new GrowthFormBean();
				objGrBean.setGrowthFormID(objCur.getInt(0));
				objGrBean.setName(objCur.getString(1));
				objGrBean.setShortName(objCur.getString(2));
				objGrBean.setModified(objCur.getString(3));
				growthForms.add(objGrBean);
			}
		}catch(Exception e){
			Log.error(getClass() + " :: List() ",e);
		}finally{
			// objCur is null when the query threw, and skipping close in that case keeps the
			// finally block from throwing.
			if(objCur!=null)
			objCur.close();
		}
		return growthForms;
	}
	/*
	 * Method : Insert
	 * Purpose : Insert Growth Form in Growth Table
	 */
	public void Insert(GrowthFormBean objGrBean) {
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		try{		
			
			sql.append("INSERT INTO ");
			sql.append("GrowthForm (GrowthFormID, Name, ShortName, Modified) ");
			// GrowthFormID is written explicitly from the bean, so the caller must set it to the
			// ID the row should have.
			sql.append("Values ( ").append(objGrBean.getGrowthFormID()).append(", '").append(escapeSql(objGrBean.getName())).append("', '");
			sql.append(escapeSql(objGrBean.getShortName())).append("', '").append(escapeSql(objGrBean.getModified())).append("')");
			db.execute(sql.toString());
			
		}catch(Exception e){
			Log.error(getClass() + " :: Insert() ",e);
		}
		
	}
	/*
	 * Method : Update
	 * Purpose : Update Growth Form in Growth Table
	 */
	public void Update(GrowthFormBean objGrBean) {
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		try{	
				sql.append("UPDATE GrowthForm ").append("SET ").append("Name = '");
				sql.append(escapeSql(objGrBean.getName())).append("', ShortName = '").append(escapeSql(objGrBean.getShortName())).append("', Modified = '");
				// The row is picked by GrowthFormID, and Name, ShortName and Modified are all
				// overwritten. A null field would be stored as the text null by escapeSql.
				sql.append(escapeSql(objGrBean.getModified())).append("' WHERE GrowthFormID = ").append(objGrBean.getGrowthFormID());
				db.execute(sql.toString());
			
		}catch(Exception e){
			Log.error(getClass() + " :: Update() ",e);
			e.getStackTrace();
		}
		
	}
	
	/*
	 * Method : Delete
	 * Purpose : Delete Growth Form from Growth Table
	 */
	public void Delete(GrowthFormBean objGrBean) {
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		try{	
			
			// Only the row with the bean's GrowthFormID is removed; the bean's other fields are
			// ignored.
			sql.append("DELETE FROM GrowthForm WHERE GrowthFormID = ").append(objGrBean.getGrowthFormID());
			db.execute(sql.toString());
			
		}catch(Exception e){
			Log.error(getClass() + " :: Delete() ",e);
		}
		
	}
	/*
	 * Method : DeleteALL
	 * Purpose : Delete ALL Growth Form from Growth Table
	 */
	public void DeleteALL() {
		DataAccess db = new DataAccess();
		try{	
			// With no WHERE clause, every row of GrowthForm is removed.
			db.execute("DELETE FROM GrowthForm");
		}catch(Exception e){
			Log.error(getClass() + " :: DeleteALL() ",e);
		}
		
	}
	
	/*
	 * Method : growthName
	 * Purpose : Would return growth form name based on growth Id from growth Table.
	 */
	public String growthName(int growthFormId){
		String growthName = "";
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		Cursor objCur = null;
		try{
			if(growthFormId != 0 ){
				sql.append("SELECT ");
				sql.append("GrowthFormID, Name, ShortName, Modified ");
				sql.append("FROM GrowthForm ");
				sql.append("WHERE GrowthFormID = ");
				sql.append(growthFormId);
			}
			
			objCur = db.query(sql.toString());
			objCur.moveToPosition(-1);
			// Column 1 is Name in the SELECT list. If several rows matched, the last one's name
			// would be kept; with no rows, the initial value is returned.
			while(objCur.moveToNext()){
				growthName = objCur.getString(1);
			}
		}catch(Exception e){
			Log.error(getClass() + " :: growthName() ",e);
		}finally{
			if(objCur!=null)
			objCur.close();
		}
		return growthName;
		
	}
	/**
	 * 
	 * Method : Export
	 * Purpose : Get all the growth forms from GrowthForm table
	 */
	public ArrayList<GrowthFormBean> Export(){
		
		DataAccess db = new DataAccess();
		StringBuilder sql = new StringBuilder();
		ArrayList<GrowthFormBean> growthForms = new ArrayList<GrowthFormBean>();
		Cursor objCur = null;
		
		try{
			// SELECT * depends on the table's column order. The reads below assume GrowthFormID,
			// Name, ShortName and Modified are its first four columns.
			sql.append("SELECT * FROM GrowthForm ");
			objCur = db.query(sql.toString());
			objCur.moveToPosition(-1);
			
			while(objCur.moveToNext()){
				GrowthFormBean objGWBean = new GrowthFormBean();
				objGWBean.setGrowthFormID(objCur.getInt(0));
				objGWBean.setName(objCur.getString(1));
				objGWBean.setShortName(objCur.getString(2));
				objGWBean.setModified(objCur.getString(3));
				growthForms.add(objGWBean);
			}
		}catch(Exception e){
			Log.error(getClass() + " :: Export() ",e);
		}finally{
			if(objCur!=null)
			objCur.close();
		}
		
		return growthForms;

	}
}
