/*
 * Stand-in for EasyPay (com.xgr.easypay, not served here). A billing stand-in: no payment service
 * is reachable, so every pay call reports failure (unpaid) through the strategy's callback. Only
 * a test may call setPaidForTest(true), after which pay reports success.
 */
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    private static boolean paidForTest;

    public static <T extends IPayInfo> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        if (paidForTest) {
            callback.success();
        } else {
            payWay.pay(activity, payInfo, callback);
        }
    }

    /** Test hook only; nothing in the app calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
