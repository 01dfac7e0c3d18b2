/*
 * Keeps a string-to-string map in a static field and stores it as one JSON string in shared
 * preferences. Each accessor first loads the map if the field is still null; each write changes
 * the map in memory and then saves the whole map again.
 */
package com.ralrelix.player.utils;

import android.text.TextUtils;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.yl.vlibrary.app.LApp;

import java.util.HashMap;
import java.util.Map;

public class CoverCacheUtils {

    /**
     * Preferences key under which the whole map is stored as JSON.
     */
    static String fileFoldKey="fileFoldKey";

    public  static void putData(String key, String value){
        if (maps==null){
            getHasMap();
        }
        maps.put(key, value);
        setHasMap();
    }



    public static String getValue(String key) {
        if (maps==null){
            getHasMap();
        }
        if (maps.containsKey(key)) {
            return maps.get(key);
        } else {
            return null;
        }
    }

    /**
     * Moves the value to the new key and overwrites any value already there. It saves only when
     * the old key exists.
     */
    public static void changeKey(String key,String nwqKey){
        if (maps==null){
            getHasMap();
        }
        if (maps.containsKey(key)){
            maps.put(nwqKey,maps.get(key));
            maps.remove(key);
            setHasMap();
        }
    }

    public static Map<String,String> maps;

    public static void removeKye(String key){
        if (maps==null){
            getHasMap();
        }
        if (maps.containsKey(key)){
            maps.remove(key);
        }
        setHasMap();
    }

    /**
     * Replaces the field with the stored map, or with a new empty map when the stored string is
     * empty.
     */
    public static void getHasMap(){
        String saveMap=SPUtils.getString(LApp.getContext(),fileFoldKey,"");
        if (!TextUtils.isEmpty(saveMap)){
            maps= JsonPraise.jsonToMap(saveMap);
        }else{
            maps= new HashMap<>();

        }
    }

    public static void setHasMap(){
        String saveMap= JsonPraise.objToJson(maps);
        SPUtils.saveString(LApp.getContext(),fileFoldKey,saveMap);
    }

}
