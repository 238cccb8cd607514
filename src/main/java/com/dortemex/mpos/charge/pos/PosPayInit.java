/*
 * Holds SDK-wide settings in static fields. The Builder's setters write the context, merchant
 * code, terminal code and XL POS flag directly, and Build returns the lazily created singleton.
 * Because the state is static, the last Builder call wins for every caller, and
 * getApplicationContext returns null until setContext has run.
 */
package com.dortemex.mpos.charge.pos;

import android.content.Context;

public class PosPayInit {
    public static Context context;
    public static String MerCode="";
    public static String TermCode="";
    public static boolean isSupportXLPos;
    protected  static PosPayInit instance = null;
    private PosPayInit(){}
    /**
     * Lazy creation, with a second null check inside the class lock.
     */
    public static PosPayInit getInstance(){
        if(instance == null){
            synchronized (PosPayInit.class) {
                if(instance == null) {
                    instance = new PosPayInit();
                }
            }
        }
        return instance;
    }
    public Context getApplicationContext() {
        return context;
    }
    public static class Builder{
        public Builder setContext(Context context){
            PosPayInit.context=context;
            return this;
        }
        public Builder setMerCode(String merCode){
            MerCode = merCode ;
            return this;
        }
        public Builder setTermCode(String termCode){
            TermCode = termCode ;
            return this;
        }
        public Builder isSupportXLPos(boolean supportXLPos) {
            isSupportXLPos = supportXLPos;
            return this;
        }
        public PosPayInit Build(){
            return getInstance();
        }

    }
}
