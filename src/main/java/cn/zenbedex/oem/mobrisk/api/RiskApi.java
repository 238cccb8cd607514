/*
 * Reaches a risk engine only through reflection, with class, method and option names held as hex
 * strings that decode turns into text at each call. init gathers TDRiskOption values into a map
 * and passes it, with the application context and an environment string, to a static method; the
 * two callback setters wrap the caller's callback in a dynamic proxy that implements the engine's
 * own interface. getSdkVersion, setRiskCallback and init pass AppContext's context, which is null
 * until AppContext.setContext has run. Each public method catches its own failures and logs a JSON
 * report built by errorToJson; init rethrows IllegalArgumentException.
 */
package cn.zenbedex.oem.mobrisk.api;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.oem.mobrisk.TDErrorCodeCallback;
import cn.zenbedex.oem.mobrisk.TDRiskCallback;
import cn.zenbedex.oem.mobrisk.TDRiskOption;

import cn.zenbedex.oem.mobrisk.callback.ErrorCodeCallbackHandler;
import cn.zenbedex.oem.mobrisk.callback.RiskCallbackHandler;
import cn.zenbedex.oem.mobrisk.core.AppContext;
import cn.zenbedex.oem.mobrisk.core.LogUtil2;
import cn.zenbedex.oem.mobrisk.core.ReflectUtil;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskApi {

    public static String getSdkVersion() {
        String version;
        try {
            // invokeByClassName swallows its own failures and returns null, so a missing class or
            // method yields null here; the catch below mainly sees a ClassCastException when the
            // result is not a String.
            version = (String) ReflectUtil.invokeByClassName(
                    decode("241d504a0b111913010b50511a18534d0b1d191052781b1c36121b0a", 46),
                    null,
                    decode("28527860405849", 109),
                    AppContext.getContext());
        } catch (Throwable e) {
            // On failure the returned string is a JSON error report rather than a version.
            version = String.valueOf(errorToJson(e));
            LogUtil2.warn(decode("200112352d0e010b2a2e144119", 61) + version);
        }
        return version;
    }

    /**
     * Maps a country code to one of six fixed values plus a shared suffix. Null or empty input
     * gives null, while a non-empty code that matches no case gives an empty string, so the two
     * cases reach the option map in different forms.
     */
    private static String resolveName(String country) {
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        String dc = "";
        if (country.equals(decode("120f", 55))) {
            dc = decode("2f514d494e04584d174b13065b13025c54505d070d465c", 115);
        } else if (country.equals(decode("012e29", 4))) {
            dc = decode("2f405c585f15495c175d14174a02134d45414c161c574d", 98);
        } else if (country.equals(decode("13303726", 31))) {
            dc = decode("2f524e4a045b4e504f50554259525252494b444c46464e", 112);
        } else if (country.equals(decode("1470", 90))) {
            dc = decode("2f4d5155521844510d451b1a470f1e40484c411b115a40", 111);
        } else if (country.equals(decode("0458", 107))) {
            dc = decode("2f15090d0a401c0945044a421f57461810141943490218", 55);
        } else if (country.equals(decode("0e757277", 70))) {
            dc = decode("2f2d313532782431773c787a276f7e20282c217b713a20", 15);
        }
        // The suffix is appended only when a case matched; otherwise the empty dc is returned as
        // it is.
        return !TextUtils.isEmpty(dc) ? dc + decode("683574716d667d7630223c", 69) : dc;
    }

    // Decodes a hex string whose bytes are chained by XOR with the given key
    private static String decode(String input, int key) {
        try {
            // Each pair of hex digits forms one byte, so a trailing odd character is ignored; for
            // example "4a" gives 4 * 16 + 10 = 74.
            int working_length = input.length() / 2;
            char[] hex_characters = input.toCharArray();
            byte[] plain_chars = new byte[working_length];
            for (int i = 0; i < working_length; ++i) {
                // Only lowercase hex digits are found; any other character makes indexOf return -1
                // and produces a wrong byte without an exception.
                int value = (("0123456789abcdef".indexOf(hex_characters[i * 2]) << 4)
                        | ("0123456789abcdef".indexOf(hex_characters[i * 2 + 1])));
                plain_chars[i] = (byte) value;
            }
            key = key ^ 0x3e;
            // Empty input makes working_length 0, so this index throws and the catch turns it into
            // an empty string.
            plain_chars[0] = (byte) (plain_chars[0] ^ 0x47);
            // Each byte is unmasked with the previous, already decoded byte and the adjusted key,
            // so bytes must be handled in order from index 0.
            for (int i = 1; i < working_length; ++i) {
                plain_chars[i] = (byte) (plain_chars[i] ^ plain_chars[i - 1] ^ key);
            }
            return new String(plain_chars, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    /**
     * The report holds the message, the exception class name and the first stack frame whose class
     * name contains a fixed fragment; if no frame matches, that key is absent. A null message
     * leaves its key out, since org.json's put removes a key given null. A JSON failure yields an
     * empty object.
     */
    private static JSONObject errorToJson(Throwable e) {
        try {
            JSONObject json = new JSONObject();
            json.put(decode("35293a2c223f", 0), e.getLocalizedMessage());
            json.put(decode("333d3925", 14), e.getClass().getName());
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                if (stackTraceElement.getClassName()
                        .contains(decode("24511c06475d555f4d471c1d56541f1f5e514c474644", 98))) {
                    json.put(decode("341d0f1812", 36), stackTraceElement.toString());
                    break;
                }
            }
            return json;
        } catch (Throwable ignored) {
        }
        return new JSONObject();
    }

    public static void setErrorCodeCallback(TDErrorCodeCallback errorCodeCallback) {
        try {
            Class<?> tdCode = Class.forName(
                    decode("245e130948525a5042481312595b100e485e5a53113b585f75515849", 109));

            Class<?> riskCodeCallback = Class.forName(decode(
                    "24367b61203a32382a207b7a313378662036323b797c3c212a2c67533031192a0d1536393312162c001"
                            + "7303a1d19363b35383933",
                    5));

            Object proxyInstance = null;
            // A null callback still reaches the engine's setter, as a null argument.
            if (errorCodeCallback != null) {
                // The proxy is built in the engine class's loader so its interface matches the
                // setter's parameter type; every call on it goes to ErrorCodeCallbackHandler.
                proxyInstance = Proxy.newProxyInstance(tdCode.getClassLoader(), new Class[]{
                                riskCodeCallback},
                        new ErrorCodeCallbackHandler(errorCodeCallback));
            }
            // invokeDeclared returns null quietly for most failures, so this catch mainly sees
            // Class.forName errors and an IllegalArgumentException raised by the target.
            ReflectUtil.invokeDeclared(tdCode, null, decode(
                    "34040329333925120f0f233e19133b37081503191905", 44),
                    new Class[]{riskCodeCallback},
                    new Object[]{proxyInstance});
        } catch (Throwable error) {
            String e = String.valueOf(errorToJson(error));
            LogUtil2.warn(decode("34494e647e74685f42426e73545e767a45584e5454481745", 97) + e);
        }
    }

    public static void setRiskCallback(TDRiskCallback riskCallback) {
        try {
            Class<?> fdealer = Class.forName(
                    decode("24317c66273d353f2d277c7d36347f612731353c7e5437301a3e3726", 2));
            Class<?> tdCallback = Class.forName(decode(
                    "2459140e4f555d57454f14155e5c17094f595d541613534e4543083c5f5a7659545a57565c", 106));
            Object proxyInstance = null;
            if (riskCallback != null) {
                proxyInstance = Proxy.newProxyInstance(fdealer.getClassLoader(),
                        new Class[]{tdCallback},
                        new RiskCallbackHandler(riskCallback));
            }
            ReflectUtil.invokeDeclared(
                    fdealer, null,
                    decode("2878524a6a7263", 71),
                    new Class[]{Context.class, tdCallback},
                    new Object[]{AppContext.getContext(), proxyInstance});
        } catch (Throwable e) {
            // Errors are reported only when a callback was given; the report is logged and also
            // sent through onEvent, so the caller gets the failure on the same channel as normal
            // events.
            if (riskCallback != null) {
                String error = String
                        .valueOf(errorToJson(e));
                LogUtil2.warn(decode("204152756d4e414b6a6e540159", 125) + error);
                riskCallback.onEvent(error);
            }
        }
    }

    /**
     * A null option fails inside the try and is logged as a warning. Only IllegalArgumentException reaches
     * the caller.
     */
    public static void init(TDRiskOption option) {
        try {
            Class<?> fdealer = Class.forName(
                    decode("245c110b4a505852404a11105b59120c4a5c585113395a5d77535a4b", 111));
            // HashMap accepts null values, so a null partner code, app key, country or custom
            // message is stored as a null entry rather than left out.
            Map<String, Object> fmap = new HashMap<>();
            fmap.put(decode("3756544156506a7b4b4c46", 121), option.getPartnerCode());
            String country = resolveName(option.getCountry());
            fmap.put(decode("240010110d14243c1108", 40), country);
            fmap.put(decode("263928071c2634", 22), option.getAppKey());
            fmap.put(decode("2a2a25383332301c013b3f29322e29", 22), decode("73676060626267", 67));
            // Optional strings are added only when non-empty and numbers only when non-zero, so
            // unset options leave their keys absent.
            if (!TextUtils.isEmpty(option.getAppName())) {
                fmap.put(decode("0666777866787b7f", 73), option.getAppName());
            }
            if (!TextUtils.isEmpty(option.getClientKey())) {
                fmap.put(decode("262f3e223b343c2b23383f0f0833", 0), option.getClientKey());
            }
            if (!TextUtils.isEmpty(option.getCustomProcessName())) {
                fmap.put(decode("246d7d7c50547966777d6d7b", 69), option.getCustomProcessName());
            }

            if (!TextUtils.isEmpty(option.getChannel())) {
                fmap.put(decode("240d0f09060d0f", 56), option.getChannel());
            }
            if (!TextUtils.isEmpty(option.getCollectLevel())) {
                fmap.put(decode("24050a09000f1e223a001a1a00", 55), option.getCollectLevel());
            }
            if (option.getHttpTimeOut() != 0) {
                fmap.put(decode("2f061a1e3531071e12202a001b", 36), option.getHttpTimeOut());
            }
            if (option.getBlackBoxMaxSize() != 0) {
                fmap.put(decode("25484b444e4f4b5161744a5f4d5c5559", 120), option.getBlackBoxMaxSize());
            }
            if (option.getWaitTime() != 0) {
                fmap.put(decode("300d13063030061f13", 37), option.getWaitTime());
            }
            // Each flag adds an entry only when true, and the stored value is fixed per key, true
            // for some keys and false for others, rather than copied from the option; a false
            // option adds nothing.
            if (option.getForceTLSVersion()) {
                fmap.put(decode("2145515d4a7667545360655f5b4d564a4d7d7647434f4245", 114), false);
            }
            if (option.getDebugger()) {
                fmap.put(decode("2c575055666e544547555742", 107), true);
            }
            if (option.getRunningTasks()) {
                fmap.put(decode("352f33282f2f2110033d3a301c1223272b2621", 22), false);
            }
            if (option.getInstallPackageList()) {
                fmap.put(decode("2e041e04160e033f32010b0905011535280c000d0a", 61), false);
            }
            if (option.getGPS()) {
                fmap.put(decode("3432283305123d29", 20), true);
            }
            if (option.getReadPhone()) {
                fmap.put(decode("356d7e7f4155627d7b7140407175797473", 68), false);
            }
            if (option.getSensor()) {
                fmap.put(decode("147d405657567c6044484542", 117), false);
            }
            if (option.getAlwaysDemotion()) {
                fmap.put(decode("26687e737d6f495e646d677e786364", 91), option.getAlwaysDemotion());
            }
            if (option.getUseDemotionData()) {
                fmap.put(decode("3214042829131a10090f1413", 44), option.getUseDemotionData());
            }

            // These two always add one entry each: the flag chooses which of two keys is used and
            // the value is the flag negated, so a disabled option stores false under the second
            // key and an enabled one true under the first.
            fmap.put(!option.isWifiMacDisable() ? decode("303c2d2d060e2004092d212c2b", 28) :
                    decode("3042535378705e7a77535f5255", 98), !option.isWifiMacDisable());

            fmap.put(!option.isGoogleAidDisable() ? decode("200d050d0e0c3f3b0d083e3f0e0a060b0c",
                    59) : decode("205f575f5c5e6d695f5a6c6d5c5854595e", 105), !option.isGoogleAidDisable());

            fmap.put(decode("244d5d5c40596969534d5b495d59", 101), option.getCustomMessage());

            String env = option.getEnv();
            if (TextUtils.isEmpty(env)) {
                env = "";
            }

            // Only the option keys are logged, the values contain app credentials
            LogUtil2.debugIfEnabled(decode("280318011a1d015506", 34) + fmap.keySet().toString());

            // The target is a static method taking context, env and map, looked up on fdealer and
            // then, if absent, on its superclasses.
            ReflectUtil.invokeDeclared(fdealer,
                    null,
                    decode("2e4c4c56687556576c744f564d4a56", 117),
                    new Class[]{Context.class, String.class,
                            Map.class}, new Object[]{AppContext.getContext(), env, fmap});

        } catch (Throwable e) {
            // Only the message survives; the type is kept but the original stack trace is lost.
            // invokeDeclared raises this when the invoked method throws it.
            if (e instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(e.getMessage());
            }
            LogUtil2.warn("init error: " + String.valueOf(errorToJson(e)));
        }
    }

}
