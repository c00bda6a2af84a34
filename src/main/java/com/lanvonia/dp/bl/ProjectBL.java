/*
 * Reads and writes project records in the local database, and builds the flat rows used to export
 * a project's samples. Every public method makes its own DataAccess, builds SQL text and reads the
 * cursor into beans. Any exception is caught and logged, and the method returns what it has so
 * far: a partial or empty list, or 0. Text values pass through escape and go inside quotes, while
 * numeric IDs are appended bare. Both export methods take the project from the CURRENT_PROJECT_ID
 * preference, and Export also needs CURRENT_SPECIES_FILE to name the species table.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.ProjectBean;
import com.lanvonia.dp.bean.ProjectExportBean;
import com.lanvonia.dp.bean.ProjectSiteExportBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;

import java.util.ArrayList;

public class ProjectBL {

  /**
   * Project List
   * 
   * @return projectArrayList
   */
  public ArrayList<ProjectBean> List(ProjectBean requestBean) {

    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();
    Cursor cursor = null;
    ArrayList<ProjectBean> projectArrayList = new ArrayList<ProjectBean>();

    try {
      // A project ID of 0 means no filter: every project is returned, ordered by name. Any other
      // value selects at most that one row, so the list holds zero or one bean.
      if (requestBean.getProjectID() == 0) {
        sqlString.append("SELECT ");
        sqlString.append("ProjectID, Name, DataFile, SpeciesTableID, Modified ");
        sqlString.append("FROM Projects ORDER BY Name");
      } else {
        sqlString.append("SELECT ");
        sqlString.append("ProjectID, Name, DataFile, SpeciesTableID, Modified ");
        sqlString.append("FROM Projects ");
        sqlString.append("WHERE ProjectID = ");
        sqlString.append(requestBean.getProjectID());
      }

      cursor = dataAccess.query(sqlString.toString());
      // Placing the cursor before the first row lets the first moveToNext land on row 0, so the
      // loop reads every row, including the first.
      cursor.moveToPosition(-1);

      while (cursor.moveToNext()) {
        ProjectBean bean = new ProjectBean();
        bean.setProjectID(cursor.getInt(0));
        bean.setName(cursor.getString(1));
        bean.setDataFile(cursor.getString(2));
        bean.setSpeciesTableID(cursor.getInt(3));
        bean.setModified(cursor.getString(4));

        projectArrayList.add(bean);
      }
    } catch (Exception exe) {
      Log.error(getClass() + " :: List() ", exe);
    } finally {
      // The cursor is closed even when the query or a column read throws, so a failed call still
      // releases it.
      if (cursor != null) cursor.close();
    }
    return projectArrayList;
  }

  /**
   * Insert project
   * 
   * @param requestBean
   * @return projectId
   */
  public int Insert(ProjectBean requestBean) {
    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();
    Cursor cursor = null;

    int projectId = 0;
    try {
      sqlString.append("INSERT INTO ");
      sqlString.append("Projects (Name, DataFile, SpeciesTableID, Modified) ");
      sqlString.append("Values ( '");
      // A null field is written as the text null inside quotes, because escape passes null through
      // and StringBuilder.append prints it as "null".
      sqlString.append(escape(requestBean.getName()));
      sqlString.append("', '");
      sqlString.append(escape(requestBean.getDataFile()));
      sqlString.append("', ");
      // SpeciesTableID is an int and is appended without quotes, so it is stored as a number.
      sqlString.append(requestBean.getSpeciesTableID());
      sqlString.append(", '");
      sqlString.append(escape(requestBean.getModified()));
      sqlString.append("')");

      dataAccess.execute(sqlString.toString());
      // The new row's ID is taken to be the highest ProjectID in the table after the insert. If
      // the insert or this read throws, the method returns 0.
      cursor = dataAccess.query("SELECT MAX(ProjectID) FROM Projects");

      // This aggregate query always returns one row, so position 0 exists once the insert has run.
      cursor.moveToPosition(0);
      projectId = cursor.getInt(0);
    } catch (Exception exe) {
      Log.error(getClass() + " :: Insert() ", exe);
    } finally {
      if (cursor != null) cursor.close();
    }

    return projectId;
  }

  /**
   * Update project
   * 
   * @param requestBean
   */
  public void Update(ProjectBean requestBean) {

    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();

    try {
      sqlString.append("UPDATE Projects ");
      sqlString.append("SET ");
      sqlString.append("Name = '");
      sqlString.append(escape(requestBean.getName()));
      sqlString.append("', DataFile = '");
      sqlString.append(escape(requestBean.getDataFile()));
      sqlString.append("', SpeciesTableID = ");
      sqlString.append(requestBean.getSpeciesTableID());
      sqlString.append(", Modified = '");
      sqlString.append(escape(requestBean.getModified()));
      sqlString.append("'");
      // The row to change is chosen only by ProjectID. An ID that matches no row changes nothing
      // and raises no error.
      sqlString.append(" WHERE ProjectID = ");
      sqlString.append(requestBean.getProjectID());

      dataAccess.execute(sqlString.toString());
    } catch (Exception exe) {
      Log.error(getClass() + " :: Update() ", exe);
      exe.getStackTrace();
    }

  }

  /**
   * Delete projects
   * 
   * @param requestBean
   * @return int
   */
  public int Delete(ProjectBean requestBean) {

    DataAccess dataAccess = new DataAccess();
    int iRows = 0;
    Cursor cursor = null;

    // The statements run child tables first: sample data, then samples, then areas, then the
    // project. Each subquery finds its rows through the parent rows, so the parents must still
    // exist. If Areas were deleted before Samples, the subquery would find no AreaIDs and the
    // samples and their data would stay behind.
    try {
      // Delete sample data
      dataAccess
          .execute("DELETE FROM SampleData WHERE SampleID IN (SELECT SampleID FROM Samples WHERE AreaID IN "
              + "(SELECT AreaID FROM Areas WHERE ProjectID = " + requestBean.getProjectID() + "))");

      // Delete samples
      dataAccess.execute("DELETE FROM Samples WHERE AreaID IN (SELECT AreaID FROM Areas WHERE ProjectID = "
          + requestBean.getProjectID() + ")");

      // Delete related areas
      dataAccess.execute("DELETE FROM Areas WHERE ProjectID = " + requestBean.getProjectID());

      // Delete project
      dataAccess.execute("DELETE FROM Projects WHERE ProjectID = " + requestBean.getProjectID());

      // The return value is the number of projects left after the delete, not the number removed.
      // For example, deleting one of three projects returns 2. Because failures also return 0, a 0
      // can mean either that no project is left or that an error occurred.
      cursor = dataAccess.query("SELECT COUNT(ProjectID) FROM Projects");
      cursor.moveToPosition(0);
      iRows = cursor.getInt(0);
    } catch (Exception exe) {
      Log.error(getClass() + " :: Delete() ", exe);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return iRows;
  }

  /**
   * Export Sample Data
   */
  public ArrayList<ProjectExportBean> Export(int AreaId) {
    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();
    Cursor cursor = null;
    ArrayList<ProjectExportBean> projectExportArrayList = new ArrayList<ProjectExportBean>();

    try {
      // An AreaId of 0 exports every area of the current project. Any other value adds an area
      // filter. The project ID comes from a preference, and "0" is used when it is unset.
      if (AreaId == 0) {
        sqlString.append("SELECT ");
        sqlString
            .append("Projects.Name, Areas.Name, SpeciesTable.TableName, Samples.Name, SampleData.Code, SampleData.Down1, SampleData.Down2, SampleData.DWU1, SampleData.DWU2, SampleData.UP1, SampleData.UP2, COLO2016.ScientificName, COLO2016.GrowthFormID, Samples.Modified, Samples.Sampler, COLO2016.Common, GrowthForm.Name, SpeID ");
        sqlString.append("FROM SampleData ");
        sqlString.append("INNER JOIN Samples ON SampleData.SampleID = Samples.SampleID ");
        sqlString.append("INNER  JOIN Areas ON Samples.AreaID = Areas.AreaID ");
        sqlString.append("INNER  JOIN Projects ON Areas.ProjectID = Projects.ProjectID ");
        sqlString
            .append("INNER JOIN SpeciesTable ON SpeciesTable.SpeciesTableID  = Projects.SpeciesTableID ");
        // LEFT JOINs keep sample rows whose species ID matches no row in the species table, so
        // those rows still appear, with empty species columns.
        sqlString.append("LEFT JOIN COLO2016 ON COLO2016.Id = SampleData.SpeID ");
        sqlString.append("LEFT JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ");
        sqlString.append("WHERE Projects.ProjectID = ");
        sqlString.append(Pref.getValue("CURRENT_PROJECT_ID", "0"));
        // Ordering by SampleID keeps all the species rows of one sample next to each other in the
        // output.
        sqlString.append(" ORDER BY SampleData.SampleID");
      } else {
        sqlString.append("SELECT ");
        sqlString
            .append("Projects.Name, Areas.Name, SpeciesTable.TableName, Samples.Name, SampleData.Code, SampleData.Down1, SampleData.Down2, SampleData.DWU1, SampleData.DWU2, SampleData.UP1, SampleData.UP2, COLO2016.ScientificName, COLO2016.GrowthFormID, Samples.Modified, Samples.Sampler, COLO2016.Common, GrowthForm.Name, SpeID ");
        sqlString.append("FROM SampleData ");
        sqlString.append("INNER JOIN Samples ON SampleData.SampleID = Samples.SampleID ");
        sqlString.append("INNER  JOIN Areas ON Samples.AreaID = Areas.AreaID ");
        sqlString.append("INNER  JOIN Projects ON Areas.ProjectID = Projects.ProjectID ");
        sqlString
            .append("INNER JOIN SpeciesTable ON SpeciesTable.SpeciesTableID  = Projects.SpeciesTableID ");
        sqlString.append("LEFT JOIN COLO2016 ON COLO2016.Id = SampleData.SpeID ");
        sqlString.append("LEFT JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ");
        sqlString.append("WHERE Projects.ProjectID = ");
        sqlString.append(Pref.getValue("CURRENT_PROJECT_ID", "0"));
        sqlString.append(" AND Areas.AreaID = ");
        sqlString.append(AreaId);
        sqlString.append(" ORDER BY SampleData.SampleID");
      }

      // Every occurrence of COLO2016 in the SQL text, in both column names and joins, is replaced
      // with the quoted species table name from CURRENT_SPECIES_FILE. All the COLO2016 references
      // therefore read from that table.
      cursor = dataAccess.query(sqlString.toString()
          .replace("COLO2016", SpeciesBL.quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
      cursor.moveToPosition(-1);

      while (cursor.moveToNext()) {
        ProjectExportBean bean = new ProjectExportBean();

        bean.setPROJECT(cursor.getString(0));
        bean.setAREA(cursor.getString(1));
        bean.setSPEFILE(cursor.getString(2));
        bean.setSAMPLE(cursor.getString(3));
        // The species code is read as an integer and turned into a string, so a code stored as 42
        // is exported as "42".
        bean.setSPECIES(String.valueOf(cursor.getInt(4)));
        bean.setDOWN1(cursor.getString(5));
        bean.setDOWN2(cursor.getString(6));
        bean.setDWU1(cursor.getString(7));
        bean.setDWU2(cursor.getString(8));
        bean.setUP1(cursor.getString(9));
        bean.setUP2(cursor.getString(10));
        bean.setSCIENTIFIC(cursor.getString(11));
        // The growth form ID is also read as an integer and turned into text. The form's name is
        // read separately from column 16.
        bean.setFORM(String.valueOf(cursor.getInt(12)));
        bean.setDATE(cursor.getString(13));
        bean.setSAMPLERS(cursor.getString(14));
        bean.setCOMMON(cursor.getString(15));
        bean.setFORMTXT(cursor.getString(16));
        bean.setSpeId(cursor.getString(17));

        projectExportArrayList.add(bean);
      }
    } catch (Exception exe) {
      Log.error(getClass() + " :: Export() ", exe);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return projectExportArrayList;
  }

  /**
   * Export Sample Site Data
   */
  public ArrayList<ProjectSiteExportBean> ExportSite(int AreaId) {
    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();
    Cursor cursor = null;
    ArrayList<ProjectSiteExportBean> projectSiteArrayList = new ArrayList<ProjectSiteExportBean>();

    try {
      // The site export has one row per sample, not per species. It uses the same rule as Export:
      // an AreaId of 0 means all areas of the preference-selected project.
      if (AreaId == 0) {
        sqlString.append("SELECT ");
        sqlString
            .append("Projects.Name, Areas.Name, Samples.Name, Samples.Sampler, Samples.Easting, Samples.Northing, Samples.Elevation, Samples.Orientation, Samples.Aspect, Samples.SlopeDgr, Samples.SlopePrc, Samples.Comment, Samples.Modified ");
        sqlString.append("FROM Projects ");
        sqlString.append("INNER  JOIN Areas ON Areas.ProjectID = Projects.ProjectID ");
        // This inner join drops every sample of a project whose SpeciesTableID has no matching
        // SpeciesTable row, even though no SpeciesTable column is selected.
        sqlString
            .append("INNER JOIN SpeciesTable ON SpeciesTable.SpeciesTableID  = Projects.SpeciesTableID ");
        sqlString.append("INNER JOIN Samples ON Samples.AreaID = Areas.AreaID ");
        sqlString.append("WHERE Projects.ProjectID = ");
        sqlString.append(Pref.getValue("CURRENT_PROJECT_ID", "0"));
      } else {
        sqlString.append("SELECT ");
        sqlString
            .append("Projects.Name, Areas.Name, Samples.Name, Samples.Sampler, Samples.Easting, Samples.Northing, Samples.Elevation, Samples.Orientation, Samples.Aspect, Samples.SlopeDgr, Samples.SlopePrc, Samples.Comment, Samples.Modified ");
        sqlString.append("FROM Projects ");
        sqlString.append("INNER  JOIN Areas ON Areas.ProjectID = Projects.ProjectID ");
        sqlString
            .append("INNER JOIN SpeciesTable ON SpeciesTable.SpeciesTableID  = Projects.SpeciesTableID ");
        sqlString.append("INNER JOIN Samples ON Samples.AreaID = Areas.AreaID ");
        // No ORDER BY is given, so the row order is whatever the database returns.
        sqlString.append("WHERE Projects.ProjectID = ");
        sqlString.append(Pref.getValue("CURRENT_PROJECT_ID", "0"));
        sqlString.append(" AND Areas.AreaID = ");
        sqlString.append(AreaId);
      }
      cursor = dataAccess.query(sqlString.toString()
          .replace("COLO2016", Pref.getValue("CURRENT_SPECIES_FILE", "")));
      cursor.moveToPosition(-1);

      while (cursor.moveToNext()) {
        ProjectSiteExportBean bean = new ProjectSiteExportBean();

        bean.setPROJECT(cursor.getString(0));
        bean.setAREA(cursor.getString(1));
        bean.setSAMPLEID(cursor.getString(2));
        bean.setSAMPLERS(cursor.getString(3));
        bean.setEASTING(cursor.getString(4));
        bean.setNORTHING(cursor.getString(5));
        bean.setELEVATION(cursor.getString(6));
        bean.setORIENTATION(cursor.getString(7));
        bean.setASPECT(cursor.getString(8));
        bean.setSLOPEDGR(cursor.getString(9));
        bean.setSLOPEPRC(cursor.getString(10));
        // A null comment becomes an empty string. Newlines become spaces, so a two-line comment
        // such as "wet\nground" is exported as "wet ground" on one line.
        bean.setCOMMENT(cursor.isNull(11) ? "" : cursor.getString(11).replaceAll("\n", " "));
        bean.setDATE(cursor.getString(12));

        projectSiteArrayList.add(bean);
      }
    } catch (Exception exe) {
      Log.error(getClass() + " :: ExportSite() ", exe);
    } finally {
      if (cursor != null) cursor.close();
    }
    return projectSiteArrayList;
  }

  /**
   * Check whether Project Exists or not
   * 
   * @param name
   * @return
   */
  public int ProjectExists(String name) {
    DataAccess dataAccess = new DataAccess();
    StringBuilder sqlString = new StringBuilder();
    Cursor cursor = null;
    int iID = 0;

    try {
      sqlString.append("SELECT ");
      sqlString.append("ProjectID ");
      sqlString.append("FROM Projects ");
      // Both sides are upper-cased, so the match ignores case. For example, "marsh" finds a
      // project stored as "Marsh".
      sqlString.append("WHERE UPPER(Name) = '");
      sqlString.append(escape(name.toUpperCase()));
      sqlString.append("'");

      cursor = dataAccess.query(sqlString.toString());

      // If no project matches, position 0 does not exist and reading column 0 throws. The
      // exception is logged, and 0 is returned. A null name also ends in 0. If several projects
      // match, the first row's ID is returned.
      cursor.moveToPosition(0);
      iID = cursor.getInt(0);
    } catch (Exception exe) {
      Log.error(getClass() + " :: ProjectExists() ", exe);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return iID;
  }

  /**
   * Doubles single quotes so the value can be placed inside a SQL string literal.
   */
  private static String escape(String value) {
    // Each single quote is doubled, so Bob's Marsh becomes Bob''s Marsh and stays inside one SQL
    // string literal. Null is returned unchanged.
    return value == null ? null : value.replace("'", "''");
  }
}
