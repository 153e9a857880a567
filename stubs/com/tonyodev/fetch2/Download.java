/* Stand-in for Fetch's Download: the download a listener is told about (here, its Request). */
package com.tonyodev.fetch2;

public interface Download {
}
