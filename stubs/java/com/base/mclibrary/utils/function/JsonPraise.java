// Stand-in for com.base.mclibrary's JsonPraise: a flat JSON object to and from a Map (org.json).
package com.base.mclibrary.utils.function;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonPraise {

    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String objToJson(Object obj) {
        return new JSONObject((Map) obj).toString();
    }
}
