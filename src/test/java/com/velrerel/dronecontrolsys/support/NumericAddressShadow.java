package com.velrerel.dronecontrolsys.support;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric's own shadow of libcore's InetAddressUtils looks names up, so "localhost" counts as a numeric
 * address there while it does not on a device. The oss-android-sdk decides by it whether an endpoint is an IP (and
 * then sends a null Host header), so the storage stand-in's endpoint http://localhost:port needs the device's
 * answer: only literal IPv4/IPv6 addresses are numeric. Registered in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class NumericAddressShadow {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
