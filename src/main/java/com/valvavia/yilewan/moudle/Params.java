package com.valvavia.yilewan.moudle;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one tracked event; toString gives them as the event's JSON data.
 */
public class Params {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
