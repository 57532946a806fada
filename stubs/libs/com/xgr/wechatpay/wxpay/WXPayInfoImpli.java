/*
 * Stand-in for EasyPay's WXPayInfoImpli (com.xgr.wechatpay.wxpay, not served here): a WeChat Pay order.
 */
package com.xgr.wechatpay.wxpay;

import com.xgr.easypay.base.IPayInfo;

public class WXPayInfoImpli implements IPayInfo {
    private String timestamp;
    private String sign;
    private String prepayId;
    private String partnerid;
    private String appid;
    private String nonceStr;
    private String packageValue;

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getNonceStr() { return nonceStr; }
    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
    public String getPackageValue() { return packageValue; }
    public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
}
