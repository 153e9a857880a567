/*
 * Stand-in for the root-shell library's Command: one or more shell lines, run together by Shell.
 */
package com.stericson.RootShell.execution;

public class Command {
    public final int id;
    public final String[] command;
    public boolean executing;
    public boolean finished;
    public int exitCode = -1;
    public int totalOutput;
    public int totalOutputProcessed;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public Command(int id, boolean handlerEnabled, String... command) {
        this(id, command);
    }

    /** The timeout is not needed: Shell runs each command to its end. */
    public Command(int id, int timeout, String... command) {
        this(id, command);
    }

    public String getCommand() {
        return String.join("\n", command);
    }

    /** Called for each line the command prints; subclasses read the output here. */
    public void commandOutput(int id, String line) {
    }
}
