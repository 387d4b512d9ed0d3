/*
 * Models the full detail of one aerial point. It holds place and coordinates, distance, the total
 * and three sub-scores, comment count, collection flag, creator account and nickname, tags and a
 * share template. It also holds a picture/video list whose entries use the nested ImageListBean.
 * Each accessor reads or writes one field with no computation or checking.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;
import java.util.List;

public class AerialPointDetail {
    /**
     * Exposed through getImageList and setImageList rather than accessors named after the field.
     */
    private List<ImageListBean> PicVideoList;

    /**
     * Distance is stored as supplied; nothing here computes it from HLat and HLon.
     */
    private double Distance;

    private int AreaType;

    private String HId;

    private String HAddress;

    private String CreateAccount;

    /**
     * TotalScore is stored alongside Signal, Scenery and VisualField but is not derived from them
     * here.
     */
    private double TotalScore;

    private int CommentNum;

    /**
     * HasCollect defaults to false, and changing it changes no other field.
     */
    private boolean HasCollect;

    private double Signal;

    private String AccountNickName;

    private String CreateTime;

    private double Scenery;

    private String HName;

    /**
     * Tags is private here, unlike in AerialPoint, so it is reached only through getTags and
     * setTags.
     */
    private ArrayList<MAerialLabel> Tags;

    /**
     * Coordinates are primitive doubles and read as 0.0 when never set, so a missing position
     * cannot be told apart from latitude 0, longitude 0.
     */
    private double HLat;

    private double VisualField;

    /**
     * ShareModel stays null until setShareModel is called.
     */
    private MShareTemplate ShareModel;

    private String PId;

    private double HLon;

    public String getAccountNickName() {
        return AccountNickName;
    }

    public int getAreaType() {
        return AreaType;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public String getCreateAccount() {
        return CreateAccount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public double getDistance() {
        return Distance;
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

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<ImageListBean> getImageList() {
        return PicVideoList;
    }

    public String getPId() {
        return PId;
    }

    public double getScenery() {
        return Scenery;
    }

    public MShareTemplate getShareModel() {
        return ShareModel;
    }

    public double getSignal() {
        return Signal;
    }

    /**
     * Hands out the stored ArrayList itself rather than a copy.
     */
    public ArrayList<MAerialLabel> getTags() {
        return Tags;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public double getVisualField() {
        return VisualField;
    }

    public boolean isHasCollect() {
        return HasCollect;
    }

    public void setAccountNickName(String accountNickName) {
        AccountNickName = accountNickName;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public void setCreateAccount(String createAccount) {
        CreateAccount = createAccount;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDistance(double distance) {
        Distance = distance;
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

    public void setHasCollect(boolean hasCollect) {
        HasCollect = hasCollect;
    }

    public void setImageList(List<ImageListBean> imageList) {
        PicVideoList = imageList;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public void setScenery(double scenery) {
        Scenery = scenery;
    }

    public void setShareModel(MShareTemplate shareModel) {
        ShareModel = shareModel;
    }

    public void setSignal(double signal) {
        Signal = signal;
    }

    public void setTags(ArrayList<MAerialLabel> tags) {
        Tags = tags;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public void setVisualField(double visualField) {
        VisualField = visualField;
    }


    /**
     * Describes one media item with a thumbnail URL, a file URL, an accessory id and a content
     * type string. It is a separate class from the like-named nested beans in AerialPoint and
     * AerialCommentBean.
     */
    public static class ImageListBean {
        private String ThumbnailUrl;

        private String AccessoryId;

        private String FileUrl;

        /**
         * ContentType is a plain String with no check on its value.
         */
        private String ContentType;

        public String getAccessoryId() {
            return AccessoryId;
        }

        public String getContentType() {
            return ContentType;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public String getThumbnailUrl() {
            return ThumbnailUrl;
        }

        public void setAccessoryId(String accessoryId) {
            AccessoryId = accessoryId;
        }

        public void setContentType(String contentType) {
            ContentType = contentType;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            ThumbnailUrl = thumbnailUrl;
        }
    }
}
