/*
 * Stand-in for EasyPay's AlipayInfoImpli (com.xgr.alipay.alipay, not served here): an Alipay order string.
 */
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

public class AlipayInfoImpli implements IPayInfo {
    private String orderInfo;

    public String getOrderInfo() { return orderInfo; }
    public void setOrderInfo(String orderInfo) { this.orderInfo = orderInfo; }
}
