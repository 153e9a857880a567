/* Stand-in for Fetch's Error: its value is the HTTP status of a failed download, or -1 without one. */
package com.tonyodev.fetch2;

public final class Error {
    private final int value;

    public Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
