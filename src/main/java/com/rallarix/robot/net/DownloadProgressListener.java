package com.rallarix.robot.net;

/** Progress of a download, called on the main thread. */
public interface DownloadProgressListener {
    void onProgress(long downloaded, long total);
}
