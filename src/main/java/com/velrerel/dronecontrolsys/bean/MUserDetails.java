/*
 * User identity details held as strings. getPhotoList turns the semicolon-joined photo field into
 * a list.
 */
package com.velrerel.dronecontrolsys.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class MUserDetails {
    public String UserName;
    public String UserIDCard;
    public String UserIDType;
    public String UserAddress;
    public String UserIdentifierPhoto;// 以 ; 分隔的图片地址
    public String UserIdentifierSuffix;

    /**
     * Returns null for a null or empty field, otherwise a new list from split(";"). Trailing empty
     * parts are dropped and inner ones kept: "a;b;" gives [a, b], and "a;;b" gives [a, "", b].
     */
    public ArrayList<String> getPhotoList(){
        if(TextUtils.isEmpty(UserIdentifierPhoto)){
            return null;
        }
        ArrayList<String> mArrayList = new ArrayList<>();
        for(String url : UserIdentifierPhoto.split(";")){
            mArrayList.add(url);
        }
        return mArrayList;
    }
}
