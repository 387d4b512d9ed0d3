/*
 * An image's id, file URL and file name.
 */
package com.velrerel.dronecontrolsys.bean;

public class MImageInfo {
    public String ImageId;
    public String FileUrl;
    public String FileName;
}
