/*
 * Static helpers for the location package: process checks over the running app process list, a
 * drawable-to-bitmap conversion used for the app icon, coordinate and time formatting, and result
 * reporting through an ISensorBuryLocationDataService obtained from THServiceManager. The
 * main-process test compares the current process name, which getProcessName finds by matching the
 * process id, with the package name. Several helpers catch exceptions, print them and return null
 * or false instead of throwing.
 */
package com.dortemex.android.lib.location;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.text.TextUtils;

import com.dortemex.android.lib.location.listener.ISensorBuryLocationDataService;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class LocationUtils {
    public static final String COORD_GCJ02 = "gcj02";
    public static final String COORD_BD09LL = "bd09ll";
    public static final String COORD_BD09 = "bd09";

    /**
     * True when any running process name contains one of the four fragments tested below. False
     * for a null context, a null process list or any failure while iterating.
     */
    public static boolean containSubProcess(Context context) {
        if (context == null) {
            return false;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager.getRunningAppProcesses() != null) {
                try {
                    Iterator iterator = activityManager.getRunningAppProcesses().iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        if (info.processName != null && (info.processName.contains(":xklw") || info.processName.contains(":sked") || info.processName.contains(":cxkjr") || info.processName.contains("xkej"))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            Bitmap.Config config;
            // Any opacity other than -1 gets ARGB_8888 with alpha; only -1 gets the smaller
            // RGB_565.
            if (drawable.getOpacity() != -1) {
                config = Bitmap.Config.ARGB_8888;
            } else {
                config = Bitmap.Config.RGB_565;
            }

            // A drawable with no positive intrinsic size makes createBitmap throw, and the catch
            // turns that into null.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatLatLng(double value) {
        // Keeps at most eight decimals and drops trailing zeros, with HALF_EVEN rounding, so
        // 116.40387412345 becomes "116.40387412". The decimal separator comes from the default
        // locale.
        return new DecimalFormat("0.########").format(value);
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Reads the label resource id, so an app whose label is a literal string has labelRes
            // 0, getString throws, and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmap(Context context) {
        try {
            PackageManager packageManager = null;

            ApplicationInfo applicationInfo;
            try {
                packageManager = context.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }

            // Any failure while loading or rendering the icon yields null.
            return drawableToBitmap(packageManager.getApplicationIcon(applicationInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the default time zone and a 24-hour clock, so a time of 14:05:09 local gives
     * "14:05:09".
     */
    public static String getHMS(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager.getRunningAppProcesses() != null) {
                try {
                    Iterator iterator = activityManager.getRunningAppProcesses().iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        // The entry whose pid equals this process's pid gives the current name;
                        // null if none matches or the list is unavailable.
                        if (info.pid == Process.myPid()) {
                            return info.processName;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    public static boolean isMain(Context context) {
        if (context == null) {
            return false;
        } else {
            String processName = getProcessName(context);
            return processName != null && isMain(context, processName);
        }
    }

    /**
     * Reports only when THServiceManager returns a service. locationIdInfo is added only for a
     * non-empty id, and after a JSON error the partly filled object is still sent under the event
     * name LocationResult.
     */
    public static void track(boolean success, String info, String locationId) {
        try {
            ISensorBuryLocationDataService service = THServiceManager.get(ISensorBuryLocationDataService.class);
            if (service != null) {
                JSONObject object = new JSONObject();

                try {
                    object.put("success", success);
                    object.put("info", info);
                    if (!TextUtils.isEmpty(locationId)) {
                        object.put("locationIdInfo", locationId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                service.track("LocationResult", object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The main process is the one named exactly as the package, so a process whose name carries a
     * ":suffix" fails this test.
     */
    public static boolean isMain(Context context, String processName) {
        if (context == null) {
            return false;
        } else {
            return TextUtils.equals(context.getPackageName(), processName);
        }
    }
}
