/*
 * Creates and upgrades the category_child_new SQLite table. create builds the full table in one
 * step. createBase builds an older, narrower layout, and addCompanyAndAppColumns later grows it to
 * the same twelve columns through ALTER TABLE. The two paths end with the same column set but in a
 * different column order, so reads should name columns rather than rely on position.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildSchema {
    /**
     * Needs category_child_new to be absent, because the CREATE TABLE has no IF NOT EXISTS and
     * execSQL throws if the table is already there.
     */
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new" +
                "(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        // The index leads with category_child_id, so SQLite can use it for lookups by child id, or
        // by child id plus the following columns in order. A filter on category_channel_id alone
        // cannot use it.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * Leaves out the two app and two company columns. Call addCompanyAndAppColumns afterwards to
     * reach the layout of create. Calling that method after create instead fails on duplicate
     * columns.
     */
    public static void createBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new" +
                "(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    // The identifiers are placed into the DEFAULT clauses as given, without quoting.
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId,String companyIdentifier,String appIdentifier) {
        // Rows already in the table read each new column's DEFAULT. After this call every existing
        // row carries companyId, so companyId 7 becomes "DEFAULT 7" and each old row reads 7.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Unlike the other three columns, the app id default is a fixed literal and not a
        // parameter. Fresh tables from create default it to 0 instead.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1452243888");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
