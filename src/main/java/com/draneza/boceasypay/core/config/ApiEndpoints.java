/*
 * Holds app-wide request parameters as static fields. Credentials, device id, position and default
 * city are mutable strings that any class can overwrite; the rest are final constants.
 */
package com.draneza.boceasypay.core.config;

import com.app.config.Constants;

/**
 * 全局运行参数：登录授权、设备、定位和城市信息在运行时写入，其余为常量。
 * The run-time fields start as "" and are written without synchronization.
 */
public class ApiEndpoints {

    /**
     * 授权后的用户id，请求中作为userId发送
     */
    public static String userId = "";

    /**
     * 授权后的accessToken
     */
    public static String accessToken = "";

    /**
     * 设备号，请求中作为imei发送
     */
    public static String deviceId = "";

    /**
     * 经度，请求中作为lon发送
     */
    public static String longitude = "";

    /**
     * 纬度，请求中作为lat发送
     */
    public static String latitude = "";

    /**
     * Although named like constants, the default city code and name are mutable and stay empty
     * until something assigns them.
     */
    public static String DEFAULT_CITY_CODE = "";

    public static String DEFAULT_CITY_NAME = "";

    /**
     * Copied from Constants.VERSION_NAME when this class is initialized.
     */
    public static final String APP_VERSION = Constants.VERSION_NAME;

    /**
     * 客户端项目名，作为projectName和clientPrj发送
     */
    public static final String CHANNEL_CODE = "easypay";

    /**
     * 作为attest发送
     */
    public static final String SIGN_SEED = "easypay-attest";

    /**
     * 发送短信验证码的号码
     */
    public static final String SERVICE_HOTLINE = "4001234567";

    /**
     * 无存储卡时的图片缓存目录
     */
    public static final String IMAGE_CACHE_DIR = "/data/data/com.draneza.boceasypay/imgCache/";
}
