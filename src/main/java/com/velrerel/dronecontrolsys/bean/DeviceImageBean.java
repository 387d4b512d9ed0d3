/*
 * Holds the metadata of one stored file: ids, original and renamed names, content type and size,
 * creation time, URL, directory path, a text length field and an image flag. Every field has a
 * plain getter and setter with no checks, so null and any other value pass through unchanged.
 * FileInfo carries the same field names but keeps every value as a String.
 */
package com.velrerel.dronecontrolsys.bean;

public class DeviceImageBean {
    /**
     * Typed as Object, so it holds whatever value is assigned, and callers must cast it.
     */
    private Object Accessory;
    private String AccessoryId;
    /**
     * An int, so sizes above 2147483647 cannot be held.
     */
    private int ContentSize;
    private String ContentType;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String CreateTime;
    private boolean IsImage;
    private String OriginalFileName;
    private String RenameFileName;
    private String ResourceId;
    private String FileUrl;
    private String FileDirectoryPath;
    /**
     * A second length value, held as text and separate from ContentSize.
     */
    private String Friendlylength;

    public Object getAccessory() {
        return Accessory;
    }

    public void setAccessory(Object accessory) {
        Accessory = accessory;
    }

    public String getAccessoryId() {
        return AccessoryId;
    }

    public void setAccessoryId(String accessoryId) {
        AccessoryId = accessoryId;
    }

    public int getContentSize() {
        return ContentSize;
    }

    public void setContentSize(int contentSize) {
        ContentSize = contentSize;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Boolean getter named isIsImage because the field itself is IsImage.
     */
    public boolean isIsImage() {
        return IsImage;
    }

    public void setIsImage(boolean isImage) {
        IsImage = isImage;
    }

    public String getOriginalFileName() {
        return OriginalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        OriginalFileName = originalFileName;
    }

    public String getRenameFileName() {
        return RenameFileName;
    }

    public void setRenameFileName(String renameFileName) {
        RenameFileName = renameFileName;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setResourceId(String resourceId) {
        ResourceId = resourceId;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getFileDirectoryPath() {
        return FileDirectoryPath;
    }

    public void setFileDirectoryPath(String fileDirectoryPath) {
        FileDirectoryPath = fileDirectoryPath;
    }

    public String getFriendlylength() {
        return Friendlylength;
    }

    public void setFriendlylength(String friendlylength) {
        Friendlylength = friendlylength;
    }
}
