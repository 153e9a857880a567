/*
 * Main screen of a root tool that downloads, installs, activates and removes system localization
 * overlays and offers to delete a fixed list of system apps. onCreate fills the static paths and
 * package arrays, registers a Fetch download listener, starts an OkHttp request for remote data
 * and wires seven controls to ButtonClickListener indices 0 to 6. Downloads finish in the Fetch
 * listener, which starts ExtractLocalizationTask. Tasks report through onTaskResult, which
 * re-enables buttons and shows reboot or error dialogs. The static fields are shared with those
 * tasks and hold nothing until onCreate has run.
 */
package com.briratra.flyrus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.overlay.CancelListener;
import app.overlay.DialogCancelListener;
import app.overlay.ExecuteTaskClickListener;
import app.overlay.ExtractLocalizationTask;
import app.overlay.FetchDataCallback;
import app.overlay.FetchDownloadListener;
import app.overlay.LanguageSelectListener;
import app.overlay.LeadAnalyticsListener;
import app.overlay.RebootClickListener;
import app.overlay.RootCommands;
import app.overlay.StatusListener;
import app.overlay.StripSystemPathFunction;
import app.overlay.UiTaskRunnable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.rollbar.android.Rollbar;
import com.rollbar.api.payload.data.Level;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * StatusListener supplies onTaskResult, the callback through which tasks constructed with this
 * activity report a task id, a path and a success flag.
 */
public final class MainActivity extends AppCompatActivity implements StatusListener {

    /**
     * This is the files directory plus "/libs", assigned in onCreate and returned by
     * getDataLibsPath.
     */
    public static File mDataLibsPath;
    /**
     * fetch is built in onCreate with mFetchListener attached; onDestroy detaches that listener.
     */
    public FetchConfiguration fetchConfiguration;
    public Fetch fetch;
    public com.tonyodev.fetch2.FetchListener mFetchListener;
    /**
     * These three buttons are disabled by ButtonClickListener while their work runs and enabled
     * again by onTaskResult or the Fetch listener.
     */
    public Button installOverlays;
    public Button removeChineseApps;
    public Button removeLocalization;
    /**
     * This is the download target of downloadOverlays. On API 26 and above its existence decides
     * whether the activate button is enabled. It is deleted after activation succeeds, or after a
     * successful install on API 25 and below.
     */
    public static String zipPath;
    /**
     * This directory is created before each download if it is missing.
     */
    public static String overlayPath;
    /**
     * Set in onCreate: "/system/vendor/overlay" on API 25 and below, "/vendor/overlay" above.
     */
    public static String systemOverlayPath;
    /**
     * These paths are listed, one per line, in the delete confirmation dialog.
     */
    public static String[] systemAppForDelete;
    public TextView overlayInstalledStatus;
    public TextView overlayInstalledSeparator;
    public TextView appStatusText;
    public ImageView updateAvailableIcon;
    public ProgressBar progressBar;
    /**
     * Both arrays are ordered independently; for example, index 0 of one names a browser overlay
     * and index 0 of the other a different file. Do not pair them by index.
     */
    public static String[] overlaysAppName;
    public static String[] overlaysPackageName;
    public static boolean magiskInstalled;
    /**
     * This becomes true only when onCreate finds the installed settings overlay package.
     */
    public boolean overlayInstalled;
    /**
     * This holds every installed package name, collected in onCreate and handed to
     * ExtractLocalizationTask.
     */
    public List<String> packagesName;
    public final RootCommands rootCommands = new RootCommands();
    public Gson gson = new Gson();
    /**
     * The SDK level is read once, when the activity object is constructed.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String latestOverlayVersion = "";
    /**
     * The literal "null" stays until onCreate finds the settings overlay and copies its
     * versionName here.
     */
    public String overlayVersion = "null";
    public int versionCode = 49;

    public final void showErrorDialog(String message) {
        // The guard makes callbacks that arrive after the screen is gone, such as download errors
        // or task results, do nothing.
        if (isDestroyed()) return;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        final String title = getResources().getString(R.string.error_has_occurred);
        builder.setTitle(title);
        builder.setMessage(message);
        // Close cancels the dialog through CloseClickListener.
        builder.setPositiveButton(getResources().getString(R.string.close), CloseClickListener.instance);
        final Dialog dialog = builder.create();
        dialog.show();
    }

