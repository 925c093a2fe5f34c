/*
 * Base activity that starts the analytics SDK on every creation, exposes that SDK to web pages
 * through a JS bridge, and offers layout and orientation helpers. onCreate calls
 * initTraceSDK(false) right after super, so ValvaviaDataAPI is initialised before a subclass can
 * register the bridge handlers. registSTSDK maps four handler names to matching ValvaviaDataAPI
 * calls and passes the page's raw data string through unchanged. The handlers do not call
 * wjCallbacks, so the page gets no reply.
 */
package com.valvavia.yilewan.h5game.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJCallbacks;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.MsaMdId;

public class BaseActivity extends Activity {

    private final String TAG = "BaseActivity";

    /**
     * Returns the activity itself for use inside the anonymous handlers, where `this` would mean
     * the handler object.
     */
    private Activity getActivity(){
        return this;
    }

    //注册点击上报//
    private void registSTSDKClickReport(WJBridgeWebView webView){
        webView.registerHandler("clickReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "clickReport, data:" + data);
                // The H5 payload goes to the SDK as the raw string; any parsing happens inside
                // ValvaviaDataAPI.
                ValvaviaDataAPI.sharedInstance(getActivity()).clickReportH5(data);
            }
        });
    }

    //注册自定义上报//
    private void registSTSDKCustomizeReport(WJBridgeWebView webView){
        webView.registerHandler("customizeReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "customizeReport, data:" + data);
                ValvaviaDataAPI.sharedInstance(getActivity()).customizeReportH5(data);
            }
        });
    }

    //注册页面访问上报//
    private void registSTSDKPageViewReport(WJBridgeWebView webView){
        webView.registerHandler("pageViewReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "pageViewReport, data:" + data);
                ValvaviaDataAPI.sharedInstance(getActivity()).pageviewReportH5(data);
            }
        });
    }

    //注册设置全局字段//
    private void registSTSDKSetGlobal(WJBridgeWebView webView){
        webView.registerHandler("setGlobal", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "setGlobal, data:" + data);
                // Unlike the other three handlers, this calls sharedInstance() with no context, so
                // it depends on init having run in initTraceSDK first.
                ValvaviaDataAPI.sharedInstance().setGlobal(data);
            }
        });
    }

    /**
     * Order matters: init must run before any sharedInstance() call. Then the device id, the debug
     * and log flags, the PID and, if present, the OAID are set. true turns both debug and logging
     * on; false turns both off.
     */
    protected void initTraceSDK(boolean isDebug) {
        LOG.i(TAG,"initTraceSDK");
        String PID = Constant.PID;

        String DEV_ID = DeviceUtil.getUniquePsuedoID(this);
        ValvaviaDataAPI.init(getBaseContext());
        ValvaviaDataAPI.sharedInstance().setDev_ID(DEV_ID);
        if (isDebug) {
            ValvaviaDataAPI.sharedInstance().enableLog(true);
            ValvaviaDataAPI.sharedInstance().setDebug(true);
        }else{
            ValvaviaDataAPI.sharedInstance().setDebug(false);
            ValvaviaDataAPI.sharedInstance().enableLog(false);
        }

        ValvaviaDataAPI.sharedInstance().setPID(PID);

        // Null or empty OAID is skipped, so the SDK keeps whatever value it had, if any.
        if (!TextUtils.isEmpty(MsaMdId.getInstance().getOaid())) {//OAID为空时不上送//
            ValvaviaDataAPI.sharedInstance().setOAID(MsaMdId.getInstance().getOaid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Release settings are used here, and the SDK's init runs again for each new instance of
        // any subclass.
        initTraceSDK(false);
    }

    //注册供H5调用的统计SDK接口//
    protected void registSTSDK(WJBridgeWebView webView){
        registSTSDKSetGlobal(webView);
        registSTSDKPageViewReport(webView);
        registSTSDKClickReport(webView);
        registSTSDKCustomizeReport(webView);
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast fails and the
     * exception is printed and rethrown. Width or height of zero or less keeps the current size,
     * but both margins are always overwritten; e.g. (v, 0, 300, 0, 0) keeps the width, sets the
     * height to 300 and centres the view, while (v, 200, 0, 10, 0) sets the width to 200 and drops
     * centring so the top margin of 10 applies.
     */
    protected void changeViewSize(View view, int width, int height, int top, int left) throws Exception {
        try {
            //改变view的大小，无偏移时居中
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (height > 0) {
                params.height = height;
            }
            if (width > 0) {
                params.width = width;
            }
            params.topMargin = top;
            params.leftMargin = left;
            if (top == 0 && left == 0) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // The params object is changed in place, so it is set back on the view to make the
            // layout take the new values.
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 1 selects landscape and 2 portrait; any other value leaves the orientation untouched.
     */
    protected void changeScreen(int appType) {
        if (appType == 1) {
            changScreenLand();
        } else if (appType == 2) {
            changScreenPortrat();
        }
    }

    private void changScreenPortrat() {
        try {
            // A new orientation is requested only when it differs from the current request;
            // failures are printed and swallowed.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void changScreenLand() {
        try {
            // Same pattern as the portrait helper, with the landscape constant.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
