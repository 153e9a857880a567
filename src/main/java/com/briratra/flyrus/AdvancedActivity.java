/*
 * Shows a status and tools screen built on root access. onCreate fills the root and BusyBox labels
 * from RootTools and wires the buttons. The root check runs inline; the link, the Dalvik cache
 * wipe and overlay removal go through AdvancedActivityClickHandler with actions 0, 1 and 2; and
 * the system app update uses the shared SystemAppUpdateListener. The root check, wipe and removal
 * actions each test root availability and then granted access, and a failed test shows
 * showErrorMessage's dialog. Overlay removal hands this activity to DisableOverlaysTask, and task
 * 3 results are handled in onTaskResult.
 */
package com.briratra.flyrus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.overlay.ClearDalvikCacheListener;
import app.overlay.DialogCancelListener;
import app.overlay.DismissCancelListener;
import app.overlay.RootCommands;
import app.overlay.StatusListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.rollbar.android.Rollbar;
import com.stericson.RootTools.RootTools;

/**
 * Screen for activity_advanced. Its buttons are wired in onCreate, and task results arrive through
 * onTaskResult.
 */
public final class AdvancedActivity extends AppCompatActivity implements StatusListener {
    public final RootCommands rootCommands = new RootCommands();

    /**
     * The only button is Close, which goes through DialogCancelListener.
     */
    public static final void showRootSuccessDialog(AdvancedActivity advancedActivity) {
        // Reached from the root check button only after both isRootAvailable and isAccessGiven
        // pass.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(advancedActivity);
        String title = advancedActivity.getResources().getString(R.string.check_root_success_title);
        builder.setTitle(title);
        String message = advancedActivity.getResources().getString(R.string.check_root_success_message);
        builder.setMessage(message);
        builder.setPositiveButton(advancedActivity.getResources().getString(R.string.close),
                DialogCancelListener.INSTANCE);
        builder.create().show();
    }

    /**
     * Static entry point used by the click handlers; it only forwards to showErrorMessage on the
     * given activity.
     */
    public static final void showErrorDialog(AdvancedActivity advancedActivity, String message) {
        advancedActivity.showErrorMessage(message);
    }

    /**
     * The message is the wipe text and the prompt separated by a blank line. Confirm passes this
     * activity to ClearDalvikCacheListener.
     */
    public static final void showWipeDalvikDialog(AdvancedActivity advancedActivity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(advancedActivity);
        String title = advancedActivity.getResources().getString(R.string.dalvic_cache_clear_title);
        builder.setTitle(title);
        String message = advancedActivity.getResources().getString(R.string.wipe_dalvik_text) + "\n\n"
                + advancedActivity.getResources().getString(R.string.wipe_dalvik_prompt);
        builder.setMessage(message);
        // Not cancelable: the user has to pick one of the buttons
        builder.setCancelable(false);
        builder.setNegativeButton(advancedActivity.getResources().getString(R.string.cancel_button),
                DismissCancelListener.INSTANCE);
        builder.setPositiveButton(advancedActivity.getResources().getString(R.string.wipe_dalvik_ok),
                new ClearDalvikCacheListener(advancedActivity));
        Dialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onTaskResult(int task, String message, boolean result) {
        // A result that arrives after the activity is destroyed is dropped, so no dialog is built
        // on a finished activity.
        if (this.isDestroyed()) {
            return;
        }

        // Task 3 removes the installed overlays
        if (task == 3) {
            // Success shows a dialog asking for a manual reboot, closed through
            // DialogCancelListener.
            if (result) {
                String title = this.getResources().getString(R.string.remove_overlay_success);
                String body = this.getResources().getString(R.string.reboot_device_manual);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(title);
                builder.setMessage(body);
                builder.setPositiveButton(this.getResources().getString(R.string.close),
                        DialogCancelListener.INSTANCE);
                Dialog alert = builder.create();
                alert.show();
            } else {
                // The failure goes to Rollbar as an exception before the user sees the message.
                Rollbar.instance().error(new Exception("Error deleting overlays"));
                String message1 = this.getResources().getString(R.string.remove_overlay_failed);
                this.showErrorMessage(message1);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_advanced);
        // Views are looked up once here; the root check listener captures checkRootButton, so it
        // must be final.
        final Button checkRootButton = this.findViewById(R.id.buttonCheckRoot);
        final Button wipeDalvikButton = this.findViewById(R.id.buttonWipeDalvik);
        final Button removeOverlaysButton = this.findViewById(R.id.removeOverlays);
        final Button updateSystemAppButton = this.findViewById(R.id.buttonUpdateSystemApp);
        final Button forum = this.findViewById(R.id.button4);
        final TextView rootAccessValue = this.findViewById(R.id.root_access_value);
        final TextView busyBoxValue = this.findViewById(R.id.busy_box_value);
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The labels are only set on success; when root or BusyBox is missing they keep whatever
        // text the layout gives them.
        if (RootTools.isRootAvailable()) {
            String rootText = this.getResources().getString(R.string.yes);
            rootAccessValue.setText(rootText);

        }

        if (RootTools.isBusyboxAvailable()) {
            // BusyBox presence is shown with the install_label string, not the yes string used for
            // root.
            String text = this.getResources().getString(R.string.install_label);
            busyBoxValue.setText(text);

        }

        // Action 0 opens the external link.
        forum.setOnClickListener(new AdvancedActivityClickHandler(0, this));
        checkRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Root and access must both hold for the success dialog, and each failure has its own
                // message.
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        AdvancedActivity.showRootSuccessDialog(AdvancedActivity.this);
                    } else {
                        AdvancedActivity activity = AdvancedActivity.this;
                        String message = activity.getResources().getString(R.string.check_root_permission_failed);
                        AdvancedActivity.showErrorDialog(activity, message);
                    }
                } else {
                    AdvancedActivity activity = AdvancedActivity.this;
                    String message = activity.getResources().getString(R.string.check_root_failed);

                    AdvancedActivity.showErrorDialog(activity, message);
                }

                // Runs after every branch, so the button stays enabled whatever the outcome.
                checkRootButton.setEnabled(true);
            }
        });
        // Actions 1 and 2 run the root checks inside the handler before showing the wipe dialog or
        // starting the overlay removal task.
        wipeDalvikButton.setOnClickListener(new AdvancedActivityClickHandler(1, this));
        removeOverlaysButton.setOnClickListener(new AdvancedActivityClickHandler(2, this));
        // One shared listener instance serves this button; it holds no reference to the activity.
        updateSystemAppButton.setOnClickListener(SystemAppUpdateListener.INSTANCE);
    }

    /**
     * Builds the common error dialog with a fixed title and the given message, and Close cancels
     * it through CancelClickListener. Every failed root check and a failed overlay removal end up
     * here.
     */
    public final void showErrorMessage(String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        String title = this.getResources().getString(R.string.error_has_occurred);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(this.getResources().getString(R.string.close), CancelClickListener.INSTANCE);
        Dialog alert = builder.create();
        alert.show();
    }
}
