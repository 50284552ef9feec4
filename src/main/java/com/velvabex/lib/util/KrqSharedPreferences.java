package com.velvabex.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file, for cached params and ids.
 */
public class KrqSharedPreferences {

    private final SharedPreferences sharedPreferences;

    private KrqSharedPreferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("krq_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper each time: Android keeps one SharedPreferences per file name.
     */
    public static KrqSharedPreferences getInstance(Context context) {
        return new KrqSharedPreferences(context);
    }

    public Object getParam(String key, Object defaultObject) {
        return sharedPreferences.getString(key, (String) defaultObject);
    }

    public void saveParam(String key, Object object) {
        sharedPreferences.edit().putString(key, String.valueOf(object)).apply();
    }

    public boolean containKey(String key) {
        return sharedPreferences.contains(key);
    }
}
