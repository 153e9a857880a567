/*
 * Stand-in for the root-shell library's RootTools, answering for the device folder of Shell:
 * root is available when su lies in the device's own folders, access is given when `id -u`
 * prints 0 in the device shell, busybox is available when it lies in the device's own folders.
 * Its checks and remounts use the device shell without su.
 */
package com.stericson.RootTools;

import android.util.Log;

import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

public final class RootTools {
    public static boolean isRootAvailable() {
        return Shell.startShell().onDevice("su") != null;
    }

    public static boolean isAccessGiven() {
        final StringBuilder output = new StringBuilder();
        Command id = new Command(0, "id -u") {
            @Override
            public void commandOutput(int id, String line) {
                output.append(line.trim());
            }
        };
        return Shell.startShell().add(id).exitCode == 0 && output.toString().equals("0");
    }

    public static boolean isBusyboxAvailable() {
        return Shell.startShell().onDevice("busybox") != null;
    }

    public static boolean remount(String path, String mode) {
        return Shell.startShell().add(new Command(0, "mount -o remount," + mode + " " + path)).exitCode == 0;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
