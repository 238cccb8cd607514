/*
 * Static wrappers under short names that each delegate to PermissionChecker2 and return its answer
 * unchanged.
 */
package cn.zenbedex.oem.packagelists;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.oem.packagelists.permission.PermissionChecker2;

public class PackageListHelper {

	private static String n0(Context context) {
		return PermissionChecker2.checkState(context);
	}

	private static String n1(Context context, ActivityManager am) {
		return PermissionChecker2.checkRunningProcesses(context, am);
	}

	/**
	 * Clears PermissionChecker2's cached package list, so the next n2 call reads the installed
	 * packages again.
	 */
	private static void n100() {
		PermissionChecker2.initialize();
	}

	private static String n2() {
		return PermissionChecker2.listPackages();
	}

	/**
	 * The lookup resolves the package through DeviceUtil's application context and returns null
	 * when that context is unset or the package is absent.
	 */
	private static PackageInfo n3(PackageManager pm, String packageName) {
		return PermissionChecker2.lookupPackage(packageName);
	}
}
