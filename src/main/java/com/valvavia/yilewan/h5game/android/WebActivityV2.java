/*
 * Hosts an H5 game in a WJBridgeWebView and connects it to native features. onCreate configures
 * the WebView, picks the start URL (a formatted default from Constant, replaced by a non-empty
 * "data" intent extra), and registers named bridge handlers. Each handler receives a JSON string
 * from the page and answers through WJCallbacks, usually with the {code, data, errorMsg} text
 * built by getSuccessMsg or getErrorMsg (code 200 or -1). The page is loaded last, either directly
 * or after a whitelist request, and the LoadUrlListener callbacks then clear the loading flag,
 * hide the loading layout and the progress dialog, and read a cookie to log the user into
 * analytics. Static Constant counters and flags make launch statistics, SDK setup and the
 * permission prompt run once until exitApp resets them, and the static isExit flag with mHandler
 * gives double-back-to-exit.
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
import com.valvavia.yilewan.h5game.android.utils.ResourceUtil;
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
 * webview视图
 */
public class WebActivityV2 extends BaseActivity implements ProgressListener {
    private final String TAG = "WebActivityV2";

    /**
     * ACache key whose presence marks that CountHelper.firstStart has already been reported;
     * onCreate writes any non-empty value the first time and skips the call afterwards.
     */
    private final String KEY_FIRST_OPEN = "key_first_open";//缓存第一次开游戏

    protected WJBridgeWebView webView;
    protected View loadingLayout;
    protected TextView loadingTip;
    /**
     * Set to true in onCreate and by reload(), and cleared by a load success or error; while it is
     * true, reload() and taps on the loading layout do nothing, so repeated taps cannot stack
     * reloads.
     */
    protected boolean loading = false;
    /**
     * Passed to startActivityForResult in openAuthQQ and matched in onActivityResult to send the
     * QQAuthActivity result to qqLoginResult.
     */
    private final int REQUEST_CODE_QQ_LOGIN = 10;
    private YlwWebChromeClient webChromeClient;

    private MenuItem mMenuItem;

    private STProgressDialog progressDialog;
    private AudioManager audioManager;
    /**
     * Created with an empty callback and registered through requestAudioFocus in onPause; onResume
     * hands the same instance to abandonAudioFocus, because focus is released by listener
     * identity.
     */
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * Static, so it is shared by every instance of this activity; exit() sets it on the first back
     * press and mHandler clears it 2000 ms later.
     */
    private static boolean isExit = false;

    /**
     * The three %s placeholders are filled in onCreate with GAME_ID, GAME_ID and PID, in that
     * order.
     */
    private final String URL_FORMATE = "http://account-api.gamehub.example/game/h5?game_code=%s&channel_game=%s&pid=%s";
    /**
     * Fallback start URL, kept only if String.format throws; otherwise the formatted URL replaces
     * it, and a non-empty "data" extra replaces that in turn.
     */
    private String url = "http://h5.gamehub.example/Game/play?game_id=GAMEDEMOH5";
    // 存储cookie的map
    HashMap<String, String> cookieMap;

