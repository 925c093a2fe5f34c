/*
 * Holds one analytics event record as flat string and boolean properties covering the app, page,
 * device, network and location, filled through setters and read back through getters. It
 * implements Serializable, so an instance can travel through Java serialization as one object.
 * Most getters return the stored value unchanged, which may be null. Five string getters
 * ($app_key, $screen_name, $referrer, $event_duration, $isEmulator) turn null or empty into "",
 * and two ($total_size, $remain_size) also strip spaces, so callers of those need no null check.
 * Setters do no checking, and calls can come in any order.
 */
package com.valvavia.analytics.android.sdk.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class AppStartBean implements Serializable{

    /*数据标准字段*/
    private String $app_key;                     //非必传	SDK初始化时Profile参数传入的PID
    private String $app_version;                 //非必传	应用的版本号
    private String $label;                       //非必传	用户自定义名称
    private String $lib;                         //非必传	采样来源
    private String $lib_version;                 //非必传	采样上报来源SDK版本
    private String $screen_height;               //非必传	屏幕高度
    private String $screen_width;                //非必传	屏幕宽度
    private String app_crashed_reason;           //非必传	错误和崩溃事件的属性
    private String $device_id;                   //非必传	设备唯一标识ID
    private String $title;                       //非必传	页面title, 用于PageView
    private String $screen_name;                 //非必传	页面URL
    private String $referrer;                    //非必传	上个页面的URL
    private String $os;                          //非必传	系统类型
    private String $os_version;                  //非必传	操作系统版本
    private String $carrier;                   //非必传	网络服务提供商
    private String $network_type;	             //非必传 设备使用网络类型
    private String $manufacturer;                //非必传	设备制造商
    private String $model;                       //非必传	设备型号
    private String $country_iso;        //国家代码
    private String $ip;                          //非必传	采样数据IP
    private String $lat;                         //非必传	上报地理位置
    private String $lng;                         //非必传	上报地理位置
    /**
     * Stored as text rather than a number; an unset value reads back as "" through its getter, not
     * null.
     */
    private String $event_duration;              //非必传页面停留时间
    private String $channel ;                    //分包渠道号
    private String $category ;                    //类别
    private String $wifi_ssid;      //非必传 WiFi名称
    private String $is_root;        //非必传 是否root
    /**
     * Kept exactly as set, spaces included; spaces are removed only when the getter reads it.
     */
    private String $total_size;     //非必传 设备磁盘总大小
    private String $remain_size;    //非必传 设备磁盘剩余大小
    private String $wifi_bssid;     //非必传 WiFi接入点
    /**
     * A primitive, so an instance that never had set$wifi called reads false, never null, unlike
     * the string fields.
     */
    private boolean $wifi;          //是否处于WIFI状态
    private String $mac;			  //设备MAC地址
    private String $imei;			 //IMEI
    private String $action;			 //行为名称
    private String $value;			 //行为数值
    private String $package_name;			 //包名
    private String $isEmulator;			 //是否是模拟器


    /**
     * These three flags also start false, so "not set" and "explicitly false" cannot be told apart
     * on read.
     */
    private boolean $resume_from_background;
    private boolean $is_first_time;
    private boolean $is_first_day;





    /*********************************************Get*********************************************/
    public String get$action() {
        return $action;
    }
    public String get$value() {
        return $value;
    }

    public String get$category() {
        return $category;
    }

    public String get$app_key() {
        // TextUtils.isEmpty is true for both null and "", so an unset key reads as "" and callers
        // can append it without a null check.
        return TextUtils.isEmpty($app_key) ? "" : $app_key;
    }

    public String get$app_version() {
        return $app_version;
    }

    public String get$label() {
        return $label;
    }

    public String get$lib() {
        return $lib;
    }

    public String get$channel() {
        return $channel;
    }

    public String get$lib_version() {
        return $lib_version;
    }

    public String get$screen_height() {
        return $screen_height;
    }

    public String get$screen_name() {
        // Same null-to-"" mapping as the key getter: a page name that was never set, or set to
        // null, reads as "".
        return TextUtils.isEmpty($screen_name) ? "" : $screen_name;
    }
    public String get$screen_width() {
        return $screen_width;
    }

    public String getApp_crashed_reason() {
        return app_crashed_reason;
    }

    public String get$device_id() {
        return $device_id;
    }

    public String get$title() {
        return $title;
    }

    public String get$referrer() {
        // With no earlier page recorded, this yields "" instead of null.
        return TextUtils.isEmpty($referrer) ? "" : $referrer;
    }

    public String get$os() {
        return $os;
    }

    public String get$country_iso() {
        return $country_iso;
    }

    public String get$manufacturer() {
        return $manufacturer;
    }

    public String get$os_version() {
        return $os_version;
    }

    public String get$carrier() {
        return $carrier;
    }

    public String get$network_type() {
        return $network_type;
    }
    public String get$model() {
        return $model;
    }

    public String get$ip() {
        return $ip;
    }

    public String get$lat() {
        return $lat;
    }
    public String get$lng() {
        return $lng;
    }

    public String get$event_duration() {
        return TextUtils.isEmpty($event_duration) ? "" : $event_duration;
    }

    /**
     * Boolean getters use the is-prefix and return the primitive directly; with no setter call
     * they return false.
     */
    public boolean is$resume_from_background() {
        return $resume_from_background;
    }

    public boolean is$is_first_time() {
        return $is_first_time;
    }
    public boolean is$is_first_day() {
        return $is_first_day;
    }

    public String get$is_root() {
        return $is_root;
    }

    public String get$total_size() {
        // replace(" ","") drops only the plain space character, not tabs or other whitespace; e.g.
        // a stored "64 GB" reads as "64GB", and null or "" reads as "".
        return TextUtils.isEmpty($total_size) ? "" : $total_size.replace(" ",""); //去掉所有空格//
    }

    public String get$remain_size() {
        // Same rule as the total-size getter: "12 GB" reads as "12GB", and an unset value reads as
        // "".
        return TextUtils.isEmpty($remain_size) ? "" : $remain_size.replace(" ",""); //去掉所有空格
    }

    public String get$wifi_ssid() {
        return $wifi_ssid;
    }

    public String get$wifi_bssid() {
        return $wifi_bssid;
    }

    public boolean is$wifi() {
        return $wifi;
    }

    public String get$mac() {
        return $mac;
    }

    public String get$imei() {
        return $imei;
    }

    public String get$package_name() {
        return $package_name;
    }

    public String get$isEmulator() {
        // Stored as a string rather than a boolean, so an unset value reads as "", while "false"
        // passes through unchanged.
        return TextUtils.isEmpty($isEmulator) ? "" : $isEmulator;
    }

    /*********************************************Set*********************************************/
    public void set$action(String $action) {
        // Every setter stores its argument as given, null or "" included; the getters above are
        // the only place values get normalised.
        this.$action = $action;
    }
    public void set$value(String $value) {
        this.$value = $value;
    }

    public void set$category(String $category) {
        this.$category = $category;
    }

    public void set$app_key(String $app_key) {
        this.$app_key = $app_key;
    }

    public void set$app_version(String $app_version) {
        this.$app_version = $app_version;
    }

    public void set$label(String $label) {
        this.$label = $label;
    }

    public void set$lib(String $lib) {
        this.$lib = $lib;
    }

    public void set$channel(String $channel) {
        this.$channel = $channel;
    }

    public void set$lib_version(String $lib_version) {
        this.$lib_version = $lib_version;
    }

    public void set$screen_height(String $screen_height) {
        this.$screen_height = $screen_height;
    }

    public void set$screen_name(String $screen_name) {
        // An empty string set here reads back the same as null, because the getter maps both to
        // "".
        this.$screen_name=$screen_name;
    }
    public void set$screen_width(String $screen_width) {
        this.$screen_width = $screen_width;
    }

    public void setApp_crashed_reason(String app_crashed_reason) {
        this.app_crashed_reason = app_crashed_reason;
    }

    public void set$device_id(String $device_id) {
        this.$device_id = $device_id;
    }

    public void set$title(String $title) {
        this.$title = $title;
    }

    public void set$referrer(String $referrer) {
        this.$referrer = $referrer;
    }

    public void set$os(String $os) {
        this.$os = $os;
    }

    public void set$country_iso(String $country_iso) {
        this.$country_iso = $country_iso;
    }

    public void set$manufacturer(String $manufacturer) {
        this.$manufacturer = $manufacturer;
    }

    public void set$os_version(String $os_version) {
        this.$os_version = $os_version;
    }

    public void set$carrier(String $carrier) {
        this.$carrier = $carrier;
    }

    public void set$network_type(String $network_type) {
        this.$network_type = $network_type;
    }
    public void set$model(String $model) {
        this.$model = $model;
    }

    public void set$ip(String $ip) {
        this.$ip = $ip;
    }

    public void set$lat(String $lat) {
        this.$lat = $lat;
    }
    public void set$lng(String $lng) {
        this.$lng = $lng;
    }

    public void set$event_duration(String $event_duration) {
        this.$event_duration = $event_duration;
    }

    public void set$resume_from_background(boolean $resume_from_background) {
        this.$resume_from_background = $resume_from_background;
    }

    public void set$is_first_time(boolean $is_first_time) {
        this.$is_first_time = $is_first_time;
    }

    public void set$is_first_day(boolean $is_first_day) {
        this.$is_first_day = $is_first_day;
    }
    public void set$is_root(String $is_root) {
        this.$is_root = $is_root;
    }

    public void set$total_size(String $total_size) {
        // No trimming happens on write, so the field keeps its original spacing for anything that
        // reads it directly.
        this.$total_size = $total_size;
    }

    public void set$remain_size(String $remain_size) {
        this.$remain_size = $remain_size;
    }

    public void set$wifi_ssid(String $wifi_ssid) {
        this.$wifi_ssid = $wifi_ssid;
    }

    public void set$wifi_bssid(String $wifi_bssid) {
        this.$wifi_bssid = $wifi_bssid;
    }

    public void set$wifi(boolean $wifi) {
        this.$wifi = $wifi;
    }

    public void set$mac(String $mac) {
        this.$mac = $mac;
    }

    public void set$imei(String $imei) {
        this.$imei = $imei;
    }


    public void set$package_name(String $package_name) {
        this.$package_name = $package_name;
    }

    public void set$isEmulator(String $isEmulator) {
        this.$isEmulator = $isEmulator;
    }
}
