/*
 * Logs into the membership service from a card-reader device. The constructor picks a reader by
 * device name, and login chains the asynchronous steps: open the device, read its serial and
 * software version, then build an RSA-signed LoginRequest and send it through MemberShip.doLogin.
 * The serial and version are stored in static AipGlobalParams fields, which other code can read.
 * On either failure path the device is closed first, and the callback is called only once
 * closeSucc arrives.
 */
package com.norvedex.trade;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.LoginRequest;
import com.norvedex.utils.ApkUtil;
import com.norvedex.utils.RsaHelper;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;

import java.security.PublicKey;

public class DeviceLogin {
	private static final String TAG = "LoginTrade";

	private String username;
	private String password;
	private Context context;
	private AIPReaderInterface reader;

	private AIPDeviceInfo deviceInfo;

	public DeviceLogin(Context context, String username,
			AIPDeviceInfo deviceInfo, String password) {
		super();
		this.context = context;
		this.username = username;
		this.password = password;
		// Set the field before createReader runs, since it picks the reader factory by this
		// name.
		this.deviceInfo = deviceInfo;
		reader = createReader();

	}

	/**
	 * Falls back to the "M35" factory name when no device info was given; otherwise the device's
	 * own name selects the factory.
	 */
	private AIPReaderInterface createReader() {
		String name = "M35";
		if (deviceInfo != null) {
			name = deviceInfo.getName();
		}
		AIPReaderInterface mPosReaderInstance = AIPReaderFactoryManager
				.getFactory(name).getAIPReaderInstance();
		return mPosReaderInstance;
	}

	/**
	 * Returns at once; all work happens later in the reader's listener callbacks, and aippk is
	 * used only once the device info has been read.
	 */
	public void login(final byte[] aippk, final MemberShip.LoginCallback callback) {
		reader.openDevice(context, deviceInfo, new AIPReaderListeners.OpenDeviceListener() {
			@Override
			public void openSucc() {

				reader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {

					@Override
					public void onGetDeviceInfoSucc(
							MPosAIPDeviceInfo deviceInfo) {
						Log.e(TAG, "GetDeviceInfo");
						// The request reads the serial and version back from these globals, so
						// they are written first.
						AipGlobalParams.POSSN = deviceInfo
								.getDeviceSN();
						String hardware = deviceInfo
								.getDeviceSoftVer();
						Log.e(TAG, "HardwareVersion:" + hardware);
						AipGlobalParams.hardware = hardware;
						LoginRequest r = new LoginRequest();
						r.setAppcd("10000");

						String version = AipGlobalParams.appVersionName;
						Log.e(TAG, "version:" + version);
						r.setAppver(version);
						r.setDevicecd(AipGlobalParams.POSSN);

						r.setUsername(username);
						r.setHwver(AipGlobalParams.hardware);

						PublicKey key = ApkUtil.getAPPPublicKey(aippk);

						// Signed payload: app code | app version | device SN | user name
						String unSign = "10000" + "|" + version + "|"
								+ AipGlobalParams.POSSN + "|" + username;

						String sign = RsaHelper.Sign(unSign, key);

						// The request carries only this signed form of the stored password, never
						// the raw value.
						String password = RsaHelper.Sign(
								DeviceLogin.this.password, key);

						r.setPassword(password);

						r.setSign(sign);

						MemberShip mMemberShip = new MemberShip(context);
						mMemberShip
								.doLogin(
										"https://service.example/mus/smart/smartLogin.service",
										r, callback);

					}

					@Override
					public void onError(final int i, final String s) {
						// The reader's error code and message are passed on unchanged to
						// callback.onError once the device has closed.
						Toast.makeText(context, "读取设备序列号失败",
								Toast.LENGTH_SHORT).show();
						reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
							@Override
							public void closeSucc() {
								callback.onError(i, s);
							}
						});
					}
				});
			}

			@Override
			public void openFail() {
				Log.e(TAG, "onOpenFail 连接设备失败");
				Toast.makeText(context, " 连接设备失败", Toast.LENGTH_SHORT).show();
				// Stored device info is cleared, so a later read of saved preferences finds none
				// after a failed connection.
				AipSharedPreferences.getInstance(context).setDeviceInfo(
						null);
				reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
					@Override
					public void closeSucc() {
						callback.onOpenFail();
					}
				});
			}

		});

	}
}
