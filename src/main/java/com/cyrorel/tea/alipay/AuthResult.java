/*
 * Copies the three reply fields from the map and scans the result string once for result_code. A
 * null map leaves every field null, and an empty result leaves resultCode null.
 */
package com.cyrorel.tea.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The reply of an Alipay authorisation: resultStatus "9000" with result_code "200" means granted.
 * result_code is read from the "key=value&..." result string; removeBrackets drops the quotes
 * around its values.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            // Each '&'-separated pair is matched by prefix, so a later result_code pair replaces
            // an earlier one. Example: the result success="true"&result_code="200" gives
            // resultCode 200 with removeBrackets, or "200" with the quotes when removeBrackets is
            // off.
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = value(pair.substring("result_code=".length()), removeBrackets);
                }
            }
        }
    }

    private static String value(String v, boolean removeBrackets) {
        // The length check keeps a lone quote, which both starts and ends the string, from being
        // cut to an invalid range.
        if (removeBrackets && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            return v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultCode={" + resultCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
