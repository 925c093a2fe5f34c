/*
 * Robolectric tests of the game's web screen, which loads a game URL into a WebView and answers
 * named calls from the page's script through a bridge. Most tests start WebActivityV2 with a URL
 * through start, drive the bridge with call(webView, name, json) and check the JSON answer or its
 * effects: started intents, clipboard, layout, orientation, toasts, logs and recorded requests.
 * The activity reads static switches in Constant, so tests set them first and some reset them
 * afterwards. The last test checks that MainGameActivity and PayActivity answer the same handlers
 * and see the same stored data.
 */
package com.valvavia.yilewan.h5game.android;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.qqlogin.QQAuthActivity;
import com.utils.android.library.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityV2Test extends AppTest {

    /**
     * Polls for up to ten seconds, idling and sleeping 10 ms between checks, because the load can
     * wait on work that ends outside the main looper, such as the white list request in the first
     * test; on timeout it returns null and the caller's assertion fails.
     */
    private static String loadedUrl(WebActivityV2 activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(activity.webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheGameUrlOnceTheWhiteListRequestHasEnded() throws Exception {
        // With isGetWhiteList set, the page must still load, and the flag must read false by then,
        // as the test's name requires.
        Constant.isGetWhiteList = true;
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        assertEquals("http://h5.gamehub.example/play", loadedUrl(activity));
        assertFalse(Constant.isGetWhiteList);
        // The game page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // With no URL given, the activity falls back to a default game URL built from the game
        // code and channel id that other tests here also expect.
        assertEquals("http://account-api.gamehub.example/game/h5?game_code=slls2h5&channel_game=slls2h5&pid=kfb-o7utoy64100",
                loadedUrl(start(WebActivityV2.class, null)));

        // A payment page must be loaded with an added Referer header, so the headers of the last
        // load are read as well.
        WebActivityV2 pay = start(WebActivityV2.class, "https://wx.tenpay.com/cgi-bin/pay?id=1");
        assertEquals("https://wx.tenpay.com/cgi-bin/pay?id=1", loadedUrl(pay));
        assertEquals("https://pay.gamehub.example", shadowOf(pay.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void finishedLoadHidesLoadingAndLogsTheCookieUid() throws Exception {
        // The uid cookie is set before start; the later pageViewReport request must carry its
        // value as uid.
        CookieManager.getInstance().setCookie("http://gamehub.example", "uid=31045967");
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // The client callbacks are invoked by hand, since the shadow WebView does not load pages
        // or fire them itself.
        android.webkit.WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, "http://h5.gamehub.example/play", null);
        client.onPageFinished(activity.webView, "http://h5.gamehub.example/play");
        // Advancing the main looper by 500 ms lets any delayed hiding of the loading layout run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        call(activity.webView, "pageViewReport", "{\"page\":\"home\"}");
        assertTrue(awaitRequest("\"page\":\"home\"").contains("\"uid\":\"31045967\""));
    }

    @Test
    public void failedLoadShowsTheRetryTipAndATapReloads() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // Uses the four-argument onReceivedError; the tip must then be visible with the retry
        // text.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", "http://h5.gamehub.example/play");
        assertEquals(View.VISIBLE, activity.loadingTip.getVisibility());
        assertEquals("网络访问失败，请检查网络后点击重试", activity.loadingTip.getText().toString());

        // Tapping the loading layout must reload exactly once and hide the tip again as INVISIBLE,
        // not GONE.
        activity.loadingLayout.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertEquals(View.INVISIBLE, activity.loadingTip.getVisibility());
    }

    @Test
    public void answersTheDeviceInfo() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        String devId = DeviceUtil.getUniquePsuedoID(activity);

        // The answer is an envelope of code and data, with 200 for success, as in the other
        // handlers tested below.
        JSONObject answer = new JSONObject(call(activity.webView, "appEnviroment", "{}"));
        assertEquals(200, answer.getInt("code"));
        JSONObject env = answer.getJSONObject("data");
        assertEquals("slls2h5", env.getString("gameId"));
        assertEquals("kfb-o7utoy64100", env.getString("channel_id"));
        // Here statsClose is 1; after REYUN_SWITCH is set true below, getEnviorment gives 0.
        assertEquals(1, env.getInt("statsClose"));
        assertEquals(devId, env.getString("dev_id"));
        JSONObject info = new JSONObject(call(activity.webView, "getClientInfo", "{}"));
        assertEquals("slls2h5", info.getJSONObject("data").getString("gameid"));

        Constant.REYUN_SWITCH = true;
        // The object registered as MCLIENT is the activity itself, so getEnviorment is called
        // directly; it answers the bare environment with the device id under UUID rather than
        // dev_id.
        WebActivityV2 client = (WebActivityV2) shadowOf(activity.webView).getJavascriptInterface("MCLIENT");
        JSONObject enviorment = new JSONObject(client.getEnviorment());
        assertEquals("slls2h5", enviorment.getString("gameId"));
        assertEquals(0, enviorment.getInt("statsClose"));
        assertEquals(devId, enviorment.getString("UUID"));
    }

    @Test
    public void generalStoreGivesBackWhatWasStored() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // Before anything is stored, the store answers code -1.
        assertEquals(-1, new JSONObject(call(activity.webView, "getGeneralStore", "")).getInt("code"));

        // setGeneralStore keeps the JSON object and getGeneralStore returns it under data: storing
        // {"level":7} gives level 7 back.
        JSONObject stored = new JSONObject(call(activity.webView, "setGeneralStore", "{\"level\":7}"));
        assertEquals(200, stored.getInt("code"));
        JSONObject answer = new JSONObject(call(activity.webView, "getGeneralStore", ""));
        assertEquals(200, answer.getInt("code"));
        assertEquals(7, answer.getJSONObject("data").getInt("level"));
    }

    @Test
    public void userInfoIsStoredAndAnsweredWhenAskedWithNone() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // A call with a body stores the user info; a call with an empty body answers the stored
        // object.
        call(activity.webView, "appGetUserinfo", "{\"uid\":\"u1\"}");
        JSONObject answer = new JSONObject(call(activity.webView, "appGetUserinfo", ""));
        assertEquals("u1", answer.getJSONObject("data").getString("uid"));
    }

    @Test
    public void copiesResizesAndTurnsTheScreen() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        call(activity.webView, "copyToClip", "{\"str\":\"invite-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getText().toString());

        // The width and height from the JSON go straight into the WebView's layout params, here
        // 300 by 200.
        call(activity.webView, "changeAppSize", "{\"width\":300,\"height\":200}");
        ViewGroup.LayoutParams params = activity.webView.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(200, params.height);

        // screen 1 must request landscape and screen 2 portrait.
        call(activity.webView, "changeScreen", "{\"screen\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        call(activity.webView, "changeScreen", "{\"screen\":2}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void opensBrowserQQAndNewWebViewAndCloses() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        ShadowActivity shadow = shadowOf(activity);
        call(activity.webView, "openAppBrowser", "{\"url\":\"http://news.example/a\"}");
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/a", browser.getDataString());

        // With no app handling the QQ link schemes the call answers -1; once an activity with both
        // schemes is registered it answers 200 and starts a link holding the number as uin.
        assertEquals(-1, new JSONObject(call(activity.webView, "openAppQQ", "{\"qq\":\"10001\"}")).getInt("code"));
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        pm.addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqwpa");
        filter.addDataScheme("mqqopensdkapi");
        pm.addIntentFilterForActivity(qq, filter);
        assertEquals(200, new JSONObject(call(activity.webView, "openAppQQ", "{\"qq\":\"10001\"}")).getInt("code"));
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("uin=10001"));
        assertEquals(200, new JSONObject(call(activity.webView, "openAppQgroup", "{\"qq\":\"1\",\"key\":\"grp\"}")).getInt("code"));
        // The group key is percent-encoded inside the link, so k=grp appears as k%3Dgrp.
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("k%3Dgrp"));

        // An empty url is refused with an errorMsg; a real one must open PayActivity with the url
        // in the data extra.
        assertEquals("url is null", new JSONObject(call(activity.webView, "newWebView", "{\"url\":\"\"}")).getString("errorMsg"));
        call(activity.webView, "newWebView", "{\"url\":\"http://pay.gamehub.example/order\"}");
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://pay.gamehub.example/order", pay.getStringExtra("data"));

        call(activity.webView, "closeWebview", "");
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs the whole QQ sign-in round trip: the bridge call starts QQAuthActivity for a result,
     * that activity loads an authorisation page with app_id as client_id, the given redirect is
     * intercepted and finishes it, and its result goes back to the web screen. The answer is read
     * from the last evaluated script, whose first argument names the callback and whose second
     * holds the JSON result.
     */
    private JSONObject qqLoginResult(String redirect) throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        call(activity.webView, "qqLogin", "{\"app_id\":\"101\"}");
        Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QQAuthActivity.class.getName(), auth.getComponent().getClassName());

        QQAuthActivity qq = Robolectric.buildActivity(QQAuthActivity.class, auth).setup().get();
        // The auth page is the first child of the content view, so its WebView is found without an
        // id.
        WebView page = (WebView) ((ViewGroup) qq.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=101"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        assertTrue(qq.isFinishing());

        // Robolectric does not pass results between activities by itself, so the auth activity's
        // result code and intent are delivered by hand.
        shadowOf(activity).receiveResult(auth, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        JSONArray args = jsArgs(shadowOf(activity.webView).getLastEvaluatedJavascript());
        assertEquals("qqLoginResult", args.getString(0));
        return new JSONObject(args.getString(1));
    }

    @Test
    public void qqSignInTokenReachesThePage() throws Exception {
        // An access_token in the fragment must yield code 200 with that token.
        JSONObject result = qqLoginResult("auth://www.qq.com?#access_token=TOKEN42&expires_in=7776000&openid=x");
        assertEquals(200, result.getInt("code"));
        assertEquals("TOKEN42", result.getJSONObject("data").getString("token"));
    }

    @Test
    public void qqSignInWithoutTokenReachesThePageAsFailed() throws Exception {
        // A redirect without access_token must yield code -1 and the failure message.
        JSONObject result = qqLoginResult("auth://www.qq.com?#error=access_denied");
        assertEquals(-1, result.getInt("code"));
        assertEquals("QQ授权失败", result.getString("errorMsg"));
    }

    @Test
    public void payCompleteLogsAGdtPurchaseWhileGdtIsOn() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        String pay = "{\"code\":200,\"data\":{\"payValue\":\"6\",\"payName\":\"钻石\"}}";
        call(activity.webView, "payComplete", pay);
        // With GDT_SWITCH off, payComplete must log no purchase action.
        assertFalse(ShadowLog.getLogsForTag("GDTAction").stream().anyMatch(l -> l.msg.contains("PURCHASE")));

        // The switch is static, so it is reset in finally, even when the assertion fails, to keep
        // other tests from seeing it on.
        Constant.GDT_SWITCH = true;
        try {
            // payComplete must answer with its input unchanged.
            assertEquals(pay, call(activity.webView, "payComplete", pay));
        } finally {
            Constant.GDT_SWITCH = false;
        }
        // The logged purchase renames payValue to value and payName to name, giving value 6 here.
        assertTrue(ShadowLog.getLogsForTag("GDTAction").stream()
                .anyMatch(l -> l.msg.contains("PURCHASE {\"value\":\"6\",\"name\":\"钻石\"}")));
    }

    @Test
    public void reportsReachTheStatisticsServerWithTheGlobalFields() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // setGlobal fields must be added to later reports, as server s1 shows in the pageview and
        // customize bodies.
        call(activity.webView, "setGlobal", "{\"server\":\"s1\"}");
        // A body that is not JSON must send no pageview, which the count of exactly one below
        // checks.
        call(activity.webView, "pageViewReport", "not json");
        call(activity.webView, "pageViewReport", "{\"page\":\"shop\"}");
        call(activity.webView, "clickReport", "{\"button\":\"buy\"}");
        call(activity.webView, "customizeReport", "{\"action\":\"level_up\"}");

        // Each report is found by its type field and must carry its own fields plus pid, dev_id
        // and the global server.
        JSONObject pageView = new JSONObject(body(awaitRequest("\"type\":\"pageview\"")));
        assertEquals("shop", pageView.getString("page"));
        assertEquals("s1", pageView.getString("server"));
        assertEquals("kfb-o7utoy64100", pageView.getString("pid"));
        assertEquals(DeviceUtil.getUniquePsuedoID(activity), pageView.getString("dev_id"));
        assertEquals("buy", new JSONObject(body(awaitRequest("\"type\":\"click\""))).getString("button"));
        assertEquals("s1", new JSONObject(body(awaitRequest("\"type\":\"customize\""))).getString("server"));
        assertEquals(1, requests.stream().filter(r -> r.contains("\"type\":\"pageview\"")).count());
        // Sending reports must not close the screen.
        assertFalse(activity.isFinishing());
    }

    /**
     * Drops everything up to the first newline, leaving the body; with no newline indexOf gives -1
     * and the whole request is returned.
     */
    private static String body(String request) {
        return request.substring(request.indexOf('\n') + 1);
    }

    @Test
    public void backGoesBackThenToastsThenExitsReportingTheExit() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // A WebView with history must go back on a press instead of exiting.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        shadowOf(activity.webView).setCanGoBack(false);
        // With no history, the first press must only toast.
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        // The second press is expected to call System.exit; this SecurityManager throws in
        // checkExit so the JVM keeps running and the test sees the attempt, while every other
        // check is allowed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, activity::onBackPressed);
        } finally {
            // The previous manager is restored in finally so later tests run without this one.
            System.setSecurityManager(previous);
        }
        // The exit track event must carry the game code.
        assertEquals("slls2h5", awaitTrack("yilewan_app_exit").get(0).getString("game_code"));
    }

    @Test
    public void openReportsGoOutOnlyWhileReyunIsOnAndTheLaunchIsTracked() throws Exception {
        // OPEN_APP_TAG is cleared so that this start can be tracked as a launch.
        Constant.OPEN_APP_TAG = 0;
        start(WebActivityV2.class, "http://h5.gamehub.example/play");
        assertEquals("4", awaitTrack("yilewan_app_launch").get(0).getString("game_type"));
        // Advancing 800 ms lets the delayed open report be sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        awaitRequest("/api/dsp/app/open");
        // With REYUN_SWITCH off, no /reyun/ request may go out.
        assertFalse(requests.toString().contains("/reyun/"));

        // Both OPEN_APP_TAG and the key_first_open cache entry are reset before the second start;
        // with REYUN_SWITCH on, the open and first-open requests must then carry the game code and
        // channel.
        Constant.REYUN_SWITCH = true;
        Constant.OPEN_APP_TAG = 0;
        ACache.get(RuntimeEnvironment.getApplication()).put("key_first_open", "");
        start(WebActivityV2.class, "http://h5.gamehub.example/play");
        assertTrue(awaitRequest("/reyun/openApp").contains("game_code=slls2h5"));
        assertTrue(awaitRequest("/reyun/firstOpenApp").contains("channel=kfb-o7utoy64100"));
    }

    @Test
    public void urlsOutsideTheWhiteListAreNotFollowedAndReported() throws Exception {
        WebActivityV2 activity = start(WebActivityV2.class, "http://h5.gamehub.example/play");
        // The white list and its switch are static and set after start, so the checks below read
        // them at call time.
        Constant.WHITE_LIST = Arrays.asList("gamehub.example", "pay.example");
        Constant.WHITE_LIST_SWITCH = true;
        android.webkit.WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Returning false lets the WebView follow a white-listed host; true blocks any other host
        // and reports it as yilewan_url_monitor with the URL percent-encoded.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://h5.gamehub.example/level2"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://ads.example/x?a=1"));
        JSONObject report = awaitTrack("yilewan_url_monitor").get(0);
        assertEquals("http%3A%2F%2Fads.example%2Fx%3Fa%3D1", report.getString("url"));
        assertEquals("4", report.getString("game_type"));

        // onPageStarted records the current page, and the bridge answers only while that page is
        // white-listed: after an outside page starts, getEnviorment gives {} and appEnviroment
        // null.
        client.onPageStarted(activity.webView, "http://h5.gamehub.example/play", null);
        WebActivityV2 mclient = (WebActivityV2) shadowOf(activity.webView).getJavascriptInterface("MCLIENT");
        assertEquals("slls2h5", new JSONObject(mclient.getEnviorment()).getString("gameId"));
        assertEquals(200, new JSONObject(call(activity.webView, "appEnviroment", "{}")).getInt("code"));
        client.onPageStarted(activity.webView, "http://ads.example/x", null);
        assertEquals("{}", mclient.getEnviorment());
        assertNull(call(activity.webView, "appEnviroment", "{}"));

        // PayActivity must apply the same rule to its own MCLIENT object.
        PayActivity pay = start(PayActivity.class, "http://ads.example/x");
        shadowOf(pay.webView).getWebViewClient().onPageStarted(pay.webView, "http://ads.example/x", null);
        assertEquals("{}", ((PayActivity) shadowOf(pay.webView).getJavascriptInterface("MCLIENT")).getEnviorment());

        // With the switch off, even the outside URL is followed.
        Constant.WHITE_LIST_SWITCH = false;
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://ads.example/x?a=1"));
    }

    @Test
    public void mainGameAndPayScreensAnswerTheSameHandlers() throws Exception {
        // A value stored through the game screen is read back through the pay screen, so the store
        // outlives a single activity.
        MainGameActivity game = start(MainGameActivity.class, "http://h5.gamehub.example/play");
        call(game.webView, "setGeneralStore", "{\"slot\":2}");
        assertEquals(2, new JSONObject(call(game.webView, "getGeneralStore", "")).getJSONObject("data").getInt("slot"));

        PayActivity pay = start(PayActivity.class, "http://pay.gamehub.example/order");
        // The pay screen's URL is read directly, without polling through loadedUrl.
        assertEquals("http://pay.gamehub.example/order", shadowOf(pay.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pay.webView.getSettings().getMixedContentMode());
        assertEquals("slls2h5", new JSONObject(call(pay.webView, "getClientInfo", "{}")).getJSONObject("data").getString("gameid"));
        assertEquals(2, new JSONObject(call(pay.webView, "getGeneralStore", "")).getJSONObject("data").getInt("slot"));
        assertEquals("slls2h5", new JSONObject(call(pay.webView, "appEnviroment", "{}")).getJSONObject("data").getString("gameId"));
    }
}
