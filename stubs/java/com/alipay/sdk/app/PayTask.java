// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, PayTask): there is no Alipay client or gateway
// here, so no order can be paid. payV2 reads the order string as the SDK does and answers "4000" (payment
// failed) with a memo saying why; it never answers "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The SDK's answer map for the order string: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        if (order.get("app_id") == null || order.get("out_trade_no") == null || order.get("total_amount") == null) {
            result.put("memo", "订单信息不完整");
        } else {
            result.put("memo", "支付宝不可用，订单 " + order.get("out_trade_no") + " 未支付");
        }
        return result;
    }
}
