/*
 * Shows a QMUI bottom sheet that lists either distribution activities (type 1) or offline courses
 * (type 2) in one RecyclerView. Each call to showPop swaps in the matching adapter. On an activity
 * row, the receive button loads that activity's detail, opens the poster screen and reports the id
 * to the FxCodeListener. On a course row, the sign-up button posts an enroll request and marks the
 * row enrolled on success, and tapping the card opens an H5 detail page through
 * IBusinessLiveService. The sheet and both adapters are created lazily on first need and then
 * reused.
 */
package com.dortemex.android.business.live.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.live.LiveActPosterActivity;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.adapter.LiveCourseAdapter;
import com.dortemex.android.business.live.adapter.LiveDistributionActivityAdapter;
import com.dortemex.android.business.live.model.DistributionActivityModel;
import com.dortemex.android.business.live.model.OfflineCourseModel;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import app.live.callback.FxCodeListener;

import java.util.List;

public class ActivityPopup {

    private final Activity activity;

    private QMUIBottomSheet sheet;
    private AppCompatTextView titleView;
    private RecyclerView listView;
    private LiveDistributionActivityAdapter distributionAdapter;
    private LiveCourseAdapter courseAdapter;
    /**
     * Optional; when set, it receives the activity id after each poster opens.
     */
    private FxCodeListener fxCodeCallback;


    public ActivityPopup(Activity activity) {
        this.activity = activity;
    }


