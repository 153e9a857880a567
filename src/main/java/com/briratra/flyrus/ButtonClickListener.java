/*
 * Routes clicks from the main screen's controls to MainActivity work, choosing the action by the
 * index fixed at construction. MainActivity.onCreate registers indices 0 to 6 for the languages
 * icon, the partial localization button, the update icon, and the install, remove apps, remove
 * localization and activate buttons. Indices 0 to 2 only open dialogs. Indices 3 to 6 first check
 * through RootTools that root exists and has been granted, and otherwise show an error dialog. The
 * root work runs in downloads and tasks that report back to MainActivity, and MainActivity
 * re-enables the buttons disabled here.
 */
package com.briratra.flyrus;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.overlay.CopyLibsTask;
import app.overlay.DialogCancelListener;
import app.overlay.DisableOverlaysTask;
import app.overlay.EnableOverlaysTask;
import app.overlay.OverlayLanguageSelectListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.rollbar.android.Rollbar;
import com.stericson.RootTools.RootTools;

import kotlin.collections.ArraysKt;

import java.util.Locale;

/**
 * One instance is made per control. The int picks the branch in onClick, and host is cast to
 * MainActivity in every branch, so a host of any other type fails with ClassCastException on the
 * first click.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    public final Object host;

    @Override
    public final void onClick(View v) {
        // An index outside 0 to 6 reaches the default branch, where throw null raises a
        // NullPointerException.
        switch (this.index) {
            case 0:
                MainActivity.showSupportedLanguagesDialog((MainActivity) this.host);
                break;
            case 1:
                MainActivity.showLanguageDialog((MainActivity) this.host);
                break;
            case 2: {
                MainActivity activity = (MainActivity) this.host;
                // The SDK level is taken from the activity's sdkVersion field. Above N_MR1 (API
                // 25), for example API 28, the newer hint text is chosen; on 25 or below the
                // legacy one is used.
                int sdkInt = activity.sdkVersion;
                String updateHint = activity.getResources()
                        .getString(sdkInt > Build.VERSION_CODES.N_MR1 ? R.string.update_overlay_hint : R.string.update_overlay_hint_legacy);
                // The guard stops a dialog from being built for a screen that is already
                // destroyed.
                if (!activity.isDestroyed()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setCancelable(true);
                    String hintTitle = activity.getString(R.string.update_overlay_hint_title);
                    builder.setTitle(hintTitle);
                    builder.setMessage(updateHint);
                    builder.setPositiveButton(activity.getResources().getString(R.string.close), DialogCancelListener.INSTANCE);
                    Dialog dialog = builder.create();
                    dialog.show();
                }
                break;
            }
            case 3:
                // The install button is disabled only once root is known to exist. The branches
                // that stop here (access refused, unsupported locale) turn it back on. After a
                // download is enqueued, MainActivity's Fetch listener turns it back on only when
                // the download is cancelled or fails.
                if (RootTools.isRootAvailable()) {
                    MainActivity.getInstallOverlays((MainActivity) this.host).setEnabled(false);
                    if (RootTools.isAccessGiven()) {
                        // BusyBox is required before any download. Without it, CopyLibsTask runs
                        // instead and nothing is downloaded on this click.
                        if (RootTools.isBusyboxAvailable()) {
                            Locale locale = Locale.getDefault();
                            String language = locale.getLanguage();
                            // The device language picks the path. For example, a device set to
                            // "fr" calls downloadOverlays with "fr", "en" asks the user which
                            // language to fetch, and "de" gets the unsupported locale dialog.
                            if (ArraysKt.contains(new String[]{"ru", "uk", "tr", "ar", "it", "es", "fr"}, language)) {
                                MainActivity activity = (MainActivity) this.host;
                                MainActivity.downloadOverlays(activity, language);
                            } else if ("en".equals(language)) {
                                MainActivity activity = (MainActivity) this.host;
                                if (!activity.isDestroyed()) {
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                                    String[] items = activity.getResources().getStringArray(R.array.languages_label);
                                    builder.setCancelable(true);
                                    String textTitle = activity.getResources().getString(R.string.select_language_overlays_title);
                                    builder.setTitle(textTitle);
                                    // The chosen index from the languages_label list goes to
                                    // OverlayLanguageSelectListener. This is the same array that
                                    // the supported-languages dialog shows.
                                    OverlayLanguageSelectListener listener = new OverlayLanguageSelectListener(activity);
                                    builder.setItems(items, listener);
                                    Dialog dialog = builder.create();
                                    dialog.show();
                                }
                            } else {
                                MainActivity activity = (MainActivity) this.host;
                                // Nothing was started here, so the button disabled above is
                                // enabled again before the error is shown.
                                MainActivity.getInstallOverlays(activity).setEnabled(true);
                                String unsupportedLocaleTitle = activity.getString(R.string.unsupported_locale_title);
                                String unsupportedLocaleMsg = activity.getString(R.string.unsupported_locale_message);
                                if (!activity.isDestroyed()) {
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                                    builder.setCancelable(true);
                                    builder.setTitle(unsupportedLocaleTitle);
                                    builder.setMessage(unsupportedLocaleMsg);
                                    builder.setPositiveButton(activity.getResources().getString(R.string.close), DialogCancelListener.INSTANCE);
                                    Dialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        } else {
                            new CopyLibsTask((MainActivity) this.host).execute();
                        }
                    } else {
                        // Root exists but access was refused, so the button is restored and the
                        // reason is shown.
                        MainActivity.getInstallOverlays((MainActivity) this.host).setEnabled(true);
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        activity.showErrorDialog(needRootPermission);
                    }
                } else {
                    // Without root the install button was never disabled, so there is nothing to
                    // restore.
                    MainActivity activity = (MainActivity) this.host;
                    String needRoot = activity.getResources().getString(R.string.need_root);
                    MainActivity.showErrorDialogFromStatic(activity, needRoot);
                }
                break;
            case 4:
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        // Only a confirmation dialog opens here; the deletion starts from that
                        // dialog's positive button.
                        MainActivity.showDeleteSystemAppsDialog((MainActivity) this.host);
                    } else {
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        MainActivity.showErrorDialogFromStatic(activity, needRootPermission);
                    }
                } else {
                    MainActivity activity = (MainActivity) this.host;
                    String needRoot = activity.getResources().getString(R.string.need_root);
                    MainActivity.showErrorDialogFromStatic(activity, needRoot);
                }
                // This reset runs right after the dialog is shown, whichever branch was taken, so
                // the button is usable again while the confirmation is still open.
                MainActivity.getProgressBar((MainActivity) this.host).setVisibility(View.INVISIBLE);
                ((MainActivity) this.host).removeChineseApps.setEnabled(true);
                break;
            case 5:
                // With root, the system locale is switched to en_US first. DisableOverlaysTask
                // runs only if setSystemLocale reports success, and it receives the overlay
                // package and file name arrays that onCreate stored in static fields.
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        MainActivity activity = (MainActivity) this.host;
                        if (activity.rootCommands.setSystemLocale(activity, "en", "US")) {
                            new DisableOverlaysTask(activity, MainActivity.getOverlaysPackageName(), MainActivity.overlaysAppName).execute();
                        } else {
                            Rollbar.instance().error(new Exception("Failed to change system locale"));
                            String changeLocaleError = activity.getResources().getString(R.string.change_locale_error);
                            activity.showErrorDialog(changeLocaleError);
                        }
                    } else {
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        MainActivity.showErrorDialogFromStatic(activity, needRootPermission);
                    }
                } else if (((MainActivity) this.host).rootCommands.isLocaleSupported("en", "US")) {
                    ((MainActivity) this.host).showRebootDialog();
                } else {
                    // Without root, the code only asks for a reboot when en_US is supported.
                    // Otherwise the failure is reported to Rollbar and the partial localization
                    // error is shown.
                    Rollbar.instance().error(new Exception("Failed to change system locale"));
                    MainActivity activity = (MainActivity) this.host;
                    String partialLocalizationPermError = activity.getResources().getString(R.string.partial_localization_perm_error);
                    activity.showErrorDialog(partialLocalizationPermError);
                }
                // As in case 4, the progress bar and button are reset right away, even when
                // DisableOverlaysTask is still running.
                MainActivity.getProgressBar((MainActivity) this.host).setVisibility(View.INVISIBLE);
                ((MainActivity) this.host).removeLocalization.setEnabled(true);
                break;
            case 6:
                if (RootTools.isRootAvailable()) {
                    if (RootTools.isAccessGiven()) {
                        Context appContext = ((MainActivity) this.host).getApplicationContext();
                        String overlayActivationToast = ((MainActivity) this.host).getResources().getString(R.string.overlay_activation_toast);
                        Toast.makeText(appContext, overlayActivationToast, Toast.LENGTH_SHORT).show();
                        // The progress bar is shown here; MainActivity.onTaskResult hides it first
                        // thing for any task result.
                        MainActivity.getProgressBar((MainActivity) this.host).setVisibility(View.VISIBLE);
                        new EnableOverlaysTask((MainActivity) this.host).execute();
                    } else {
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        MainActivity.showErrorDialogFromStatic(activity, needRootPermission);
                    }
                } else {
                    MainActivity activity = (MainActivity) this.host;
                    String needRoot = activity.getResources().getString(R.string.need_root);
                    MainActivity.showErrorDialogFromStatic(activity, needRoot);
                }
                break;
            default:
                throw null;
        }
    }

    public ButtonClickListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }
}
