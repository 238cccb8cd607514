package constants;

/**
 * Settings shared across the offline-package (EW) SDK. EwSdk fills the gateway, config path and
 * user-agent values from EwConfig at start-up.
 */
public class EwConstants {

    /** Host of the config gateway, e.g. https://gateway.example/ */
    public static String configGateway;

    /** Path of the offline-package config request under {@link #configGateway}. */
    public static String configUrl;

    /** User agent given to web views. */
    public static String ua;

    /** Suffix appended to the web views' user agent. */
    public static String uaSuffix;

    /** Whether the page-to-native JS bridge is switched on. */
    public static boolean jsBridgeAndroidSwitch;

    /** Whether the X5 engine finished loading. */
    public static boolean x5IsReady;

    /** Products shipped inside the app that are never removed as stale. */
    public static final String[] BUILTIN_PRODUCTS = new String[0];
}
