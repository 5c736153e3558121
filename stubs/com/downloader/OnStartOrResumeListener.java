// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Called on the main thread when a transfer starts or resumes.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
