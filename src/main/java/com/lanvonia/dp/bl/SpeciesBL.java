/*
 * Reads and writes species rows in a table whose name is taken from the CURRENT_SPECIES_FILE
 * preference at each call. Most queries are written against the token COLO2016, which is replaced
 * by the quoted table name just before the SQL runs. List, Search and Export turn cursor rows into
 * SpeciesBean lists. Insert and Update build literal SQL with quotes escaped, and verify picks one
 * of them by looking up the species name. Every method opens its own DataAccess and keeps no state
 * between calls. Errors are logged or swallowed, and a default value is returned instead.
 */
package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;

import java.util.ArrayList;

public class SpeciesBL {

    /**
     * An ID of 0 returns every row sorted by SpeName; any other ID returns only the row with that
     * Id. Both branches use an inner join, so a row whose GrowthFormID has no GrowthForm row is
     * left out. On an error the rows read so far are still returned. The argument variable is
     * reused for each new bean, so the caller's bean is never changed.
     */
    public ArrayList<SpeciesBean> List(SpeciesBean speciesBean) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        StringBuilder sQuery = new StringBuilder();
        ArrayList<SpeciesBean> speciesList = new ArrayList<SpeciesBean>();
        try {
            if (speciesBean.getSpeciesId() == 0) {
                sQuery.append("SELECT ");
                sQuery.append("COLO2016.Id,"
                        + "COLO2016.Code, COLO2016.SpeName, COLO2016.ScientificName, COLO2016.Genus, COLO2016.Species, COLO2016.SubCat, COLO2016.SubSpe, COLO2016.GrowthFormID, COLO2016.Modified, COLO2016.Common, GrowthForm.Name ");
                sQuery.append("FROM COLO2016 INNER JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ORDER BY COLO2016.SpeName");
            } else {
                sQuery.append("SELECT ");
                sQuery.append("COLO2016.Id,"
                        + "COLO2016.Code, COLO2016.SpeName, COLO2016.ScientificName, COLO2016.Genus, COLO2016.Species, COLO2016.SubCat, COLO2016.SubSpe, COLO2016.GrowthFormID, COLO2016.Modified, COLO2016.Common, GrowthForm.Name ");
                sQuery.append("FROM COLO2016 JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ");
                sQuery.append("WHERE Id = ");
                sQuery.append(speciesBean.getSpeciesId());
            }
            // COLO2016 is a placeholder for the currently selected species table
            cursor = DA.query(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
            // Placing the cursor before the first row lets the moveToNext loop visit every row,
            // including the first.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                speciesBean = new SpeciesBean();
                // The indexes follow the SELECT order, from 0 for Id to 11 for GrowthForm.Name.
                speciesBean.setSpeciesId(cursor.getInt(0));
                speciesBean.setCode(cursor.getInt(1));
                speciesBean.setSpeName(cursor.getString(2));
                speciesBean.setSciName(cursor.getString(3));
                speciesBean.setGenus(cursor.getString(4));
                speciesBean.setSpecies(cursor.getString(5));
                speciesBean.setSubCat(cursor.getString(6));
                speciesBean.setSubSpe(cursor.getString(7));
                speciesBean.setGrowthFormID(cursor.getInt(8));
                speciesBean.setModified(cursor.getString(9));
                speciesBean.setCommon(cursor.getString(10));
                speciesBean.setGrowthFormName(cursor.getString(11));
                speciesList.add(speciesBean);
            }
        } catch (Exception e) {
            Log.error(getClass() + " :: List() ", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return speciesList;
    }

    /**
     * Matches SpeName exactly: no match inserts the bean, and a match updates it. Update locates
     * the row by the bean's speciesId, not by name, so that ID must belong to the matching row.
     * Returns true only when the update branch ran, and false after an insert or an error.
     */
    public boolean verify(SpeciesBean speciesBean) {


        Cursor cursor = null;
        boolean flag = false;
        try {
            String strQuery = "SELECT SpeName FROM COLO2016  WHERE  SpeName = '" + sqlEscape(speciesBean.getSpeName()) + "'";
            cursor = new DataAccess().query(strQuery.replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));

            if (cursor == null || cursor.getCount() == 0) {
                Insert(speciesBean);
            } else {
                flag = true;
                Update(speciesBean);
            }
        } catch (Exception e) {
            Log.error(getClass() + " :: verify()", e);
            Log.print(getClass() + " :: verify()", " " + e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return flag;
    }

    /**
     * Id is not in the column list, so the database assigns it. The return value is MAX(Code)
     * after the insert, not the new row's Id. It equals the new code only when that code is the
     * largest, and it stays 0 if anything fails.
     */
    public int Insert(SpeciesBean speciesBean) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        StringBuilder sQuery = new StringBuilder();
        int maxCode = 0;
        try {
            sQuery.append("INSERT INTO ");
            sQuery.append("COLO2016 (Code, SpeName, ScientificName, Genus, Species, SubCat, SubSpe, GrowthFormID, Common, Modified) ");
            sQuery.append("Values ( ");
            sQuery.append(speciesBean.getCode() + ", '" + sqlEscape(speciesBean.getSpeName()) + "', '" + sqlEscape(speciesBean.getSciName()));
            sQuery.append("', '" + sqlEscape(speciesBean.getGenus()) + "', '" + sqlEscape(speciesBean.getSpecies()) + "', '" + sqlEscape(speciesBean.getSubCat()));
            sQuery.append("', '" + sqlEscape(speciesBean.getSubSpe()) + "', " + speciesBean.getGrowthFormID()
                    + ", '" + sqlEscape(speciesBean.getCommon()) + "', '" + sqlEscape(speciesBean.getModified()));
            sQuery.append("')");

            DA.execute(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
            // Reads the highest code in the table after the insert, for example 57 when codes 12,
            // 40 and 57 exist.
            cursor = DA.query("SELECT MAX(Code) FROM " + quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", "")));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                maxCode = cursor.getInt(0);
            }

        } catch (Exception e) {
            Log.error(getClass() + " :: Insert() ", e);
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return maxCode;
    }

    /**
     * Overwrites every column, Code included, in the row whose Id equals the bean's speciesId. An
     * Id that matches no row changes nothing and raises no error.
     */
    public void Update(SpeciesBean speciesBean) {
        DataAccess DA = new DataAccess();
        StringBuilder sQuery = new StringBuilder();
        try {
            sQuery.append("UPDATE COLO2016 ");
            sQuery.append("SET ");
            sQuery.append("SpeName = '" + sqlEscape(speciesBean.getSpeName()) + "', ScientificName = '" + sqlEscape(speciesBean.getSciName()));
            sQuery.append("', Genus = '" + sqlEscape(speciesBean.getGenus()) + "', Species = '" + sqlEscape(speciesBean.getSpecies()) + "', SubCat = '" + sqlEscape(speciesBean.getSubCat()));
            sQuery.append("', SubSpe = '" + sqlEscape(speciesBean.getSubSpe()) + "', GrowthFormID = " + speciesBean.getGrowthFormID());
            sQuery.append(", Common = '" + sqlEscape(speciesBean.getCommon()) + "', Modified = '" + sqlEscape(speciesBean.getModified()) + "'");
            // Code is written as a quoted literal, unlike the numeric GrowthFormID.
            sQuery.append(", Code = '" + speciesBean.getCode() + "' WHERE Id = ").append(speciesBean.getSpeciesId());
            System.out.println("===== UPDATE =======" + sQuery.toString());
            DA.execute(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
        } catch (Exception e) {
            Log.error(getClass() + " :: Update() ", e);
            e.getStackTrace();
        }

    }

    /**
     * Removes only the row with the bean's Id. No other table is touched.
     */
    public void Delete(SpeciesBean speciesBean) {
        DataAccess DA = new DataAccess();
        StringBuilder sQuery = new StringBuilder();
        try {
            sQuery.append("DELETE FROM COLO2016 WHERE Id = ").append(speciesBean.getSpeciesId());
            DA.execute(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
        } catch (Exception e) {
            Log.error(getClass() + " :: Delete() ", e);
        }

    }

    /**
     * Returns rows whose SpeName starts with the search text, sorted by name. A percent sign or
     * underscore in the text still acts as a LIKE wildcard. GrowthForm.Name is not selected, so
     * growthFormName stays unset on these beans, yet the inner join still drops rows that have no
     * growth form.
     */
    public ArrayList<SpeciesBean> Search(String search) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        StringBuilder sQuery = new StringBuilder();
        ArrayList<SpeciesBean> speciesList = new ArrayList<SpeciesBean>();
        try {
            sQuery.append("SELECT ");
            sQuery.append("COLO2016.Id, COLO2016.Code, COLO2016.SpeName, COLO2016.ScientificName, COLO2016.Genus, COLO2016.Species, COLO2016.SubCat, COLO2016.SubSpe, COLO2016.GrowthFormID, COLO2016.Modified, COLO2016.Common ");
            sQuery.append("FROM COLO2016 INNER JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ");
            sQuery.append("WHERE COLO2016.SpeName LIKE '").append(sqlEscape(search)).append("%'");
            sQuery.append(" ORDER BY COLO2016.SpeName");

            cursor = DA.query(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                SpeciesBean speciesBean = new SpeciesBean();
                speciesBean.setSpeciesId(cursor.getInt(0));
                speciesBean.setCode(cursor.getInt(1));
                speciesBean.setSpeName(cursor.getString(2));
                speciesBean.setSciName(cursor.getString(3));
                speciesBean.setGenus(cursor.getString(4));
                speciesBean.setSpecies(cursor.getString(5));
                speciesBean.setSubCat(cursor.getString(6));
                speciesBean.setSubSpe(cursor.getString(7));
                speciesBean.setGrowthFormID(cursor.getInt(8));
                speciesBean.setModified(cursor.getString(9));
                speciesBean.setCommon(cursor.getString(10));
                speciesList.add(speciesBean);
            }
        } catch (Exception e) {
            Log.error(getClass() + " :: Search() ", e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return speciesList;
    }

    /**
     * Proposes the next code as one more than the highest code. For example, a maximum of 41
     * yields "42". If the query throws, "1" is returned.
     */
    public String getCode() {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        String code = null;
        try {
            cursor = DA.query("SELECT MAX(Code) FROM " + quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", "")));
            cursor.moveToPosition(-1);

            while (cursor.moveToNext()) {
                code = String.valueOf(cursor.getInt(0) + 1);
            }


        } catch (Exception e) {
            code = "1";
        } finally {
            if (cursor != null) cursor.close();
        }
        return code;
    }

    /**
     * Proposes the next Id as MAX(Id) + 1, for example 8 when the highest Id is 7. It falls back
     * to 1 when the query throws.
     */
    public int getSpeciesID() {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        int nextId = 1;
        try {
            cursor = DA.query("SELECT MAX(Id) FROM " + quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", "")));
            cursor.moveToPosition(-1);

            // Reset before reading, so the result comes only from the cursor row.
            nextId = 0;
            while (cursor.moveToNext()) {
                nextId = cursor.getInt(0) + 1;
            }
        } catch (Exception e) {
            nextId = 1;
        } finally {
            if (cursor != null) cursor.close();
        }
        return nextId;
    }


    /**
     * Runs the full joined query once only to count rows, then fetches them again in pages of
     * 1000, sorted by Code. For example, 2500 rows give offsets 0, 1000 and 2000. If the count
     * query fails, count stays 0 and the list is empty. A failure on a page stops the loop and
     * keeps the rows already read.
     */
    public ArrayList<SpeciesBean> Export() {

        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        int count = 0;
        StringBuilder sQuery = new StringBuilder();
        StringBuilder countQuery = new StringBuilder();
        ArrayList<SpeciesBean> exportList = new ArrayList<SpeciesBean>();
        countQuery.append("SELECT ");
        // The column order here puts Common before Modified, the reverse of List, and the reads
        // below follow this order.
        countQuery.append("COLO2016.Id, "
                + "COLO2016.Code, COLO2016.SpeName, COLO2016.ScientificName, COLO2016.Genus, COLO2016.Species, COLO2016.SubCat, COLO2016.SubSpe, COLO2016.GrowthFormID, COLO2016.Common, COLO2016.Modified, GrowthForm.Name ");
        countQuery.append("FROM COLO2016 INNER JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ORDER BY COLO2016.Code");

        try {
            cursor = DA.query(countQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read the rows in pages of 1000
        for (int i = 0; i < count; i = i + 1000) {
            try {
                sQuery.append("SELECT ");
                sQuery.append("COLO2016.Id, "
                        + "COLO2016.Code, COLO2016.SpeName, COLO2016.ScientificName, COLO2016.Genus, COLO2016.Species, COLO2016.SubCat, COLO2016.SubSpe, COLO2016.GrowthFormID, COLO2016.Common, COLO2016.Modified, GrowthForm.Name ");
                sQuery.append("FROM COLO2016 INNER JOIN GrowthForm ON GrowthForm.GrowthFormID = COLO2016.GrowthFormID ORDER BY COLO2016.Code");
                // In SQLite's LIMIT a, b form the first number is the offset and the second the
                // page size, so i = 2000 fetches rows 2001 to 3000.
                sQuery.append(" LIMIT '".concat(i + "'").concat(", 1000"));
                cursor = DA.query(sQuery.toString().replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    SpeciesBean speciesBean = new SpeciesBean();
                    speciesBean.setSpeciesId(cursor.getInt(0));
                    speciesBean.setCode(cursor.getInt(1));
                    speciesBean.setSpeName(cursor.getString(2));
                    speciesBean.setSciName(cursor.getString(3));
                    speciesBean.setGenus(cursor.getString(4));
                    speciesBean.setSpecies(cursor.getString(5));
                    speciesBean.setSubCat(cursor.getString(6));
                    speciesBean.setSubSpe(cursor.getString(7));
                    speciesBean.setGrowthFormID(cursor.getInt(8));
                    // Index 9 is Common and 10 is Modified, matching this method's SELECT and not
                    // List's.
                    speciesBean.setCommon(cursor.getString(9));
                    speciesBean.setModified(cursor.getString(10));
                    speciesBean.setGrowthFormName(cursor.getString(11));
                    exportList.add(speciesBean);
                }
                // Clears the builder so the next page starts a fresh query instead of appending to
                // this one.
                sQuery.setLength(0);
            } catch (Exception e) {
                Log.error(getClass() + " :: Export() ", e);
                break;
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return exportList;
    }

    /**
     * Empties the named table, which need not be the current species table. The table itself is
     * kept.
     */
    public void DeleteALL(String table_name) {
        DataAccess DA = new DataAccess();
        try {
            DA.execute("DELETE FROM " + quoteIdentifier(table_name));
        } catch (Exception e) {
            Log.error(getClass() + " :: DeleteALL() ", e);
        }

    }

    /**
     * Returns the lowest Id among rows with the given code, or 0 when none match. It returns 1 if
     * the query throws.
     */
    public int getID(int code) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        int ID = 0;
        try {
            cursor = DA.query(("SELECT Id FROM COLO2016 WHERE code=" + code + " ORDER BY Id LIMIT 1")
                    .replace("COLO2016", quoteIdentifier(Pref.getValue("CURRENT_SPECIES_FILE", ""))));
            cursor.moveToPosition(-1);

            while (cursor.moveToNext()) {
                ID = cursor.getInt(0);

            }
        } catch (Exception e) {
            ID = 1;


        } finally {
            if (cursor != null) cursor.close();
        }
        return ID;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // For example, it's becomes it''s, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    // Wraps a table name in double quotes so it is read as a single identifier
    static String quoteIdentifier(String name) {
        // For example, my"table becomes "my""table". The method is package-visible, unlike
        // sqlEscape, so other classes in this package can call it.
        return name == null ? null : "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
