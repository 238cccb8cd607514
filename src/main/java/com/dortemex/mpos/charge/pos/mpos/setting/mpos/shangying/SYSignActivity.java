/*
 * Captures a cardholder's signature after a successful card charge and hands the transaction on to
 * SYTradeResultActivity. A drawing must be confirmed twice, first by the customer and then by the
 * merchant. The second confirmation starts a worker thread that decodes and shrinks the drawn
 * image. The worker reports back through handler message codes, and the handler then starts
 * SYPayUtil.uploadSign. The outcome returns through the static upload listener registered in
 * init(). A Home press marks the page as left, so a signature the customer already confirmed is
 * wiped on return.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying;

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

import com.norvedex.utils.BitmapUtil2;
import com.norvedex.utils.CommonUtil;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.listener.HomeListener;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.android.lib.widget.view.PaintView;

public class SYSignActivity extends BaseActivity implements View.OnClickListener {
	private PaintView mView;
	private Button mClearButton, mConfirmButton;
	private TextView tv_amount, tv_paycard, tv_warn;
	/**
	 * Set by the first confirm tap on a drawn pad, which also locks drawing; reset by cleanSign.
	 */
	private boolean isCustomeConfirmed = false;
	/**
	 * Set by the second confirm tap; while true, the clear button refuses to clear.
	 */
	private boolean isShopperConfirmed = false;
	private View titleBar;
	/**
	 * Set by the Home listener and consumed once in onResume.
	 */
	protected boolean hasLeave;
	protected Intent intent;
	/**
	 * Written by the worker thread with the milliseconds spent decoding and shrinking the
	 * signature.
	 */
	protected long time;
	/**
	 * Never calls super, so the back key never closes this screen; it only shows a toast while the
	 * upload has not succeeded.
	 */
	@Override
	public void onBackPressed() {
		if (!isSignUploadSuccess) {
			this.showToast("签名未上传成功,请确认签名!");
		}
	}

	private TitleBarViewController titlBarViewController;
	private HomeListener mHomeListener;
	private LandiTransData landitransdata;
	/**
	 * Holds the upload start timestamp from message 200; showResult turns it into an elapsed
	 * duration.
	 */
	private long signtime;

	/**
	 * Taken from the launching intent and passed on, joined with the upload duration, as the
	 * "costtime" extra.
	 */
	private long costtime;
	private String orderNo;
	private String orderId;
	private String orderType;
	private double amount;
	private String payer;
	private int widthPixels;
	private int heightPixels;
	/**
	 * The shrunk signature made by the worker thread, read by message 200 and recycled in
	 * onDestroy.
	 */
	private Bitmap bitmap;
	private ProgressHUD progressHUD;

	/**
	 * Short and long Home presses act the same: they show a warning and set hasLeave.
	 */
	private void initHomeListener() {
		mHomeListener = new HomeListener(this);
		mHomeListener.setOnHomeBtnPressListener(new HomeListener.OnHomeBtnPressLitener() {
			@Override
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

	private void initTitleBar() {
		titleBar = this.findViewById(R.id.view_title_bar_ref);
		titlBarViewController = new TitleBarViewController(titleBar);
		titlBarViewController.title.setText("电子签名");
		setTitleBarColor(titlBarViewController.status_bar, R.color.head_colors);
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity. That is the main thread, where the worker's codes can touch views: 100 shows
	 * progress, 200 uploads, 400 is an empty image, 500 is an exception.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Confirm stays disabled while processing and uploading, so a repeat tap cannot
				// start a second thread. The 400 and 500 cases turn it back on.
				mConfirmButton.setClickable(false);
				try {
					if (progressHUD == null) {
						progressHUD = new ProgressHUD(SYSignActivity.this, false);
					}
					progressHUD.setMessage("签名处理中……");
					if (!SYSignActivity.this.isFinishing() && !progressHUD.isShowing()) {
						progressHUD.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The start time is stamped just before uploadSign so showResult can report how long
			// the upload took. Confirm stays off here.
			case 200:
				try {
					dismissProgress();
					mConfirmButton.setClickable(false);
					SYPayUtil payutil = new SYPayUtil(SYSignActivity.this);
					signtime = System.currentTimeMillis();
					payutil.uploadSign(orderNo, orderId, orderType, amount, payer, bitmap,landitransdata.getTraceNo());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 400: // 失败
				dismissProgress();
				// trytime rises once per attempt in onClick. With trytime 1 the user may retry;
				// with trytime 2 the attempt goes to onSignFail, which opens the result screen
				// without an uploaded signature.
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
				} else {
					onSignFail();
				}
				break;
			}
		}
	};
	/**
	 * 签名处理失败
	 */
	private void onSignFail() {
		try {
			mView.recycleBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showResult();
		
	}

	private void showResult() {
		// If no upload was started, signtime is still 0 here and stays 0.
		signtime = signtime > 0 ? System.currentTimeMillis() - signtime : 0;
		// For example, costtime 1200 with an upload that began 850 ms earlier gives
		// "1200ms;850ms".
		String time = costtime + "ms" + ";" + signtime + "ms";
		intent = new Intent(SYSignActivity.this, SYTradeResultActivity.class);
		intent.putExtra("landitransdata", landitransdata);
		intent.putExtra("costtime", time);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderType", orderType);
		intent.putExtra("amount", amount);
		intent.putExtra("payer", payer);
		startActivity(intent);
		// finish() comes after startActivity, so the signing screen leaves the back stack once the
		// result screen opens.
		finish();
		CustomUtils.openTransparent(SYSignActivity.this);
	}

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
	 * The card number from landitransdata, shown formatted by CommonUtil.formatCard.
	 */
	String paycard;
	private boolean isSignUploadSuccess;
	private int trytime;
	private SYTradeInterfaces.OnSignUploadListener ownSignUploadListener;
	/**
	 * Needs landitransdata to be non-null. If onCreate could not read it, getCardNo throws a
	 * NullPointerException here.
	 */
	public void init() {
		paycard = landitransdata.getCardNo();
		tv_amount = (TextView) this.findViewById(R.id.tv_amount);
		tv_paycard = (TextView) this.findViewById(R.id.tv_paycard);
		tv_warn = (TextView) this.findViewById(R.id.tv_warn);
		mView = (PaintView) this.findViewById(R.id.paintView);
		mClearButton = (Button) this.findViewById(R.id.clear_btn);
		mConfirmButton = (Button) this.findViewById(R.id.next_btn);
		tv_amount.setText(amount + "元");
		tv_paycard.setText(CommonUtil.formatCard(paycard));
		mClearButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		// The listener is stored both in the static field and in ownSignUploadListener, so
		// onDestroy can tell whether the static field still holds this instance's listener.
		// Success and failure both open the result screen; only success sets isSignUploadSuccess.
		setOnsignuploadlistener(ownSignUploadListener = new SYTradeInterfaces.OnSignUploadListener() {
			@Override
			public void onSignUploadSuccess() {
				showToast("签名上传成功");
				mView.recycleBitmap();
				isSignUploadSuccess = true;
				showResult();
			}

			@Override
			public void onSignUploadFailed(String errorcode, String message,
										   LandiTransData data) {
				isSignUploadSuccess = false;
				try {
					mView.recycleBitmap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showResult();
			}
		});
		LinearLayout ll_container = (LinearLayout) this
				.findViewById(R.id.ll_container);
		widthPixels = ScreenUtils.getScreenWidth(this);
		// The pad height is 60% of the screen width, so a 1080-pixel-wide screen gives a 1080 by
		// 648 pad.
		heightPixels = (int) (widthPixels*0.6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
		ll_container.setLayoutParams(params);
		mView.setHintText("刷卡扣款成功，请在此处签名");
		mView.requestFocus();
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (v.getId() == R.id.clear_btn) {
			if (isShopperConfirmed) {
				showToast("签名已经确认,不能清除");
				mView.setIscandraw(false);
			} else {
				cleanSign();
			}

		} else if (v.getId() == R.id.next_btn) {
			if (mView.isHasdraw()) {
				mClearButton.setText("重新签名");
				mConfirmButton.setText("商家确认");
				tv_warn.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
				mConfirmButton.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);
				if (!isCustomeConfirmed) {
					mView.setIscandraw(false);
					isCustomeConfirmed = true;
				} else {
					// Set before the network check, so after a failed check Clear stays refused
					// and the next confirm tap tries again.
					isShopperConfirmed = true;
					// The attempt is counted after the network check, so a tap with no network
					// does not use up a try.
					if (NetworkUtil.checkNet(this) == false) {
						showToast("请检查你的网络");
						// Tracked before the early return so this path records the click like the
						// normal exit.
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					trytime++;
					// Decoding and shrinking run off the main thread; results reach the UI only as
					// handler messages.
					new Thread() {
						public void run() {
							try {
								handler.sendEmptyMessage(100);
								time = System.currentTimeMillis();
								byte[] b = mView.saveBmpToPngByte();
								BitmapFactory.Options opts = new BitmapFactory.Options();
								// A sample size of 2 halves each side, so a 1080 by 648 PNG
								// decodes to 540 by 324, a quarter of the pixels.
								opts.inSampleSize = 2;
								opts.inJustDecodeBounds = false;
								bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
								if (bitmap != null) {
									try {
										// If shrinking throws, the half-size decode is kept and
										// still counts as a valid image.
										bitmap = BitmapUtil2.SamllBitMap(bitmap, 256, 80);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								time = System.currentTimeMillis() - time;
								// A null or zero-byte image sends 400. Any exception above sends
								// 500, with the exception attached in obj.
								if (bitmap != null && bitmap.getByteCount() > 0) {
									handler.sendEmptyMessage(200);
								} else {
									handler.sendEmptyMessage(400);
								}
							} catch (Exception e) {
								Message m = new Message();
								m.what = 500;
								m.obj = e;
								handler.sendMessage(m);
								e.printStackTrace();
							}
						}
					}.start();
				}
			} else {
				showToast("请先签名!");
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Restores the first-stage labels and clears both flags, so the next confirm tap counts as the
	 * customer's again.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the signer draws.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sdk_v2_paint_activity);
		try {
			// Intent extras are read first; on recreation, savedInstanceState overrides them. A
			// single catch means any failure leaves the remaining fields at their defaults while
			// setup continues.
			landitransdata = (LandiTransData) this.getIntent().getExtras().get("landitransdata");
			costtime = this.getIntent().getExtras().getLong("costtime");
			orderId = this.getIntent().getExtras().getString("orderId");
			orderNo = this.getIntent().getExtras().getString("orderNo");
			orderType = this.getIntent().getExtras().getString("orderType");
			payer = this.getIntent().getExtras().getString("payer");
			amount= this.getIntent().getExtras().getDouble("amount");
			if (savedInstanceState != null) {
				landitransdata = (LandiTransData) savedInstanceState
						.get("landitransdata");
				costtime = savedInstanceState.getLong("costtime");
				orderNo = savedInstanceState.getString("orderNo");
				orderId = savedInstanceState.getString("orderId");
				orderType = savedInstanceState.getString("orderType");
				payer = savedInstanceState.getString("payer");
				amount = savedInstanceState.getDouble("amount");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initTitleBar();

		initHomeListener();
		init();
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
		if (mHomeListener != null) {
			mHomeListener.stop();
		}
		// The field is cleared only if it still holds this instance's listener, so a newer
		// instance's registration is left alone.
		if (onsignuploadlistener == ownSignUploadListener) {
			onsignuploadlistener = null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			Log.e("SignActivity", "recycle bitmap");
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

	@Override
	public void onPause() {
		dismissProgress();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a customer-confirmed signature is wiped on return; an unconfirmed drawing is kept.
		if (hasLeave) {
			hasLeave = false;
			if (isCustomeConfirmed) {
				showToast("你需要重新签名!");
				cleanSign();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves under the same keys that onCreate reads back on recreation.
		outState.putSerializable("landitransdata", landitransdata);
		outState.putLong("costtime", costtime);
		outState.putString("orderNo", orderNo);
		outState.putString("orderId", orderId);
		outState.putString("orderType", orderType);
		outState.putString("payer", payer);
		outState.putDouble("amount", amount);
		String data = landitransdata.getTransDate() + landitransdata.getTransTime();
		String orderNo = landitransdata.getRefNo();

		MposConfig.makeSalesSlipUrl(
				WLDateUtil.formatSYPayDate(data), orderNo);
		landitransdata.getRefNo();
		landitransdata.getTerminalNo();

		super.onSaveInstanceState(outState);
	}

	public SYTradeInterfaces.OnSignUploadListener getOnsignuploadlistener() {
		return onsignuploadlistener;
	}

	public void setOnsignuploadlistener(
			SYTradeInterfaces.OnSignUploadListener onsignuploadlistener) {
		this.onsignuploadlistener = onsignuploadlistener;
	}

	/**
	 * This field is static, so every instance shares it and the most recent init() sets it. That
	 * instance's onDestroy clears it.
	 */
	protected static SYTradeInterfaces.OnSignUploadListener onsignuploadlistener;

}
