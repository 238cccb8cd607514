/*
 * Captures a cardholder signature for the trade in progress and hands it to the trade as JBIG
 * data. onCreate reads the card number, order fields and amount from the launching intent and
 * sizes the drawing area. The confirm button works in two steps: the first tap locks the canvas as
 * the customer's confirmation, and the second tap is the merchant's. On that second tap, a worker
 * thread encodes the drawing and reports back to mHandler with code 100 (busy), 200 (done), 400
 * (decode failed) or 500 (exception). On success, startCurrentTrade installs a receipt hook that
 * closes the screen and passes the data to the static signature callback once. A Home press marks
 * the page as left, and onResume then clears a signature the customer has already confirmed.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.trade.TradeListeners;
import com.norvedex.utils.BitmapUtil2;
import com.norvedex.utils.CommonUtil;
import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.listener.HomeListener;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.mpos.utils.WLToastUtil;

/**
 * 通联 MPOS 电子签名页面
 */
public class SignActivity extends BasePayActivity implements View.OnClickListener {

    private PaintView mView;
    private Button mClearButton;
    private Button mConfirmButton;
    /**
     * Static, so it is set from outside through setOnSignatureListener or setSignConfirmComplete
     * before this screen runs. startCurrentTrade uses it and then sets it to null, so it fires at
     * most once per registration.
     */
    private static TradeListeners.SignatureCompleteCallback OnSignatureListener;
    private TextView tv_amount;
    private TextView tv_paycard;
    private TextView tv_warn;
    private double amount; //签名金额
    private View titleBar;
    private TitleBarViewController titlBarViewController;

    private static final String DEBUG_TAG = "SignActivity";
    private String orderId;
    private String orderNo;
    private String payer;
    private String orderType;
    String paycard;

    private int heightPixels;
    private int widthPixels;

    /**
     * compressdata holds the vertical-reverse JBIG body. serverJBIGData is the BMP header followed
     * by that body, and it is what the signature callback receives.
     */
    protected byte[] compressdata;
    protected byte[] serverJBIGData; // 签名数据

