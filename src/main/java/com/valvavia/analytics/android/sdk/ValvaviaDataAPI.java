/*
 * Collects event reports from an embedded page as JSON and posts them to a fixed statistics
 * server. Setters store identifiers, global fields and logging flags on one shared instance. Each
 * report merges the global fields, the page's fields and those identifiers into a new object. It
 * then hands the finished text to a single background thread, which posts events one at a time.
 * Identifiers are read when report runs, so they must be set before the events that should carry
 * them.
 */
package com.valvavia.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The statistics SDK: each report of the page becomes one event, the page's fields with the
 * global fields, its type, the PID, device id, OAID, logged-in user id and time, sent as one JSON
 * POST off the main thread.
 */
public class ValvaviaDataAPI {
    private static final String TAG = "ValvaviaDataAPI";
    public static final String SERVER_URL = "http://stats.gameportal.example/api/h5/event";
    private static final int TIMEOUT = 10000;
    /**
     * Created with the class, so sharedInstance returns it even before init; init only fills in
     * its context.
     */
    private static final ValvaviaDataAPI instance = new ValvaviaDataAPI();
    /**
     * One worker thread, so posts run in the order report queued them, and a slow server delays
     * every later event.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;
    private String devId;
    private String pid;
    private String oaid;
    private String userId;
    /**
     * Starts empty, so events sent before setGlobal carry only page fields and identifiers.
     */
    private JSONObject global = new JSONObject();
    private boolean log;
    private boolean debug;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so an activity passed here is
        // not held by this singleton.
        instance.context = context.getApplicationContext();
    }

    /**
     * Never null, also before init.
     */
    public static ValvaviaDataAPI sharedInstance() {
        return instance;
    }

    public static ValvaviaDataAPI sharedInstance(Context context) {
        // Only the first context is kept; later calls with another context leave it unchanged.
        if (instance.context == null) {
            init(context);
        }
        return instance;
    }

    public void setDev_ID(String devId) {
        this.devId = devId;
    }

    public void setPID(String pid) {
        this.pid = pid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public void enableLog(boolean log) {
        this.log = log;
    }

    /**
     * In debug mode every event is logged too.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void login(String userId) {
        this.userId = userId;
    }

    /**
     * The page's JSON object of fields that every later event carries.
     */
    public void setGlobal(String data) {
        try {
            // Null or non-object text leaves the previous global fields in place, because global
            // is assigned only after parsing succeeds.
            global = new JSONObject(data);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "setGlobal: not a JSON object: " + data);
        }
    }

    public void pageviewReportH5(String data) {
        report("pageview", data);
    }

    public void clickReportH5(String data) {
        report("click", data);
    }

    public void customizeReportH5(String data) {
        report("customize", data);
    }

    private void report(String type, String data) {
        final JSONObject event;
        try {
            JSONObject page = new JSONObject(data);
            // Copying global through its text gives each event its own object, so the puts below
            // never change the shared global fields.
            event = new JSONObject(global.toString());
            // Page fields overwrite global ones with the same key; e.g. global {"a":1,"b":2} with
            // page {"b":3} gives a=1, b=3.
            for (Iterator<String> keys = page.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.put(key, page.get(key));
            }
            // Written last, so these keys override any page or global field of the same name; an
            // identifier still null leaves its key out, since put with null removes the mapping.
            event.put("type", type);
            event.put("pid", pid);
            event.put("dev_id", devId);
            event.put("oaid", oaid);
            event.put("uid", userId);
            // Milliseconds since the epoch when the event is built, not when it is posted.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, type + ": not a JSON object, nothing sent: " + data);
            return;
        }
        if (log || debug) {
            Log.i(TAG, "event: " + event);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the finished event crosses to the worker thread; report does not touch it
                // after queuing.
                post(event.toString());
            }
        });
    }

    private void post(String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
            // Connecting and reading may each wait up to ten seconds.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code sends the written body and waits for the answer; any
            // status counts as sent, and only an IOException is logged as a failure, with no
            // retry.
            int code = conn.getResponseCode();
            if (log || debug) {
                Log.i(TAG, "sent: " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "not sent: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
