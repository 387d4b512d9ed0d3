/*
 * One QR code order entry: device id, name and image, order and detail ids, price, QR count and
 * status, express company and number, remarks, and two code strings. The fields are public and
 * also have accessors that read and write them directly, so both routes see the same values. The
 * class can be serialised with Java serialization.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

public class MPrintQrCodeHistory implements Serializable {
    /**
     * A fixed id lets previously serialised instances still be read after compatible field
     * changes, so it should stay the same when fields are added.
     */
    private static final long serialVersionUID = 7844835648330099067L;

    //申请中 提交快递 申请拒绝
    public interface IQrStatus {
        /**
         * These are the codes stored in QrStatus. Because QrStatus is a plain int that starts at
         * 0, an entry whose status was never set reads as APPLY.
         */
        int APPLY = 0;
        int POST = 1;
        int REFUSE = 2;
    }

    public String DeviceId;
    public String DeviceImageUrl;
    public String DeviceName;
    public String ExpressCompany;
    public String ExpressNumber;
    public String OrderDetailId;
    public String OrderId;
    /**
     * Price is a double and reads 0.0 when unset.
     */
    public double Price;
    public int QrCount;
    public int QrStatus;
    public String RealNameRegisterCode;
    public String Remarks;
    public String SnCode;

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
