package com.valvavia.yilewan.h5game.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a local server that the app's statistics, tracker and count requests reach
 * through the JVM's proxy settings, and the page's side of the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Each request as "path?decoded query" followed by its body. */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /** The status the server answers with. */
    protected volatile int status = 200;
    private HttpServer server;
    private int callbackSeq;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String query = uri.getRawQuery() == null ? "" : URLDecoder.decode(uri.getRawQuery(), "UTF-8");
            requests.add(uri.getPath() + "?" + query + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Constant.isGetWhiteList = false;
        Constant.WHITE_LIST = null;
        Constant.OPEN_APP_TAG = 1;
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Runs the main looper until a request containing part has arrived; that request. */
    protected String awaitRequest(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String r : requests) {
                if (r.contains(part)) {
                    return r;
                }
            }
            idle();
            Thread.sleep(10);
        }
        fail("no request with " + part + " in " + requests);
        return null;
    }

    /** The events of the tracker's request for event, in the order they were kept. */
    protected List<JSONObject> awaitTrack(String event) throws Exception {
        String request = awaitRequest("event=" + event);
        String data = request.substring(request.indexOf("data=") + 5);
        data = data.substring(0, data.lastIndexOf(']') + 1);
        JSONArray array = new JSONArray(data);
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            events.add(new JSONObject(array.getString(i)));
        }
        return events;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, String url) {
        Intent intent = new Intent();
        if (url != null) {
            intent.putExtra("data", url);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The page calls the app's handler name with data; the handler's answer, null when none. */
    protected String call(WJBridgeWebView view, String name, String data) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("WJBridgeNative");
        Method callHandler = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        callHandler.setAccessible(true);
        String id = "page_" + (++callbackSeq);
        callHandler.invoke(bridge, name, data, id);
        idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("WJBridge._handleCallback(\"" + id + "\"")) {
            return null;
        }
        return jsArgs(js).getString(1);
    }

    /** The arguments of the last call the app made into the page. */
    protected static JSONArray jsArgs(String js) throws Exception {
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
    }
}
