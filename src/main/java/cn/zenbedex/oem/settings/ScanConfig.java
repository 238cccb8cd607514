package cn.zenbedex.oem.settings;

public final class ScanConfig {
    public static String PRIMARY_KEY;
    public static String SECONDARY_KEY;
    public static String TERTIARY_KEY;
    public static String quaternaryKey;
    public static String quinaryKey;
    public static String senaryKey;
    public static boolean enabled;
    public static boolean flagA;
    public static boolean flagB;
    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagE;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagL;
    public static int timeoutMs;
    public static int maxCount;
    public static int delayMs;
    public static int counter;
    public static String textA;
    public static String textB;
    public static String textC;
    public static String textD;
    public static String lastIp;
    public static String lastMac;

    static {
        PRIMARY_KEY = EncodedStrings.KEY_E;
        timeoutMs = 1000;
        SECONDARY_KEY = EncodedStrings.KEY_B;
        TERTIARY_KEY = EncodedStrings.KEY_A;
        flagA = true;
        flagB = true;
        flagC = false;
        maxCount = Integer.MAX_VALUE;
        quaternaryKey = EncodedStrings.KEY_D;
        quinaryKey = EncodedStrings.KEY_F;
        flagD = true;
        flagE = true;
        flagF = true;
        flagG = false;
        flagH = true;
        String extraKey = EncodedStrings.KEY_C;
        flagI = true;
        flagJ = false;
        delayMs = 15000;
        textA = "";
        textB = "";
        flagK = false;
        counter = 0;
        senaryKey = EncodedStrings.KEY_G;
        textC = "";
        textD = "";
        flagL = false;
    }
}
