package com.briratra.flyrus;

import android.os.Bundle;

import c.b.k.g_2;

/**
 * Static screen that only sets its layout and calls h(true) on the action bar.
 */
public final class LabActivity extends g_2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_lab);
        c.b.k.a supportActionBar = this.s();
        if (supportActionBar != null) {
            supportActionBar.h(true);
        }

    }
}
