/*
 * Serializable bean grouping the parts of one quality check detail: the check record, its results,
 * car and user info, and a rework log list. Each part is reached through a plain getter and
 * setter.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;
import java.util.List;

public class QualityCheckDetailModel implements Serializable {
    private ThirdCheckModel ThirdCheck;
    private ThirdCheckResultModel CheckResult;
    /**
     * ThirdCheckMain has this same type, so one detail can hold another detail nested inside it.
     */
    private QualityCheckDetailModel ThirdCheckMain;
    private CarInfoModel CarInfo;
    private UserInfoModel UserInfo;
    /**
     * Holds the ThirdCheckReworkModel entries that QualityCheckReworkAdapter shows as rows; it
     * stays null until set.
     */
    private List<ThirdCheckReworkModel> ReworkLog;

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

    public QualityCheckDetailModel getThirdCheckMain() {
        return ThirdCheckMain;
    }

    public void setThirdCheckMain(QualityCheckDetailModel thirdCheckMain) {
        ThirdCheckMain = thirdCheckMain;
    }

    public CarInfoModel getCarInfo() {
        return CarInfo;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        CarInfo = carInfo;
    }

    public UserInfoModel getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        UserInfo = userInfo;
    }

    public List<ThirdCheckReworkModel> getReworkLog() {
        return ReworkLog;
    }

    public void setReworkLog(List<ThirdCheckReworkModel> reworkLog) {
        ReworkLog = reworkLog;
    }
}
