/*
 * Process-wide app channel setting, read by WorkTypeInfo to format picker labels.
 */
package com.dortemex.android.business.employee.initConfig;

public class AppConfig {
    public static final int CHANNEL_DEFAULT = 0;
    public static final int CHANNEL_LEVELED = 1;

    private static AppConfig instance;

    /**
     * Starts at 0, so CHANNEL_DEFAULT applies until setAppChannel runs.
     */
    private int appChannel;

    public static AppConfig getInstance(){
        return InstanceHolder.get();
    }

    public int getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(int appChannel) {
        this.appChannel = appChannel;
    }

    private static class InstanceHolder{
        /**
         * Created once, on the first getInstance call, when this holder class initializes.
         */
        private static final AppConfig INSTANCE = new AppConfig();

        static AppConfig get(){
            return INSTANCE;
        }
    }
}
