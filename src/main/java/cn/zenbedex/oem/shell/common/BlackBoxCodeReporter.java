/*
 * Turns result identifiers into numeric code and message pairs and hands them to the callback
 * stored on FMAgent. The string-based report reads a separated list of identifiers from
 * ErrorDescriber and maps each one to a code of 100, 101, 102, 200, 201, 301 or 400, or to -1 when
 * nothing matches. It then calls the callback once per entry, in list order. getPackageInfo and
 * checkApp map a package name to a PackageInfoHelper with code 200 or -1. Every message text is
 * stored encoded and recovered by the private decode helper when it is used.
 */
package cn.zenbedex.oem.shell.common;

import android.text.TextUtils;

import cn.zenbedex.oem.bridge.packageinfo.PackageInfoHelper;
import cn.zenbedex.oem.shell.FMAgent;

/**
 * Reports result codes and messages to the registered black box code callback.
 */
public final class BlackBoxCodeReporter extends ErrorDescriber {
    /**
     * Holds the identifier list and a companion value; report fills both from ErrorDescriber when
     * either is empty.
     */
    private String primary;
    private String secondary;

    /**
     * Does nothing unless FMAgent's callback is set. Any Throwable, including one raised by the
     * callback, is swallowed, so a failure on one entry stops delivery of the rest and the caller
     * gets no sign of it.
     */
    public static void report(String secondary, String errorMessage) {
        try {
            if (FMAgent.mFMGetBlackBoxCodeCallback != null) {
                BlackBoxCodeReporter e = new BlackBoxCodeReporter(null, null);
                String primary;
                // The instance is built with null fields, so this branch runs and both values come
                // from ErrorDescriber's getters; the incoming arguments are then replaced by these
                // values.
                if (TextUtils.isEmpty(e.primary) || TextUtils.isEmpty(e.secondary)) {
                    e.primary = ErrorDescriber.getPrimary();
                    e.secondary = ErrorDescriber.getSecondary();
                }

                primary = e.primary;
                secondary = e.secondary;

                // Stays null, so nothing is reported, when the list is empty, equals one decoded
                // sentinel, or the second value is empty.
                PackageInfoHelper[] ee = null;
                if (!TextUtils.isEmpty(primary)
                        && !decode("0878", 125).equals(primary) && !TextUtils.isEmpty(secondary)) {
                    String error = decode("065b65656178792e327764727c61", 99);
                    // Two decoded characters are stripped before the list is split on a third, so
                    // a list holding two separators yields three entries.
                    primary = primary.replace(decode("08", 46), "");
                    primary = primary.replace(decode("0e", 126), "");
                    String[] pps = primary.split(decode("7f", 26));

                    // code and error are reset to the unknown result for each entry
                    int code = -1;
                    String unknownError = error;
                    // Holds one result per split entry, in the same order they are delivered.
                    ee = new PackageInfoHelper[pps.length];
                    for (int i = 0; i < ee.length; i++) {
                        code = -1;
                        error = unknownError;
                        // Trimmed so surrounding spaces do not block the match. An entry matching
                        // CODE_200_A or CODE_200_B gets code 200 with a shared message. CODE_200_C
                        // and CODE_200_D also get 200, but each has its own message, so the code
                        // alone does not tell these cases apart.
                        String es = pps[i].trim();
                        if (es.equals(ErrorDescriber.Item.CODE_100.getValue())) {
                            code = 100;
                            error = decode("073f0e464a04041e203d1e1f243c071e05021e504510180e141e05024d541511"
                                    + "504d02185740010e030a02474104000a1e1446440112352d0e010b2a2e14544b0112352d0e010b2a2"
                                    + "e143a3109140e", 0);
                        } else if (es.equals(ErrorDescriber.Item.CODE_101.getValue())) {
                            code = 101;
                            error = decode("123702010742440c1d55510110404317050316174f1c590d445312"
                                    + "1d100f435917170d332e0d0c372f140d16115e511f1a544516060643571201263e1d1218393d"
                                    + "0748440b5f57120144440c1d55521e1d1218191d07", 19);
                        } else if (es.equals(ErrorDescriber.Item.CODE_102.getValue())) {
                            code = 102;
                            error = decode("0751602823667c6e757074262e616c6d666b7a706b6c23397069656c2922776c3922703f2c6a7f7c7a3f397160282c7c6d3d3e6a787e6b6a32612470392e6f606d723e246a6a704e5370714a5269706b6c232c6267292a6f7c5b43606f6544407a545f677a6022612c6267292f6a6e64707a28397160282c7f677a606677706c6c776b3e2e6f606d636e6f65263f7a7c6c6a717032612470392e6f606d723e2a6f7c5b43606f6544407a353976222a6f7c39397160282f63606f6564607a", 110);
                        } else if (es.equals(ErrorDescriber.Item.CODE_200_A.getValue())
                                || es.equals(ErrorDescriber.Item.CODE_200_B.getValue())) {
                            code = 200;
                            error = decode("0763521a0f4e4c4c53574e4e480d1e4e5f6471430616450c085a42"
                                    + "5e5614530f43565b4d491a1c545259571416420b1e595957581f", 92);
                        } else if (es.equals(ErrorDescriber.Item.CODE_200_C.getValue())) {
                            code = 200;
                            error = decode("0763521a0f4e4c4c53574e4e480d1c5345444559540616450c1a57"
                                    + "425b520a530f43565b4d491a1c545259571416420b1e595957581f", 92);
                        } else if (es.equals(ErrorDescriber.Item.CODE_200_D.getValue())) {
                            code = 200;
                            error = decode("073d0c44511012120d0910101653511012071b0a1653481b5244"
                                    + "091c050c540d511d0805131744420a0c07094a481c55400707090641", 2);
                        } else if (es.equals(ErrorDescriber.Item.CODE_201.getValue())) {
                            code = 201;
                            error = decode("075b6a22377674746b7e7670352676675c497b3e2e7d34227a6f7e7c7066", 100);
                        } else if (es.equals(ErrorDescriber.Item.CODE_301.getValue())) {
                            code = 301;
                            error = decode("1d23190b101511435a1f1c0c181e0f5c4e0f000d0109", 11);
                        } else if (es.equals(ErrorDescriber.Item.CODE_400.getValue())) {
                            code = 400;
                            error = decode("1f765b501106491a13525d505c54", 86);
                        }
                        ee[i] = new PackageInfoHelper(code, error);
                    }
                }

                if (ee != null) {
                    // Calls the callback once per entry, even when several entries carry the same
                    // code.
                    for (PackageInfoHelper packageInfoHelper : ee) {
                        FMAgent.mFMGetBlackBoxCodeCallback.onResult(packageInfoHelper.code,
                                packageInfoHelper.message);
                    }
                }
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Used only by report to carry the two values.
     */
    private BlackBoxCodeReporter(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public BlackBoxCodeReporter() {
    }

    /**
     * Returns null for a null or empty name. A name equal to PackageCheck FIRST or SECOND gets
     * code 200 with its own message; any other name gets code -1 with a fallback message.
     */
    public static PackageInfoHelper getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        String result = decode("063f0101051c1d4a561300161805", 7);
        int code = -1;
        if (packageName.equals(ErrorDescriber.PackageCheck.FIRST.getValue())) {
            code = 200;
            result = decode("076a5b13064745455a5e474741041747566d784a0f1f4c05135e4b525b035a064a5f52444013155d5b505e1d1f4b021750505e5116", 85);
        } else if (packageName.equals(ErrorDescriber.PackageCheck.SECOND.getValue())) {
            code = 200;
            result = decode("0746773f2a6b696976726b6b6d283b6b7a415466233360292d7f677b7331762a66737e686c3f3971777c723133672e3b7c7c727d3a", 121);
        }
        if (code == -1) {
            result = decode("06655b5b5f4647100c495a4c425f", 93);
        }

        return new PackageInfoHelper(code, result);
    }

    /**
     * Follows the same scheme as getPackageInfo, but matches against the ENTRY values of FirstApp
     * and SecondApp.
     */
    public static PackageInfoHelper checkApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        String result = decode("06487676726b6a3d216477616f72", 112);
        int code = -1;
        if (packageName.equals(ErrorDescriber.FirstApp.ENTRY.getValue())) {
            code = 200;
            result = decode("0712236b7e3f3d3d22263f3f397c6d2234353428257767347d6b26332a237b227e32272a3c386b6d252328266567337a6f282826296e", 45);
        } else if (packageName.equals(ErrorDescriber.SecondApp.ENTRY.getValue())) {
            code = 200;
            result = decode("073a0b43561715150a0e17171154561715001c0d11544f1c55430e1b020b530a561a0f"
                    + "02141043450d0b000e4d4f1b524700000e0146", 5);
        }
        if (code == -1) {
            result = decode("06536d6d697071263a7f6c7a7469", 107);
        }

        return new PackageInfoHelper(code, result);
    }

    // Hex string whose bytes are XOR-chained with the given key
    private static String decode(String temp, int mod) {
        try {
            // Reads two lowercase hex digits per byte. An odd trailing digit is dropped, and
            // uppercase digits are not found by indexOf.
            int length = temp.length() / 2;
            char[] hexChars = temp.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (("0123456789abcdef".indexOf(hexChars[pos]) << 4)
                        | "0123456789abcdef".indexOf(hexChars[pos + 1]));
            }
            // The key is XORed with 3 before use, and the first byte is XORed with 83 on its own.
            // Each later byte is XORed with the previous decoded byte and the key. For example,
            // input "41" with any key gives the single byte 0x41 ^ 0x53 = 0x12.
            mod = mod ^ 3;
            bytes[0] = (byte) (bytes[0] ^ 83);
            byte current = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                current = (byte) (current ^ bytes[i] ^ mod);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Forwards a single code directly, skipped when no callback is set or msg is empty. Unlike the
     * other overload, it does not catch exceptions thrown by the callback.
     */
    public static void report(int code, String msg) {
        if (FMAgent.mFMGetBlackBoxCodeCallback != null && !TextUtils.isEmpty(msg)) {
            FMAgent.mFMGetBlackBoxCodeCallback.onResult(code, msg);
        }
    }
}
