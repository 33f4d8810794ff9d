/*
 * Holds compile-time configuration for crash reporting and several vendor push channels, each
 * channel pairing string credentials (app IDs, keys, a secret) with a long business ID. All fields
 * are public static final constants, so Java inlines their values into any class that reads them.
 * Changing a value therefore requires recompiling those callers, not just this class.
 */
package com.lanvaren.michat.base;

/**
 * 个人用户常量
 */
public class PrivateConstants {

    /**
     * Bugly appId
     */
    public static final String BUGLY_APPID = "";

    /**华为推送*/
    public static final String HW_PUSH_APPID = "";
    public static final long HW_PUSH_BUZID = 21262;
    /**OPPO推送*/
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final long OPPO_PUSH_BUZID = 21264;
    /**小米推送*/
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    public static final long XM_PUSH_BUZID = 21261;
    /**
     * Google Firebase Cloud Messaging推送
     */
    public static final long GOOGLE_FCM_PUSH_BUZID = 0;
    /**
     * VIVO 推送
     */
    public static final long VIVO_PUSH_BUZID = 21276;
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    /**
     * MZ 推送
     */
    public static final long MZ_PUSH_BUZID = 21281;
    public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";
    public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";

}
