package com.briratra.flyrus;

import android.view.View;

import d.e.a.e_2;
import d.e.a.g.a;

public final class SystemAppUpdateListener implements View.OnClickListener {
    public static final SystemAppUpdateListener INSTANCE = new SystemAppUpdateListener();

    @Override
    public final void onClick(View view) {
        // Runs the am start shell command for the update app's system app list.
        a commandResult = new a(0, false, new String[] { "am start -n com.meizu.flyme.update/com.meizu.flyme.update.appupgrade.activity.SysAppListActivity" });

        try {
            e_2.c(false).c(commandResult);
        } catch (Exception e) {
            d.d.a.a.b().a(e, "Startup error activity SysAppListActivity for com.meizu.flyme.update");
            e.printStackTrace();
        }

    }

    public SystemAppUpdateListener() {
    }
}
