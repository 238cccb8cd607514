/*
 * Runs one Runnable on the main thread after a delay given in seconds, with at most one pending at
 * a time. resetTimeout restarts the countdown unless canReset is false. endTimeout cancels it and
 * restores the 150-second default.
 */
package com.landicorp.android.util;

import android.os.Handler;
import android.os.Looper;

public class MisposTimerhelper {
	private Handler handler = new Handler(Looper.getMainLooper()) {
	};
	private Runnable runnable = null;
	private int timeout = 150;
	private boolean canReset = true;

	public void startTimeout(Runnable runnable,int timeout){
		if (this.runnable!=null) {
			handler.removeCallbacks(this.runnable);
		}
		if (runnable!=null) {
			DebugHelper.fwh("MisposTimerhelper->startTimeout");
			this.runnable = runnable;
			this.timeout = timeout;
			// Seconds are converted to milliseconds, so a timeout of 30 fires after 30000 ms.
			this.handler.postDelayed(this.runnable, timeout*1000);
		}
	}
	
	
	public void resetTimeout(){
		if (runnable!=null&&canReset) {
			handler.removeCallbacks(runnable);
			this.handler.postDelayed(this.runnable, timeout*1000);
		}
	}	
	
	
	public void endTimeout(){
		if (runnable!=null) {
			DebugHelper.fwh("MisposTimerhelper->endTimeout");
			handler.removeCallbacks(runnable);
			timeout = 150;
			runnable=null;
		}
	}
	
	public void setCanReset(boolean enable){
		canReset = enable;
	}
	
	
}
