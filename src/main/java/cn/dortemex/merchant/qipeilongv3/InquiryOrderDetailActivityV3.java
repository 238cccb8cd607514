/*
 * Shows the details of one parts inquiry, fetched from the shop gateway, and lets the merchant
 * copy its number, cancel it, renew it or contact service. Each launch or new intent reads the
 * extras, rebuilds the title bar and view bindings, then posts the detail request. The success
 * callback fills every view from the parsed model and stores the server's inquiry number for
 * copying. A renew replaces the inquiry id with the one the server returns and reloads the page.
 * When the activity was brought forward by a reorder intent, finishing also moves its task to the
 * front.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.BaseQPLKefuActivity;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen built on BaseQPLKefuActivity, whose inherited members (inquiryUid, model,
 * mEmptyView, request and toast helpers) carry the state shared with the callbacks below.
 */
@Deprecated
public class InquiryOrderDetailActivityV3 extends BaseQPLKefuActivity {
    TextView enquiryNoView, intervalMinuteView;

    ImageView logoImage;/*品牌的logo*/
    TextView carNoView;/*车牌号*/
    TextView vinCodeView;/*VIN码*/
    TextView carTypeView;/*车型*/
    TextView descriptionView;
    NestedRecycleView photoRecyclerView;
    TextView userNameView;/*用户名称*/
    TextView enquiryTimeView; /*询价时间*/

    TextView contactView;
    TextView cancelView;
    LinearLayout timeLayout;

    QMUIRoundButton copyButton, qualityButton, timeButton, cancelButton, renewButton, contactButton;
    ImageView overdueIcon;

