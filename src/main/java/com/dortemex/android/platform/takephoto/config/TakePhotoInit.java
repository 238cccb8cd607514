/*
 * Holds one app-wide int channel, such as ZHU_QUE_YUN or LAN_HU, in a singleton created lazily by
 * the holder class, set through Builder and read with getAppChannel.
 */
package com.dortemex.android.platform.takephoto.config;

public class TakePhotoInit {
    public static final int  ZHU_QUE_YUN = 0;
    public static final int LAN_HU = 1;

    private int appChannel;

    public static TakePhotoInit getInstance(){
        return Singleton.INSTANCE;
    }

    private static class Singleton{
        public static TakePhotoInit INSTANCE = new TakePhotoInit();
    }

    private TakePhotoInit() {

    }

    public int getAppChannel() {
        return appChannel;
    }


    public static class Builder{

        private int appChannel;



        public TakePhotoInit.Builder setAppChannel(int appChannel) {
            this.appChannel = appChannel;
            return this;
        }



        /**
         * Writes into the shared singleton instead of creating a new one, so each build overwrites
         * the earlier channel; an unset Builder writes 0.
         */
        public TakePhotoInit build() {
            TakePhotoInit instance = getInstance();
            instance.appChannel = appChannel;
            return instance;
        }
    }

}
