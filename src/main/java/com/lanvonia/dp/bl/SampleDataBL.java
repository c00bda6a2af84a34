/*
 * Reads and writes rows of the SampleData table, whose rows tie a sample to a species by SpeID,
 * mapping cursors onto SampleDataBean objects. List chooses one of three queries from the bean's
 * ID and SampleID. Only the per-sample query joins the species table named by the
 * CURRENT_SPECIES_FILE preference and the GrowthForm table, which fills in the species name,
 * scientific name and growth form. Insert and Update put the numeric columns straight into the SQL
 * and pass the seven text columns as bound arguments to DataAccess.execute. Each method uses its
 * own DataAccess, logs any exception instead of throwing, and closes any cursor in finally.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.SampleDataBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;

import java.util.ArrayList;

public class SampleDataBL {

	/**
	 * Get a list of Sample entered Species Data
	 * 
	 * @param bean
	 * @return arrayList
	 */
	public ArrayList<SampleDataBean> List(SampleDataBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		ArrayList<SampleDataBean> arrayList = new ArrayList<SampleDataBean>();
		Cursor cursor = null;
	
		try{
			// ID 0 with SampleID 0 reads every SampleData row; ID 0 with a nonzero SampleID reads
			// that sample's rows with species and growth form details; any nonzero ID reads only
			// that row, whatever SampleID holds.
			if(bean.getID() == 0 && bean.getSampleID() == 0){
				builder = new StringBuilder();
				builder.append("SELECT ");
				builder.append("SpeID, ID, SampleID, Code, Down1, Down2, DWU1, DWU2, Up1, Up2, Modified ");
				builder.append("FROM SampleData ORDER BY Name");
			}else if(bean.getID() == 0 && bean.getSampleID() != 0){
				builder = new StringBuilder();
				builder.append("SELECT ");
				builder.append("SampleData.SpeID, SampleData.ID, SampleData.SampleID, SampleData.Code, SampleData.Down1, SampleData.Down2, SampleData.DWU1, SampleData.DWU2, SampleData.Up1, SampleData.Up2, SampleData.Modified, COLO2016.SpeName, COLO2016.ScientificName, GrowthForm.Name, GrowthForm.GrowthFormID ");
				// Because both joins are inner joins, rows whose SpeID has no species row, or
				// whose species has no matching GrowthForm, are left out of the result.
				builder.append("FROM SampleData INNER JOIN COLO2016 ON COLO2016.Id = SampleData.SpeID INNER JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ");
				builder.append("WHERE SampleID = "); builder.append(bean.getSampleID());
				builder.append(" ORDER BY SampleData.ID");
			}else{
				builder.append("SELECT ");
				builder.append("SpeID, ID, SampleID, Code, Down1, Down2, DWU1, DWU2, Up1, Up2, Modified ");
				builder.append("FROM SampleData ");
				builder.append("WHERE ID = ");
				builder.append(bean.getID());				
			}
			
			// The species table name is replaced by the currently selected species file, quoted
			cursor = dataAccess.query(builder.toString().replace("COLO2016", SpeciesBL.quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
			
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				SampleDataBean dataBean = new SampleDataBean();
				
				dataBean.setSpeID(cursor.getInt(0));
				dataBean.setID(cursor.getInt(1));
				dataBean.setSampleID(cursor.getInt(2));
				dataBean.setCode(cursor.getInt(3));
				dataBean.setDown1(cursor.getString(4));
				dataBean.setDown2(cursor.getString(5));
				dataBean.setDWU1(cursor.getString(6));
				dataBean.setDWU2(cursor.getString(7));
				dataBean.setUp1(cursor.getString(8));
				dataBean.setUp2(cursor.getString(9));
				dataBean.setModified(cursor.getString(10));

				// This test must match the branch that built the joined query, because only that
				// query returns columns 11 to 14.
				if(bean.getID() == 0 && bean.getSampleID() != 0){
					dataBean.setSpeName(cursor.getString(11));
					dataBean.setScientificaName(cursor.getString(12));
					dataBean.setGrowthFormName(cursor.getString(13));
					dataBean.setGrowthFormID(cursor.getInt(14));
				}
				arrayList.add(dataBean);
			}
		}catch(Exception exception){
			// Rows added before the failure stay in the returned list.
			Log.error(getClass() + " :: List() ", exception);
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		return arrayList;
	}
	
	/**
	 * Insert a Sample entered Species Data
	 * 
	 * @param bean
	 * @return last ID, or 0 if the row was not saved
	 */
	public int Insert(SampleDataBean bean){
		int id = 0;
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		Cursor cursor = null;
		try{
			builder.append("INSERT INTO ");
			builder.append("SampleData (SampleID, SpeID, Code, Down1, Down2, DWU1, DWU2, Up1, Up2, Modified) ");
			// SampleID, SpeID and Code are appended as numbers, and the seven ? placeholders take
			// Down1, Down2, DWU1, DWU2, Up1, Up2 and Modified from the argument array in that
			// order, so the placeholders and the array must change together.
			builder.append("Values ( "); builder.append(bean.getSampleID()); builder.append(", ");
			builder.append(bean.getSpeID());  builder.append(", ");
			builder.append(bean.getCode());  builder.append(", ?, ?, ?, ?, ?, ?, ?)");
			
			if(!dataAccess.execute(builder.toString(), new Object[] {bean.getDown1(), bean.getDown2(), bean.getDWU1(), bean.getDWU2(), bean.getUp1(), bean.getUp2(), bean.getModified()}))
				return id;
			
			builder.setLength(0);
			// The new row's ID is taken as the largest ID in SampleData, read from row 0 of the
			// result.
			builder.append("SELECT MAX(ID) FROM SampleData");
			
			cursor = dataAccess.query(builder.toString());
			cursor.moveToPosition(0);
			id = cursor.getInt(0);
		}catch(Exception exception){
			Log.error(getClass() + " :: Insert() ", exception);
		} finally {
			if(cursor!=null)
			cursor.close();
		}
		return id;
	}
	
	/**
	 * Update a Sample entered Species Data
	 * 
	 * @param bean
	 */
	public void Update(SampleDataBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		try{
			builder.append("UPDATE SampleData ");
			builder.append("SET ");
			// Every column is rewritten, SampleID and SpeID included, so the bean must hold the
			// row's current values for any field that should stay; the bound arguments keep the
			// same order as in Insert.
			builder.append("SampleID = "); builder.append(bean.getSampleID());  builder.append(", ");
			builder.append("SpeID = "); builder.append(bean.getSpeID());  builder.append(", ");
			builder.append("Code = "); builder.append(bean.getCode());  builder.append(", ");
			builder.append("Down1 = ?, Down2 = ?, DWU1 = ?, DWU2 = ?, Up1 = ?, Up2 = ?, Modified = ?");
			builder.append(" WHERE ID = "); builder.append(bean.getID());

			dataAccess.execute(builder.toString(), new Object[] {bean.getDown1(), bean.getDown2(), bean.getDWU1(), bean.getDWU2(), bean.getUp1(), bean.getUp2(), bean.getModified()});
		}catch (Exception exception) {
			Log.error(getClass() + " :: Update() ", exception);
			exception.getStackTrace();
		}
	}
	
	/**
	 * Delete SpeciesData Data
	 * 
	 * @param bean
	 */
	public void Delete(SampleDataBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		try{
			// Removes only the row with this ID, leaving other rows of the same sample in place.
			builder.append("DELETE FROM SampleData WHERE ID = ");
			builder.append(bean.getID());

			dataAccess.execute(builder.toString());
		}catch (Exception exception) {
			Log.error(getClass() + " :: Delete() ", exception);
		}
	}
}
