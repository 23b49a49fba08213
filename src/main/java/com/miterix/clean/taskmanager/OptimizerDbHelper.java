/*
 * Opens the "optimizer" SQLite database at version 2. On first creation it builds the single
 * bwlist table: an autoincrement id, package text, extra text and an integer type.
 */
package com.miterix.clean.taskmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OptimizerDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "optimizer";
    public static final int DB_VERSION = 2;
    static final String TABLE_BWLIST = "bwlist";

    private static final String SQL_CREATE_BWLIST =
            "CREATE TABLE " + TABLE_BWLIST + " ("
                    + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_pkg TEXT,"
                    + "_extra TEXT,"
                    + "_type INTEGER);";


    public OptimizerDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database does not exist yet; an existing database at version
        // 1 goes through onUpgrade, which changes nothing here.
        db.execSQL(SQL_CREATE_BWLIST);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
