/*
 * Scans product barcodes for one shop inventory task and lets the user confirm a counted quantity
 * for each product. A decoded code goes to queryPid, which asks the shop API for the product, then
 * loads or creates the local ShopInventoryTaskPro record for it, raises its quantity by one and
 * shows the edit panel. The plus and minus buttons change the number through a flip animation;
 * save writes it to ShopInventoryTaskManager, and reset drops it. The saved and scanPending flags
 * decide whether a new scan is accepted, and back() returns RESULT_OK to the caller whenever at
 * least one item was saved.
 */
package cn.dortemex.merchant.shop;

import android.app.Activity;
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

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.db.ShopInventoryTaskManager;
import com.dortemex.android.midlib.lanhu.model.ShopInventoryTaskPro;
import com.dortemex.android.midlib.lanhu.scan.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.ConfirmDialog;
import cn.dortemex.merchant.shop.animation.FlipAnimation;

import java.util.Map;

public class ShopInventoryScanActivity extends THBarCodeCaptureActivity implements View.OnClickListener {
    /**
     * False from a successful lookup until the product is saved or reset. It starts true so the
     * first scan is accepted; while it is false, new scans are refused and back() asks before
     * leaving.
     */
    private boolean           saved       = true;
    /**
     * Counts the saves made on this screen; any value above zero makes back() report RESULT_OK,
     * which the details screen uses to reload its lists.
     */
    private int               savedCount;
    /**
     * 扫码结果
     */
    private String            pid;
    private TextView          nameView;
    private TextView          pidView;
    private EditText          editText;
    /**
     * Record for the product on screen, either read from the local store or built fresh in
     * queryPid; save() writes the edited quantity into it.
     */
    private ShopInventoryTaskPro currentTask;
    /**
     * Inventory task ID from the launching intent; it is sent with each lookup and stamped on new
     * records as their ShopInventoryTaskID.
     */
    private String            pkid;
    private RelativeLayout    scanLayout;
    /**
     * 扫码查询中
     */
    private boolean           scanPending;
    private RadioGroup        radioGroup;
    /**
     * 轮胎
     */
    private RadioButton       tyreRadio;
    /**
     * 保养
     */
    private RadioButton       maintenanceRadio;
    private TextView          confirmView;
    private TextView          cancelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_inventory_scan);
        super.onCreate(savedInstanceState);
        initTitleBar();
        tag = 2;
        initViews();
        loadIntentData();
    }

    private void initViews() {
        scanLayout = findViewById(R.id.rl_scan);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The scan frame spans the full screen width and is three quarters as tall, e.g. a 1080 px
        // wide screen gives a 1080×810 frame.
        scanFrameSize = new Point(screenWidth, screenWidth * 3 / 4);
        radioGroup = findViewById(R.id.radioGroup);
        tyreRadio = findViewById(R.id.luntai);
        maintenanceRadio = findViewById(R.id.baoyang);
        // Tyre warehouse is the default, so queryPid sends warehouseType 0 unless the maintenance
        // button is checked.
        radioGroup.check(tyreRadio.getId());
        nameView = findViewById(R.id.name);
        pidView = findViewById(R.id.pid);
        editText = findViewById(R.id.edit_text);
        confirmView = findViewById(R.id.confirm);
        cancelView = findViewById(R.id.cancel);

        findViewById(R.id.jian).setOnClickListener(this);
        findViewById(R.id.jia).setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Flips the quantity field and swaps in the new value once the animation passes its midpoint,
     * so the digits change while the view is edge-on; scan, plus and minus all show their new
     * count through here, and the increase flag is handed to FlipAnimation.
     */
    private void animateQuantity(boolean increase, final int value) {
        final float centerX = editText.getWidth() / 2.0f;
        final float centerY = editText.getHeight() / 2.0f;
        FlipAnimation rotation = new FlipAnimation(centerX, centerY, increase);
        rotation.setInterpolatedTimeListener(new FlipAnimation.InterpolatedTimeListener() {

            public void interpolatedTime(float interpolatedTime) {
                if (interpolatedTime > 0.5f)
                    editText.setText(Integer.toString(value));
            }
        });

        rotation.setFillAfter(true);
        rotation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Clearing drops the end state that setFillAfter kept, so the field returns to its
            // normal, unrotated form.
            public void onAnimationEnd(Animation animation) {
                editText.clearAnimation();
            }
        });
        editText.startAnimation(rotation);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View head = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(head);
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setText("扫码盘点");
        viewHolder.backLayout.setVisibility(View.VISIBLE);
        viewHolder.backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TitleBarHelper.setTitleBarColorForCaptureActivity(this, viewHolder.titleBar, R.color.th_color_white, true);
    }


    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The superclass call comes first; the lookup below uses the inherited scanResult field
        // rather than rawResult's text.
        super.handleDecode(rawResult, barcode, scaleFactor);
        if (rawResult.getText() != null) {
            // A code is looked up only when no lookup is running and the last product was saved or
            // reset; decodes that arrive during a pending lookup are dropped without a message.
            if (!scanPending && saved) {
                queryPid(scanResult);
            } else {
                if (!scanPending)
                    showToast("请保存或取消当前产品后再进行扫码");

            }

        }
        // Scanning restarts after every decode, whether the code was used or refused.
        beginNextScan();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves the screen, asking first when a looked-up product has not been saved. 'No' drops it
     * and still reports RESULT_OK if earlier items were saved; 'Yes' saves it and always reports
     * RESULT_OK.
     */
    public void back() {
        if (!saved) {
            ConfirmDialog dialog = new ConfirmDialog(this).builder();

            dialog.setTitle("是否保存当前盘点结果？").setCancelable(true)
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (savedCount > 0)
                                setResult(Activity.RESULT_OK);
                            finishTransparent();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setPositiveButton("是", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // save() changes nothing when the quantity field or pid is empty, yet
                    // RESULT_OK is still set below.
                    save();
                    setResult(Activity.RESULT_OK);
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();

        } else {

            if (savedCount > 0)
                setResult(Activity.RESULT_OK);
            finishTransparent();
        }


    }


    private void loadIntentData() {
        pkid = getIntent().getStringExtra("pkid");
    }


    /**
     * Starts the product lookup for a scanned code; scanPending stays true until the success or
     * failure callback clears it, which keeps lookups from overlapping.
     */
    protected void queryPid(String scanCode) {
        scanPending = true;
        LogUtils2.AppLog.e("scanResult====================", scanCode);
        Map<String, String> params = new ArrayMap<>();
        if (radioGroup.getCheckedRadioButtonId() == maintenanceRadio.getId()) {//保养仓
            params.put("warehouseType", "1");
        } else {
            params.put("warehouseType", "0");//轮胎仓
        }
        params.put("pkid", pkid);
        params.put("code", scanCode);
        params.put("shopId", LoginManager.getInstance().getShopId());

        final String apiUrl = ApiUrlProvider.getShopBaseUrl() + getResources().getString(R.string.API_QueryPID);
        ApiRequestBuilder.builder(ShopInventoryScanActivity.this, apiUrl).loading(true).loadingCanCancel(true).dynamicParam(false).response(new ResponseCallback<JSONObject>() {

            @Override
            public void success(final JSONObject data) {
                // An unsaved product is now on screen, so further scans are refused until save or
                // reset.
                saved = false;
                scanPending = false;
                pid = data.getString("PID");
                String name = data.getString("Name");
                // This local pkid is the product record ID from the response and shadows the task
                // ID field, which is reached below as ShopInventoryScanActivity.this.pkid.
                final String pkid = data.getString("PKID");
                nameView.setText(name);
                pidView.setText(pid);
                // Each scan of a product adds one: the first scan creates a record with quantity
                // 1, and if the store already holds 4 the screen shows 5. The raised count stays
                // in memory until save().
                currentTask = ShopInventoryTaskManager.getInstance().queryById(pkid);

                if (currentTask == null) {
                    currentTask = new ShopInventoryTaskPro();
                    currentTask.setPKID(pkid);
                    currentTask.setName(name);
                    currentTask.setPID(pid);
                    currentTask.setAvailableQuantity(1);
                    currentTask.setShopInventoryTaskID(ShopInventoryScanActivity.this.pkid);
                } else {
                    LogUtils2.AppLog.e("cache==================" + currentTask.getAvailableQuantity());
                    int x = currentTask.getAvailableQuantity() + 1;
                    currentTask.setAvailableQuantity(x);

                }
                animateQuantity(true, currentTask.getAvailableQuantity());
                if (findViewById(R.id.ll_edit).getVisibility() == View.GONE) {

                    findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int errorCode, String errorMessage, String responseString) {
                scanPending = false;
                // A failure whose responseString is "error_net" shows no toast here.
                if (!"error_net".equals(responseString))
                    showToast(errorMessage);
            }
        }).build().postFormBody(ExpandedParamsHelper.expandedVerificationParams(apiUrl, params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.jian:
                decrease();
                break;
            case R.id.jia:
                increase();
                break;
            case R.id.confirm:
                save();
                break;
            case R.id.cancel:
                reset();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Discards the product on screen without touching the local store and allows scanning again;
     * when no product is shown it does nothing.
     */
    private void reset() {

        if (!TextUtils.isEmpty(pid)) {
            nameView.setText("");
            pidView.setText("");
            editText.setText(null);
            pid = "";
            saved = true;

            findViewById(R.id.ll_edit).setVisibility(View.GONE);

            KeyboardUtils2.closeKeybord(editText, this);
        }


    }

    /**
     * Adds one to the number now in the field, e.g. 4 becomes 5; an empty field is left alone.
     */
    private void increase() {


        if (!TextUtils.isEmpty(editText.getText().toString())) {
            int qan = Integer.valueOf(editText.getText().toString());
            qan++;
            animateQuantity(true, qan);
        }


    }

    private void decrease() {


        if (!TextUtils.isEmpty(editText.getText().toString())) {
            int qan = Integer.valueOf(editText.getText().toString());
            // This button never takes the quantity below 1, so 1 stays 1.
            if (qan > 1) {
                qan--;
                animateQuantity(false, qan);

            }


        }


    }

    /**
     * Commits the product on screen: the typed quantity, which may have been edited by hand,
     * replaces the record's count and is stored through saveTask. Both a quantity and a pid are
     * required; otherwise nothing changes.
     */
    private void save() {

        String quantity = editText.getText().toString();
        if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(pid)) {
            nameView.setText("");
            pidView.setText("");
            editText.setText(null);

            findViewById(R.id.ll_edit).setVisibility(View.GONE);
            pid = "";


            // The quantity string was read before the field was cleared above, so clearing does
            // not affect the stored number.
            int quan = Integer.valueOf(quantity);
            currentTask.setAvailableQuantity(quan);
            saveTask(currentTask);

            KeyboardUtils2.closeKeybord(editText, this);
            showToast("该产品保存成功");


        }

    }


    /**
     * Persists through addOrUpdate, then marks the screen saved and bumps savedCount so back()
     * will return RESULT_OK.
     */
    private void saveTask(ShopInventoryTaskPro task) {
        ShopInventoryTaskManager.getInstance().addOrUpdate(task);
        saved = true;
        savedCount++;
    }



}
