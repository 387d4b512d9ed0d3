package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * 描    述：反馈列表实体类
 */

public class MFeedbackInfo {
    public String FeedbackId; // 反馈Id
    public String AccountName; // 反馈账号
    public String ContactPhone; // 联系方式
    public String FeedbackTitle; // 反馈标题
    public String FeedbackType; // 反馈类型
    public String FeedbackContent; // 详细反馈内容
    /**
     * Images come down as a typed list but go up as a single string in UploadImageList.
     */
    public ArrayList<MFeedBackImg> DownloadImageList;// 下载附件
    public String UploadImageList; // 上传附件
    public String AppVersion;  // app 版本信息
    public String ServicePhone; // 客服电话
    public String LoginDevice; // 登录设备
    /**
     * Status is the only numeric field here and reads 0 when unset.
     */
    public int Status;// 处理状态
    public String CreateTime;//反馈时间
    public String DealTime; //处理时间
    public String Remark;
}
