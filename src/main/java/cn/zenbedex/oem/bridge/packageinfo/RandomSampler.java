package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.device.prefs.PrefsStore;

/**
 * Samples calls using a per-appId rate stored together with the time it was saved.
 */
public final class RandomSampler {

    static {
        decode("74227b7c7c79353025292f", 23);
    }

    /**
     * 基于保存的采样率随机判断是否命中
     *
     * @param context 上下文
     * @param appId   采样键标识
     * @return true表示命中采样
     */
    public static boolean shouldSample(Context context, String appId) {
        final float threshold = readSampleRate(context, appId);
        // nextInt(100) yields 0..99. A rate of 30 hits about 30% of calls, 0 never hits, and 100
        // or more always hits.
        final int randomValue = new SecureRandom().nextInt(100);
        return randomValue < threshold;
    }

    /**
     * 读取采样率（从存储中读取并解析）
     */
    private static int readSampleRate(Context context, String appId) {
        String raw = PrefsStore.getString(context, buildSampleKey(appId), "");

        // 无效数据直接返回0
        if (TextUtils.isEmpty(raw)) {
            return 0;
        }

        // 数据格式错误直接返回0
        if (!raw.contains(decode("2408", 45))) {
            return 0;
        }

        // 提取时间戳和采样率
        int splitIdx = raw.indexOf(decode("2448", 109));
        // The separator is two characters wide, so the rate starts two characters after it.
        String sampleRatePart = raw.substring(splitIdx + 2);
        String timestampPart = raw.substring(0, splitIdx);

        long savedTime = 0;
        int savedRate = 0;
        try {
            // If parsing the timestamp fails, savedTime stays 0, so the age check below returns 0.
            // If only the rate fails, the rate stays 0.
            savedTime = Long.parseLong(timestampPart, 16);
            savedRate = Integer.parseInt(sampleRatePart);
        } catch (Exception e) {
            // do nothing
        }

        // 超过24小时直接返回0
        long nowTime = System.currentTimeMillis();
        // The limit is 86,400,000 ms. A saved time in the future gives a negative age and is
        // accepted.
        if (nowTime - savedTime > 24 * 60 * 60 * 1000L) {
            return 0;
        }

        // 返回保存的实际阈值
        return savedRate;
    }

    /**
     * 构建存储的key
     */
    private static String buildSampleKey(String appId) {
        String prefix = decode("7459000707024e4b5e525416", 108);

        // Save and read both build the key here, so the same appId always maps to the same entry.
        return prefix + DeviceUtil.shortHash(appId);
    }

    private static String decode(String encoded, int initial) {
        try {
            int len = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                data[i] = (byte) (high | low);
            }
            byte key = (byte) (0x25 ^ initial);
            int k1 = (data[0]) & 0xFF;
            data[0] = (byte) k1;
            for (int i = 1; i < len; i++) {
                int byteVal = data[i] & 0xFF;
                k1 = (byteVal ^ k1 ^ key) & 0xFF;
                data[i] = (byte) k1;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 保存采样率
     */
    public static void saveSampleRate(Context context, String appId, long timestamp, int sampleRate) {
        String fmtTemplate = decode("2568693e3f7f", 27);
        // The timestamp is written in hex to match Long.parseLong(..., 16) in readSampleRate.
        PrefsStore.putString(context, buildSampleKey(appId), String.format(Locale.US, fmtTemplate, Long.toHexString(timestamp), sampleRate));
    }
}
