/*
 * Stand-in for EasyPay's IPayInfo (com.xgr.easypay, not served here): the order data of one payment way.
 */
package com.xgr.easypay.base;

public interface IPayInfo {
}
