/*
 * Holds two separate sets of int constants: payment channels 0–3 and recharge types -1 and 1–10.
 * Values overlap across the sets, e.g. WECHAT_PAY and PAY_TYPE_ONE_YUAN_FANS are both 1, so an int
 * alone does not show which set it belongs to.
 */
package com.zenlemex.chatpay.common.pay;

/**
 * 支付方式
 */
public final class PayTypes {
    public static final int ALIPAY = 0;  // 支付宝
    public static final int WECHAT_PAY = 1;  // 微信
    public static final int QQ_PAY = 2;  // QQ
    public static final int UNION_PAY = 3;  // 银联

    /* ******** 充值类型  ***********  */
    public static final int PAY_TYPE_ONE_YUAN_FANS = 1;  // 一元粉丝
    public static final int PAY_TYPE_FIRST_CHARGE = 2;  //  首冲
    public static final int PAY_TYPE_WELFARE_BOX = 3;  //  福利箱
    public static final int PAY_TYPE_NORMAL = 4;  // 普通充值

    public static final int PAY_TYPE_DRIVER = 5;
    public static final int PAY_TYPE_NEW_USER = 6;
    public static final int PAY_TYPE_VIP = 7;
    public static final int PAY_TYPE_RECHARGE = 8;
    public static final int PAY_TYPE_RECHARGE_RECORD = 9;
    /**
     * -1 lies outside the positive recharge range 1–10.
     */
    public static final int PAY_TYPE_NONE = -1;

    public static final int PAY_TYPE_EXCHARGE = 10;   // 兑换
}
