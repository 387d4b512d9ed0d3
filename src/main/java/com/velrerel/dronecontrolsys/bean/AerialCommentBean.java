/*
 * Models one comment on an aerial point for display. It holds the point's place, coordinates and
 * scores, the commenter's account details, like and reply counts, a share template, a reply list
 * and a picture/video list. The nested ReplyListBean and ImageListBean describe each reply and
 * each media item. All accessors read or write one field directly, so the counts, flags and lists
 * are only as consistent as whoever filled them.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class AerialCommentBean {

    /**
     * Latitude and longitude here are boxed Double, unlike the primitive double coordinates in the
     * other point beans, so they may be null; unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double HLat;

    /**
     * PageView, LikeNum and ReplyNum are plain ints that default to 0, and none is updated when
     * other fields change.
     */
    private int PageView;

    private String CommentContent;

    private String NoFlyReason;

    private String HName;

    private int LikeNum;

    private String HId;

    /**
     * UpdateTime is a String, so no date format is enforced here.
     */
    private String UpdateTime;

    private String CreateAccount;

    private double VisualField;

    /**
     * ReplyList is separate from ReplyNum: adding to the list does not change the count, and the
     * count may describe replies that are not in the list.
     */
    private List<ReplyListBean> ReplyList;

    /**
     * HasLike and LikeNum are set independently; toggling HasLike does not adjust LikeNum.
     */
    private boolean HasLike;

    private String HcId;

    private Double HLon;

    /**
     * AreaType is an int stored without checks and defaults to 0.
     */
    private int AreaType;

    private double Scenery;

    private String PId;

    private int ReplyNum;

    private String AccountPhoto;

    private String HAddress;

    private String AccountNickName;

    private String LevelImageUrl;

    /**
     * TotalScore and the three sub-scores are independent doubles; nothing here derives the total
     * from the others.
     */
    private double TotalScore;

    /**
     * LimitedHeight is text, not a number, so any numeric comparison needs it parsed first.
     */
    private String LimitedHeight;

    /**
     * HighQuality defaults to false until set.
     */
    private boolean HighQuality;

    /**
     * Share template object for this comment, null until setShareModel is called.
     */
    private MShareTemplate ShareModel;

    private double Signal;

    /**
     * Reached through getImageList and setImageList, whose names differ from the field, so
     * renaming either side must keep that pairing.
     */
    private List<ImageListBean> PicVideoList;

    public String getAccountNickName() {
        return AccountNickName;
    }

    public String getAccountPhoto() {
        return AccountPhoto;
    }

    public int getAreaType() {
        return AreaType;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public String getCreateAccount() {
        return CreateAccount;
    }

    public String getHAddress() {
        return HAddress;
    }

    public String getHId() {
        return HId;
    }

    /**
     * Returns the boxed value as is, including null when no latitude was set.
     */
    public Double getHLat() {
        return HLat;
    }

    public Double getHLon() {
        return HLon;
    }

    public String getHName() {
        return HName;
    }

    public String getHcId() {
        return HcId;
    }

    /**
     * Returns PicVideoList itself, not a copy, so changes to the returned list alter this bean.
     */
    public List<ImageListBean> getImageList() {
        return PicVideoList;
    }

    public String getLevelImageUrl() {
        return LevelImageUrl;
    }

    public int getLikeNum() {
        return LikeNum;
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

    public int getPageView() {
        return PageView;
    }

    public List<ReplyListBean> getReplyList() {
        return ReplyList;
    }

    public int getReplyNum() {
        return ReplyNum;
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

    public double getTotalScore() {
        return TotalScore;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public double getVisualField() {
        return VisualField;
    }

    public boolean isHasLike() {
        return HasLike;
    }

    public boolean isHighQuality() {
        return HighQuality;
    }

    public void setAccountNickName(String accountNickName) {
        AccountNickName = accountNickName;
    }

    public void setAccountPhoto(String accountPhoto) {
        AccountPhoto = accountPhoto;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public void setCreateAccount(String createAccount) {
        CreateAccount = createAccount;
    }

    public void setHAddress(String HAddress) {
        this.HAddress = HAddress;
    }

    public void setHId(String HId) {
        this.HId = HId;
    }

    /**
     * Accepts null, which then makes getHLat return null.
     */
    public void setHLat(Double HLat) {
        this.HLat = HLat;
    }

    public void setHLon(Double HLon) {
        this.HLon = HLon;
    }

    public void setHName(String HName) {
        this.HName = HName;
    }

    public void setHasLike(boolean hasLike) {
        HasLike = hasLike;
    }

    public void setHcId(String hcId) {
        HcId = hcId;
    }

    public void setHighQuality(boolean highQuality) {
        HighQuality = highQuality;
    }

    /**
     * Stores the given list reference in PicVideoList without copying.
     */
    public void setImageList(List<ImageListBean> imageList) {
        PicVideoList = imageList;
    }

    public void setLevelImageUrl(String levelImageUrl) {
        LevelImageUrl = levelImageUrl;
    }

    public void setLikeNum(int likeNum) {
        LikeNum = likeNum;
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

    public void setPageView(int pageView) {
        PageView = pageView;
    }

    public void setReplyList(List<ReplyListBean> replyList) {
        ReplyList = replyList;
    }

    public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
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

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setVisualField(double visualField) {
        VisualField = visualField;
    }


    /**
     * Describes one reply: the author's account, nickname and photo, its creation time, its text,
     * an int status and the Parentr fields, each stored as given with no checks.
     */
    public static class ReplyListBean {
        private String CreateAccount;

        private String RId;

        private String HcId;

        /**
         * CreateTime is a String, so its format is whatever the source supplied.
         */
        private String CreateTime;

        private String ReplyContent;

        private String AccountNickName;

        private String ParentrAccount;

        private String AccountPhoto;

        /**
         * ReplyStatus is an int stored with no range check; it is 0 when never set.
         */
        private int ReplyStatus;

        private String ParentrAccountNickName;

        private String ParentrId;

        public String getAccountNickName() {
            return AccountNickName;
        }

        public String getAccountPhoto() {
            return AccountPhoto;
        }

        public String getCreateAccount() {
            return CreateAccount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getHcId() {
            return HcId;
        }

        public String getParentrAccount() {
            return ParentrAccount;
        }

        public String getParentrAccountNickName() {
            return ParentrAccountNickName;
        }

        public String getParentrId() {
            return ParentrId;
        }

        public String getRId() {
            return RId;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public int getReplyStatus() {
            return ReplyStatus;
        }

        public void setAccountNickName(String accountNickName) {
            AccountNickName = accountNickName;
        }

        public void setAccountPhoto(String accountPhoto) {
            AccountPhoto = accountPhoto;
        }

        public void setCreateAccount(String createAccount) {
            CreateAccount = createAccount;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setHcId(String hcId) {
            HcId = hcId;
        }

        public void setParentrAccount(String parentrAccount) {
            ParentrAccount = parentrAccount;
        }

        public void setParentrAccountNickName(String parentrAccountNickName) {
            ParentrAccountNickName = parentrAccountNickName;
        }

        public void setParentrId(String parentrId) {
            ParentrId = parentrId;
        }

        public void setRId(String RId) {
            this.RId = RId;
        }

        public void setReplyContent(String replyContent) {
            ReplyContent = replyContent;
        }

        public void setReplyStatus(int replyStatus) {
            ReplyStatus = replyStatus;
        }
    }

    /**
     * Describes one entry of PicVideoList with a thumbnail URL, a file URL, an accessory id and a
     * content type string.
     */
    public static class ImageListBean {
        private String ThumbnailUrl;

        private String AccessoryId;

        private String FileUrl;

        /**
         * ContentType is kept as a plain String; this class does not check or interpret it.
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
