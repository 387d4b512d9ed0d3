/*
 * Carries a QR code print request: contact name, phone, address, area and zip as strings, an int
 * QrCount, and an array of device ids. The accessors store and return each value exactly as given,
 * with no checks.
 */
package com.velrerel.dronecontrolsys.bean;

public class MPrintQrCodeEntity {
    private String Address;
    private String Area;
    private String Name;
    /**
     * QrCount is a primitive int, so an unset count reads 0.
     */
    private int QrCount;
    private String Tel;
    private String Zip;
    /**
     * The array is kept by reference and not copied, so edits made to it after setDeviceIdArray
     * show in getDeviceIdArray.
     */
    private String[] DeviceIdArray;

    public String getAddress() {
        return Address;
    }

    public String getArea() {
        return Area;
    }

    public String getName() {
        return Name;
    }

    public int getQrCount() {
        return QrCount;
    }

    public String getTel() {
        return Tel;
    }

    public String getZip() {
        return Zip;
    }

    public String[] getDeviceIdArray() {
        return DeviceIdArray;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setQrCount(int QrCount) {
        this.QrCount = QrCount;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public void setZip(String Zip) {
        this.Zip = Zip;
    }

    public void setDeviceIdArray(String[] DeviceIdArray) {
        this.DeviceIdArray = DeviceIdArray;
    }
}
