package cn.zenbedex.oem.shell.device;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备上报 JSON 的裁剪器：体积超过阈值时删减部分字段。
 */
public final class JsonTrimmer {

    /**
     * @param json          原始上报 JSONObject
     * @param thresholdByte 体积阈值
     * @return 处理过的 JSON 字符串
     */
    public static String trim(JSONObject json, int thresholdByte) {
        // 体积估算：字符数 * 4 / 3
        int size = (json.toString().length() << 2) / 3;

        // With 300 characters the estimate is 300 * 4 / 3 = 400. Trimming starts when the estimate
        // reaches the threshold.
        if (size >= thresholdByte) {
            String processStr = json.optString(decode("7d6e64", 18));
            // If the field is missing or empty, the JSON is returned untouched.
            if (TextUtils.isEmpty(processStr)) {
                return json.toString();
            }

            JSONArray array;
            try {
                // The field holds an array encoded as a string. If it fails to parse, the JSON is
                // returned untouched.
                array = new JSONArray(processStr);
            } catch (JSONException e) {
                return json.toString();
            }

            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped.
                JSONObject small = array.optJSONObject(i);
                if (small != null) {
                    small.remove(decode("627261777964", 7));
                }
            }

            try {
                // Stores the parsed array, not the original string. If the put fails, the trimmed
                // array is silently dropped.
                json.put(decode("7d0208", 126), array);
            } catch (JSONException e) {
            }

            // 超出阈值时再删除一个字段
            if (size > thresholdByte) {
                // Runs only when the estimate strictly exceeds the threshold, so an estimate
                // exactly equal to it keeps this field.
                json.remove(decode("7d6d67", 17));
            }
        }

        return json.toString();
    }

    // 解码十六进制混淆字符串
    private static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1])));
            }
            byte prev = (byte) (data[0] ^ 0x10);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                prev = (byte) (data[i] ^ prev ^ ((byte) (seed ^ 0x62)));
                data[i] = prev;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
