/*
 * Shows the details of one inquiry sheet and lets the user contact customer service or cancel the
 * sheet. Each incoming intent, from onCreate or onNewIntent, reads inquiryUid, inquiryNo and
 * contactService from its extras. It then sets up the title bar, binds the views to adapters over
 * new empty lists, and posts a detail request. On success the response is parsed twice: once into
 * a QPLInquiryOrderVo stored in inquiryOrder for the customer-service call, and once as an
 * org.json object that fills the views and lists. Cancelling posts the same two ids and closes the
 * screen on success.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.qipeilongv2.adapter.InquirySheetDetailInfoAdapter;
import cn.dortemex.merchant.qipeilongv2.model.InquiryDetailItem;
import cn.dortemex.merchant.qipeilongv2.model.QPLInquiryOrderVo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价单详情
 */

public class InquirySheetDetailActivity extends BaseV2Activity {

    private TextView inquiryNoView;//询价单编号
    private TextView statusView;//询价单状态

    private ImageView contactIcon;//车牌信息

    private TextView plateNumberView;
    private TextView vinView;

    private TextView salesNameView;

    private TextView descriptionView;//配件信息

    /**
     * Shows the part photos in a four-column grid set up in bindViews().
     */
    private NestedRecycleView photoRecyclerView;
    //配件照片
    ArrayList<InquiryImg> photoList;
    InquiryImgAdapter photoAdapter;

    private RecyclerView infoRecyclerView;

    //配件信息列表
    List<InquiryDetailItem> orderItemList;
    InquirySheetDetailInfoAdapter infoAdapter;

    private TextView contactButton;
    private TextView cancelButton;

    /**
     * Null until the detail request succeeds. Until then openCustomerService() does nothing, so
     * tapping contact too early has no effect.
     */
    private QPLInquiryOrderVo inquiryOrder;

    /**
     * Together with inquiryNo, read from the intent and sent in both the detail and the cancel
     * request.
     */
    String inquiryUid;
    String inquiryNo;

