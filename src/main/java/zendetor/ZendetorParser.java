/*
 * Parses a delimited key/value string into the shared static codeMap. Each call first sets
 * CODE_0000000001 to "0" and strips spaces. It then splits entries on ASCII "|" or U+4E28, and
 * each entry on "_" or fullwidth U+FF3F. Entries without a value map to "0", and later duplicates
 * overwrite earlier ones. Any exception is logged, and entries stored before it remain.
 */
package zendetor;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ZendetorParser {
    private static final String TAG = "Zendetor";

    public static final String CODE_0000000001 = "0000000001";
    public static final String CODE_6100000009 = "6100000009";
    public static final String CODE_1500000009 = "1500000009";
    public static final String CODE_0000000005 = "0000000005";
    public static final String CODE_0000000008 = "0000000008";
    public static final String CODE_0000000006 = "0000000006";
    public static final String CODE_0000000011 = "0000000011";
    public static final String CODE_3400000011 = "3400000011";
    public static final String CODE_5000000012 = "5000000012";
    public static final String CODE_5000000013 = "5000000013";
    public static final String CODE_4100000009 = "4100000009";
    public static final String CODE_1300000008 = "1300000008";
    public static final String CODE_0000000013 = "0000000013";
    public static final String CODE_6100000008 = "6100000008";

    public static final String CODE_0000000004 = "0000000004";
    public static final String CODE_1500000012 = "1500000012";
    public static final String CODE_6500000011 = "6500000011";
    public static final String CODE_0000000014 = "0000000014";
    public static final String CODE_6200000008 = "6200000008";
    public static final String CODE_5000000014 = "5000000014";

    /**
     * Static and unsynchronised; analysis never clears it, so keys from earlier calls persist.
     */
    public static HashMap<String, String> codeMap = new HashMap<>();

    /**
     * 解析 "键_值|键_值" 形式的数据到 codeMap，缺少值时记为 "0"
     */
    public static void analysis(String data) {

        // Set before parsing so the key exists even when data is null; a later entry for this key
        // overrides it.
        codeMap.put(CODE_0000000001, "0");

        try {
            data = data.replaceAll(" ", "");
            // Empty entries survive as an empty key: "A_1||B" yields {"A":"1", "":"0", "B":"0"}.
            String[] dataArray = data.split("\\||\u4e28");
            for (String content : dataArray) {
                String[] keyValue = content.split("_|\uFF3F");
                // An entry made only of separators, such as "_", splits to an empty array.
                if (keyValue.length == 0) {
                    continue;
                }
                if (keyValue.length < 2) {
                    codeMap.put(keyValue[0], "0");
                    System.out.println(keyValue[0] + ":" + "0");
                } else {
                    // Fields past the second are ignored, so "A_1_2" stores A to "1", and "_5"
                    // stores the empty key to "5".
                    codeMap.put(keyValue[0], keyValue[1]);
                    System.out.println(keyValue[0] + ":" + keyValue[1]);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "解析quato出错： " + e.toString());
        }
    }
}
