/*
 * Checks four things: the overlay manager's list, removing one overlay, the settings switch that
 * changes which translation archive install asks for, and the up arrow on two secondary screens.
 * The overlay tests share a fixture that writes three empty APK files into the overlay folder and
 * registers packages pointing at them. A fourth package installed elsewhere shows how the list
 * filters. Each flow is shaped by rooting through app.root and by fake device tools.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.message;
import static com.briratra.flyrus.AppHarness.nextDialog;
import static com.briratra.flyrus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.SwitchPreferenceCompat;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {
    /** Two overlays in the system overlay folder, one package elsewhere, one framework overlay. */
    private OverlaysListActivity overlaysManager() throws Exception {
        app.startMain();
        File folder = overlayFolder();
        for (String apk : new String[]{"Settings.apk", "SystemUI.apk", "Framework.apk"}) {
            // createNewFile returns false if the file exists, so each run must start with these
            // files absent.
            assertTrue(new File(folder, apk).createNewFile());
        }
        installPackage("com.android.settings.overlay", "2.1", new File(folder, "Settings.apk").getPath());
        installPackage("com.android.systemui.overlay", "2.0", new File(folder, "SystemUI.apk").getPath());
        // This overlay also lies in the folder but must not be listed, since only two rows are
        // expected.
        installPackage("com.android.framework.overlay", "1.0", new File(folder, "Framework.apk").getPath());
        installPackage("com.example.other", "1.0", "/data/app/other.apk");
        // The activity is built after the packages are installed, so its list reflects them.
        return Robolectric.buildActivity(OverlaysListActivity.class).setup().get();
    }

    private static String row(OverlaysListActivity activity, int position, int id) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so the check
        // does not depend on the list being measured.
        View view = activity.adapter.getView(position, null, activity.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void overlaysManagerListsTheOverlaysInTheSystemFolder() throws Exception {
        OverlaysListActivity activity = overlaysManager();
        ListAdapter adapter = activity.listView.getAdapter();
        // Two rows: both the framework overlay and the package under /data/app are left out.
        assertEquals(2, adapter.getCount());
        assertEquals("com.android.settings.overlay", row(activity, 0, R.id.overlay_list_item_title));
        assertEquals("Version: 2.1", row(activity, 0, R.id.overlay_list_item_version));
        // The install time depends on the clock, so only its shape is checked: two digits, two
        // digits, a four-digit year, then hours and minutes.
        assertTrue(row(activity, 0, R.id.overlay_list_item_install_time).matches("Installed: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals("com.android.systemui.overlay", row(activity, 1, R.id.overlay_list_item_title));
    }

    @Test
    public void removeOnARowRemovesThatOverlayAndReloads() throws Exception {
        OverlaysListActivity activity = overlaysManager();
        View row = activity.adapter.getView(0, null, activity.listView);
        click(row.findViewById(R.id.overlay_list_item_remove));
        // Without root the button only shows a toast and removes nothing, so the same row can be
        // clicked again after rooting.
        assertEquals("Root is needed.", ShadowToast.getTextOfLatestToast());
        app.root(true);
        click(row.findViewById(R.id.overlay_list_item_remove));
        // Removal completes asynchronously, so the test waits until the reloaded adapter holds one
        // row.
        waitUntil(() -> activity.listView.getAdapter().getCount() == 1);
        // The success toast is expected in Russian, whatever the locale.
        assertEquals("Оверлей успешно удалён", ShadowToast.getTextOfLatestToast());
        assertTrue(app.commands().contains("cmd overlay disable --user 0 'com.android.settings.overlay'"));
        assertFalse(new File(overlayFolder(), "Settings.apk").exists());
        // Only the chosen overlay's file is deleted.
        assertTrue(new File(overlayFolder(), "SystemUI.apk").exists());
    }

    @Test
    public void withCommunityTranslationsOffInstallAsksForTheManufacturers() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreferenceCompat community = fragment.findPreference("is_use_community_translations");
        // The switch starts on; turning it off changes which archive install requests.
        assertTrue(community.isChecked());
        community.setChecked(false);
        // The Russian locale puts ru into the archive name.
        Locale.setDefault(new Locale("ru"));
        app.root(true);
        // Puts a busybox on the device that exits 0, so the busybox check passes.
        app.deviceTool("busybox", "exit 0");
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.button).performClick();
        // The local site has no such archive, so the download fails with status 404 and the dialog
        // reports it.
        assertEquals("Loading the translations failed (error 404).", message(nextDialog(null)));
        // The archive is the second site request; its name carries ru and meizu.
        assertTrue(app.site.requests.get(1).endsWith("/overlays_ru_meizu.zip"));
    }

    @Test
    public void knowledgeBaseAndAboutShowUp() {
        // Each screen must show the up arrow; getSupportActionBar returns null when there is no
        // action bar, which would throw here.
        for (Class<? extends AppCompatActivity> screen : new Class[]{KnowledgeBaseActivity.class, LabActivity.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        }
    }
}
