package cn.zenbedex.oem.core.store;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Lookup table of API entries plus a per-instance record of names mapped to sets of integer
 * indices. Each entry holds the id that find returns, the owner class name, the member name and
 * the parameter types.
 */
public final class SensitiveApi {

    private int id;
    private String className;
    private String memberName;
    private Class[] paramTypes;
    /**
     * Raw map from each name passed to add to a HashSet of Integer. Sets are only ever created and
     * stored by add.
     */
    private Map groups = new HashMap();

    /**
     * The first call for a name creates its set. A repeated index for the same name is stored once
     * because the value is a set.
     */
    public final void add(String name, int index) {
        if(this.groups.containsKey(name)) {
            Set pkgs = (Set) this.groups.get(name);
            // If a key is present with a null value, the index is not recorded.
            if(pkgs != null) {
                pkgs.add(index);
            }
        } else {
            Set pkgs = new HashSet();
            pkgs.add(index);
            this.groups.put(name, pkgs);
        }
    }

    public final void clear() {
        this.groups.clear();
    }

    @Override
    public final String toString() {
        // An empty map gives "{}". The output depends on how JSONObject renders the Set values.
        return new JSONObject(this.groups).toString();
    }

    public SensitiveApi() {
    }

    /**
     * Only the static initializer below creates entries, so every entry in APIS has all four
     * fields set.
     */
    private SensitiveApi(int id, String className, String memberName, Class[] paramTypes) {
        this.id = id;
        this.className = className;
        this.memberName = memberName;
        this.paramTypes = paramTypes;
    }

    /**
     * Filled once during class initialization. find scans it in insertion order and returns the
     * first match, so the order of the adds decides which id wins when entries overlap.
     */
    private static List APIS = new ArrayList();

    /**
     * Matches by substring only: the text must contain the class name, the member name and the
     * joined parameter type names. An entry with no parameters joins to "", which every string
     * contains, so any overload of that member matches. A member name that appears inside a longer
     * name also matches. A null argument throws NullPointerException. Returns -1 when nothing
     * matches.
     */
    public static int find(String method) {
        Iterator iterator = APIS.iterator();
        while (iterator.hasNext()) {
            SensitiveApi api = (SensitiveApi) iterator.next();
            if (method.contains(api.className) && method.contains(api.memberName)) {
                Class[] paramTypes = api.paramTypes;
                StringBuilder params = new StringBuilder();
                // Parameter names are joined in declared order, so the text must list them in the
                // same order. For example, {ContentResolver, String} becomes
                // "android.content.ContentResolver", the separator, then "java.lang.String".
                for (Class paramType : paramTypes) {
                    if (params.length() > 0) {
                        params.append(decode("30", 52));
                    }
                    // getName gives "int" for Integer.TYPE, "[B" for byte[].class and uses '$' for
                    // nested types. An example is "android.hardware.Camera$PreviewCallback". The
                    // text matches only if it uses these same forms.
                    params.append(paramType.getName());
                }
                if (method.contains(params.toString())) {
                    return api.id;
                }
            }
        }
        return -1;
    }

