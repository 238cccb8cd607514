/*
 * Routes a message's target URL to the screen it names, using the login type, the URL scheme and
 * the URL host. doMessageOperations sends web URLs to the H5 page; insurance links first go
 * through a token request. Router-scheme URLs go straight to the router. Any other URL has its
 * query parsed by stringQueryToMap and is dispatched on its host to routes or to dispatch
 * services. Those services are looked up through THServiceManager on first use and kept in fields
 * for later calls.
 */
package cn.dortemex.merchant.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.servicecertification.ShopServiceCertificationDetailActivity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.midlib.lanhu.businsee.RepoFilterHelper;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHandlerDispatchImpl implements IMessageHandleDispatch {

    /**
     * Each dispatch field starts null and is filled from THServiceManager the first time a branch
     * needs it, then reused by this instance.
     */
    private IQuotationDispatch quotationDispatch;
    private IQPLDispatch qplDispatch;
    private IQplCustomerServiceDispatch qplCustomerServiceDispatch;

    @Override
    public void doMessageOperations(Activity activity, String insureCode, String url) {
        // An empty or null URL has nowhere to go, so nothing happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Franchisee logins ignore every message target, including web links.
        if (THServiceManager.get(ILoginDispatch.class).getLoginIsFranchiseeType()) {
            return;
        }
        // Any http or https link opens as a web page; only the "insurance" code takes the token
        // detour first.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (TextUtils.equals(insureCode, "insurance")) {
                openInsurancePage(activity, url);
            } else {
                openH5Page(activity, url);
            }
            return;
        }
        // URLs with the router scheme prefix are already router paths, so they skip query parsing
        // and host dispatch.
        if (url.startsWith("tuhushop:///")) {
            Router.goActivityByRouter(Uri.parse(url));
            return;
        } else {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            // map is null when the URI has no query, so later branches that read it check for
            // null.
            Map<String, String> map = stringQueryToMap(query);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Each query pair is copied into both the Intent and the Bundle; branches read
            // whichever form their target call takes.
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    AppLog.e(entry.getKey() + " = " + entry.getValue());
                    intent.putExtra(entry.getKey(), entry.getValue());
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            // Without a host there is no case to pick, and switching on a null String would throw.
            if (uri.getHost() == null) {
                return;
            }
            switch (uri.getHost()) {
                case "feedback": {//评价信息
                    Router.goActivityByRouterWithBundle("/shop/commentList", bundle);
                    return;
                }
                case "qpl":
                case "qplV2": {// 汽配乐网络订单
                    // orderNo wins over enquiryId when both are present; with neither, nothing
                    // opens.
                    if (intent.hasExtra("orderNo")) {
                        openQplOrderStatus(activity, 1, intent.getExtras().getString("orderNo"));
                    } else if (intent.hasExtra("enquiryId")) {
                        openQplOrderStatus(activity, 0, intent.getExtras().getString("enquiryId"));
                    }
                    return;
                }
                case "complaint": {//投诉信息
                    if (intent.hasExtra("orderNo")) {
                        // The complaint detail receives the whole query bundle, not just orderNo.
                        if (null == qplDispatch) qplDispatch = THServiceManager.get(IQPLDispatch.class);
                        qplDispatch.goQPLComplaintDetailActivity(activity, bundle);
                    }
                    return;
                }
                case "orderDetail": {
                    Router.goActivityByRouterWithBundle("/order/detail", bundle);
                    return;
                }
                case "quote": {
                    if (null == quotationDispatch) quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    // viewType "2" is added to the query values before they go to the quotation
                    // detail screen.
                    bundle.putString("viewType", "2");
                    quotationDispatch.goQuotationDetailActivity(activity,bundle);
                    UiHelper.openTransparent(activity);
                    return;
                }
                case "quoteV2": {//报价单详情
                    String orderId = intent.getStringExtra("offerSheetId");
                    int offerSheetId;
                    // A missing or non-numeric offerSheetId throws NumberFormatException here, and
                    // the message is then dropped.
                    try {
                        offerSheetId = Integer.parseInt(orderId);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (null == quotationDispatch) quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    quotationDispatch.openQuotationDetailView(activity, offerSheetId);
                    UiHelper.openTransparent(activity);
                    return;
                }
                // Builds a one-item document list from docId and docTitle; either may stay unset
                // when absent from the query.
                case "install": {
                    KnowledgeDocDetail knowledgeDocDetail = new KnowledgeDocDetail();
                    if (intent.hasExtra("docId")) {
                        knowledgeDocDetail.setDocId(intent.getStringExtra("docId"));
                    }
                    if (intent.hasExtra("docTitle")) {
                        knowledgeDocDetail.setTitle(intent.getStringExtra("docTitle"));
                    }
                    knowledgeDocDetail.setShowType("消息盒子");
                    List<KnowledgeDocDetail> docList = new ArrayList<>();
                    docList.add(knowledgeDocDetail);
                    RepoFilterHelper.goRepoFilter(activity, docList, null, null,"消息盒子","");
                    return;
                }
                case "serviceCertification": {
                    // Only these two cases and "battery-app" break instead of returning, so they
                    // fall through to the poId check below.
                    if (map != null && map.containsKey("serviceId")) {
                        Intent it = new Intent(activity, ShopServiceCertificationDetailActivity.class);
                        it.putExtra("id", map.get("serviceId"));
                        it.putExtra("isLookOver", map.get("lookOver"));
                        activity.startActivity(it);
                    }
                    break;
                }
                case "battery-app": { // 收到蓄电池消息
                    break;
                }
                default: {
                    return;
                }
            }

            // After serviceCertification or battery-app, a poId in the query also opens the
            // battery detail screen.
            if (map != null && map.containsKey("poId")) {
                Bundle mBundle = new Bundle();
                mBundle.putString("poId", map.get("poId"));
                if (null == qplDispatch) qplDispatch = THServiceManager.get(IQPLDispatch.class);
                qplDispatch.goBatteryDetailActivity(activity, mBundle);
            }

        }
    }

    /**
     * Posts the shop id to the insurance token endpoint, then opens the web page with that token
     * added. On failure it shows a toast and opens no page.
     */
    private void openInsurancePage(final Activity activity, final String url) {
        JSONObject object = new JSONObject();
        object.put("UserId", LoginManager.getInstance().getShopId());
        ApiRequestBuilder.builder(activity, ApiUrlProvider.getNewShopBaseUrl() + activity.getResources().getString(R.string.API_InsuranceAuthToken))
                .loading(true)
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        String getUrl = url + (url.contains("?") ? "&" : "?") + "token=" + data;
                        openH5Page(activity, getUrl);
                    }

                    @Override
                    public void failed(int code, String message, String errorDetail) {
                        ToastUtil2.getInstance().showCenterToast(activity, "获取token失败，" + message);
                    }
                })
                .build()
                .postBody(ExpandedParamsHelper.getExpandedParams(object, true));
    }

    private void openH5Page(Activity activity, String url) {
        openH5Activity(activity, url, true);
    }

    @Override
    public void openH5Activity(Activity activity, String url, boolean needBar) {
        // The same URL is set as the release, test and work URL, so the page opens this address in
        // every environment.
        H5Config config = new H5Config();
        config.setNeedBar(needBar);
        config.setReleaseUrl(url);
        config.setUtUrl(url);
        config.setWorkUrl(url);
        Router.goActivityByRouterWithH5Config(activity, Uri.parse("/common/h5"), config);
    }

    /**
     * 把字符串转换为Map
     *
     * @param queryStr 查询字符串
     */
    public Map<String, String> stringQueryToMap(String queryStr) {
        // An empty query gives null rather than an empty map.
        if (TextUtils.isEmpty(queryStr)) {
            return null;
        }

        // Values are kept as they appear, with no percent-decoding.
        String[] queryArr = queryStr.split("&");
        Map<String, String> stringMap = new HashMap<>();

        for (String aQueryArr : queryArr) {
            // Only the first "=" separates key from value; the rest are joined back, so "b=x=y"
            // maps b to "x=y".
            String[] temp = aQueryArr.split("=");
            // Pairs with no "=" are skipped, and so is "a=", because String.split drops trailing
            // empty strings.
            if (temp.length >= 2) {
                String key = temp[0];
                StringBuilder value = new StringBuilder(temp[1]);
                for (int i = 2; i < temp.length; i++) {
                    value.append("=").append(temp[i]);
                }
                stringMap.put(key, value.toString());
            }
        }

        return stringMap;
    }

    @Override
    public void contactService(Activity activity) {
        if (null == qplCustomerServiceDispatch) {
            qplCustomerServiceDispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
        }

        // The lookup may return null; then no customer service screen opens.
        if (null != qplCustomerServiceDispatch) {
            qplCustomerServiceDispatch.openOnlyCustomerService(activity);
        }
    }

    /**
     * 进入订单状态
     *
     * @param activity
     * @param type     0.询价单id，1.订单号
     * @param id       参数
     */
    private void openQplOrderStatus(Activity activity, int type, String id) {
        if (qplCustomerServiceDispatch == null) {
            qplCustomerServiceDispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
        }
        if (qplCustomerServiceDispatch != null) {
            // Maps this method's type to the service's code: type 0 (enquiry id) sends "1", type 1
            // (order number) sends "2".
            int q = type == 0 ? 1 : 2;
            qplCustomerServiceDispatch.getQplOrderStatus(activity, id, String.valueOf(q));
        }
    }
}
