package com.briratra.flyrus;

import android.app.Application;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import d.d.a.a;

public final class App extends Application {
    public static FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // a.d_5 holds the shared Rollbar instance
        if (a.d_5 != null) {
            Log.w("Rollbar", "Rollbar.init() called when it was already initialized.");
        } else {
            a.d_5 = new a(this, null, null, true, false, null);
        }

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        // Stored statically so other code can reach it without a Context.
        analytics = instance;
    }
}
