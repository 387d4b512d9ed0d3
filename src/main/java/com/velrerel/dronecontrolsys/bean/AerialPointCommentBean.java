/*
 * Declares an empty bean with no fields or methods.
 */
package com.velrerel.dronecontrolsys.bean;

public class AerialPointCommentBean {
}
