package cn.zenbedex.oem.bridge.packageinfo;

import android.content.pm.PackageManager;

/**
 * Checks whether enough of a fixed set of packages is installed.
 */
public final class PackageChecker {

    static {
        // Results are discarded; decode handles its own errors.
        decode("022c22636c23282d317b6339376d772a363733", 118);
        decode("021d13525d12191c004a5208065c511a0339231310141f0d464b000716", 71);
        decode("02242a6b642b202539736b313f65673928342b20262f6872393e2f", 126);
        decode("02747a3b347b707569233b616f35376978647b70767f", 46);
        decode("024d43020d42494c501a0c505c5952515057461b02434c4a44484d464948", 23);
    }

    private static final String[] packageNames = {
            decode("020f01404f000b0e1258401a144e5409151410", 85),
            decode("0278763738777c79652f376d63393b657468777c7a73342e656273", 34),
            decode("02757b3a357a717468223a606e3439726b514b7b787c77652e23686f7e", 47),
            decode("022a24656a252e2b377d6b373b3e35363730217c65242b2d232f2a212e2f", 112),
            decode("02212f6e612e25203c766e343a60623c2d312e25232a", 123),
    };

    /**
     * Same scheme as the other decoders, with its own constants. For example, initial 85 (0x55)
     * gives key 0x56 ^ 0x55 = 0x03.
     */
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
            byte key = (byte) (0x56 ^ initial);
            int k1 = (0x61 ^ data[0]) & 0xFF;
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

    public static boolean hasInstalledPackages(PackageManager pm) {
        int installedCount = 0;
        for (String pkg : packageNames) {
            // Any non-null result counts as installed.
            if (PackageInfoHelper.findPackageInfo(pm, pkg) != null) {
                ++installedCount;
            }
        }
        // True only when at least 3 of the 5 listed packages are found; a package name that
        // decodes to "" still counts as one lookup.
        return installedCount >= 3;
    }
}
