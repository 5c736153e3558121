// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Called on the main thread, about every 100 ms and once at the end. Never with
// totalBytes == 0 (callers divide by it); totalBytes is -1 when the server sent no length.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
