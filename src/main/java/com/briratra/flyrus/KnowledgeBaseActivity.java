package com.briratra.flyrus;

import android.os.Bundle;

import c.b.k.g_2;

/**
 * Static screen: the layout plus h(true) on the action bar when s() returns one.
 */
public final class KnowledgeBaseActivity extends g_2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_knowledge_base);
        c.b.k.a supportActionBar = this.s();
        if (supportActionBar != null) {
            supportActionBar.h(true);
        }

    }
}
