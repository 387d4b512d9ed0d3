/*
 * Pairs an int area type with its description text, with a getter and setter for each and no
 * validation.
 */
package com.velrerel.dronecontrolsys.bean;

public class AerialAirTypeInfo {
    private String Describertion;
    private int AeraType;

    public int getAeraType() {
        return AeraType;
    }

    public String getDescribertion() {
        return Describertion;
    }

    public void setAeraType(int aeraType) {
        AeraType = aeraType;
    }

    public void setDescribertion(String describertion) {
        Describertion = describertion;
    }
}
