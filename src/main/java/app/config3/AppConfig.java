/*
 * Compile-time constants marking a non-debug release build and giving its application id.
 */
package app.config3;


public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.example.android.business.message";

    public static final String BUILD_TYPE = "release";


}
