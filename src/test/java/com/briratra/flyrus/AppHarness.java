package com.briratra.flyrus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import site.LocalSite;

/**
 * Starts the app as its host does, against the stand-ins: the local site (stubs/site) and a device
 * folder for the root shell. Shared by the tests and by RunApp.
 */
public final class AppHarness {
    public final File device;
    public final LocalSite site;

    public AppHarness(File device) throws IOException {
        this.device = device.getAbsoluteFile();
        new File(this.device, "system/xbin").mkdirs();
        new File(this.device, "vendor").mkdirs();
        System.setProperty("device.root", this.device.getPath());
        site = LocalSite.start(new File("stubs/site"));
    }

    /** su on the device; `id -u` answers 0 with access given, 2000 without. */
    public void root(boolean accessGiven) throws IOException {
        deviceTool("su", "exit 0");
        deviceTool("id", "echo " + (accessGiven ? 0 : 2000));
    }

    public void deviceTool(String name, String body) throws IOException {
        File tool = new File(device, "system/xbin/" + name);
        Files.write(tool.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes());
        tool.setExecutable(true);
    }

    public String commands() throws IOException {
        File log = new File(device, "commands.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    /**
     * MainActivity as the launcher starts it, after the app-data check has replaced its lists; the
     * system overlay folder and the system-app paths then point into the device folder.
     */
    public MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> String.join(",", MainActivity.systemAppForDelete).equals(json("removed_system_app")));
        idle();
        MainActivity.systemOverlayPath = new File(device, "vendor/overlay").getPath();
        for (int i = 0; i < MainActivity.systemAppForDelete.length; i++) {
            MainActivity.systemAppForDelete[i] = device + MainActivity.systemAppForDelete[i];
        }
        return activity;
    }

    /** A list of stubs/site/main.json, comma-joined. */
    public static String json(String list) {
        try {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(new File("stubs/site/main.json").toPath())))
                    .getJSONArray(list);
            String[] items = new String[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.getString(i);
            }
            return String.join(",", items);
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Waits for a dialog other than the one shown before and returns it. */
    public static AlertDialog nextDialog(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    public static String title(Dialog dialog) {
        return text(dialog, androidx.appcompat.R.id.alertTitle);
    }

    public static String message(Dialog dialog) {
        return text(dialog, android.R.id.message);
    }

    public void stop() {
        site.stop();
    }
}
