package cn.zenbedex.oem.wifiinfo.mac;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class MacAddressUtil {
    public static String getMacByInetAddress(String ip) {
        String mac = "";

        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            NetworkInterface network = NetworkInterface.getByInetAddress(inetAddress);
            if (network != null) {
                byte[] raw = network.getHardwareAddress();
                if (raw != null) {
                    StringBuffer buf = new StringBuffer(raw.length);

                    for (byte value : raw) {
                        String text = Integer.toHexString(value & 0xFF);
                        if (text.length() == 1) {
                            buf.append(decodeString("08", 115));
                        }

                        buf.append(text).append(decodeString("02", 103));
                    }

                    // Drop the trailing separator.
                    mac = buf.substring(0, buf.length() - 1);
                }
            }
        } catch (Exception ignored) {
        }

        return String.valueOf(mac);
    }

    public static String readFileContent(String path) {
        File file = new File(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (file.exists() && file.canRead()) {
            FileInputStream stream = null;

            try {
                stream = new FileInputStream(file);
                byte[] buffer = new byte[1024];

                while (true) {
                    int count;
                    if ((count = stream.read(buffer)) == -1) {
                        byte[] data = bos.toByteArray();
                        return data != null && data.length != 0 ? new String(data, decodeString("4d40530a54", 100)).replaceAll(decodeString("6463", 116), "").replaceAll(decodeString("18", 43), "") : "";
                    }

                    bos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }

                try {
                    bos.close();
                } catch (IOException ignored) {
                }

            }
        } else {
            return null;
        }
    }

    @TargetApi(23)
    public static String getWlanMacAddress() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (netInterface.getName().equalsIgnoreCase(decodeString("4f584e4c1d", 102))) {
                        byte[] macBytes = netInterface.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder res1 = new StringBuilder();

                        for (byte b : macBytes) {
                            res1.append(String.format(decodeString("1d190e666e", 41), Byte.valueOf(b)));
                        }

                        // Drop the trailing separator.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }

                        return res1.toString().toLowerCase();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return "";
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    private static String decodeString(String encoded, int seed) {
        try {
            int byteLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[byteLen];

            for (int i = 0; i < byteLen; ++i) {
                int idx = i << 1;
                data[i] = (byte) (("0123456789abcdef".indexOf(chars[idx]) << 4) | "0123456789abcdef".indexOf(chars[idx + 1]));
            }

            byte key = (byte) (seed ^ 37);
            byte prev = (byte) (data[0] ^ 56);
            data[0] = prev;

            for (int i = 1; i < byteLen; ++i) {
                prev = (byte) (prev ^ data[i] ^ key);
                data[i] = prev;
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
