/*
 * Runs a scan-to-count inventory screen. Each decoded barcode is sent to a lookup service. The
 * returned product's record is loaded from the local task store and bumped by one, or created with
 * a count of one, and an edit panel shows it. The user adjusts the count with plus and minus, then
 * confirms to write it to the store or cancels to drop it. isSaved blocks new scans and triggers
 * the back-press prompt while a product is unsaved, querying drops scans during a lookup, and
 * savedCount decides whether the caller receives RESULT_OK.
 */
package com.dortemex.android.business.shop.shop;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.animation.FlipAnimation;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.scancode.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.db.ShopInventoryTaskDao;

import java.util.Map;

import logging.Logger2;

public class ShopInventoryScanActivity extends THBarCodeCaptureActivity implements View.OnClickListener{
    /**
     * Inventory task id read from the launching intent's "pkid" extra. It is sent with every
     * lookup and stored as the ShopInventoryTaskID of newly created records.
     */
    private String pkid;

    private RadioGroup typeGroup;
    private RadioButton baoyangRadio;
    private RadioButton luntaiRadio;

    private TextView pidView;
    private TextView nameView;
    private EditText quantityEdit;
    private RelativeLayout scanLayout;

    private TextView confirmView;
    private TextView cancelView;

    /**
     * True from the start of queryPid until either response callback runs, so barcodes decoded
     * meanwhile are ignored.
     */
    private boolean querying;
    /**
     * Code of the product currently in the edit panel. When it is empty, cancelEdit and
     * confirmQuantity do nothing.
     */
    private String pid;
    /**
     * Record built or loaded by the last successful lookup. confirmQuantity writes the typed count
     * into it and saves it.
     */
    private ShopInventoryTaskPro task;
    /**
     * Starts true so the first scan is accepted. A successful lookup sets it false, and a save or
     * cancel sets it true again.
     */
    private boolean isSaved = true;

    /**
     * Number of saves made on this screen. Any value above zero makes back() return RESULT_OK,
     * even if the user declines to save the current product.
     */
    private int savedCount;

    private void initData() {
        pkid = getIntent().getStringExtra("pkid");
    }

