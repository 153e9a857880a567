/*
 * Stand-in for the root-shell library's Shell. The device is a folder on this machine, set by the
 * system property device.root (default target/device). Each command runs with /bin/sh in that
 * folder, so relative paths such as system/xbin land there. PATH starts with the folder's stub-bin
 * (stand-in scripts for the device's reboot, mount, settings, pm, cmd and am, which print what they
 * were asked and exit 0, so nothing reboots or remounts this machine), then the device's
 * system/xbin and system/bin, then this machine's /usr/bin and /bin. Every command line and its
 * output are appended to the folder's commands.log. A root shell starts with the device's own su,
 * where it has one, and is refused with RootDeniedException when su exits non-zero.
 */
package com.stericson.RootShell.execution;

import com.stericson.RootShell.exceptions.RootDeniedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class Shell {
    private static final String[] DEVICE_TOOLS = {"reboot", "mount", "settings", "pm", "cmd", "am"};
    private static Shell shell;

    public final File root;
    public boolean isExecuting;
    public boolean isReading;

    private Shell(File root) {
        this.root = root;
    }

    /** The device's shell, without su. */
    public static synchronized Shell startShell() {
        File root = new File(System.getProperty("device.root", "target/device")).getAbsoluteFile();
        if (shell == null || !shell.root.equals(root)) {
            new File(root, "system/xbin").mkdirs();
            File bin = new File(root, "stub-bin");
            bin.mkdirs();
            for (String tool : DEVICE_TOOLS) {
                File script = new File(bin, tool);
                try (Writer out = new FileWriter(script)) {
                    out.write("#!/bin/sh\necho \"" + tool + " $*\"\n");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                script.setExecutable(true);
            }
            shell = new Shell(root);
        }
        return shell;
    }

    public static Shell startRootShell() {
        Shell device = startShell();
        File su = device.onDevice("su");
        if (su != null && !grants(su)) {
            throw new RootDeniedException("Root Access Denied");
        }
        return device;
    }

    private static boolean grants(File su) {
        try {
            return new ProcessBuilder(su.getPath()).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** The folders of the device itself, first on PATH. */
    public String[] devicePath() {
        return new String[]{root + "/stub-bin", root + "/system/xbin", root + "/system/bin"};
    }

    /** The device's own file of that name in the folders of devicePath, or null. */
    public File onDevice(String name) {
        for (String folder : devicePath()) {
            if (new File(folder, name).isFile()) {
                return new File(folder, name);
            }
        }
        return null;
    }

    /** Runs the command to its end and returns it. */
    public synchronized Command add(Command command) {
        command.executing = true;
        isExecuting = true;
        try (Writer log = new FileWriter(new File(root, "commands.log"), true)) {
            log.write("$ " + command.getCommand() + "\n");
            ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command.getCommand())
                    .directory(root).redirectErrorStream(true);
            builder.environment().put("PATH", String.join(":", devicePath()) + ":/usr/bin:/bin");
            Process process = builder.start();
            isReading = true;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    command.totalOutput++;
                    log.write(line + "\n");
                    command.commandOutput(command.id, line);
                    command.totalOutputProcessed++;
                }
            }
            command.exitCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            command.exitCode = -1;
        } finally {
            isReading = false;
            isExecuting = false;
            synchronized (command) {
                command.executing = false;
                command.finished = true;
                command.notifyAll();
            }
        }
        return command;
    }

    public String getCommandQueuePositionString(Command command) {
        return "Command " + command.id + (command.finished ? " has finished" : " is executing");
    }
}
