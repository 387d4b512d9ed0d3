/*
 * Holds a user account's profile fields and derives display and status values from them.
 * AccountType drives the personal, real-name and type-8 checks; isPretendPersonal changes only the
 * personal-view check. CertificationStatus, a string, is matched against the ICertificationStatus
 * codes to give a flag or a localized label. getShowName and getHidePhone choose a display name or
 * a masked phone. changeTypeOnUse flips the personal view and saves the whole object through
 * SpUtils.
 */
package com.velrerel.dronecontrolsys.bean;

import android.content.Context;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;

public class MUserInfo {
    public String AccountId;
    public String AccountOguId;
    public String AccountName;
    public String AccountEmail;
    public String AccountRealName;
    public String Nickname;
    public String PassWord;
    public String Area;
    public String PhotoUrl;
    public int AccountType;//0:个人用户
    public int OguApproveStatus;//组织认证状态
//	默认0	未认证
//	1	认证中
//	2	认证通过
//	3	认证失败
    public String CertificationStatus;//个人认证状态
//    0	未实名
//	1	实名认证中
//	2	已实名
//	3	实名认证失败
    public String MobilePhone;
    public String CertificatesType;//证件类型
    public String CertificatesCode;
    public String UserAddress;
    public String Province;
    public String City;
    public String CreateTime;
    public String FlyCenterId;//飞行中心编号
    public String FlyCenterName;//飞行中心名称

    public String Token;

    public OguInfo AccountOguInfo;
    //是否是伪造成的个人用户
    public boolean isPretendPersonal = false;//伪造标记

    //是否为个人用户
    public boolean isPersonOnUseType(Context context){
        // True for AccountType 0, or when the account is viewed as personal via isPretendPersonal.
        if (AccountType == 0 || isPretendPersonal){
            return true;
        }
        return false;
    }

    //是否为个人实名用户
    public boolean isPersonOnRealType(){
        // Only AccountType 0 returns true. isPretendPersonal is not consulted.
        if (AccountType == 0){
            return true;
        }
        return false;
    }

    //是否加保密
    public String getHidePhone(){
        // Starts empty, so a missing phone, or one the substrings reject, yields "".
        String result = "";
        try {
            if (!TextUtils.isEmpty(MobilePhone)){
                // Keeps characters 0–2 and 7–10 and puts four asterisks in place of 3–6:
                // "12345678901" becomes "123****8901". Characters past index 10 are dropped. A
                // number shorter than 11 makes substring throw before result is assigned, so "" is
                // returned.
                result = MobilePhone.substring(0, 3) + "****" + MobilePhone.substring(7, 11);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    //公司组织的认证
    public boolean isAviationType(){
        // Only AccountType 8 counts; isPretendPersonal has no effect here.
        if (AccountType == 8){
            return true;
        }
        return false;
    }

    /**
     * Falls back from Nickname to AccountName to the masked phone. When none of them is usable,
     * the result is "".
     */
    public String getShowName(){
        if (!TextUtils.isEmpty(Nickname)){
            return Nickname;
        } else if (!TextUtils.isEmpty(AccountName)){
            return AccountName;
        }
        return getHidePhone();
    }

    /**
     * 交换用户类型
     */
    public void changeTypeOnUse(Context context){
        // The flag is flipped before saving so the stored copy carries the new value. The object
        // goes through AppUtils2.toJson and then AppUtils2.base64Encode, and is stored under key
        // "userInfo".
        isPretendPersonal = !isPretendPersonal;
        //需要保存视角类型
        SpUtils.put(context, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(this)));
    }

    //是否实名验证
    public boolean isIdentity(){
        // Compares against the constants turned into strings, so "1" and "2" both count as
        // identified. "0", "3", null and any other text do not.
        return  TextUtils.equals(ICertificationStatus.HAVED_REAL_NAME + "", CertificationStatus) || TextUtils.equals(ICertificationStatus.REAL_NAMEING + "", CertificationStatus);

    }

    public String getIdentityStatusString(Context context){
        // A null or empty status is treated the same as "0".
        if (TextUtils.isEmpty(CertificationStatus)){
            return context.getResources().getString(R.string.Not_real_name);
        }
        if (TextUtils.equals(ICertificationStatus.NOT_REAL_NAME + "", CertificationStatus)){
            return context.getResources().getString(R.string.Not_real_name);
        } else if (TextUtils.equals(ICertificationStatus.REAL_NAMEING + "", CertificationStatus)){
            return context.getResources().getString(R.string.Real_name_authentication);
        } else if (TextUtils.equals(ICertificationStatus.HAVED_REAL_NAME + "", CertificationStatus)){
            return context.getResources().getString(R.string.Real_name);
        } else if (TextUtils.equals(ICertificationStatus.REAL_NAME_AUTHENTICATION_FAILED + "", CertificationStatus)){
            return context.getResources().getString(R.string.Authentication_failed);
        }

        // A status outside "0" to "3", such as "5", gets an empty string.
        return "";
    }

    public String getPersonTypeString(){
        // Only AccountType decides, not isPretendPersonal. Every non-zero type, such as 8, is
        // shown as an enterprise user.
        if (AccountType == 0){
            return "个人用户";
        } else {
            return "企业用户";
        }
    }

    /**
     * Integer codes for CertificationStatus. That field is a String, so callers compare against
     * code + "".
     */
    public interface ICertificationStatus{
        //0	未实名
        int NOT_REAL_NAME = 0;
        //1	实名认证中
        int REAL_NAMEING = 1;
        //2	已实名
        int HAVED_REAL_NAME = 2;
        //3	实名认证失败
        int REAL_NAME_AUTHENTICATION_FAILED = 3;

    }

    /**
     * Organisation details nested in the account. As a non-static inner class, each instance is
     * bound to an enclosing MUserInfo.
     */
    public class OguInfo {
        public String AccountOguId;
        public String OguName;
        public String OguNo;
        public String OguType;
        public String OguFullName;
        public String Contacts;
        public String FixedPhone;
        public String OguAddress;
        public String OguCharger;
        public String ApproveStatus;
        public String MaxCount;
        public String OguEmail;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order except OguApproveStatus and the nested
        // AccountOguInfo.
        return "MUserInfo{" +
                "AccountId='" + AccountId + '\'' +
                ", AccountOguId='" + AccountOguId + '\'' +
                ", AccountName='" + AccountName + '\'' +
                ", AccountEmail='" + AccountEmail + '\'' +
                ", AccountRealName='" + AccountRealName + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", PassWord='" + PassWord + '\'' +
                ", Area='" + Area + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", AccountType=" + AccountType +
                ", CertificationStatus='" + CertificationStatus + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", CertificatesType='" + CertificatesType + '\'' +
                ", CertificatesCode='" + CertificatesCode + '\'' +
                ", UserAddress='" + UserAddress + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", FlyCenterId='" + FlyCenterId + '\'' +
                ", FlyCenterName='" + FlyCenterName + '\'' +
                ", Token='" + Token + '\'' +
                ", isPretendPersonal=" + isPretendPersonal +
                '}';
    }
}
