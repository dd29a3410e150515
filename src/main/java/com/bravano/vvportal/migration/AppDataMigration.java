/*
 * Fills in the app id, one UPDATE per table, on a handle the caller opened and must still close.
 */
package com.bravano.vvportal.migration;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.manager.DatabaseHandle;

/**
 * Gives the app's id to every row whose app id column was left 0. Rows of another app keep theirs.
 */
public class AppDataMigration {
    private static final String[][] APP_ID_COLUMNS = {
            {"category_new", "category_app_id"},
            {"category_child_new", "category_child_app_id"},
            {"channel", "channel_app_id"},
            {"series", "series_app_id"},
            {"rel_web_url_series", "app_id"}
    };

    public static void migrate(DatabaseHandle handle, int appId) {
        SQLiteDatabase db = handle.getDatabase();
        for (String[] tableAndColumn : APP_ID_COLUMNS) {
            // Table and column names come from the fixed array while the id is bound; with no
            // transaction around the loop, a failure on one table leaves the earlier tables
            // updated.
            db.execSQL("UPDATE " + tableAndColumn[0] + " SET " + tableAndColumn[1] + " = ? WHERE " +
                    tableAndColumn[1] + " = 0", new Object[]{appId});
        }
    }
}
