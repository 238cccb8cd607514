/*
 * Opens the card reader, reads its device info and sends a signed login query built from that info
 * to a fixed membership service endpoint. Control passes from check to openSucc, then
 * getDeviceInfo, then qursyLastTrace. The caller's LoginCallback receives open failures, reader
 * errors and whatever MemberShip reports back. As a side effect, the device serial and software
 * version are stored in static AipGlobalParams fields.
 */
package com.norvedex.trade;

import android.content.Context;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.utils.ApkUtil;
import com.norvedex.utils.DateUtils3;
import com.norvedex.utils.RsaHelper;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;

import java.security.PublicKey;

public class LoginTrade {
    private static final String TAG = "LoginTrade";

    private AIPReaderInterface aipReader;

    private Context context;

    private String username;

    private String password;

    private AIPDeviceInfo deviceInfo;

    public LoginTrade(Context context, String username, AIPDeviceInfo deviceInfo,
                      String password) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.deviceInfo = deviceInfo;
        aipReader = createAipReader();
    }

    private AIPReaderInterface createAipReader() {
        // Falls back to a fixed default reader name when no device info was given.
        String readerName = deviceInfo != null ? deviceInfo.getName() : "M35";
        return AIPReaderFactoryManager.getFactory(readerName).getAIPReaderInstance();
    }

    /**
     * 功能： 启动设备
     */
    public void check(final byte[] appVersion,
                      final LoginListeners.LoginCallback callback) {
        aipReader.openDevice(context, deviceInfo,
                new AIPReaderListeners.OpenDeviceListener() {

                    @Override
                    public void openSucc() {

                        getDeviceInfo(appVersion, callback);

                    }

                    @Override
                    public void openFail() {
                        callback.onOpenFail();
                    }
                });
    }

    private void getDeviceInfo(final byte[] appVersion,
                                final LoginListeners.LoginCallback callback) {

        // get device infomaiton

        aipReader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {

            @Override
            public void onGetDeviceInfoSucc(MPosAIPDeviceInfo deviceInformation) {

                Log.e(TAG, "GetDeviceInfo");

                QueryTraceRequest request = new QueryTraceRequest();

                Log.e(TAG, "GetDeviceInfo");


                // Stored globally and then read back for the request fields and the signature, so
                // other code also sees this device's serial.
                AipGlobalParams.POSSN = deviceInformation.getDeviceSN();

                // The device's software version is what gets stored as hardware and sent as hwver.
                String hwver = deviceInformation.getDeviceSoftVer();
                Log.e(TAG, "HardwareVersion:" + hwver);
                AipGlobalParams.hardware = hwver;

                request.setAppcd("10000");
                String version = AipGlobalParams.appVersionName;
                Log.e(TAG, "version:" + version);
                request.setAppver(version);
                request.setDevicecd(AipGlobalParams.POSSN);
                request.setUsername(username);
                request.setHwver(AipGlobalParams.hardware);
                // Start and end dates are both set from DateUtils3.getData, so the query covers a
                // single day.
                request.setStartdate(DateUtils3.getData());
                request.setEnddate(DateUtils3.getData());

                // The key is derived from the appVersion bytes passed to check. The signed text
                // joins app code, version, serial and username with '|', for example
                // 10000|ver|SN|user.
                final PublicKey appPublicKey = ApkUtil.getAPPPublicKey(appVersion);
                String signature = RsaHelper.Sign(
                        "10000" + "|" + version + "|" + AipGlobalParams.POSSN
                                + "|" + username, appPublicKey);
                // The request's password field carries the RsaHelper.Sign output of the password
                // rather than the password itself.
                String safeSign = RsaHelper.Sign(
                        password, appPublicKey);
                request.setPassword(safeSign);
                request.setSign(signature);

                MemberShip membership = new MemberShip(context);
                // Hands the caller's callback to MemberShip, which receives the service's reply.
                membership.qursyLastTrace(
                        "https://service.example/mus/smart/lastQueryFull.service",
                        request, callback);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });

    }
}
