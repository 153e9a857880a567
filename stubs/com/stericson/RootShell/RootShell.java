/*
 * Stand-in for the root-shell library's RootShell (not served by any registry here).
 * A rooted device can't be had: the shell it hands out runs each command for real with /bin/sh
 * inside a folder that stands for the device's root (see Shell).
 */
package com.stericson.RootShell;

import com.stericson.RootShell.execution.Shell;

public final class RootShell {
    public static Shell getShell(boolean root) {
        return root ? Shell.startRootShell() : Shell.startShell();
    }
}
