/*
 * Runs the same startup sequence as H5Application, but as an IApplicationListener driven by
 * YFYSDK's application callbacks. Its context comes from YFYSDK.getInstance().getApplication(), so
 * the calls that need a context depend on that application already being set.
 * onProxyAttachBaseContext loads config and the device cache. onProxyCreate turns LOG off, then
 * runs the identifier, GDT and delayed device-report steps. Terminate and configuration-change
 * callbacks do nothing.
 */
package com.valvavia.yilewan.h5game.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.qq.gdt.action.GDTAction;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.utils.ConfigPropertyUtils;
import com.valvavia.yilewan.h5game.android.utils.MiitHelper;
import com.valvavia.yilewan.h5game.android.utils.TrackHelper;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.DevCacheManager;
import com.yfy.sdk.IApplicationListener;
import com.yfy.sdk.YFYSDK;

public class H5ApplicationPorxy implements IApplicationListener {
    private final String TAG = "H5ApplicationPorxy";



    /**
     * Looked up through YFYSDK on each call rather than cached.
     */
    private Context getApplicationContext(){
        return YFYSDK.getInstance().getApplication().getApplicationContext();
    }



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

    /**
     * Unlike the Application version, this is wrapped in try, so a failure in GDTAction.init is
     * printed and startup goes on. GDT_SWITCH has already been set to true by then.
     */
    public void initGDTSDK(){
        try {
            if (TextUtils.isEmpty(Constant.GDT_ACTION_DATA_SOURCE_ID) || TextUtils.isEmpty(Constant.GDT_ACTION_DATA_SECRET)){
                Constant.GDT_SWITCH =false;
            }else {
                Constant.GDT_SWITCH =true;
                GDTAction.init(this.getApplicationContext(), Constant.GDT_ACTION_DATA_SOURCE_ID,Constant.GDT_ACTION_DATA_SECRET);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void tracke(){//延迟2秒上送设备信息//
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // System.out is not governed by LOG.logSwitch, so this line prints even with
                // logging turned off.
                System.out.println("准备发送设备信息");
                TrackHelper.trackDeviceInfo(getApplicationContext(), Constant.oaid, Constant.aaid);
            }
        };
        // Posts on the calling thread's looper; the oaid and aaid values are read when the
        // runnable fires, not when it is posted.
        handler.postDelayed(runnable,2000);
    }



    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Both steps use the base context passed in here, before onProxyCreate reads any Constant
        // values.
        ConfigPropertyUtils.initConfigPorperty(base);//初始化配置参数//
        DevCacheManager.getInstance(base).init();
    }

    @Override
    public void onProxyCreate() {
        // LOG.logSwitch is a static flag, so this setting affects every later LOG call in the
        // process.
        LOG.logSwitch = false;//关闭日志输出//
        LOG.i(TAG, "onProxyCreate");
        initMsaid();
        getMsoaInfo();
        initGDTSDK();
        tracke();
    }

    /**
     * Intentionally empty: no resources are released on terminate.
     */
    @Override
    public void onProxyTerminate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
