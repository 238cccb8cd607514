/*
 * Shows a signature pad after a card charge has gone through and runs a two-stage confirmation:
 * the customer signs and confirms, then the merchant confirms. After the merchant confirms, a
 * worker thread shrinks the drawn signature into signBitmap and posts codes 100, 200, 400 or 500
 * to the main-thread handler. The handler shows progress, starts the upload, or allows a retry
 * until the attempt limit is reached. The upload callbacks registered in init, and the retry
 * limit, both end in openResultPage. That method forwards the order and transaction data to
 * SYTradeResultActivity with the timing figures. Pressing the home key marks the page, and a
 * signature already confirmed by the customer is wiped on resume.
 */
package cn.dortemex.merchant.pay.mpos.shangying;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.watcher.HomeKeyWatcher;

import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.utils.BitmapUtils;
import com.norvedex.utils.CardUtils;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.RequestTask;
import com.dortemex.android.midlib.lanhu.util.SalesSlipUtils;
import com.dortemex.android.thbase.lanhu.dialog.LoadingDialog;

/**
 * 电子签名界面
 */

public class SYSignActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Card number taken from transData in init, shown through CardUtils.formatCard.
     */
    String               cardNo;
    protected Intent     resultIntent;
    /**
     * Transaction record read from the "landitransdata" extra or saved state; its reference,
     * terminal, merchant and card fields feed every log call and are forwarded to the result
     * screen.
     */
    private LandiTransData transData;

    /**
     * Raised once per processing attempt that passes the network check; the handler's 400 and 500
     * cases stop allowing retries once it reaches 2.
     */
    private int signAttempts;       // 商家确认签名次数
    /**
     * Holds a start timestamp while the worker runs, then is overwritten with the elapsed
     * milliseconds that the failure logs report.
     */
    protected long processTimeMillis;

    private TextView   amountText;
    private TextView   payCardText;
    private TextView   warnText;
    private PaintView  paintView;
    private Button     clearButton;
    private Button     nextButton;

    private int  screenWidth;
    /**
     * Set in init to 60% of screenWidth; for example, a width of 1080 gives 648.
     */
    private int  signPadHeight;

    /**
     * Written by the worker thread and read by the handler's 200 case on the main thread; recycled
     * in onDestroy if still alive.
     */
    private Bitmap signBitmap;

    /**
     * The two flags define the stages: neither set means the customer is drawing, only
     * signedByCustomer means the merchant is checking, and both set means the signature is locked
     * and being processed.
     */
    private boolean signedByCustomer = false;
    private boolean confirmedByMerchant = false;

    /**
     * Time carried in from the previous screen; it becomes the first part of the "costtime" string
     * sent to the result page.
     */
    private long costTime;
    /**
     * Timestamp taken when the 200 message starts an upload; it stays 0 if no upload begins, which
     * openResultPage relies on.
     */
    private long uploadStartTime;
    /**
     * Set by the home key listener and cleared in onResume, where it triggers a re-sign.
     */
    protected boolean returnedFromHome;

    // 商家消费传递参数
    private String orderId;
    private String orderNo;
    private String orderType;
    private double amount;
    private String payer;

    private HomeKeyWatcher homeKeyWatcher;

    /**
     * Built without a Looper, so it binds to the thread that creates the activity, the main
     * thread; this lets the worker thread in onClick hand UI work back here.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 100:
                    // Stops a second merchant tap from starting another worker while this one
                    // runs; the 400 and 500 retry branches turn it back on.
                    nextButton.setClickable(false);
                    try
                    {
                        if (progressDialog == null)
                        {
                            progressDialog = new LoadingDialog(SYSignActivity.this, false);
                        }
                        progressDialog.setMessage("签名处理中……");
                        // Skips showing the dialog when the activity is already finishing or the
                        // dialog is already visible.
                        if (!isFinishing() && !progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case 200:
                    try
                    {
                        dismissProgressDialog();
                        nextButton.setClickable(false);
                        SignUploadTask signUploadTask = new SignUploadTask(SYSignActivity.this);
                        // 记录上传开始时间
                        uploadStartTime = System.currentTimeMillis();
                        AppLog.i("照片签名", "收到上传消息");

                        // Hands the shrunk signature and order fields to SignUploadTask; the
                        // callbacks registered in init deal with what happens afterwards.
                        signUploadTask.uploadSign(orderNo, orderId, orderType, amount, payer, signBitmap, transData.getTraceNo());

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    dismissProgressDialog();
                    // The count was already raised before the worker ran: after a first failure
                    // signAttempts is 1, so the user may retry; after a second failure it is 2,
                    // and finishSigning opens the result page with no upload.
                    if (signAttempts < 2)
                    {
                        showToast("签名处理失败,请重试");

                        nextButton.setClickable(true);

                        TuHuApplication.getInstance().makeSYPayLog("签名处理失败", orderNo, CommonUtils2.formatPrice(amount), transData.getRefNo(), transData.getMerchantNO(),
                                transData.getTerminalNo(), transData.getCardNo(), "bitmap==null", "", processTimeMillis + "ms");

                        // Device name from stored preferences, used only in the tracking text
                        // below.
                        String deviceId = AipSharedPreferences.getInstance(SYSignActivity.this).getDeviceInfo().getName();
                        TuHuApplication.getInstance().zhuiZong("商赢支付签名处理失败",
                                "设备号:" + deviceId + ",终端编号" + transData.getTerminalNo() + ",卡号" + transData.getCardNo() + ",交易金额" +
                                        CommonUtils2.formatPrice(transData.getAmount()) + ",bitmap==null" + ",照片处理时间" + processTimeMillis + "ms");
                    }
                    else
                    {
                        finishSigning();
                        return;
                    }
                    break;

                // 图片处理异常
                case 500:
                    dismissProgressDialog();
                    if (signAttempts < 2)
                    {
                        showToast("签名处理异常,请重试");
                        nextButton.setClickable(true);

                        TuHuApplication.getInstance().makeSYPayLog("签名处理异常", orderNo, CommonUtils2.formatPrice(amount), transData.getRefNo(), transData.getMerchantNO(),
                                transData.getTerminalNo(), transData.getCardNo(), msg.obj.toString(), "", processTimeMillis + "ms");

                        String deviceId = AipSharedPreferences.getInstance(SYSignActivity.this).getDeviceInfo().getName();
                        TuHuApplication.getInstance().zhuiZong("商赢支付签名处理异常",
                                "订单号" + orderNo + ",设备号:" + deviceId + ",终端编号" + transData.getTerminalNo() + ",卡号" + transData.getCardNo() + ",交易金额" +
                                        CommonUtils2.formatPrice(transData.getAmount()) + ",照片处理时间" + processTimeMillis + "ms" + ",异常详情:" + msg.obj.toString());
                    }
                    else
                    {
                        finishSigning();
                        return;
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 电子签名时禁止休眠，屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.v2_paint_activity);

        try
        {
            Intent intent = getIntent();
            // Any exception in this block, such as missing extras, is only printed, and the
            // remaining fields keep their default values.
            transData = (LandiTransData) intent.getExtras().get("landitransdata");
            costTime = getIntent().getExtras().getLong("costtime");

            orderId = getIntent().getExtras().getString("orderId");
            orderNo = getIntent().getExtras().getString("orderNo");
            orderType = getIntent().getExtras().getString("orderType");
            payer = getIntent().getExtras().getString("payer");
            amount = getIntent().getExtras().getDouble("amount");// 金额

            AppLog.i("orderNo = " + orderNo);
            AppLog.i("orderId = " + orderId);
            AppLog.i("orderType = " + orderType);
            AppLog.i("amount = " + amount);
            AppLog.i("payer = " + payer);

            // After the activity is recreated, values saved by onSaveInstanceState replace the
            // ones read from the intent, using the same keys.
            if (savedInstanceState != null)
            {
                transData = (LandiTransData) savedInstanceState.get("landitransdata");
                costTime = savedInstanceState.getLong("costtime");

                orderNo = savedInstanceState.getString("orderNo");
                orderId = savedInstanceState.getString("orderId");
                orderType = savedInstanceState.getString("orderType");
                payer = savedInstanceState.getString("payer");
                amount = savedInstanceState.getDouble("amount");// 金额
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Must run after the fields are read, because init reads transData, cardNo and amount.
        initTitleBar();

        initHomeKeyWatcher();

        init();

    }

    private View titleBarView;
    private TitleBarHolder titleBar;


    /**
     * 初始化Title
     */
    private void initTitleBar() {
        titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(titleBarView);
        titleBar.titleText.setText("电子签名");
        setTitleBarColor(titleBar.titleBarLayout, R.color.head_colors);
    }

    private void initHomeKeyWatcher()
    {

        // 处理home键回调事件
        homeKeyWatcher = new HomeKeyWatcher(this);
        // Both the press and the long press show a toast, log the order, and set returnedFromHome
        // so that onResume can force a re-sign.
        homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyWatcher.HomeKeyListener()
        {
            @Override
            public void onHomeBtnPress()
            {
                try
                {
                    showToast("请不要按Home键离开本页面！");
                    TuHuApplication.getInstance().zhuiZong("商赢消费成功签名时按了home键",
                            "订单" + orderNo + ",金额" + CommonUtils2.formatPrice(amount) + ",参考号" + transData.getRefNo() + ",终端号" + transData.getTerminalNo());

                    returnedFromHome = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHomeBtnLongPress()
            {
                try
                {
                    showToast("请不要按Home键离开本页面！");
                    TuHuApplication.getInstance().zhuiZong("商赢消费成功签名时长按了home键",
                            "订单" + orderNo + ",金额" + CommonUtils2.formatPrice(amount) + ",参考号" + transData.getRefNo() + ",终端号" + transData.getTerminalNo());

                    returnedFromHome = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        homeKeyWatcher.start();

    }


    /**
     * Binds the views, shows the amount and masked card, registers the upload callbacks, and sizes
     * the signature area before drawing can start.
     */
    public void init()
    {

        cardNo = transData.getCardNo();
        amountText = (TextView) findViewById(R.id.tv_amount);
        payCardText = (TextView) findViewById(R.id.tv_paycard);

        warnText = (TextView) findViewById(com.example.lib_dialog.R.id.tv_warn);
        paintView = (PaintView) findViewById(com.example.lib_dialog.R.id.paintView);
        clearButton = (Button) findViewById(R.id.clear_btn);
        nextButton = (Button) findViewById(R.id.next_btn);

        // The double is concatenated as is, so 12.5 shows as "12.5元".
        amountText.setText(amount + "元");
        payCardText.setText(CardUtils.formatCard(cardNo));

        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Stores the callbacks in the static signUploadListener; both outcomes free the pad bitmap
        // and open the result page, and they differ only in uploadSucceeded and the failure log.
        setOnsignuploadlistener(new SignUploadCallbacks.Listener()
        {

            @Override
            public void onSignUploadSuccess()
            {
                // 跳转结果界面
                showToast("签名上传成功");
                paintView.recycleBitmap();
                // Read by onBackPressed, which warns while this flag is false.
                uploadSucceeded = true;

                openResultPage();
            }


            @Override
            public void onSignUploadFailed(String exceptionCode, String exceptionMessage, LandiTransData landiTransData)
            {
                // 上传失败也跳转结果界面

                uploadSucceeded = false;

                try
                {
                    TuHuApplication.getInstance().makeSYPayLog("签名上传失败", orderNo, CommonUtils2.formatPrice(amount), transData.getRefNo(), transData.getMerchantNO(),
                            transData.getTerminalNo(), transData.getCardNo(), exceptionCode + "," + exceptionMessage, "", (System.currentTimeMillis() - uploadStartTime) + "ms");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    paintView.recycleBitmap();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                openResultPage();

            }

        });


        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        screenWidth = ScreenUtils2.getScreenWidth(this);
        signPadHeight = (int) ((double) screenWidth * 0.6);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, signPadHeight);
        // Sizes the container to the full screen width and the 60% height worked out above.
        llContainer.setLayoutParams(layoutParams);

        paintView.setHintText("刷卡扣款成功，请在此处签名");

        paintView.requestFocus();
    }


    /**
     * Builds the result intent from the same keys onCreate reads, except that "costtime" is now a
     * String, then finishes this screen.
     */
    private void openResultPage()
    {

        // uploadStartTime changes here from a timestamp to a duration, or stays 0 when no upload
        // started. For example, a start of 1000 and a current time of 1750 store 750, and
        // timecost becomes something like "1200ms;750ms".
        uploadStartTime = uploadStartTime > 0 ? System.currentTimeMillis() - uploadStartTime : 0;

        String timecost = costTime + "ms;" + uploadStartTime + "ms";
        resultIntent = new Intent(SYSignActivity.this, SYTradeResultActivity.class);

        resultIntent.putExtra("landitransdata", transData);
        resultIntent.putExtra("costtime", timecost);

        resultIntent.putExtra("orderNo", orderNo);
        resultIntent.putExtra("orderId", orderId);
        resultIntent.putExtra("orderType", orderType);
        resultIntent.putExtra("amount", amount);
        resultIntent.putExtra("payer", payer);
        // finish follows startActivity, so going back from the result page does not return to this
        // pad.
        startActivity(resultIntent);
        finish();
        openTransparent();
    }

    /**
     * 签名后回退到桌面需要重签
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (returnedFromHome)
        {
            returnedFromHome = false;

            if (signedByCustomer)
            {
                showToast("你需要重新签名!");
                resetSignPad();
            }
        }

    }

    /**
     * Returns the pad to the customer stage: the drawing is cleared, drawing is allowed again, the
     * labels and background are reset, and both stage flags are cleared.
     */
    private void resetSignPad()
    {
        paintView.clear(true);
        paintView.setHasdraw(false);
        paintView.setIscandraw(true);

        clearButton.setText("清除签名");
        nextButton.setText("顾客确认");

        warnText.setText("扣款成功,本人确认本次交易,同意将其计入本卡账户");
        nextButton.setBackgroundResource(R.drawable.aip_selector_btn_custom_confirm_sign);

        signedByCustomer = false;
        confirmedByMerchant = false;
    }


    @Override
    public void onClick(View view)
    {

        // Clearing is refused once the merchant has confirmed; in either earlier stage it resets
        // the pad, and the only difference is the log line.
        if (view.getId() == R.id.clear_btn)
        {

            if (confirmedByMerchant)
            {
                showToast("签名已经确认,不能清除");
                paintView.setIscandraw(false);
                // Tracked here because the return skips the shared tracking call at the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!signedByCustomer)
            {
                AppLog.i("取消", "顾客重新签名");
            }
            else
            {
                AppLog.i("取消", "商家不认可签名,需要客户重新签名");
            }


            resetSignPad();

        }
        else if (view.getId() == R.id.next_btn)
        {

            // Without a drawing nothing advances. The first tap locks the pad and moves to the
            // merchant stage, and a later tap starts processing. After a failed attempt re-enables
            // the button, another tap lands in the merchant branch again and starts a new attempt.
            if (paintView.isHasdraw())
            {
                clearButton.setText("重新签名");
                nextButton.setText("商家确认");
                warnText.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
                nextButton.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);

                if (!signedByCustomer)
                {
                    AppLog.i("确认", "顾客签名了签名");
                    paintView.setIscandraw(false);
                    signedByCustomer = true;
                }
                else
                {
                    AppLog.i("确认", "商家确认了签名");
                    confirmedByMerchant = true;

                    // Counted only once the network check passes, so only attempts that
                    // start processing count toward the retry limit in the handler.

                    if (NetworkUtils.checkNet(this))
                    {
                        signAttempts += 1;
                        // 图片异步处理后交由主线程上传
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // Sent from the worker thread; the handler shows the progress
                                    // dialog on the main thread.
                                    handler.sendEmptyMessage(100);
                                    processTimeMillis = System.currentTimeMillis();
                                    byte[] signData = paintView.saveBmpToPngByte();
                                    AppLog.i("SignActivity", "bit.length " + signData.length / 1024 + "kb");


                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Halves the width and height while decoding, so a 1080x648
                                    // drawing decodes to 540x324, a quarter of the pixels.
                                    options.inSampleSize = 2;
                                    options.inJustDecodeBounds = false;
                                    signBitmap = BitmapFactory.decodeByteArray(signData, 0, signData.length, options);

                                    if (signBitmap != null)
                                    {
                                        AppLog.i("SignActivity", "压缩后 bitmap size " + signBitmap.getByteCount() / 1024 + "kb");

                                        try
                                        {
                                            // 需要进一步压缩
                                            signBitmap = BitmapUtils.SamllBitMap(signBitmap, 256, 80);

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    processTimeMillis = System.currentTimeMillis() - processTimeMillis;
                                    AppLog.i("照片处理时间", processTimeMillis + "ms");

                                    // A non-null bitmap with bytes goes to upload (200); a null
                                    // bitmap goes to the retry branch (400).
                                    if (signBitmap != null && signBitmap.getByteCount() > 0)
                                    {
                                        AppLog.i("SignActivity", "再次压缩后 bitmap size " + signBitmap.getByteCount() / 1024 + "kb");
                                        handler.sendEmptyMessage(200);
                                    }
                                    else
                                    {
                                        handler.sendEmptyMessage(400);
                                    }

                                }
                                catch (Exception e)
                                {
                                    // Any exception in the worker becomes a 500 message carrying
                                    // the exception, which the handler logs and counts against the
                                    // retry limit.
                                    Message msg = new Message();
                                    msg.what = 500;
                                    msg.obj = e;
                                    handler.sendMessage(msg);

                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                    else
                    {
                        showToast("请检查你的网络");
                    }
                }
            }
            else
            {
                showToast("请先签名!");
            }
        }
        // Runs for every click path except the confirmed-clear branch, which tracks before
        // returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private LoadingDialog progressDialog;

    /**
     * Called from the handler, onPause and onDestroy; it does nothing when no dialog exists or
     * none is showing, and it only prints any exception.
     */
    private void dismissProgressDialog()
    {
        try
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * 结束电子签名流程
     */
    private void finishSigning()
    {
        try
        {
            paintView.recycleBitmap();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        openResultPage();
    }

    private boolean uploadSucceeded;

    @Override
    public void onBackPressed()
    {
        // The default back handling is never called, so back never leaves this page; while the
        // upload has not succeeded it also shows a warning.
        if (!uploadSucceeded)
        {
            showToast("签名未上传成功,请确认签名!");
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Writes the same keys that onCreate reads back after recreation; transData is used
        // outside any try block here.
        outState.putSerializable("landitransdata", transData);

        outState.putLong("costtime", costTime);

        outState.putString("orderNo", orderNo);
        outState.putString("orderId", orderId);
        outState.putString("orderType", orderType);
        outState.putString("payer", payer);
        outState.putDouble("amount", amount);

        String refno = transData.getRefNo();
        // Transaction date and time are joined and formatted, then used with the reference number
        // to build the sales slip URL shown in the tracking message.
        String orderDate = DateUtil.formatSYPayDate(this.transData.getTransDate() + transData.getTransTime());
        String url = SalesSlipUtils.makeSalesSlipUrl(orderDate, refno);
        TuHuApplication.getInstance().zhuiZong("商赢消费成功签名回收",
                "订单" + orderNo + ",金额" + amount + ",参考号" + transData.getRefNo() + ",终端号" + transData.getTerminalNo() + ",签购单" + url + "耗时" + costTime + "ms");


        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        // Closing the dialog here keeps it from staying attached to a window that is going away.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        dismissProgressDialog();
        super.onDestroy();
        // Stops the home key listener started in initHomeKeyWatcher.
        if (homeKeyWatcher != null)
        {
            homeKeyWatcher.stop();
        }
        // Frees the processed signature if the upload callbacks or finishSigning did not already
        // leave it recycled.
        if (signBitmap != null && !signBitmap.isRecycled())
        {
            Log.e("SignActivity", "recycle bitmap");
            signBitmap.recycle();
            signBitmap = null;
        }

        System.gc();
    }

    /**
     * Static, so it is shared by all instances; each call to init replaces it with listeners tied
     * to the newest activity.
     */
    protected static SignUploadCallbacks.Listener signUploadListener;

    public SignUploadCallbacks.Listener getOnsignuploadlistener()
    {
        return signUploadListener;
    }

    public void setOnsignuploadlistener(SignUploadCallbacks.Listener signuploadlistener)
    {
        SYSignActivity.signUploadListener = signuploadlistener;
    }

    @Override
    public void userDoInUI(int requestCode, Object obj, RequestTask task, BaseActivity.RequestType what) {

    }
}
