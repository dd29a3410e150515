/*
 * Robolectric tests of app start: that the database file holds the expected tables and indexes,
 * that the migration fills app ids, and that a failed migration is logged yet releases its
 * connection. Each test takes one counted handle in startApp and closes it at the end, and the
 * connection then being closed proves that no other open was left unmatched.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// The app's start: its database and its background migration. The app starts once the io
// scheduler runs on the test thread, so that the migration of its start is over before each test
// goes on.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    /**
     * Each entry is table.column, split on the dot by the tests.
     */
    private static final String[] APP_ID_COLUMNS = {"category_new.category_app_id",
            "category_child_new.category_child_app_id", "channel.channel_app_id",
            "series.series_app_id", "rel_web_url_series.app_id"};

    private SQLiteDatabase db;

    @Before
    public void startApp() {
        // Must come before getApplication: with lazy loading the app, and so its start-up
        // migration, is built on that first call.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance().openDatabase().getDatabase();
    }

    @After
    public void resetRx() {
        // Clears the scheduler handler so the trampoline does not carry into other tests.
        RxJavaPlugins.reset();
    }

    /**
     * Reads column 0 of every row as text, so an integer 7 comes back as "7".
     */
    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    @Test
    public void startCreatesTheDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VvPortalApplication);
        assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("vvportal.db").getPath(), db.getPath());
        // android_metadata is left out because Android adds that table itself.
        assertEquals(List.of("category_child_new", "category_new", "channel", "rel_web_url_series",
                "series", "series_channel_name"),
                column("SELECT name FROM sqlite_master WHERE type='table' AND name<>'android_metadata' ORDER BY name"));
        assertEquals(List.of("tbl_category_child_new_id_ci_pi_or", "tbl_category_new_id_ci_or", "tbl_channel_l_o_ci",
                "tbl_rel_web_url_series_id_ty_or_st_si", "tbl_series_channel_name_pi_tai", "tbl_series_pi", "tbl_series_si"),
                column("SELECT name FROM sqlite_master WHERE type='index' ORDER BY name"));
        // startApp's open made the count 1, so this close brings it to 0 and closes the
        // connection.
        DatabaseManager.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void migrationGivesRowsWithoutAppIdTheAppsId() {
        for (String tableAndColumn : APP_ID_COLUMNS) {
            String[] parts = tableAndColumn.split("\\.");
            // Only the app id column is set, to 0; the other columns take their defaults.
            db.execSQL("INSERT INTO " + parts[0] + "(" + parts[1] + ") VALUES(0)");
        }
        // A row already holding app id 7 must keep it.
        db.execSQL("INSERT INTO channel(channel_app_id) VALUES(7)");

        // Runs the migration again, inline on the test thread; the run at start found empty
        // tables.
        SeriesChannelNameSchema.runInBackground();

        for (String tableAndColumn : APP_ID_COLUMNS) {
            String[] parts = tableAndColumn.split("\\.");
            // Rows come back by rowid, so channel gives the migrated row first and the row with 7
            // after it.
            List<String> expected = parts[0].equals("channel") ? List.of("1452243888", "7") : List.of("1452243888");
            assertEquals(tableAndColumn, expected, column("SELECT " + parts[1] + " FROM " + parts[0] + " ORDER BY rowid"));
        }
        DatabaseManager.getInstance().closeDatabase();
        assertFalse("the migration closes what it opened", db.isOpen());
    }

    @Test
    public void migrationFailureIsLoggedAndTheDatabaseClosed() {
        // With series gone, the migration's UPDATE on that table fails.
        db.execSQL("DROP TABLE series");

        SeriesChannelNameSchema.runInBackground();

        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.type == Log.ERROR && log.throwable instanceof SQLiteException));
        // The connection still closes here, so the migration released its open even though it
        // failed.
        DatabaseManager.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }
}
