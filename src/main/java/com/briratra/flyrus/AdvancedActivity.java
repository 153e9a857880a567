package com.briratra.flyrus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import c.b.k.g_2;

import app.overlay.CloseListener;
import app.overlay.OverlaysRemovedCloseListener;
import app.overlay.StatusListener;
import app.overlay.TaskManager;
import app.overlay.WipeDalvikCancelListener;
import app.overlay.WipeDalvikConfirmListener;

/**
 * Screen for activity_advanced. Its buttons are wired in onCreate, and task results arrive through
 * onTaskFinished.
 */
public final class AdvancedActivity extends g_2 implements StatusListener {
    public final TaskManager taskManager = new TaskManager();

    /**
     * The only button is Close, which goes through CloseListener.
     */
    public static final void showRootSuccessDialog(AdvancedActivity advancedActivity_) {
        d.c.a.c.v.b dialog = new d.c.a.c.v.b(advancedActivity_);
        String title = advancedActivity_.getResources().getString(R.string.check_root_success_title);
        // The builder's alert parameters: f is the title, h the message
        dialog.a.f = title;
        String message = advancedActivity_.getResources().getString(R.string.check_root_success_message);
        dialog.a.h = message;
        dialog.i(advancedActivity_.getResources().getString(R.string.close),
                CloseListener.INSTANCE);
        dialog.a();
        dialog.a().show();
    }

    /**
     * Goes through showErrorMessage, so every error dialog has the same title and close button.
     */
    public static final void showErrorDialog(AdvancedActivity advancedActivity_, String message) {
        advancedActivity_.showErrorMessage(message);
    }

    /**
     * The message is the wipe text and the prompt separated by a blank line. Confirm passes this
     * activity to WipeDalvikConfirmListener.
     */
    public static final void showWipeDalvikDialog(AdvancedActivity advancedActivity_) {
        d.c.a.c.v.b dialog = new d.c.a.c.v.b(advancedActivity_);
        String title = advancedActivity_.getResources().getString(R.string.dalvic_cache_clear_title);
        dialog.a.f = title;
        String message = advancedActivity_.getResources().getString(R.string.wipe_dalvik_text) + "\n\n"
                + advancedActivity_.getResources().getString(R.string.wipe_dalvik_prompt);
        AlertController.b params = dialog.a;
        params.h = message;
        // Not cancelable: the user has to pick one of the buttons
        params.m = false;
        dialog.h(advancedActivity_.getResources().getString(R.string.cancel_button),
                WipeDalvikCancelListener.INSTANCE);
        dialog.i(advancedActivity_.getResources().getString(R.string.wipe_dalvik_ok),
                new WipeDalvikConfirmListener(advancedActivity_));
        Dialog alert = dialog.a();
        alert.show();
    }

    @Override
    public void onTaskFinished(int task, String message, boolean result) {
        // A result can arrive after the activity is destroyed; it is dropped then rather than
        // shown in a dialog. Only task 3 is handled, and other ids are ignored.
        if (this.isDestroyed()) {
            return;
        }

        // Task 3 removes the installed overlays
        if (task == 3) {
            if (result) {
                String title = this.getResources().getString(R.string.remove_overlay_success);
                String subbody = this.getResources().getString(R.string.reboot_device_manual);
                d.c.a.c.v.b builder1 = new d.c.a.c.v.b(this);
                AlertController.b params = builder1.a;
                params.f = title;
                params.h = subbody;
                builder1.i(this.getResources().getString(R.string.close),
                        OverlaysRemovedCloseListener.INSTANCE);
                Dialog alert = builder1.a();
                alert.show();
            } else {
                // The failure goes to d.d.a.a.b().c as an exception before the user sees the
                // message.
                d.d.a.a.b().c(new Exception("Error deleting overlays"));
                String message1 = this.getResources().getString(R.string.remove_overlay_failed);
                this.showErrorMessage(message1);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_advanced);
        View view = this.findViewById(R.id.buttonCheckRoot);
        final Button checkRootButton = (Button) view;
        view = this.findViewById(R.id.buttonWipeDalvik);
        final Button wipeDalvikButton = (Button) view;
        view = this.findViewById(R.id.removeOverlays);
        final Button button3 = (Button) view;
        view = this.findViewById(R.id.buttonUpdateSystemApp);
        final Button updateSystemAppButton = (Button) view;
        view = this.findViewById(R.id.button4);
        final Button forum = (Button) view;
        view = this.findViewById(R.id.root_access_value);
        final TextView rootAccessValue = (TextView) view;
        view = this.findViewById(R.id.busy_box_value);
        final TextView busyBoxValue = (TextView) view;
        c.b.k.a supportActionBar = this.s();
        if (supportActionBar != null) {
            supportActionBar.h(true);
        }

        // The labels keep their layout text unless these calls return true. They are set once here
        // and not refreshed later.
        if (d.e.b.a.d()) {
            String rootText = this.getResources().getString(R.string.yes);
            rootAccessValue.setText(rootText);

        }

        if (d.e.b.a.c()) {
            String text = this.getResources().getString(R.string.install_label);
            busyBoxValue.setText(text);

        }

        // The number selects the handler's action: 0 opens the link, 1 the wipe dialog, 2 overlay
        // removal.
        forum.setOnClickListener((View.OnClickListener) (new AdvancedActivityClickHandler(0, this)));
        checkRootButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Both d() and b() must hold for the success dialog, and each failure has its own
                // message.
                if (d.e.b.a.d()) {
                    if (d.e.b.a.b()) {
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

                // Runs on every path, so the button is re-enabled whatever the outcome.
                checkRootButton.setEnabled(true);
            }
        }));
        wipeDalvikButton.setOnClickListener((View.OnClickListener) (new AdvancedActivityClickHandler(1, this)));
        button3.setOnClickListener((View.OnClickListener) (new AdvancedActivityClickHandler(2, this)));
        updateSystemAppButton.setOnClickListener((View.OnClickListener) SystemAppUpdateListener.INSTANCE);
    }

    /**
     * Shared error dialog. Its close button cancels the dialog through CancelClickListener.
     */
    public final void showErrorMessage(String message) {
        d.c.a.c.v.b dialog = new d.c.a.c.v.b(this);
        String title = this.getResources().getString(R.string.error_has_occurred);
        AlertController.b params = dialog.a;
        params.f = title;
        params.h = message;
        dialog.i(this.getResources().getString(R.string.close), CancelClickListener.INSTANCE);
        Dialog alert = dialog.a();
        alert.show();
    }
}
