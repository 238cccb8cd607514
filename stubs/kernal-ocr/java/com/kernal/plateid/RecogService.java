// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the plate engine. Initialisation succeeds (0); every recognition answers nRet 0 with all result
 * fields empty, i.e. no plate found.
 */
public class RecogService extends Service {
    /** Result fields per recognition: plate number, colour, ..., time used (index 11). */
    static final int RESULT_FIELDS = 14;
    public static boolean initializeType;

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {
        private PlateCfgParameter cfg;
        private int nRet;

        public int getInitPlateIDSDK() {
            return 0;
        }

        public void setRecogArgu(PlateCfgParameter cfg, int imageformat, int bGetVersion, int bVertFlip) {
            this.cfg = cfg;
        }

        public String[] doRecogDetail(PlateRecognitionParameter prp) {
            nRet = 0;
            String[] fields = new String[RESULT_FIELDS];
            java.util.Arrays.fill(fields, "");
            return fields;
        }

        public int getnRet() {
            return nRet;
        }
    }
}
