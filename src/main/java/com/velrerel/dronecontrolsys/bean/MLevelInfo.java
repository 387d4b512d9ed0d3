/*
 * A numeric level with the IsUpLevel flag beside it.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 当前用户的等级信息
 */
public class MLevelInfo {
    public int Level;
    public boolean IsUpLevel;
}
