/*
 * Creates and upgrades the category_new SQLite table. create builds all fourteen columns at once.
 * createBase builds eight columns, and the two add methods append the remaining six through ALTER
 * TABLE. Both upgrade methods must run once each on a createBase table to match create, and either
 * one fails on a table that already has its columns.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class CategorySchema {
    public static void create(SQLiteDatabase db) {
        // Throws if category_new already exists, since the statement has no IF NOT EXISTS.
        db.execSQL("CREATE TABLE category_new" +
                "(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''," +
                "category_cover_pad TEXT DEFAULT ''," +
                "category_cover_phone TEXT DEFAULT ''" +
                ")");
        // Leads with category_id, then channel and order. It helps lookups by id, and lookups by
        // id and channel ordered by category_order.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Lacks the company, app and pad/phone cover columns that create includes.
     */
    public static void createBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new" +
                "(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Both cover columns default to an empty string, so rows that existed before the upgrade read
     * '' for them.
     */
    public static void addCoverColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    // The identifiers are placed into the DEFAULT clauses as given, without quoting.
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId,String companyIdentifier,String appIdentifier) {
        // Existing rows take these DEFAULT values. An upgraded table therefore reports the given
        // company values, while a table from create defaults them to 0 and ''.
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1452243888");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
