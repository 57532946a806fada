/*
 * Stand-in for EasyPay's WeChat payment way (com.xgr.wechatpay.wxpay.WXPay, not served here). A
 * billing stand-in: WeChat Pay is not reachable, so it always reports failure (unpaid).
 */
package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    public static final int WECHAT_PAY_UNAVAILABLE = -1;
    private static final WXPay INSTANCE = new WXPay();

    public static WXPay getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback payCallback) {
        payCallback.failed(WECHAT_PAY_UNAVAILABLE, "微信支付不可用");
    }
}
