/*
 * Sets up Parse once per process from string resources, with the local datastore on, before any
 * screen uses ParseUser or ParseQuery.
 */
package com.zensanix;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the app to its Parse backend, with the local datastore the screens query offline.
 */
public class ZensanixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
    }
}
