/*
 * Builds a file provider name by adding ".provider" to the app package name, so "a.b" gives
 * "a.b.provider".
 */
package app.toast;

import android.content.Context;

public class FileProviderNames {

    public static String getFileProviderName(Context context){
        return context.getPackageName() + ".provider";
    }
}
