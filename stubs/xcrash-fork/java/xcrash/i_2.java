/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

/**
 * Start-up parameters of the crash library.
 */
public class i_2 {

    String appVersion;
    String buildCode;
    ICrashCallback javaCallback;
    ICrashCallback nativeCallback;
    ICrashCallback anrCallback;
    ILogger logger;
    boolean javaRethrow = true;
    boolean nativeRethrow = true;
    boolean anrRethrow = true;
    int javaLogCountMax = 10;
    int nativeLogCountMax = 10;
    int anrLogCountMax = 10;
    int javaDumpAllThreadsCountMax;
    int nativeDumpAllThreadsCountMax;
    String[] javaDumpAllThreadsWhiteList;
    String[] nativeDumpAllThreadsWhiteList;
    boolean javaDumpAllThreads;
    boolean javaDumpFds;
    int placeholderCountMax;
    int placeholderSizeKb;
    int logFileMaintainDelayMs;

    public i_2 setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public i_2 setBuildCode(String buildCode) {
        this.buildCode = buildCode;
        return this;
    }

    public i_2 setJavaRethrow(boolean rethrow) {
        this.javaRethrow = rethrow;
        return this;
    }

    public i_2 setJavaLogCountMax(int max) {
        this.javaLogCountMax = max;
        return this;
    }

    public i_2 setJavaDumpAllThreadsWhiteList(String[] whiteList) {
        this.javaDumpAllThreadsWhiteList = whiteList;
        return this;
    }

    public i_2 setJavaDumpAllThreadsCountMax(int max) {
        this.javaDumpAllThreadsCountMax = max;
        return this;
    }

    public i_2 setJavaCallback(ICrashCallback callback) {
        this.javaCallback = callback;
        return this;
    }

    public i_2 setJavaDumpAllThreads(boolean dump) {
        this.javaDumpAllThreads = dump;
        return this;
    }

    public i_2 setJavaDumpFds(boolean dump) {
        this.javaDumpFds = dump;
        return this;
    }

    public i_2 setNativeRethrow(boolean rethrow) {
        this.nativeRethrow = rethrow;
        return this;
    }

    public i_2 setNativeLogCountMax(int max) {
        this.nativeLogCountMax = max;
        return this;
    }

    public i_2 setNativeDumpAllThreadsWhiteList(String[] whiteList) {
        this.nativeDumpAllThreadsWhiteList = whiteList;
        return this;
    }

    public i_2 setNativeDumpAllThreadsCountMax(int max) {
        this.nativeDumpAllThreadsCountMax = max;
        return this;
    }

    public i_2 setNativeCallback(ICrashCallback callback) {
        this.nativeCallback = callback;
        return this;
    }

    public i_2 setAnrRethrow(boolean rethrow) {
        this.anrRethrow = rethrow;
        return this;
    }

    public i_2 setAnrLogCountMax(int max) {
        this.anrLogCountMax = max;
        return this;
    }

    public i_2 setAnrCallback(ICrashCallback callback) {
        this.anrCallback = callback;
        return this;
    }

    public i_2 setPlaceholderCountMax(int max) {
        this.placeholderCountMax = max;
        return this;
    }

    public i_2 setPlaceholderSizeKb(int sizeKb) {
        this.placeholderSizeKb = sizeKb;
        return this;
    }

    public i_2 setLogFileMaintainDelayMs(int delayMs) {
        this.logFileMaintainDelayMs = delayMs;
        return this;
    }

    public i_2 setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }
}
