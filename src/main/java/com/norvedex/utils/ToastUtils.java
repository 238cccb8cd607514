/*
 * Keeps one shared Toast so that repeated messages replace the current text instead of stacking; a
 * different Context drops it and starts a new toast.
 */
package com.norvedex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	private static Context context;
	
	private static Toast toast;
	
	public static void showMessage(Context context, String message, int time){
		if (ToastUtils.context != context) {
			ToastUtils.context = context;
			toast = Toast.makeText(context, message, time);
			toast.show();
			return;
		}
		if (toast != null) {
			toast.setText(message);
			toast.setDuration(time);
		} else {
			toast = Toast.makeText(context, message, time);
		}
		
		toast.show();
	}
	
	public static void cancel(){
		if(toast!=null){
			toast.cancel();
			toast=null;
		}
	}
	
	/**
	 * Clears both references without cancelling a toast that is still showing.
	 */
	public static void release(){
		toast=null;
		context=null;
	}
}
