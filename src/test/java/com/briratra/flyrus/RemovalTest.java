/*
 * Drives the main screen's two removal buttons through the app harness and checks their effects on
 * the device folder and in the recorded shell commands. The first test creates the real system-app
 * folders, then swaps MainActivity.systemAppForDelete for a short list only while the confirm
 * dialog is built. This keeps the dialog message predictable, while the confirmed deletion still
 * acts on the real paths. The other two tests compare two runs. A rooted run must reset the
 * locale, disable every overlay and delete the overlay files. An unrooted run must issue no
 * settings command.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.message;
import static com.briratra.flyrus.AppHarness.nextDialog;
import static com.briratra.flyrus.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;

public class RemovalTest extends AppTest {
    @Test
    public void removeSystemAppsListsThemThenDeletesTheirFolders() throws Exception {
        app.root(true);
        MainActivity activity = app.startMain();
        String[] onDevice = MainActivity.systemAppForDelete;
        for (String path : onDevice) {
            // mkdirs returns true only when it made the folder, so this also proves that no path
            // existed before the test.
            assertTrue(new File(path).mkdirs());
        }
        // The dialog's list comes from this array when button2 is clicked, so the short list must
        // be in place before the click and restored before confirming.
        MainActivity.systemAppForDelete = AppHarness.json("removed_system_app").split(",");
        activity.findViewById(R.id.button2).performClick();
        AlertDialog confirm = nextDialog(null);
        assertEquals("These system apps will be removed:\n\nFeedback\nMzPay\nGameCenter", message(confirm));
        MainActivity.systemAppForDelete = onDevice;
        click(confirm.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("Reboot needed", title(nextDialog(confirm)));
        for (String path : MainActivity.systemAppForDelete) {
            assertFalse(path, new File(path).exists());
        }
        // The rooted flow must leave /system remounted read-only.
        assertTrue(app.commands().contains("mount -o remount,RO /system"));
    }

    @Test
    public void removeLocalizationWithRootResetsTheLocaleAndRemovesTheOverlays() throws Exception {
        app.root(true);
        MainActivity activity = app.startMain();
        File settings = new File(overlayFolder(), "Settings.apk");
        assertTrue(settings.createNewFile());
        activity.findViewById(R.id.button3).performClick();
        assertEquals("Reboot needed", title(nextDialog(null)));
        String commands = app.commands();
        assertTrue(commands.contains("settings put system system_locales en-US"));
        for (String overlay : MainActivity.getOverlaysPackageName()) {
            assertTrue(overlay, commands.contains("cmd overlay disable --user 0 '" + overlay + "'"));
        }
        assertFalse(settings.exists());
    }

    @Test
    public void removeLocalizationWithoutRootAppliesTheLocaleItself() throws Exception {
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.button3).performClick();
        assertEquals("Reboot needed", title(nextDialog(null)));
        // The same reboot dialog appears, but no shell settings command may have run.
        assertFalse(app.commands().contains("settings put"));
    }
}
