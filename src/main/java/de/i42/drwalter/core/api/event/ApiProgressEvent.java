/*
 * Carries byte counts for an upload's current file and for all files, and turns each pair into a
 * whole-number percentage.
 */
package de.i42.drwalter.core.api.event;

/**
 * Event: Api Fortschritt
 */
public class ApiProgressEvent extends LibApiEvent {

    long currentFileBytesSent;
    long currentFileTotalBytes;
    long allFilesBytesSent;
    long allFilesTotalBytes;

    public ApiProgressEvent(long currentFileBytesSent, long currentFileTotalBytes, long allFilesBytesSent, long allFilesTotalBytes) {
        this.currentFileBytesSent = currentFileBytesSent;
        this.currentFileTotalBytes = currentFileTotalBytes;


        this.allFilesBytesSent = allFilesBytesSent;
        this.allFilesTotalBytes = allFilesTotalBytes;
    }

    public long getCurrentFileBytesSent() {
        return currentFileBytesSent;
    }

    public long getCurrentFileTotalBytes() {
        return currentFileTotalBytes;
    }

    public long getAllFilesBytesSent() {
        return allFilesBytesSent;
    }

    public long getAllFilesTotalBytes() {
        return allFilesTotalBytes;
    }

    public long getProgress() {
        // Multiplies before dividing so integer division keeps the percentage: 512 of 2048 bytes
        // gives 51200 / 2048 = 25, whereas 512 / 2048 * 100 would be 0. A total of zero throws
        // ArithmeticException.
        return currentFileBytesSent * 100 / currentFileTotalBytes;
    }

    public long getProgressAllFiles() {
        return allFilesBytesSent * 100 / allFilesTotalBytes;
    }
}
