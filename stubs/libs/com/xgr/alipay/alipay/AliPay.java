/*
 * Stand-in for EasyPay's Alipay payment way (com.xgr.alipay.alipay.AliPay, not served here). A
 * billing stand-in: Alipay is not reachable, so it always reports failure (unpaid).
 */
package com.xgr.alipay.alipay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
    public static final int ALIPAY_UNAVAILABLE = -1;

    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback payCallback) {
        payCallback.failed(ALIPAY_UNAVAILABLE, "支付宝支付不可用");
    }
}
