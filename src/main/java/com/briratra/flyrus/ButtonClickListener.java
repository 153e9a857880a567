package com.briratra.flyrus;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.overlay.CopyLibsTask;
import app.overlay.EnableOverlaysTask;
import app.overlay.OverlayLanguageSelectListener;
import app.overlay.core.RemoveLocalizationTask;
import app.overlay.UnsupportedLocaleCloseListener;
import app.overlay.UpdateHintCloseListener;

import d.c.a.c.u.z;
import d.e.b.a;

import java.util.Locale;

public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    public final Object host;

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                MainActivity.showSupportedLanguagesDialog((MainActivity) this.host);
                break;
            case 1:
                MainActivity.showLanguageDialog((MainActivity) this.host);
                break;
            case 2: {
                MainActivity activity = (MainActivity) this.host;
                int sdkInt = activity.sdkVersion;
                String updateHint = activity.getResources()
                        .getString(sdkInt > 25 ? R.string.update_overlay_hint : R.string.update_overlay_hint_legacy);
                MainActivity hintActivity = (MainActivity) this.host;
                if (!hintActivity.isDestroyed()) {
                    d.c.a.c.v.b builder = new d.c.a.c.v.b(hintActivity);
                    builder.a.m = true;
                    String hintTitle = hintActivity.getString(R.string.update_overlay_hint_title);
                    AlertController.b params = builder.a;
                    params.f = hintTitle;
                    params.h = updateHint;
                    builder.i(hintActivity.getResources().getString(R.string.close), UpdateHintCloseListener.INSTANCE);
                    Dialog dialog = builder.a();
                    dialog.show();
                }
                break;
            }
            case 3:
                if (a.d()) {
                    MainActivity.getInstallOverlays((MainActivity) this.host).setEnabled(false);
                    if (a.b()) {
                        if (a.c()) {
                            Locale locale = Locale.getDefault();
                            String language = locale.getLanguage();
                            if (z.t(new String[]{"ru", "uk", "tr", "ar", "it", "es", "fr"}, language)) {
                                MainActivity activity = (MainActivity) this.host;
                                MainActivity.downloadOverlays(activity, language);
                            } else if ("en".equals(language)) {
                                MainActivity activity = (MainActivity) this.host;
                                if (!activity.isDestroyed()) {
                                    d.c.a.c.v.b builder = new d.c.a.c.v.b(activity);
                                    String[] items = activity.getResources().getStringArray(R.array.languages_label);
                                    builder.a.m = true;
                                    String textTitle = activity.getResources().getString(R.string.select_language_overlays_title);
                                    builder.a.f = textTitle;
                                    OverlayLanguageSelectListener listener = new OverlayLanguageSelectListener(activity);
                                    AlertController.b params = builder.a;
                                    params.q = items;
                                    params.s = listener;
                                    Dialog dialog = builder.a();
                                    dialog.show();
                                }
                            } else {
                                MainActivity activity = (MainActivity) this.host;
                                String unsupportedLocaleTitle = activity.getString(R.string.unsupported_locale_title);
                                String unsupportedLocaleMsg = ((MainActivity) this.host).getString(R.string.unsupported_locale_message);
                                if (!activity.isDestroyed()) {
                                    d.c.a.c.v.b builder = new d.c.a.c.v.b(activity);
                                    AlertController.b params = builder.a;
                                    params.m = true;
                                    params.f = unsupportedLocaleTitle;
                                    params.h = unsupportedLocaleMsg;
                                    builder.i(activity.getResources().getString(R.string.close), UnsupportedLocaleCloseListener.INSTANCE);
                                    Dialog dialog = builder.a();
                                    dialog.show();
                                }
                            }
                        } else {
                            new CopyLibsTask((MainActivity) this.host).execute(new String[0]);
                        }
                    } else {
                        MainActivity.getInstallOverlays((MainActivity) this.host).setEnabled(true);
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        activity.showErrorDialog(needRootPermission);
                    }
                } else {
                    MainActivity activity = (MainActivity) this.host;
                    String needRoot = activity.getResources().getString(R.string.need_root);
                    MainActivity.showErrorDialogFromStatic(activity, needRoot);
                }
                break;
            case 4:
                if (a.d()) {
                    if (a.b()) {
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
                MainActivity.getProgressBar((MainActivity) this.host).setVisibility(4);
                ((MainActivity) this.host).removeChineseApps.setEnabled(true);
                break;
            case 5:
                if (a.d()) {
                    if (a.b()) {
                        MainActivity activity = (MainActivity) this.host;
                        if (activity.localeManager.setSystemLocale(activity, "en", "US")) {
                            MainActivity taskActivity = (MainActivity) this.host;
                            new RemoveLocalizationTask(taskActivity, MainActivity.getOverlaysPackageName(), MainActivity.overlaysAppName).execute(new Void[0]);
                        } else {
                            d.d.a.a.b().c(new Exception("Failed to change system locale"));
                            MainActivity errorActivity = (MainActivity) this.host;
                            String changeLocaleError = errorActivity.getResources().getString(R.string.change_locale_error);
                            errorActivity.showErrorDialog(changeLocaleError);
                        }
                    } else {
                        MainActivity activity = (MainActivity) this.host;
                        String needRootPermission = activity.getResources().getString(R.string.need_root_permission);
                        MainActivity.showErrorDialogFromStatic(activity, needRootPermission);
                    }
                } else if (((MainActivity) this.host).localeManager.isLocaleSupported("en", "US")) {
                    ((MainActivity) this.host).showRebootDialog();
                } else {
                    d.d.a.a.b().c(new Exception("Failed to change system locale"));
                    MainActivity activity = (MainActivity) this.host;
                    String partialLocalizationPermError = activity.getResources().getString(R.string.partial_localization_perm_error);
                    activity.showErrorDialog(partialLocalizationPermError);
                }
                MainActivity.getProgressBar((MainActivity) this.host).setVisibility(4);
                ((MainActivity) this.host).removeLocalization.setEnabled(true);
                break;
            case 6:
                if (a.d()) {
                    if (a.b()) {
                        Context appContext = ((MainActivity) this.host).getApplicationContext();
                        String overlayActivationToast = ((MainActivity) this.host).getResources().getString(R.string.overlay_activation_toast);
                        Toast.makeText(appContext, overlayActivationToast, 0).show();
                        MainActivity.getProgressBar((MainActivity) this.host).setVisibility(0);
                        new EnableOverlaysTask((MainActivity) this.host).execute(new String[0]);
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
