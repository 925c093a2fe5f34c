/*
 * Builds and sends two app-open reports, a first-launch one and a per-launch one. Each is a map of
 * device and game fields handed to a new CountTask, which issues an HTTP GET in the background.
 * Both return at once when Constant.REYUN_SWITCH is false, and neither waits for or sees the
 * response.
 */
package com.valvavia.yilewan.h5game.android.count;

import android.content.Context;

import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.utils.android.library.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class CountHelper {
    private static CountHelper instance;

    /**
     * Lazily creates the shared instance on first call.
     */
    public static CountHelper getInstance(){
        if (instance == null)
            instance = new CountHelper();

        return instance;
    }

    /**
     * Sends the fuller first-launch report: unlike start, it reads manufacturer, OS version,
     * device name, screen density and operator name from DeviceUtil.
     */
    public void firstStart(Context context){
        if (!Constant.REYUN_SWITCH)
            return;
        Map<String,String> params = new HashMap<>();
        params.put("game_code", Constant.GAME_ID);

        params.put("_deviceid", DeviceUtil.getReyunDeviceId(context));
        params.put("_imei", DeviceUtil.getImei(context));
        params.put("_androidid", DeviceUtil.getAndroid(context));
        params.put("_manufacturer", DeviceUtil.getDeviceManufacturer());
        params.put("_ryos", "Android");
        params.put("os_type", "android");
        String versionCode = DeviceUtil.getSystemVersionCode();
        params.put("_ryosversion", versionCode);
        params.put("_devicetype", DeviceUtil.getDeviceName());
        params.put("_network", DeviceUtil.getNetworkTypeString(context));
        params.put("_resolution", DeviceUtil.getDefaultScreenDensity(context));
        params.put("_op", DeviceUtil.getProvidersName(context));

        String url = Constant.COUNT_URL + "/reyun/firstOpenApp";

        params.put("channel", Constant.PID);

        new CountTask(url,params).execute();

    }

    /**
     * Sends the per-launch report, where resolution comes from the caller instead of DeviceUtil,
     * _devicetype is built as "Android" plus the system version code, and the numeric network type
     * becomes a string by concatenation.
     */
    public void start(Context context,String resolution){
        if (!Constant.REYUN_SWITCH)
            return;
        Map<String,String> params = new HashMap<>();
        params.put("game_code", Constant.GAME_ID);

        params.put("_deviceid", DeviceUtil.getReyunDeviceId(context));
        params.put("_imei", DeviceUtil.getImei(context));
        params.put("os_type", "android");
        params.put("channel", Constant.PID);
        params.put("_devicetype", "Android" + DeviceUtil.getSystemVersionCode());
        params.put("_network", "" + DeviceUtil.getNetworkType(context));
        params.put("_os", "Android");
        params.put("_resolution", resolution);
        params.put("_androidid", DeviceUtil.getAndroid(context));

        String url = Constant.COUNT_URL + "/reyun/openApp";

        new CountTask(url,params).execute();
    }


}
