package com.valvavia.yilewan.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.utils.android.library.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracked events to the tracking server, one request a call, off the main thread. Events
 * that could not be sent are kept under their cache key and go out with the next event of that key.
 */
public class DefaultTracker {
    private static final String TAG = "DefaultTracker";
    public static final String TRACK_URL = "http://track.gameportal.example/api/track";
    private static final String PREFS = "valvavia_tracker";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void sendTrack(Context context, final String cacheKey, final String event, final String data) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray events;
                try {
                    events = new JSONArray(prefs.getString(cacheKey, "[]"));
                } catch (JSONException e) {
                    events = new JSONArray();
                }
                events.put(data);
                Map<String, String> params = new HashMap<>();
                params.put("event", event);
                params.put("data", events.toString());
                if (HttpUtils.httpGet(TRACK_URL, params) != null) {
                    prefs.edit().remove(cacheKey).commit();
                } else {
                    Log.i(TAG, event + " not sent, kept: " + events.length());
                    prefs.edit().putString(cacheKey, events.toString()).commit();
                }
            }
        });
    }
}
