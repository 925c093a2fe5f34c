/*
 * Hosts a bridged WebView that loads the game and payment page and gives its JavaScript access to
 * native services. onCreate builds the start URL from Constant values, or from an intent "data"
 * extra, configures the WebView, and registers named bridge handlers that answer through
 * WJCallbacks with JSON made by getSuccessMsg and getErrorMsg. Only after all of that does it
 * fetch a white list or load the page directly. Static fields in Constant act as process-wide
 * flags (OPEN_APP_TAG, TOUTIAO_SDK_INIT, READ_PHONE_STATE_PERMISSION, isGetWhiteList), so a second
 * PayActivity opened by newWebView does not repeat start-up tracking or SDK setup. Load results
 * arrive through LoadUrlListener, and a QQAuthActivity round trip comes back through
 * onActivityResult and is pushed into JS as "qqLoginResult".
 */
package com.valvavia.yilewan.h5game.android;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.count.CountHelper;
import com.valvavia.yilewan.h5game.android.count.DataCountHelper;
import com.valvavia.yilewan.h5game.android.net.SDKHttp;
import com.valvavia.yilewan.h5game.android.progress.STProgressDialog;
import com.valvavia.yilewan.h5game.android.qqlogin.QQAuthActivity;
import com.valvavia.yilewan.h5game.android.utils.CookieUtils;
import com.valvavia.yilewan.h5game.android.utils.TrackHelper;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.LoadUrlListener;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.ProgressListener;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJCallbacks;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.YlwWebChromeClient;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.DevCacheManager;
import com.utils.android.library.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.PluginUtil;
import com.utils.android.library.utils.UserManage;
import com.yilewan.wzsgh5.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressListener so the YlwWebChromeClient set in onCreate can report page progress
 * to progressChanged.
 */
public class PayActivity extends BaseActivity implements ProgressListener {

    private final String TAG = "WebActivityV2";
    /**
     * ACache key whose stored value marks that the first-start count has already been sent; the
     * check only tests for emptiness, so any non-empty value works as the marker.
     */
    private final String KEY_FIRST_OPEN = "key_first_open";
    /**
     * Request code passed to startActivityForResult in openAuthQQ and matched again in
     * onActivityResult to recognise the QQAuthActivity reply.
     */
    private final int REQUEST_CODE_QQ_LOGIN = 10;

    /**
     * Its three %s slots are filled in order with GAME_ID, GAME_ID and PID; for example GAME_ID
     * "G1" and PID "7" give game_code=G1&channel_game=G1&pid=7.
     */
    private final String URL_FORMATE = "http://account-api.h5portal.example/game/h5?game_code=%s&channel_game=%s&pid=%s";
    /**
     * Start URL, replaced in onCreate first by the formatted URL_FORMATE and then by a non-empty
     * "data" intent extra, so the extra has the last word.
     */
    private String url = "http://h5.h5portal.example/Game/play?game_id=GAMEDEMOH5";

    protected WJBridgeWebView webView;
    private MenuItem mMenuItem;
    private AudioManager audioManager;
    private YlwWebChromeClient webChromeClient;
    /**
     * Kept in a field so onResume can abandon exactly the focus request made in onPause.
     */
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Holds only the most recent dialog created by showProgress; dimissProgress closes whichever
     * one this field points to.
     */
    private STProgressDialog progressDialog;

    /**
     * True while a page load is in flight; the overlay click handler and reload both do nothing
     * while it is set, which stops repeated taps from stacking reloads.
     */
    protected boolean loading = false;
    protected View loadingLayout;
    protected TextView loadingTip;


