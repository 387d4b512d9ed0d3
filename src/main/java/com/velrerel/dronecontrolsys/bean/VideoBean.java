/*
 * Holds the description of one stored file, such as its id, size, content type, creation time,
 * directory path, URL, original and renamed file names, and an image flag. Only getters and
 * setters over private fields appear, with no validation and no derived values.
 */
package com.velrerel.dronecontrolsys.bean;

public class VideoBean {

    /**
     * Accessory is typed Object, so it can hold any value, and callers must check and cast it
     * before use.
     */
    private Object Accessory;
    private String AccessoryId;
    /**
     * ContentSize is an int, so it can hold at most 2,147,483,647; a larger size cannot be
     * represented in this field.
     */
    private int ContentSize;
    private String ContentType;
    private String CreateTime;
    private String FileDirectoryPath;
    private String FileUrl;
    /**
     * Friendlylength is a ready-made string kept as given; nothing here derives it from
     * ContentSize.
     */
    private String Friendlylength;
    private boolean IsImage;
    private String OriginalFileName;
    private String RenameFileName;
    private String ResourceId;

    public Object getAccessory() {
        return Accessory;
    }

    public String getAccessoryId() {
        return AccessoryId;
    }

    public int getContentSize() {
        return ContentSize;
    }

    public String getContentType() {
        return ContentType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getFileDirectoryPath() {
        return FileDirectoryPath;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getFriendlylength() {
        return Friendlylength;
    }

    /**
     * The getter is named isIsImage because it puts the prefix is before the field name IsImage;
     * it returns false until setIsImage(true) runs.
     */
    public boolean isIsImage() {
        return IsImage;
    }

    public String getOriginalFileName() {
        return OriginalFileName;
    }

    public String getRenameFileName() {
        return RenameFileName;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setAccessory(Object Accessory) {
        this.Accessory = Accessory;
    }

    public void setAccessoryId(String AccessoryId) {
        this.AccessoryId = AccessoryId;
    }

    public void setContentSize(int ContentSize) {
        this.ContentSize = ContentSize;
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setFileDirectoryPath(String FileDirectoryPath) {
        this.FileDirectoryPath = FileDirectoryPath;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public void setFriendlylength(String Friendlylength) {
        this.Friendlylength = Friendlylength;
    }

    public void setIsImage(boolean IsImage) {
        this.IsImage = IsImage;
    }

    public void setOriginalFileName(String OriginalFileName) {
        this.OriginalFileName = OriginalFileName;
    }

    public void setRenameFileName(String RenameFileName) {
        this.RenameFileName = RenameFileName;
    }

    public void setResourceId(String ResourceId) {
        this.ResourceId = ResourceId;
    }
}
