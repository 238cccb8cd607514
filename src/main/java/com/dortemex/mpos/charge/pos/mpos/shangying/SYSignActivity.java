/*
 * Captures a cardholder's signature after a card payment, shrinks it to a small bitmap and uploads
 * it, then reports the outcome to the activity that started the payment. The confirm button works
 * in two stages: the first tap freezes the drawing as the customer's confirmation, and the second
 * records the merchant's confirmation and starts a worker thread that encodes and scales the
 * signature. The worker posts status codes to a main-thread handler, which either uploads through
 * SYPayUtil with this activity as listener or allows a retry. The upload callbacks set a success
 * or failure code on startdata, pass it to an H5ResponseActivity when one launched the flow, and
 * close the page.
 */
package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.utils.BitmapUtil2;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.listener.HomeListener;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.mpos.exceptions.CustomException;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;

/**
 * Implements OnSignUploadListener so that SYPayUtil.uploadSign can call back into
 * onSignUploadSuccess or onSignUploadFailed on this same instance.
 */
public class SYSignActivity extends BaseActivity implements SYTradeInterfaces.OnSignUploadListener {

    /**
     * Transaction record from the intent or saved state; supplies the shown amount and card
     * number, the trace number for the upload and the details for the failure text, and the
     * callbacks expect it to be non-null.
     */
    private LandiTransData landitransdata;
    private PaintView mView;
    protected Intent intent;
    /**
     * Read from the intent or saved state and written back on save; no other code here reads it.
     */
    private long costtime;
    /**
     * Written by the worker thread and read by the handler's code 200 for the upload; recycled in
     * onDestroy.
     */
    private Bitmap bitmap;
    private Button mClearButton;
    private Button mConfirmButton;
    /**
     * Holds the upload start timestamp, then each callback overwrites it with the elapsed
     * milliseconds.
     */
    private long signtime;
    private boolean isSignUploadSuccess;
    /**
     * Two-stage confirmation state: the customer flag turns true on the first confirm tap with a
     * drawing, the shopper flag on the second; cleanSign resets both.
     */
    private boolean isCustomeConfirmed = false;
    private boolean isShopperConfirmed = false;
    private HomeListener mHomeListener;
    /**
     * Set by the Home key listener and consumed in onResume to decide whether the signature must
     * be redone.
     */
    protected boolean hasLeave;
    // 订单号
    private String orderNo;

    /**
     * Result object taken only from the intent; its code and type are filled in by the upload
     * callbacks before it is passed on.
     */
    private SYResultData startdata;

    private TextView tv_amount;
    private TextView tv_paycard;
    private TextView tv_warn;

    String amount;
    String paycard;
    /**
     * Static because an Activity cannot travel in an Intent; startSYSign sets it before launching,
     * so it is shared by every instance.
     */
    private static Activity h5Act;// 签名上传结束后用于通知H5页面

    /**
     * Pad height, derived in init as 30% of the screen width.
     */
    private int heightPixels;
    private int widthPixels;

    protected SYTradeInterfaces.OnSignUploadListener onsignuploadlistener;

    /**
     * Returns the pad to an empty drawable state and the buttons and warning text to the customer
     * stage; used by the clear button and by onResume after the user has left the page.
     */
    private void cleanSign() {
        mView.clear(true);
        mView.setHasdraw(false);
        mView.setIscandraw(true);
        mClearButton.setText("清除签名");
        mConfirmButton.setText("顾客确认");
        tv_warn.setText("扣款成功,本人确认本次交易,同意将其计入本卡账户");
        mConfirmButton.setBackgroundResource(R.drawable.aip_selector_btn_custom_confirm_sign);
        isCustomeConfirmed = false;
        isShopperConfirmed = false;
    }

