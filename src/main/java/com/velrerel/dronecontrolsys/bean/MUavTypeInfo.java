/*
 * Aircraft model details held as strings, from manufacturer and model number to weight and image
 * URL. The class is Serializable.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

public class MUavTypeInfo implements Serializable {
    /**
     * A fixed id keeps serialised copies readable across compatible field changes.
     */
    private static final long serialVersionUID = -4061264810340691101L;

    public String CreateTime;
    public String OguId;
    public String UavTypeId;
    public String MainParts;
    public String ControlMode;
    public String Manufacturer;
    public String UavManageType;
    public String ManufacturerDate;
    public String UavCategory;
    public String UavModelNumber;
    public String UavImageUrl;
    public String UavWeight;
    public String UavWeightType;
}
