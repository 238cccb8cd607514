/*
 * Runnable that runs the manager's startup sequence. It loads package information, collects the
 * device id, adds local profile data for the chosen domain, stores the option and status, sets up
 * error reporting, starts profile data and saves a preference. It then counts down the manager's
 * latch. The running flag is true while the sequence runs. On any failure the task logs and
 * records the error and still releases the latch.
 */
package cn.zenbedex.oem.device;

import android.text.TextUtils;

import cn.zenbedex.oem.device.packageinfo.PackageInfo;
import cn.zenbedex.oem.device.collector.DeviceUtils;
import cn.zenbedex.oem.device2.prefs.PrefsHelper;
import cn.zenbedex.oem.device2.AppConfig;
import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.shell.TDOption;
import cn.zenbedex.oem.shell.common.ErrorDescriber;

/** 初始化任务。*/
final class StartupTask implements Runnable {

    private FraudManager fraudManager;
    private PackageInfo packageInfo;
    private TDOption option;

    StartupTask(FraudManager fraudManager, PackageInfo packageInfo, TDOption option) {
        this.fraudManager = fraudManager;
        this.packageInfo = packageInfo;
        this.option = option;
    }

    /** 解码经过异或处理的十六进制字符串。 */
    private static String decode(String s, int t) {
        String d = "0123456789abcdef";
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                bs[i] = (byte) (((d.indexOf(chars[i << 1]) << 4) | d.indexOf(chars[i << 1 | 1])));
            }
            // The chaining key depends on t, so each literal is always paired with its own
            // parameter.
            byte x = (byte) (t ^ 0x02);
            bs[0] = (byte) (bs[0] ^ 0x07);
            for (int i = 1; i < len; i++) {
                bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ x);
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void run() {
        try {
            fraudManager.running = true;
            // startTime records when this attempt began, and running stays true until the resets
            // at the end.
            fraudManager.startTime = System.currentTimeMillis();
            ErrorDescriber.log(ErrorDescriber.Level.INFO);
            packageInfo.load();
            fraudManager.deviceId = DeviceUtils.collect(DeviceUtil.getId());
            // A null or empty domain from the option falls back to AppConfig.DEFAULT_DOMAIN.
            String domain = TextUtils.isEmpty(option.getDomain()) ? AppConfig.DEFAULT_DOMAIN : option.getDomain();
            fraudManager.addProfileLocalData(domain);
            fraudManager.applyDeviceId(DeviceUtil.getId());
            // The option is stored only after the earlier steps succeed, so a failure before this
            // line leaves the previous option on the manager.
            fraudManager.option = option;
            fraudManager.status = decode("6b0a070c040e00", 0x0b);
            ErrorDescriber.init();
            ErrorDescriber.log(ErrorDescriber.Level.DEBUG, decode("532d1659450d110b10425f110c070112011b5a5411071504161d585f11110b4257191c5259173d25051d0c", 0x14));
            fraudManager.profileData(DeviceUtil.getId());
            PrefsHelper.save(decode("530238303a2822776a2e3672703e3e246d6a3f2f393f2f39", 0x3b));
            // The latch is counted down only after every step above has completed. A null latch
            // means there is nothing to release.
            if (fraudManager.latch != null) {
                fraudManager.latch.countDown();
            }
        } catch (Throwable e) {
            try {
                // When a top stack frame exists, the message is joined with a separator and that
                // frame's line number. Otherwise only the message, which may be null, is logged.
                ErrorDescriber.log(ErrorDescriber.Level.ERROR, e.getStackTrace().length > 0 && e.getStackTrace()[0] != null
                        ? e.getMessage() + decode("2b3075777b2f", 0x72) + e.getStackTrace()[0].getLineNumber()
                        : e.getMessage());
                PrefsHelper.record(decode("44270805494c0202184b1f", 0x07) + ErrorDescriber.describe(e));
                // The latch is released on failure too, so a thread awaiting it is not left
                // blocked by a failed startup.
                if (fraudManager.latch != null) {
                    fraudManager.latch.countDown();
                }
            } finally {
                fraudManager.running = false;
            }
        }
        // This line is reached after success and after a handled failure. In the failure case, the
        // finally block has already cleared the flag.
        fraudManager.running = false;
    }
}
