/*
 * Stand-in for EasyPay's IPayStrategy (com.xgr.easypay, not served here): one payment way.
 */
package com.xgr.easypay.base;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

public interface IPayStrategy<T extends IPayInfo> {
    void pay(Activity activity, T payInfo, IPayCallback payCallback);
}
