/*
 * Holds a searched place with its city, keyword, coordinates and search count, and implements
 * Parcelable so Android can pass it between components. writeToParcel and the Parcel constructor
 * move the nine fields in one fixed order, and CREATOR calls that constructor when the platform
 * rebuilds an instance or needs a typed array. The no-argument constructor leaves the strings
 * null, the coordinates 0.0 and the count 0.
 */
package com.velrerel.dronecontrolsys.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItemBean implements Parcelable {


    /**
     * Unlike the other fields, district and address have lower-case names, and they go through the
     * parcel last, after SearchNum.
     */
    private String district;
    private String address;


    private String CityCode;
    private String CityName;
    private String KeywordCode;
    private String KeywordName;
    private double Latitude;
    private double Longitude;
    private int SearchNum;

    public PoiItemBean() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return CityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDistrict() {
        return district;
    }

    public String getKeywordCode() {
        return KeywordCode;
    }

    public String getKeywordName() {
        return KeywordName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getSearchNum() {
        return SearchNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setKeywordCode(String KeywordCode) {
        this.KeywordCode = KeywordCode;
    }

    public void setKeywordName(String KeywordName) {
        this.KeywordName = KeywordName;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setSearchNum(int SearchNum) {
        this.SearchNum = SearchNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CityCode);
        dest.writeString(this.CityName);
        dest.writeString(this.KeywordName);
        dest.writeString(this.KeywordCode);
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeInt(this.SearchNum);
        dest.writeString(this.district);
        dest.writeString(this.address);
    }

    /**
     * Reads the values back in the sequence writeToParcel wrote them: four strings, two doubles,
     * one int, then two strings. A null string that was written is read back as null.
     */
    protected PoiItemBean(Parcel in) {
        this.CityCode = in.readString();
        this.CityName = in.readString();
        this.KeywordName = in.readString();
        this.KeywordCode = in.readString();
        this.Latitude = in.readDouble();
        this.Longitude = in.readDouble();
        this.SearchNum = in.readInt();
        this.district = in.readString();
        this.address = in.readString();
    }

    public static final Parcelable.Creator<PoiItemBean> CREATOR = new Parcelable.Creator<PoiItemBean>() {
        @Override
        public PoiItemBean createFromParcel(Parcel source) {
            return new PoiItemBean(source);
        }

        @Override
        public PoiItemBean[] newArray(int size) {
            return new PoiItemBean[size];
        }
    };
}
