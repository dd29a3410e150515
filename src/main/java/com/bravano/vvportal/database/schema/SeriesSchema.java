/*
 * Creates the series table with two indexes and adds later columns through ALTER TABLE. create
 * builds all twenty-two columns and then calls createIndex for the page-id index. The add methods
 * each append columns that create already includes, so they apply only to tables built before
 * those columns existed, and each fails if its column is already present.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class SeriesSchema {

    /**
     * Needs the series_page_id column. On an older table, addIntroAndPageId must run first, and a
     * second call fails because the index already exists.
     */
    public static void createIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series" +
                "(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0," +
                "cover_show_status INTEGER DEFAULT 0" +
                ")");
        // Indexes series_id on its own, apart from the page-id index that createIndex adds next.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createIndex(db);
    }

    /**
     * Existing rows read series_valid_period as 0.
     */
    public static void addValidPeriod(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    /**
     * Existing rows read secondary_status as 0.
     */
    public static void addSecondaryStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    /**
     * Existing rows read cover_show_status as 0.
     */
    public static void addCoverShowStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * Adds the intro text and the page id. createIndex depends on the page id column, so this must
     * run before it on an upgraded table.
     */
    public static void addIntroAndPageId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    /**
     * Existing rows read series_short_name as an empty string.
     */
    public static void addShortName(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addAppId(SQLiteDatabase db) {
        // Existing rows get this fixed literal as series_app_id, while a table from create
        // defaults the column to 0.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1452243888");
    }
}
