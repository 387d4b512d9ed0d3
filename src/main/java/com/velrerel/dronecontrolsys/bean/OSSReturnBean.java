/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.velrerel.dronecontrolsys.bean;

public class OSSReturnBean {

}
