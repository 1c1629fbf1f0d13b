/*
 * Holds preference keys for the account settings, the request and sex codes, and two mutable
 * static fields that any class can read or change. The key fields are non-final, so assigning one
 * changes the key used everywhere.
 */
package com.fentalix.seven.utils;

/**
 * @description 存放共用的常量
 */
public class Constants {
    /**
     * 账号设置项
     */
    public static String USER_INFO_WEIGHT = "USER_INFO_WEIGHT";
    public static String USER_INFO_HEIGHT = "USER_INFO_HEIGHT";
    public static String USER_INFO_BIRTHDAY = "USER_INFO_BIRTHDAY";
    public static String USER_INFO_PROVINCE = "USER_INFO_PROVINCE";
    public static String USER_INFO_CITY = "USER_INFO_CITY";
    public static String USER_NICKNAME = "USER_NICKNAME";
    public static String USER_SIGNTURE = "USER_SIGNTURE";
    public static String USER_SEX = "USER_SEX";
    public static String USER_HEAD_PORTRAIT_URI = "USER_HEAD_PORTRAIT_URI";

    public static final int REQUEST_ADDRESS = 1002;

    public static final int SEX_MAN = 3001;

    public static final int SEX_WOMAN = 3002;

    public static boolean isUp;

    public static int resumeTime;
}
