/*
 * Progress snapshot of one upload: the task time stamp plus bytes sent and total bytes, all fixed
 * at construction. Sizes are long, so files past 2 GB fit. For example, 512 of 2048 is 25 percent,
 * and a totalSize of 0 gives no usable ratio.
 */
package com.velrerel.dronecontrolsys.event;

/**
 * Upload progress of one task, keyed by its time stamp.
 */
public class TaskUploadEvent {
    private String timeStamp;
    private long currentSize;
    private long totalSize;

    public TaskUploadEvent(String timeStamp, long currentSize, long totalSize) {
        this.timeStamp = timeStamp;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
