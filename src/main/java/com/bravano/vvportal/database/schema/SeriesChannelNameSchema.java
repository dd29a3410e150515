/*
 * Creates the series_channel_name table, which maps a page id and target app id to name text, with
 * an index on that pair. It also starts an RxJava job that runs AppDataMigration.migrate on the io
 * scheduler against a database handle opened through DatabaseManager.
 */
package com.bravano.vvportal.database.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.manager.DatabaseHandle;
import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.migration.AppDataMigration;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameSchema {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name" +
                "(" +
                "page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +
                ")");
        // The index keys (page_id, target_app_id), so lookups by page, or by page and app, can use
        // it.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    // Runs the app data migration on a background scheduler, logging any failure.
    @SuppressLint("CheckResult")
    public static void runInBackground() {
        Completable.create(e -> {
            // openDatabase sits outside the try. If it throws, the finally does not run, and the
            // error reaches the subscriber's logError consumer rather than the catch block.
            DatabaseHandle handle = DatabaseManager.getInstance().openDatabase();
            try{
                // Exceptions from migrate are caught and logged here, so they never reach the
                // subscriber's error consumer.
                AppDataMigration.migrate(handle, 1452243888);
            } catch (Exception ex) {
                AppLogger.logError(ex);
            } finally {
                // Runs whether migrate succeeds or fails, which pairs every successful
                // openDatabase with a closeDatabase.
                DatabaseManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        },AppLogger::logError);
    }
}
