/*
 * Hosts the app's preference screen. onCreate sets the layout, puts a new SettingsFragment in the
 * settings container and enables Up on the action bar.
 */
package com.briratra.flyrus;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

public final class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.settings_activity);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, including after recreation, so any restored fragment in the
        // container is replaced by a new one.
        transaction.replace(R.id.settings, new SettingsActivity.SettingsFragment());
        transaction.commit();
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Loads xml/root_preferences; onDestroyView only calls super.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey is passed through, so a non-null key roots the screen at that preference
            // instead of the whole XML.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }
}
