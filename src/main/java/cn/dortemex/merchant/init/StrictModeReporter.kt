/*
 * Turns StrictMode violations into a text stack trace, writes it to Logcat under the "StrictMode"
 * tag and reports it to DtCrashManager.
 */
package cn.dortemex.merchant.init

import android.annotation.TargetApi
import android.os.Build
import android.os.strictmode.Violation
import android.util.Log

import com.dortemex.android.lib.dt.crash.DtCrashManager
import com.dortemex.android.lib.dt.crash.ExceptionInfo

internal object StrictModeReporter {

    @TargetApi(Build.VERSION_CODES.P)
    fun initStrictMode() {
        // no StrictMode policy is installed
    }

    /**
     * Thread-policy and VM-policy violations are handled the same way, both through logViolation.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private fun onThreadPolicyViolation(violation: Violation) {
        logViolation(violation)
    }

    @TargetApi(Build.VERSION_CODES.P)
    private fun onVmPolicyViolation(violation: Violation) {
        logViolation(violation)
    }

    /**
     * Logs the violation's stack trace and reports it to the crash platform.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private fun logViolation(violation: Violation) {
        // The first line is the violation's canonical class name, followed by one "\tat frame"
        // line for each stack element, so a violation with two frames yields three lines.
        val crashInfo = StringBuffer()
        crashInfo.append(violation.javaClass.canonicalName + "\n")
        val stackElements = violation.stackTrace
        // With a null stack trace only the class-name line is logged and reported.
        if (stackElements != null) {
            for (i in stackElements.indices) {
                crashInfo.append("\tat " + stackElements[i] + "\n")
            }
        }
        Log.e("StrictMode", crashInfo.toString())
        DtCrashManager.reportException(ExceptionInfo("StrictMode", crashInfo.toString()))
    }

}
