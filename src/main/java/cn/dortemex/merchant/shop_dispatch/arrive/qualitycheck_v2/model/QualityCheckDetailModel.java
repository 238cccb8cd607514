package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

/**
 * Pairs the check header with its result. Nothing here initialises either field, so both read null
 * until set.
 */
public class QualityCheckDetailModel implements Serializable {
    private ThirdCheckModel ThirdCheck;
    private ThirdCheckResultModel CheckResult;

    public ThirdCheckModel getThirdCheck() {
        return ThirdCheck;
    }

    public void setThirdCheck(ThirdCheckModel thirdCheck) {
        ThirdCheck = thirdCheck;
    }

    public ThirdCheckResultModel getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(ThirdCheckResultModel checkResult) {
        CheckResult = checkResult;
    }
}
