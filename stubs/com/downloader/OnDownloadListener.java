// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Called on the main thread when a download ends.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
