/*
 * Application subclass that loads config properties before the base context attaches. On create it
 * initialises the device-identifier library, asks MiitHelper for device ids, starts GDTAction only
 * when both its id and secret are configured, and posts a device-info report to run two seconds
 * later.
 */
package com.valvavia.yilewan.h5game.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.qq.gdt.action.GDTAction;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.utils.ConfigPropertyUtils;
import com.valvavia.yilewan.h5game.android.utils.MiitHelper;
import com.valvavia.yilewan.h5game.android.utils.TrackHelper;

public class H5Application extends Application {

    private void initMsaid(){
        try {
            JLibrary.InitEntry(getApplicationContext());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void getMsoaInfo(){
        MiitHelper miitHelper = MiitHelper.getInstance();
        miitHelper.getDeviceIds(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super so the Constant values are loaded by the time onCreate reads them in
        // initGDTSDK.
        ConfigPropertyUtils.initConfigPorperty(base);//初始化配置参数//
        super.attachBaseContext(base);
    }

    public void initGDTSDK(){
        // GDT_SWITCH is set on every call: false when either value is null or empty, true only
        // when both are present.
        if (TextUtils.isEmpty(Constant.GDT_ACTION_DATA_SOURCE_ID) || TextUtils.isEmpty(Constant.GDT_ACTION_DATA_SECRET)){
            Constant.GDT_SWITCH =false;
        }else {
            Constant.GDT_SWITCH =true;
            GDTAction.init(this.getApplicationContext(), Constant.GDT_ACTION_DATA_SOURCE_ID,Constant.GDT_ACTION_DATA_SECRET);
        }
    }

    private void tracke(){//延迟2秒上送设备信息//
        // new Handler() binds to the calling thread's looper, the main thread when called from
        // onCreate. Constant.oaid and aaid are read inside run(), so any values written to them
        // during the 2000 ms delay are the ones sent.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TrackHelper.trackDeviceInfo(getApplicationContext(), Constant.oaid, Constant.aaid);
            }
        };
        handler.postDelayed(runnable,2000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMsaid();
        getMsoaInfo();
        initGDTSDK();
        tracke();
    }
}
