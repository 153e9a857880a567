/*
 * Stand-in for the root-shell library's RootDeniedException, thrown when su refuses a root shell.
 * Unchecked here, so that the app's Java callers compile as they are written.
 */
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends RuntimeException {
    public RootDeniedException(String message) {
        super(message);
    }
}
