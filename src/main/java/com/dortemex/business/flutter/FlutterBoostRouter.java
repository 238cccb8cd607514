/*
 * Bridges FlutterBoost navigation requests to native screens. init installs a delegate whose
 * pushFlutterRoute opens Flutter pages through an Intent from IBusinessFlutterBaseDispatch, and
 * whose pushNativeRoute parses the requested page name and compares its path with five dialog
 * paths. On a match it merges the route arguments and query parameters into one Bundle and hands
 * it to a launch method that starts FlutterDialogRouterActivity with an applicationCode extra.
 * Other paths go to the router helper, an H5 page, a Flutter page or a native activity, checked in
 * that order.
 */
package com.dortemex.business.flutter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import logging.Logger2;
import com.dortemex.android.business.base.router.model.RouterParams;

public class FlutterBoostRouter {
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * it.
     */
    private static FlutterBoostRouter instance = null;
    /**
     * These paths are compared exactly with the parsed URL path in pushNativeRoute, and each
     * selects one launch method.
     */
    private static final String pageName = "/th_flutter_router/businessShop/commentDialog";
    private static final String adaptationPath = "/th_flutter_router/businessQuotation/adaptationDialog"; //自适应
    private static final String jobSubmissionPath = "/th_flutter_router/businessOrder/jobSubmissionDialog"; //工单提交
    private static final String virtualPhonePath = "/th_flutter_router/businessCommon/virtualPhoneDialog"; //虚拟号弹窗
    private static final String purchasePath = "/th_flutter_router/businessPurchase/bottonclick";

    /**
     * Sent as the applicationCode extra; each value must equal the matching constant in
     * FlutterDialogRouterActivity, otherwise that activity finishes without showing anything.
     */
    private static final String evaluateCode = "evaluate";
    private static final String adaptationCode = "adaptation";
    private static final String jobSubmissionCode = "jobSubmission";
    private static final String virtualPhoneCode = "virtualPhone";
    private static final String purchaseButtonCode = "purchaseButtonClick";
    private static boolean initialized = false;

    private FlutterBoostRouter() {
    }

    public static FlutterBoostRouter getInstance() {
        if (instance == null) {
            synchronized (FlutterBoostRouter.class) {
                if (instance == null) {
                    instance = new FlutterBoostRouter();
                }
            }
        }
        return instance;
    }

    /**
     * True only for an ArrayList whose first element is a non-null String; later elements are not
     * checked. For example ["a", 1] gives true, while an empty list or [null, "a"] gives false.
     */
    public boolean isListString(Object obj) {
        if (obj != null && obj instanceof ArrayList) {
            ArrayList ar = (ArrayList) obj;
            if (ar.size() > 0 && ar.get(0) != null && ar.get(0) instanceof String) {
                return true;
            }
        }

        return false;
    }

    /**
     * 合并多个Map<String, Object> 类型的参数为Bundle.
     */
    private Bundle mergeObjectArgs(Bundle to, Map<String, Object> from) {
        // A null source returns the target unchanged, and that target may itself be null.
        if (from == null) {
            return to;
        }

        if (to == null) {
            to = new Bundle();
        }

        // The instanceof chain sets the Bundle type of each value: null values are skipped,
        // Integer, String, Float, Double and Boolean keep their types, an ArrayList passing
        // isListString becomes a string list, and any other Serializable (a Long, a Map, a list
        // failing isListString) goes in through putSerializable. Values matching none are dropped.
        // A Long stored this way reads back as 0 through getInt.
        for (String key : from.keySet()) {
            Object value = from.get(key);
            if (value != null) {
                if (value instanceof Integer) {
                    to.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    to.putString(key, (String) value);
                } else if (value instanceof Float) {
                    to.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    to.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    to.putBoolean(key, (Boolean) value);
                } else if (value instanceof ArrayList && isListString(value)) {
                    to.putStringArrayList(key, (ArrayList<String>) value);
                } else if (value instanceof Serializable) {
                    to.putSerializable(key, (Serializable) value);
                }
            }
        }

        return to;
    }

    /**
     * 合并多个Map<String, String> 类型的参数为Bundle.
     */
    private Bundle mergeStringArgs(Bundle to, Map<String, String> from) {
        if (from == null) {
            return to;
        }

        if (to == null) {
            to = new Bundle();
        }

        // Query parameters are written after the route arguments, so a key present in both ends up
        // as a String; a later getInt on it returns 0, as with offerSheetId sent as
        // ?offerSheetId=5.
        for (String key : from.keySet()) {
            to.putString(key, from.get(key));
        }

        return to;
    }

