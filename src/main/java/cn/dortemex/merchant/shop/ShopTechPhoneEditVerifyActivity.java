/*
 * Lets a user replace a technician's phone number in three checks: an image captcha, then an SMS
 * code sent to the new number, then a save request. The phone field reformats itself as "XXX XXXX
 * XXXX". Text watchers on the three inputs enable or disable the get-code button and the title
 * bar's save control, based on input lengths and on whether the countdown timer is running.
 * Tapping get-code checks the number and then the captcha. Only a captcha success sends the SMS,
 * which starts a 60-second countdown held in countDownTimer. Saving posts the digits-only number
 * and the SMS code, and on success returns the number as "value" with RESULT_OK.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

public class ShopTechPhoneEditVerifyActivity extends BaseV2Activity implements View.OnClickListener
{
	/**
	 * originalPhone comes from the launching intent. newPhone is the digits-only number; it is
	 * assigned only when the get-code button is tapped, and is later sent by both the SMS request
	 * and the save request.
	 */
	private String originalPhone, newPhone;
	TextView originalPhoneView;
	LinearLayout remindLayout;
	ClearEditText phoneInput, msgCodeInput, verificationCodeInput;
	TextView getCodeButton, remindText;
	ImageView captchaImage;
    /**
     * Defaults to 0 when the intent has no "techId" extra; it is sent as "pkid" on save.
     */
    private int techId;
	/**
	 * Key returned with the last captcha image; validateCaptcha sends it back with the typed code.
	 */
	private String captchaKey;

	/**
	 * Non-null only while an SMS countdown runs. The watchers check it so that get-code stays
	 * disabled until onFinish clears it.
	 */
	CodeCountDownTimer countDownTimer;
	private MessageInboxViewHolder titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the screen may be left only
        // partly set up.
        try {
			setContentView(R.layout.activity_tech_phone_edit_verify);
			Intent it = getIntent();
			originalPhone = it.getStringExtra("value");
			techId = it.getIntExtra("techId", 0);
			// Must run before checkGuideIfNeeded, because that method calls setInvestor, which
			// reads titleBar.
			initTitleBar();
			checkGuideIfNeeded();

    } catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Binds the views and installs the three watchers. It starts with both buttons disabled and
	 * requests the first captcha image.
	 */
	private void checkGuideIfNeeded()
	{
		originalPhoneView = (TextView) findViewById(R.id.tv_original_phone);
		originalPhoneView.setText(originalPhone);
		remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
		verificationCodeInput = (ClearEditText) findViewById(R.id.et_verification_code);
		phoneInput = (ClearEditText) findViewById(R.id.et_phone);
		captchaImage = (ImageView) findViewById(R.id.iv_show_validate);
		msgCodeInput = (ClearEditText) findViewById(R.id.et_msg_code);
		captchaImage = (ImageView) findViewById(R.id.iv_show_validate);
		getCodeButton = (TextView) findViewById(R.id.btn_getCode);
		Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
		((TextView) findViewById(R.id.tv_remind_tag)).setTypeface(iconfont);
		remindText = (TextView) findViewById(R.id.tv_remind);

		verificationCodeInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Get-code needs a 4-character captcha, a 13-character formatted phone (11 digits
				// plus two spaces) and no running countdown.
				if (arg0.length() == 4 && phoneInput.getText().length() == 13 && countDownTimer == null) {
					getCodeButton.setEnabled(true);
				} else {
					getCodeButton.setEnabled(false);
				}
				// Every captcha edit also re-checks whether save can be enabled.
				requestHasGuide();
			}
		});
		phoneInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s == null || s.length() == 0)
					return;
				// Rebuilds the text, keeping spaces only at indexes 3 and 8 and inserting a space
				// whenever the builder reaches length 4 or 9. For example, typing "13812345678"
				// gives "138 1234 5678".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < s.length(); i++) {
					if (i == 3 || i == 8 || s.charAt(i) != ' ') {
						sb.append(s.charAt(i));
						if ((sb.length() == 4 || sb.length() == 9) &&
								sb.charAt(sb.length() - 1) != ' ') {
							sb.insert(sb.length() - 1, ' ');
						}
					}
				}

				// When the rebuilt text differs, the cursor is moved. It starts just after the
				// edit position. It then skips forward past a space that landed there on
				// insertion, or steps back over it on deletion, and steps back one for a single
				// deleted digit.
				if (!sb.toString().equals(s.toString())) {
					int index = start + 1;
					if (sb.length() > start && sb.charAt(start) == ' ') {
						if (before == 0) {
							index++;
						} else {
							index--;
						}
					} else {
						if (before == 1) {
							index--;
						}
					}

					// setText fires this watcher again; the second pass finds the text already
					// formatted and takes the else branch.
					phoneInput.setText(sb.toString());
					if (phoneInput != null && phoneInput.getText() != null && phoneInput.getText().toString() != null) {
						int length = phoneInput.getText().toString().length();
						// The cursor is placed only when the computed index lies within the new
						// text.
						if (index > -1 && index <= length) {
							phoneInput.setSelection(index);
						}
					}
				} else {
					// Here sb equals s. Text that is formatted but ends in a space, such as "138 "
					// after deleting the fifth character, loses that trailing space so that
					// backspace does not stop on it.
					if (s.subSequence(s.length() - 1, s.length()).toString().equals(String.valueOf(' '))) {
						sb.deleteCharAt(s.subSequence(0, s.length() - 1).length());
						phoneInput.setText(sb.toString());
						phoneInput.setSelection(sb.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Like the captcha watcher, this watcher needs a captcha of exactly 4 chars.
				if (verificationCodeInput.getText().length() == 4 && s.length() == 13 && countDownTimer == null) {
					getCodeButton.setEnabled(true);
				} else {
					getCodeButton.setEnabled(false);
				}
				requestHasGuide();
			}
		});
		msgCodeInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The SMS code affects only the save control, not get-code.
				requestHasGuide();
			}
		});

		// Both controls start disabled; the watchers enable them once the input lengths qualify.
		getCodeButton.setEnabled(false);
		setInvestor(false);

		getCodeButton.setOnClickListener(this);
		captchaImage.setOnClickListener(this);
		loadCaptcha();
	}

	/**
	 * Enables save only when the captcha has 4 characters, the phone has 13 formatted characters
	 * and the SMS code has 4 or 6 characters. For example, a 5-character SMS code keeps save
	 * disabled.
	 */
	private void requestHasGuide()
	{
		String verification = verificationCodeInput.getText().toString();
		boolean isVertification = verification != null && verification.length() == 4 && phoneInput.getText().length() == 13;

		String msgCode = msgCodeInput.getText().toString();
		boolean isMsgCode = msgCode != null && (msgCode.length() == 4 || msgCode.length() == 6);
		setInvestor(isVertification && isMsgCode);
	}

	/**
	 * Sets the title. It wires the holder's d member to close the screen and its h member,
	 * labelled 保存, to save. setInvestor later toggles h.
	 */
	private void initTitleBar()
	{
		View title = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
		titleBar = new MessageInboxViewHolder(title);
		titleBar.e.setText("编辑手机号");
		titleBar.e.setVisibility(View.VISIBLE);
		titleBar.d.setVisibility(View.VISIBLE);
		titleBar.d.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackClick(v);
			}
		});
		titleBar.h.setVisibility(View.VISIBLE);
		titleBar.h.setText("保存");
		titleBar.h.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSaveClick(v);
			}
		});

		setTitleBarColor(titleBar.l, R.color.th_color_white);
	}

	/**
	 * 返回
	 */
	private void onBackClick(View v)
	{
		finishTransparent();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 保存
	 */
	private void onSaveClick(View v)
	{
		submitPhoneUpdate();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Switches h between enabled with the header color and disabled with gray.
	 */
	private void setInvestor(boolean flag)
	{
		if(flag) {
			titleBar.h.setEnabled(true);
			titleBar.h.setTextColor(ShopTechPhoneEditVerifyActivity.this.getResources().getColor(R.color.th_lanhu_head_colors));
		} else {
			titleBar.h.setEnabled(false);
			titleBar.h.setTextColor(ShopTechPhoneEditVerifyActivity.this.getResources().getColor(R.color.th_color_gray));
		}
	}

	/**
	 * Posts an empty body. The response's "image" is decoded into the captcha view, and its "key"
	 * is kept for validateCaptcha.
	 */
	private void loadCaptcha() {
		JSONObject params = new JSONObject();
		doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_get), params, true, false, new ResponseCallback() {
			@Override
			public void success(ApiResponse response) {
				String result = response.getJsonObject().optString("image");
				captchaKey = response.getJsonObject().optString("key");
				if(result != null) {
					captchaImage.setImageBitmap(stringtoBitmap(result));
				}
			}

			@Override
			public void failed(int code, String errorMessage) {
				showToast(errorMessage);
			}
		});
	}

	private void validateCaptcha() {
		JSONObject params = new JSONObject();
		params.put("code", verificationCodeInput.getText().toString());
		params.put("key", captchaKey);
		// On success the remind bar is hidden at once and the SMS request follows. On failure a
		// new captcha is loaded and the server message is shown in the remind bar.
		doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_validate), params, true, false, new ResponseCallback() {
			@Override
			public void success(ApiResponse response) {
				remindLayout.setVisibility(View.GONE);

				sendSmsCode();
				msgCodeInput.requestFocus();
			}

			@Override
			public void failed(int code, String errorMessage) {
				loadCaptcha();
				remindText.setText(errorMessage);
				showRemindBar();
			}
		});
	}

	/**
	 * Sends newPhone to the SMS endpoint. Success disables get-code and starts a 60-second
	 * countdown that ticks each second.
	 */
	private void sendSmsCode() {
		JSONObject json = new JSONObject();
		json.put("mobile", newPhone);
		doPostJsonRequest(getApi(ApiUrlProvider.getTCApiBaseUrl(),R.string.API_sendCodeMessage), null, json, true, false, new ResponseCallback() {
			@Override
			public void success(ApiResponse response) {
				getCodeButton.setEnabled(false);
				countDownTimer = new CodeCountDownTimer(1000 * 60, 1000);
				countDownTimer.start();
				msgCodeInput.requestFocus();
                // The animated hide runs only when the bar is showing, since its end handler sets
                // the bar to GONE.
                if(remindLayout.getVisibility()==View.VISIBLE){
                    hideRemindBar();
                }
				showToast("短信验证码已发送，请查收");
			}

			@Override
			public void failed(int code, String errorMessage) {
				showToast(errorMessage);
			}
		});
	}

	/**
	 * 显示提醒条
	 */
	private void showRemindBar()
	{
		// The bar is made visible before the slide-in starts, so the animation can be seen.
		remindLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in2);
		remindLayout.startAnimation(anim);
	}

	/**
	 * 隐藏提醒条
	 */
	private void hideRemindBar()
	{
		// Visibility becomes GONE only when the slide-out ends, so the bar stays on screen while
		// it animates.
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				remindLayout.setVisibility(View.GONE);
			}
		});
		remindLayout.startAnimation(anim);
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the stored shop id is not a decimal
	 * integer. On success the new number is returned with result -1, which is the value of
	 * RESULT_OK.
	 */
	private void submitPhoneUpdate() {
		JSONObject params = new JSONObject();
		params.put("shopID", Integer.parseInt(LoginManager.getInstance().getShopId()));
		params.put("pkid", techId);
		params.put("phoneNo", newPhone);
		params.put("smsCode", msgCodeInput.getText().toString());
		params.put("createdBy", LoginManager.getInstance().getLoginName());
		doPostJsonRequest(getApi(ApiUrlProvider.getTCApiBaseUrl(),R.string.API_updateTechnicianByTechId),null,params,true,false,new ResponseCallback() {
			@Override
			public void success(ApiResponse response) {
				showToast("保存成功");
				Intent mIntent = new Intent();
				mIntent.putExtra("value", newPhone);
				ShopTechPhoneEditVerifyActivity.this.setResult(-1, mIntent);
				finishTransparent();
			}

			@Override
			public void failed(int code, String errorMessage) {
				// Codes 10024 and 10025 show a dialog, other codes above 10000 show a one-line
				// remind bar, and all remaining codes show a toast.
				if(code == 10024 || code == 10025) {
					showMsgDialog("", errorMessage);
				} else if(code>10000) {
					remindText.setText(errorMessage);
					remindText.setSingleLine();
					showRemindBar();
				} else {
					showToast(errorMessage);
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise touch the
		// views of a destroyed screen.
		if (countDownTimer != null)
		{
			try {
			countDownTimer.cancel();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_show_validate:
				loadCaptcha();
				break;
			case R.id.btn_getCode:
				// The formatting spaces are removed so that checkPhone and the requests see only
				// digits.
				newPhone = phoneInput.getText().toString().replace(" ", "");

				if (CommonUtils2.checkPhone(newPhone))
				{
					// A number equal to the original shows an inline warning and sends nothing.
					if (newPhone.equals(originalPhone))
					{
						remindText.setText("新旧手机号不能相同");
						showRemindBar();
					}
					else
					{
						validateCaptcha();
					}
				}
				else
				{
					showToast("您输入的手机号格式不符，请重新输入！");
				}
				break;
		}
		// Reported for every click this listener receives, including captcha refreshes.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Decodes the Base64 captcha image. An exception while decoding is caught and yields null, and
	 * bytes that BitmapFactory cannot decode also give null.
	 */
	public Bitmap stringtoBitmap(String string){
		//将字符串转换成Bitmap类型
		Bitmap bitmap;
		try {
			byte[] bitmapByte = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Shows the seconds left on the get-code button and restores the button when time runs out.
	 */
	private class CodeCountDownTimer extends CountDownTimer
	{
		CodeCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Clearing the field lets the watchers enable get-code again.
			countDownTimer = null;
			phoneInput.setClickable(true);
			phoneInput.setEnabled(true);
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division shows whole seconds; for example, 45300 ms shows "45s".
			getCodeButton.setText((millisUntilFinished / 1000) + "s");
		}
	}
}