    /**
     * isCustomeConfirmed is set by the first confirm tap and isShopperConfirmed by the second;
     * cleanSign resets both to false.
     */
    private boolean isCustomeConfirmed;
    private boolean isShopperConfirmed;
    private Bitmap bitmap;
    private HomeListener mHomeListener;
    /**
     * Set by the Home key listener and read and cleared in onResume.
     */
    private boolean hasLeave = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sdk_v2_paint_activity);

        initHomeListener();
        initTitleBar();

        // Only paycard uses getStringExtra. The other fields go through getExtras() directly, so
        // the launching intent must carry an extras bundle. A missing amount reads as 0.0.
        paycard = this.getIntent().getStringExtra("paycard");
        orderId = this.getIntent().getExtras().getString("orderId");
        orderNo = this.getIntent().getExtras().getString("orderNo");
        orderType = this.getIntent().getExtras().getString("orderType");
        payer = this.getIntent().getExtras().getString("payer");

        amount = this.getIntent().getExtras().getDouble("amount");
        initView();
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        titlBarViewController = new TitleBarViewController(titleBar);
        titlBarViewController.title.setText("电子签名");
        setTitleBarColor(titlBarViewController.status_bar, R.color.head_colors);
    }

    @Override
    public void initView() {
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_paycard = (TextView) findViewById(R.id.tv_paycard);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
        mView = (PaintView) findViewById(R.id.paintView);
        mClearButton = (Button) findViewById(R.id.clear_btn);
        mConfirmButton = (Button) findViewById(R.id.next_btn);
        // The double is printed with its default string form, so an amount of 100 shows as
        // "100.0元" and 12.5 as "12.5元".
        tv_amount.setText(amount + "元");
        tv_warn.setText("本人确认本次交易,同意将其计入本卡账户");
        tv_paycard.setText(CommonUtil.formatCard(paycard));

        mClearButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_container);
        widthPixels = ScreenUtils.getScreenWidth(this);
        // The drawing area is 3:5 of the screen width using integer math; a width of 1080 gives a
        // height of 648.
        heightPixels = widthPixels * 3 / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
        ll.setLayoutParams(params);
        mView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back does something only while a trade is active: it cancels the trade, clears the
        // global reference and finishes. With no trade, super is not called and the back press is
        // ignored.
        if (AipGlobalParams.mCurrentTrade != null) {
            Log.d(DEBUG_TAG, "Trade Cancel");
            AipGlobalParams.mCurrentTrade.cancelTrade();
            AipGlobalParams.mCurrentTrade = null;
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.clear_btn) {
            // Once the merchant has confirmed, clearing is refused and drawing stays disabled.
            if (isShopperConfirmed) {
                showToast("签名已经确认,不能清除");
                mView.setIscandraw(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else {
                cleanSign();
            }
        } else if (view.getId() == R.id.next_btn) {
            // Both confirm steps require something drawn; an empty canvas only shows a prompt. The
            // label and warning changes below run on every tap that passes this check.
            if (mView.isHasdraw()) {
                //已经签名
                mClearButton.setText("重新签名");
                mConfirmButton.setText("商家确认");
                tv_warn.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
                mConfirmButton.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);
                // First tap: the customer confirms and the canvas is locked, so the signature
                // cannot change before the merchant checks it.
                if (!isCustomeConfirmed) {
                    mView.isHasdraw();
                    mView.setIscandraw(false);
                    isCustomeConfirmed = true;
                } else {
                    // The flag is set before the network check, so it stays set even when the
                    // encoding thread is not started.
                    isShopperConfirmed = true;
                    mView.isHasdraw();
                    if(NetworkUtil.checkNet(this)){
                        // Disabled so a second tap cannot start another encoding thread; the 200,
                        // 400 and 500 handlers turn it back on.
                        mConfirmButton.setClickable(false);
                        new Thread() {

                            @Override
                            public void run() {
                                try {
                                    mHandler.sendEmptyMessage(100);
                                    byte[] bb;
                                    // The drawing is decoded from PNG with inSampleSize 2, which
                                    // halves each side; for example, a 1080×648 image decodes to
                                    // 540×324 before it is shrunk further.
                                    bb = mView.saveBmpToPngByte();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 2;//尺寸变成原来的1/2
                                    options.inJustDecodeBounds = false;

                                    bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length, options);
                                    if (bitmap != null) {
                                        // 降低色深，并且有选择的截取
                                        bitmap = BitmapUtil2.SamllBitMap(bitmap, 256,
                                                80);
                                        byte[] header = JBigUtil.createBMPHeader(bitmap);
                                        compressdata = JBigUtil.JBIGCompressVerticalReverse(bitmap);
                                        // The buffer is the header length plus the body length.
                                        // For example, a 62-byte header and a 1000-byte body give
                                        // 1062 bytes, with the body copied starting at offset 62.
                                        serverJBIGData = new byte[header.length + compressdata.length];
                                        System.arraycopy(header, 0, serverJBIGData, 0,
                                                header.length);
                                        System.arraycopy(compressdata, 0, serverJBIGData,
                                                header.length, compressdata.length);
										// A separate printer-format JBIG is stored on the current
										// trade from this worker thread, so mCurrentTrade must
										// still be set at this point.
										byte[] signJbigImage = JBigUtil.JBIGCompressForPinter(bitmap);

										AipGlobalParams.mCurrentTrade.setSignJbgImage(signJbigImage);

                                        mHandler.sendEmptyMessage(200);
                                    } else {
                                        mHandler.sendEmptyMessage(400);
                                    }

                                } catch (Exception e) {
                                    Message msg = Message
                                            .obtain();
                                    msg.what = 500;
                                    msg.obj = e;
                                    mHandler.sendMessage(msg);
                                    e.printStackTrace();
                                }
                            }

                        }.start();

                    }else{
                        showToast("请检查你的网络");
                    }
                }

            } else {
                showToast("请先签名!");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * runs on the main thread. The worker never touches the views; it only posts codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Code 100 repeats the disable on the main thread.
                    mConfirmButton.setClickable(false);
                    break;
                case 200:
                    mConfirmButton.setClickable(true);
                    // On success the button is re-enabled, and the trade continues only if the
                    // combined signature buffer was built.
                    if (serverJBIGData != null) {
                        startCurrentTrade();
                    } else {
                        String paymentMethod = PreferenceUtil.getInstance()
                                .getString("default_device", "");
                        showToast("签名处理失败,请重试!");

                    }
                    break;
                // Code 400 means the PNG bytes did not decode into a bitmap; the button is
                // re-enabled so the user can try again.
                case 400:
                    showToast("签名处理失败,请重试");
                    String paymentMethod = PreferenceUtil.getInstance().getString("default_device",
                            "");
                    String orderNO = orderNo;
                    String real_amount = StringUtil.formatPrice(amount);
                    mConfirmButton.setClickable(true);
                    break;
                case 500:
                    // Code 500 carries the thrown exception in msg.obj; the user can retry after
                    // the button is re-enabled.
                    showToast("签名处理失败,请重试");
                    mConfirmButton.setClickable(true);
                    String paymentMethod1 = PreferenceUtil.getInstance().getString("default_device", "");
                    String orderNO1 = orderNo;
                    String real_amount1 = StringUtil.formatPrice(amount);
                    String paycard1 = msg.obj.toString();

            }
        }
    };

    /**
     * Registers a receipt requester on the current trade, then delivers serverJBIGData to the
     * one-shot signature callback. Any exception, including a missing current trade, is only
     * printed, which leaves the screen open.
     */
    private void startCurrentTrade() {
        try {
            // 设置签购单回调
            AipGlobalParams.mCurrentTrade.setRequestReceiptListener(new TradeListeners.ReceiptRequester() {
                private String telephone;

                @Override
                public void requestReceipt(TradeListeners.ReceiptCompleteCallback completeHandler) {
                    // The receipt is completed with null, then the canvas bitmap is freed and the
                    // screen closes.
                    completeHandler.onReceiptComplete(null);
                    mView.recycleBitmap();
                    CustomUtils.finishTransparent(SignActivity.this);


                }

            });

            if (OnSignatureListener != null) {
                OnSignatureListener.onSignatureComplete(serverJBIGData);
                OnSignatureListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys get the default handling, so back reaches onBackPressed.
        return super.onKeyDown(keyCode, event);
    }


    private void initHomeListener() {
        mHomeListener = new HomeListener(this);
        // A short or long Home press shows the same warning and sets hasLeave for onResume to act
        // on.
        mHomeListener.setOnHomeBtnPressListener(new HomeListener.OnHomeBtnPressLitener() {
            @Override
            public void onHomeBtnPress() {
                WLToastUtil.showInCenter("请不要按Home键离开本页面！", Toast.LENGTH_SHORT);
                hasLeave = true;
            }

            @Override
            public void onHomeBtnLongPress() {
                WLToastUtil.showInCenter("请不要按Home键离开本页面！", Toast.LENGTH_SHORT);
                hasLeave = true;
            }
        });
        // Paired with stop in onDestroy.
        mHomeListener.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeListener != null) {
            mHomeListener.stop();
        }
    }


    /**
     * 开放该接口,主要是设置交易时签名的回调监听
     */
    public static void setOnSignatureListener(
            TradeListeners.SignatureCompleteCallback onSignatureListener) {
        OnSignatureListener = onSignatureListener;
    }

    public static TradeListeners.SignatureCompleteCallback getOnSignatureListener() {
        return OnSignatureListener;
    }

    /**
     * Same effect as setOnSignatureListener.
     */
    public static void setSignConfirmComplete(
            TradeListeners.SignatureCompleteCallback signListener) {
        setOnSignatureListener(signListener);
    }

    /**
     * 清除签名
     */
    private void cleanSign() {
        // Returns the canvas, button labels, warning text and both confirmation flags to their
        // initial customer-confirm state.
        mView.clear(true);
        mView.setHasdraw(false);
        mView.setIscandraw(true);
        mClearButton.setText("清除签名");
        mConfirmButton.setText("顾客确认");
        tv_warn.setText("本人确认本次交易,同意将其计入本卡账户");
        mConfirmButton.setBackgroundResource(R.drawable.aip_selector_btn_custom_confirm_sign);
        isCustomeConfirmed = false;
        isShopperConfirmed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a Home press, a signature that the customer already confirmed is wiped and the
        // flow starts again. An unconfirmed drawing is kept.
        if (hasLeave) {
            hasLeave = false;
            if (isCustomeConfirmed) {
                showToast("你需要重新签名!");
                cleanSign();
            }
        }
    }
}