    /**
     * Filled by getCookie after each successful page load and read there for the "uid" entry.
     */
    HashMap<String, String> cookieMap;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the window
        // feature is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);
        // The dialog is shown before any load starts and is dismissed by the load listener on both
        // success and error.
        showProgress();
        webView = findViewById(R.id.web_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        loadingLayout = findViewById(R.id.loading_layout);
        loadingTip = findViewById(R.id.loading_tip);
        // Set before the first load so taps on the loading overlay are ignored until the listener
        // reports success or failure.
        loading = true;
        setLoadingListener();
        startLoadingProgress();

        // The listener must be attached before loadUrl runs in whiteListOrUrl, otherwise the first
        // load's result would not hide the overlay or dismiss the dialog.
        setWebViewLoadListener(webView);


        try {

            // If formatting throws, the empty catch keeps the default url, so a page is still
            // loaded.
            url = String.format(URL_FORMATE, Constant.GAME_ID, Constant.GAME_ID, Constant.PID);
        } catch (Exception e) {

        }


        webChromeClient = new YlwWebChromeClient();
        // Routes page progress back to this activity's progressChanged.
        webChromeClient.setProgressListener(this);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);

        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setDatabaseEnabled(true);
        // Exposes this object to page scripts as MCLIENT; getEnviorment is the method here marked
        // with @JavascriptInterface.
        webView.addJavascriptInterface(this, "MCLIENT");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http subresources on
            // Lollipop and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        try {
            // A non-empty "data" extra overrides the URL; the newWebView handler uses this extra
            // to open another PayActivity on a page chosen by JS.
            String dataUrl = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(dataUrl)) {
                url = dataUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // SDK setup runs only with JRTT_SWITCH on and before the first init. With a readable IMEI
        // it initialises at once. Otherwise it asks for READ_PHONE_STATE at most once per process,
        // because of the counter check, and initialises from the permission callback.
        if (Constant.JRTT_SWITCH) {

            if (Constant.TOUTIAO_SDK_INIT < 1) {

                String imei = DeviceUtil.getImei(getApplicationContext());
                if (!TextUtils.isEmpty(imei)) {

                    //有IMEI直接初始化SDK
                    initJRTTSDK();

                } else {

                    if (Constant.READ_PHONE_STATE_PERMISSION < 1) {

                        //动态获取IEMI权限
                        getPhoneStatePermission();
                    }

                }

            }
        }


        // Registers the setGeneralStore and getGeneralStore handlers alongside the ones below; all
        // handlers must exist before whiteListOrUrl starts the load.
        registSTSDK(webView);

        registDevStore(webView);

        registDevStoreGet(webView);

        // Shows the JS data in a toast and replies with a plain string that ends in the current
        // time in milliseconds.
        webView.registerHandler("callNative", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "callNative");
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                callback.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });

        // Expects {"url": ...}. A missing key makes getString throw, and an intent that no app can
        // handle makes startActivity throw; both land in the catch and produce the error reply.
        webView.registerHandler("openAppBrowser", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "openAppBrowser");
                System.out.println("js传递的参数：" + data);
                try {
                    JSONObject rootOptions = new JSONObject(data);
                    openAppBrowser(rootOptions.getString("url"));
                    callback.onCallback(getSuccessMsg("打开Browser成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("打开浏览器失败"));
                }
            }
        });

        // chatType falls back to "crm" when the key is absent, null or empty, while "qq" is
        // required and throws when missing. The reply reflects the boolean returned by
        // PluginUtil.launchQQAdvice.
        webView.registerHandler("openAppQQ", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppQQ");
                    JSONObject rootOptions = new JSONObject(String.valueOf(data));
                    String chatType = "";
                    if (!rootOptions.isNull("chatType")) {
                        chatType = rootOptions.getString("chatType");
                    }
                    if (TextUtils.isEmpty(chatType)) {
                        chatType = "crm";
                    }
                    if (PluginUtil.launchQQAdvice(PayActivity.this, rootOptions.getString("qq"), chatType)) {
                        callback.onCallback(getSuccessMsg("打开qq成功"));
                    } else {
                        callback.onCallback(getErrorMsg("打开qq失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });

        webView.registerHandler("openAppAlipay", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppAlipay");
                    callback.onCallback(getSuccessMsg("调用支付宝成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("调用支付宝支付失败"));
                }
            }
        });

        webView.registerHandler("openAppWechat", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppWechat");
                    callback.onCallback(getSuccessMsg("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("调用微信支付失败"));
                }
            }
        });

        // Tears the WebView down and finishes. Setting the field to null lets onDestroy's null
        // check skip a second teardown of the destroyed view.
        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "closeWebview");
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    try {
                        // Clearing the parent detaches the WebView, and any sibling views, before
                        // destroy is called.
                        if (webView.getParent() != null) {
                            ((ViewGroup) webView.getParent()).removeAllViews();
                        }
                        webView.removeAllViews();
                        webView.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null "url" and an empty "url" both get the same error. Otherwise a fresh PayActivity
        // receives the url as its "data" extra, which its onCreate picks up as the page to load.
        webView.registerHandler("newWebView", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "newWebView data=" + data);
                    JSONObject rootOptions = new JSONObject(String.valueOf(data));
                    if (rootOptions.isNull("url")) {
                        callback.onCallback(getErrorMsg("url is null"));
                    } else if (TextUtils.isEmpty(rootOptions.getString("url"))) {
                        callback.onCallback(getErrorMsg("url is null"));
                    } else {
                        Intent it = new Intent();
                        it.putExtra("data", rootOptions.getString("url"));
                        it.setClass(PayActivity.this, PayActivity.class);
                        startActivity(it);
                        callback.onCallback(getSuccessMsg("打开新webview成功"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("newWebView failed"));
                }
            }
        });


        // Success returns early, so the single error reply at the end covers both a false launch
        // result and any exception, such as a missing "qq" or "key".
        webView.registerHandler("openAppQgroup", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppQgroup:" + data);
                    JSONObject rootOptions = new JSONObject(String.valueOf(data));
                    if (PluginUtil.launchQQGroupAdvice(PayActivity.this, rootOptions.getString("qq"), rootOptions.getString("key"))) {
                        callback.onCallback(getSuccessMsg("打开qq群成功"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onCallback(getErrorMsg("打开qq失败"));
            }
        });


        // The JSON object text is inserted unquoted by getSuccessMsg; with GAME_ID "G1" the reply
        // is {"code": 200, "data":{"gameid":"G1"}}.
        webView.registerHandler("getClientInfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "getClientInfo");
                    callback.onCallback(getSuccessMsg(String.format("{\"gameid\":\"%s\"}", Constant.GAME_ID)));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("获取客户端信息失败"));
                }
            }
        });

        // Builds device and channel info for the page. UUID and dev_id carry the same pseudo ID.
        webView.registerHandler("appEnviroment", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "appEnviroment");
                try {

                    JSONObject rootOptions = new JSONObject();
                    rootOptions.put("simulator", DeviceUtil.isEmulator());
                    rootOptions.put("platform", "android");//是 客户端平台
                    rootOptions.put("OSversion", DeviceUtil.getSystemVersionCode());//是 系统版本
                    rootOptions.put("device", DeviceUtil.getDeviceBrand());//是 设备型号
                    rootOptions.put("UUID", DeviceUtil.getUniquePsuedoID(getApplicationContext()));// 是 UUID
                    rootOptions.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));// 是 UUID 和UUID是一样的不过key不一样
                    rootOptions.put("gameId", Constant.GAME_ID);
                    rootOptions.put("_imei", DeviceUtil.getImei(getApplicationContext()));
                    // statsClose is the inverse of REYUN_SWITCH: a true switch sends 0 and a false
                    // switch sends 1.
                    rootOptions.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
                    rootOptions.put("channel_id", Constant.PID);

                    String result = rootOptions.toString();
                    System.out.println("回调结果：" + result);

                    callback.onCallback(getSuccessMsg(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Non-empty data is cached through UserManage and echoed back; empty data returns the
        // previously cached user info instead. Either way the text goes unquoted into the "data"
        // field.
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "appGetUserinfo");

                try {

                    String userInfo = "";

                    if (!TextUtils.isEmpty(data)) {
                        UserManage.getInstance().cacheUser(getApplicationContext(), data);//存储用户数据
                        userInfo = data;
                    } else {
                        userInfo = UserManage.getInstance().getUserInfo(PayActivity.this);
                    }

                    callback.onCallback(getSuccessMsg(userInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("获取用户信息失败"));
                }
            }
        });

        // Any of width, height, top or left that is missing or null stays 0; for example
        // {"width":320} calls changeViewSize with 320, 0, 0, 0.
        webView.registerHandler("changeAppSize", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "changeAppSize");
                try {

                    JSONObject rootOptions = new JSONObject(data);
                    int width = 0;
                    int height = 0;
                    int top = 0;
                    int left = 0;

                    if (!rootOptions.isNull("width")) {
                        width = rootOptions.getInt("width");
                    }

                    if (!rootOptions.isNull("height")) {
                        height = rootOptions.getInt("height");
                    }

                    if (!rootOptions.isNull("top")) {
                        top = rootOptions.getInt("top");
                    }

                    if (!rootOptions.isNull("left")) {
                        left = rootOptions.getInt("left");
                    }
                    changeViewSize(webView, width, height, top, left);
                    callback.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("修改失败"));
                }
            }
        });

        // changeScreen is called only when "screen" is present, yet the success reply is sent in
        // both cases.
        webView.registerHandler("changeScreen",
                new WJBridgeHandler() {

                    @Override
                    public void handler(String data, WJCallbacks callback) {

                        try {
                            LOG.i(TAG, "changeScreen");
                            JSONObject rootOptions = new JSONObject(data);
                            if (!rootOptions.isNull("screen")) {
                                changeScreen(rootOptions.getInt("screen"));
                            }

                            callback.onCallback(getSuccessMsg("修改成功"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onCallback(getErrorMsg("修改失败"));
                        }
                    }

                });

        // Copies the "str" value to the system clipboard; a missing key throws and goes to the
        // catch.
        webView.registerHandler("copyToClip", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "copyToClip data:" + data);
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject rootOptions = new JSONObject(data);
                    cm.setText(rootOptions.getString("str"));
                    callback.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("copy success"));
                }
            }
        });

        // Starts QQAuthActivity only when "app_id" is present. The login outcome reaches the page
        // later through onActivityResult and the "qqLoginResult" JS handler, not through this
        // callback.
        webView.registerHandler("qqLogin", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    JSONObject rootOptions = new JSONObject(data);
                    if (!rootOptions.isNull("app_id")) {
                        String appid = rootOptions.getString("app_id");
                        openAuthQQ(appid);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("failed"));
                }
            }
        });


        // Only code 200 with a non-null "data" object reaches the purchase logging, which also
        // requires GDT_SWITCH. Payment value and name default to empty strings when absent. Other
        // codes skip logging and go straight to echoing the original data.
        webView.registerHandler("payComplete", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "payComplete:" + data);
                    JSONObject rootOptions = new JSONObject(data);
                    // A missing "code" makes getInt throw, which produces the "payComplete failed"
                    // reply.
                    int code = rootOptions.getInt("code");
                    if (code == 200) {
                        if (rootOptions.isNull("data")) {
                            return;
                        }
                        JSONObject orderInfo = rootOptions.getJSONObject("data");


                        if (orderInfo == null) {
                            return;
                        }

                        if (Constant.GDT_SWITCH) {
                            JSONObject purchaseObj = new JSONObject();
                            try {
                                String payValue = "";
                                if (!orderInfo.isNull("payValue")) {
                                    payValue = orderInfo.getString("payValue");
                                }

                                String payName = "";
                                if (!orderInfo.isNull("payName")) {
                                    payName = orderInfo.getString("payName");
                                }

                                purchaseObj.put("value", payValue);
                                purchaseObj.put("name", payName);
                                GDTAction.logAction("PURCHASE", purchaseObj);
                                LOG.i(TAG, "支付成功回调已经发送广点通支付数据");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    callback.onCallback(data);
                } catch (JSONException e) {
                    callback.onCallback(getErrorMsg("payComplete failed"));
                } catch (Exception e) {
                    callback.onCallback(getErrorMsg("payComplete failed"));
                }
            }
        });


        // OPEN_APP_TAG is static, so the counting start, launch tracking and delayed
        // DataCountHelper start run once per process until exitApp resets the flag to 0.
        if (Constant.OPEN_APP_TAG < 1) {
            CountHelper.getInstance().start(this, DeviceUtil.getScreenDisplay(this));

            //启动app
            Constant.OPEN_APP_TAG = 1;

            //追踪启动app
            trackerAppStart();

            //数数设置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataCountHelper.getInstance().start(getApplicationContext());
                }
            }, 800);


        }


        // firstStart is counted only while no marker is stored in ACache; the marker is written
        // before counting, so it is not repeated on later launches.
        if (TextUtils.isEmpty(ACache.get(this).getAsString(KEY_FIRST_OPEN))) {

            ACache.get(this).put(KEY_FIRST_OPEN, "first_open");

            //统计
            CountHelper.getInstance().firstStart(this);
        }

        // Runs last so every bridge handler is registered before the page can start calling them.
        whiteListOrUrl();

    }

    /**
     * When isGetWhiteList is set, the load is deferred until the white-list request finishes;
     * otherwise the page loads at once.
     */
    protected void whiteListOrUrl() {
        if (Constant.isGetWhiteList) {
            getWhiteList();
        } else {
            loadUrl(url);
        }
    }


    private void setWebViewLoadListener(WJBridgeWebView webView) {
        if (webView != null) {
            webView.setLoadurlListener(new LoadUrlListener() {
                @Override
                public void onLoadSuccess() {
                    LOG.i(TAG, "onLoadSuccess");
                    // On success the overlay is hidden, the dialog closed, and the portal cookie
                    // read so analytics can log in with its uid.
                    loadPageSuccess();
                    dimissProgress();
                    getCookie();
                }

                @Override
                public void onLoadError() {
                    LOG.i(TAG, "onLoadError");
                    dimissProgress();
                    // Clearing loading makes the overlay tappable, so the tip shown here doubles
                    // as a retry button through setLoadingListener.
                    loading = false;
                    if (loadingTip != null) {
                        loadingTip.setText("网络访问失败，请检查网络后点击重试");
                        loadingTip.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Ends the loading state and hides the overlay. loadingLayout is dereferenced without a null
     * check, so the layout must contain loading_layout.
     */
    protected void loadPageSuccess() {
        loading = false;
        stopLoadingProgress();
        LOG.i(TAG, "loadPageSuccess:" + loadingLayout.getVisibility());
        loadingLayout.setVisibility(View.GONE);
    }

    private void startLoadingProgress() {

    }


    private void stopLoadingProgress() {
    }

    /**
     * 按两次退出
     **/
    private static boolean isExit = false;

    /**
     * Created on the thread that builds the activity; the delayed message clears isExit, which
     * closes the double-press window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };


    /**
     * With APP_TYPE 0, back first walks the WebView history and only calls exit once there is
     * nothing left to go back to; other values go straight to exit.
     */
    @Override
    public void onBackPressed() {
        LOG.i(TAG, "onBackPressed:" + Constant.APP_TYPE);

        if (Constant.APP_TYPE == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exit();
            }
        } else {
            exit();
        }

    }

    /**
     * The first press sets isExit, shows a toast and schedules the reset after 2000 ms. A second
     * press inside that window runs exitApp and then System.exit(0), which ends the process.
     */
    private void exit() {

        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exitApp();
            System.exit(0);
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Same teardown as the closeWebview handler; it is skipped when that handler has already set
     * webView to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            try {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeAllViews();
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Compared by reference against mMenuItem, so only that exact item triggers refresh; any
        // other item goes to the superclass.
        if (item == mMenuItem) {
            refresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void refresh() {

    }

    /**
     * Pauses the WebView and the AppLog session, then requests transient focus on STREAM_MUSIC
     * while the activity is in the background. The manager and listener are kept in fields so
     * onResume can abandon the same request.
     */
    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }

        if (Constant.JRTT_SWITCH) {
            AppLog.onPause(this);
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };
        int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // With GDT_SWITCH on, START_APP is logged on every resume, including the first one after
        // onCreate.
        if (Constant.GDT_SWITCH) {
            GDTAction.logAction("START_APP");
        }

        if (webView != null) {
            webView.onResume();
        }

        if (Constant.JRTT_SWITCH) {
            AppLog.onResume(this);
        }

        // Gives back the focus taken in onPause. Nulling the manager makes a resume without a
        // preceding pause skip this step.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();

    }


    /**
     * Every callback clears isGetWhiteList, so later instances load directly. In this HTTP library
     * onFinish follows onSuccess or onFailure, so WHITE_LIST is already replaced before loadUrl
     * runs, and the page loads whether or not the request succeeded.
     */
    private void getWhiteList() {
        if (!Constant.PROGRESS_SWITCH) {

        }
        SDKHttp.getWhiteListData(this, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                throwable.printStackTrace();
                if (!Constant.PROGRESS_SWITCH) {

                }
                Constant.isGetWhiteList = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Constant.isGetWhiteList = false;
                loadUrl(url);
                if (!Constant.PROGRESS_SWITCH) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Constant.isGetWhiteList = false;
                if (response != null) {
                    try {
                        String status = response.getString("status");

                        // The list is replaced only when status is "success" and data.white_list
                        // is an array; a missing key throws JSONException and leaves the old list
                        // in place.
                        if ("success".equals(status)) {
                            JSONObject dataObj = response.getJSONObject("data");
                            JSONArray whiteList = dataObj.getJSONArray("white_list");
                            if (whiteList != null) {
                                List<String> whiteListTemp = new ArrayList<>();
                                // Each entry is copied in order as a string, so a two-element
                                // array yields a two-element list with the same order.
                                for (int i = 0; i < whiteList.length(); i++) {
                                    whiteListTemp.add(whiteList.getString(i));
                                }
                                Constant.WHITE_LIST = whiteListTemp;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Passes the raw JS data to DevCacheManager. On success, the data is embedded unquoted in the
     * reply's "data" field with "存储成功" as errorMsg; on failure the reply is an error.
     */
    private void registDevStore(WJBridgeWebView webView) {
        webView.registerHandler("setGeneralStore", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callback) {

                LOG.i(TAG, "存储的value:" + data);

                String result = "";

                if (DevCacheManager.getInstance(getApplicationContext()).cache(data)) {
                    result = getSuccessMsg(data, "存储成功");
                } else {
                    result = getErrorMsg("存储失败");
                }

                LOG.i(TAG, "存储的value的结果:" + result);

                callback.onCallback(result);

            }

        });
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty cache as missing, which gives an error
     * reply with an empty message; otherwise the cached text is embedded unquoted.
     */
    private void registDevStoreGet(WJBridgeWebView webView) {
        webView.registerHandler("getGeneralStore", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callback) {

                String value = DevCacheManager.getInstance(getApplicationContext()).getCache();

                LOG.i(TAG, "获取的缓存的value:" + value);

                String result = "";

                if (TextUtils.isEmpty(value)) {

                    result = getErrorMsg("");
                } else {
                    result = getSuccessMsg(value);
                }

                LOG.i(TAG, "返回的数据:" + result);

                callback.onCallback(result);

            }

        });
    }


    /**
     * Called by YlwWebChromeClient; progress is only logged here, since loading state is driven by
     * LoadUrlListener.
     */
    @Override
    public void progressChanged(WebView view, int newProgress) {
        LOG.i(TAG, "newProgress:" + newProgress);
    }


    /**
     * Called synchronously from page JavaScript as MCLIENT.getEnviorment(). It returns "{}" when
     * webView.isPageAllowed() is false, and otherwise returns a flat JSON object of game, device,
     * package and advertising IDs.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject rootOptions = new JSONObject();
        if (!webView.isPageAllowed()) {
            return rootOptions.toString();
        }

        try {
            rootOptions.put("gameId", Constant.GAME_ID);
            rootOptions.put("gamePlat", 1);

            rootOptions.put("simulator", DeviceUtil.isEmulator());
            rootOptions.put("platform", "android");//是 客户端平台
            rootOptions.put("OSversion", DeviceUtil.getSystemVersionCode());//是 系统版本

            rootOptions.put("device", DeviceUtil.getDeviceBrand());//是 设备型号
            rootOptions.put("UUID", DeviceUtil.getUniquePsuedoID(this));// 是 UUID
            rootOptions.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
            rootOptions.put("pkgName", DeviceUtil.getPackageName(this));
            rootOptions.put("pkgVer", DeviceUtil.getVersionName(this));
            rootOptions.put("pkgVerCode", DeviceUtil.getVersionCode(this));
            rootOptions.put("_androidid", DeviceUtil.getAndroid(this));
            rootOptions.put("dev_id", DeviceUtil.getUniquePsuedoID(this));// 是 UUID 和UUID是一样的不过key不一样
            rootOptions.put("_imei", DeviceUtil.getImei(this));

            rootOptions.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
            rootOptions.put("channel_id", Constant.PID);
            rootOptions.put("oaid", Constant.oaid);
            rootOptions.put("aaid", Constant.aaid);

            System.out.println("getEnviorment：" + rootOptions.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootOptions.toString();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW; Uri.parse does not validate, so an
     * unhandled scheme surfaces as an exception from startActivity.
     */
    private void openAppBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }


    private void openAuthQQ(String appId) {
        Intent it = new Intent();
        it.setClass(this, QQAuthActivity.class);
        it.putExtra("app_id", appId);
        startActivityForResult(it, REQUEST_CODE_QQ_LOGIN);
    }

    /**
     * Only REQUEST_CODE_QQ_LOGIN with a non-null intent is handled. The outcome is decided by the
     * "auth_token" extra alone: an empty or absent token produces the -1 reply in qqLoginResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_QQ_LOGIN) {
            if (data != null) {
                String tocken = data.getStringExtra("auth_token");
                qqLoginResult(tocken);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Token "t" produces {"code":200,"data":{"token":"t"}}; an empty token produces
     * {"code":-1,"errorMsg":"QQ授权失败"}. Either result is sent to the JS handler named
     * "qqLoginResult".
     */
    private void qqLoginResult(String token) {
        try {
            JSONObject result = new JSONObject();
            if (!TextUtils.isEmpty(token)) {
                result.put("code", 200);
                JSONObject data = new JSONObject();
                data.put("token", token);
                result.put("data", data);
            } else {
                result.put("code", -1);
                result.put("errorMsg", "QQ授权失败");
            }
            callJsFunction("qqLoginResult", result.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Its public single View parameter fits an XML onClick binding; it calls the page's "callJs"
     * handler and toasts whatever the page replies.
     */
    public void callHandlerJSToast(View view) {
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {

            @Override
            public void onCallback(String data) {
                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * The message is inserted without escaping, so it must contain no double quotes or backslashes
     * to keep valid JSON; getErrorMsg("x") gives {"code": -1, "errorMsg":"x"}.
     */
    public String getErrorMsg(String errorMsg) {
        return String.format("{\"code\": -1, \"errorMsg\":\"%s\"}", errorMsg);
    }

    /**
     * data is inserted as-is without quotes, so a JSON object string becomes a nested object; for
     * example "{\"a\":1}" gives {"code": 200, "data":{"a":1}}.
     */
    public String getSuccessMsg(String data) {
        return String.format("{\"code\": 200, \"data\":%s}", data);
    }

    /**
     * Same shape as the one-argument form, plus desc quoted under "errorMsg".
     */
    public String getSuccessMsg(String data, String desc) {
        return String.format("{\"code\": 200, \"data\":%s, \"errorMsg\":\"%s\"}", data, desc);
    }

    //调用JS函数
    private void callJsFunction(String functionName, String msg) {
        // Does nothing once webView is null after closeWebview or onDestroy; the page's reply is
        // ignored.
        if (webView != null) {
            webView.callHandler(functionName, msg, new WJCallbacks() {
                @Override
                public void onCallback(String data) {
                }
            });
        }
    }


    protected void loadUrl(String url) {
        // URLs containing that payment host get a Referer header naming the portal's pay origin;
        // every other URL loads without extra headers.
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", "https://pay.h5portal.example");
            webView.loadUrl(url, header);
        } else {
            webView.loadUrl(url);
        }

    }

    /**
     * Resetting OPEN_APP_TAG makes the next onCreate in the same process repeat start tracking.
     * The AppLog user ID is cleared only when JRTT_SWITCH is on, and the exit event is tracked in
     * every case.
     */
    protected void exitApp() {
        Constant.OPEN_APP_TAG = 0;
        if (Constant.JRTT_SWITCH) {
            AppLog.setUserUniqueID(null);//清除用户数据
        }
        TrackHelper.trackExit(this);

    }

    /**
     * A tap on the overlay retries only after a load has ended (loading false), and then shows the
     * dialog again.
     */
    private void setLoadingListener() {
        if (loadingLayout != null) {
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading) {
                        reload();
                        showProgress();
                        startLoadingProgress();
                    }
                }
            });
        }
    }

    /**
     * Hides the error tip, reloads the current WebView page and marks loading again, so the next
     * LoadUrlListener callback ends this attempt.
     */
    private void reload() {
        if (!loading) {
            if (loadingTip != null) {
                loadingTip.setVisibility(View.INVISIBLE);
            }
            if (webView != null) {
                webView.reload();
            }
            loading = true;
        }
    }


    /**
     * Non-cancelable variant; each call replaces progressDialog with the newly shown dialog.
     */
    public void showProgress() {
        progressDialog = STProgressDialog.show(PayActivity.this, false);
    }

    public void showProgress(boolean cancelable) {
        progressDialog = STProgressDialog.show(PayActivity.this, cancelable);
    }


    public void dimissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads cookies for the portal domain, parses them into cookieMap and, when a non-empty "uid"
     * is present, logs that user into ValvaviaDataAPI; any exception is printed and ignored.
     */
    private void getCookie() {
        try {
            String cookie = CookieManager.getInstance().getCookie("h5portal.example");
            LOG.e(TAG, "cookie:" + cookie);
            cookieMap = CookieUtils.paseCookieStringToMap(cookie);
            String uid = null;
            if (cookieMap != null) {
                uid = cookieMap.get("uid");
            }
            if (!TextUtils.isEmpty(uid)) {
                ValvaviaDataAPI.sharedInstance().login(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void trackerAppStart() {
        TrackHelper.trackLaunch(this);
    }

    /**
     * The counter is raised before asking, so the < 1 check in onCreate allows one request per
     * process. Both onClose and onFinish call initJRTTSDK, whose own guard prevents a double init.
     */
    private void getPhoneStatePermission() {
        Constant.READ_PHONE_STATE_PERMISSION++;
        HiPermission.create(this).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {

            @Override
            public void onClose() {
                initJRTTSDK();
            }

            @Override
            public void onFinish() {
                initJRTTSDK();
            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {

            }
        });
    }


    /**
     * The counter is raised before the config check, so missing configuration shows the toast once
     * and is not retried. An APPID of 123 is passed as "123". The pseudo device ID becomes the
     * user unique ID, so events are tied to the device.
     */
    private void initJRTTSDK() {
        if (Constant.TOUTIAO_SDK_INIT < 1) {
            Constant.TOUTIAO_SDK_INIT++;

            if (Constant.JRTT_APPID >= 0 && !TextUtils.isEmpty(Constant.JRTT_CHANNEL)) {
                //头条APPID和渠道获取
                InitConfig config = new InitConfig("" + Constant.JRTT_APPID,
                        Constant.JRTT_CHANNEL);
                config.setUriConfig(0);
                config.setEnablePlay(true);

                config.setAbEnable(false);

                config.setAutoStart(true);

                AppLog.init(this, config);
                //获取唯一ID
                String deviceId = DeviceUtil.getUniquePsuedoID(this);
                AppLog.setUserUniqueID(deviceId);
            } else {
                Toast.makeText(this, "头条参数没有配置", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
