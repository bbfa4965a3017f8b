// Stand-in for Alipay SDK's PayTask: no Alipay app or server here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 returns at once with the result map of a payment the user left unpaid (resultStatus 6001).
 * Only a test may switch {@link #paid} on, by reflection; nothing in the app sets it.
 */
public class PayTask {

    /** Off in the app. When a test sets it, payV2 answers with the paid status 9000. */
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
