// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. What PRDownloader.getStatus(id) reports; UNKNOWN for an id it never started.
package com.downloader;

public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