    static {
        // Ids are fixed values and do not depend on list position. The id, not the index in APIS,
        // is what callers get back.
        APIS.add(new SensitiveApi(0, Settings.System.class.getName(), decode("7b44576161405d414f", 2), new Class[]{ContentResolver.class, String.class}));
        APIS.add(new SensitiveApi(1, SharedPreferences.Editor.class.getName(), decode("6c474365654459454b", 6), new Class[]{String.class, String.class}));
        APIS.add(new SensitiveApi(3, TelephonyManager.class.getName(), decode("7b6b784e4f7e78797872626e7e5244", 45), new Class[]{}));
        APIS.add(new SensitiveApi(4, TelephonyManager.class.getName(), decode("7b0d1e372a08045b703417000818", 75), new Class[]{}));
        APIS.add(new SensitiveApi(5, TelephonyManager.class.getName(), decode("7b4556776654584d416b6a", 3), new Class[]{}));
        APIS.add(new SensitiveApi(6, TelephonyManager.class.getName(), decode("7b3122110a3539351b1f3b3611082b3c3424", 119), new Class[]{}));
        APIS.add(new SensitiveApi(7, TelephonyManager.class.getName(), decode("7b3a291f023c060e2f2330351a0320373f2f", 124), new Class[]{}));
        APIS.add(new SensitiveApi(8, TelephonyManager.class.getName(), decode("7b3f2c07162c3e25202415112726273b360d0721", 121), new Class[]{}));
        APIS.add(new SensitiveApi(9, TelephonyManager.class.getName(), decode("7b091a31201a081316122f341e1c181e101637240703", 79), new Class[]{}));
        APIS.add(new SensitiveApi(10, TelephonyManager.class.getName(), decode("7b4754627f41677a505256505e58796a494d", 1), new Class[]{}));
        APIS.add(new SensitiveApi(11, TelephonyManager.class.getName(), decode("7b0a192c300f09033925011d", 76), new Class[]{}));
        APIS.add(new SensitiveApi(12, TelephonyManager.class.getName(), decode("7b3122091822302b2e2a0c1e3a26", 119), new Class[]{}));
        APIS.add(new SensitiveApi(13, TelephonyManager.class.getName(), decode("7b3e2d0b1a353c1c1f303e29213a3d", 120), new Class[]{}));
        APIS.add(new SensitiveApi(14, TelephonyManager.class.getName(), decode("7b00133223111d0804343e0b100114111531311503180403", 70), new Class[]{}));
        APIS.add(new SensitiveApi(15, WifiInfo.class.getName(), decode("7b77644c597757507563626375", 49), new Class[]{}));
        APIS.add(new SensitiveApi(16, WifiInfo.class.getName(), decode("7b3f2c00040c183d2b2a2b3d", 121), new Class[]{}));
        APIS.add(new SensitiveApi(17, WifiInfo.class.getName(), decode("7b30231532283f", 118), new Class[]{}));
        APIS.add(new SensitiveApi(18, WifiInfo.class.getName(), decode("7b283b1c3b2a3027", 110), new Class[]{}));
        APIS.add(new SensitiveApi(19, WifiManager.class.getName(), decode("7b6370564d60616a67767c676046466968", 37), new Class[]{}));
        APIS.add(new SensitiveApi(20, WifiManager.class.getName(), decode("7b3f2c0d11362e041a3534", 121), new Class[]{}));
        APIS.add(new SensitiveApi(21, WifiManager.class.getName(), decode("7b4556607745487b7051415e5f40", 3), new Class[]{}));
        APIS.add(new SensitiveApi(22, NetworkInterface.class.getName(), decode("7b796a41506a78636662595c616a6c6f7c797d6d", 63), new Class[]{}));
        APIS.add(new SensitiveApi(23, Proxy.class.getName(), decode("7b55466b704b50", 19), new Class[]{Context.class}));
        APIS.add(new SensitiveApi(24, Proxy.class.getName(), decode("7b0615203b1902", 64), new Class[]{Context.class}));
        APIS.add(new SensitiveApi(25, System.class.getName(), decode("7b786b5e5867656f6d7c77", 62), new Class[]{String.class}));
        APIS.add(new SensitiveApi(26, PackageManager.class.getName(), decode("7b5f4c607a405a48505d544a7f6c5f55575b5f76725155", 25), new Class[]{String.class}));
        APIS.add(new SensitiveApi(27, PackageManager.class.getName(), decode("7b6e7d485d6e64666a6e404b6465", 40), new Class[]{String.class, Integer.TYPE}));
        APIS.add(new SensitiveApi(28, PackageManager.class.getName(), decode("7b00133f251f05170f020b033633000a08040014", 70), new Class[]{Integer.TYPE}));
        APIS.add(new SensitiveApi(29, File.class.getName(), decode("7b50436771434e514b53436763474e", 22), new Class[]{}));
        APIS.add(new SensitiveApi(30, ActivityManager.class.getName(), decode("7b524176774b505757596365424848", 20), new Class[]{Integer.TYPE}));
        APIS.add(new SensitiveApi(31, ComponentName.class.getName(), decode("7b7f6c594c7f75777b7f56527175", 57), new Class[]{}));
        APIS.add(new SensitiveApi(32, Modifier.class.getName(), decode("757c5b49737b7975", 34), new Class[]{Integer.TYPE}));
        APIS.add(new SensitiveApi(33, Debug.class.getName(), decode("751b3620061613010316302d00010a07161000", 69), new Class[]{}));
        APIS.add(new SensitiveApi(34, android.os.Process.class.getName(), decode("7168554571", 56), new Class[]{}));
        APIS.add(new SensitiveApi(35, TimeZone.class.getName(), decode("7b41526570557b6a43565552", 7), new Class[]{}));
        APIS.add(new SensitiveApi(36, TimeZone.class.getName(), decode("7b7e6d4c6b7b7b4e6b637b7568", 56), new Class[]{}));
        APIS.add(new SensitiveApi(37, Locale.class.getName(), decode("7b3a29001537312a2c3e3a", 124), new Class[]{}));
        APIS.add(new SensitiveApi(38, Intent.class.getName(), decode("7b180b273d000b1100", 94), new Class[]{String.class}));

        // Ids 39, 2 and 63 are registered only below API level 28. On 28 and above, find can never
        // return them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            APIS.add(new SensitiveApi(39, Intent.class.getName(), decode("7b3122020e3f3520", 119), new Class[]{String.class}));
            APIS.add(new SensitiveApi(2, decode("7d66637f746f64232875341443636e7861544b74767c7e6f74657f", 45), decode("7b1201", 84), new Class[]{String.class, String.class}));
            APIS.add(new SensitiveApi(63, decode("7d2c29353e252e69623f7e5e092924322b1e013e3c3634253e2f35", 103), decode("7b081b", 78), new Class[]{String.class}));
        }

