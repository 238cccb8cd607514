/*
 * Starts a captcha flow in an SDK that is reached only through reflection, with every class and
 * method name produced at run time by decode from a hex string and an integer mask. launch builds
 * an SDK option object and copies the TDRiskOption fields into it. It then wraps the caller's
 * callback in a CaptchaCallbackHandler behind a dynamic proxy, gets a process object from a static
 * factory, sets its endpoints by country through configure, and starts it. The static fields
 * launched and lastLaunch are shared by all calls and form a one-second debounce that applies only
 * after a launch has succeeded.
 */
package cn.zenbedex.oem.mobrisk.api;

import android.app.Activity;
import android.os.SystemClock;

import cn.zenbedex.oem.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.oem.mobrisk.TDRiskOption;
import cn.zenbedex.oem.mobrisk.callback.CaptchaCallbackHandler;
import cn.zenbedex.oem.mobrisk.core.ReflectUtil;

import java.lang.reflect.Proxy;

/**
 * Proxy entry point for the captcha SDK launch path.
 */
public class CaptchaLauncher {

    /** Whether the captcha process has started before. */
    public static boolean launched = false;

    /** Elapsed-time anchor for the debounce. */
    private static long lastLaunch = 0;

    /** Decodes a hex string obfuscated with a chained XOR. */
    private static String decode(String hex, int mask) {
        // Each pair of hex characters becomes one byte through its index in lookup, so only
        // lowercase hex decodes correctly; any other character gives index -1 and a wrong byte. An
        // odd trailing character is ignored. An empty hex string makes data[0] throw, and any
        // exception is printed and turns into an empty result.
        try {
            StringBuilder builder = new StringBuilder();
            String lookup = "0123456789abcdef";
            char[] chars = hex.toCharArray();
            int length = hex.length() / 2;
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                int msb = lookup.indexOf(chars[i * 2]) << 4;
                int lsb = lookup.indexOf(chars[i * 2 + 1]);
                data[i] = (byte) (msb | lsb);
            }
            // The key depends only on the mask: for example, mask 0 gives key 0x78, and mask 0x78
            // gives key 0.
            byte key = (byte) (mask ^ 0x78);
            byte prev = data[0];
            byte current = (byte) (prev ^ 0x36);
            data[0] = current;
            // Each output byte is the input byte XORed with the key and the previous output byte,
            // so the bytes must be processed in order from the front.
            for (int j = 1; j < length; j++) {
                prev = data[j];
                current = (byte) (prev ^ key ^ current);
                data[j] = current;
            }
            builder.append(new String(data, "UTF-8"));
            return builder.toString();
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Launch the captcha flow, debouncing repeated calls that occur within
     * 1000ms.
     */
    public static void launch(Activity activity, TDRiskOption option,
                              TDRiskCaptchaCallback callback) {
        // Returns early only when a launch has succeeded and at most 1000 ms have passed. For
        // example, with lastLaunch at 5000, a call at 5800 returns and a call at 6001 proceeds.
        // Before the first success, every call goes through.
        if (launched && SystemClock.elapsedRealtime() - lastLaunch <= 1000) return;
        // The timestamp is taken before the try block, so a call that later fails still moves the
        // debounce anchor.
        lastLaunch = SystemClock.elapsedRealtime();
        try {
            Class<?> optionClass = Class.forName(decode("553d706a2b313933212b707d322134273b393d353b7c5d122134273b39121c31383f3e7356072c35383127", 72));
            // Requires the reflected class to have an accessible no-argument constructor;
            // otherwise the exception goes to the catch below.
            Object optionObj = optionClass.newInstance();
            ReflectUtil.invokeByName(optionClass, optionObj, decode("46121005190814322f0802", 123), option.getPartnerCode());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("574b5a64755652", 34), option.getAppName());
            // The language is forwarded only when it is positive, so 0 or a negative value leaves
            // the SDK's own default.
            if (option.getLanguage() > 0) {
                ReflectUtil.invokeByName(optionClass, optionObj, decode("4543446d785a5c47415357", 45), option.getLanguage());
            }
            ReflectUtil.invokeByName(optionClass, optionObj, decode("592b213f16173c", 76), option.getOpenLog());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("5841694b4961535f4a46", 56), option.getNoFMDevice());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("582328291f1e3c1005", 80), option.getNeedSeqid());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("420d093c2334371b040e", 96), option.getTapToClose());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("5e626e624a406d664f5e72", 27), option.getHideLoadHud());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("5e313d31020237111f332c26170731302b31", 72), option.getHideWebCloseButton());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("457e647f554d6f6b666f6d6f64", 30), option.getSkipCaptcha());
            ReflectUtil.invokeByName(optionClass, optionObj, decode("5b525e7174", 33), option.getMfaId());
            Class<?> buildClass = Class.forName(decode("5509445e1f050d07151f4449061500130f0d09010f487e14022f030e23261500130f0d", 124));
            Class<?> listenerIf = Class.forName(decode("556c213b7a606862707a212c637065766a686c646a2d096a6f437065766a6843436c614f426369", 25));
            // The proxy is created with the builder class's loader and implements only the
            // listener interface, so every listener call goes to CaptchaCallbackHandler.
            Object proxy = Proxy.newProxyInstance(buildClass.getClassLoader(),
                    new Class<?>[]{listenerIf}, new CaptchaCallbackHandler(callback));
            // This value is read back from the already populated option object and passed as the
            // factory's second argument, so all setters must run first.
            Object context = ReflectUtil.invokeByName(optionClass, optionObj, decode("54070c1518", 104));
            Object process = ReflectUtil.invokeByName(buildClass, null, decode("5f737369", 12), activity, context, proxy);
            // Endpoints are set on the process before the start call below.
            configure(process, option.getCountry());
            ReflectUtil.invokeByName(buildClass, process, decode("4013171b0f1f", 120));
            // Set only after the start call returns without an exception, so a failed launch never
            // turns on the debounce.
            launched = true;
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Chooses a domain and tld pair by exact match on country and falls back to the last pair for
     * any other value. A null country throws here, and launch's catch handles it before launched
     * is set.
     */
    private static void configure(Object process, String country) {
        String domain, tld;
        if (country.equals(decode("6560", 12))) {
            domain = decode("456c6c7b60797f6e2e226379717b696338387369", 0);
            tld = decode("451b090901165146071d151f0d075c5c170d47400854501e0d180b1715", 100);
        } else if (country.equals(decode("634c", 50))) {
            domain = decode("403035243f262031717d3c262e24363c67672c36", 95);
            tld = decode("452735353d2a6d7a3b212923313b60602b317b7a267c6c223124372b29", 88);
        } else if (country.equals(decode("707770", 27))) {
            domain = decode("5012150614051e070110505c1d070f05171d46460d17", 126);
            tld = decode("455042424a5d1a0d4c565e54464c17175c460c1e4344191b554653405c5e", 47);
        } else {
            domain = decode("450f140d0b1a5a56170d050f1d174c4c071d", 116);
            tld = decode("451a080800175047061c141e0c065d5d160c46511f0c190a1614", 101);
        }
        // The selected strings are passed to the process through a reflected method, with the
        // fixed integer 1 as the last argument.
        ReflectUtil.invokeByClassName(decode("552568723329212b393368652a392c3f2321252d236452382e032f220f0a392c3f2321", 80),
                process, decode("452d2a0a1023", 67), tld, domain, 1);
    }
}
