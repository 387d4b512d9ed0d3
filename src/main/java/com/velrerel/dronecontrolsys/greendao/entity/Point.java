/*
 * Storage entity for one locally saved point task. It holds the serialized point data and image
 * list as JSON strings, together with owner, time, size, cover image, save type, storage and
 * upload progress. The full constructor sets every field, and the empty constructor plus setters
 * let a persistence layer fill it field by field.
 */
package com.velrerel.dronecontrolsys.greendao.entity;

/**
 * Locally saved aerial point task (draft or unfinished upload), keyed by its time stamp.
 */
public class Point {
    private String timeStamp;
    private String pointJson;
    /**
     * Capitalised unlike the other fields; the getter and setter keep that spelling, so a rename
     * changes their names as well.
     */
    private String ImageBeanJson;
    private String owner;
    private String time;
    private long size;
    private int type;
    private String coverImage;
    private String imageStr;
    private String saveType;
    private long currentSize;
    /**
     * progress is stored apart from currentSize and size, and nothing here keeps them in step, so
     * an update to one leaves the others as they were.
     */
    private int progress;
    private String storage;

    /**
     * Leaves every string null and every number zero until the setters run.
     */
    public Point() {
    }

    /**
     * Arguments are assigned in field order. Neighbouring parameters of the same type, such as
     * owner and time or coverImage and imageStr, swap silently if a caller mixes them up.
     */
    public Point(String timeStamp, String pointJson, String ImageBeanJson, String owner, String time, long size, int type, String coverImage, String imageStr, String saveType, long currentSize, int progress, String storage) {
        this.timeStamp = timeStamp;
        this.pointJson = pointJson;
        this.ImageBeanJson = ImageBeanJson;
        this.owner = owner;
        this.time = time;
        this.size = size;
        this.type = type;
        this.coverImage = coverImage;
        this.imageStr = imageStr;
        this.saveType = saveType;
        this.currentSize = currentSize;
        this.progress = progress;
        this.storage = storage;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPointJson() {
        return pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }

    public String getImageBeanJson() {
        return ImageBeanJson;
    }

    public void setImageBeanJson(String ImageBeanJson) {
        this.ImageBeanJson = ImageBeanJson;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }
}