    /**
     * The order of steps matters: the progress dialog and loading layout come first, the load
     * listener is attached before any load, every bridge handler is registered, and whiteListOrUrl
     * runs last so the page cannot call a handler that does not exist yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_two);
        // This dialog is dismissed by dimissProgress from both onLoadSuccess and onLoadError.
        showProgress();//显示遮罩
        webView = findViewById(R.id.web_view);
        //支持chrome调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        loadingLayout = findViewById(R.id.loading_layout);
        loadingTip = findViewById(R.id.loading_tip);
        loading = true;
        //设置loading页面图片
        int loadingResourceId = ResourceUtil.getDrawableId(this, "screen_loading");
        // getDrawableId looks up the resource by name and a positive id means it was found;
        // otherwise the layout keeps the background and visibility set in the XML.
        if (loadingResourceId > 0) {
            loadingLayout.setBackgroundResource(loadingResourceId);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        System.out.println("loadingResourceId:" + loadingResourceId);
        setLoadingListener();
        startLoadingProgress();

        // Attached before loadUrl so that the first page's success or error reaches
        // loadPageSuccess or the retry tip.
        setWebViewLoadListener(webView);
        try {
            // Any exception from the format call is swallowed, which leaves the fallback URL in
            // place.
            url = String.format(URL_FORMATE, Constant.GAME_ID, Constant.GAME_ID, Constant.PID);
        } catch (Exception e) {
        }


        webChromeClient = new YlwWebChromeClient();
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
        // The app's internal cache directory serves as the WebView application cache path.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setDatabaseEnabled(true);
        // Makes this activity's @JavascriptInterface methods, here getEnviorment, callable from
        // page scripts as the global object MCLIENT.
        webView.addJavascriptInterface(this, "MCLIENT");

        // setAllowFileAccessFromFileURLs is only called above API 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Pages served over HTTPS may not load HTTP subresources on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android 5.0开始已经默认禁止了mixed content
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Images load automatically on KitKat and later; on older versions automatic image loading
        // is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        try {
            // This is the same extra name that the newWebView handler puts on the intents it sends
            // to PayActivity.
            String loadurl = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(loadurl)) {
                this.url = loadurl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //若开启，初始化头条sdk
        if (Constant.JRTT_SWITCH && Constant.TOUTIAO_SDK_INIT < 1) {
            String imei = DeviceUtil.getImei(this.getApplicationContext());
            if (!TextUtils.isEmpty(imei)) {
                initJRTTSDK();
            } else {
                /**
                 * 没有imei时先申请读取手机状态权限
                 */
                if (Constant.READ_PHONE_STATE_PERMISSION < 1) {
                    getPhoneStatePermission();
                }
            }

        }

        // setGeneralStore and getGeneralStore are registered through helper methods that share one
        // DevCacheManager store.
        registSTSDK(webView);
        registDevStore(webView);
        registDevStoreGet(webView);

        webView.registerHandler("callNative", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "callNative");
                // Shows the raw payload as a toast and replies with a plain string plus the
                // current time in milliseconds instead of the JSON reply format.
                Toast.makeText(WebActivityV2.this.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                callbacks.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });

        webView.registerHandler("openAppBrowser", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "openAppBrowser");
                System.out.println("js传递的参数：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Expects {"url": ...}. Invalid JSON, a missing key, or no app able to handle
                    // the VIEW intent all throw, and every one of these ends in the error reply.
                    openAppBrowser(jsonObject.getString("url"));
                    callbacks.onCallback(getSuccessMsg("打开Browser成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("打开浏览器失败"));
                }
            }
        });
        webView.registerHandler("openAppQQ", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "openAppQQ");
                    JSONObject json = new JSONObject(String.valueOf(data));

                    String chatType = "";
                    if (!json.isNull("chatType")) {
                        chatType = json.getString("chatType");
                    }
                    // chatType falls back to "crm" when the key is absent, null or an empty
                    // string; the "qq" key is required, and if it is missing the JSONException
                    // becomes an error reply.
                    if (TextUtils.isEmpty(chatType)) {
                        chatType = "crm";
                    }
                    boolean isOpen = PluginUtil.launchQQAdvice(WebActivityV2.this, json.getString("qq"), chatType);
                    if (isOpen) {
                        callbacks.onCallback(getSuccessMsg("打开qq成功"));
                    } else {
                        callbacks.onCallback(getErrorMsg("打开qq失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });
        webView.registerHandler("openAppAlipay", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "openAppAlipay");
                    // Replies with success right away and does not read the payload.
                    callbacks.onCallback(getSuccessMsg("调用支付宝成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("调用支付宝支付失败"));
                }
            }
        });
        webView.registerHandler("openAppWechat", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "openAppWechat");
                    // Like openAppAlipay, this always replies with success and ignores the
                    // payload.
                    callbacks.onCallback(getSuccessMsg("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("调用微信支付失败"));
                }
            }
        });
        webView.registerHandler("closeWebview", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "closeWebview");
                    // Tears the WebView down the same way onDestroy does and then nulls the field,
                    // so onDestroy's null check skips a second destroy. No reply is sent to the
                    // page.
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    try {
                        if (webView.getParent() != null)
                            ((ViewGroup) webView.getParent()).removeAllViews();
                        webView.removeAllViews();
                        webView.destroy();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    webView = null;
                    WebActivityV2.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("newWebView", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "newWebView data=" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    // The url must be both present and non-empty; either failure gives the same
                    // "url is null" error, and the check stops before any activity is started.
                    if (json.isNull("url")) {
                        callbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    }
                    if (TextUtils.isEmpty(json.getString("url"))) {
                        callbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", json.getString("url"));
                    intent.setClass(WebActivityV2.this, PayActivity.class);
                    // The success reply is sent once startActivity returns, without waiting for
                    // PayActivity.
                    startActivity(intent);
                    callbacks.onCallback(getSuccessMsg("打开新webview成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("newWebView failed"));
                }
            }
        });
        webView.registerHandler("openAppQgroup", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "openAppQgroup:" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));

                    boolean isOpen = PluginUtil
                            .launchQQGroupAdvice(WebActivityV2.this, json.getString("qq"), json.getString("key"));
                    if (isOpen) {
                        callbacks.onCallback(getSuccessMsg("打开qq群成功"));
                    } else {
                        callbacks.onCallback(getErrorMsg("打开qq失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("打开qq失败"));
                }

            }
        });
        //获取客户端基本信息
        webView.registerHandler("getClientInfo", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "getClientInfo");
                    // The formatted object goes into the reply unquoted; for a game id g the page
                    // receives {"code": 200, "data":{"gameid":"g"}}.
                    callbacks.onCallback(
                            getSuccessMsg(String.format("{\"gameid\":\"%s\"}", Constant.GAME_ID)));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("获取客户端信息失败"));
                }

            }
        });

        webView.registerHandler("appEnviroment", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                // If a JSONException is thrown here, it is only printed and no reply reaches the
                // page.
                LOG.i(TAG, "appEnviroment");
                try {
                    JSONObject json = new JSONObject();
                    //是否模拟器
                    json.put("simulator", DeviceUtil.isEmulator());
                    //平台
                    json.put("platform", "android");
                    //系统版本
                    json.put("OSversion", DeviceUtil.getSystemVersionCode());
                    //手机品牌
                    json.put("device", DeviceUtil.getDeviceBrand());
                    //设备id
                    json.put("UUID", DeviceUtil.getUniquePsuedoID(WebActivityV2.this.getApplicationContext()));
                    //设备id
                    json.put("dev_id", DeviceUtil.getUniquePsuedoID(WebActivityV2.this.getApplicationContext()));
                    //游戏id
                    json.put("gameId", Constant.GAME_ID);
                    //设备唯一id
                    json.put("_imei", DeviceUtil.getImei(WebActivityV2.this.getApplicationContext()));
                    //是否关闭热云统计（0启用，1关闭）
                    json.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
                    //渠道唯一标识
                    json.put("channel_id", Constant.PID);
                    // statsClose above is inverted from REYUN_SWITCH (true gives 0, false gives
                    // 1), and the whole object is placed unquoted as the reply's data.
                    String result = json.toString();
                    System.out.println("回调结果：" + result);
                    callbacks.onCallback(getSuccessMsg(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        //获取userinfo
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "appGetUserinfo");
                try {
                    // A non-empty payload is cached as the user info and echoed back; an empty one
                    // reads the cached user info instead. Either way the text is placed in data
                    // unquoted, so it has to be JSON text for the reply to parse.
                    if (!TextUtils.isEmpty(data)) {
                        UserManage.getInstance().cacheUser(WebActivityV2.this.getApplicationContext(), data);
                    } else {
                        data = UserManage.getInstance().getUserInfo(WebActivityV2.this);
                    }
                    callbacks.onCallback(getSuccessMsg(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("获取用户信息失败"));
                }


            }
        });


        webView.registerHandler("changeAppSize", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "changeAppSize");
                try {
                    JSONObject json = new JSONObject(data);
                    int width, height, top, left;
                    // Each of width, height, top and left defaults to 0 when absent or null; a
                    // value that is not an integer throws and produces the error reply.
                    width = json.isNull("width") ? 0 : json.getInt("width");
                    height = json.isNull("height") ? 0 : json.getInt("height");
                    top = json.isNull("top") ? 0 : json.getInt("top");
                    left = json.isNull("left") ? 0 : json.getInt("left");
                    changeViewSize(webView, width, height, top, left);
                    callbacks.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("修改失败"));
                }

            }
        });
        webView.registerHandler("changeScreen", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "changeScreen");
                    JSONObject json = new JSONObject(data);
                    // "screen" is optional; without it nothing changes, but the success reply is
                    // still sent.
                    if (!json.isNull("screen")) {

                        changeScreen(json.getInt("screen"));
                    }

                    callbacks.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("修改失败"));
                }


            }
        });
        //开发者将需要复制的内容 使用本方法复制到手机剪贴板
        webView.registerHandler("copyToClip", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "copyToClip data:" + data);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject json = new JSONObject(data);
                    // Copies the "str" value; a missing key or invalid JSON sends a reply with
                    // code -1.
                    clipboard.setText(json.getString("str"));
                    callbacks.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("copy success"));
                }
            }
        });
        //qq登录授权
        webView.registerHandler("qqLogin", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    // No reply is sent here on success. The token arrives later via
                    // onActivityResult and is pushed to the page's "qqLoginResult" handler. If
                    // app_id is absent, nothing happens and no reply is sent.
                    JSONObject json = new JSONObject(data);
                    if (!json.isNull("app_id")) {
                        String app_id = json.getString("app_id");
                        openAuthQQ(app_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });

        webView.registerHandler("payComplete", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "payComplete:" + data);
                    JSONObject jsonData = new JSONObject(data);
                    // A missing "code" throws JSONException and gives the error reply. Any code
                    // other than 200 skips tracking and just echoes the payload back.
                    if (jsonData.getInt("code") == 200) {
                        if (jsonData.isNull("data")) {
                            // With code 200 but null data, the handler returns without any reply.
                            return;
                        }
                        // org.json's getJSONObject throws when the value is not an object, so such
                        // data ends in the error reply.
                        JSONObject json = jsonData.getJSONObject("data");
                        if (json == null) {
                            return;
                        }
                        if (Constant.GDT_SWITCH) {

                            JSONObject gdtJson = new JSONObject();
                            try {
                                String payValue = "";
                                // payValue and payName default to "" when absent, so the PURCHASE
                                // event is sent even without them.
                                if (!json.isNull("payValue")) {
                                    payValue = json.getString("payValue");
                                }
                                String payName = "";
                                if (!json.isNull("payName")) {
                                    payName = json.getString("payName");
                                }

                                gdtJson.put("value", payValue);
                                gdtJson.put("name", payName);
                                GDTAction.logAction("PURCHASE", gdtJson);
                                LOG.i(TAG, "支付成功回调已经发送广点通支付数据");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The reply is the original payload string, not a new reply object.
                    callbacks.onCallback(data);
                } catch (JSONException e) {
                    callbacks.onCallback(getErrorMsg("payComplete failed"));
                } catch (Exception e) {
                    callbacks.onCallback(getErrorMsg("payComplete failed"));
                }

            }
        });

        // OPEN_APP_TAG limits launch statistics to one run until exitApp resets it to 0.
        // DataCountHelper starts 800 ms later on this thread's Handler.
        if (Constant.OPEN_APP_TAG < 1) {
            CountHelper.getInstance().start(this, DeviceUtil.getScreenDisplay(this));
            Constant.OPEN_APP_TAG = 1;

            //启动统计
            trackerAppStart();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataCountHelper.getInstance().start(getApplicationContext());
                }
            }, 800);

        }

        // Once any value is stored under KEY_FIRST_OPEN, firstStart is not called again for as
        // long as the entry remains in ACache.
        String sLocalOpen = ACache.get(this).getAsString(KEY_FIRST_OPEN);
        if (TextUtils.isEmpty(sLocalOpen)) {
            ACache.get(this).put(KEY_FIRST_OPEN, "first_open");
            CountHelper.getInstance().firstStart(this);
        }

        // This runs last so that every bridge handler and the load listener are in place before
        // the page starts loading.
        whiteListOrUrl();


    }

    /**
     * While isGetWhiteList is true, the whitelist request runs first and its onFinish loads the
     * URL after either outcome. Both callbacks clear the flag, so later instances load directly.
     */
    protected void whiteListOrUrl() {
        if (Constant.isGetWhiteList) {
            getWhiteList();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Only URLs containing the host in the condition get a fixed Referer header; every other URL
     * loads without extra headers.
     */
    protected void loadUrl(String url) {
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "https://pay.gamehub.example");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * The raw payload goes to DevCacheManager.cache. On success, the same payload comes back
     * unquoted as data along with a message.
     */
    private void registDevStore(WJBridgeWebView wjBridgeWebView) {
        wjBridgeWebView.registerHandler("setGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "存储的value:" + data);
                boolean isCache = DevCacheManager.getInstance(WebActivityV2.this.getApplicationContext()).cache(data);
                String result = "";
                if (isCache) {
                    result = getSuccessMsg(data, "存储成功");
                } else {
                    result = getErrorMsg("存储失败");
                }
                LOG.i(TAG, "存储的value的结果:" + result);
                callbacks.onCallback(result);//给js回调
            }
        });
    }

    /**
     * An empty or missing cache gives an error reply with an empty message; otherwise the cached
     * text is returned unquoted as data.
     */
    private void registDevStoreGet(WJBridgeWebView wjBridgeWebView) {
        wjBridgeWebView.registerHandler("getGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                String result = DevCacheManager.getInstance(WebActivityV2.this.getApplicationContext()).getCache();
                LOG.i(TAG, "获取的缓存的value:" + result);
                if (TextUtils.isEmpty(result)) {
                    result = getErrorMsg("");
                } else {
                    result = getSuccessMsg(result);
                }

                LOG.i(TAG, "返回的数据:" + result);
                callbacks.onCallback(result);//给js回调
            }
        });
    }

    /**
     * data is inserted verbatim and msg is not escaped; for example, data {"a":1} and msg ok give
     * {"code": 200, "data":{"a":1}, "errorMsg":"ok"}.
     */
    public String getSuccessMsg(String data, String msg) {
        return String.format("{\"code\": %s, \"data\":%s, \"errorMsg\":\"%s\"}", 200, data, msg);
    }

    /**
     * Same format without errorMsg: data [1,2] gives {"code": 200, "data":[1,2]}.
     */
    public String getSuccessMsg(String data) {
        return String.format("{\"code\": %s, \"data\":%s}", 200, data);
    }

    /**
     * getErrorMsg("x") gives {"code": -1, "errorMsg":"x"}; there is no data field.
     */
    public String getErrorMsg(String msg) {
        return String.format("{\"code\": %s, \"errorMsg\":\"%s\"}", -1, msg);
    }

    /**
     * Calls a handler registered by the page and ignores its reply. Once closeWebview or onDestroy
     * has nulled webView, this does nothing.
     */
    private void callJsFunction(String functionName, String data) {
        if (webView != null) {
            webView.callHandler(functionName, data, new WJCallbacks() {
                @Override
                public void onCallback(String data) {

                }
            });
        }
    }

    /**
     * Called from page script through MCLIENT, on the WebView's JavaScript bridge thread rather
     * than the UI thread. It returns "{}" when isPageAllowed rejects the current page, and if a
     * JSONException is thrown partway, it returns the fields put so far.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject json = new JSONObject();
        if (!webView.isPageAllowed()) {
            return json.toString();
        }
        try {
            //游戏id
            json.put("gameId", Constant.GAME_ID);
            //游戏平台
            json.put("gamePlat", 1);
            //是否是模拟器
            json.put("simulator", DeviceUtil.isEmulator());
            //平台
            json.put("platform", "android");
            //系统版本
            json.put("OSversion", DeviceUtil.getSystemVersionCode());
            //手机品牌
            json.put("device", DeviceUtil.getDeviceBrand());
            //设备唯一标识码
            json.put("UUID", DeviceUtil.getUniquePsuedoID(this));
            //热云统计所需要的设备id
            json.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
            //android包名
            json.put("pkgName", DeviceUtil.getPackageName(this));
            //android版本名
            json.put("pkgVer", DeviceUtil.getVersionName(this));
            //android版本号
            json.put("pkgVerCode", DeviceUtil.getVersionCode(this));
            //android id
            json.put("_androidid", DeviceUtil.getAndroid(this));
            //设备id
            json.put("dev_id", DeviceUtil.getUniquePsuedoID(this));
            //设备的imei标识
            json.put("_imei", DeviceUtil.getImei(this));
            //是否关闭热云统计（0启用，1关闭）
            json.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
            //渠道标识
            json.put("channel_id", Constant.PID);

            //广告标识符
            json.put("oaid", Constant.oaid);
            json.put("aaid", Constant.aaid);

            System.out.println("getEnviorment：" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The auth token comes back in onActivityResult under REQUEST_CODE_QQ_LOGIN.
     */
    private void openAuthQQ(String app_id) {
        Intent intent = new Intent();
        intent.setClass(this, QQAuthActivity.class);
        intent.putExtra("app_id", app_id);
        startActivityForResult(intent, REQUEST_CODE_QQ_LOGIN);
    }

    /**
     * startActivity throws when no app handles the VIEW intent; the openAppBrowser handler catches
     * this and turns it into an error reply.
     */
    private void openAppBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. A null result intent produces no call to the page, while a
        // returned intent without a token produces a code -1 result.
        if (requestCode == REQUEST_CODE_QQ_LOGIN && data != null) {
            String token = data.getStringExtra("auth_token");
            qqLoginResult(token);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * qq登录结果返回给h5
     *
     * @param token qq返回的参数
     */
    private void qqLoginResult(String token) {
        // For token t the page receives {"code":200,"data":{"token":"t"}}; an empty or null token
        // gives code -1 with an errorMsg. Any exception is swallowed.
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(token)) {
                json.put("code", 200);
                JSONObject data = new JSONObject();
                data.put("token", token);
                json.put("data", data);
            } else {
                json.put("code", -1);
                json.put("errorMsg", "QQ授权失败");
            }
            callJsFunction("qqLoginResult", json.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Takes a View so it can serve as a layout onClick handler. It sends fixed JSON to the page's
     * "callJs" handler and shows the page's reply in a toast.
     */
    public void callHandlerJSToast(View view) {
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {

            @Override
            public void onCallback(String data) {
                Toast.makeText(WebActivityV2.this.getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refresh() {
    }

    private void startLoadingProgress() {
    }

    private void stopLoadingProgress() {

    }

    /**
     * The loading guard makes repeated calls during a load do nothing; the error tip is hidden
     * before the reload, and loading is set again afterward.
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
     * After a load error clears loading, a tap on the loading layout retries: it reloads, shows a
     * new progress dialog, and sets loading so further taps are ignored.
     */
    private void setLoadingListener() {
        if (loadingLayout != null) {
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * The layout is hidden 500 ms later through postDelayed on the layout itself, which keeps the
     * loading image visible briefly after the page reports success.
     */
    protected void loadPageSuccess() {
        loading = false;
        stopLoadingProgress();
        LOG.i(TAG, "loadPageSuccess:" + loadingLayout.getVisibility());
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * onLoadError clears loading, which lets a tap on the loading layout retry, and shows the
     * retry tip; onLoadSuccess hides the loading screen and reads the login cookie after every
     * successful load.
     */
    private void setWebViewLoadListener(WJBridgeWebView webView) {
        if (webView != null) {
            webView.setLoadurlListener(new LoadUrlListener() {
                @Override
                public void onLoadError() {
                    LOG.i(TAG, "onLoadError");
                    dimissProgress();
                    loading = false;
                    if (loadingTip != null) {
                        loadingTip.setText("网络访问失败，请检查网络后点击重试");
                        loadingTip.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadSuccess() {
                    LOG.i(TAG, "onLoadSuccess");
                    loadPageSuccess();
                    dimissProgress();

                    getCookie();


                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item == mMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With APP_TYPE 0, back navigates the WebView history until none is left; any other value goes
     * straight to the exit confirmation.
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
     * The first press shows a toast and schedules a message that clears isExit after 2000 ms; a
     * second press inside that window runs exitApp and ends the process with System.exit(0).
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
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
     * Created when the activity is constructed, so it posts to the main looper; any message it
     * receives clears isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Resetting OPEN_APP_TAG lets the next launch run the launch statistics again; the AppLog user
     * id is cleared only when that SDK is enabled.
     */
    protected void exitApp(){
        Constant.OPEN_APP_TAG = 0;

        if (Constant.JRTT_SWITCH) {
            AppLog.setUserUniqueID(null);
        }
        TrackHelper.trackExit(this);
    }

    /**
     * Stops loading before the same teardown that closeWebview performs; if closeWebview has
     * already nulled webView, nothing is done here.
     */
    @Override
    protected void onDestroy() {//Activity销毁时，释放webview
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            try {
                if (webView.getParent() != null)
                    ((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
                webView.destroy();

            } catch (Exception e) {
                e.printStackTrace();
            }

            webView = null;
        }

    }


    /**
     * The START_APP event is logged on every resume, not only at launch. Audio focus requested in
     * onPause is released here before super.onResume.
     */
    @Override
    protected void onResume() {
        //广点通app启动埋点实现
        if (Constant.GDT_SWITCH) {
            GDTAction.logAction("START_APP");
        }

        if (webView != null) {
            webView.onResume();
        }
        if (Constant.JRTT_SWITCH) {
            AppLog.onResume(this);
        }


        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        if (Constant.JRTT_SWITCH) {
            AppLog.onPause(this);
        }
        // Each pause creates a new listener and requests transient focus on STREAM_MUSIC; the next
        // onResume abandons focus with this listener.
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
    public void progressChanged(WebView view, int newProgress) {
        // Progress is only logged; the loading screen is driven by LoadUrlListener, not by these
        // values.
        LOG.i(TAG, "newProgress:" + newProgress);
    }

    /**
     * Each call creates a new dialog and overwrites progressDialog, so dimissProgress dismisses
     * only the most recently shown one.
     */
    public void showProgress() {
        progressDialog = STProgressDialog.show(this, false);
    }

    public void showProgress(boolean cancelable) {
        progressDialog = STProgressDialog.show(this, cancelable);
    }

    public void dimissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取白名单
     *
     */
    private void getWhiteList() {
        if (!Constant.PROGRESS_SWITCH) {

        }

        // onSuccess replaces Constant.WHITE_LIST only when status is "success" and data.white_list
        // parses. A JSONException there leaves the old list unchanged. onFinish, which the handler
        // invokes after either outcome, loads the URL.
        SDKHttp.getWhiteListData(this, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                throwable.printStackTrace();
                Constant.isGetWhiteList = false;


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Constant.isGetWhiteList = false;
                if (response != null) {
                    try {
                        if("success".equals(response.getString("status"))){
                            // getJSONArray throws rather than returning null when the key is
                            // missing, so the null check below only guards the declared type.
                            JSONArray jsonArray = response.getJSONObject("data").getJSONArray("white_list");
                            if (jsonArray != null) {
                                List<String> whiteList = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    whiteList.add(jsonArray.getString(i));
                                }
                                Constant.WHITE_LIST = whiteList;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                Constant.isGetWhiteList = false;
                loadUrl(url);
                if (!Constant.PROGRESS_SWITCH) {
                }
            }
        });
    }

    /**
     * 初始化今日头条
     */
    private void initJRTTSDK() {
        // The counter is incremented before the configuration is checked, so missing parameters
        // show the toast once and are never retried. An app id of 0 passes the >= 0 test, and the
        // id is passed to InitConfig as a string.
        if (Constant.TOUTIAO_SDK_INIT < 1) {
            Constant.TOUTIAO_SDK_INIT++;
            if (Constant.JRTT_APPID >= 0 && !TextUtils.isEmpty(Constant.JRTT_CHANNEL)) {
                LOG.i(TAG, "开始初始化头条sdk appid:" + Constant.JRTT_APPID);
                LOG.i(TAG, "开始初始化头条sdk channel:" + Constant.JRTT_CHANNEL);
                final InitConfig config = new InitConfig("" + Constant.JRTT_APPID, Constant.JRTT_CHANNEL);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                //关闭ABTest
                config.setAbEnable(false);
                config.setAutoStart(true);
                AppLog.init(this, config);
                // The pseudo device id becomes the AppLog user id; exitApp sets it back to null.
                AppLog.setUserUniqueID(DeviceUtil.getUniquePsuedoID(this));

            } else {
                Toast.makeText(this, "头条参数没有配置", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取手机权限
     */
    private void getPhoneStatePermission() {
        // Incremented before the request, so the prompt appears at most once. Both onClose and
        // onFinish call initJRTTSDK, and its own counter prevents a second initialization if both
        // run.
        Constant.READ_PHONE_STATE_PERMISSION++;
        HiPermission.create(this)
                .checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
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
     * 从cookie中获取用户id并登录统计
     */
    private void getCookie() {
        try {
            // Cookies for the game domain are parsed into cookieMap. A non-empty "uid" value logs
            // the user into ValvaviaDataAPI; a null map or a missing uid skips the login, and any
            // exception is only printed.
            String cookieStr = CookieManager.getInstance().getCookie("gamehub.example");
            LOG.e(TAG, "cookie loaded:" + !TextUtils.isEmpty(cookieStr));
            cookieMap = CookieUtils.paseCookieStringToMap(cookieStr);
            String uuid = null;
            if (cookieMap != null) {
                uuid = cookieMap.get("uid");
            }
            if (!TextUtils.isEmpty(uuid)) {
                ValvaviaDataAPI.sharedInstance().login(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the OPEN_APP_TAG block in onCreate, so it fires once per launch cycle.
     */
    private void trackerAppStart() {
        TrackHelper.trackLaunch(this);
    }


}
