/*
 * Holds Alipay result status codes as String constants, not ints, so each code keeps its exact
 * four-character text.
 */
package com.zenlemex.chatpay.common.pay;

import org.jetbrains.annotations.NotNull;

/**
 * 阿里支付宝结果状态
 */
public final class AlipayState {
    @NotNull
    public static final String ALIPAY_STATE_SUCCESS = "9000" ; // 订单支付成功
    @NotNull
    public static final String ALIPAY_STATE_CHECKING = "8000" ; // 正在处理中
    @NotNull
    public static final String ALIPAY_STATE_CANCEL = "6001";  // 用户中途取消
}