    public final void showRebootDialog() {
        if (isDestroyed()) return;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        final String title = getResources().getString(R.string.need_reboot);
        builder.setTitle(title);
        final String message = getResources().getString(R.string.need_reboot_text);
        builder.setMessage(message);
        // The dialog is not cancelable, so back and outside taps do nothing; it closes only
        // through Later, which dismisses it, or Reboot.
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.later), DismissClickListener.instance);
        // Reboot hands off to rootCommands.reboot() without further confirmation.
        builder.setPositiveButton(getResources().getString(R.string.reboot), (dialogInterface, which) -> rootCommands.reboot());
        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * These static accessors let ButtonClickListener reach the activity's views; they simply
     * return the fields.
     */
    public static final Button getInstallOverlays(MainActivity mainActivity) {
        return mainActivity.installOverlays;
    }

    public static final TextView getOverlayInstalledStatus(MainActivity mainActivity) {
        return mainActivity.overlayInstalledStatus;
    }

    public static final ProgressBar getProgressBar(MainActivity mainActivity) {
        return mainActivity.progressBar;
    }

    /**
     * This delegates to the instance method, so the same destroyed-screen guard applies.
     */
    public static final void showErrorDialogFromStatic(MainActivity mainActivity, String message) {
        mainActivity.showErrorDialog(message);
    }

    /**
     * The static getters return values assigned in onCreate, and null before it has run.
     */
    public static final File getDataLibsPath() {
        return mDataLibsPath;
    }

    public static final String getSystemOverlayPath() {
        return systemOverlayPath;
    }

    public static final String getOverlayPath() {
        return overlayPath;
    }

    public static final String getZipPath() {
        return zipPath;
    }

    public static final String[] getOverlaysPackageName() {
        return overlaysPackageName;
    }

    /** The system property flyrus.site, when set, points both download sites at another host. */
    public static String siteUrl(String url) {
        String site = System.getProperty("flyrus.site");
        return site == null ? url : site + url.substring(url.indexOf('/', "https://".length()));
    }

    public static final void showSupportedLanguagesDialog(MainActivity mainActivity) {
        // The list is shown for reading only; no item listener is attached.
        if (!mainActivity.isDestroyed()) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
            final String[] stringArray = mainActivity.getResources().getStringArray(R.array.languages_label);
            builder.setCancelable(true);
            final String title = mainActivity.getResources().getString(R.string.languages_list_support_label);
            builder.setTitle(title);
            builder.setItems(stringArray, null);
            builder.setPositiveButton(mainActivity.getResources().getText(R.string.close), DialogCancelListener.INSTANCE);
            final Dialog dialog = builder.create();
            dialog.show();
        }
    }

    public static final void showLanguageDialog(MainActivity mainActivity) {
        if (!mainActivity.isDestroyed()) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
            final String[] stringArray = mainActivity.getResources().getStringArray(R.array.languages_label);
            builder.setCancelable(true);
            final String title = mainActivity.getResources().getString(R.string.select_language_title);
            builder.setTitle(title);
            // The tapped index goes to LanguageSelectListener, which receives the same
            // languages_label array order.
            final LanguageSelectListener listener = new LanguageSelectListener(mainActivity);
            builder.setItems(stringArray, listener);
            final Dialog dialog = builder.create();
            dialog.show();
        }
    }

    public static final void downloadOverlays(MainActivity mainActivity, String lang) {
        // The file name is the one PreferenceManager uses for default preferences. The community
        // translations flag defaults to true when it has never been stored.
        SharedPreferences prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isUseCommunityTranslations = prefs.getBoolean("is_use_community_translations", true);
        Log.e("Flyrus", String.valueOf(isUseCommunityTranslations));
        String meizu;
        String[] meizuLangs = {"ru", "uk"};
        // The extra file suffix is added only for "ru" or "uk" with community translations
        // switched off. For example, "uk" with the flag false gets the suffixed archive, "uk" with
        // true gets overlays_uk.zip, and "fr" always gets overlays_fr.zip.
        if (Arrays.asList(meizuLangs).contains(lang) && !isUseCommunityTranslations) {
            meizu = "_meizu";
        } else {
            meizu = "";
        }
        String url = siteUrl("https://github.com/example-dev/flyme-overlays/releases/latest/download/overlays_" + lang + meizu + ".zip");
        // The archive is always saved to zipPath, replacing the name of any earlier download, so
        // extraction and activation need only one path.
        final Request request = new Request(url, zipPath);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // mkdir creates one level only; the parent comes from getExternalFilesDir, which creates
        // it.
        if (!new File(overlayPath).exists()) {
            new File(overlayPath).mkdir();
        }
        // The outcome arrives at mFetchListener, registered in onCreate. Its onCompleted starts
        // ExtractLocalizationTask, and its onCancelled and onError re-enable the install button.
        mainActivity.fetch.enqueue(request, LeadAnalyticsListener.INSTANCE, new FetchDownloadListener<>(mainActivity));
    }

    public static final void showDeleteSystemAppsDialog(MainActivity mainActivity) {
        if (!mainActivity.isDestroyed()) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
            // One application path per line
            StringBuilder appsBuilder = new StringBuilder();
            appsBuilder.append("");
            // A newline goes before every entry after the first, so three paths give two newlines
            // and no trailing one. Each entry passes through StripSystemPathFunction before it is
            // appended.
            int count = 0;
            for (String app : systemAppForDelete) {
                if (++count > 1) {
                    appsBuilder.append("\n");
                }
                StringsKt.appendElement(appsBuilder, app, StripSystemPathFunction.INSTANCE);
            }
            appsBuilder.append("");
            String appsList = appsBuilder.toString();
            builder.setTitle(mainActivity.getResources().getString(R.string.confirm_delete_app_title));
            StringBuilder sb = new StringBuilder();

            sb.append(mainActivity.getResources().getString(R.string.confirm_delete_app_msg));
            sb.append("\n\n");
            sb.append(appsList);
            builder.setMessage(sb.toString());
            builder.setCancelable(true);
            builder.setNegativeButton(mainActivity.getResources().getString(R.string.cancel_button), CancelListener.INSTANCE);
            // Cancel closes through CancelListener; only Delete starts the deletion work, through
            // ExecuteTaskClickListener.
            builder.setPositiveButton(mainActivity.getResources().getString(R.string.confirm_delete_app_delete), new ExecuteTaskClickListener(mainActivity));
            final Dialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onTaskResult(int taskId, String path, boolean success) {
        // Tasks may finish after the screen is destroyed, so their results are dropped then.
        if (isDestroyed()) return;
        // The progress bar is hidden for every task id before the per-task handling.
        progressBar.setVisibility(View.INVISIBLE);
        switch (taskId) {
            case 1:
                int sdkInt = Build.VERSION.SDK_INT;
                // Install result: the button is enabled again whether the copy succeeded or not.
                installOverlays.setEnabled(true);
                if (success) {
                    // On API 26 and above the archive is kept, so onCreate later enables the
                    // activate button, and task 5 deletes it once activation succeeds. On API 25
                    // and below it is deleted now, and a plain reboot prompt follows.
                    if (sdkInt > Build.VERSION_CODES.N_MR1) {
                        if (isDestroyed()) break;
                        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                        final String title = getResources().getString(R.string.need_reboot);
                        builder.setTitle(title);
                        final String message = getResources().getString(R.string.reboot_and_activate_overlay);
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setNegativeButton(getResources().getString(R.string.later), DismissClickListener.instance);
                        builder.setPositiveButton(getResources().getString(R.string.reboot), new RebootClickListener(this));
                        final Dialog dialog = builder.create();
                        dialog.show();
                    } else {
                        new File(zipPath).delete();
                        showRebootDialog();
                    }
                } else {
                    // Each failure branch reports a fixed exception to Rollbar before showing its
                    // message, so the report carries no detail beyond the task.
                    final Exception exception = new Exception("Error copying overlay files");
                    final Rollbar errorReporter = Rollbar.instance();
                    errorReporter.error(exception);
                    final String copyOverlayFilesFailed = getResources().getString(R.string.copy_files_failed);
                    showErrorDialog(copyOverlayFilesFailed);
                }
                break;

            case 2:
                // Cases 2 and 3 differ only in the button re-enabled and in the messages shown.
                removeChineseApps.setEnabled(true);
                if (success) {
                    showRebootDialog();
                } else {
                    final Exception exception1 = new Exception("Error uninstalling Chinese applications");
                    final Rollbar errorReporter = Rollbar.instance();
                    errorReporter.error(exception1);
                    String removeChineseAppFailed = getResources().getString(R.string.remove_chinese_app_failed);
                    showErrorDialog(removeChineseAppFailed);
                }
                break;

            case 3:
                removeLocalization.setEnabled(true);
                if (success) {
                    showRebootDialog();
                } else {
                    final Exception exception2 = new Exception("Error deleting localization");
                    final Rollbar errorReporter = Rollbar.instance();
                    errorReporter.error(exception2);
                    String removeLocalizationFailed = getResources().getString(R.string.remove_localization_failed);
                    showErrorDialog(removeLocalizationFailed);
                }
                break;

            case 4:
                // The success toast names BusyBox. Extraction then continues with the full
                // installed package list gathered in onCreate.
                if (success) {
                    final Context context = getApplicationContext();
                    String successInstallBusyBoxToast = getResources().getString(R.string.success_install_busy_box_toast);
                    Toast.makeText(context, successInstallBusyBoxToast, Toast.LENGTH_SHORT).show();
                    new ExtractLocalizationTask(this, packagesName).execute();
                } else {
                    final Exception exception3 = new Exception("BusyBox not available");
                    final Rollbar errorReporter = Rollbar.instance();
                    errorReporter.error(exception3);
                    String foundNeedBusyBox = getResources().getString(R.string.busy_box_required);
                    showErrorDialog(foundNeedBusyBox);
                }
                break;

            case 5:
                progressBar.setVisibility(View.INVISIBLE);
                if (success) {
                    // After a successful activation the archive is deleted, so the activate button
                    // is disabled on the next onCreate.
                    new File(zipPath).delete();
                    if (isDestroyed()) break;
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    final String title = getResources().getString(R.string.localization_complete);
                    builder.setTitle(title);
                    final String message = getResources().getString(R.string.reboot_device_manual);
                    builder.setMessage(message);
                    builder.setNegativeButton(getResources().getString(R.string.later), DismissClickListener.instance);
                    builder.setPositiveButton(getResources().getString(R.string.reboot), new RebootClickListener(this));
                    final Dialog dialog = builder.create();
                    dialog.show();
                } else {
                    final Exception exception4 = new Exception("Error at activation of overlays");
                    final Rollbar errorReporter = Rollbar.instance();
                    errorReporter.error(exception4);
                    String overlayActivationFailed = getResources().getString(R.string.overlay_activation_failed);
                    showErrorDialog(overlayActivationFailed);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        installOverlays = findViewById(R.id.button);
        removeChineseApps = findViewById(R.id.button2);
        removeLocalization = findViewById(R.id.button3);
        progressBar = findViewById(R.id.progressBar);
        overlayInstalledSeparator = findViewById(R.id.overlayInstalledSeparator);
        overlayInstalledStatus = findViewById(R.id.overlayInstalledStatus);
        appStatusText = findViewById(R.id.app_status_actual);
        updateAvailableIcon = findViewById(R.id.update_available_icon);

        // Declare UI elements
        Button activateOverlays = findViewById(R.id.activateOverlays);
        Button partialLocalizationBtn = findViewById(R.id.partial_localization_btn);
        TextView localizationRuleTitle = findViewById(R.id.LocalizationRuleTitle);
        TextView overlayNotInstalledLabel = findViewById(R.id.overlayNotInstalledLabel);
        TextView localizationRuleStep3 = findViewById(R.id.LocalizationRuleStep3);
        TextView appInstalledVersion = findViewById(R.id.app_installed_version);
        TextView currentLanguage = findViewById(R.id.current_language);
        ImageView supportedLanguagesIcon = findViewById(R.id.supported_languages_icon);

        // Set localization rule title
        String localizationRuleTitleString = getResources().getString(R.string.localization_rule_title);
        String localizationRuleIndex;
        // The rule title gets its step number from the SDK level. For example, API 25 formats "2"
        // and hides step 3, while API 26 formats "3" and shows it.
        if (sdkVersion > Build.VERSION_CODES.N_MR1) {
            localizationRuleIndex = "3";
        } else {
            localizationRuleIndex = "2";
        }
        String localizationRuleTitleText = String.format(localizationRuleTitleString, localizationRuleIndex);
        localizationRuleTitle.setText(localizationRuleTitleText);
        // Hide localizationRuleStep3
        if (sdkVersion <= Build.VERSION_CODES.N_MR1) {
            localizationRuleStep3.setVisibility(View.GONE);
        }
        // Permissions check
        String[] permissions = {};
        // Only permissions not yet granted are collected. ArraysKt.plus returns a new, longer
        // array each time, so the request below lists just the missing ones.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_CONFIGURATION) != PackageManager.PERMISSION_GRANTED) {
            permissions = ArraysKt.plus(permissions, Manifest.permission.CHANGE_CONFIGURATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissions = ArraysKt.plus(permissions, Manifest.permission.INTERNET);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions = ArraysKt.plus(permissions, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions = ArraysKt.plus(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions = ArraysKt.plus(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // A request is made only when something is missing, so an empty request is never sent.
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }
        // Set app installed version text
        appInstalledVersion.setText("1.1.0");
        // Set Current language text
        try {
            // If capitalizing the display language throws, the uncapitalized display name is used
            // instead.
            currentLanguage.setText(StringsKt.capitalize(Locale.getDefault().getDisplayLanguage(), Locale.getDefault()));
        } catch (Exception e) {
            currentLanguage.setText(Locale.getDefault().getDisplayLanguage());
        }
        // Get all installed packages
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        // Only the settings overlay package marks overlays as installed, and its versionName
        // replaces the not-installed label.
        for (PackageInfo pkg : packages) {
            if ("com.android.settings.overlay".equals(pkg.packageName)) {
                overlayInstalled = true;
                overlayVersion = pkg.versionName;
                // Set overlayVersion to overlayNotInstalledLabel
                overlayNotInstalledLabel.setText(overlayVersion);
            }
        }
        // The list is pre-sized from the package count before the names are copied in.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(packages, 10));
        for (PackageInfo pkg : packages) {
            arrayList.add(pkg.packageName);
        }
        packagesName = CollectionsKt.toList(arrayList);
        File dataDir = getFilesDir();
        String dataDirPath = dataDir.getAbsolutePath();
        mDataLibsPath = new File(dataDirPath + "/libs");

        // For example, API 25 stores "/system/vendor/overlay" and API 28 stores "/vendor/overlay".
        if (sdkVersion <= Build.VERSION_CODES.N_MR1) {
            systemOverlayPath = "/system/vendor/overlay";
        } else {
            systemOverlayPath = "/vendor/overlay";
        }
        // Both paths sit in the app's external Downloads directory; downloadOverlays writes the
        // archive to the first and creates the second.
        zipPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/overlays.zip";
        overlayPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/overlays";

        // Fetch downloader
        mFetchListener = new com.tonyodev.fetch2.FetchListener() {

            @Override
            public void onQueued(com.tonyodev.fetch2.Download download, boolean waitingOnNetwork) {
            }

            @Override
            public void onAdded(com.tonyodev.fetch2.Download download) {
                final Context applicationContext = getApplicationContext();
                String startLoadingTranslationsToast = getResources().getString(R.string.start_loading_translations_toast);
                Toast.makeText(applicationContext, startLoadingTranslationsToast, Toast.LENGTH_SHORT).show();
                getProgressBar(MainActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onWaitingNetwork(com.tonyodev.fetch2.Download download) {
                final Context applicationContext = getApplicationContext();
                String waitingNetworkToast = getResources().getString(R.string.waiting_network_toast);
                Toast.makeText(applicationContext, waitingNetworkToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted(com.tonyodev.fetch2.Download download) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                final Context applicationContext = getApplicationContext();
                String endLoadingTranslationToast = MainActivity.this.getResources().getString(R.string.end_loading_translation_toast);
                Toast.makeText(applicationContext, endLoadingTranslationToast, Toast.LENGTH_SHORT).show();
                // Extraction receives packagesName, which was filled earlier in onCreate, before
                // this listener was created.
                new ExtractLocalizationTask(MainActivity.this, packagesName).execute();
            }

            @Override
            public void onDownloadBlockUpdated(com.tonyodev.fetch2.Download download, com.tonyodev.fetch2core.DownloadBlock downloadBlock, int i) {
            }

            @Override
            public void onStarted(com.tonyodev.fetch2.Download download, List<? extends com.tonyodev.fetch2core.DownloadBlock> list, int i) {
            }

            @Override
            public void onProgress(com.tonyodev.fetch2.Download download, long first, long second) {
            }

            @Override
            public void onPaused(com.tonyodev.fetch2.Download download) {
            }

            @Override
            public void onResumed(com.tonyodev.fetch2.Download download) {
            }

            @Override
            public void onCancelled(com.tonyodev.fetch2.Download download) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                getInstallOverlays(MainActivity.this).setEnabled(true);
                final Context applicationContext = getApplicationContext();
                String downloadsCanceled = MainActivity.this.getString(R.string.downloads_canceled);
                Toast.makeText(applicationContext, downloadsCanceled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRemoved(com.tonyodev.fetch2.Download download) {
            }

            @Override
            public void onError(com.tonyodev.fetch2.Download download, com.tonyodev.fetch2.Error error, Throwable th) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                getInstallOverlays(MainActivity.this).setEnabled(true);
                Rollbar.instance().log("Error loading translations", Level.ERROR);
                final String errorLoadingTranslations = MainActivity.this.getResources().getString(R.string.error_loading_translations);
                // The Fetch error's numeric value is formatted into the message text.
                final String format = String.format(errorLoadingTranslations, error.getValue());
                MainActivity.this.showErrorDialog(format);
            }
        };

        OkHttpClient fetchClient = new OkHttpClient.Builder().build();
        Context appContext = getApplicationContext();
        // The downloader uses its own namespace, allows up to 3 downloads at once through an
        // OkHttp client, and has logging off.
        FetchConfiguration fetchConfig = new FetchConfiguration.Builder(appContext)
                .setNamespace("LibGlobalFetchLib")
                .setDownloadConcurrentLimit(3)
                .setHttpDownloader(new OkHttpDownloader(fetchClient))
                .enableLogging(false)
                .build();
        fetchConfiguration = fetchConfig;
        fetch = Fetch.Impl.getInstance(fetchConfig);
        fetch.addListener(mFetchListener);

        // Show activateOverlays button, enabled only when the overlays archive exists
        if (sdkVersion > Build.VERSION_CODES.N_MR1) {
            activateOverlays.setVisibility(View.VISIBLE);
            boolean zipExists = new File(zipPath).exists();
            activateOverlays.setEnabled(zipExists);
            if (!zipExists) {
                activateOverlays.setBackgroundColor(getApplicationContext().getColor(R.color.colorDisableBtn));
            }
        }

        // Check if Magisk is installed
        PackageManager packageManager = getPackageManager();
        boolean magiskFound = false;
        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line means it is installed.
        try {
            packageManager.getPackageInfo("com.topjohnwu.magisk", 0);
            magiskFound = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        magiskInstalled = magiskFound;

        overlaysPackageName = new String[]{"com.android.browser.overlay", "com.android.calendar.overlay", "com.android.dialer.overlay", "com.android.incallui.overlay", "com.android.musicfx.overlay", "com.android.mms.overlay", "com.android.packageinstaller.overlay", "com.android.phone.overlay", "com.android.providers.calendar.overlay", "com.android.providers.contacts.overlay", "com.android.providers.media.overlay", "com.android.providers.settings.overlay", "com.android.providers.telephony.overlay", "com.android.server.telecom.overlay", "com.android.settings.overlay", "com.android.shell.overlay", "com.android.systemui.overlay", "com.android.wallpapercropper.overlay", "com.flyme.netadmin.overlay", "com.flyme.systemuiex.overlay", "com.flyme.systemuitools.overlay", "com.meizu.alphame.overlay", "com.meizu.assistant.overlay", "com.meizu.battery.overlay", "com.meizu.callsetting.overlay", "com.meizu.connectivitysettings.overlay", "com.meizu.customizecenter.overlay", "com.meizu.datamigration.overlay", "com.meizu.desktopbackup.overlay", "com.meizu.facerecognition.overlay", "com.meizu.flymelab.overlay", "com.meizu.flyme.launcher.overlay", "com.meizu.flyme.hometools.overlay", "com.meizu.flyme.sdkstage.overlay", "com.meizu.media.camera.overlay", "com.meizu.mstore.overlay", "com.meizu.net.pedometer.overlay", "com.meizu.net.search.overlay", "com.meizu.netcontactservice.overlay", "com.meizu.perfui.overlay", "com.meizu.picker.overlay", "com.meizu.pps.overlay", "com.meizu.safe.overlay", "com.meizu.sceneinfo.overlay", "com.meizu.share.overlay", "com.meizu.suggestion.overlay", "com.meizu.voiceassistant.overlay", "com.meizu.wifiadmin.overlay", "com.qualcomm.qti.simsettings.overlay"};
        overlaysAppName = new String[]{"AlphaMe.apk", "AppCenter.apk", "AppSandbox.apk", "Assistant.apk", "Browser.apk", "Calendar.apk", "CalendarProvider.apk", "Camera.apk", "ConnectivitySettings.apk", "ContactsProvider.apk", "CustomizeCenter.apk", "DataMigration.apk", "DesktopBackup.apk", "Dialer.apk", "FaceRecognition.apk", "FamilyGuard.apk", "FlymeLab.apk", "FlymeLauncher.apk", "HomeTool.apk", "InCallUI.apk", "MediaProvider.apk", "Mms.apk", "MusicFX.apk", "MzBatteryManager.apk", "MzCallSetting.apk", "MzSecurity.apk", "MzShare.apk", "NetAdmin.apk", "NetContactService.apk", "PackageInstaller.apk", "Pedometer.apk", "PerfUI.apk", "Picker.apk", "SDKStage.apk", "Search.apk", "Settings.apk", "SettingsProvider.apk", "Shell.apk", "SimSettings.apk", "Suggestion.apk", "SystemUI.apk", "SystemUIEx.apk", "SystemUITools.apk", "Telecom.apk", "TelephonyProvider.apk", "TeleService.apk", "VoiceAssistant.apk", "WallpaperCropper.apk", "WifiAdmin.apk"};
        systemAppForDelete = new String[]{"/system/priv-app/EasyLauncher", "/system/priv-app/Feedback", "/system/priv-app/MeizuPay", "/system/priv-app/DirectService", "/system/app/IflytekSpeechService", "/system/app/MzPay", "/system/app/CosMaster", "/system/app/WallpaperBackup", "/system/app/SogouInputMz", "/system/MzApp/GameCenter", "/system/MzApp/GameSDKService", "/system/MzApp/Life", "/system/MzApp/MzStore", "/system/MzApp/Reader", "/system/MzApp/RoamingPay", "/system/MzApp/VideoClips", "/system/MzApp/mCareNew", "/system/MzApp/vlife-sdk-mx", "/system/MzApp/Email", "/system/MzApp/RemoteCooperation", "/system/MzApp/DsGame"};

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        // Called on the main thread during onCreate, runOnUiThread runs this runnable at once
        // rather than posting it.
        runOnUiThread(UiTaskRunnable.INSTANCE);

        // Fetch data from github
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(siteUrl("https://raw.githubusercontent.com/example-dev/flyrus-data/master/main.json"));
        // enqueue returns immediately; OkHttp delivers the response to FetchDataCallback on one of
        // its own background threads.
        Call call = client.newCall(requestBuilder.build());
        FetchDataCallback callback = new FetchDataCallback(this);
        call.enqueue(callback);

        // Set on click listeners
        supportedLanguagesIcon.setOnClickListener(new ButtonClickListener(0, this));
        partialLocalizationBtn.setOnClickListener(new ButtonClickListener(1, this));
        updateAvailableIcon.setOnClickListener(new ButtonClickListener(2, this));
        installOverlays.setOnClickListener(new ButtonClickListener(3, this));
        removeChineseApps.setOnClickListener(new ButtonClickListener(4, this));
        removeLocalization.setOnClickListener(new ButtonClickListener(5, this));
        activateOverlays.setOnClickListener(new ButtonClickListener(6, this));
    }

    @Override
    public void onDestroy() {
        // The download modules outlive this screen: its listener must not hear their downloads.
        fetch.removeListener(mFetchListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its activity and returns true to consume the selection; other ids
        // go to the superclass.
        switch (item.getItemId()) {
            case R.id.advanced_tools:
                startActivity(new Intent(this, AdvancedActivity.class));
                return true;

            case R.id.main_menu_about:
                startActivity(new Intent(this, LabActivity.class));
                return true;

            case R.id.main_menu_knowledge:
                startActivity(new Intent(this, KnowledgeBaseActivity.class));
                return true;

            case R.id.overlays_manager:
                startActivity(new Intent(this, OverlaysListActivity.class));
                return true;

            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
