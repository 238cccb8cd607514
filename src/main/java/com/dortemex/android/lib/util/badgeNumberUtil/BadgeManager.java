/*
 * Sets the launcher icon badge count through a vendor-specific strategy chosen once per process.
 * The static initializer compares Build.MANUFACTURER case-insensitively against ManufacturerNames
 * constants and stores one BadgeSetter shared by all instances. Each BadgeManager only holds a
 * Context and forwards setBadgeNumber to that shared setter. Manufacturers that match no constant
 * get DefaultBadgeSetter, which does nothing.
 */
package com.dortemex.android.lib.util.badgeNumberUtil;

import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.HUAWEI;
import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.OPPO;
import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.SAMSUNG;
import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.VIVO;
import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.XIAOMI;

import android.content.Context;
import android.os.Build;

public class BadgeManager {

    /**
     * Shared by every instance and fixed when the class is first loaded, so the device
     * manufacturer decides the strategy for the whole process.
     */
    private static BadgeSetter badgeSetter;

    static {
        // Matching uses equalsIgnoreCase, so both "HUAWEI" and "huawei" select HuaweiBadgeSetter.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase(HUAWEI)) {
            badgeSetter = new HuaweiBadgeSetter();
        } else if (manufacturer.equalsIgnoreCase(XIAOMI)) {
            badgeSetter = new XiaomiBadgeSetter();
        } else if (manufacturer.equalsIgnoreCase(VIVO)) {
            badgeSetter = new VivoBadgeSetter();
        } else if (manufacturer.equalsIgnoreCase(OPPO)) {
            badgeSetter = new OppoBadgeSetter();
        } else if (manufacturer.equalsIgnoreCase(SAMSUNG)) {
            badgeSetter = new SamsungBadgeSetter();
        } else {
            badgeSetter = new DefaultBadgeSetter();
        }
    }

    /**
     * Handed unchanged to the shared setter on each call, which passes it on to the vendor helper.
     */
    private Context context;

    public BadgeManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance; the setter is not chosen again.
     */
    public static BadgeManager from(Context context) {
        return new BadgeManager(context);
    }

    /**
     * The count is forwarded as is; no range check happens here.
     */
    public void setBadgeNumber(int badgeNum) {
        badgeSetter.setBadgeNumber(context, badgeNum);
    }

    interface BadgeSetter {
        void setBadgeNumber(Context context, int badgeNum);
    }

    public static class DefaultBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {

        }
    }

    /**
     * Does nothing; NotificationHelper sends Xiaomi devices to XiaomiBadgeHelper, which writes the
     * count onto a Notification instead.
     */
    public static class XiaomiBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {

        }
    }

    public static class HuaweiBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {
            HuaweiBadgeHelper.setBadgeNumber(context, badgeNum);
        }
    }

    public static class VivoBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {
            VivoBadgeHelper.setBadgeNumber(context, badgeNum);
        }
    }

    public static class OppoBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {
            OppoBadgeHelper.setBadgeNumber(context, badgeNum);
        }
    }

    public static class SamsungBadgeSetter implements BadgeSetter {

        @Override
        public void setBadgeNumber(Context context, int badgeNum) {
            SamsungBadgeHelper.setBadgeNumber(context, badgeNum);
        }
    }
}
