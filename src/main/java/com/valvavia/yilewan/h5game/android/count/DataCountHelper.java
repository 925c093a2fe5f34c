/*
 * Sends one app-open report to the COUNT_DATA_URL endpoint through a background CountTask. It
 * carries device identifiers, game and channel codes, the package name, and the OAID and AAID held
 * by MiitHelper.
 */
package com.valvavia.yilewan.h5game.android.count;

import android.content.Context;

import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.utils.MiitHelper;
import com.utils.android.library.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class DataCountHelper {

    private static DataCountHelper instance;

    public static DataCountHelper getInstance(){
        if (instance == null)
            instance = new DataCountHelper();

        return instance;
    }


    /**
     * Unlike CountHelper, no switch is checked here, so every call sends a request.
     */
    public void start(Context context){
        Map<String,String> params = new HashMap<>();
        params.put("os_type","android");              // sdk操作系统
        params.put("dev_id",DeviceUtil.getUniquePsuedoID(context));                  //sdk设备ID
        params.put("imei",DeviceUtil.getImei(context));                        // IMEI
        params.put("android_id", DeviceUtil.getAndroid(context));
        params.put("game_code", Constant.GAME_ID);                   //游戏码
        params.put("channel_code", Constant.PID);             //  渠道码

        params.put("app_package_name", DeviceUtil.getPackageName(context));  //包名


        // Both values are read at call time, so the request carries whatever MiitHelper holds at
        // that moment.
        params.put("oaid", MiitHelper.getInstance().getOaid());
        params.put("aaid", MiitHelper.getInstance().getAaid());

        String url = Constant.COUNT_DATA_URL + "/api/dsp/app/open";

        new CountTask(url,params).execute();

    }

}
