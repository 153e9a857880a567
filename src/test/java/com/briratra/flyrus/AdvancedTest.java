/*
 * Drives AdvancedActivity against the device folder: its root and busybox labels, the root check,
 * the cache wipe, overlay removal, the system-app update and the forum link. Results are read from
 * dialogs, the command log, files on disk and the started intent. Without app.root a test runs
 * with no su tool on the device, so root is missing.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.message;
import static com.briratra.flyrus.AppHarness.nextDialog;
import static com.briratra.flyrus.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvancedTest extends AppTest {
    /** Opened from the main screen, as the menu does. */
    private AdvancedActivity open() {
        // startMain runs first so the app-data lists, the overlay folder and the system-app paths
        // already point into the device folder before the advanced screen is built.
        app.startMain();
        return Robolectric.buildActivity(AdvancedActivity.class).setup().get();
    }

    private static String label(AdvancedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void labelsFollowTheDeviceAndUpIsShown() throws Exception {
        AdvancedActivity plain = open();
        assertEquals("no", label(plain, R.id.root_access_value));
        assertEquals("not installed", label(plain, R.id.busy_box_value));
        assertTrue((plain.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        app.root(true);
        app.deviceTool("busybox", "exit 0");
        // The new labels are checked on a second activity built after su, id and busybox are
        // placed, not on the first one.
        AdvancedActivity rooted = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        assertEquals("yes", label(rooted, R.id.root_access_value));
        assertEquals("installed", label(rooted, R.id.busy_box_value));
    }

    @Test
    public void checkRootSucceedsWithRootAndAccess() throws Exception {
        app.root(true);
        AdvancedActivity activity = open();
        activity.findViewById(R.id.buttonCheckRoot).performClick();
        assertEquals("Root works", title(nextDialog(null)));
    }

    @Test
    public void checkRootTellsMissingRootFromMissingAccess() throws Exception {
        AdvancedActivity activity = open();
        activity.findViewById(R.id.buttonCheckRoot).performClick();
        AlertDialog noRoot = nextDialog(null);
        assertEquals("Root was not found.", message(noRoot));
        // root(false) places su but makes `id -u` answer 2000, so root is found but access is not;
        // nextDialog waits for a dialog other than the first, so the second message is read from a
        // new dialog.
        app.root(false);
        activity.findViewById(R.id.buttonCheckRoot).performClick();
        assertEquals("Root access was not given to the app.", message(nextDialog(noRoot)));
    }

    @Test
    public void wipeDalvikAsksThenClearsTheCachesAndReboots() throws Exception {
        app.root(true);
        AdvancedActivity activity = open();
        activity.findViewById(R.id.buttonWipeDalvik).performClick();
        AlertDialog cancelled = nextDialog(null);
        // Cancelling only dismisses the dialog: no dalvik-cache command reaches the log.
        click(cancelled.getButton(Dialog.BUTTON_NEGATIVE));
        assertFalse(cancelled.isShowing());
        assertFalse(app.commands().contains("dalvik-cache"));
        activity.findViewById(R.id.buttonWipeDalvik).performClick();
        AlertDialog confirm = nextDialog(cancelled);
        assertEquals("Wipe Dalvik cache", title(confirm));
        // Confirming remounts /cache read-write, removes the three cache folders in turn and ends
        // with the reboot command.
        click(confirm.getButton(Dialog.BUTTON_POSITIVE));
        String commands = app.commands();
        assertTrue(commands.contains("$ mount -o remount,rw /cache\n"));
        assertTrue(commands.contains("rm -r /data/dalvik-cache/*\nrm -r /cache/dalvik-cache/*\nrm -r /cache/dc/*"));
        assertTrue(commands.endsWith("$ reboot\nreboot \n"));
    }

    @Test
    public void removeOverlaysDisablesThemAndDeletesTheirFiles() throws Exception {
        app.root(true);
        AdvancedActivity activity = open();
        // The file is made in the folder startMain points the app at, so its removal can be seen
        // on disk.
        File systemUi = new File(overlayFolder(), "SystemUI.apk");
        assertTrue(systemUi.createNewFile());
        activity.findViewById(R.id.removeOverlays).performClick();
        assertEquals("Overlays removed", title(nextDialog(null)));
        assertTrue(app.commands().contains("cmd overlay disable --user 0 'com.android.systemui.overlay'"));
        assertFalse(systemUi.exists());
    }

    @Test
    public void removeOverlaysEndsWhenTheRootShellIsRefused() throws Exception {
        app.root(true);
        AdvancedActivity activity = open();
        assertTrue(new File(overlayFolder(), "SystemUI.apk").createNewFile());
        // su now exits 1, so the root shell is refused; the same title still appears.
        app.deviceTool("su", "exit 1");
        activity.findViewById(R.id.removeOverlays).performClick();
        assertEquals("Overlays removed", title(nextDialog(null)));
    }

    @Test
    public void updateSystemAppsOpensTheUpdateScreenThroughTheRootShell() throws Exception {
        AdvancedActivity activity = open();
        // No root is set up here, yet the am start command for the update screen still reaches the
        // command log.
        click(activity.findViewById(R.id.buttonUpdateSystemApp));
        assertTrue(app.commands().contains(
                "$ am start -n com.meizu.flyme.update/com.meizu.flyme.update.appupgrade.activity.SysAppListActivity\n"));
    }

    @Test
    public void forumOpensItsLink() {
        AdvancedActivity activity = open();
        // button4 starts a view intent on the forum address.
        click(activity.findViewById(R.id.button4));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().startsWith("http://4pda.ru/forum/index.php?"));
    }
}
