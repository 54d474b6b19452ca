// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so nothing is paid. payV2 answers resultStatus
// "6001" (the user left the payment) for an order, "4000" (payment failed) for an empty order string.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean noOrder = orderInfo == null || orderInfo.isEmpty();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", noOrder ? "4000" : "6001");
        result.put("memo", noOrder ? "Payment failed: no order." : "The user cancelled the payment.");
        result.put("result", "");
        return result;
    }
}
