/*
 * Holds one request timeout constant: 15000 milliseconds, which is fifteen seconds.
 */
package app.settings;

/**
 * 请求的超时时间
 */
public class TimeoutConfig {
    public static final int TIMEOUT_MS = 15000;
}
