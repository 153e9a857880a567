/* Stand-in for Fetch's DownloadBlock: the stand-in downloads in one piece and reports no blocks. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