    private void launchPurchaseRoute(Activity activity, Bundle arguments) {
        String code = arguments.getString("code");
        // getInt yields 0 when purId is missing or was stored as another type.
        int purId = arguments.getInt("purId");
        // contactCustomer is handled right away by IQPLDispatch on the current activity, with
        // blank placeholders and false as the last flag, and no dialog activity starts. Other
        // codes are copied into extras for FlutterDialogRouterActivity, which makes the same
        // dispatch call with true as the last flag.
        if ("contactCustomer".equals(code)) {
            THServiceManager.get(IQPLDispatch.class)
                    .purchaseDetailButtonFunctionClick(activity,code,purId,"","","",false,"",0,"","","",false);
            return;
        }
        Intent intent = new Intent(activity, FlutterDialogRouterActivity.class);
        intent.putExtra("applicationCode", purchaseButtonCode);
        intent.putExtra("code", code);
        intent.putExtra("qplOrderNo", arguments.getString("qplOrderNo"));
        intent.putExtra("purId", arguments.getInt("purId"));
        intent.putExtra("mOrderMetalSprayId", arguments.getString("mOrderMetalSprayId"));
        intent.putExtra("purchaseDetailModel", arguments.getString("purchaseDetailModel"));
        intent.putExtra("purchaseListModel", arguments.getString("purchaseListModel"));
        intent.putExtra("isFactoryOrder", arguments.getBoolean("isFactoryOrder",false));
        intent.putExtra("offerSheetId", arguments.getInt("offerSheetId"));
        intent.putExtra("tid",  arguments.getString("tid"));
        intent.putExtra("carId",  arguments.getString("carId"));
        intent.putExtra("recId",  arguments.getInt("recId"));
        intent.putExtra("orderMetalSpray",  arguments.getBoolean("orderMetalSpray",false));
        activity.startActivity(intent);
    }

    private void launchJobSubmitRoute(Activity activity, Bundle arguments, String code) {
        Intent intent = new Intent(activity, FlutterDialogRouterActivity.class);
        intent.putExtra("applicationCode", code);
        // Extras are added only for jobSubmissionCode, which the single caller passes; isBatch is
        // fixed to false on this route and missing strings default to empty.
        if (TextUtils.equals(code, jobSubmissionCode)) {
            intent.putExtra("isBatch", false);
            intent.putExtra("isEditDispatch", arguments.getBoolean("isEditDispatch", false));
            intent.putExtra("orderNo", arguments.getString("orderNo", ""));
            intent.putExtra("orderStatus", arguments.getString("orderStatus", ""));
            intent.putExtra("orderSubmit", arguments.getBoolean("orderSubmit", false));
        }
        activity.startActivity(intent);
    }

    private void launchAdaptationRoute(Activity activity, Bundle arguments, String code) {
        Intent intent = new Intent(activity, FlutterDialogRouterActivity.class);
        intent.putExtra("applicationCode", code);
        if (TextUtils.equals(code, adaptationCode)) {
            intent.putExtra("entranceType", arguments.getString("entranceType"));
            // The Bundle key receiveId is forwarded as recId, the name the activity reads; a
            // missing receiveId arrives as 0, not the activity's default of -1.
            intent.putExtra("recId", arguments.getInt("receiveId"));
            intent.putExtra("offerSheetId", arguments.getInt("offerSheetId"));
            // The activity casts car and user to HashMap<String, String>, so a different
            // Serializable here makes that cast fail.
            intent.putExtra("car", arguments.getSerializable("car"));
            intent.putExtra("user", arguments.getSerializable("user"));
        }
        activity.startActivity(intent);
    }

    /**
     * applicationName comes from the route's applicationCode argument, while the applicationCode
     * extra carries evaluateCode so the activity picks the evaluate dialog.
     */
    private void launchEvaluateRoute(Activity activity, String applicationName, String code) {
        Intent intent = new Intent(activity,FlutterDialogRouterActivity.class);
        intent.putExtra("applicationCode",code);
        intent.putExtra("applicationName",applicationName);
        activity.startActivity(intent);
    }
    private void launchVirtualPhoneRoute(Activity activity, Bundle arguments, String code) {
        Intent intent = new Intent(activity,FlutterDialogRouterActivity.class);
        intent.putExtra("applicationCode",code);
        // isReal makes the activity place a real call instead of fetching a virtual number;
        // getBoolean gives false for missing keys.
        if(TextUtils.equals(code,virtualPhoneCode)){
            intent.putExtra("from",arguments.getString("from"));
            intent.putExtra("phoneNo",arguments.getString("phoneNo"));
            intent.putExtra("isEncryptPhone",arguments.getBoolean("isEncryptPhone"));
            intent.putExtra("isReal",arguments.getBoolean("isReal"));
            intent.putExtra("titleText",arguments.getString("titleText"));
        }
        activity.startActivity(intent);
    }

