/*
 * Lists the overlay packages that were installed from files in MainActivity.systemOverlayPath.
 * loadOverlays lists that directory, normalizes the file paths and keeps the installed packages
 * whose sourceDir matches one of them, then binds a fresh OverlayListAdapter to the
 * multiple-choice list. When a removal task reports code 3 through onTaskResult, success reloads
 * the list and shows a toast, while failure only shows a toast.
 */
package com.briratra.flyrus;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.overlay.StatusListener;
import app.overlay.OverlayListAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class OverlaysListActivity extends AppCompatActivity implements StatusListener {
    public ListView listView;
    public OverlayListAdapter adapter;

    @Override
    public void onTaskResult(int task, String message, boolean result) {
        // Results for a destroyed activity are dropped, so no toast or list refresh runs on it.
        if (this.isDestroyed()) {
            return;
        }

        // Task 3 removes the installed overlays
        if (task == 3) {
            if (result) {
                // loadOverlays replaces the adapter, so the next line notifies the new one.
                loadOverlays();

                adapter.notifyDataSetChanged();
                Toast.makeText(this.getApplicationContext(), "Оверлей успешно удалён", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.getApplicationContext(), "Ошибка удаления", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_overlays_list);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.listView = this.findViewById(R.id.listView);

        // Multiple choice lets several overlays be checked at once in the list.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.loadOverlays();
    }

    public final void loadOverlays() {
        String sysOverlayPath = MainActivity.systemOverlayPath;
        File overlaysDir = new File(sysOverlayPath);
        // listFiles returns null when the path is not a readable directory, which leads to the
        // empty adapter below.
        File[] overlays = overlaysDir.listFiles();
        OverlayListAdapter overlaysAdapter;
        if (overlays != null) {
            List overlaysPath = new ArrayList<>(overlays.length);
            for (File overlay : overlays) {
                String path = overlay.getAbsolutePath();
                // Turns /system/vendor/ into /vendor/ wherever it appears, so
                // /system/vendor/overlay/a.apk is compared as /vendor/overlay/a.apk against
                // sourceDir.
                overlaysPath.add(StringsKt.replace(path, "/system/vendor/", "/vendor/", false));
            }

            // Every installed package is fetched; the two filters below drop the two framework
            // overlay packages by exact name before path matching.
            List<PackageInfo> installedPackages = this.getPackageManager().getInstalledPackages(PackageManager.GET_CONFIGURATIONS);
            List<PackageInfo> withoutFrameworkRes = new ArrayList<>();
            for (PackageInfo info : installedPackages) {
                if (!Intrinsics.areEqual(info.packageName, "com.android.frameworkres.overlay")) {
                    withoutFrameworkRes.add(info);
                }
            }

            List<PackageInfo> withoutFramework = new ArrayList<>();
            for (PackageInfo info : withoutFrameworkRes) {
                if (!Intrinsics.areEqual(info.packageName, "com.android.framework.overlay")) {
                    withoutFramework.add(info);
                }
            }

            // Keep only the packages installed from one of the overlay files
            List<PackageInfo> overlaysPackage = new ArrayList<>();
            for (PackageInfo info : withoutFramework) {
                boolean fromOverlayFile = false;
                for (Object path : overlaysPath) {
                    // Exact, case-sensitive string match; a package is added at most once because
                    // the inner loop breaks on the first hit.
                    if (Intrinsics.areEqual(path, info.applicationInfo.sourceDir)) {
                        fromOverlayFile = true;
                        break;
                    }
                }
                if (fromOverlayFile) {
                    overlaysPackage.add(info);
                }
            }

            // The adapter gets the matched packages and the full directory listing, which can
            // differ in length.
            overlaysAdapter = new OverlayListAdapter(overlaysPackage, overlays);
        } else {
            // Missing directory: an empty, immutable package list and no files.
            List<PackageInfo> emptyPackages = CollectionsKt.emptyList();
            File[] noOverlays = new File[0];
            overlaysAdapter = new OverlayListAdapter(emptyPackages, noOverlays);
        }

        this.adapter = overlaysAdapter;
        this.listView.setAdapter(this.adapter);
    }
}
