// Stand-in for PRDownloader (com.downloader), which no registry here serves: written from this
// app's calls only. Either a server error (HTTP status >= 400, with the body or status line as the
// message) or a connection error (the IOException that stopped the transfer).
package com.downloader;

public class Error {
    private final int responseCode;
    private final String serverErrorMessage;
    private final Exception connectionException;

    Error(int responseCode, String serverErrorMessage, Exception connectionException) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    /** The server's message for an HTTP error, or null for a connection error. */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    /** The exception that broke the connection or the file write, or null for a server error. */
    public Exception getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        if (connectionException != null) {
            return "Error{connection: " + connectionException + "}";
        }
        return "Error{server " + responseCode + ": " + serverErrorMessage + "}";
    }
}
