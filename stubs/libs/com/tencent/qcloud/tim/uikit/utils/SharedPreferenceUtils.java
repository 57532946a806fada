/*
 * Stand-in for TUIKit's SharedPreferenceUtils (not served here): reads and writes one string
 * preference.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    public static Object getData(SharedPreferences sp, String key, Object defValue) {
        return sp.getString(key, (String) defValue);
    }

    public static void putData(SharedPreferences sp, String key, Object value) {
        sp.edit().putString(key, value == null ? null : value.toString()).apply();
    }
}
