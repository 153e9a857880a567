package com.briratra.flyrus;

import android.os.Bundle;

import c.b.k.g_2;
import c.j.d.r;
import c.j.d.z;
import c.o.f_2;

public final class SettingsActivity extends g_2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.settings_activity);
        r fragmentManager = this.n();
        // A null from n() ends onCreate with a NullPointerException, since throw null throws one.
        if (fragmentManager == null) {
            throw null;
        }
        z transaction = new c.j.d.a(fragmentManager);
        transaction.e(R.id.settings, new SettingsActivity.SettingsFragment());
        transaction.c();
        c.b.k.a supportActionBar = this.s();
        if (supportActionBar != null) {
            supportActionBar.h(true);
        }

    }

    /**
     * Adds nothing over f_2; N() only calls super.
     */
    public static final class SettingsFragment extends f_2 {
        @Override
        public void N() {
            super.N();
        }
    }
}
