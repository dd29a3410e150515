/*
 * Checks that each table's stepwise upgrade, run from an older base table, ends with the same
 * column names as a fresh create, and that a row written before the upgrade gets the new columns'
 * defaults. Each test builds the base in its own in-memory database, inserts one row with id 5,
 * runs the add steps in order, then compares with a second in-memory database where only create
 * ran. The cipher test does the same in a file shared by the SQLCipher class and plain SQLite.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.schema.CategoryChildSchema;
import com.bravano.vvportal.database.schema.CategorySchema;
import com.bravano.vvportal.database.schema.ChannelSchema;
import com.bravano.vvportal.database.schema.RelWebUrlSeriesSchema;
import com.bravano.vvportal.database.schema.SeriesSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

// The schema calls on a database that the app hands in. The app is not started.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SchemaUpgradeTest {
    /**
     * The channel table as it stood before any add step; the plain upgrade test and the cipher
     * test both start from it.
     */
    private static final String CHANNEL_BASE = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0," +
            "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0," +
            "channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0," +
            "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT ''," +
            "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * JUnit makes a new instance for each test, so every test gets its own empty in-memory
     * database.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        // Only the names are compared; column types and defaults are not checked here.
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static Set<String> createdColumns(Consumer<SQLiteDatabase> create, String table) {
        // A new in-memory database, so create runs with no tables present and cannot collide with
        // the database under test.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        create.accept(fresh);
        return columns(fresh, table);
    }

    /**
     * Joins the first row's columns with '|' and fails if there is no row; an empty text leaves
     * nothing between bars, while a NULL value would show as the word null.
     */
    private String read(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            assertTrue(c.moveToFirst());
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                row.append('|').append(c.getString(i));
            }
            return row.toString();
        }
    }

    @Test
    public void categoryUpgradeGivesCreatedColumnsAndDefaults() {
        CategorySchema.createBase(db);
        db.execSQL("INSERT INTO category_new(category_id) VALUES(5)");
        // The steps run in the upgrade's order: cover columns first, then the company and app
        // columns.
        CategorySchema.addCoverColumns(db);
        // The identifiers are passed as SQL literals with their quotes, and an empty one breaks
        // the statement, as the last test shows; the app id is not passed and comes from the step
        // itself.
        CategorySchema.addCompanyAndAppColumns(db, 3, "'acme'", "'portal'");

        assertEquals(createdColumns(CategorySchema::create, "category_new"), columns(db, "category_new"));
        // Row 5 gets company id 3, identifier acme, app id 1452243888, identifier portal and an
        // empty cover phone, which ends the string with a bare bar.
        assertEquals("5|3|acme|1452243888|portal|", read("SELECT category_id,category_company_id," +
                "category_company_identifier,category_app_id,category_app_identifier,category_cover_phone FROM category_new"));
    }

    @Test
    public void categoryChildUpgradeGivesCreatedColumnsAndDefaults() {
        CategoryChildSchema.createBase(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES(5)");
        CategoryChildSchema.addCompanyAndAppColumns(db, 42, "'acme'", "'portal'");

        assertEquals(createdColumns(CategoryChildSchema::create, "category_child_new"), columns(db, "category_child_new"));
        // Same step for the child table, here with company id 42 and no trailing cover column.
        assertEquals("5|42|acme|1452243888|portal", read("SELECT category_child_id,category_child_company_id," +
                "category_child_company_identifier,category_child_app_id,category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void relWebUrlSeriesUpgradeGivesCreatedColumns() {
        RelWebUrlSeriesSchema.createBase(db);
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(5)");
        RelWebUrlSeriesSchema.addColumns(db);

        assertEquals(createdColumns(RelWebUrlSeriesSchema::create, "rel_web_url_series"), columns(db, "rel_web_url_series"));
        // The old row gets the default app id and a secondary status of 0.
        assertEquals("5|1452243888|0", read("SELECT web_url_id,app_id,series_secondary_status FROM rel_web_url_series"));
    }

    @Test
    public void channelUpgradeGivesCreatedColumnsAndDefaults() {
        db.execSQL(CHANNEL_BASE);
        db.execSQL("INSERT INTO channel(channel_id) VALUES(5)");
        // Seven add steps in order, each working on the table left by the one before.
        ChannelSchema.addPageLineCount(db);
        ChannelSchema.addPageLayoutColumns(db);
        ChannelSchema.addPictureColumn(db);
        ChannelSchema.addOrgAndBgColumns(db);
        ChannelSchema.addStyleColumns(db);
        ChannelSchema.addFirstSplitColumns(db);
        ChannelSchema.addSecondSplitColumns(db);
        // Argument order differs from the category steps: app identifier, company identifier, then
        // company id 7, which lands in channel_company.
        ChannelSchema.addCompanyColumns(db, "'portal'", "'acme'", 7);

        assertEquals(createdColumns(ChannelSchema::create, "channel"), columns(db, "channel"));
        assertEquals("5|7|acme|1452243888|portal", read("SELECT channel_id,channel_company," +
                "channel_company_identifier,channel_app_id,channel_app_identifier FROM channel"));
    }

    @Test
    public void seriesUpgradeGivesCreatedColumnsAndPageIndex() {
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO series(series_id) VALUES(5)");
        SeriesSchema.addValidPeriod(db);
        SeriesSchema.addSecondaryStatus(db);
        SeriesSchema.addCoverShowStatus(db);
        SeriesSchema.addIntroAndPageId(db);
        // The index step sits between column steps; the last assert checks that the index is on
        // series.
        SeriesSchema.createIndex(db);
        SeriesSchema.addShortName(db);
        SeriesSchema.addAppId(db);

        assertEquals(createdColumns(SeriesSchema::create, "series"), columns(db, "series"));
        // The default app id reaches the old row, and the page id from addIntroAndPageId defaults
        // to 0.
        assertEquals("5|1452243888|0", read("SELECT series_id,series_app_id,series_page_id FROM series"));
        assertEquals("series", read("SELECT tbl_name FROM sqlite_master WHERE type='index' AND name='tbl_series_pi'"));
    }

    @Test
    public void sqlCipherChannelMatchesPlainChannel() {
        // A real file is needed because a second, plain connection reads it after the cipher one
        // closes.
        File file = new File(RuntimeEnvironment.getTempDirectory().create("cipher").toFile(), "channel.db");
        net.sqlcipher.database.SQLiteDatabase cipher =
                net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file.getPath(), "secret");
        // create2 builds the full channel table; renaming it to created frees the name so the base
        // table can be built and upgraded beside it.
        ChannelSchema.create2(cipher);
        cipher.execSQL("ALTER TABLE channel RENAME TO created");
        cipher.execSQL(CHANNEL_BASE);
        ChannelSchema.addOrgAndBgColumns2(cipher);
        ChannelSchema.addStyleColumns2(cipher);
        cipher.close();

        // Opening it with Android's own SQLite works only because the stub writes an unencrypted
        // file.
        SQLiteDatabase plain = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(createdColumns(ChannelSchema::create, "channel"), columns(plain, "created"));
        Set<String> added = columns(plain, "channel");
        // Removing the base columns leaves only those added by the two steps; columns returns a
        // HashSet, so it can be changed.
        added.removeAll(createdColumns(base -> base.execSQL(CHANNEL_BASE), "channel"));
        assertEquals(Set.of("channel_org_id", "channel_bg_img", "channel_logo", "channel_view_style",
                "channel_bg_color", "channel_cover_radius", "channel_slide_style"), added);
        plain.close();
    }

    @Test
    public void invalidIdentifierStopsTheUpgradeAndCreateTwiceThrows() {
        CategorySchema.createBase(db);
        // An empty identifier makes the statement invalid, so the step throws after adding
        // company_id; that column stays and nothing after the failure is added, so a failed step
        // is not undone.
        assertThrows(SQLException.class, () -> CategorySchema.addCompanyAndAppColumns(db, 3, "", "'portal'"));
        Set<String> columns = columns(db, "category_new");
        assertTrue(columns.contains("category_company_id"));
        assertFalse(columns.contains("category_company_identifier"));
        assertFalse(columns.contains("category_app_id"));

        SeriesSchema.create(db);
        // A second create on a database that already has series throws, so create only suits a
        // database without these tables.
        assertThrows(SQLException.class, () -> SeriesSchema.create(db));
    }
}
