/*
 * Pushes the settings from a TDOption into shared static fields of ScanConfig and AppConfig, so it
 * must run before code that reads those fields. configure fills empty values with defaults based
 * on the device id and raises too-small sizes to a floor. It then picks a collect mode and a
 * report URL, and unpacks a bitmask into separate boolean flags. validate checks an argument and
 * either reports and throws, or just returns false. Each instance only holds three lists given at
 * construction.
 */
package cn.zenbedex.oem.core.store;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenbedex.oem.bridge.packageinfo.PackageInfoHelper;
import cn.zenbedex.oem.device2.AppConfig;
import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.settings.ScanConfig;
import cn.zenbedex.oem.shell.FMAgent;
import cn.zenbedex.oem.shell.TDOption;
import cn.zenbedex.oem.shell.common.BlackBoxCodeReporter;
import cn.zenbedex.oem.shell.common.DeviceInfo2;

import java.util.List;

public class BlackBoxParams {
    private final List firstList, secondList, thirdList;

    public static void configure(TDOption option) {
        ScanConfig.partnerCode = option.getPartnerCode();
        ScanConfig.appName = option.getAppName();
        // An empty partner code is replaced by a hash of the device id, and AppConfig then
        // receives whichever value results.
        if (TextUtils.isEmpty(ScanConfig.partnerCode)) {
            ScanConfig.partnerCode = DeviceInfo2.hashValue(DeviceUtil.getDeviceId());
        }
        AppConfig.partnerCode = ScanConfig.partnerCode;
        if (TextUtils.isEmpty(ScanConfig.appName)) {
            ScanConfig.appName = DeviceInfo2.encodeValue(DeviceUtil.getDeviceId());
        }
        ScanConfig.environment = option.getEnvironment();
        ScanConfig.waitTime = option.getWaitTime();
        // Sets a floor of 5120: a requested size of 3000 becomes 5120, while 8000 is kept.
        ScanConfig.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 1024 * 5);
        ScanConfig.domain = option.getDomain();
        ScanConfig.customProcessName = option.getCustomProcessName();
        ScanConfig.enterpriseUrl = option.getEnterpriseUrl();
        ScanConfig.customFilePath = option.getCustomFilePath();
        ScanConfig.apkSignedSHA256 = option.getApkSignedSHA256();
        ScanConfig.applicationIdSHA256 = option.getApplicationIdSHA256();
        String collect = option.getCollectLevel();
        // If the level matches none of the three constants, collectMode keeps whatever value it
        // already had.
        if (decode("79", 93).equals(collect)) {
            ScanConfig.collectMode = 0;
        } else if (decode("78", 114).equals(collect)) {
            ScanConfig.collectMode = 1;
        } else if (decode("7d", 33).equals(collect)) {
            ScanConfig.collectMode = 2;
        }
        // Sets a floor of 2000 for the timeout, so 500 becomes 2000.
        ScanConfig.httpTimeout = Math.max(option.getHttpTimeout(), 1000 * 2);
        AppConfig.tdChannel = option.getTDChannel();
        ScanConfig.appKey = option.getAppKey();
        ScanConfig.customMessage = option.getCustomMessage();
        // With no domain, the URL depends on the environment, and an unmatched environment leaves
        // reportUrl unchanged. With a domain, one of two suffixes is appended, depending on
        // whether the domain contains the decoded marker.
        if (TextUtils.isEmpty(ScanConfig.domain)) {
            if (decode("45455a4c5651505a4146", 45).equals(ScanConfig.environment)) {
                AppConfig.reportUrl = decode("5d263a3e39732f3a763779712c64752b23272a707a312b617435302c273c3771637d", 80);
            } else if (decode("46170a0f030812", 111).equals(ScanConfig.environment)) {
                AppConfig.reportUrl = decode("5d5d4145420854410857455057461b1b5a404842505a01014a501a0f4e4b575c474c0a1806", 43);
            }
        } else {
            if (ScanConfig.domain.contains(decode("54252d29247e743f25", 94))) {
                AppConfig.reportUrl = ScanConfig.domain + decode("1a3776736f647f7432203e", 19);
            } else {
                AppConfig.reportUrl = ScanConfig.domain + decode("1a0e4f4a565d464d172c27571f425d494f45490b04595c41", 42);
            }
        }
        // A non-empty enterprise URL overrides every URL chosen above.
        if (!TextUtils.isEmpty(ScanConfig.enterpriseUrl)) {
            AppConfig.reportUrl = ScanConfig.enterpriseUrl;
        }

