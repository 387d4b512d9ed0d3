/*
 * Public-field record of one advertising image: ids, URLs, paths, type codes, creation time and a
 * show flag.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAdImg {
    public String AccountName;
    public String AdDetailUrl;
    public String AdImgId;
    public String AdImgRemark;
    public int AdImgType;
    public String AdImgUrl;
    public int AdType;
    public String CreateTime;
    public String FilePath;
    public int ImgSizeType;
    public boolean IsShow;
    public String SubPath;
}
