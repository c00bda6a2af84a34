package com.lanvonia.dp.bl;

import android.database.Cursor;

import com.lanvonia.dp.bean.SpeciesTableBean;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Log;

import java.util.ArrayList;

/**
 * Keeps the SpeciesTable registry, where each row names a separate table of species rows.
 */
public class SpeciesTableBL {

    /**
     * An ID of 0 lists every registered table ordered by name; any other ID returns only that
     * entry.
     */
    public ArrayList<SpeciesTableBean> List(SpeciesTableBean speciesTable) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        StringBuilder sSQL = new StringBuilder();
        ArrayList<SpeciesTableBean> speciesTables = new ArrayList<SpeciesTableBean>();
        try {
            if (speciesTable.getID() == 0) {
                sSQL.append("SELECT ");
                sSQL.append("SpeciesTableID, TableName ");
                sSQL.append("FROM SpeciesTable ORDER BY TableName");
            } else {
                sSQL.append("SELECT ");
                sSQL.append("SpeciesTableID, TableName ");
                sSQL.append("FROM SpeciesTable ");
                sSQL.append("WHERE SpeciesTableID = ");
                sSQL.append(speciesTable.getID());
            }

            cursor = DA.query(sSQL.toString());
            cursor.moveToPosition(-1);

            while (cursor.moveToNext()) {
                speciesTable = new SpeciesTableBean();
                speciesTable.setID(cursor.getInt(0));
                speciesTable.setTableName(cursor.getString(1));
                speciesTables.add(speciesTable);
            }

        } catch (Exception e) {
            Log.error(getClass() + " :: List() ", e);

        } finally {
            if (cursor != null) cursor.close();
        }
        return speciesTables;
    }

    /**
     * If a table with that name already exists, ignoring case, its ID is returned and nothing is
     * created. Otherwise the table is created and registered, and the new ID is returned. Returns
     * 0 on failure.
     */
    public int Insert(SpeciesTableBean speciesTable) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        StringBuilder sSQL = new StringBuilder();
        int result = 0;
        try {
            sSQL.append("INSERT INTO ");
            sSQL.append("SpeciesTable (TableName) ");
            sSQL.append("Values ( ");
            sSQL.append("'" + sqlEscape(speciesTable.getTableName()) + "')");
            result = tableExists(speciesTable.getTableName());
            // Only register and create the table when no table with that name exists yet
            if (result == 0) {
                // The registry row is added only after CREATE TABLE has run, so a failed create
                // leaves no row and 0 is returned.
                // The columns match the layout SpeciesBL reads and writes.
                if (!DA.execute("CREATE TABLE " + quoteIdentifier(speciesTable.getTableName()) + " (" + "Id INTEGER PRIMARY KEY ASC AUTOINCREMENT, " +
                        "Code INTEGER," + "SpeName TEXT, " + "ScientificName TEXT, " + "Genus TEXT, " + "Species TEXT, " +
                        "SubCat TEXT, " + "SubSpe TEXT, " + "GrowthFormID INTEGER, " + "Common TEXT, " + "Modified DATETIME)"))
                    return 0;
                DA.execute(sSQL.toString());

                cursor = DA.query("SELECT MAX(SpeciesTableID) FROM SpeciesTable");
                cursor.moveToPosition(0);
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.error(getClass() + " :: Insert() ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Renames the table itself, then the name stored in the registry. If the table can't be
     * renamed, the registry keeps the old name.
     */
    public void Update(SpeciesTableBean speciesTable) {
        DataAccess DA = new DataAccess();
        StringBuilder sSQL = new StringBuilder();
        try {
            sSQL.append("UPDATE SpeciesTable ");
            sSQL.append("SET ");
            sSQL.append("TableName = '" + sqlEscape(speciesTable.getTableName()) + "' WHERE SpeciesTableID = ");
            sSQL.append(speciesTable.getID());
            // The old name is read from the registry. An ID of 0 would list every table, so it
            // renames nothing.
            String oldName = List(speciesTable).get(0).getTableName();
            if (speciesTable.getID() > 0 && DA.execute("ALTER TABLE " + quoteIdentifier(oldName) + " RENAME TO " + quoteIdentifier(speciesTable.getTableName())))
                DA.execute(sSQL.toString());

        } catch (Exception e) {
            Log.error(getClass() + " :: Update() ", e);
            e.getStackTrace();
        }
    }

    /**
     * Returns true only when the table is registered (ID above 0) and no project refers to it. In
     * that case the table is dropped first, then its registry row is deleted.
     */
    public boolean Delete(SpeciesTableBean speciesTable) {
        DataAccess DA = new DataAccess();
        StringBuilder sSQL = new StringBuilder();
        boolean flag = false;
        Cursor cursor = null;
        try {
            sSQL.append("DELETE FROM SpeciesTable WHERE SpeciesTableID = ");
            sSQL.append(speciesTable.getID());
            cursor = DA.query("SELECT COUNT(ProjectID) FROM Projects WHERE SpeciesTableID = " + speciesTable.getID());
            cursor.moveToPosition(0);
            // A table still used by a project is kept, and a name with no registry row (ID 0) is
            // not a species table, so it is not dropped
            if (cursor.getInt(0) <= 0 && speciesTable.getID() > 0) {
                flag = true;
                DA.execute("DROP TABLE " + quoteIdentifier(speciesTable.getTableName()));
                DA.execute(sSQL.toString());
            }

        } catch (Exception e) {
            Log.error(getClass() + " :: Delete() ", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return flag;
    }

    /**
     * Compares upper-cased names, so "Trees" matches "TREES". With no match, reading row 0 throws,
     * which is logged, and 0 is returned.
     */
    public int tableExists(String tableName) {
        DataAccess DA = new DataAccess();
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = DA.query("SELECT SpeciesTableID FROM SpeciesTable WHERE UPPER(TableName) = '" + sqlEscape(tableName.toUpperCase()) + "'");
            cursor.moveToPosition(0);
            result = cursor.getInt(0);

        } catch (Exception e) {
            Log.error(getClass() + " :: tableExists() ", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Wraps a table name in double quotes so it is read as a single identifier
    private static String quoteIdentifier(String name) {
        return name == null ? null : "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