    private void initTitleBar() {
        View titleBar=findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews=new TitleBarViews(titleBar);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("扫码盘点");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    private void initView() {

        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // screenwidth and point are not declared here, so they are inherited from the capture
        // activity. A 1080-pixel-wide screen gives a point of 1080 by 810.
        screenwidth = dm.widthPixels;
        point = new Point(screenwidth,screenwidth * 3/4);

        typeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        luntaiRadio = (RadioButton) findViewById(R.id.luntai);
        baoyangRadio = (RadioButton) findViewById(R.id.baoyang);
        // The tyre option starts checked, so lookups send warehouseType "0" unless the other
        // option is chosen.
        typeGroup.check(luntaiRadio.getId());
        nameView = (TextView) findViewById(R.id.name);
        pidView = (TextView) findViewById(R.id.pid);
        quantityEdit = (EditText) findViewById(R.id.edit_text);

        confirmView = (TextView) findViewById(R.id.confirm);
        cancelView = (TextView) findViewById(R.id.cancel);

        findViewById(R.id.jian).setOnClickListener(this);
        findViewById(R.id.jia).setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * addOrUpdate keyed by the record's PKID means saving the same product again overwrites it.
     * savedCount still grows by one on each call.
     */
    private void saveTask(ShopInventoryTaskPro task) {
        ShopInventoryTaskDao.getInstance().addOrUpdate(task);
        isSaved = true;
        savedCount++;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.jian) {
            decreaseQuantity();
        } else if (id == R.id.jia) {
            increaseQuantity();
        } else if (id == R.id.cancel) {
            cancelEdit();
        } else if (id == R.id.confirm) {
            confirmQuantity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Discards the product in the panel without writing it to the store. The keyboard is closed
     * and scanning is allowed again.
     */
    private void cancelEdit() {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        nameView.setText("");
        pidView.setText("");
        quantityEdit.setText(null);
        pid = "";
        isSaved = true;
        findViewById(R.id.ll_edit).setVisibility(View.GONE);
        KeyboardUtils2.closeKeybord(quantityEdit, this);
    }

    /**
     * Does nothing unless both a count and a product are present. In that case isSaved stays false
     * and scanning remains blocked.
     */
    private void confirmQuantity() {
        String quantityStr = quantityEdit.getText().toString();
        if (!TextUtils.isEmpty(quantityStr) && !TextUtils.isEmpty(pid)) {
            nameView.setText("");
            pidView.setText("");
            quantityEdit.setText(null);
            findViewById(R.id.ll_edit).setVisibility(View.GONE);

            pid = "";
            // The text was captured into quantityStr before the field was cleared, which is why
            // parsing can happen here. The typed value replaces the record's count, so typing 5
            // stores 5 whatever was there before.
            int quantity = Integer.valueOf(quantityStr);

            task.setAvailableQuantity(quantity);
            saveTask(task);
            KeyboardUtils2.closeKeybord(quantityEdit, this);
            showToast("该产品保存成功");
        }

    }

    private void flipToQuantity(final boolean increase,final int quantity) {

        // Find the center of the quantity field
        final float centerX = quantityEdit.getWidth() / 2.0f;
        final float centerY = quantityEdit.getHeight() / 2.0f;
        // The new quantity is shown once the flip passes its halfway point
        final FlipAnimation rotation = new FlipAnimation(centerX, centerY, increase);
        // This listener fires on every frame past the halfway point, so the same text is set
        // repeatedly until the flip ends.
        rotation.setInterpolatedTimeListener(new FlipAnimation.InterpolatedTimeListener() {
            @Override
            public void interpolatedTime(float interpolatedTime) {
                if (interpolatedTime>0.5F) {
                    quantityEdit.setText(Integer.toString(quantity));

                }
            }
        });
        // Fill-after keeps the end state of the flip. clearAnimation in onAnimationEnd then resets
        // the view to its normal transform.
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                quantityEdit.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        quantityEdit.startAnimation(rotation);
    }

    /**
     * An empty field is ignored, so plus does nothing until a lookup has filled it in. For
     * example, a field showing 3 flips up to 4.
     */
    private void increaseQuantity() {
        if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
            return;
        }
        int quantity = Integer.valueOf(quantityEdit.getText().toString()) + 1;
        flipToQuantity(true,quantity);
    }

    private void decreaseQuantity() {
        if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
            return;
        }
        int quantity = Integer.valueOf(quantityEdit.getText().toString());
        // One is the floor. A field showing 2 flips down to 1, while 1 stays at 1 and no animation
        // runs.
        if (quantity > 1) {
            quantity--;
            flipToQuantity(false,quantity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's creation runs with this
        // layout already attached.
        setContentView(R.layout.activity_shop_inventory_scan);
        super.onCreate(savedInstanceState);
        initTitleBar();
        tag = 2;
        initView();
        initData();
    }

    /**
     * If a scanned product has not been saved yet, the user is asked before leaving. Otherwise the
     * screen closes at once.
     */
    public void back() {
        if(!isSaved) {
            final CustomAlertDialog dialog = new CustomAlertDialog(this).builder().setTitle("是否保存当前盘点结果？").setCancelable(true).setNegativeButton("否", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (savedCount > 0) {
                        setResult(RESULT_OK);
                    }
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setPositiveButton("是", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    confirmQuantity();
                    setResult(RESULT_OK);
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        } else  {
            if (savedCount >0) {
                setResult(RESULT_OK);
            }
            finishTransparent();
        }
    }

    /**
     * The lookup uses the inherited scanResult field rather than rawResult's text. beginNextScan
     * runs on every path, including dropped scans.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float v) {
        super.handleDecode(rawResult, barcode, v);

        if (rawResult.getText()!=null) {
            if (!querying && isSaved) {
                queryPid(scanResult);
            } else if (!querying){
                showToast("请保存或取消当前产品后再进行扫码");
            }
        }
        beginNextScan();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event of a press goes to back(). Auto-repeat events fall through
        // to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void queryPid(String pid) {
        // The flag is set before the request is built, so scans decoded while the request is in
        // flight are dropped. Both response callbacks clear it.
        querying = true;
        Logger2.e("scanResult====================",pid);
        Map<String, String> accessParams = new ArrayMap<>();
        // warehouseType is "1" when baoyangRadio is checked, and "0" otherwise.
        if (typeGroup.getCheckedRadioButtonId() == baoyangRadio.getId()) {
            accessParams.put("warehouseType", "1");
        } else {
            accessParams.put("warehouseType", "0");
        }
        accessParams.put("pkid",pkid);
        accessParams.put("code",pid);
        IBusinessShopService iBusinessShopServiceService = THServiceManager.get(IBusinessShopService.class);
        // shopId is added only if the shop service is registered. If it is not, the request goes
        // out without it.
        if (iBusinessShopServiceService != null) {
            accessParams.put("shopId", iBusinessShopServiceService.getShopId());
        }
        String url = UrlConfig.getShopBaseUrl() + getResources().getString(R.string.API_QueryPID);
        THHttpPlatFormRequest.builder(this, url).loading(true).loadingCanCancel(true)
                .dynamicParam(false).response(new THHttpPlatFormResponse<JSONObject>() {

            @Override
            public void failed(int Code, String msg, String errorType) {
                querying = false;
                // Network errors are not shown. Any other failure shows the server's message.
                if(!"error_net".equals(errorType)) {
                    showToast(msg);
                }
            }

            @Override
            public void success(JSONObject response) {
                querying = false;
                // Marking the product unsaved blocks further scans until it is confirmed or
                // cancelled.
                isSaved = false;
                ShopInventoryScanActivity.this.pid = response.getString("PID");
                String name = response.getString("Name");
                // This local pkid is the product record's key from the response. It shadows the
                // field, so the task id has to be read through
                // ShopInventoryScanActivity.this.pkid.
                String pkid = response.getString("PKID");
                nameView.setText(name);
                pidView.setText(ShopInventoryScanActivity.this.pid);

                // Scanning a product that already has a stored record adds one to its count, so a
                // stored 4 becomes 5. The increment lives only in memory until it is confirmed.
                task = ShopInventoryTaskDao.getInstance().queryById(pkid);
                if (task == null) {
                    task = new ShopInventoryTaskPro();
                    task.setPKID(pkid);
                    task.setName(name);
                    task.setPID(ShopInventoryScanActivity.this.pid);
                    task.setAvailableQuantity(1);
                    task.setShopInventoryTaskID(ShopInventoryScanActivity.this.pkid);
                } else {
                    Logger2.e("cache==================" + task.getAvailableQuantity());
                    int quantity = task.getAvailableQuantity() + 1;
                    task.setAvailableQuantity(quantity);
                }

                // The field flips up to the new count. For a first scan of a product, that count
                // is 1.
                flipToQuantity(true, task.getAvailableQuantity());
                // The edit panel is revealed here if a previous confirm or cancel had hidden it.
                if (findViewById(R.id.ll_edit).getVisibility() == View.GONE) {
                    findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                }
            }

        }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, accessParams));
    }

}
