/*
 * Loads package settings from a bundled JSON asset and copies them into the static fields of
 * Constant. The HTTP and tracking helpers read GAME_ID and PID from those fields, so this should
 * run before they are used.
 */
package com.valvavia.yilewan.h5game.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.modle.PackageProperty;
import com.utils.android.library.utils.AssetsFileUtils;

public class ConfigPropertyUtils {

    private static final String CONFIG_PROPERTY_NAME = "valvavia_config_property.json";

    public static void initConfigPorperty(Context context){
        String jsonStr = AssetsFileUtils.getString(CONFIG_PROPERTY_NAME, context);
        // Gson returns null for null or empty JSON, and then every Constant field keeps its
        // previous value.
        PackageProperty property = new Gson().fromJson(jsonStr,new TypeToken<PackageProperty>(){}.getType());
        if(null!=property){
            // These fields are always overwritten, even with false, null or 0 when a JSON key is
            // missing.
            Constant.JRTT_SWITCH  = property.isJrttSwitch();
            Constant.WHITE_LIST_SWITCH = property.isWhiteSwitch();
            Constant.REYUN_SWITCH = property.isRyunSwitch();
            Constant.GAME_ID = property.getGameCode();
            Constant.PID = property.getPid();

            // Optional values: only a non-empty string, or an app id above 0, replaces the default
            // already held in Constant.
            if(!TextUtils.isEmpty(property.getJrttChannel())){
                Constant.JRTT_CHANNEL = property.getJrttChannel();
            }

            if(property.getJrttAppid()>0)  {
                Constant.JRTT_APPID = property.getJrttAppid();
            }

            if(!TextUtils.isEmpty(property.getAndroidType())){
                Constant.ANDROID_TYPE = property.getAndroidType();
            }

            if(!TextUtils.isEmpty(property.getAppSence()))
                Constant.APP_SCENES = property.getAppSence();

            Constant.GDT_ACTION_DATA_SOURCE_ID = property.getGdtDataSourceId();

            Constant.GDT_ACTION_DATA_SECRET = property.getGdtDataSecret();

            Constant.PROGRESS_SWITCH = property.isLoadingPageSwitch();
        }
    }
}
