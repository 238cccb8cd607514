/*
 * Serializable bean summarising a check's results: a summary string, two int counts and the list
 * of ThirdCheckResultData entries, with plain getters and setters.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;
import java.util.List;

public class ThirdCheckResultModel implements Serializable {
    private String SummaryResult;
    private int FailResult;
    private int SumResult;
    /**
     * Returned as stored and may be null, unlike ThirdCheckCommitModel.getCheckResult, which
     * creates an empty list on first use.
     */
    private List<ThirdCheckResultData> Data;

    public String getSummaryResult() {
        return SummaryResult;
    }

    public void setSummaryResult(String summaryResult) {
        SummaryResult = summaryResult;
    }

    public int getFailResult() {
        return FailResult;
    }

    public void setFailResult(int failResult) {
        FailResult = failResult;
    }

    public int getSumResult() {
        return SumResult;
    }

    public void setSumResult(int sumResult) {
        SumResult = sumResult;
    }

    public List<ThirdCheckResultData> getData() {
        return Data;
    }

    public void setData(List<ThirdCheckResultData> data) {
        Data = data;
    }
}
