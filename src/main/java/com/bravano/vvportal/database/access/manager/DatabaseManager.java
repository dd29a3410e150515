/*
 * Owns the app's single SQLite file through a static instance set at start. initializeInstance
 * must run before getInstance, openDatabase or closeDatabase, and each openDatabase must be
 * matched by one closeDatabase for the shared connection to close.
 */
package com.bravano.vvportal.database.access.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.schema.CategoryChildSchema;
import com.bravano.vvportal.database.schema.CategorySchema;
import com.bravano.vvportal.database.schema.ChannelSchema;
import com.bravano.vvportal.database.schema.RelWebUrlSeriesSchema;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;
import com.bravano.vvportal.database.schema.SeriesSchema;

/**
 * The app's one database file. Opens are counted, so threads that open it share one connection,
 * which is closed when the last of them closes it.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "vvportal.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager instance;

    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Called once by the app's start.
    public static synchronized void initializeInstance(Context context) {
        // Holding the application context keeps the helper from pinning a shorter-lived context
        // passed in; a second call replaces the instance.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance() {
        // Gives null until initializeInstance has run.
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first made; creating a table that already exists throws, as
        // SchemaUpgradeTest shows for series.
        CategorySchema.create(db);
        CategoryChildSchema.create(db);
        ChannelSchema.create(db);
        RelWebUrlSeriesSchema.create(db);
        SeriesSchema.create(db);
        SeriesChannelNameSchema.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized DatabaseHandle openDatabase() {
        if (openCount == 0) {
            database = getWritableDatabase();
        }
        openCount++;
        return new DatabaseHandle(database);
    }

    public synchronized void closeDatabase() {
        openCount--;
        // With two opens and one close the count is 1 and the connection stays open; the second
        // close brings it to 0 and closes it, so the next open gets a new connection.
        if (openCount == 0) {
            database.close();
        }
    }
}