    /**
     * Measures how long the worker takes to encode and scale the signature.
     */
    protected long time;
    private ProgressHUD progressHUD;
    /**
     * Counts merchant confirmations that started a worker; the first failure gives trytime 1, so a
     * retry is allowed, while a failure on the second attempt gives 2 and closes the page through
     * onSignFail.
     */
    private int trytime;
    /**
     * Runs on the main thread and reports the worker's progress: 100 shows the progress dialog and
     * locks the confirm button, 200 uploads the decoded bitmap, 400 means decoding gave no usable
     * bitmap, and 500 means the worker threw. Codes 400 and 500 unlock the button again unless the
     * retry limit is reached, while 200 keeps it locked during the upload.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    mConfirmButton.setClickable(false);
                    try {
                        if (progressHUD == null) {
                            // Created once and reused for later attempts.
                            progressHUD = new ProgressHUD(SYSignActivity.this, false);
                        }
                        progressHUD.setMessage("签名处理中……");
                        // Skips showing the dialog when the activity is already finishing, since
                        // its window may be gone.
                        if (!SYSignActivity.this.isFinishing() && !progressHUD.isShowing()) {
                            progressHUD.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    try {
                        dismissProgress();
                        mConfirmButton.setClickable(false);
                        SYPayUtil mposPayUtil = SYPayUtil.getInstance(SYSignActivity.this, h5Act);
                        // Marks the upload start so the callbacks can turn signtime into an
                        // elapsed time.
                        signtime = System.currentTimeMillis();
                        mposPayUtil.uploadSign(bitmap,landitransdata.getTraceNo(),SYSignActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    dismissProgress();
                    // Retry rule: with trytime 1 the button is unlocked again; with trytime 2 the
                    // page gives up.
                    if (trytime < 2) {
                        showToast("签名处理失败,请重试");
                        mConfirmButton.setClickable(true);
                    } else {
                        onSignFail();
                    }
                    break;
                case 500:
                    dismissProgress();
                    if (trytime < 2) {
                        showToast("签名处理异常,请重试");
                        mConfirmButton.setClickable(true);
                        String deviceName = AipSharedPreferences.getInstance(SYSignActivity.this).getDeviceInfo().getName();
                    } else {
                        onSignFail();
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    /**
     * Exceptions from dismissing are swallowed so lifecycle callbacks that call this can continue.
     */
    private void dismissProgress() {
        try {
            if (progressHUD != null && progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both a short and a long Home press only warn and set hasLeave; they do not stop the user
     * from leaving.
     */
    private void initHomeListener() {
        mHomeListener = new HomeListener(this);
        mHomeListener.setOnHomeBtnPressListener(new HomeListener.OnHomeBtnPressLitener() {
            public void onHomeBtnPress() {
                try {
                    showToast("请不要按Home键离开本页面！");
                    hasLeave = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHomeBtnLongPress() {
                try {
                    showToast("请不要按Home键离开本页面！");
                    hasLeave = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mHomeListener.start();
    }

    /**
     * Closes the page after a failed encode without calling informSY, so the launching activity
     * gets no result from this path.
     */
    private void onSignFail() {
        try {
            mView.recycleBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * Entry point: stores the launching page statically and puts the transaction, the timing and
     * the result object into the intent read by onCreate.
     */
    public static void startSYSign(Activity activity, Activity act, LandiTransData landitransData, long time,
                                   SYResultData startdata) {
        h5Act = act;
        Intent intent = new Intent(activity, SYSignActivity.class);
        intent.putExtra("landitransdata",landitransData);
        intent.putExtra("costtime", time);
        intent.putExtra("startdata", startdata);
        activity.startActivity(intent);
    }

    @Override
    protected boolean canFinish() {
        // Whether the page may be finished is read from a stored preference that defaults to
        // false.
        return WLSharedPreferencesMgr.getBoolean("tl_signboard_can_return", false);
    }


    public SYTradeInterfaces.OnSignUploadListener getOnsignuploadlistener() {
        return onsignuploadlistener;
    }

    /**
     * Must run after setContentView; if landitransdata is absent, amount stays null and the label
     * shows null followed by the unit.
     */
    public void init() {
        initView();

        if (landitransdata != null) {
            amount = landitransdata.getAmount();
            paycard = landitransdata.getCardNo();
        }
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_paycard = (TextView) findViewById(R.id.tv_paycard);
        tv_warn = (TextView) findViewById(R.id.tv_warn);

        mView = (PaintView) findViewById(R.id.paintView);
        tv_amount.setText(amount + "元");
        tv_paycard.setText(paycard);
        mClearButton = (Button) findViewById(R.id.clear_btn);
        mConfirmButton = (Button) findViewById(R.id.next_btn);

        setOnClickListener(R.id.next_btn);
        setOnClickListener(R.id.clear_btn);

        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        widthPixels = screenWidth;
        int mposWidth = screenWidth;
        // For example, a 1080 px wide screen gives a 1080 by 324 pad container.
        int mposHeight = (int) (mposWidth * 0.3);

        heightPixels = mposHeight;
        ll_container.setLayoutParams(new LinearLayout.LayoutParams(widthPixels,
                heightPixels));
        mView.setHintText("刷卡扣款成功，请在此处签名");
        mView.requestFocus();

    }

    @Override
    protected void initView() {
        super.initView();
        showTitleBar("签名",null);
        // The navigation icon appears only when the stored preference allows it; otherwise it is
        // removed.
        if(WLSharedPreferencesMgr.getBoolean("show_tl_signboard_returnbtn",false)){
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        }else{
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Without a call to super, the back key never closes this page; it only warns while the upload
     * has not succeeded.
     */
    public void onBackPressed() {
        if (!isSignUploadSuccess) {
            showToast("签名未上传成功,请确认签名!");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on so it does not lock while the customer signs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sdk_v2_paint_activity);

        try {
            // If the extras are missing, the exception is caught and the fields stay null.
            landitransdata = (LandiTransData) getIntent().getExtras().get(
                    "landitransdata");
            startdata = (SYResultData) getIntent().getExtras().get("startdata");
            costtime = getIntent().getExtras().getLong("costtime");
            if (Constant.getOrderinfo().containsKey("orderNo")) {
                orderNo = Constant.getOrderinfo().get("orderNo");
            }
            // Saved state replaces the intent values for the transaction, the timing and the order
            // number; startdata is not saved, so it still comes from the intent.
            if (savedInstanceState != null) {
                landitransdata = (LandiTransData) savedInstanceState
                        .get("landitransdata");
                costtime = savedInstanceState.getLong("costtime");
                orderNo = savedInstanceState.getString("orderNo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initHomeListener();
        init();
    }

    /**
     * Stops the Home listener and recycles the scaled bitmap before requesting a garbage
     * collection.
     */
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
        if(mHomeListener!=null){
            mHomeListener.stop();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.e("SignActivity", "recycle bitmap");
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    public void onPause() {
        dismissProgress();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // A signature is cleared only if the customer had already confirmed; a half-drawn one that
        // was never confirmed is kept.
        if (hasLeave) {
            hasLeave = false;
            if (isCustomeConfirmed) {
                showToast("你需要重新签名!");
                cleanSign();
            }
        }
    }

    /**
     * Besides saving state, builds the sales slip URL from the reference number and the formatted
     * transaction date and time, so landitransdata must be set by now.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("landitransdata", landitransdata);
        outState.putLong("costtime", costtime);
        outState.putString("orderNo", orderNo);
        String name = landitransdata.getRefNo();
        String time = WLDateUtil.formatSYPayDate(landitransdata.getTransDate() + landitransdata.getTransTime());
        MposConfig.makeSalesSlipUrl(time, name);
        String pid = landitransdata.getRefNo();
        String tid = landitransdata.getTerminalNo();
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the elapsed upload time and a summary of the device, terminal, card, amount, time
     * and error, placed in startdata's field 48 before reporting code 2.
     */
    @Override
    public void onSignUploadFailed(String errorCode, String errorMsg, LandiTransData landiTransData) {
        isSignUploadSuccess = false;
        signtime = System.currentTimeMillis() - signtime;
        String name = AipSharedPreferences.getInstance(SYSignActivity.this).getDeviceInfo().getName();

        StringBuilder sb = new StringBuilder("设备号:").append(name)
                .append(",终端编号").append(landitransdata.getTerminalNo())
                .append(",卡号").append(landitransdata.getCardNo())
                .append(",交易金额").append(landitransdata.getAmount())
                .append(",").append(signtime).append("ms:").append(errorMsg);

        try {
            mView.recycleBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startdata.setField48Data(sb.toString());

        //通知商赢上传签名结果
        if (landitransdata.getResCode().equals("00") && "00交易成功".equals(landitransdata.getTrans_result_desc())) {

            startdata.setCode("2");//失败
            startdata.setPayType("PAY");

            Activity mActivity = h5Act;
            if (null != mActivity && mActivity instanceof H5ResponseActivity) {
                try {
                    ((H5ResponseActivity) mActivity).getPayPresenter().informSY(startdata);
                } catch (Exception e) {
                    if (e instanceof CustomException) {
                        CustomException ce=(CustomException)e;
                        // Logs a CustomException together with the caller's file and line, taken
                        // from stack frame 2.
                        AccountSender.exceptionAccount("0",ce.getMsg(),
                                Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
                                        .concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    }
                    e.printStackTrace();
                }
            }

        }
        finish();
    }

    @Override
    public void onSignUploadSuccess() {
        showToast("签名上传成功");
        mView.recycleBitmap();
        isSignUploadSuccess = true;
        signtime = System.currentTimeMillis() - signtime;

        //通知签名上传成功
        if (landitransdata.getResCode().equals("00") && "00交易成功".equals(landitransdata.getTrans_result_desc())) {
            startdata.setCode("1");//成功
            startdata.setPayType("PAY");

            Activity mActivity = h5Act;
            if (null != mActivity && mActivity instanceof H5ResponseActivity) {
                try {
                    ((H5ResponseActivity) mActivity).getPayPresenter().informSY(startdata);
                } catch (Exception e) {
                    if (e instanceof CustomException) {
                        CustomException ce=(CustomException)e;
                        AccountSender.exceptionAccount("0",ce.getMsg(),
                                Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
                                        .concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    }
                    e.printStackTrace();
                }
            }

        }
        finish();
    }


    public void setOnsignuploadlistener(SYTradeInterfaces.OnSignUploadListener onsignuploadlistener) {
        this.onsignuploadlistener = onsignuploadlistener;
    }


    @Override
    public void treatClickEvent(View view) {
        super.treatClickEvent(view);
        if (view.getId() == R.id.clear_btn) {

            AccountSender.addInfoEvent(AccountSender.MPOS_SY_SIGN_CLEARBTN_CLICK,new AccountSender.Request("商赢签到页面清除按钮点击！",
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
                            .concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));

            // Once the merchant has confirmed, clearing is refused and the pad stays locked.
            if (isShopperConfirmed) {
                showToast("签名已经确认,不能清除");
                mView.setIscandraw(false);
            } else {
                cleanSign();
            }
        } else if (view.getId() == R.id.next_btn) {

            AccountSender.addInfoEvent(AccountSender.MPOS_SY_SIGN_NEXTBTN_CLICK,new AccountSender.Request("商赢签到页面NEXT按钮点击！",
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
                            .concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));

            // A confirm tap on an empty pad only prompts for a signature.
            if (mView.isHasdraw()) {
                mClearButton.setText("重新签名");
                mConfirmButton.setText("商家确认");
                tv_warn.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
                mConfirmButton.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);
                // First tap: locks drawing and records the customer confirmation; the next tap
                // becomes the merchant confirmation.
                if (!isCustomeConfirmed) {
                    mView.setIscandraw(false);

                    isCustomeConfirmed = true;
                } else {
                    isShopperConfirmed = true;
                    // The network is checked before an attempt is counted, so an offline tap does
                    // not use up a retry.
                    if (NetworkUtil.checkNet(SYSignActivity.this)) {
                        trytime++;
                        new Thread() {
                            public void run() {
                                try {
                                    handler.sendEmptyMessage(100);
                                    time = System.currentTimeMillis();
                                    // The PNG is decoded at half size; a 1080 by 324 pad becomes
                                    // 540 by 162 before being scaled to 256 by 80.
                                    byte b[] = mView.saveBmpToPngByte();
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inSampleSize = 2;
                                    opts.inJustDecodeBounds = false;
                                    bitmap = BitmapFactory.decodeByteArray(b, 0, b.length,
                                            opts);

                                    if (bitmap != null) {
                                        try {
                                            // 缩放为256*80
                                            bitmap = BitmapUtil2.SamllBitMap(bitmap, 256, 80);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    time = System.currentTimeMillis()
                                            - time;

                                    // Code 200 hands off to the upload and code 400 reports that
                                    // no usable bitmap came out of decoding.
                                    if (bitmap != null && bitmap.getByteCount() > 0) {
                                        handler.sendEmptyMessage(200);
                                    } else {
                                        handler.sendEmptyMessage(400);
                                    }

                                } catch (Exception e) {
                                    // The exception travels in msg.obj, and code 500 applies the
                                    // same retry rule as 400.
                                    Message msg = new Message();
                                    msg.what = 500;
                                    msg.obj = e;
                                    handler.sendMessage(msg);
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } else {
                        showToast("请检查你的网络");

                    }
                }

            } else {
                showToast("请先签名!");
            }

        }
    }
}
