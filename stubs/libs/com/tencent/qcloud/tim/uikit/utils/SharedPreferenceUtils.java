/*
 * Stand-in for TUIKit's SharedPreferenceUtils (not served here): reads and writes one preference
 * whose type follows the value (for getData, the default value).
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    public static Object getData(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Integer) return sp.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return sp.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return sp.getFloat(key, (Float) defValue);
        if (defValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defValue);
        return sp.getString(key, (String) defValue);
    }

    public static void putData(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }
}
