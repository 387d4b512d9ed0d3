/*
 * Describes one stored attachment file for an aircraft record: identifiers (AccessoryId, ImageId,
 * ResourceId), naming (OriginalFileName, RenameFileName), location (FileDirectoryPath, FileUrl),
 * size and type metadata, and two flags. AircraftUploadBean.ImageInfoEntity holds lists of these
 * as its DownloadImageList, so values set here reach callers through that nesting. The class only
 * stores and returns values and performs no checks.
 */
package com.velrerel.dronecontrolsys.bean;

public class AircraftImageBean {
    /**
     * Typed as Object, so any value, including null, is accepted and returned unchanged; callers
     * must cast it themselves.
     */
    private Object Accessory;
    private String AccessoryId;
    /**
     * ContentSize is a plain int that defaults to 0, while Friendlylength is a separate String;
     * nothing keeps the two consistent.
     */
    private int ContentSize;
    private String ContentType;
    private String CreateTime;
    private String FileDirectoryPath;
    private String FileUrl;
    private String Friendlylength;
    private String ImageId;
    /**
     * Two accessor pairs share this field: isImage/setImage and isIsImage/setIsImage. JavaBeans
     * introspection sees them as the properties image and isImage, so writing either one changes
     * what both getters return.
     */
    private boolean IsImage;
    private String OriginalFileName;
    private String RenameFileName;
    private String ResourceId;
    /**
     * Unlike its neighbours this field name is lower-case. Its accessors isNew/setNew expose it as
     * the property new, and it starts false.
     */
    private boolean isNew;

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

    public String getImageId() {
        return ImageId;
    }

    public boolean isImage() {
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

    public boolean isIsImage() {
        return IsImage;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAccessory(Object accessory) {
        Accessory = accessory;
    }

    public void setAccessoryId(String accessoryId) {
        AccessoryId = accessoryId;
    }

    public void setContentSize(int contentSize) {
        ContentSize = contentSize;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setFileDirectoryPath(String fileDirectoryPath) {
        FileDirectoryPath = fileDirectoryPath;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setFriendlylength(String friendlylength) {
        Friendlylength = friendlylength;
    }

    public void setImage(boolean image) {
        IsImage = image;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public void setIsImage(boolean isImage) {
        IsImage = isImage;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOriginalFileName(String originalFileName) {
        OriginalFileName = originalFileName;
    }

    public void setRenameFileName(String renameFileName) {
        RenameFileName = renameFileName;
    }

    public void setResourceId(String resourceId) {
        ResourceId = resourceId;
    }
}
