/*
 * Public-field record that uses the file metadata names of DeviceImageBean, but every value here,
 * including the size and the image flag, is a String.
 */
package com.velrerel.dronecontrolsys.bean;

public class FileInfo {
     public String Accessory;
     public String AccessoryId;

     public String ContentSize;

     public String CreateTime;
     public String FileDirectoryPath;
     public String FileUrl;
     public String Friendlylength;
     public String IsImage;
     public String OriginalFileName;
     public String RenameFileName;
     public String ResourceId;
}
