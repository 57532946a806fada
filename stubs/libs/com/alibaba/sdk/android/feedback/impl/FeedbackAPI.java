/*
 * Stand-in for Alibaba's feedback SDK FeedbackAPI (not served): a sign-in backed service that is
 * not rebuilt here. It keeps the settings the app gives it.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public final class FeedbackAPI {
    private static Application application;
    private static boolean translucent;
    private static int backIcon;
    private static int titleBarHeight;
    private static String userNick;

    private FeedbackAPI() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setTitleBarHeight(int px) {
        titleBarHeight = px;
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }
}
