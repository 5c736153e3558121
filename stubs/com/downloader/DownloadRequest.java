// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. What DownloadRequestBuilder.build() returns: the listener setters chain, and
// start(listener) queues the transfer and returns the download id (never 0). The transfer itself is
// described in PRDownloader's header.
package com.downloader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_REDIRECTS = 5;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int id;
    /** Held by a worker for its whole transfer, so a resumed transfer waits for the paused one. */
    private final Object fileLock = new Object();

    private volatile OnStartOrResumeListener onStartOrResumeListener;
    private volatile OnPauseListener onPauseListener;
    private volatile OnCancelListener onCancelListener;
    private volatile OnProgressListener onProgressListener;
    private volatile OnDownloadListener onDownloadListener;

    // Guarded by this.
    private Status status = Status.UNKNOWN;
    private int generation;
    private boolean transferring;
    private HttpURLConnection connection;
    private long lastTouched = System.currentTimeMillis();

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        int hash = (url + '\u0000' + dirPath + '\u0000' + fileName).hashCode();
        this.id = hash == 0 ? 1 : hash;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        synchronized (this) {
            if (status != Status.UNKNOWN) {
                return id;
            }
            status = Status.QUEUED;
        }
        DownloadRequest existing = PRDownloader.register(this);
        if (existing != null) {
            existing.takeOver(this);
            return id;
        }
        synchronized (this) {
            submit();
        }
        return id;
    }

    int getId() {
        return id;
    }

    synchronized Status getStatus() {
        return status;
    }

    synchronized boolean isActive() {
        return status == Status.QUEUED || status == Status.RUNNING || status == Status.PAUSED;
    }

    synchronized boolean isStale(long cutoff) {
        return lastTouched < cutoff && status != Status.QUEUED && status != Status.RUNNING;
    }

    void pause() {
        HttpURLConnection open;
        synchronized (this) {
            if (status != Status.RUNNING && status != Status.QUEUED) {
                return;
            }
            status = Status.PAUSED;
            generation++;
            open = connection;
            touch();
        }
        disconnectInBackground(open);
        PRDownloader.onMainThread(new Runnable() {
            @Override
            public void run() {
                OnPauseListener listener = onPauseListener;
                if (listener != null) {
                    listener.onPause();
                }
            }
        });
    }

    synchronized void resume() {
        if (status != Status.PAUSED) {
            return;
        }
        status = Status.QUEUED;
        touch();
        submit();
    }

    void cancel() {
        HttpURLConnection open;
        boolean deleteNow;
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            status = Status.CANCELLED;
            generation++;
            open = connection;
            deleteNow = !transferring;
            touch();
        }
        disconnectInBackground(open);
        if (deleteNow) {
            partFile().delete();
        }
        PRDownloader.onMainThread(new Runnable() {
            @Override
            public void run() {
                OnCancelListener listener = onCancelListener;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Drops a paused download's partial file without telling anyone (PRDownloader.cleanUp). */
    synchronized void discard() {
        if (status == Status.PAUSED && !transferring) {
            status = Status.CANCELLED;
            generation++;
            partFile().delete();
        }
    }

    /** The same download was started again: its callbacks now go to the newer listeners. */
    private void takeOver(DownloadRequest newer) {
        onStartOrResumeListener = newer.onStartOrResumeListener;
        onPauseListener = newer.onPauseListener;
        onCancelListener = newer.onCancelListener;
        onProgressListener = newer.onProgressListener;
        onDownloadListener = newer.onDownloadListener;
        Status now;
        synchronized (this) {
            now = status;
            touch();
        }
        if (now == Status.PAUSED) {
            resume();
        } else if (now == Status.RUNNING) {
            notifyStartOrResume();
        }
    }

    // Called with this held.
    private void submit() {
        final int mine = ++generation;
        PRDownloader.execute(new Runnable() {
            @Override
            public void run() {
                runTransfer(mine);
            }
        });
    }

    private void runTransfer(int mine) {
        synchronized (fileLock) {
            synchronized (this) {
                if (mine != generation || status != Status.QUEUED) {
                    return;
                }
                status = Status.RUNNING;
                transferring = true;
                touch();
            }
            notifyStartOrResume();
            final Error error;
            try {
                File part = transfer(mine);
                synchronized (this) {
                    if (part != null && isCurrentLocked(mine)) {
                        File target = new File(dirPath, fileName);
                        if (target.exists() && !target.delete()) {
                            throw new IOException("Cannot replace " + target);
                        }
                        if (!part.renameTo(target)) {
                            throw new IOException("Cannot rename " + part + " to " + target);
                        }
                        status = Status.COMPLETED;
                        transferring = false;
                        touch();
                        notifyComplete();
                        return;
                    }
                }
                stopped();
                return;
            } catch (ServerException e) {
                error = new Error(e.code, e.getMessage(), null);
            } catch (Exception e) {
                error = new Error(0, null, e);
            }
            synchronized (this) {
                if (!isCurrentLocked(mine)) {
                    // The connection was closed by pause or cancel: not an error.
                    stopped();
                    return;
                }
                status = Status.FAILED;
                transferring = false;
                touch();
                partFile().delete();
            }
            PRDownloader.onMainThread(new Runnable() {
                @Override
                public void run() {
                    OnDownloadListener listener = onDownloadListener;
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        }
    }

    /** The worker ends without finishing: keep the partial file for a resume, drop it on cancel. */
    private synchronized void stopped() {
        transferring = false;
        if (status == Status.CANCELLED) {
            partFile().delete();
        }
    }

    /**
     * Writes the body into the partial file, continuing after its current length with a Range
     * request. Returns the partial file when the whole body arrived, null when pause or cancel
     * stopped the transfer.
     */
    private File transfer(int mine) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File part = partFile();
        long offset = part.isFile() ? part.length() : 0;
        HttpURLConnection conn = open(offset, mine);
        int code = conn.getResponseCode();
        if (code == 416 && offset > 0) {
            // The partial file does not fit what the server has now: start over.
            conn.disconnect();
            part.delete();
            offset = 0;
            conn = open(0, mine);
            code = conn.getResponseCode();
        }
        if (code < 200 || code > 299) {
            String message = errorMessage(conn);
            conn.disconnect();
            throw new ServerException(code, message);
        }
        boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            offset = 0;
        }
        long length = contentLength(conn);
        long total = length < 0 ? -1 : offset + length;
        long current = offset;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = conn.getInputStream();
            out = new FileOutputStream(part, append);
            byte[] buffer = new byte[BUFFER_SIZE];
            long lastReport = 0;
            int n;
            while (isCurrent(mine) && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    notifyProgress(current, total);
                }
            }
            out.close();
            out = null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            conn.disconnect();
            synchronized (this) {
                connection = null;
            }
        }
        if (!isCurrent(mine)) {
            return null;
        }
        if (total >= 0 && current < total) {
            throw new IOException("Connection closed after " + current + " of " + total + " bytes");
        }
        notifyProgress(current, current);
        return part;
    }

    /** Opens the connection, following up to five redirects (also between http and https). */
    private HttpURLConnection open(long offset, int mine) throws IOException {
        URL target = new URL(url);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            // Byte ranges must count the bytes as stored, not as transparently un-gzipped.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            synchronized (this) {
                if (!isCurrentLocked(mine)) {
                    throw new IOException("Stopped");
                }
                connection = conn;
            }
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
            if (!redirect || location == null || redirects >= MAX_REDIRECTS) {
                return conn;
            }
            conn.disconnect();
            target = new URL(target, location);
        }
    }

    private static long contentLength(HttpURLConnection conn) {
        String header = conn.getHeaderField("Content-Length");
        if (header != null) {
            try {
                return Long.parseLong(header.trim());
            } catch (NumberFormatException ignored) {
                // Treated as unknown.
            }
        }
        return -1;
    }

    private static String errorMessage(HttpURLConnection conn) {
        String message = null;
        InputStream err = conn.getErrorStream();
        if (err != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while (bytes.size() < 4096 && (n = err.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                message = bytes.toString("UTF-8").trim();
            } catch (IOException ignored) {
                // Fall back to the status line.
            } finally {
                closeQuietly(err);
            }
        }
        if (message == null || message.isEmpty()) {
            try {
                message = conn.getResponseCode() + " " + conn.getResponseMessage();
            } catch (IOException e) {
                message = String.valueOf(e);
            }
        }
        return message;
    }

    private File partFile() {
        return new File(dirPath, fileName + ".part");
    }

    private synchronized boolean isCurrent(int mine) {
        return isCurrentLocked(mine);
    }

    private boolean isCurrentLocked(int mine) {
        return mine == generation && status == Status.RUNNING;
    }

    private void touch() {
        lastTouched = System.currentTimeMillis();
    }

    private void notifyStartOrResume() {
        PRDownloader.onMainThread(new Runnable() {
            @Override
            public void run() {
                OnStartOrResumeListener listener = onStartOrResumeListener;
                if (listener != null) {
                    listener.onStartOrResume();
                }
            }
        });
    }

    private void notifyProgress(long current, long total) {
        if (total == 0) {
            return;
        }
        final Progress progress = new Progress(current, total);
        PRDownloader.onMainThread(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void notifyComplete() {
        PRDownloader.onMainThread(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener listener = onDownloadListener;
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            }
        });
    }

    private static void disconnectInBackground(final HttpURLConnection open) {
        if (open == null) {
            return;
        }
        // Closing the socket unblocks a pending read; done off the caller's (main) thread.
        Thread closer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    open.disconnect();
                } catch (RuntimeException ignored) {
                    // Already closed.
                }
            }
        }, "PRDownloader-disconnect");
        closer.setDaemon(true);
        closer.start();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing to do.
            }
        }
    }

    private static final class ServerException extends IOException {
        private static final long serialVersionUID = 1L;
        final int code;

        ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
