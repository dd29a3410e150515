/*
 * Starts the app: builds the shared DatabaseManager first, then starts the background migration,
 * which opens the database through that manager.
 */
package com.bravano.vvportal;

import android.app.Application;

import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;

public class VvPortalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.initializeInstance(this);
        SeriesChannelNameSchema.runInBackground();
    }
}
