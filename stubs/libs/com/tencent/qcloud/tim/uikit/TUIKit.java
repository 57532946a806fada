/*
 * Stand-in for TUIKit's entry point (com.tencent.qcloud.tim.uikit.TUIKit; TUIKit is not served
 * here). init keeps the application context that the kit's file and image helpers use.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
