/*
 * Static helpers for numbers and digit strings. They cover planar distance, the largest height in
 * a bitmap list, average and minimum of a Double array, and BigDecimal rounding. They also check
 * digit-only, landline and mobile strings with regular expressions and format decimals with a
 * fixed number of places. None of them share state.
 */
package com.velrerel.dronecontrolsys.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 数字操作相关工具类
 */
public class NumberUtils {
    private final static String TAG = "UNumberUtil";

    /***
     * 两点间距离
     * 以第一个点为原点，分别计算经纬度差x,y 再利用开平方 利用公式d^2=x^2+y^2
     *
     * @param lon1
     *            第一点经度
     * @param lat1
     *            第一点纬度
     * @param lon2
     *            第二点经度
     * @param lat2
     *            第二点纬度
     * @return 距离
     */
    public static double distance(double lon1, double lat1, double lon2,
                                  double lat2) {
        // The result is in coordinate units, not metres. Example: (0, 0) to (3, 4) gives 5.
        double x = lon2 - lon1;
        double y = lat2 - lat1;
        return Math.sqrt((x * x + y * y));
    }

    /**
     * 位图集合中最大高度
     *
     * @param bitmaps 位图集合
     */
    public static int maxBitmapHeight(ArrayList<Bitmap> bitmaps) {
        int height = 0;
        if (bitmaps == null) {
            // Null gives -1. An empty list gives 0, because height starts at 0.
            return -1;
        }
        int len = bitmaps.size();
        int[] nums = new int[len];
        for (int i = 0; i < len; i++) {
            nums[i] = bitmaps.get(i).getHeight();
        }
        for (int i : nums) {
            if (i > height) {
                height = i;
            }
        }
        return height;
    }

    /**
     * 计算平均值
     *
     * @param nums
     * @return 平均值，集合为空时返回0
     */
    public static double average(Double[] nums) {
        double result = 0;
        if (nums != null
                && nums.length > 0) {
            for (double item : nums) {
                result += item;
            }
            result /= nums.length;
        }
        return result;
    }

    public static double min(Double nums[]) {
        // Null or an empty array gives -1, which can't be told apart from a real minimum of -1.
        if (nums == null || nums.length == 0) return -1;
        double result = nums[0];
        for (int i = 0; i < nums.length; i++) {
            if (nums[i] < result) result = nums[i];
        }
        return result;
    }

    /**
     * 将传入的double转换成BigDecimal并控制精度
     *
     * @param value 原始数据
     * @param scale 精度
     * @return 基于传入精度的BigDecimal
     */
    public static BigDecimal roundToScale(double value, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN works on that value.
        // Example: 2.675 is stored just below 2.675, so scale 2 gives 2.67. An exact half such as
        // 0.125 rounds toward zero to 0.12.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_DOWN);
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str
     * @return boolean
     */
    public static boolean isDigitsOnly(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // The empty string was rejected above, so "*" only needs to cover length one and up.
        // "0123" passes and "-1" or "1.5" fail.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 电话号码验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isTelephoneNumber(String str) {
        Pattern telephoneNumber = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,10}$"); // 验证带区号的
        Pattern phoneNumber = Pattern.compile("^[1-9]{1}[0-9]{5,8}$"); // 验证没有区号的
        // Strings longer than 9 characters are checked for area-code form. Example: "010-1234567"
        // has 11 characters and matches 0, 1–9, 1–2 digits, a hyphen and 5–10 digits.
        if (str.length() > 9) {
            return telephoneNumber.matcher(str).matches();
        } else {
            return phoneNumber.matcher(str).matches();
        }
    }

    /**
     * 判断是否为手机号
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // The whole string must be exactly 11 digits: 1, then one of 1,2,3,4,5,7,8,9, then 9 more.
        return Pattern.compile("[1][12345789]\\d{9}").matcher(mobiles).matches();
    }

    /**
     * 格式化小数
     *
     * @param value 数据
     * @param scale 精度
     * @return 返回格式化后的字符串
     */
    public static String formatDecimal(double value, int scale) {
        // The pattern gets one "0" per decimal place. Example: scale 2 gives "#0.00", so 3.14159
        // formats as "3.14". A scale of 0 or less gives "#0", an integer.
        String str = "#0";
        if (scale > 0) {
            str += ".";
            for (int i = 0; i < scale; i++) {
                str += 0 + "";
            }
        }
        // DecimalFormat rounds half-even by default, so 2.5 with "#0" gives "2".
        return new DecimalFormat(str).format(value);
    }

}
