// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Downloads run over HttpURLConnection on a small pool of background threads into
// "<fileName>.part" in dirPath, which is renamed to dirPath/fileName once complete (so the app's
// File.exists() checks only ever see finished files). Callbacks are posted to the main thread.
// The id of a download is derived from url, dirPath and fileName, so starting the same download
// again while it is queued, running or paused returns the same id and hands its callbacks to the
// new listeners instead of starting a second transfer.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PRDownloader {
    private static final Map<Integer, DownloadRequest> REQUESTS = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PRDownloader-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = find(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = find(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = find(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = find(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Forgets downloads not touched for the given number of days: finished ones are dropped from
     * the status table, and paused ones also lose their partial file.
     */
    public static void cleanUp(int days) {
        long cutoff = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        List<DownloadRequest> stale = new ArrayList<>();
        synchronized (REQUESTS) {
            for (DownloadRequest request : REQUESTS.values()) {
                if (request.isStale(cutoff)) {
                    stale.add(request);
                }
            }
            for (DownloadRequest request : stale) {
                REQUESTS.remove(request.getId());
            }
        }
        for (DownloadRequest request : stale) {
            request.discard();
        }
    }

    static DownloadRequest find(int downloadId) {
        synchronized (REQUESTS) {
            return REQUESTS.get(downloadId);
        }
    }

    /**
     * Registers the request under its id. Returns the request already registered there when that
     * one is still queued, running or paused (the caller then hands over its listeners), else null.
     */
    static DownloadRequest register(DownloadRequest request) {
        synchronized (REQUESTS) {
            DownloadRequest existing = REQUESTS.get(request.getId());
            if (existing != null && existing != request && existing.isActive()) {
                return existing;
            }
            REQUESTS.put(request.getId(), request);
            return null;
        }
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
