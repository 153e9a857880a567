/*
 * Shared click listener that launches another app's system app list activity by running an am
 * start command through a RootShell shell.
 */
package com.briratra.flyrus;

import android.view.View;

import com.rollbar.android.Rollbar;
import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.execution.Command;

public final class SystemAppUpdateListener implements View.OnClickListener {
    public static final SystemAppUpdateListener INSTANCE = new SystemAppUpdateListener();

    @Override
    public final void onClick(View view) {
        Command command = new Command(0, false, new String[] { "am start -n com.meizu.flyme.update/com.meizu.flyme.update.appupgrade.activity.SysAppListActivity" });

        // Any failure to get the shell or queue the command is reported to Rollbar and printed,
        // and the click then does nothing more.
        try {
            RootShell.getShell(false).add(command);
        } catch (Exception e) {
            Rollbar.instance().error(e, "Startup error activity SysAppListActivity for com.meizu.flyme.update");
            e.printStackTrace();
        }

    }

    public SystemAppUpdateListener() {
    }
}
