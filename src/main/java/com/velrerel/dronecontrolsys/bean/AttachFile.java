/*
 * Mutable holder for one attached file's identifier, name, local path and remote storage path, set
 * and read through plain accessors with no validation.
 */
package com.velrerel.dronecontrolsys.bean;

public class AttachFile {
    private String accessoryId;
    private String fileName;
    /**
     * Starts as the empty string, unlike the other three fields, which start as null.
     */
    private String localPath = "";
    private String ossPath;

    public String getAccessoryId() {
        return this.accessoryId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getOssPath() {
        return this.ossPath;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    /**
     * Leaves out accessoryId; a null field prints as 'null' inside the quotes.
     */
    public String toString() {
        return "AttachFile{fileName='" + this.fileName + "', localPath='" + this.localPath + "', ossPath='" + this.ossPath + "'}";
    }
}
