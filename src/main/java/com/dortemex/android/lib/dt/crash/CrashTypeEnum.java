/*
 * Crash kinds paired with the lowercase strings compared against a log's "Crash type" header.
 */
package com.dortemex.android.lib.dt.crash;

public enum  CrashTypeEnum {
    JAVA("java"),NATIVE("native"),FLUTTER("flutter");
    /**
     * Exact, case-sensitive match on the string value, so null and "anr" return false.
     */
    public static boolean isIncluded(String pathname){
        boolean retVal = false;
        CrashTypeEnum values[] = values();
        for (CrashTypeEnum value: values){
            if(value.getValue().equals(pathname)){
                retVal = true;
                break;
            }
        }
        return retVal;
    }
    CrashTypeEnum(String value){
        this.value = value;
    }
    private String value;
    public String getValue(){
        return value;
    }

}
