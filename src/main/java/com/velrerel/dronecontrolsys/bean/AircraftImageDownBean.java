/*
 * Carries only a file name, a URL and an image identifier. It reuses the FileUrl and ImageId field
 * names of AircraftImageBean but has a single FileName instead of original and renamed names.
 */
package com.velrerel.dronecontrolsys.bean;

public class AircraftImageDownBean {
    private String FileName;
    private String FileUrl;
    private String ImageId;

    public String getFileName() {
        return FileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }
}
