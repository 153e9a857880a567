/*
 * Runs the install, download and activation flows of MainActivity against the device folder and
 * the local site, checking dialogs, the command log, overlay files and the site's requests.
 * Request 0 is the app data, so request 1 is the overlay archive. The device language picks the
 * path: Russian downloads at once, English asks for a language first, German is unsupported.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.message;
import static com.briratra.flyrus.AppHarness.nextDialog;
import static com.briratra.flyrus.AppHarness.title;
import static com.briratra.flyrus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InstallTest extends AppTest {
    /**
     * Root with access plus a busybox tool that exits 0, so the install gets past the root and
     * busybox checks.
     */
    private MainActivity rootedWithBusybox() throws Exception {
        app.root(true);
        app.deviceTool("busybox", "exit 0");
        return app.startMain();
    }

    @Test
    public void installCopiesTheOverlaysThenRebootRunsOnTheDevice() throws Exception {
        Locale.setDefault(new Locale("ru"));
        MainActivity activity = rootedWithBusybox();
        activity.findViewById(R.id.button).performClick();
        AlertDialog dialog = nextDialog(null);
        assertEquals("Reboot needed", title(dialog));
        assertEquals("Reboot the device, then press Activate overlays.", message(dialog));
        // For ru the archive is overlays_ru.zip; the three apks land in the overlay folder, are
        // set to mode 644, and the archive stays at the zip path.
        assertTrue(app.site.requests.get(1).endsWith("/overlays_ru.zip"));
        for (String apk : new String[]{"Settings.apk", "SystemUI.apk", "Dialer.apk"}) {
            assertTrue(apk, new File(overlayFolder(), apk).isFile());
        }
        assertTrue(app.commands().contains("-exec chmod 644 {} +"));
        assertTrue(new File(MainActivity.getZipPath()).exists());
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(app.commands().endsWith("$ reboot\nreboot \n"));
    }

    @Test
    public void activateEnablesEachOverlayAndDeletesTheArchive() throws Exception {
        // An overlays.zip in the app's external downloads folder, placed before the screen starts,
        // is what enables activateOverlays.
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File archive = new File(downloads, "overlays.zip");
        assertTrue(archive.createNewFile());
        MainActivity activity = rootedWithBusybox();
        assertTrue(activity.findViewById(R.id.activateOverlays).isEnabled());
        activity.findViewById(R.id.activateOverlays).performClick();
        AlertDialog dialog = nextDialog(null);
        assertEquals("Localization complete", title(dialog));
        // Each overlay package from the app data gets its own enable command, and the archive is
        // deleted afterward.
        for (String overlay : MainActivity.getOverlaysPackageName()) {
            assertTrue(overlay, app.commands().contains("cmd overlay enable --user 0 '" + overlay + "'"));
        }
        assertFalse(archive.exists());
        click(dialog.getButton(Dialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRootShellRefusedOnActivationEndsInAnError() throws Exception {
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "overlays.zip").createNewFile());
        MainActivity activity = rootedWithBusybox();
        // su is replaced after startMain, so the screen started with root but the shell is refused
        // when activation runs.
        app.deviceTool("su", "exit 1");
        activity.findViewById(R.id.activateOverlays).performClick();
        assertEquals("Activating the overlays failed.", message(nextDialog(null)));
    }

    @Test
    public void aRootShellRefusedWhileCopyingStillRemountsReadOnly() throws Exception {
        Locale.setDefault(new Locale("ru"));
        MainActivity activity = rootedWithBusybox();
        app.deviceTool("su", "exit 1");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Copying the overlay files failed.", message(nextDialog(null)));
        // Even when the copy fails, the log ends with /vendor being remounted read-only.
        assertTrue(app.commands().endsWith("$ mount -o remount,RO /vendor\nmount -o remount,RO /vendor\n"));
    }

    @Test
    public void aRecreatedScreenExtractsTheDownloadOnce() throws Exception {
        Locale.setDefault(new Locale("ru"));
        // A first screen is built and torn down before, so two screens have lived by the time of
        // the click.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity activity = rootedWithBusybox();
        activity.findViewById(R.id.button).performClick();
        nextDialog(null);
        // split gives one more piece than there are copy commands: a log with one "$ cp -frp "
        // inside splits into 2 pieces, so the count is 1.
        assertEquals(1, app.commands().split("\\$ cp -frp ").length - 1);
    }

    @Test
    public void withoutBusyboxItIsCopiedIntoSystemXbinFirst() throws Exception {
        Locale.setDefault(new Locale("ru"));
        // Only root is set up, so no busybox tool exists and the app places its own in
        // system/xbin.
        app.root(true);
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.button).performClick();
        AlertDialog dialog = nextDialog(null);
        assertEquals("BusyBox installed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(app.device, "system/xbin/busybox").isFile());
        // extraction follows, and with no archive downloaded yet it fails
        assertEquals("Copying the overlay files failed.", message(dialog));
    }

    @Test
    public void aRootShellRefusedWhileCopyingBusyboxEndsInAnError() throws Exception {
        app.root(true);
        MainActivity activity = app.startMain();
        // With the data libs folder made and su refused, copying busybox fails.
        assertTrue(MainActivity.getDataLibsPath().mkdirs());
        app.deviceTool("su", "exit 1");
        activity.findViewById(R.id.button).performClick();
        assertEquals("BusyBox is needed.", message(nextDialog(null)));
    }

    @Test
    public void inEnglishTheOverlayLanguageIsPicked() throws Exception {
        MainActivity activity = rootedWithBusybox();
        activity.findViewById(R.id.button).performClick();
        AlertDialog languages = nextDialog(null);
        assertEquals("Select the overlay language", title(languages));
        // The picker lists seven languages; item 0 is ru, so the same archive as on a Russian
        // device is fetched.
        assertEquals(7, languages.getListView().getAdapter().getCount());
        languages.getListView().performItemClick(null, 0, 0);
        assertEquals("Reboot needed", title(nextDialog(languages)));
        assertTrue(app.site.requests.get(1).endsWith("/overlays_ru.zip"));
    }

    @Test
    public void anArchiveTheSiteLacksEndsInAnErrorWithItsStatus() throws Exception {
        MainActivity activity = rootedWithBusybox();
        activity.findViewById(R.id.button).performClick();
        AlertDialog languages = nextDialog(null);
        // Item 6 is fr; the site has no overlays_fr.zip, so the download fails with status 404 and
        // the install button is enabled again.
        languages.getListView().performItemClick(null, 6, 6);
        AlertDialog error = nextDialog(languages);
        assertTrue(app.site.requests.get(1).endsWith("/overlays_fr.zip"));
        assertEquals("Loading the translations failed (error 404).", message(error));
        assertTrue(activity.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void anUnsupportedLanguageHasNoOverlays() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = rootedWithBusybox();
        activity.findViewById(R.id.button).performClick();
        assertEquals("Unsupported language", title(nextDialog(null)));
        // German is not offered, so only the app-data request was made and no archive was asked
        // for.
        assertEquals(1, app.site.requests.size());
    }

    @Test
    public void installNeedsRootAndAccess() throws Exception {
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.button).performClick();
        AlertDialog noRoot = nextDialog(null);
        // No su tool gives the first message; root(false) then gives su without access, and the
        // button stays usable after both errors.
        assertEquals("Root is needed.", message(noRoot));
        app.root(false);
        activity.findViewById(R.id.button).performClick();
        assertEquals("Root access was not given to the app.", message(nextDialog(noRoot)));
        assertTrue(activity.findViewById(R.id.button).isEnabled());
    }
}
