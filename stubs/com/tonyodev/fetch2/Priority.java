/* Stand-in for Fetch's Priority. */
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