    InquiryImgAdapter imageAdapter;
    /**
     * Set from the "contactService" extra; when true, every successful detail load asks whether to
     * contact service.
     */
    boolean contactService = false;
    /**
     * Same list instance that bindViews hands to the adapter, so clearing and refilling it changes
     * what the grid shows.
     */
    ArrayList<InquiryImg> imageList;
    /**
     * Starts as the "inquiryNo" extra and is replaced by the server's enquiry number once details
     * load, so the copy button copies the loaded value.
     */
    String inquiryNo;
    /**
     * Becomes true once a new intent arrives with FLAG_ACTIVITY_REORDER_TO_FRONT; finish() reads
     * it.
     */
    private boolean returnToTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_order_detail);

        inquiryUid = getIntent().getStringExtra("inquiryId");

        loadFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // The flag test is a bitwise AND, so other flags set on the same intent don't affect the
        // result.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
            returnToTask = true;
        }

        // Re-runs the whole setup, so a reused instance shows the inquiry from the newest intent.
        loadFromIntent(intent);
    }

    /**
     * Order matters: the ids must be read before getInquiryDetailInfo posts inquiryUid, and the
     * views must be bound before the callback writes to them.
     */
    private void loadFromIntent(Intent intent) {
        inquiryUid = intent.getStringExtra("inquiryId");
        inquiryNo = intent.getStringExtra("inquiryNo");
        contactService = intent.getBooleanExtra("contactService", false);

        initTitleBar();
        bindViews();
        getInquiryDetailInfo();
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleHolder = new TitleBarHolder(titleBarView);
        titleHolder.titleView.setText("询价单详情");

        titleHolder.backView.setVisibility(View.VISIBLE);
        titleHolder.backView.setOnClickListener(v -> InquiryOrderDetailActivityV3.this.onBackClick(v));

        titleHolder.rightIcon.setImageResource(R.drawable.icon_calling);
        titleHolder.rightIcon.setOnClickListener(v -> onServiceClick(v));

        StatusBarUtils.setTitleBarColor(this, titleHolder.titleBar, R.color.th_color_white, true);
    }

    private void onBackClick(View v) {
        InquiryOrderDetailActivityV3.this.finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static because it only routes by path and records the click; it touches no instance state.
     */
    private static void onServiceClick(View v) {
        Router.goActivityByRouter("/welcome/vipWelcoming");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void bindViews() {
        mEmptyView = findViewById(R.id.empty_view);
        enquiryNoView = findViewById(R.id.tv_enquiryNo);
        intervalMinuteView = findViewById(R.id.tv_intervalMinute);
        logoImage = findViewById(R.id.iv_logo);
        carNoView = findViewById(R.id.tv_car_no);
        vinCodeView = findViewById(R.id.tv_vincode);
        carTypeView = findViewById(R.id.tv_car_type);
        descriptionView = findViewById(R.id.tv_description);
        photoRecyclerView = findViewById(R.id.recyclerView_photo);
        userNameView = findViewById(R.id.tv_userName);
        enquiryTimeView = findViewById(R.id.tv_enquiryTime);
        copyButton = findViewById(R.id.qrb_copy);
        overdueIcon = findViewById(R.id.iv_overdue);//已过期图标
        contactView = findViewById(R.id.tv_contact);
        qualityButton = findViewById(R.id.qrb_quality);
        timeButton = findViewById(R.id.qrb_time);
        cancelView = findViewById(R.id.tv_cancel);
        timeLayout = findViewById(R.id.ll_time);
        cancelButton = findViewById(R.id.qrb_cancel);
        renewButton = findViewById(R.id.qrb_renew);
        contactButton = findViewById(R.id.qrb_contact);
        mEmptyView = findViewById(R.id.empty_view);

        // One shared handler covers all four action buttons; onButtonClick tells them apart by
        // view id.
        addOnClickListener(new int[]{R.id.qrb_contact, R.id.qrb_cancel, R.id.qrb_copy, R.id.qrb_renew}, v -> onButtonClick(v));

        imageList = new ArrayList<>();
        // Cell width is the screen width less 56dp, split across the four grid columns; for
        // example, a 1080px screen at density 3 gives (1080 - 168) / 4 = 228px per image.
        int width = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 56.0f)) / 4;
        imageAdapter = new InquiryImgAdapter(width, false);
        // A fresh list and adapter are made on every bind, so images from an earlier intent are
        // not carried over.
        imageAdapter.setNewData(imageList);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view, position));

        photoRecyclerView.setVisibility(View.VISIBLE);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        photoRecyclerView.setAdapter(imageAdapter);
    }

    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.qrb_contact:
                contactService(1);/*联系客服*/
                break;
            case R.id.qrb_cancel:
                onClickTrack("handle_enquiry_click", "询价详情 - 取消询价");
                cancelInquiry();/*取消询价*/
                break;
            case R.id.qrb_copy:
                copyToClipboard(inquiryNo);/*复制询价单编号*/
                break;
            case R.id.qrb_renew:
                onClickTrack("handle_enquiry_click", "询价详情 - 重新询价");
                renewInquiry();/*重新询价*/
                break;
        }
        // Tracking runs after the switch, so every click is recorded, including ids that match no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check skips any click position that is not inside imageList.
        if (position < imageList.size()) {
            try {
                // Opens the preview read-only at the tapped image, passing the whole list, with
                // request code 8004; openTransparent is called only after the start succeeds.
                Intent intent = new Intent(InquiryOrderDetailActivityV3.this, ShopServicePreviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("editable", false);
                intent.putExtra("imglist", imageList);
                startActivityForResult(intent, 8004);
                openTransparent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getInquiryDetailInfo() {
        showLoadingView();

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("inquiryId", inquiryUid);
        /*询价单详情*/
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Inquiry_Detail), "postData", jsonParam, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // Parses the response body into the inherited model field; the service prompt is
                // shown before the null check, so it appears even if parsing yields null.
                model = JSONObject.parseObject(response.getStringValue(), InquiryDetailModel.class);
                if (contactService) {
                    showMsgDialog("提示", "是否立即咨询示例商城小仓客服？", "咨询客服", "暂不", (dialog, which) -> {
                        contactService(1);/*联系客服*/
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }, null);
                }
                if (model != null) {
                    inquiryNo = model.getEnquiryNo();
                    enquiryNoView.setText(inquiryNo);/*询价单编号*/
                    intervalMinuteView.setText(model.getIntervalMinute());/*询价单倒计时*/

                    String carNo = model.getCarNo();
                    String vinCode = model.getVinCode();
                    // Car number and VIN are hidden together only when both are empty; if either
                    // has text both rows show, the logo loads, and a literal "null" string is
                    // shown as blank.
                    if (TextUtils.isEmpty(carNo) && TextUtils.isEmpty(vinCode)) {
                        carNoView.setVisibility(View.GONE);
                        vinCodeView.setVisibility(View.GONE);
                    } else {
                        carNoView.setVisibility(View.VISIBLE);
                        vinCodeView.setVisibility(View.VISIBLE);
                        carNoView.setText(TextUtils.equals("null", carNo) ? "" : carNo);/*车牌号*/
                        vinCodeView.setText(TextUtils.equals("null", vinCode) ? "" : vinCode);/*车架号*/
                        ImageLoaderUtils.INSTANCE.displayIcon(logoImage, model.getLogoUrl());
                    }
                    carTypeView.setText(model.getCarType());

                    // Builds a numbered list such as "1.brake pads\n2.filter\n"; when the list is
                    // null or empty the description view is left unchanged.
                    List<String> descriptionList = model.getItemList();
                    if (descriptionList != null && descriptionList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int index = 0; index < descriptionList.size(); index++)
                            sb.append(index + 1).append(".").append(descriptionList.get(index)).append("\n");

                        descriptionView.setText(sb.toString());
                    }

                    List<String> nets = model.getUrlList();

                    // The list is cleared on every success, but the adapter is notified only when
                    // new URLs arrive.
                    imageList.clear();
                    if (nets != null && nets.size() > 0) {
                        for (int index = 0; index < nets.size(); index++) {
                            // Every URL becomes a network image tagged with the page title.
                            InquiryImg inquiry = new InquiryImg(nets.get(index), "询价单详情");
                            inquiry.setNetUrl(true);
                            imageList.add(inquiry);
                        }
                        imageAdapter.notifyDataSetChanged();
                    }

                    qualityButton.setText(model.getExpectQuality());/*询价期望*/
                    /*询价期望时间*/
                    timeLayout.setVisibility(TextUtils.isEmpty(model.getExpectTime()) ? View.GONE : View.VISIBLE);
                    timeButton.setText(model.getExpectTime());

                    userNameView.setText(model.getUserName());
                    enquiryTimeView.setText(model.getEnquiryTime());/*询价单提交时间*/

                    // Status 2 shows only the renew button; every other status shows cancel and
                    // contact instead.
                    if (model.getEnquiryStatus() == 2) {/*重新询价*/
                        renewButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        contactButton.setVisibility(View.GONE);
                    } else {
                        renewButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        contactButton.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after every success, even when the model is null.
                finishLoadView();
            }

            @Override
            public void failed(int code, String msg) {
                // On failure only the message is shown; finishLoadView is not called here.
                showToast(msg);
            }
        });
    }

    public void cancelInquiry() {
        JSONObject jsonParam = new JSONObject();
        // The key is spelled "enquiryId" here, while the detail request sends "inquiryId".
        jsonParam.put("enquiryId", inquiryUid);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Cancel_Inquiry), "postData", jsonParam, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                InquiryOrderDetailActivityV3.this.showToast("取消成功");
                // A successful cancel closes the screen rather than refreshing it.
                InquiryOrderDetailActivityV3.this.finishTransparent();
            }

            @Override
            public void failed(int code, String msg) {
                InquiryOrderDetailActivityV3.this.showToast(msg);
            }
        });
    }

    private void renewInquiry() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("enquiryId", inquiryUid);

        /*重新询价*/
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Renew_Inquiry), "", jsonParam, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // The renew counts as done only when the response's "success" field parses to
                // true.
                if (JSONObject.parseObject(response.responseJson.optString("success"), Boolean.class)) {
                    InquiryOrderDetailActivityV3.this.showToast("创建成功");
                    // The response value becomes the current inquiry id, so the reload below shows
                    // the newly created inquiry.
                    inquiryUid = response.getStringValue();
                    getInquiryDetailInfo();
                }
            }

            @Override
            public void failed(int code, String msg) {
                InquiryOrderDetailActivityV3.this.showToast(msg);
            }
        });
    }

    /**
     * The clip is labelled "Label"; the success toast shows whether or not a clipboard service was
     * returned.
     */
    private void copyToClipboard(String conent) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", conent);
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);

            showToast("复制成功");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and only when returnToTask is set, the activity is not the
        // task root, and the API level is KitKat or higher; it then brings this task to the front
        // with flag value 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTaskRoot() && returnToTask) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null)
                am.moveTaskToFront(getTaskId(), 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTrackUrl() {
        // Fixed path string returned as this page's track URL.
        return "/qpl/enquiry/detail";
    }
}
