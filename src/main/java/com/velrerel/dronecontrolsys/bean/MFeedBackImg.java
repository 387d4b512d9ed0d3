/*
 * One feedback attachment image: its id, file URL and file name.
 */
package com.velrerel.dronecontrolsys.bean;

public class MFeedBackImg {
    public String ImageId;
    public String FileUrl;
    public String FileName;
}
