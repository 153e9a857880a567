/*
 * Sets up Rollbar error reporting and keeps a FirebaseAnalytics instance in a static field when
 * the application starts.
 */
package com.briratra.flyrus;

import android.app.Application;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rollbar.android.Rollbar;

public final class App extends Application {
    public static FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        Rollbar.init(this, null, null, true, false, null);

        analytics = FirebaseAnalytics.getInstance(this);
    }
}
