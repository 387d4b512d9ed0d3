/*
 * Holds one fly center's id, name, contacts, phone, address, zone, category and service area as
 * public strings, plus a selection flag. toString prints every field, including the flag.
 */
package com.velrerel.dronecontrolsys.bean;

public class FlyCenterInfo {

     public String FlyCenterId;
     public String FlyCenterName;
     public String Contacts;
     public String Tel;
     public String Address;
     public String ZoneId;
     public String FlyCenterCategory;
     public String ServiceArea;

     /**
      * Starts false; the public field and the isSelect and setSelect accessors read and write the
      * same value.
      */
     public boolean isSelect = false;

     public boolean isSelect() {
          return isSelect;
     }

     public void setSelect(boolean select) {
          isSelect = select;
     }

     @Override
     public String toString() {
          return "FlyCenterInfo{" +
                  "FlyCenterId='" + FlyCenterId + '\'' +
                  ", FlyCenterName='" + FlyCenterName + '\'' +
                  ", Contacts='" + Contacts + '\'' +
                  ", Tel='" + Tel + '\'' +
                  ", Address='" + Address + '\'' +
                  ", ZoneId='" + ZoneId + '\'' +
                  ", FlyCenterCategory='" + FlyCenterCategory + '\'' +
                  ", ServiceArea='" + ServiceArea + '\'' +
                  ", isSelect=" + isSelect +
                  '}';
     }
}
