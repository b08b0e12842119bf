/*
 * Keeps one shared SQLite connection to a database that SQLiteAssetHelper supplies from the app's
 * assets, and runs reads, writes, batch transactions and a column classification check against it.
 * initInstance must be called once before getInstance returns anything but null, since it sets the
 * static version that the constructor hands to the helper. The constructor opens the writable
 * database at once, and every query method uses that stored connection. The batch performQuery
 * reports progress through an update task, and doTypeCheck builds a raw SELECT that it sends
 * through selectQuery.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class pzDatabaseManager extends SQLiteAssetHelper {
    private static String databaseName = "pzAppSaves.sqlite";
    private static pzDatabaseManager _sharedInstance = null;
    /**
     * Static because the constructor's super call reads it, so initInstance must assign it before
     * building the instance.
     */
    private static int version = 1;
    protected Context ctx;
    private SQLiteDatabase database;

    /**
     * Only the first call builds the instance; later calls are ignored, including any different
     * dbVersion they pass.
     */
    public static void initInstance(Context appCtx, Integer dbVersion) {
        if (_sharedInstance==null) {
            version = dbVersion;
            _sharedInstance = new pzDatabaseManager(appCtx, false);
        }
    }

    public static void initInstance(Context appCtx, Integer dbVersion, Boolean forceUpgrade) {
        if (_sharedInstance==null) {
            version = dbVersion;
            _sharedInstance = new pzDatabaseManager(appCtx, forceUpgrade);
        }
    }

    public static pzDatabaseManager getInstance() {
        return _sharedInstance;
    }

    /**
     * Opening the writable database here can copy the asset database or trigger onUpgrade during
     * construction, not at the first query.
     */
    private pzDatabaseManager(Context appCtx, Boolean forceUpgrade) {
        super(appCtx, databaseName, null, version);
        if(forceUpgrade)
            setForcedUpgrade();
        ctx = appCtx;
        database = getWritableDatabase();
    }

    /**
     * Skips version 0 and non-increasing versions; only a real increase is passed on to the asset
     * helper's upgrade handling.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        System.out.println(oldVersion);
        System.out.println(newVersion);
        if(oldVersion!=0) {
            if (oldVersion < newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    public Cursor selectQuery(String table, String[] cols) {
        return selectQuery(table,cols,null,null,null);
    }

    public Cursor selectQuery(String table, String[] cols, String groupBy) {
        return selectQuery(table,cols,groupBy,null,null);
    }

    public Cursor selectQuery(String table, String[] cols, String groupBy, String whereClause, String[] whereArgs) {
        return selectQuery(table, cols, groupBy, whereClause, whereArgs,null);
    }

    /**
     * A table string beginning with the exact, case-sensitive prefix "SELECT" is run as raw SQL,
     * with cols used as its bind arguments instead of column names; any other string is treated as
     * a table name for the query builder.
     */
    public Cursor selectQuery(String table, String[] cols, String groupBy, String whereClause, String[] whereArgs, String orderBy) {
        Cursor cursor;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        if(table.startsWith("SELECT"))
            cursor = database.rawQuery(table, cols);
        else {
            builder.setTables(table);
            cursor = builder.query(
                    database, // The database to query
                    cols, // The array of columns to return (pass null to get all)
                    whereClause, // The columns for the WHERE clause
                    whereArgs, // The vales for the WHERE clause
                    groupBy, // group the rows
                    null, // don't filter by row groups
                    orderBy, // The sort order
                    null // no limit
            );
        }

        return cursor;
    }

    /**
     * Always returns true; an error from execSQL is thrown to the caller, not turned into false.
     */
    public boolean performQuery(String qry, String[] fields) {
        database.execSQL(qry, fields);
        return true;
    }

    public int performQueryInsertId(String qry, String[] fields) {
        database.execSQL(qry,fields);

        int lastInsertId = -1;
        // last_insert_rowid is tracked per connection, so this reads the id from the execSQL above
        // because both use the same database object; it stays -1 when no row comes back.
        Cursor cursor = database.rawQuery("SELECT last_insert_rowid();",null);
        if(cursor!=null) {
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastInsertId = cursor.getInt(0);
                cursor.close();
            }
        }

        return lastInsertId;
    }

    /**
     * Returns the number of rows changed, or 0 when no database is open.
     */
    public int performUpdate(String tableName, ContentValues cv, String where, String[] fields) {
        if(database!=null)
            return database.update(tableName,cv,where,fields);
        else
            return 0;
    }

    /**
     * Runs every statement in one transaction: if any entry throws, nothing is committed and the
     * result is false. For example, with three entries where the second fails, i stays 1 and the
     * whole batch rolls back.
     */
    public boolean performQuery(ArrayList<?> allFields, pzUpdateManager.updateBackgroundTask task) {
        boolean insertsDone = false;
        int i = 0;
        if (database != null) {
            database.beginTransaction();
            try {
                for(Object objField : allFields) {
                    // Each entry is a map whose "q" key holds an inner map with "q" for the SQL,
                    // "f" for its bind arguments and "k" for the progress key given to the task.
                    HashMap<?,?> hashm = (HashMap<?,?>)objField;
                    @SuppressWarnings("unchecked")
                    HashMap<String,Object> fields = (HashMap<String,Object>)hashm.get("q");
                    if (fields!=null && fields.get("q")!=null) {
                        String q = (String) fields.get("q");
                        String[] f = (String[]) fields.get("f");
                        String k = (String) fields.get("k");
                        database.execSQL(q, f);
                        if(task!=null) {
                            task.mQueryDone++;
                            task.doProgressUpdate(k);
                        }
                    }
                    // Entries without an inner map or SQL are skipped but still counted, so they
                    // do not make the result false.
                    i++;
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        // True once every entry ran, so only a committed transaction gives true. An empty list
        // always returns true.
        if(i>=allFields.size())
            insertsDone = true;

        return insertsDone;
    }

    public boolean performQuery(ArrayList<?> allFields) {
        return performQuery(allFields,null);
    }

    /**
     * True only when the query yields at least one row.
     */
    public boolean exists(String qry, String[] fields) {
        boolean exists = false;
        Cursor cursor = database.rawQuery(qry,fields);
        if(cursor!=null) {
            exists = cursor.moveToFirst();
            cursor.close();
        } else {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            exists = false;
        }
        return exists;
    }

    /**
     * Reads the named columns from the table "parameterName_tableName" and returns 0, 1, 2 or 3
     * from two flags; 0 also results when no columns are given or no row matches.
     */
    public Integer doTypeCheck(String parameterName, String tableName, String[] columns, String[] whereFields, String whereQuery) {

        Integer librType = 0;
        if (columns != null && columns.length > 0) {
            librType = 0;
            // Join Columns Into SQL String
            String allColumns = "";

            // For columns {"a","b"} this builds "a, b, " and the trim below drops the final ", "
            // to leave "a, b".
            for (String col1 : columns)
                allColumns += String.format("%s, ", col1);

            if (!allColumns.equalsIgnoreCase(""))
                allColumns = allColumns.substring(0, (allColumns.length() - 2));

            // Starts with "SELECT", so selectQuery runs it raw with whereFields as the bind
            // arguments.
            Cursor cursor = selectQuery(String.format("SELECT %s FROM %s_%s WHERE %s", allColumns, parameterName, tableName, whereQuery), whereFields);

            if (cursor != null && cursor.getCount() > 0) {

                // Map the last returned row into a HashMap for easy access.
                HashMap<String, Object> fields = null;
                // Walks every row and keeps only the last one's values.
                while (cursor.moveToNext())
                    fields = pzUtil.cursorToHashMap(cursor);

                // Cleared when a numeric column holds a non-zero value
                Boolean mixed = columns.length > 1 ? true : false;

                // Cleared when a non-numeric, non-empty column holds no "http"
                Boolean picture = true;

                for (String field : columns) {
                    String value = ((String) fields.get(field));
                    try {
                        Integer intVal = Integer.parseInt(value);
                        if(intVal!=0)
                            mixed = false;
                    } catch (Exception e) {
                        // An empty value sets picture back to true even after an earlier column
                        // cleared it, so column order can change the result.
                        if(value.equalsIgnoreCase(""))
                            picture = true;
                        else if (!value.contains("http")) {
                            picture = false;
                        }
                    }
                }

                // Example: two columns holding "0" and "abc" keep mixed true (zero does not clear
                // it) and clear picture, giving 1; a single column "5" starts with mixed false and
                // keeps picture true, giving 2.
                if (mixed && !picture.booleanValue()) {
                    librType = 1;
                }

                if (picture.booleanValue() && !mixed.booleanValue()) {
                    librType = 2;
                }

                if (picture.booleanValue() && mixed.booleanValue()) {
                    librType = 3;
                }

            }
            if (cursor != null) cursor.close();
        }
        return librType;
    }
}
