package com.dortemex.mpos.pay.alipay;

import java.util.Map;

/**
 * Result map of an Alipay app payment; resultStatus is "9000" paid, "8000" pending, "6001"
 * cancelled, anything else failed.
 */
public class ResultV2 {

    private String resultStatus;

    public ResultV2(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
