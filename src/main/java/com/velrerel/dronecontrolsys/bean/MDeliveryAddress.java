/*
 * Holds one shipping address. It records recipient name and phone, a country, province, city,
 * county and street chain where each level has both a name and an id, a postcode, free-form
 * address text, and a default flag. Every field is private and reached through plain getters and
 * setters. The four-argument constructor fills only name, phone, defaultAddress and the flag, and
 * leaves every other field null.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * 描       述：  收货地址
 */
public class MDeliveryAddress implements Serializable {
    /**
     * Fixed serial version id; a serialized address with another id fails to load.
     */
    private static final long serialVersionUID = -5694192178537375154L;
    private String Id;
    private String AccountName;
    private String Name;
    private String Phone;
    private String Country;
    private String CountryId;
    private String Province;
    private String ProvinceId;
    private String City;
    private String CityId;
    private String County;
    private String CountyId;
    private String Street;
    private String StreetId;
    private String Zip;
    private String Address;
    /**
     * 是否为默认收货地址
     */
    private boolean IsDefault;

    /**
     * Separate from both Address and IsDefault. Only the four-argument constructor and its own
     * getter and setter touch it, and unlike the other fields its name starts lowercase.
     */
    private String defaultAddress;

    /**
     * Leaves every String null and IsDefault false; callers fill fields through the setters.
     */
    public MDeliveryAddress() {
    }

    /**
     * 轻量级实体 用于提交地址信息
     */
    public MDeliveryAddress(String Name, String Phone, String defaultAddress, boolean isDefault) {
        // The parameter names match the field names, so the this. prefix is what makes each line
        // write the field; without it each parameter would be assigned to itself.
        this.defaultAddress = defaultAddress;
        this.Name = Name;
        this.Phone = Phone;
        this.IsDefault = isDefault;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCountry() {
        return Country;
    }

    public String getCountryId() {
        return CountryId;
    }

    public String getCounty() {
        return County;
    }

    public String getCountyId() {
        return CountyId;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the same IsDefault field as isDefault below; the two are interchangeable.
     */
    public boolean getIsDefault() {
        return IsDefault;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    public String getProvince() {
        return Province;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getStreet() {
        return Street;
    }

    public String getStreetId() {
        return StreetId;
    }

    public String getZip() {
        return Zip;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public void setCounty(String county) {
        County = county;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    /**
     * Has the same effect as setIsDefault; both write IsDefault.
     */
    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public void setStreetId(String streetId) {
        StreetId = streetId;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    /**
     * The constants differ in type: DEFAULT_ADDRESS_YES is a boolean and DEFAULT_ADDRESS_NO is an
     * int. Use each only where its type fits.
     */
    public interface IDefaultAddressMessage {
        /**
         * Fields of an interface are implicitly public static final, so these are compile-time
         * constants for any class that refers to them.
         */
        boolean DEFAULT_ADDRESS_YES = true;
        int DEFAULT_ADDRESS_NO = 1;
    }
}
