/*
 * Shortens counts: null gives "", values below 10000 print unchanged, larger ones become whole
 * ten-thousands plus "万", e.g. 25000 → "2万".
 */
package com.velrerel.dronecontrolsys.utils;

public class NumberFormatter {

    public static String format(Integer number) {
        if (number == null) {
            return "";
        } else if (number < 10000) {
            return number.toString();
        } else if (number >= 10000) {
            return (number / 10000) + "万";
        }
        return "";
    }
}