        // Each flag tests one bit on its own, so a mask of 10 (2 | 8) sets only flagBit2 and
        // flagBit8 to true.
        int mVal = option.getMask();
        ScanConfig.flagBit2 = (mVal & 2) != 0;
        ScanConfig.flagBit8 = (mVal & 8) != 0;
        ScanConfig.flagBit16 = (mVal & 16) != 0;
        ScanConfig.flagBit32 = (mVal & 32) != 0;
        ScanConfig.flagBit256 = (mVal & 256) != 0;
        ScanConfig.flagBit1 = (mVal & 1) != 0;
        ScanConfig.flagBit512 = (mVal & 512) != 0;
        ScanConfig.flagBit4096 = (mVal & 4096) != 0;
        ScanConfig.flagBit16384 = (mVal & 16384) != 0;
        ScanConfig.flagBit64 = (mVal & 64) != 0;
        ScanConfig.flagBit2048 = (mVal & 2048) != 0;
        ScanConfig.flagBit8192 = (mVal & 8192) != 0;
    }

    /**
     * Any non-null value that is not an empty String passes. An empty value returns false quietly
     * unless DeviceUtil.shouldReport says to report. In that case the registered callback, if any,
     * gets the code and message built from params, and an IllegalArgumentException carrying params
     * is thrown.
     */
    public static boolean validate(Context context, Object checkObject, String params) {
        boolean empty = checkObject == null ||
                (checkObject instanceof String && TextUtils.isEmpty((String) checkObject));
        if (!empty) {
            return true;
        }
        if (DeviceUtil.shouldReport(context)) {
            if (FMAgent.mFMGetBlackBoxCodeCallback != null) {
                new BlackBoxCodeReporter();
                PackageInfoHelper result = BlackBoxCodeReporter.buildResult(params);
                if (result != null) {
                    FMAgent.mFMGetBlackBoxCodeCallback.onResult(result.code, result.message);
                }
            }
            throw new IllegalArgumentException(params);
        }
        return false;
    }

    // Decodes a hex string whose bytes are chained with XOR against the key.
    private static String decode(String encoded, int key) {
        try {
            // Each pair of hex characters becomes one byte, and an odd trailing character is
            // ignored.
            int d = encoded.length() / 2;
            char[] ls = encoded.toCharArray();
            byte[] bs = new byte[d];
            String elements = "0123456789abcdef";
            for (int i = 0; i < d; i++) {
                int re = i << 1;
                bs[i] = (byte) (elements.indexOf(ls[re]) << 4 | elements.indexOf(ls[re + 1]));
            }

            // The first byte is XORed with a fixed value. Each later byte is XORed with the
            // previous byte, already decoded, and with key ^ 106, so bytes must be processed in
            // order.
            int pre = key ^ 106;
            bs[0] = (byte) (bs[0] ^ 53);
            for (int i = 1; i < d; i++) {
                bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ pre);
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The three lists are stored as given and exposed unchanged by the final getters below.
     */
    public BlackBoxParams(@NonNull List firstList, @NonNull List secondList, @NonNull List thirdList) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }


    public final List getThirdList() {
        return this.thirdList;
    }

    public final List getSecondList() {
        return this.secondList;
    }

    public final List getFirstList() {
        return this.firstList;
    }
}
