/*
 * Models one aerial point as listed: name, address, coordinates, distance, score, comment count,
 * creator, collection flag, tags, and a list of pictures described by the nested ImageListBean.
 * Getters and setters copy single fields in or out with no logic. Tags is also public, so it can
 * be reached directly as well as through its accessors.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;
import java.util.List;

public class AerialPoint {
    private int PageCount;
    private String HAddress;
    private String HId;
    private String PId;
    private int CommentNum;
    /**
     * Distance is a double stored as given; this class does not compute it from HLat and HLon.
     */
    private double Distance;
    private String CreateTime;
    private double HLon;
    private String HName;
    //飞行点类型
    private int AreaType;
    //照片图片地址
    private List<ImageListBean> PicVideoList;
    private double HLat;
    private int TotalRecords;
    /**
     * TotalScore is a double with no range check, stored as supplied.
     */
    private double TotalScore;
    private String CreateAccount;
    private int PageIndex;
    private int PageSize;
    //是否收藏
    private boolean HasCollect;
    //标签列表
    public ArrayList<MAerialLabel> Tags;
    private class TagListBean
    {
        private String BackColor;
        private String BorderColor;
        private String Forecolor;
        private String Title;

        public String getBackColor() {
            return BackColor;
        }

        public String getBorderColor() {
            return BorderColor;
        }

        public String getForecolor() {
            return Forecolor;
        }

        public String getTitle() {
            return Title;
        }

        public void setBackColor(String backColor) {
            BackColor = backColor;
        }

        public void setBorderColor(String borderColor) {
            BorderColor = borderColor;
        }

        public void setForecolor(String forecolor) {
            Forecolor = forecolor;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * HasCollect defaults to false until setHasCollect is called.
     */
    public boolean isHasCollect() {
        return HasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        HasCollect = hasCollect;
    }
    /**
     * CommentNum is a stored count, not derived from any list here.
     */
    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }


        public double getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public int getAreaType() {
        return AreaType;
    }

    public String getHAddress() {
        return HAddress;
    }

    public String getCreateAccount() {
        return CreateAccount;
    }

    public String getHId() {
        return HId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public double getHLon() {
        return HLon;
    }

    public double getHLat() {
        return HLat;
    }

    /**
     * Returns PicVideoList under the name ImageList; the field and accessor names differ, so both
     * must be kept in step when renaming.
     */
    public List<ImageListBean> getImageList() {
        return PicVideoList;
    }

    public double getDistance() {
        return Distance;
    }

    public String getHName() {
        return HName;
    }

    public String getPId() {
        return PId;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public void setHAddress(String HAddress) {
        this.HAddress = HAddress;
    }

    public void setCreateAccount(String createAccount) {
        CreateAccount = createAccount;
    }

    public void setHId(String HId) {
        this.HId = HId;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setHLon(double HLon) {
        this.HLon = HLon;
    }

    public void setHLat(double HLat) {
        this.HLat = HLat;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setImageList(List<ImageListBean> imageList) {
        PicVideoList = imageList;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public void setHName(String HName) {
        this.HName = HName;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }
    /**
     * Returns the same ArrayList the public Tags field holds, so both routes see one object and a
     * change made through one shows through the other.
     */
    public ArrayList<MAerialLabel> getTags() {
        return Tags;
    }

    /**
     * Replaces the reference in the public Tags field; callers still holding the old list keep
     * seeing the old contents.
     */
    public void setTags(ArrayList<MAerialLabel> tags) {
        Tags = tags;
    }

    /**
     * Describes one picture with thumbnail and file URLs and an accessory id. Unlike the
     * like-named beans in AerialCommentBean and AerialPointDetail it has no ContentType field.
     */
    public static class ImageListBean {
        private String ThumbnailUrl;

        private String AccessoryId;

        private String FileUrl;

        public String getAccessoryId() {
            return AccessoryId;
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

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            ThumbnailUrl = thumbnailUrl;
        }
    }



}
