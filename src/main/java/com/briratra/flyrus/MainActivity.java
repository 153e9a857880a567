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

import androidx.appcompat.app.AlertController;

import app.overlay.CancelListener;
import app.overlay.ExecuteTaskClickListener;
import app.overlay.ExtractLocalizationTask;
import app.overlay.FetchDataCallback;
import app.overlay.FetchDownloadListener;
import app.overlay.LanguageSelectListener;
import app.overlay.LanguagesCloseListener;
import app.overlay.core.LaterClickListener;
import app.overlay.LeadAnalyticsListener;
import app.overlay.RebootClickListener;
import app.overlay.RebootLaterListener;
import app.overlay.RebootListener;
import app.overlay.RootCommands;
import app.overlay.StatusListener;
import app.overlay.StripSystemPathFunction;
import app.overlay.UiTaskRunnable;

import c.b.k.g_2;

import com.rollbar.api.payload.data.Level;

import d.c.a.c.u.z;
import d.c.c.j_2;
import d.f.a.d_2;
import d.f.a.e_2;
import d.f.a.n;
import d.f.a.p;
import d.f.b.h_2;
import d.f.b.q;

import h.d0;
import h.f0;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class MainActivity extends g_2 implements StatusListener {

    public static File mDataLibsPath;
    public e_2 fetchInstance;
    public d_2 fetch;
    public Button installOverlays;
    public Button removeChineseApps;
    public Button removeLocalization;
    public static String zipPath;
    public static String overlayPath;
    public static String systemOverlayPath;
    public static String[] systemAppForDelete;
    public TextView overlayInstalledStatus;
    public TextView overlayInstalledSeparator;
    public TextView appStatusText;
    public ImageView updateAvailableIcon;
    public ProgressBar progressBar;
    public static String[] overlaysAppName;
    public static String[] overlaysPackageName;
    public static boolean magiskInstalled;
    public boolean overlayInstalled;
    public List<String> packagesName;
    public final RootCommands localeManager = new RootCommands();
    public j_2 userHelper = new j_2();
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String statusText = "";
    public String overlayVersion = "null";
    public int versionCode = 49;

    public final void showErrorDialog(String message) {
        if (isDestroyed()) return;
        final d.c.a.c.v.b builder = new d.c.a.c.v.b(this);
        final String title = getResources().getString(R.string.error_has_occurred);
        AlertController.b params = builder.a;
        params.f = title;
        params.h = message;
        builder.i(getResources().getString(R.string.close), CloseClickListener.instance);
        final Dialog dialog = builder.a();
        dialog.show();
    }

    public final void showRebootDialog() {
        if (isDestroyed()) return;
        final d.c.a.c.v.b builder = new d.c.a.c.v.b(this);
        final String title = getResources().getString(R.string.need_reboot);
        builder.a.f = title;
        final String message = getResources().getString(R.string.need_reboot_text);
        AlertController.b params = builder.a;
        params.h = message;
        params.m = false;
        builder.h(getResources().getString(R.string.later), DismissClickListener.instance);
        builder.i(getResources().getString(R.string.reboot), (dialogInterface, which) -> localeManager.reboot());
        final Dialog dialog = builder.a();
        dialog.show();
    }

    public static final Button getInstallOverlays(MainActivity mainActivity) {
        return mainActivity.installOverlays;
    }

    public static final TextView getOverlayInstalledStatus(MainActivity mainActivity) {
        return mainActivity.overlayInstalledStatus;
    }

    public static final ProgressBar getProgressBar(MainActivity mainActivity) {
        return mainActivity.progressBar;
    }

    public static final void showErrorDialogFromStatic(MainActivity mainActivity, String str) {
        mainActivity.showErrorDialog(str);
    }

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

    public static final void showSupportedLanguagesDialog(MainActivity mainActivity) {
        if (!mainActivity.isDestroyed()) {
            final d.c.a.c.v.b builder = new d.c.a.c.v.b(mainActivity);
            final String[] stringArray = mainActivity.getResources().getStringArray(R.array.languages_label);
            builder.a.m = true;
            final String string = mainActivity.getResources().getString(R.string.languages_list_support_label);
            AlertController.b params = builder.a;
            params.f = string;
            params.q = stringArray;
            params.s = null;
            builder.i(mainActivity.getResources().getText(R.string.close), LanguagesCloseListener.INSTANCE);
            final Dialog dialog = builder.a();
            dialog.show();
        }
    }

    public static final void showLanguageDialog(MainActivity mainActivity) {
        if (!mainActivity.isDestroyed()) {
            final d.c.a.c.v.b builder = new d.c.a.c.v.b(mainActivity);
            final String[] stringArray = mainActivity.getResources().getStringArray(R.array.languages_label);
            builder.a.m = true;
            final String string = mainActivity.getResources().getString(R.string.select_language_title);
            builder.a.f = string;
            final LanguageSelectListener listener = new LanguageSelectListener(mainActivity);
            AlertController.b params = builder.a;
            params.q = stringArray;
            params.s = listener;
            final Dialog dialog = builder.a();
            dialog.show();
        }
    }

    public static final void downloadOverlays(MainActivity mainActivity, String lang) {
        SharedPreferences _prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isUseCommunityTranslations = _prefs.getBoolean("is_use_community_translations", true);
        Log.e("Flyrus", String.valueOf(isUseCommunityTranslations));
        String meizu;
        String[] meizu_langs = {"ru", "uk"};
        if (Arrays.asList(meizu_langs).contains(lang) && !isUseCommunityTranslations) {
            meizu = "_meizu";
        } else {
            meizu = "";
        }
        String url = "https://github.com/example-dev/flyme-overlays/releases/latest/download/overlays_" + lang + meizu + ".zip";
        final p request = new p(url, zipPath);
        request.e = n.HIGH;
        request.f = d.f.a.m.ALL;
        if (!new File(overlayPath).exists()) {
            new File(overlayPath).mkdir();
        }
        mainActivity.fetch.b(request, LeadAnalyticsListener.INSTANCE, new FetchDownloadListener<>(mainActivity));
    }

    public static final void showDeleteSystemAppsDialog(MainActivity mainActivity) {
        if (!mainActivity.isDestroyed()) {
            final d.c.a.c.v.b builder = new d.c.a.c.v.b(mainActivity);
            // One application path per line
            StringBuilder appsBuilder = new StringBuilder();
            appsBuilder.append("");
            int count = 0;
            for (String app : systemAppForDelete) {
                if (++count > 1) {
                    appsBuilder.append("\n");
                }
                z.d(appsBuilder, app, StripSystemPathFunction.INSTANCE);
            }
            appsBuilder.append("");
            String appsList = appsBuilder.toString();
            builder.a.f = mainActivity.getResources().getString(R.string.confirm_delete_app_title);
            StringBuilder sb = new StringBuilder();

            sb.append(mainActivity.getResources().getString(R.string.confirm_delete_app_msg));
            sb.append("\n\n");
            sb.append(appsList);
            AlertController.b params = builder.a;
            params.h = sb.toString();
            params.m = true;
            builder.h(mainActivity.getResources().getString(R.string.cancel_button), CancelListener.INSTANCE);
            builder.i(mainActivity.getResources().getString(R.string.confirm_delete_app_delete), new ExecuteTaskClickListener(mainActivity));
            final Dialog dialog = builder.a();
            dialog.show();
        }
    }

    @Override
    public void onTaskResult(int taskId, String path, boolean success) {
        if (isDestroyed()) return;
        progressBar.setVisibility(View.INVISIBLE);
        switch (taskId) {
            case 1:
                int sdkInt = Build.VERSION.SDK_INT;
                installOverlays.setEnabled(true);
                if (success) {
                    if (sdkInt > Build.VERSION_CODES.N_MR1) {
                        if (isDestroyed()) break;
                        final d.c.a.c.v.b builder = new d.c.a.c.v.b(this);
                        final String title = getResources().getString(R.string.need_reboot);
                        builder.a.f = title;
                        final String message = getResources().getString(R.string.reboot_and_activate_overlay);
                        AlertController.b params = builder.a;
                        params.h = message;
                        params.m = false;
                        builder.h(getResources().getString(R.string.later), LaterClickListener.INSTANCE);
                        builder.i(getResources().getString(R.string.reboot), new RebootClickListener(this));
                        final Dialog dialog = builder.a();
                        dialog.show();
                    } else {
                        new File(zipPath).delete();
                        showRebootDialog();
                    }
                } else {
                    final Exception exception = new Exception("Error copying overlay files");
                    final d.d.a.a errorReporter = d.d.a.a.b();
                    errorReporter.c(exception);
                    final String copyOverlayFilesFailed = getResources().getString(R.string.copy_files_failed);
                    showErrorDialog(copyOverlayFilesFailed);
                }
                break;

            case 2:
                removeChineseApps.setEnabled(true);
                if (success) {
                    showRebootDialog();
                } else {
                    final Exception exception1 = new Exception("Error uninstalling Chinese applications");
                    final d.d.a.a errorReporter = d.d.a.a.b();
                    errorReporter.c(exception1);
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
                    final d.d.a.a errorReporter = d.d.a.a.b();
                    errorReporter.c(exception2);
                    String removeLocalizationFailed = getResources().getString(R.string.remove_localization_failed);
                    showErrorDialog(removeLocalizationFailed);
                }
                break;

            case 4:
                if (success) {
                    final Context context = getApplicationContext();
                    String successInstallBusyBoxToast = getResources().getString(R.string.success_install_busy_box_toast);
                    Toast.makeText(context, successInstallBusyBoxToast, Toast.LENGTH_SHORT).show();
                    final List<String> list2 = packagesName;
                    new ExtractLocalizationTask(this, list2).execute(new String[0]);
                } else {
                    final Exception exception3 = new Exception("BusyBox not available");
                    final d.d.a.a errorReporter = d.d.a.a.b();
                    errorReporter.c(exception3);
                    String foundNeedBusyBox = getResources().getString(R.string.busy_box_required);
                    showErrorDialog(foundNeedBusyBox);
                }
                break;

            case 5:
                progressBar.setVisibility(View.INVISIBLE);
                if (success) {
                    new File(zipPath).delete();
                    if (isDestroyed()) break;
                    final d.c.a.c.v.b builder = new d.c.a.c.v.b(this);
                    builder.a.m = false;
                    final String string = getResources().getString(R.string.localization_complete);
                    builder.a.f = string;
                    final String string2 = getResources().getString(R.string.reboot_device_manual);
                    builder.a.h = string2;
                    builder.h(getResources().getString(R.string.later), RebootLaterListener.INSTANCE);
                    builder.i(getResources().getString(R.string.reboot), new RebootListener(this));
                    final Dialog dialog = builder.a();
                    dialog.show();
                } else {
                    final Exception exception4 = new Exception("Error at activation of overlays");
                    final d.d.a.a errorReporter = d.d.a.a.b();
                    errorReporter.c(exception4);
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
        final View installButtonView = findViewById(R.id.button);
        installOverlays = (Button) installButtonView;
        final View removeAppsButtonView = findViewById(R.id.button2);
        removeChineseApps = (Button) removeAppsButtonView;
        final View removeLocalizationButtonView = findViewById(R.id.button3);
        removeLocalization = (Button) removeLocalizationButtonView;
        final View progressBarView = findViewById(R.id.progressBar);
        progressBar = (ProgressBar) progressBarView;
        final View separatorView = findViewById(R.id.overlayInstalledSeparator);
        overlayInstalledSeparator = (TextView) separatorView;
        final View statusView = findViewById(R.id.overlayInstalledStatus);
        overlayInstalledStatus = (TextView) statusView;
        final View appStatusView = findViewById(R.id.app_status_actual);
        appStatusText = (TextView) appStatusView;
        final View updateIconView = findViewById(R.id.update_available_icon);
        updateAvailableIcon = (ImageView) updateIconView;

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
        if (sdkVersion > Build.VERSION_CODES.N_MR1) {
            localizationRuleIndex = "3";
        } else {
            localizationRuleIndex = "2";
        }
        String val = String.format(localizationRuleTitleString, Arrays.copyOf(new Object[]{localizationRuleIndex}, 1));
        localizationRuleTitle.setText(val);
        // Hide localizationRuleStep3
        if (sdkVersion <= Build.VERSION_CODES.N_MR1) {
            localizationRuleStep3.setVisibility(View.GONE);
        }
        // Permissions check
        String[] permissions = {};
        if (c.g.d.a.a(this, Manifest.permission.CHANGE_CONFIGURATION) != PackageManager.PERMISSION_GRANTED) {
            permissions = g.k.e_2.j(permissions, Manifest.permission.CHANGE_CONFIGURATION);
        }
        if (c.g.d.a.a(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissions = g.k.e_2.j(permissions, Manifest.permission.INTERNET);
        }
        if (c.g.d.a.a(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions = g.k.e_2.j(permissions, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (c.g.d.a.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions = g.k.e_2.j(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (c.g.d.a.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions = g.k.e_2.j(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.length != 0) {
            c.g.c.a.k(this, permissions, 101);
        }
        // Set app installed version text
        appInstalledVersion.setText("1.1.0");
        // Set Current language text
        try {
            currentLanguage.setText(g.r.e_2.a(Locale.getDefault().getDisplayLanguage(), Locale.getDefault()));
        } catch (Exception e) {
            currentLanguage.setText(Locale.getDefault().getDisplayLanguage());
        }
        // Get all installed packages
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pkg : packages) {
            if ("com.android.settings.overlay".equals(pkg.packageName)) {
                overlayInstalled = true;
                String str = pkg.versionName;
                overlayVersion = str;
                // Set overlayVersion to overlayNotInstalledLabel
                overlayNotInstalledLabel.setText(overlayVersion);
            }
        }
        ArrayList arrayList = new ArrayList(z.s(packages, 10));
        for (PackageInfo pkg : packages) {
            arrayList.add(pkg.packageName);
        }
        packagesName = g.k.e_2.l(arrayList);
        File dataDir = getFilesDir();
        String dataDirPath = dataDir.getAbsolutePath();
        mDataLibsPath = new File(dataDirPath + "/libs");

        if (sdkVersion <= Build.VERSION_CODES.N_MR1) {
            systemOverlayPath = "/system/vendor/overlay";
        } else {
            systemOverlayPath = "/vendor/overlay";
        }
        zipPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/overlays.zip";
        overlayPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/overlays";

        // Fetch downloader
        d.f.a.j_2 mFetchListener = new d.f.a.j_2() {

            @Override
            public void w(d.f.a.a download, boolean waitingOnNetwork) {
            }

            @Override
            public void e(d.f.a.a download) {
                final Context applicationContext = getApplicationContext();
                String startLoadingTranslationsToast = getResources().getString(R.string.start_loading_translations_toast);
                Toast.makeText(applicationContext, startLoadingTranslationsToast, Toast.LENGTH_SHORT).show();
                getProgressBar(MainActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void q(d.f.a.a download) {
                final Context applicationContext = getApplicationContext();
                String waitingNetworkToast = getResources().getString(R.string.waiting_network_toast);
                Toast.makeText(applicationContext, waitingNetworkToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void t(d.f.a.a download) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                final Context applicationContext = getApplicationContext();
                String endLoadingTranslationToast = MainActivity.this.getResources().getString(R.string.end_loading_translation_toast);
                Toast.makeText(applicationContext, endLoadingTranslationToast, Toast.LENGTH_SHORT).show();
                final List<String> list = packagesName;
                new ExtractLocalizationTask(MainActivity.this, list).execute(new String[0]);
            }

            @Override
            public void d(d.f.a.a download, d.f.b.c_2 downloadBlock, int i) {
            }

            @Override
            public void a(d.f.a.a download, List<? extends d.f.b.c_2> list, int i) {
            }

            @Override
            public void b(d.f.a.a download, long first, long second) {
            }

            @Override
            public void h(d.f.a.a download) {
            }

            @Override
            public void m(d.f.a.a download) {
            }

            @Override
            public void j(d.f.a.a download) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                getInstallOverlays(MainActivity.this).setEnabled(true);
                final Context applicationContext = getApplicationContext();
                String downloadsCanceled = MainActivity.this.getString(R.string.downloads_canceled);
                Toast.makeText(applicationContext, downloadsCanceled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void v(d.f.a.a download) {
            }

            @Override
            public void c(d.f.a.a download, d.f.a.c_2 error, Throwable th) {
                getProgressBar(MainActivity.this).setVisibility(View.INVISIBLE);
                getInstallOverlays(MainActivity.this).setEnabled(true);
                d.d.a.a.b().a.b(null, null, "Error loading translations", Level.ERROR, false);
                final String errorLoadingTranslations = MainActivity.this.getResources().getString(R.string.error_loading_translations);
                final String format = String.format(errorLoadingTranslations, Arrays.copyOf(new Object[]{Integer.valueOf(error.b)}, 1));
                MainActivity.this.showErrorDialog(format);
            }
        };

        d0.a fetchClientBuilder = new d0.a();
        d0 fetchClient = new d0(fetchClientBuilder);
        Context appContext = getApplicationContext();
        d.f.b.e_2<?, ?> defaultDownloader = d.f.a.z.b.h;
        d.f.a.m networkType = d.f.a.m.GLOBAL_OFF;
        q logger = d.f.a.z.b.j;
        d.f.b.j_2 serverDownloader = d.f.a.z.b.i;
        d.f.b.b storage = new d.f.b.b(appContext, z.T(appContext));
        d.f.a.o sort = d.f.a.z.b.f;
        d.f.c.a downloader = new d.f.c.a(fetchClient, null, 2);
        if (logger instanceof h_2) {
            logger.setEnabled(false);
            h_2 tagLogger = (h_2) logger;
            if ("fetch2".equals(tagLogger.b)) {
                tagLogger.b = "LibGlobalFetchLib";
            }
        } else {
            logger.setEnabled(false);
        }
        e_2 fetchConfig = new e_2(appContext, "LibGlobalFetchLib", 3,
                2000L, false, downloader, networkType, logger, true, true,
                serverDownloader, false, true, storage, null,
                null, null, sort, null, 300000L, true, -1, true, null);
        fetchInstance = fetchConfig;
        d_2.a fetchCompanion = d_2.a_5;
        d.f.a.v.g_2 modulesBuilder = d.f.a.v.g_2.d_5;
        d.f.a.v.g_2.b modules;
        // Reuse the modules already created for this namespace, or create and cache new ones
        synchronized (d.f.a.v.g_2.a_5) {
            d.f.a.v.g_2.a holder = d.f.a.v.g_2.b.get(fetchConfig.b);
            if (holder != null) {
                modules = new d.f.a.v.g_2.b(fetchConfig, holder.a_5, holder.b, holder.c, holder.d_5, holder.e, holder.f, holder.g_3);
            } else {
                d.f.b.o handlerWrapper = new d.f.b.o(fetchConfig.b, fetchConfig.q);
                d.f.a.v.j_2 settings = new d.f.a.v.j_2(fetchConfig.b);
                d.f.a.s.f_2<d.f.a.s.e_2> database = fetchConfig.p;
                if (database == null) {
                    d.f.a.s.i.a[] migrations = {new d.f.a.s.i.d_2(), new d.f.a.s.i.g_2(), new d.f.a.s.i.f_2(), new d.f.a.s.i.c_2(),
                            new d.f.a.s.i.b(), new d.f.a.s.i.e_2()};
                    database = new d.f.a.s.g_2(fetchConfig.a_5, fetchConfig.b, fetchConfig.h, migrations, settings, fetchConfig.m,
                            new d.f.b.b(fetchConfig.a_5, z.T(fetchConfig.a_5)));
                }
                d.f.a.s.h_2 databaseWrapper = new d.f.a.s.h_2(database);
                d.f.a.y.a downloadProvider = new d.f.a.y.a(databaseWrapper);
                d.f.a.t.b coordinator = new d.f.a.t.b(fetchConfig.b);
                d.f.a.y.b groupProvider = new d.f.a.y.b(fetchConfig.b, downloadProvider);
                d.f.a.v.i_2 listenerCoordinator = new d.f.a.v.i_2(fetchConfig.b, groupProvider, downloadProvider, d.f.a.v.g_2.c);
                modules = new d.f.a.v.g_2.b(fetchConfig, handlerWrapper, databaseWrapper, downloadProvider, groupProvider,
                        d.f.a.v.g_2.c, coordinator, listenerCoordinator);
                d.f.a.v.g_2.b.put(fetchConfig.b, new d.f.a.v.g_2.a(handlerWrapper, databaseWrapper, downloadProvider,
                        groupProvider, d.f.a.v.g_2.c, coordinator, listenerCoordinator, modules.d_5));
            }
            d.f.b.o modulesHandler = modules.g_3;
            synchronized (modulesHandler.a) {
                if (!modulesHandler.b) {
                    modulesHandler.c++;
                }
            }
        }
        e_2 modulesConfig = modules.f;
        fetch = new d.f.a.v.c_2(modulesConfig.b, modulesConfig, modules.g_3, modules.k, modules.e, modulesConfig.h,
                modules.l, modules.h);
        fetch.a(mFetchListener);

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
        try {
            packageManager.getPackageInfo("com.topjohnwu.magisk", 0);
            magiskFound = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        magiskInstalled = magiskFound;

        overlaysPackageName = new String[]{"com.android.browser.overlay", "com.android.calendar.overlay", "com.android.dialer.overlay", "com.android.incallui.overlay", "com.android.musicfx.overlay", "com.android.mms.overlay", "com.android.packageinstaller.overlay", "com.android.phone.overlay", "com.android.providers.calendar.overlay", "com.android.providers.contacts.overlay", "com.android.providers.media.overlay", "com.android.providers.settings.overlay", "com.android.providers.telephony.overlay", "com.android.server.telecom.overlay", "com.android.settings.overlay", "com.android.shell.overlay", "com.android.systemui.overlay", "com.android.wallpapercropper.overlay", "com.flyme.netadmin.overlay", "com.flyme.systemuiex.overlay", "com.flyme.systemuitools.overlay", "com.meizu.alphame.overlay", "com.meizu.assistant.overlay", "com.meizu.battery.overlay", "com.meizu.callsetting.overlay", "com.meizu.connectivitysettings.overlay", "com.meizu.customizecenter.overlay", "com.meizu.datamigration.overlay", "com.meizu.desktopbackup.overlay", "com.meizu.facerecognition.overlay", "com.meizu.flymelab.overlay", "com.meizu.flyme.launcher.overlay", "com.meizu.flyme.hometools.overlay", "com.meizu.flyme.sdkstage.overlay", "com.meizu.media.camera.overlay", "com.meizu.mstore.overlay", "com.meizu.net.pedometer.overlay", "com.meizu.net.search.overlay", "com.meizu.netcontactservice.overlay", "com.meizu.perfui.overlay", "com.meizu.picker.overlay", "com.meizu.pps.overlay", "com.meizu.safe.overlay", "com.meizu.sceneinfo.overlay", "com.meizu.share.overlay", "com.meizu.suggestion.overlay", "com.meizu.voiceassistant.overlay", "com.meizu.wifiadmin.overlay", "com.qualcomm.qti.simsettings.overlay"};
        overlaysAppName = new String[]{"AlphaMe.apk", "AppCenter.apk", "AppSandbox.apk", "Assistant.apk", "Browser.apk", "Calendar.apk", "CalendarProvider.apk", "Camera.apk", "ConnectivitySettings.apk", "ContactsProvider.apk", "CustomizeCenter.apk", "DataMigration.apk", "DesktopBackup.apk", "Dialer.apk", "FaceRecognition.apk", "FamilyGuard.apk", "FlymeLab.apk", "FlymeLauncher.apk", "HomeTool.apk", "InCallUI.apk", "MediaProvider.apk", "Mms.apk", "MusicFX.apk", "MzBatteryManager.apk", "MzCallSetting.apk", "MzSecurity.apk", "MzShare.apk", "NetAdmin.apk", "NetContactService.apk", "PackageInstaller.apk", "Pedometer.apk", "PerfUI.apk", "Picker.apk", "SDKStage.apk", "Search.apk", "Settings.apk", "SettingsProvider.apk", "Shell.apk", "SimSettings.apk", "Suggestion.apk", "SystemUI.apk", "SystemUIEx.apk", "SystemUITools.apk", "Telecom.apk", "TelephonyProvider.apk", "TeleService.apk", "VoiceAssistant.apk", "WallpaperCropper.apk", "WifiAdmin.apk"};
        systemAppForDelete = new String[]{"/system/priv-app/EasyLauncher", "/system/priv-app/Feedback", "/system/priv-app/MeizuPay", "/system/priv-app/DirectService", "/system/app/IflytekSpeechService", "/system/app/MzPay", "/system/app/CosMaster", "/system/app/WallpaperBackup", "/system/app/SogouInputMz", "/system/MzApp/GameCenter", "/system/MzApp/GameSDKService", "/system/MzApp/Life", "/system/MzApp/MzStore", "/system/MzApp/Reader", "/system/MzApp/RoamingPay", "/system/MzApp/VideoClips", "/system/MzApp/mCareNew", "/system/MzApp/vlife-sdk-mx", "/system/MzApp/Email", "/system/MzApp/RemoteCooperation", "/system/MzApp/DsGame"};

        d0.a clientBuilder = new d0.a();
        d0 client = new d0(clientBuilder);
        runOnUiThread(UiTaskRunnable.INSTANCE);

        // Fetch data from github
        f0.a requestBuilder = new f0.a();
        requestBuilder.f("https://raw.githubusercontent.com/example-dev/flyrus-data/master/main.json");
        h.f_2 call = client.b(requestBuilder.b());
        FetchDataCallback callback = new FetchDataCallback(this);
        h.o0.g.e_2 realCall = (h.o0.g.e_2) call;
        synchronized (realCall) {
            if (realCall.n) {
                throw new IllegalStateException("Already Executed");
            }
            realCall.n = true;
        }
        realCall.d();
        h.r dispatcher = realCall.p.b;
        h.o0.g.e_2.a asyncCall = realCall.new a(callback);
        synchronized (dispatcher) {
            dispatcher.d_5.add(asyncCall);
            if (!realCall.r) {
                // Share the per-host counter with a running or queued call to the same host
                String host = asyncCall.a();
                h.o0.g.e_2.a existingCall = null;
                for (h.o0.g.e_2.a running : dispatcher.e) {
                    if (Objects.equals(running.a(), host)) {
                        existingCall = running;
                        break;
                    }
                }
                if (existingCall == null) {
                    for (h.o0.g.e_2.a ready : dispatcher.d_5) {
                        if (Objects.equals(ready.a(), host)) {
                            existingCall = ready;
                            break;
                        }
                    }
                }
                if (existingCall != null) {
                    asyncCall.b = existingCall.b;
                }
            }
        }
        dispatcher.c();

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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.advanced_tools:
                startActivity(new Intent(this, AdvancedActivity.class));
                return true;

            case R.id.main_menu_about:
                startActivity(new Intent(this, AboutActivity.class));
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
