package com.valvavia.yilewan.h5game.android.webviewjsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.utils.TrackHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The WebView that talks to its game page. Every argument is a string; the page's data is
 * usually a JSON text.
 * <pre>
 * Page to app: the app adds the object WJBridgeNative to the page.
 *   WJBridgeNative.callHandler(name, data, callbackId)
 *     runs the handler registered under name; its answer comes back as
 *     WJBridge._handleCallback(callbackId, answer)
 *     (callbackId may be empty when the page wants no answer); a page that the white list
 *     does not allow gets no handler run.
 * App to page: the page defines window.WJBridge with _handleMessage and _handleCallback.
 *   WJBridge._handleMessage(name, data, callbackId)
 *     asks the page's handler name; the page answers with
 *     WJBridgeNative.sendCallback(callbackId, answer).
 * The smallest page side:
 *   window.WJBridge = { cbs: {}, handlers: {}, seq: 0,
 *     call: function (name, data, cb) { var id = cb ? 'page_' + (++this.seq) : '';
 *       if (cb) this.cbs[id] = cb; WJBridgeNative.callHandler(name, data, id); },
 *     _handleCallback: function (id, answer) { var cb = this.cbs[id]; delete this.cbs[id]; if (cb) cb(answer); },
 *     _handleMessage: function (name, data, id) { var h = this.handlers[name];
 *       if (h) h(data, function (answer) { WJBridgeNative.sendCallback(id, answer); }); } };
 * </pre>
 * Handlers and callbacks run on the main thread.
 */
public class WJBridgeWebView extends WebView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WJBridgeHandler> handlers = new HashMap<>();
    private final Map<String, WJCallbacks> callbacks = new HashMap<>();
    private int callbackSeq = 0;
    private LoadUrlListener loadUrlListener;
    private volatile String pageUrl;

    public WJBridgeWebView(Context context) {
        super(context);
        init();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new NativeBridge(), "WJBridgeNative");
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String name, WJBridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setLoadurlListener(LoadUrlListener loadUrlListener) {
        this.loadUrlListener = loadUrlListener;
    }

    /**
     * While the white-list switch is on and a list has been fetched, only a URL that contains one
     * of its entries is followed, and only such a page may call the app's handlers or read the
     * device ids.
     */
    private static boolean isAllowed(String url) {
        if (Constant.WHITE_LIST_SWITCH && Constant.WHITE_LIST != null) {
            for (String allowed : Constant.WHITE_LIST) {
                if (url != null && url.contains(allowed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Whether the page shown now is allowed; may be called on the page's JavaScript thread.
     */
    public boolean isPageAllowed() {
        return isAllowed(pageUrl);
    }

    /**
     * Calls the page's handler name with data; the page's answer goes to callbacks.
     */
    public void callHandler(String name, String data, WJCallbacks wjCallbacks) {
        String callbackId = "native_" + (++callbackSeq);
        callbacks.put(callbackId, wjCallbacks);
        evaluateJavascript("WJBridge._handleMessage(" + JSONObject.quote(name) + ", " + JSONObject.quote(data)
                + ", " + JSONObject.quote(callbackId) + ")", null);
    }

    private class NativeBridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            if (!isPageAllowed()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WJBridgeHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handler(data, new WJCallbacks() {
                            @Override
                            public void onCallback(String answer) {
                                if (callbackId != null && !callbackId.isEmpty()) {
                                    evaluateJavascript("WJBridge._handleCallback(" + JSONObject.quote(callbackId)
                                            + ", " + JSONObject.quote(answer) + ")", null);
                                }
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendCallback(final String callbackId, final String answer) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WJCallbacks cb = callbacks.remove(callbackId);
                    if (cb != null) {
                        cb.onCallback(answer);
                    }
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        private boolean mainPageFailed;

        /**
         * A URL that is not allowed is not followed, and is reported.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAllowed(url)) {
                return false;
            }
            TrackHelper.trackInterceptUrl(getContext(), url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainPageFailed = false;
            pageUrl = url;
        }

        /**
         * Called for the main page only.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mainPageFailed = true;
            if (loadUrlListener != null) {
                loadUrlListener.onLoadError();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadUrlListener != null && !mainPageFailed) {
                loadUrlListener.onLoadSuccess();
            }
        }
    }
}