    /**
     * Posts the course id as a string in the expanded params. Failures show the server's error
     * message as a toast.
     */
    private void enrollCourse(int position, int goodsId) {
        JSONObject params = new JSONObject();
        params.put("id", String.valueOf(goodsId));
        THHttpPlatFormRequest.builder(activity,
                        AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_live_training_enroll))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String extra) {
                        ToastUtil2.getInstance().showCenterToast(activity, errorMsg);
                    }

                    @Override
                    public void success(String response) {
                        String result = "报名成功";
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(response);
                            // optInt gives 0 when resultCode is missing. Only codes 3 and 4 are
                            // treated as refusals; any other value counts as a successful enroll.
                            int resultCode = object.optInt("resultCode");
                            if (resultCode == 3) {
                                result = "报名已截至";
                            } else if (resultCode == 4) {
                                result = "报名人数已满";
                            } else {
                                if (courseAdapter != null) {
                                    // The list can be replaced through notifyDataChanged or
                                    // showPop while the request is in flight, so the position is
                                    // range-checked before the row is updated.
                                    if (position >= 0 && position < courseAdapter.getData().size()) {
                                        OfflineCourseModel model = courseAdapter.getData().get(position);
                                        model.setEnroll(true);
                                        courseAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                            ToastUtil2.getInstance().showCenterToast(activity, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, false));
    }

    /**
     * Builds the sheet only once. It inflates the layout, wires the close icon and gives the list
     * a vertical LinearLayoutManager. An empty title leaves the current text unchanged.
     */
    private void initPopup(String title) {
        if (sheet == null) {
            sheet = new QMUIBottomSheet(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.business_live_dialog_live_activity_list, null);
            sheet.addContentView(view);
            titleView = view.findViewById(R.id.tvTitle);
            TuhuIconFontTextView ivClose = view.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(v -> onCloseClick(v));
            listView = view.findViewById(R.id.rvList);
            listView.setLayoutManager(new LinearLayoutManager(activity));
        }
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Dismisses first and then reports the click to Sensors Data auto-tracking.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismissPop();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the receive button is handled. The position indexes distributionAdapter's data, which
     * is the list bound when this adapter was attached.
     */
    private void onActivityChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btReceive) {
            if (THServiceManager.get(IBusinessLiveService.class) != null) {
                THServiceManager.get(IBusinessLiveService.class).trackClickEvent("live_activity_click",
                        "/live/detail",
                        "领取返利海报", "");
            }
            // The activity id is both the path segment of the detail request and the value later
            // given to fxCodeCallback.
            long activityId = distributionAdapter.getData().get(position).getId();
            requestPoster(activityId);
        }
    }

    /**
     * goodsId is read before the branch because both the enroll request and the H5 url need it.
     */
    private void onCourseChildClick(BaseQuickAdapter adapter, View view, int position) {
        int goodsId = courseAdapter.getData().get(position).getId();
        if (view.getId() == R.id.btSignUp) {
            if (THServiceManager.get(IBusinessLiveService.class) != null) {
                THServiceManager.get(IBusinessLiveService.class).trackClickEvent("live_course_click",
                        "/live/detail",
                        "报名面授", "");
            }
            // Rows already marked enrolled only show a toast, so a second request is not sent.
            if (courseAdapter.getData().get(position).isEnroll()) {
                ToastUtil2.getInstance().showCenterToast(activity, "已报名");
            } else {
                enrollCourse(position, goodsId);
            }
        } else if (view.getId() == R.id.clCourse) {
            // For example, id 7 gives the H5 host followed by
            // "/auto-inst/#/offlineTrain/details/new?id=7&needClosePage=true".
            StringBuilder url = new StringBuilder();
            url.append(AppConfig.getH5Host());
            url.append("/auto-inst/#/offlineTrain/details/new");
            url.append("?id=").append(goodsId);
            url.append("&needClosePage=true");
            String title = courseAdapter.getData().get(position).getName();
            Bundle bundle = new Bundle();
            bundle.putString("url", url.toString());
            bundle.putString("title", title);
            // The page opens without a title bar. If the service is absent, nothing happens.
            bundle.putBoolean("needBar", false);
            IBusinessLiveService service = THServiceManager.get(IBusinessLiveService.class);
            if (service != null) {
                service.goFloatH5Activity(bundle);
            }
        }
    }

    private void requestPoster(long id) {
        // Joins the gateway host and the detail path, then appends "/" and the id; id 42 ends the
        // url with "/42".
        String url = String.format("%s/%s", AppConfig.getShopGateWayHost() +
                activity.getResources().getString(R.string.business_live_get_activity_detail), id);

        THHttpPlatFormRequest.builder(activity, url).response(new THHttpPlatFormResponse<DistributionActivityModel>() {
            @Override
            public void failed(int errorCode, String errorMsg, String extra) {
                ToastUtil2.getInstance().showCenterToast(activity, errorMsg);
            }

            @Override
            public void success(DistributionActivityModel response) {
                LiveActPosterActivity.openPosterActivity(activity,
                        response.getTitle(),
                        response.getDescription(),
                        response.getDistributionImageUrl(),
                        response.getWeChatActivityQRCodeUrl());

                // The listener is told only after a successful response, once the poster screen
                // has been started.
                if (fxCodeCallback != null) {
                    fxCodeCallback.getFxCodeCallback(id);
                }
            }
        }).build().get();
    }

    public void dismissPop() {
        // Dismisses only while the activity is not finishing and the sheet is showing, so repeated
        // calls are harmless.
        if (sheet != null && !activity.isFinishing() && sheet.isShowing()) {
            sheet.dismiss();
        }
    }

    /**
     * Does nothing until showPop has created the course adapter. It does not attach that adapter,
     * so while the activity list is on screen the new course data stays hidden.
     */
    public void notifyDataChanged(List<OfflineCourseModel> list) {
        if (courseAdapter != null && ObjectUtil.checkNotNull(list)) {
            courseAdapter.setNewData(list);
        }
    }

    public void setIFxCode(FxCodeListener fxCodeCallback) {
        this.fxCodeCallback = fxCodeCallback;
    }

    /**
     * @param type 1分销活动，2课程
     */
    public void showPop(int type, String title, List<DistributionActivityModel> actList,
                        List<OfflineCourseModel> courseList) {
        // The sheet is shown before the list is filled, so a null list or an unknown type still
        // shows the sheet with its previous content.
        if (sheet == null) {
            initPopup(title);
        }
        if (sheet != null && !sheet.isShowing()) {
            sheet.show();
        }

        // Applied on every call because initPopup sets the title only when it builds the sheet; an
        // empty title keeps the last one.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (type == 1) {
            if (ObjectUtil.checkNotNull(actList)) {
                if (distributionAdapter == null) {
                    distributionAdapter = new LiveDistributionActivityAdapter();
                    distributionAdapter.setOnItemChildClickListener((adapter, view, position)
                            -> onActivityChildClick(adapter, view, position));
                }
                // Setting the adapter each time switches the shared RecyclerView between the two
                // row types.
                listView.setAdapter(distributionAdapter);
                distributionAdapter.setNewData(actList);
            }
        } else if (type == 2) {
            if (ObjectUtil.checkNotNull(courseList)) {
                if (courseAdapter == null) {
                    courseAdapter = new LiveCourseAdapter();
                    courseAdapter.setOnItemChildClickListener((adapter, view, position)
                            -> onCourseChildClick(adapter, view, position));
                }
                listView.setAdapter(courseAdapter);
                courseAdapter.setNewData(courseList);
            }
        }
    }
}
