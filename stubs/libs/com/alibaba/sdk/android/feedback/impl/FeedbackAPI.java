/*
 * Stand-in for Alibaba's feedback SDK FeedbackAPI (not served): a sign-in backed service that is
 * not rebuilt here. Of the settings the app gives it, it keeps only the user's nick; opening
 * feedback asks for a text over the current activity and keeps what is sent, under that nick, in
 * memory.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackAPI {
    private static String userNick;
    private static final List<String> sent = new ArrayList<>();

    private FeedbackAPI() {
    }

    public static void init(Application app) {
    }

    public static void setTranslucent(boolean value) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setTitleBarHeight(int px) {
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", (dialog, which) -> sent.add(userNick + ": " + input.getText()))
                .setNegativeButton("取消", null)
                .show();
    }
}
