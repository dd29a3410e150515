/*
 * Wraps the connection from DatabaseManager.openDatabase; the package-private constructor means
 * only the manager creates handles, one for each counted open.
 */
package com.bravano.vvportal.database.access.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database that DatabaseManager.openDatabase opened, handed to the code that runs statements
 * on it until the matching closeDatabase.
 */
public class DatabaseHandle {
    private final SQLiteDatabase database;

    DatabaseHandle(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
