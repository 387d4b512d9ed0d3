/*
 * Holds one record of a device's QR code order: identifiers, device name and image, shipping
 * details, price, code count, status and free-text remarks. The class has only getters and setters
 * over private fields and performs no checks. It implements Serializable, so whole instances can
 * be written by Java object serialization.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a member changes that value, and bytes written before the change no longer read back
 * into the new class.
 */
public class QrCodePrintHistoryEntity implements Serializable {
    private String CaacQrCodeUrl;
    private String DeviceId;
    private String DeviceImageUrl;
    private String DeviceName;
    private String ExpressCompany;
    private String ExpressNumber;
    private String OrderDetailId;
    private String OrderId;
    /**
     * Price is a double, so amounts are held as binary fractions rather than exact decimals; for
     * example, 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double Price;
    private int QrCount;
    /**
     * QrStatus is a plain int with no range check here; the meaning of each value is decided by
     * the code that reads it.
     */
    private int QrStatus;
    private String RealNameRegisterCode;
    private String Remarks;
    private String SnCode;

    public String getCaacQrCodeUrl() {
        return CaacQrCodeUrl;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getDeviceImageUrl() {
        return DeviceImageUrl;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public String getExpressCompany() {
        return ExpressCompany;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public String getOrderDetailId() {
        return OrderDetailId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public double getPrice() {
        return Price;
    }

    public int getQrCount() {
        return QrCount;
    }

    public int getQrStatus() {
        return QrStatus;
    }

    public String getRealNameRegisterCode() {
        return RealNameRegisterCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getSnCode() {
        return SnCode;
    }

    public void setCaacQrCodeUrl(String CaacQrCodeUrl) {
        this.CaacQrCodeUrl = CaacQrCodeUrl;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setDeviceImageUrl(String DeviceImageUrl) {
        this.DeviceImageUrl = DeviceImageUrl;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public void setExpressCompany(String ExpressCompany) {
        this.ExpressCompany = ExpressCompany;
    }

    public void setExpressNumber(String ExpressNumber) {
        this.ExpressNumber = ExpressNumber;
    }

    public void setOrderDetailId(String OrderDetailId) {
        this.OrderDetailId = OrderDetailId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setQrCount(int QrCount) {
        this.QrCount = QrCount;
    }

    public void setQrStatus(int QrStatus) {
        this.QrStatus = QrStatus;
    }

    public void setRealNameRegisterCode(String RealNameRegisterCode) {
        this.RealNameRegisterCode = RealNameRegisterCode;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public void setSnCode(String SnCode) {
        this.SnCode = SnCode;
    }
}
