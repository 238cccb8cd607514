package com.dortemex.android.lib.util.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.List;

public class AlipayVerifyUtil {

    public static void doVerify(final Activity mContext, String alipayKey) {

        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);

        // A null or empty result leads to the dialog.
        if (list != null && list.size() > 0) {
            Intent intentAuth = new Intent(Intent.ACTION_VIEW);

            // The key is URL-encoded so it arrives intact as the single "url" query value.
            intentAuth.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                    + URLEncoder.encode(alipayKey)
            ));

            mContext.startActivity(intentAuth);

        }
        else {
            // setCancelable(false) prevents the back button or an outside tap from closing the
            // dialog, so the user must pick one of the two buttons.
            new AlertDialog.Builder(mContext)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive button opens the mobile website with a generic view
                            // intent, which a browser handles.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            mContext.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The negative button only closes the dialog, then records the click as the
                    // positive button does.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setCancelable(false)
                    .show();
        }

    }
}
