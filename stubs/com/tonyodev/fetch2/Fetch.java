/*
 * Stand-in for the Fetch download library (not served by any registry here). enqueue accepts a
 * request with an http(s) URL (success Func) or refuses it (error Func, value -1), then downloads
 * it off the main thread through the configuration's OkHttpDownloader, at most concurrentLimit at
 * once, and tells the listeners on the main thread: added, queued, started, progress, completed,
 * or error with the HTTP status (-1 when no answer came) as the error's value. As the library's
 * cached modules do, the instances of one application and namespace share their listeners: each is
 * told of every download in that namespace until it is removed.
 */
package com.tonyodev.fetch2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

public interface Fetch {
    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    final class Impl implements Fetch {
        private static final Map<Context, Map<String, List<FetchListener>>> NAMESPACES = new HashMap<>();
        private final FetchConfiguration configuration;
        private final ExecutorService executor;
        private final List<FetchListener> listeners;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Impl(FetchConfiguration configuration) {
            this.configuration = configuration;
            this.executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
            synchronized (NAMESPACES) {
                listeners = NAMESPACES.computeIfAbsent(configuration.appContext, context -> new HashMap<>())
                        .computeIfAbsent(configuration.namespace, namespace -> new CopyOnWriteArrayList<>());
            }
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public Fetch enqueue(final Request request, final Func<Request> func, final Func<Error> func2) {
            if (HttpUrl.parse(request.url) == null) {
                mainHandler.post(() -> func2.call(new Error(-1)));
                return this;
            }
            mainHandler.post(() -> {
                func.call(request);
                for (FetchListener listener : listeners) {
                    listener.onAdded(request);
                    listener.onQueued(request, false);
                }
            });
            executor.execute(() -> {
                List<DownloadBlock> noBlocks = Collections.emptyList();
                mainHandler.post(() -> {
                    for (FetchListener listener : listeners) {
                        listener.onStarted(request, noBlocks, 1);
                    }
                });
                int status;
                Throwable failure = null;
                try {
                    status = configuration.httpDownloader.download(request.url, new File(request.file));
                } catch (IOException e) {
                    status = -1;
                    failure = e;
                }
                if (configuration.loggingEnabled) {
                    Log.d(configuration.namespace, request.url + ": " + status);
                }
                final int code = status;
                final Throwable throwable = failure;
                mainHandler.post(() -> {
                    for (FetchListener listener : listeners) {
                        if (code / 100 == 2) {
                            listener.onProgress(request, 0, 0);
                            listener.onCompleted(request);
                        } else {
                            listener.onError(request, new Error(code), throwable);
                        }
                    }
                });
            });
            return this;
        }
    }
}
