/*
 * Click listener shared by three AdvancedActivity buttons, where the action code picks the
 * behavior. Action 0 opens a web page through an ACTION_VIEW intent, 1 shows the Dalvik cache wipe
 * dialog, and 2 starts DisableOverlaysTask over MainActivity's overlay package and app names.
 * Actions 1 and 2 require root and granted access; otherwise they show need_root or
 * need_root_permission through AdvancedActivity.showErrorDialog.
 */
package com.briratra.flyrus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.overlay.DisableOverlaysTask;
import com.stericson.RootTools.RootTools;

public final class AdvancedActivityClickHandler implements View.OnClickListener {
    /**
     * Any value other than 0, 1 or 2 makes onClick do nothing.
     */
    public final int action;
    /**
     * Typed as Object but cast to AdvancedActivity in each action, so any other target fails with
     * ClassCastException on click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        String message;
        AdvancedActivity activity;
        switch (this.action) {
            case 0:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://4pda.ru/forum/index.php?s=&showtopic=972599&view=findpost&p=90933217"));
                activity = (AdvancedActivity) this.target;
                activity.startActivity(i);
                break;
            case 1:
                // Same two checks as the root check button: no root shows need_root, and no
                // access shows need_root_permission.
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        AdvancedActivity.showWipeDalvikDialog((AdvancedActivity) this.target);
                    } else {
                        activity = (AdvancedActivity) this.target;
                        message = activity.getResources().getString(R.string.need_root_permission);

                        AdvancedActivity.showErrorDialog(activity, message);
                    }
                } else {
                    activity = (AdvancedActivity) this.target;
                    message = activity.getResources().getString(R.string.need_root);

                    AdvancedActivity.showErrorDialog(activity, message);
                }
                break;
            case 2:
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        activity = (AdvancedActivity) this.target;
                        // Package names come from a MainActivity method, while app names are read
                        // from its static field.
                        String[] overlaysPackageName = MainActivity.getOverlaysPackageName();
                        String[] overlaysAppName = MainActivity.overlaysAppName;

                        // The activity is passed as the task's first argument; AdvancedActivity
                        // implements StatusListener and handles task code 3.
                        new DisableOverlaysTask(activity, overlaysPackageName, overlaysAppName).execute();
                    } else {
                        activity = (AdvancedActivity) this.target;
                        message = activity.getResources().getString(R.string.need_root_permission);

                        AdvancedActivity.showErrorDialog(activity, message);
                    }
                } else {
                    activity = (AdvancedActivity) this.target;
                    message = activity.getResources().getString(R.string.need_root);

                    AdvancedActivity.showErrorDialog(activity, message);
                }
                break;
        }

    }

    public AdvancedActivityClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
