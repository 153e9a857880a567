/* Stand-in for Fetch's FetchConfiguration and its Builder, with the settings the app gives. */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public final class FetchConfiguration {
    public final Context appContext;
    public final String namespace;
    public final int concurrentLimit;
    public final OkHttpDownloader httpDownloader;
    public final boolean loggingEnabled;

    private FetchConfiguration(Builder builder) {
        appContext = builder.appContext;
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
        httpDownloader = builder.httpDownloader;
        loggingEnabled = builder.loggingEnabled;
    }

    public static final class Builder {
        private final Context appContext;
        private String namespace = "fetch2";
        private int concurrentLimit = 1;
        /**
         * This stays null unless set, whereas real Fetch falls back to its HttpURLConnection
         * downloader.
         */
        private OkHttpDownloader httpDownloader;
        private boolean loggingEnabled = true;

        public Builder(Context context) {
            appContext = context.getApplicationContext();
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.httpDownloader = downloader;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
