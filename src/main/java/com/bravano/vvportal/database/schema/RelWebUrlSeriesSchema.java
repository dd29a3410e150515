/*
 * Creates and upgrades rel_web_url_series, a link table between web URL ids and series ids
 * carrying order, service type, service id, secondary status and app id. create builds all seven
 * columns. createBase builds five columns, and addColumns appends app_id and
 * series_secondary_status. Both paths create the same index.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesSchema {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series" +
                "(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1452243888" +
                ")");

        // The split string joins to the index name tbl_rel_web_url_series_id_ty_or_st_si. The
        // index leads with web_url_id, then series_id.
        db.execSQL("CREATE INDEX " +
                "tbl_rel_web_url_series_id_" +
                "ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series" +
                "(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0" +
                ")");

        db.execSQL("CREATE INDEX " +
                "tbl_rel_web_url_series_id_" +
                "ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * After createBase, this brings the table to the same column set as create. A second call
     * throws on the duplicate column.
     */
    public static void addColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1452243888");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
