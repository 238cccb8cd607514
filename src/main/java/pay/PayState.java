/*
 * Holds the mutable state of one payment flow as public fields: order and transaction identifiers,
 * server JSON payloads, card and verification data, UI texts, and retry counters. Callers read and
 * write the fields directly, and the class does no validation or synchronization. A group of
 * static fields is shared by every instance and partly reset by each constructor call, so creating
 * a new PayState changes flags that code holding an older instance also sees. getChannelType
 * derives a one-character channel code from pluginState.
 */
package pay;

import com.unionpay.mobile.android.views.order.l_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayState {

    public String sdkVersion = "1.9";
    public String transNo = "";
    public boolean isShowDialog = true;
    public String message = "";
    public String title = "";
    public boolean isSecureMode = false;
    public String bankName = null;
    public JSONArray channelArray = null;
    public JSONObject resultJson = null;
    public JSONObject requestJson = null;
    public String errorCode = null;
    public String errorMsg = null;
    public String signature = null;
    public String token = "";
    public String sessionId = "";
    public HashMap<String, String> paramMap = null;
    public List<PaymentItem> itemList = null;
    public String orderStatus = null;
    public String payChannel = null;
    public JSONArray bankArray = null;
    public String bankCode = null;
    public JSONObject cardInfo = null;
    public JSONObject payInfo = null;
    public JSONObject extraInfo = null;
    public String cvn = null;
    public JSONArray installmentArray = null;
    public String pan = "";
    public String expiryDate = "";
    public JSONObject riskInfo = null;
    public JSONArray couponArray = null;
    public String couponId = "";
    public boolean isNeedSms = false;
    public JSONObject orderDetail = null;
    public JSONArray promoArray = null;
    /**
     * Starts non-null, but the field is public and may be replaced with null, which getChannelType
     * tolerates.
     */
    public com.unionpay.mobile.android.plugin.c_2 pluginState = new com.unionpay.mobile.android.plugin.c_2();
    public boolean isPhoneBind = false;
    public boolean isSmsSent = false;
    public boolean isPinSet = false;
    public String payType = "0";
    public int retryCount = 0;
    public String phoneNum = "";
    public String cardHolder = null;
    public String idNumber = null;
    public String remarkText = "";
    public String pinCode = "";
    public JSONArray supportArray = null;
    public boolean isWaiting = false;
    public String bindId = null;
    public String bindToken = null;
    public JSONArray historyArray = null;
    public JSONObject configJson = null;
    public JSONObject userJson = null;
    public JSONObject contextJson = null;
    public List<PaymentItem> cardList = null;
    public JSONArray productArray = null;
    public JSONArray discountArray = null;
    public String merchantName = null;
    public String currencyCode = "";
    public String amountText = "";
    public int statusCode = 0;
    public String channelName = "";
    public String bankId = "";
    public String tipText = "";
    public JSONObject authJson = null;
    public JSONObject payJson = null;
    public String serverUrl = null;
    public int timeoutSeconds = 0;
    public String dialogText = "";
    public String nonce = null;
    public String tradeNo = null;
    public String sessionKey = null;
    public String callbackUrl = null;
    public JSONObject bizJson = null;
    public JSONObject extJson = null;
    public boolean isFinishOnBack = false;
    public boolean isDebugLog = false;
    public boolean isAutoSubmit = false;
    public boolean isUseSecureKeyboard = false;
    public boolean isCheckSigned = false;
    public boolean isNeedRealName = false;
    public boolean isLongPolling = false;
    public JSONObject uiConfigJson = null;
    public String pageTitle = null;
    public String pageUrl = null;
    public String redirectUrl = null;
    public String returnUrl = null;
    public String noticeText = null;
    public String errorTitle = null;
    public boolean isAgreeProtocol = false;
    public int lastErrorCode = 0;
    public int tipCount = 0;
    /**
     * Ints copied from l_2 when each instance is built, so later changes to those static values
     * don't reach an existing PayState.
     */
    public int defaultWidth = l_2.a;
    public int defaultHeight = l_2.b;
    public String sceneId = null;
    public String riskToken = null;
    public String deviceId = null;
    public JSONObject deviceJson = null;
    public boolean isRetrying = false;
    public String verifyCode = null;
    public String verifyType = null;
    public String verifyId = null;
    public boolean isVerified = false;
    public int maxRetry = 0;
    public int currentRetry = 0;
    public int waitSeconds = 0;
    public String bankLogoUrl = null;
    public String bankNameText = null;
    public String cardTypeText = null;
    public String securityTip = null;
    public String agreementUrl = null;
    public String bottomHint = "";
    public String protocolText = null;
    public String successUrl = null;
    public boolean isOpenedDialog = false;
    public PaymentItem selectedItem = null;
    public String lastInput = "";
    /**
     * Static, so shared by all instances: the constructor replaces pendingItems and resets
     * isLoading, isVerifying, isCanceled, isReady and isSoftPay, but leaves isTestMode and
     * isCardSupported as they were.
     */
    public static List<PaymentInfo> pendingItems;
    public static boolean isLoading;
    public static boolean isVerifying;
    public static boolean isCanceled;
    public static boolean isReady;
    public static boolean isTestMode;
    public static boolean isCardSupported;
    public static boolean isSoftPay;

    /**
     * Replacing the static pendingItems drops any entries added while an earlier instance was in
     * use.
     */
    public PayState() {
        // The per-instance list starts empty with capacity 1; cardList and the JSON fields stay
        // null until assigned.
        itemList = new ArrayList<>(1);
        pendingItems = new ArrayList<>(1);
        isLoading = false;
        isVerifying = false;
        isCanceled = false;
        isReady = false;
        isSoftPay = false;
        bottomHint = "";
    }

    /**
     * Returns "2" only when pluginState is non-null and its field a is 2, 3 or 5; a null
     * pluginState or any other value, for example 4, gives "1".
     */
    public final String getChannelType() {
        return (pluginState == null || !(pluginState.a == 2 ||
                pluginState.a == 3 ||
                pluginState.a == 5)) ? "1" : "2";
    }

}
