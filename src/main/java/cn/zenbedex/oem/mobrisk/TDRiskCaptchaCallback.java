package cn.zenbedex.oem.mobrisk;

/**
 * Outcome of a captcha shown by the risk SDK.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int errorCode, String errorMsg);
}
