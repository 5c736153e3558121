// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Called on the main thread after PRDownloader.pause(id).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
