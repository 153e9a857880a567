/* Stand-in for Fetch's NetworkType. */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
