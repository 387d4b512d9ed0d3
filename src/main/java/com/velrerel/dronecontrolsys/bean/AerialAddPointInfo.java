/*
 * Collects the data entered for an aerial point. It holds place fields, coordinates, three
 * sub-scores and a total, comment text, picture data, accessory changes and video poster entries
 * kept in the nested bean. Every accessor reads or writes one field directly and nothing is
 * computed or checked, so callers must fill related fields such as compressFiles and fileSize
 * themselves and keep them consistent.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class AerialAddPointInfo {

    private String HId;

    private String PId;

    private String HAddress;

    /**
     * Stored as an int with no range check; any value passed to setAreaType is kept.
     */
    private int AreaType;

    private String HcId;

    private String NoFlyReason;

    private String HName;

    /**
     * Scenery, Signal, VisualField and TotalScore are independent doubles; TotalScore is not
     * derived from the other three here, so whoever sets the sub-scores must also set the total.
     */
    private double Scenery;

    private double Signal;

    private double VisualField;

    private double TotalScore;

    private double HLat;

    private double HLon;

    private String LimitedHeight;

    private String CommentContent;
    //压缩后的图片
    private List<String> compressFiles;
    //图片长度
    private int fileSize;

    /**
     * Reads isRunupLoad, which is declared further down; Java allows this, and the flag is false
     * until setRunupLoad is called.
     */
    public boolean isRunupLoad() {
        return isRunupLoad;
    }

    public void setRunupLoad(boolean runupLoad) {
        isRunupLoad = runupLoad;
    }

    //是否可以上传
    private boolean isRunupLoad;


    /**
     * Kept as a String, so no time format is enforced here.
     */
    private String timeStamp;

    /**
     * Both accessory fields hold a single String rather than a collection; any splitting or
     * joining of several ids happens outside this class.
     */
    private String DeleteAccessoryIdList;
    private String UploadAccessoryList;
    //上传视频截图
    private List<UploadVideoPosterListBean> UploadVideoPosterList;


    public int getAreaType() {
        return AreaType;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public List<String> getCompressFiles() {
        return compressFiles;
    }

    public String getDeleteAccessoryIdList() {
        return DeleteAccessoryIdList;
    }

    /**
     * fileSize is stored on its own and is not recomputed from compressFiles, so the two only
     * agree if the caller updates both.
     */
    public int getFileSize() {
        return fileSize;
    }

    public String getHAddress() {
        return HAddress;
    }

    public String getHId() {
        return HId;
    }

    public double getHLat() {
        return HLat;
    }

    public double getHLon() {
        return HLon;
    }

    public String getHName() {
        return HName;
    }

    public String getHcId() {
        return HcId;
    }

    public String getLimitedHeight() {
        return LimitedHeight;
    }

    public String getNoFlyReason() {
        return NoFlyReason;
    }

    public String getPId() {
        return PId;
    }

    public double getScenery() {
        return Scenery;
    }

    public double getSignal() {
        return Signal;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public String getUploadAccessoryList() {
        return UploadAccessoryList;
    }

    public List<UploadVideoPosterListBean> getUploadVideoPosterList() {
        return UploadVideoPosterList;
    }

    public double getVisualField() {
        return VisualField;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getCompressFiles.
     */
    public void setCompressFiles(List<String> compressFiles) {
        this.compressFiles = compressFiles;
    }

    public void setDeleteAccessoryIdList(String deleteAccessoryIdList) {
        DeleteAccessoryIdList = deleteAccessoryIdList;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setHAddress(String HAddress) {
        this.HAddress = HAddress;
    }

    public void setHId(String HId) {
        this.HId = HId;
    }

    public void setHLat(double HLat) {
        this.HLat = HLat;
    }

    public void setHLon(double HLon) {
        this.HLon = HLon;
    }

    public void setHName(String HName) {
        this.HName = HName;
    }

    public void setHcId(String hcId) {
        HcId = hcId;
    }

    public void setLimitedHeight(String limitedHeight) {
        LimitedHeight = limitedHeight;
    }

    public void setNoFlyReason(String noFlyReason) {
        NoFlyReason = noFlyReason;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public void setScenery(double scenery) {
        Scenery = scenery;
    }

    public void setSignal(double signal) {
        Signal = signal;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public void setUploadAccessoryList(String uploadAccessoryList) {
        UploadAccessoryList = uploadAccessoryList;
    }

    public void setUploadVideoPosterList(List<UploadVideoPosterListBean> uploadVideoPosterList) {
        UploadVideoPosterList = uploadVideoPosterList;
    }

    public void setVisualField(double visualField) {
        VisualField = visualField;
    }

    /**
     * Pairs one poster value with the id of its video; a list of these is carried in
     * UploadVideoPosterList.
     */
    public static class UploadVideoPosterListBean{
        //封面
        private String Poster;
        //对应视频的唯一值Id
        private String VideoId;

        public String getPoster() {
            return Poster;
        }

        public String getVideoId() {
            return VideoId;
        }

        public void setPoster(String poster) {
            Poster = poster;
        }

        public void setVideoId(String videoId) {
            VideoId = videoId;
        }
    }
}
