/*
 * Reads and writes rows of the Samples table through DataAccess. Each method builds its SQL
 * statement as a string and maps query cursors column by column onto SampleBean objects. Text
 * values go inside single quotes with each quote doubled, either inline or through escape, which
 * also turns null into an empty string. Every method creates its own DataAccess, catches and logs
 * any exception and falls back to an empty or partial list, 0, false or nothing, closing any
 * cursor in a finally block. Insert finds the new ID by reading MAX(SampleID) right after the
 * insert, and Delete clears dependent SampleData rows before the sample row.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Utils;

import java.util.ArrayList;

public class SampleBL {

	/**
	 * Get a list of Samples
	 * 
	 * @param bean
	 * @return arrayList
	 */
	public ArrayList<SampleBean> List(SampleBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		ArrayList<SampleBean> arrayList = new ArrayList<SampleBean>();
		Cursor cursor = null;
		try{
			// A SampleID of 0 means no particular sample, so every sample is read sorted by name;
			// any other value reads only the row with that SampleID.
			if(bean.getSampleID() == 0){
				builder.append("SELECT ");
				builder.append("SampleID, AreaID, Name, Elevation, Orientation, Aspect, SlopeDgr, SlopePrc, Comment, Sampler, Northing, Easting, Modified ");
				builder.append("FROM Samples ORDER BY Name");
			}else{
				builder.append("SELECT ");
				builder.append("SampleID, AreaID, Name, Elevation, Orientation, Aspect, SlopeDgr, SlopePrc, Comment, Sampler, Northing, Easting, Modified ");
				builder.append("FROM Samples ");
				builder.append("WHERE SampleID = "); builder.append(bean.getSampleID());				
			}
			cursor = dataAccess.query(builder.toString());
			// Positioning before the first row lets the moveToNext loop start at row 0; an empty
			// result ends the loop at once and the list comes back empty.
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				// The parameter variable is reassigned to a new bean for each row, so the caller's
				// bean is left unchanged; column indexes 0 to 12 follow the order of the SELECT
				// list.
				bean = new SampleBean();
				bean.setSampleID(cursor.getInt(0));
				bean.setAreaID(cursor.getInt(1));
				bean.setName(cursor.getString(2));
				bean.setElevation(cursor.getString(3));
				bean.setOrientation(cursor.getString(4));
				bean.setAspect(cursor.getString(5));
				bean.setSlopeDgr(cursor.getString(6));
				bean.setSlopePrc(cursor.getString(7));
				bean.setComment(cursor.getString(8));					
				bean.setSampler(cursor.getString(9));
				bean.setNorthing(cursor.getString(10));
				bean.setEasting(cursor.getString(11));
				bean.setModified(cursor.getString(12));
				arrayList.add(bean);
			}
		}catch(Exception exception){
			// Rows added before the failure stay in the list, so a caller can receive a partial
			// result.
			Log.error(getClass() + " :: List() ", exception);
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		return arrayList;
	}
	
	/**
	 * Insert Sample
	 * 
	 * @param bean
	 * @return the new SampleID, or 0 if the sample was not saved
	 */
	public int Insert(SampleBean bean){
		// Stays 0 unless both the insert and the follow-up ID query succeed.
		int sampleID = 0;
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		Cursor cursor = null;
		try{
			builder.append("INSERT INTO ");
			builder.append("Samples (AreaID, Name, Elevation, Orientation, Aspect, SlopeDgr, SlopePrc, Comment, Sampler, Northing, Easting, Modified) ");
			// AreaID is numeric and goes in unquoted; each text value sits between single quotes,
			// and every appended "', '" closes one value and opens the next, so the values must
			// keep the same order as the column list above.
			builder.append("Values ( "); builder.append(bean.getAreaID()); builder.append(", '");
			// Name, Elevation, Comment, Sampler, Northing and Easting use a direct replace, so a
			// null in one of them throws, is logged and makes Insert return 0, while the values
			// passed through escape become empty strings.
			builder.append(bean.getName().replace("'", "''")); builder.append("', '");
			builder.append(bean.getElevation().replace("'", "''")); builder.append("', '");
			builder.append(escape(bean.getOrientation())); builder.append("', '");
			builder.append(escape(bean.getAspect())); builder.append("', '");
			builder.append(escape(bean.getSlopeDgr())); builder.append("', '"); 
			builder.append(escape(bean.getSlopePrc())); builder.append("', '");
			builder.append(bean.getComment().replace("'", "''")); builder.append("', '");
			builder.append(bean.getSampler().replace("'", "''")); builder.append("', '");
			builder.append(bean.getNorthing().replace("'", "''")); builder.append("', '");
			builder.append(bean.getEasting().replace("'", "''")); builder.append("', '");
			builder.append(escape(bean.getModified())); builder.append("')");
			
			// A failed execute returns 0 before any ID query is made; the finally block still runs
			// with cursor still null.
			if(!dataAccess.execute(builder.toString()))
				return sampleID;

			builder.setLength(0);
			// The new row's ID is taken as the largest SampleID in the table.
			builder.append("SELECT MAX(SampleID) FROM Samples");
			cursor = dataAccess.query(builder.toString());
			cursor.moveToPosition(0);
			sampleID = cursor.getInt(0);
		}catch(Exception exception){
			Log.error(getClass() + " :: Insert() ", exception);
			exception.printStackTrace();
		} finally {
			if(cursor!=null)
			cursor.close();
		}
		return sampleID;
	}
	
	/**
	 * Update a Sample
	 * 
	 * @param bean
	 * @return false if the sample was not saved
	 */
	public boolean Update(SampleBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		// Builds one UPDATE that rewrites every column, Sampler included, for the row whose
		// SampleID matches the bean; the result of execute is passed back, and false is returned
		// when building or running the statement throws.
		try{
			builder.append("UPDATE Samples ");
			builder.append("SET ");
			builder.append("AreaID = "); builder.append(bean.getAreaID());
			builder.append(", Name = '"); builder.append(bean.getName().replace("'", "''"));
			builder.append("', Elevation = '"); builder.append(bean.getElevation().replace("'", "''"));
			builder.append("', Orientation = '"); builder.append(escape(bean.getOrientation()));
			builder.append("', Aspect = '"); builder.append(escape(bean.getAspect()));
			builder.append("', SlopeDgr = '"); builder.append(escape(bean.getSlopeDgr()));
			builder.append("', SlopePrc = '"); builder.append(escape(bean.getSlopePrc()));
			builder.append("', Comment = '"); builder.append(bean.getComment().replace("'", "''"));
			builder.append("', Sampler = '"); builder.append(bean.getSampler().replace("'", "''"));
			builder.append("', Northing = '"); builder.append(bean.getNorthing().replace("'", "''"));
			builder.append("', Easting = '"); builder.append(bean.getEasting().replace("'", "''"));			
			builder.append("', Modified = '"); builder.append(escape(bean.getModified()));
			// The quote appended here closes the Modified value before the WHERE clause, which
			// limits the change to the bean's SampleID.
			builder.append("' WHERE SampleID = "); builder.append(bean.getSampleID());
			return dataAccess.execute(builder.toString());
		}catch (Exception exception) {
			Log.error(getClass() + " :: Update() ", exception);
			exception.getStackTrace();
		}
		return false;
	}

	/**
	 * Update a Sample without the Sampler column
	 * 
	 * @param bean
	 */
	public void importUpdate(SampleBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		// Same statement as Update but without the Sampler column, so the stored Sampler is kept;
		// every text value goes through escape, so nulls are written as empty strings, and the
		// result of execute is not used.
		try{
			builder.append("UPDATE Samples ");
			builder.append("SET ");
			builder.append("AreaID = "); builder.append(bean.getAreaID());
			builder.append(", Name = '"); builder.append(escape(bean.getName()));
			builder.append("', Elevation = '"); builder.append(escape(bean.getElevation()));
			builder.append("', Orientation = '"); builder.append(escape(bean.getOrientation()));
			builder.append("', Aspect = '"); builder.append(escape(bean.getAspect()));
			builder.append("', SlopeDgr = '"); builder.append(escape(bean.getSlopeDgr()));
			builder.append("', SlopePrc = '"); builder.append(escape(bean.getSlopePrc()));
			builder.append("', Comment = '"); builder.append(escape(bean.getComment()));
			builder.append("', Northing = '"); builder.append(escape(bean.getNorthing()));
			builder.append("', Easting = '"); builder.append(escape(bean.getEasting()));			
			builder.append("', Modified = '"); builder.append(escape(bean.getModified()));
			builder.append("' WHERE SampleID = "); builder.append(bean.getSampleID());
			dataAccess.execute(builder.toString());
		}catch (Exception exception) {
			Log.error(getClass() + " :: Update() ", exception);
			exception.getStackTrace();
		}
	}
	
	
	/**
	 * Delete a Sample
	 * 
	 * @param bean
	 */
	public void Delete(SampleBean bean){
		DataAccess dataAccess = new DataAccess();
		try{
			// The sample's SampleData rows are deleted first so none is left referring to the
			// removed sample; the second statement runs whatever the first returns, since neither
			// result is checked.
			dataAccess.execute("DELETE FROM SampleData WHERE SampleID = "+bean.getSampleID());
			dataAccess.execute("DELETE FROM Samples WHERE SampleID = "+bean.getSampleID());
		}catch (Exception exception) {
			Log.error(getClass() + " :: Delete() ", exception);
		}
	}
	
	
	/**
	 * Look Up Sample Matching (Sample Name)
	 * 
	 * @param SampleName
	 * @return arrayList
	 */
	public ArrayList<SampleBean> Search(final String SampleName){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		ArrayList<SampleBean> arrayList = new ArrayList<SampleBean>();
		Cursor cursor = null;
		try{
			builder.append("SELECT ");
			builder.append("SampleID, AreaID, Name, Elevation, Orientation, Aspect, SlopeDgr, SlopePrc, Comment, Sampler, Northing, Easting, Modified ");
			builder.append("FROM Samples ");
			// The name is a prefix match, so Bob finds Bob, Bobcat and Bob 2; a % or _ inside the
			// name acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by default.
			builder.append("WHERE Name LIKE '"); builder.append(SampleName == null ? null : SampleName.replace("'", "''")); builder.append("%'");
	
			cursor = dataAccess.query(builder.toString());
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				// A fresh bean is filled for each row, with the same column order 0 to 12 as in
				// List.
				SampleBean sampleBean = new SampleBean();
				sampleBean.setSampleID(cursor.getInt(0));
				sampleBean.setAreaID(cursor.getInt(1));
				sampleBean.setName(cursor.getString(2));
				sampleBean.setElevation(cursor.getString(3));
				sampleBean.setOrientation(cursor.getString(4));
				sampleBean.setAspect(cursor.getString(5));
				sampleBean.setSlopeDgr(cursor.getString(6));
				sampleBean.setSlopePrc(cursor.getString(7));
				sampleBean.setComment(cursor.getString(8));					
				sampleBean.setSampler(cursor.getString(9));
				sampleBean.setNorthing(cursor.getString(10));
				sampleBean.setEasting(cursor.getString(11));
				sampleBean.setModified(cursor.getString(12));
				arrayList.add(sampleBean);
			}
		}catch(Exception exception){
			Log.error(getClass() + " :: List() ", exception);
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		return arrayList;
	}
	
	/** 
	 * Get a list of area wise Samples
	 * 
	 *  @return arrayList
	 */
	public ArrayList<SampleBean> SampleByArea(SampleBean bean){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		ArrayList<SampleBean> arrayList = new ArrayList<SampleBean>();
		Cursor cursor = null;
		try{
			builder.append("SELECT ");
			
			builder.append("SampleID, AreaID, Name, Elevation, Orientation, Aspect, SlopeDgr, SlopePrc, Comment, Sampler, Northing, Easting, Modified ");
			builder.append("FROM Samples ");
			// Only samples whose AreaID equals the bean's AreaID are read, with no ORDER BY, so
			// their order is whatever the database returns.
			builder.append("WHERE AreaID = "); builder.append(bean.getAreaID());
			
			cursor = dataAccess.query(builder.toString());
			
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				SampleBean sampleBean = new SampleBean();
				sampleBean.setSampleID(cursor.getInt(0));
				sampleBean.setAreaID(cursor.getInt(1));
				sampleBean.setName(cursor.getString(2));
				sampleBean.setElevation(cursor.getString(3));
				sampleBean.setOrientation(cursor.getString(4));
				sampleBean.setAspect(cursor.getString(5));
				sampleBean.setSlopeDgr(cursor.getString(6));
				sampleBean.setSlopePrc(cursor.getString(7));
				sampleBean.setComment(cursor.getString(8));					
				sampleBean.setSampler(cursor.getString(9));
				sampleBean.setNorthing(cursor.getString(10));
				sampleBean.setEasting(cursor.getString(11));
				// Modified is reformatted from the yyyy-MM-dd pattern to MMM-dd-yyyy, unlike List
				// and Search, which return the raw column value.
				sampleBean.setModified(Utils.convertDateStringToString(cursor.getString(12), "yyyy-MM-dd", "MMM-dd-yyyy"));
				arrayList.add(sampleBean);
			}
		}catch(Exception exception){
			Log.error(getClass() + " :: SampleByArea() ", exception);
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		return arrayList;
	}
	
	
	/** 
	 * Get Duplicate Sample
	 * 
	 *  @return sampleId
	 */
	public int SampleExists(final int areaId, final String sampleName){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		int sampleID = 0;
		Cursor cursor = null;
		// Returns the SampleID of the first row in the given area whose name equals sampleName
		// ignoring case, or 0 when there is none or the lookup fails.
		try{
			builder.append("SELECT ");
			builder.append("SampleID ");
			builder.append("FROM Samples ");
			builder.append("WHERE AreaID = "); builder.append(areaId);
			// Both sides are upper-cased, so Plot A and PLOT A count as the same name; the name is
			// upper-cased before its quotes are doubled, and a null sampleName throws, which is
			// logged and leaves the result at 0.
			builder.append(" AND UPPER(Name) = '"); builder.append(sampleName.toUpperCase().replace("'", "''")); builder.append("'");
			
			cursor = dataAccess.query(builder.toString());
			
			// Throws when there is no matching row; the error is logged and 0 is returned
			cursor.moveToPosition(0);
			sampleID = cursor.getInt(0);
		}catch(Exception exception){
			Log.error(getClass() + " :: SampleExists() ", exception);
			
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		return sampleID;
	}
	
	/** 
	 * Get Sampler List
	 * 
	 *  @return Array
	 */
	public String[] getSamplerList(int projectId){
		DataAccess dataAccess = new DataAccess();
		StringBuilder builder = new StringBuilder();
		ArrayList<String> sampler_list = new ArrayList<String>();
		int counter = 0;
		Cursor cursor = null;
		try{			
			builder.append("SELECT ");
			
			builder.append("DISTINCT Sampler ");
			builder.append("FROM Samples ");
			// The subquery limits the search to samples whose area belongs to the given project,
			// and DISTINCT keeps each Sampler value once.
			builder.append("WHERE AreaID IN (SELECT AreaID FROM Areas WHERE ProjectID = "); builder.append(projectId); builder.append(")");
			
			cursor = dataAccess.query(builder.toString());
			
			cursor.moveToPosition(-1);
			while(cursor.moveToNext())
			{					
				sampler_list.add(cursor.getString(0));
			}
		}catch(Exception exception){
			Log.error(getClass() + " :: getSamplerList() ", exception);
		} finally{
			if(cursor!=null)
			cursor.close();
		}
		
		// The list is copied into an array only after the cursor is closed; if the query failed,
		// the array holds just the names read before the error, possibly none.
		String[] samplers = new String[sampler_list.size()];
		
		for(String s : sampler_list)	
		{
			samplers[counter] = s; counter++;
		}		
		return samplers;
	}

	/**
	 * Doubles each single quote so the value can sit inside a SQL string literal, so it's becomes
	 * it''s, and maps null to an empty string.
	 */
	private static String escape(String value){
		return value == null ? "" : value.replace("'", "''");
	}
}