    /**
     * When true, a successful load opens customer service by itself, passing clickContact = false.
     */
    boolean contactService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_inquiry_sheet_detail);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Bit test on the intent flags. Only an intent carrying REORDER_TO_FRONT sets
        // shouldReturnToTask, which finish() reads.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {// 通过 REORDER_TO_FRONT 被调到前台
            shouldReturnToTask = true;
        }
        // Every new intent runs the whole setup again, and bindViews() creates new lists and
        // adapters. The reload therefore fills empty lists instead of appending to the previous
        // sheet's photos and items.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        inquiryUid = intent.getStringExtra("inquiryUid");
        inquiryNo = intent.getStringExtra("inquiryNo");
        contactService = intent.getBooleanExtra("contactService", false);
        //初始化标题栏
        setupTitleBar();
        // Must come before the request, because the success callback writes into the views and
        // lists created here.
        bindViews();
        getInquiryDetailInfo();
    }

    private void setupTitleBar() {
        View refView = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(refView);
        titleBarHolder.titleView.setText("询价单详情");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        titleBarHolder.rightIconView.setImageResource(R.drawable.icon_calling);
        // A static method reference, since the router call needs no activity state.
        titleBarHolder.rightIconView.setOnClickListener(InquirySheetDetailActivity::onVipWelcomeClick);
        TitleBarHelper.setTitleBarColor(this, titleBarHolder.titleBarView, R.color.th_color_white, true);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onVipWelcomeClick(View view) {
        RouterHelper.goActivityByRouter("/welcome/vipWelcoming");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindViews() {
        inquiryNoView = findViewById(R.id.tv_no);
        statusView = findViewById(R.id.tv_status);
        contactIcon = findViewById(R.id.iv_contact_icon);
        plateNumberView = findViewById(R.id.tv_plate_number);
        vinView = findViewById(R.id.tv_vin);
        salesNameView = findViewById(R.id.tv_name);
        descriptionView = findViewById(R.id.tv_description);
        photoRecyclerView = findViewById(R.id.recyclerView_photo);
        infoRecyclerView = findViewById(R.id.recyclerView_info);
        contactButton = findViewById(R.id.tv_contact);
        cancelButton = findViewById(R.id.tv_cancel);

        // Both buttons share onViewClick, which tells them apart by view id.
        addOnClickListener(new int[]{R.id.tv_contact, R.id.tv_cancel}, this::onViewClick);
        photoList = new ArrayList<>();
        // One photo cell is a quarter of the screen width minus 56dp. For example, a 1080px screen
        // at density 3 loses 168px, and (1080 - 168) / 4 = 228px per cell. Integer division drops
        // any remainder.
        int itemWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 56.0F)) / 4;
        photoAdapter = new InquiryImgAdapter(itemWidth, false);
        photoAdapter.setNewData(photoList);
        photoAdapter.setOnItemClickListener(this::onPhotoClick);
        photoRecyclerView.setVisibility(View.VISIBLE);
        // Four columns, matching the divisor used for itemWidth.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        orderItemList = new ArrayList<>();
        infoAdapter = new InquirySheetDetailInfoAdapter();
        infoAdapter.setNewData(orderItemList);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        infoRecyclerView.setAdapter(infoAdapter);
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contact:
                openCustomerService(true);
                break;
            case R.id.tv_cancel:
                // Cancelling needs confirmation: only the positive button calls onCancelConfirmed,
                // and the negative button has no listener.
                showMsgDialog("提示", "取消询价单后，将不会收到报价，确定取消吗？","确定取消","再想想",this::onCancelConfirmed,null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelConfirmed(DialogInterface dialog, int which){
        cancelInquiry();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onPhotoClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the photo list before opening the preview.
        if (position < photoList.size()) {
            try {
                Intent intent = new Intent(this, ShopServicePreviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("editable", false);
                intent.putExtra("imglist", photoList);
                // Launches the preview in read-only mode ("editable" false) at the tapped
                // position, with request code 8004.
                startActivityForResult(intent, 8004);
                openTransparent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * clickContact is true for the contact button and false for the automatic open after loading.
     * The first text passes plate and VIN on one line and the sales name on the next.
     */
    private void openCustomerService(boolean clickContact) {
        if (inquiryOrder != null) {
            QplCustomerServiceHelper.getInstance().open(this, 1, clickContact,
                    inquiryOrder.getCarPlateNumber() + " " + inquiryOrder.getVINcode() + "\n" + inquiryOrder.getSalesName(),
                    inquiryOrder.getProductName(),
                    inquiryUid,
                    inquiryOrder.getInquiryNo(),
                    "");
        }
    }

    /**
     * 询价单详情
     */
    public void getInquiryDetailInfo() {
        JSONObject postData = new JSONObject();
        // Both keys start with a capital letter, matching the request format the server reads.
        postData.put("InquiryUid", inquiryUid);
        postData.put("InquiryNo", inquiryNo);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_GetInquiryDetailInfo),
                "postData", postData, true, false, new DownloadCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // Parsed before the views are filled, so the automatic customer-service
                        // open below already has inquiryOrder.
                        inquiryOrder = JSONObject.parseObject(response.getStringValue(), QPLInquiryOrderVo.class);
                        if (contactService) {
                            openCustomerService(false);
                        }
                        //解析数据
                        org.json.JSONObject opData = response.getJsonObject();
                        if (opData != null) {
                            inquiryNoView.setText(opData.optString("inquiryNo"));
                            statusView.setText(opData.optString("statusName"));
                            String plateNumber = opData.optString("carPlateNumber");
                            String vin = opData.optString("viNcode");
                            // Both rows are hidden only when plate and VIN are both empty. If
                            // either is present, both rows show, and the missing one may be blank.
                            if(TextUtils.isEmpty(plateNumber) && TextUtils.isEmpty(vin)){
                                plateNumberView.setVisibility(View.GONE);
                                vinView.setVisibility(View.GONE);
                            }else {
                                plateNumberView.setVisibility(View.VISIBLE);
                                vinView.setVisibility(View.VISIBLE);
                                plateNumberView.setText(TextUtils.equals("null",plateNumber)?"":plateNumber);
                                vinView.setText(TextUtils.equals("null",vin)?"":vin);
                            }

                            salesNameView.setText(opData.optString("salesName"));
                            String description = opData.optString("description");
                            String productName = opData.optString("productName");
                            // Joins the two texts. With description "front left" and productName
                            // "bumper", the view shows "front left" on one line and "bumper" on
                            // the next. If only one text is present, it is shown alone.
                            if (TextUtils.isEmpty(description)) {
                                if (TextUtils.isEmpty(productName)) {
                                    descriptionView.setText("");
                                } else {
                                    descriptionView.setText(productName);
                                }
                            } else {
                                if (TextUtils.isEmpty(productName)) {
                                    descriptionView.setText(description);
                                } else {
                                    descriptionView.setText(description + "\n" + productName);
                                }
                            }
                            List<String> partImgs = JSONArray.parseArray(opData.optString("partImgs"), String.class);
                            // Checked for null and emptiness, so a sheet without part images
                            // leaves the grid empty.
                            if (partImgs != null && partImgs.size() > 0) {
                                for (int i = 0; i < partImgs.size(); i++) {
                                    InquiryImg img = new InquiryImg(partImgs.get(i), "询价单详情");
                                    // Marks each image as a network URL rather than a local file.
                                    img.setNetUrl(true);
                                    photoList.add(img);
                                }
                                photoAdapter.notifyDataSetChanged();
                            }
                            // Items are added only when the key exists and parses to a non-empty
                            // list.
                            if (opData.has("orderItems")) {
                                List<InquiryDetailItem> itemList = JSONArray.parseArray(opData.optString("orderItems"), InquiryDetailItem.class);
                                if (itemList != null && itemList.size() > 0) {
                                    orderItemList.addAll(itemList);
                                    infoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // On failure only the server message is shown, and the views keep their
                        // empty bound state.
                        showToast(msg);
                    }
                });
    }

    public void cancelInquiry() {
        JSONObject postData = new JSONObject();
        postData.put("InquiryUid", inquiryUid);
        postData.put("InquiryNo", inquiryNo);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_CancelInquiry),
                "postData", postData, true, false, new DownloadCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // The screen closes only after the server confirms, so a failed cancel
                        // leaves the sheet open and shows the message.
                        showToast("取消成功");
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Defaults to false. Set in onNewIntent and read in finish().
     */
    private boolean shouldReturnToTask;

    @Override
    public void finish() {
        // Finishes first, then decides whether to bring this task forward.
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// Android 4.4
            // Only for an activity that is not its task's root and was brought forward by
            // REORDER_TO_FRONT. It moves this activity's own task to the front so the user stays
            // in that task after this screen closes.
            if (!this.isTaskRoot() && shouldReturnToTask) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getSystemService can return null, so the move is skipped in that case.
                if (am != null) {
                    am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