        APIS.add(new SensitiveApi(40, Intent.class.getName(), decode("7b6073544f62616b666d495f6e6471", 38), new Class[]{String.class, Boolean.TYPE}));
        APIS.add(new SensitiveApi(41, Intent.class.getName(), decode("7b5340676a5c40716c5d5742", 21), new Class[]{String.class, Byte.TYPE}));
        APIS.add(new SensitiveApi(42, Intent.class.getName(), decode("7b5447716d514b50676b5a5045", 18), new Class[]{String.class, Short.TYPE}));
        APIS.add(new SensitiveApi(43, Intent.class.getName(), decode("7b3427011d3f25010b3a3025", 114), new Class[]{String.class, Character.TYPE}));
        APIS.add(new SensitiveApi(44, Intent.class.getName(), decode("7b24371b013c171b2a2035", 98), new Class[]{String.class, Integer.TYPE}));
        APIS.add(new SensitiveApi(45, Intent.class.getName(), decode("7b71624b50727a514e7f7560", 55), new Class[]{String.class, Long.TYPE}));
        APIS.add(new SensitiveApi(46, Intent.class.getName(), decode("7b2f3c1f072e23381c10212b3e", 105), new Class[]{String.class, Float.TYPE}));
        APIS.add(new SensitiveApi(47, Intent.class.getName(), decode("7b3f2c0d16272a33341d00313b2e", 121), new Class[]{String.class, Double.TYPE}));
        APIS.add(new SensitiveApi(48, Intent.class.getName(), decode("7b110234341508141a312e1f1500", 87), new Class[]{String.class}));
        APIS.add(new SensitiveApi(49, Display.class.getName(), decode("7b495a6875465b57", 15), new Class[]{}));
        APIS.add(new SensitiveApi(50, Display.class.getName(), decode("7b697a574667656477", 47), new Class[]{}));
        APIS.add(new SensitiveApi(51, BluetoothAdapter.class.getName(), decode("7b574460705543424355", 17), new Class[]{}));
        APIS.add(new SensitiveApi(52, Settings.Secure.class.getName(), decode("7b47546262435e424c", 1), new Class[]{ContentResolver.class, String.class}));
        APIS.add(new SensitiveApi(53, ActivityManager.class.getName(), decode("7b07143c2d0d07180e35220d0c", 65), new Class[]{ActivityManager.MemoryInfo.class}));
        APIS.add(new SensitiveApi(54, StatFs.class.getName(), decode("7b7f6c4b537e717545476e62", 57), new Class[]{}));
        APIS.add(new SensitiveApi(55, StatFs.class.getName(), decode("7b55466179545b5f6f6d44487e74565e", 19), new Class[]{}));
        APIS.add(new SensitiveApi(56, StatFs.class.getName(), decode("7b6a795e466b64604044727372", 44), new Class[]{}));
        APIS.add(new SensitiveApi(57, StatFs.class.getName(), decode("7b3320071f323d39191d2b2a2b09123038", 117), new Class[]{}));
        APIS.add(new SensitiveApi(58, StatFs.class.getName(), decode("7b30230705253a373f313c3b151c313e3a2a", 118), new Class[]{}));
        APIS.add(new SensitiveApi(59, StatFs.class.getName(), decode("7b524165674758555d535e59777e535c58486f735159", 20), new Class[]{}));
        APIS.add(new SensitiveApi(60, Location.class.getName(), decode("7b7e6d44516961617d6d7d", 56), new Class[]{}));
        APIS.add(new SensitiveApi(61, Location.class.getName(), decode("7b091a33280a0205160a1a0a", 79), new Class[]{}));
        APIS.add(new SensitiveApi(62, InetAddress.class.getName(), decode("750e2b37140b0617161c3e311402030214", 80), new Class[]{}));
        APIS.add(new SensitiveApi(64, LocationManager.class.getName(), decode("7b6a7950457a6f574d6970714a4b646a7d756e69", 44), new Class[]{String.class}));
        APIS.add(new SensitiveApi(65, Camera.class.getName(), decode("6f484f7a7c494d41524c7d6f43525f5949", 26), new Class[]{SurfaceTexture.class}));
        APIS.add(new SensitiveApi(66, Camera.class.getName(), decode("6f2a2d181e2b2f23302e081e313c323f3e3400022120160b2f3c3f2b", 120), new Class[]{Camera.PreviewCallback.class}));
        APIS.add(new SensitiveApi(67, Camera.class.getName(), decode("7d2124030629242a27262c0d1337242733", 96), new Class[]{byte[].class}));
        APIS.add(new SensitiveApi(68, Camera.class.getName(), decode("6f7e794c4a7f7b77647a5c4a6568666b6a60", 44), new Class[]{Camera.PreviewCallback.class}));
        APIS.add(new SensitiveApi(69, Camera.class.getName(), decode("6f5b5c766c467b764a56696f5a5e52415f796f404d434e4f45", 9), new Class[]{Camera.PreviewCallback.class}));
        APIS.add(new SensitiveApi(70, Camera.class.getName(), decode("68243b3f04083b26303626", 117), new Class[]{Camera.ShutterCallback.class}));
        APIS.add(new SensitiveApi(71, Camera.class.getName(), decode("6f382a2c391b1d282c20332d", 123), new Class[]{}));
        APIS.add(new SensitiveApi(72, Camera.class.getName(), decode("6f383f0a0c393d31223c1d03342d322336", 106), new Class[]{SurfaceHolder.class}));
        APIS.add(new SensitiveApi(73, CameraManager.class.getName(), decode("73050f11373816120d09", 94), new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}));
        APIS.add(new SensitiveApi(74, CameraManager.class.getName(), decode("73434957717e50544b4f", 24), new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}));
        APIS.add(new SensitiveApi(75, CaptureRequest.Builder.class.getName(), decode("7d0207373214120516", 67), new Class[]{Surface.class}));
        APIS.add(new SensitiveApi(76, CaptureRequest.Builder.class.getName(), decode("7e2e253c31", 125), new Class[]{}));
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from k.
    private static String decode(String text, int k) {
        try {
            // An odd-length input silently drops its last character.
            int byteLen = text.length() / 2;
            char[] chars = text.toCharArray();
            String table = "0123456789abcdef";
            byte[] b = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                // Only lowercase hex digits decode correctly. Any other character makes indexOf
                // return -1, which corrupts the byte without throwing.
                b[i] = (byte) ((table.indexOf(chars[i << 1]) << 4) | table.indexOf(chars[(i << 1) + 1]));
            }
            // The key byte depends only on k. For example, k = 2 gives 2 ^ 0x44 = 0x46.
            byte keyByte = (byte) (k ^ 0x44);
            // The first byte uses the fixed value 0x1C rather than the key. An input with fewer
            // than two characters has no first byte, so the array access throws, and the catch
            // returns "".
            byte d = (byte) (b[0] ^ 0x1C);
            b[0] = d;
            // Each output byte is the previous output byte XOR the current input byte XOR the key,
            // so bytes must be decoded in order. For example, a previous output of 0x10, an input
            // of 0x20 and a key of 0x46 give 0x76.
            for (int i2 = 1; i2 < byteLen; i2++) {
                d = (byte) (d ^ b[i2] ^ keyByte);
                b[i2] = d;
            }
            // The checked encoding exception from this constructor is why the whole body sits
            // inside the try.
            return new String(b, "UTF-8");
        } catch (Exception e) {
            // Every failure is reduced to "". An empty member name would then match any text in
            // find.
            e.printStackTrace();
            return "";
        }
    }
}
