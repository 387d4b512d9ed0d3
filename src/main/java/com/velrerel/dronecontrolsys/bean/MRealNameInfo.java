/*
 * Describes one media attachment: content type, file name and URL, upload percent, image and video
 * ids, poster, local thumbnail path, a video time and an image type.
 */
package com.velrerel.dronecontrolsys.bean;

public class MRealNameInfo {
    public String contentType;
    public String FileName;
    public String FileUrl;
    /**
     * percent is an int and reads 0 until set.
     */
    public int percent;

    public String ImageId;
    public boolean isNew;

    public String VideoUrl;
    public String VideoId;
    public String Poster;
    //截图保存在手机里的地址
    public String ThumbnailUrl;


    //绝对时间
    public double videoTime;

    public String videoRes;
    public int imageType;
}
