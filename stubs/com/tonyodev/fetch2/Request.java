/* Stand-in for Fetch's Request: a URL to download into a file. */
package com.tonyodev.fetch2;

public final class Request implements Download {
    public final String url;
    public final String file;
    public Priority priority;
    public NetworkType networkType;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
