package com.briratra.flyrus;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import c.b.k.g_2;

import app.overlay.StatusListener;
import app.overlay.OverlayListAdapter;

import g.k.h_2;
import g.r.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed packages whose source path is a file in the system overlay directory. The list
 * is reloaded after each successful removal.
 */
public final class OverlaysListActivity extends g_2 implements StatusListener {
    public ListView listView;
    public OverlayListAdapter adapter;

    @Override
    public void onTaskFinished(int task, String message, boolean result) {
        if (this.isDestroyed()) {
            return;
        }

        // Task 3 removes the installed overlays
        if (task == 3) {
            if (result) {
                // loadOverlays installs a new adapter, so the notify call below acts on that new
                // one.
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
        c.b.k.a supportActionBar = this.s();
        if (supportActionBar != null) {
            supportActionBar.h(true);
        }

        View view = this.findViewById(R.id.listView);
        this.listView = (ListView) view;
        ListView overlaysList = this.listView;

        // 2 is ListView.CHOICE_MODE_MULTIPLE
        overlaysList.setChoiceMode(2);
        this.loadOverlays();
    }

    /**
     * listFiles returns null when the directory is missing or unreadable; the list is empty then.
     */
    public final void loadOverlays() {
        String sysOverlayPath = MainActivity.systemOverlayPath;
        File overlaysDir = new File(sysOverlayPath);
        File[] overlays = overlaysDir.listFiles();
        OverlayListAdapter overlaysAdapter;
        if (overlays != null) {
            List overlaysPath = new ArrayList<>(overlays.length);
            for (File overlay : overlays) {
                String path = overlay.getAbsolutePath();
                overlaysPath.add(e_2.v(path, "/system/vendor/", "/vendor/", false, 4));
            }

            List<PackageInfo> installedPackages = this.getPackageManager().getInstalledPackages(PackageManager.GET_CONFIGURATIONS);
            // Both framework overlay packages are excluded by name before path matching.
            List<PackageInfo> withoutFrameworkRes = new ArrayList<>();
            for (PackageInfo info : installedPackages) {
                if (!g.n.c.g_2.a(info.packageName, "com.android.frameworkres.overlay")) {
                    withoutFrameworkRes.add(info);
                }
            }

            List<PackageInfo> withoutFramework = new ArrayList<>();
            for (PackageInfo info : withoutFrameworkRes) {
                if (!g.n.c.g_2.a(info.packageName, "com.android.framework.overlay")) {
                    withoutFramework.add(info);
                }
            }

            // Keep only the packages installed from one of the overlay files
            List<PackageInfo> overlaysPackage = new ArrayList<>();
            for (PackageInfo info : withoutFramework) {
                boolean fromOverlayFile = false;
                // A package counts only when its sourceDir equals one of the converted paths
                // exactly.
                for (Object path : overlaysPath) {
                    if (g.n.c.g_2.a(path, info.applicationInfo.sourceDir)) {
                        fromOverlayFile = true;
                        break;
                    }
                }
                if (fromOverlayFile) {
                    overlaysPackage.add(info);
                }
            }

            // The adapter gets the filtered packages but every file in the directory, so the two
            // may differ in length.
            overlaysAdapter = new OverlayListAdapter(overlaysPackage, overlays);
        } else {
            h_2 emptyPackages = h_2.b;
            File[] noOverlays = new File[0];
            overlaysAdapter = new OverlayListAdapter(emptyPackages, noOverlays);
        }

        this.adapter = overlaysAdapter;
        this.listView.setAdapter(this.adapter);
    }
}