    /**
     * Must run before FlutterBoost navigates, since it installs the delegate that handles the
     * pushes.
     */
    public void init(Application application) {

        FlutterBoostDelegate delegate = new FlutterBoostDelegate() {

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // -1 is handed over in place of the request code, which is applied here instead: 0
                // or more starts for result on the current activity. A null Intent opens nothing.
                Intent intent = THServiceManager.get(IBusinessFlutterBaseDispatch.class).
                        getFlutterBoost(options.pageName(), options.arguments(),
                                -1, options.uniqueId(), options.opaque());
                if (intent != null) {
                    if (options.requestCode() > -1) {
                        FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
                    } else {
                        FlutterBoost.instance().currentActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                if (options != null) {
                    Logger2.e("ThFlutter = " + options.pageName());
                    // The page name is parsed once; its path chooses the branch and its params
                    // query value feeds the H5 config check.
                    RouterUri router = new RouterUrlParser(options.pageName());
                    String params = router.getParam("params");
                    String urlString = router.getPath();

                    if (pageName.equals(urlString)) {
                        // The evaluate dialog needs only the applicationCode value from the merged
                        // arguments.
                        Bundle oArgs = mergeObjectArgs(null, options.arguments());
                        Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                        String applicationName = sArgs.getString("applicationCode");
                        launchEvaluateRoute(FlutterBoost.instance().currentActivity(),applicationName,evaluateCode);
                    } else if (adaptationPath.equals(urlString)) {
                        Bundle oArgs = mergeObjectArgs(null, options.arguments());
                        Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                        launchAdaptationRoute(FlutterBoost.instance().currentActivity(), sArgs, adaptationCode);
                    } else if (jobSubmissionPath.equals(urlString)) {
                        Bundle oArgs = mergeObjectArgs(null, options.arguments());
                        Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                        launchJobSubmitRoute(FlutterBoost.instance().currentActivity(), sArgs, jobSubmissionCode);
                    } else if (virtualPhonePath.equals(urlString)) {
                        Bundle oArgs = mergeObjectArgs(null, options.arguments());
                        Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                        launchVirtualPhoneRoute(FlutterBoost.instance().currentActivity(),sArgs,virtualPhoneCode);
                    } else if (purchasePath.equals(urlString)) {
                        Bundle oArgs = mergeObjectArgs(null, options.arguments());
                        Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                        launchPurchaseRoute(FlutterBoost.instance().currentActivity(), sArgs);
                    } else {
                        // Order matters: a params value with an H5 config wins even for an http
                        // address, and a page name starting with http, which also covers https,
                        // goes to H5 before the Flutter router test.
                        RouterParams routerParams = RouterHelper.parseParams(params);
                        if (null != routerParams && null != routerParams.getH5Config()) {
                            RouterHelper.goActivityByRouter(options.pageName(), FlutterBoost.instance().currentActivity(), options.requestCode());
                        }else if(options.pageName().startsWith("http")){
                            RouterHelper.goActivityByRouterAndH5Url(FlutterBoost.instance().currentActivity(), options.pageName(), true, options.requestCode());
                        }else if (THServiceManager.get(IBusinessFlutterBaseDispatch.class).isThFlutterRouter(options.pageName()))  {
                            Map<String, Object> arguments = options.arguments();
                            boolean opaque = options.opaque();
                            // A Boolean thFlutterOpaque argument overrides the requested opacity,
                            // so opaque true with thFlutterOpaque false opens the page non-opaque.
                            // The page is reopened under the parsed path, not the full page name.
                            for (String key : arguments.keySet()) {
                                if ("thFlutterOpaque".equals(key) && arguments.get("thFlutterOpaque") instanceof Boolean) {
                                    opaque = (Boolean) arguments.get("thFlutterOpaque");
                                }
                            }
                            FlutterBoostRouteOptions flutterBoostRouteOptions =
                                    new FlutterBoostRouteOptions.Builder()
                                            .pageName(urlString)
                                            .arguments(options.arguments())
                                            .requestCode(options.requestCode())
                                            .opaque(opaque)
                                            .build();
                            FlutterBoost.instance().open(flutterBoostRouteOptions);
                        }else {
                            // Any remaining path opens a native activity by path, carrying the
                            // merged Bundle and the original request code.
                            Bundle oArgs = mergeObjectArgs(null, options.arguments());
                            Bundle sArgs = mergeStringArgs(oArgs, router.getQueryParams());
                            RouterHelper.goActivityByRouterWithBundle(FlutterBoost.instance().currentActivity(), urlString, sArgs, options.requestCode());
                        }
                    }
                }
            }

            @Override
            public boolean popRoute(FlutterBoostRouteOptions options) {
                return FlutterBoostDelegate.super.popRoute(options);
            }

        };

        // The engine callback forwards each created engine to registerEngine.
        FlutterBoost.instance().setup(application, delegate, engine -> registerEngine(engine));
    }


    private static void registerEngine(FlutterEngine engine) {
    }
}
