/*
 * Groups several lists, video and image limits, a default map zoom level and a link string. Video
 * lengths live in paired fields, an Integer and a double, which the overloaded setters fill
 * differently, so which value a getter returns depends on which overload ran.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MNoFlyReason {

    private ArrayList<MReason> NoFlyReasonList;
    private ArrayList<MFindPageTab> FindPageTabs;  //发现页面Tab栏
    private Integer videoResolution;  //允许分辨率
    private Integer videoMaxLength; //允许最大长度
    private Integer videoMinLength; //允许最小长度
    private double VideoRate; //帧率
    private double VideoMinLength; //最小可分享视频长度(秒)
    private double VideoMaxLength; //最大可分享视频长度(秒)
    private double ImgMaxSize; //分享图片单张最大可能分享的图大小
    private float ZoomLevel; //全局地图默认缩放等级
    private String IntegralMallUrl; //积分商城链接地址
    private ArrayList<MDynamicItemList> DynamicItemList;  //动态列表

    public ArrayList<MReason> getNoFlyReasonList() {
        return NoFlyReasonList;
    }

    public void setNoFlyReasonList(ArrayList<MReason> noFlyReasonList) {
        NoFlyReasonList = noFlyReasonList;
    }

    public ArrayList<MFindPageTab> getFindPageTabs() {
        return FindPageTabs;
    }

    public void setFindPageTabs(ArrayList<MFindPageTab> findPageTabs) {
        FindPageTabs = findPageTabs;
    }

    /**
     * Returns null until set, so unboxing the result into an int would then throw
     * NullPointerException.
     */
    public Integer getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(Integer videoResolution) {
        this.videoResolution = videoResolution;
    }

    public double getVideoRate() {
        return VideoRate;
    }

    public void setVideoRate(double videoRate) {
        VideoRate = videoRate;
    }

    public double getVideoMinLength() {
        return VideoMinLength;
    }

    /**
     * Stores only the double VideoMinLength, which getVideoMinLength returns; an int literal such
     * as setVideoMinLength(5) also resolves here by widening.
     */
    public void setVideoMinLength(double videoMinLength) {
        VideoMinLength = videoMinLength;
    }

    /**
     * setVideoMaxLength(30) with an int literal resolves here, since widening wins over boxing,
     * and sets the double VideoMaxLength as well as the Integer videoMaxLength.
     */
    public void setVideoMaxLength(double videoMaxLength) {
        VideoMaxLength = videoMaxLength;
        // The cast truncates toward zero, so 45.9 stores 45 in the Integer; NaN becomes 0, and
        // values beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        this.videoMaxLength = (int) videoMaxLength;
    }

    public double getImgMaxSize() {
        return ImgMaxSize;
    }

    public void setImgMaxSize(double imgMaxSize) {
        ImgMaxSize = imgMaxSize;
    }

    public float getZoomLevel() {
        return ZoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        ZoomLevel = zoomLevel;
    }

    public String getIntegralMallUrl() {
        return IntegralMallUrl;
    }

    public void setIntegralMallUrl(String integralMallUrl) {
        IntegralMallUrl = integralMallUrl;
    }

    public ArrayList<MDynamicItemList> getDynamicItemList() {
        return DynamicItemList;
    }

    public void setDynamicItemList(ArrayList<MDynamicItemList> dynamicItemList) {
        DynamicItemList = dynamicItemList;
    }

    /**
     * Returns the Integer videoMaxLength. A call like setVideoMaxLength(30) sets both fields,
     * so this returns that value.
     */
    public Integer getVideoMaxLength() {
        // Returns null when neither overload has run, and unboxing that into an int throws
        // NullPointerException.
        return videoMaxLength;
    }

    /**
     * Chosen only for an Integer argument or null; it leaves the double VideoMaxLength at its
     * previous value, so the two fields can disagree.
     */
    public void setVideoMaxLength(Integer videoMaxLength) {
        this.videoMaxLength = videoMaxLength;
    }

    /**
     * Chosen only for an Integer argument; it sets the Integer field and leaves the double
     * returned by getVideoMinLength unchanged.
     */
    public void setVideoMinLength(Integer videoMinLength) {
        this.videoMinLength = videoMinLength;
    }
}
