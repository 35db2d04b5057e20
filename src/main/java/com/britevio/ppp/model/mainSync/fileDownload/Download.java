/*
 * Carries one progress snapshot of a download as a serializable value, so it can travel as an
 * Intent extra. The sender fills it through the setters, and a receiver can read back only the
 * percentage, through getProgress, the one getter.
 */
package com.britevio.ppp.model.mainSync.fileDownload;

import java.io.Serializable;

/**
 * Progress of a zip download, sent from the download services in the "message_progress" broadcast
 * under "download": file sizes in whole megabytes, the percentage done and a count.
 */
public class Download implements Serializable {
    private int totalFileSize;
    private int currentFileSize;
    private float progress;
    private int count;

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
