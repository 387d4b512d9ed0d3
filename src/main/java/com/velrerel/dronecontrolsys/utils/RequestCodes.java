/*
 * Three public int constants, 1111, 2222 and 3333, shared across the app.
 */
package com.velrerel.dronecontrolsys.utils;

public class RequestCodes {
    public static final int REQUEST_CODE_FIRST = 1111;
    public static final int REQUEST_CODE_SECOND = 2222;
    public static final int REQUEST_CODE_THIRD = 3333;
}
