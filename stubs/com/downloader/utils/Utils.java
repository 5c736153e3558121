// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only (the progress text of the download dialog).
package com.downloader.utils;

import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** For example "1.25 MB / 10.00 MB"; only the bytes written when the total is unknown. */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        if (totalBytes <= 0) {
            return megabytes(currentBytes);
        }
        return megabytes(currentBytes) + " / " + megabytes(totalBytes);
    }

    private static String megabytes(long bytes) {
        return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
    }
}
