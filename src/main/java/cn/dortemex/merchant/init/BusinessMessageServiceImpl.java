/*
 * Connects the message module to the host app. It offers routes to the main, login,
 * store-selection and startup screens, and reads the shop id and login state with fallbacks.
 * Customer service, quotation, battery, complaint and knowledge-doc requests are passed to
 * dispatch services that are looked up on each call and skipped when absent. It also fetches an
 * insurance token over HTTP and reports the outcome through a two-value callback. No fields are
 * kept, so every result reflects the service registry at call time.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.List;

@ThServiceDeclare(api = IBusinessMessageService.class)
public class BusinessMessageServiceImpl implements IBusinessMessageService {
    @Override
    public void goMainActivity(Activity activity, int flag) {
        // Only a positive flag is applied; 0 or a negative value opens the main page with the
        // router's default flags.
        if (flag > 0) {
            RouterHelper.goActivityByRouterWithFlag("/businessHomePage/main", flag);
        } else {
            RouterHelper.goActivityByRouter("/businessHomePage/main");
        }
    }

    @Override
    public void goLoginActivity(Activity activity) {
        RouterHelper.goActivityByRouter("/login/selectUserType");
    }

    @Override
    public void goLoginSelectStoreActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/login/selectStore", bundle);
    }

    @Override
    public void goLoginActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/login/selectUserType", bundle);
    }

    @Override
    public void goWebActivity(Activity activity, String url, boolean needBar) {
        // One URL is written into the release, ut and work slots, so the page opens the same
        // address whichever of the three is read.
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setWorkUrl(url);
        RouterHelper.goActivityByRouterWithH5Config(activity, Uri.parse("/h5/commonOrigin"), h5Config);
    }


    @Override
    public String getShopId() {
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // If no login dispatch is registered, the shop id falls back to an empty string instead of
        // null.
        return loginDispatch != null ? loginDispatch.getShopId() : "";
    }

    @Override
    public boolean getIsLogin() {
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // A missing login dispatch is treated as logged out.
        if (loginDispatch != null) {
            return loginDispatch.getIsLogin();
        } else {
            return false;
        }
    }

    @Override
    public void goStartUpActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, StartUpActivity.class);
        // Only the shopId and pageRouter entries are copied into the intent; other bundle keys are
        // dropped, and a missing key becomes a null extra.
        if (ObjectUtil.checkNotNull(bundle)) {
            intent.putExtra("shopId" , bundle.getString("shopId"));
            intent.putExtra("pageRouter" , bundle.getString("pageRouter"));
        }
        activity.startActivity(intent);
    }

    @Override
    public void goShopServiceCertificationDetailActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/shop/serviceCertificationDetail", bundle);
    }

    @Override
    public boolean getMessageInboxClickable() {
        // The message inbox is always clickable in this app.
        return true;
    }

    @Override
    public void openOnlyCustomerService(Activity activity) {
        // When no customer-service dispatch is registered the call does nothing, with no error or
        // fallback; the lookups below follow the same pattern.
        IQplCustomerServiceDispatch iQpl = THServiceManager.get(IQplCustomerServiceDispatch.class);
        if(iQpl != null) {
            iQpl.openOnlyCustomerService(activity);
        }
    }

    @Override
    public void openQuotationFlutterDetailView(Activity context, int offerSheetId) {
        IBusinessFlutterBaseDispatch businessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        if (businessFlutterBaseDispatch != null) {
            // The offer id is appended as a query parameter; for example, offerSheetId 42 gives
            // the route ending in "detail?offerOrderId=42".
            businessFlutterBaseDispatch.startFlutterPage("/th_flutter_router/businessQuotation/detail?offerOrderId=" + offerSheetId);
        }
    }

    @Override
    public void openQuotationFlutterDetailView(Activity context, int offerSheetId, String offerOrderStatus) {
        IBusinessFlutterBaseDispatch businessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        if (businessFlutterBaseDispatch != null) {
            // Both values are concatenated without encoding; a null status is appended as the text
            // "null".
            businessFlutterBaseDispatch.startFlutterPage("/th_flutter_router/businessQuotation/detail?offerOrderId=" + offerSheetId + "&offerOrderStatus=" + offerOrderStatus);
        }
    }

    @Override
    public void goBatteryDetailActivity(Activity context, Bundle bundle) {
        IQPLDispatch iqpl = THServiceManager.get(IQPLDispatch.class);
        if(iqpl != null) {
            iqpl.goBatteryDetailActivity(context, bundle);
        }
    }

    @Override
    public void goQPLComplaintDetailActivity(Activity context, Bundle bundle) {
        IQPLDispatch iqpl = THServiceManager.get(IQPLDispatch.class);
        if(iqpl != null) {
            iqpl.goQPLComplaintDetailActivity(context, bundle);
        }
    }

    @Override
    public void getQplOrderStatus(Activity tuhuShopBaseActivity, String enquiryNo, String source) {
        IQplCustomerServiceDispatch iQpl = THServiceManager.get(IQplCustomerServiceDispatch.class);
        if(iQpl != null) {
            iQpl.getQplOrderStatus(tuhuShopBaseActivity, enquiryNo, source);
        }
    }

    @Override
    public void goToH5KnowledgeDocPage(Activity context, org.json.JSONObject searchParameters, List<String> cataLogDocIds, List<String> parentCategoryIds, @NonNull String serviceRange, String typeFromSearchOrFromVehicle) {
        IWebDispatch iWebDispatch = THServiceManager.get(IWebDispatch.class);
        if (iWebDispatch != null) {
            iWebDispatch.goToH5KnowledgeDocPage(context, searchParameters, cataLogDocIds, parentCategoryIds, serviceRange, typeFromSearchOrFromVehicle);
        }
    }

    @Override
    public void goQuotationDetailActivity(Activity activity, Bundle bundle) {
        IQuotationDispatch iquotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if(iquotationDispatch != null) {
            iquotationDispatch.goQuotationDetailActivity(activity, bundle);
        }
    }

    @Override
    public void openQuotationDetailView(Activity activity, int offerSheetId) {
        IQuotationDispatch iquotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if(iquotationDispatch != null) {
            iquotationDispatch.openQuotationDetailView(activity, offerSheetId);
        }
    }

    @Override
    public void getInsuranceToken(Activity activity, boolean loading, boolean showCancelBtnOnLoading, final IDispatchTwoResultCallback<Boolean, String> callback) {
        com.alibaba.fastjson.JSONObject expandedParamsJsonObject = new com.alibaba.fastjson.JSONObject();
        // The service looks itself up to read the shop id, which is sent as UserId; that value is
        // empty when no login dispatch exists.
        IBusinessMessageService businessMessageService = THServiceManager.get(IBusinessMessageService.class);
        if (businessMessageService != null) {
            expandedParamsJsonObject.put("UserId", businessMessageService.getShopId());
        }

        // The endpoint is the new shop base URL followed by a path from string resources, and the
        // two flags control whether a loading indicator is shown and whether it can be cancelled.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, UrlConfig.getNewShopBaseUrl() + activity.getResources().getString(R.string.API_InsuranceAuthToken))
            .loading(loading)
            .loadingCanCancel(showCancelBtnOnLoading)
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int code, String errorMessage, String responseData) {
                    // On failure the callback receives false and the error message; on success it
                    // receives true and the token, so the second value depends on the first.
                    if (callback != null) {
                        callback.callback(false, errorMessage);
                    }
                }

                @Override
                public void success(String token) {
                    if (callback != null) {
                        callback.callback(true, token);
                    }
                }
            }).build();
        // The request is sent only here, after the response handler is attached; the body is the
        // UserId object passed through the parameter-expansion helper.
        request.postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(expandedParamsJsonObject,true));
    }

    @Override
    public void goStartUpActivity(Activity activity, int flag) {
        // Same rule as goMainActivity: a positive flag is applied to the startup route, and
        // anything else uses the plain route.
        if (flag > 0) {
            RouterHelper.goActivityByRouterWithFlag("/app/start", flag);
        } else {
            RouterHelper.goActivityByRouter("/app/start");
        }
    }
}
