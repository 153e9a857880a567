/*
 * Stand-in for the root-shell library's RootTools, answering for the device folder of Shell:
 * root is available when su lies in the device's own folders, access is given when `id -u`
 * prints 0 in the device shell, busybox is available when it lies in the device's own folders.
 */
package com.stericson.RootTools;

import android.util.Log;

import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

import java.io.File;

public final class RootTools {
    public static boolean isRootAvailable() {
        return onDevicePath("su");
    }

    public static boolean isAccessGiven() {
        final StringBuilder output = new StringBuilder();
        Command id = new Command(0, "id -u") {
            @Override
            public void commandOutput(int id, String line) {
                output.append(line.trim());
            }
        };
        return Shell.startRootShell().add(id).exitCode == 0 && output.toString().equals("0");
    }

    public static boolean isBusyboxAvailable() {
        return onDevicePath("busybox");
    }

    public static boolean remount(String path, String mode) {
        return Shell.startRootShell().add(new Command(0, "mount -o remount," + mode + " " + path)).exitCode == 0;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    private static boolean onDevicePath(String name) {
        for (String folder : Shell.startRootShell().devicePath()) {
            if (new File(folder, name).isFile()) {
                return true;
            }
        }
        return false;
    }
}
