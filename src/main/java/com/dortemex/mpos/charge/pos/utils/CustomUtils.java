/*
 * Groups stateless Android UI helpers. ShowNotification posts one status-bar notification with a
 * custom layout that reopens the calling activity. Each transition method applies a fixed enter
 * and exit animation pair through overridePendingTransition, so it belongs right after a
 * startActivity or finish call. The remaining helpers swap two views with slide animations, hide
 * the soft keyboard, size a view to a share of the screen width, and mask phone numbers according
 * to Constant's login flags.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;

import com.dortemex.mpos.R;

public class CustomUtils {

	private static NotificationManager notificationManager;
	
	/**
	 * Everything sits inside one try block, so a missing service or a bad resource is printed and
	 * no notification appears.
	 */
	public static void ShowNotification(Context context,String msg){
		// 创建一个NotificationManager的引用
        try {
        	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	// 定义Notification的各种属性
            Notification notification =new Notification(R.mipmap.icon,msg,System.currentTimeMillis());
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.sdk_notification);
            rv.setTextViewText(R.id.notify_name, msg);
            notification.contentView = rv;
            // Targets the context's own class with SINGLE_TOP, so a tap reuses that activity when
            // it is on top instead of stacking a new one.
            Intent intent = new Intent(context, context.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Intent intent2 = new Intent();
            PendingIntent p = null;
			// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
			// added there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  //android 12
				p = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			}else {
				p = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Because every call notifies with id 0, a new notification replaces the previous one
			// rather than adding another.
			notification.contentIntent = p;
            //开始执行
            manager.notify(0,notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	//支付消息：流水号、支付方式、订单号、支付时间、 支付内容、支付金额
	public static void ShowPayNotification(Context context, String msg,boolean isSuccess) {
	}
	
	/**
	 * When the activity is embedded in a parent, the transition is set on the parent instead;
	 * every transition method below follows this pattern.
	 */
	public static void alphaOpenTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.zoom_in, R.anim.alpha_out);
		}else {
			activity.overridePendingTransition(R.anim.zoom_in, R.anim.alpha_out);
		}
	}
	public static void alphaFinishTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_out);
		}else {
			activity.overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_out);
		}
	}
	public static void openFromBottomTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_top_out);

		}else {
			activity.overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_top_out);
		}
	}

	public static void openFromTopTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.slide_in_from_top,R.anim.activity_top_out);

		}else {
			activity.overridePendingTransition(R.anim.slide_in_from_top,R.anim.activity_top_out);
		}
	}
	public static void openFromTopTransparent2(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_bottom);

		}else {
			activity.overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_bottom);
		}
	}
	public static void finishFromBottomTransparent2(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);

		}else {
			activity.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
		}
	}
	public static void openTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}else {
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
	public static void finishTransparent(Activity activity){
		if (activity.getParent() != null) {
			Activity a = activity.getParent();
			a.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else {
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	/**
	 * Forward swap: hidView leaves to the left and showView enters from the right; endAnim plays
	 * the mirror pair for going back.
	 */
	public static void doAnim(Context context,View hidView,View showView){
		hidView.setVisibility(View.GONE);
		Animation push_left_out = AnimationUtils.loadAnimation(
				context, R.anim.push_left_out);
		hidView.startAnimation(push_left_out);
		
		showView.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(context,
				R.anim.push_right_in);
		showView.startAnimation(loadAnimation);
	}
	
	public static void endAnim(Context context,View hidView,View showView){
		hidView.setVisibility(View.GONE);
		Animation push_left_out = AnimationUtils.loadAnimation(
				context, R.anim.push_right_out);
		hidView.startAnimation(push_left_out);
		
		showView.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		showView.startAnimation(loadAnimation);
	}


	/***
	 * 隐藏手机输入框
	 */
	public static void hideInputWindow(InputMethodManager inputMethodManager,Activity context){
		// Hides the keyboard only when the input method is active and some view has focus, since
		// the window token comes from the focused view.
		if (inputMethodManager.isActive()) {
			if (context.getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(context
								.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
	}

	/***
	 * 隐藏输入框
	 */
	public static void hideInput(Context context,View view){
		// Uses the given view's window token, so the view must be attached to a window for the
		// keyboard to close.
		InputMethodManager imm =  (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void  initViewWidth(Context context,View view,int count,int padding){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Takes the screen width minus the padding converted from dp and splits it evenly: a 1080
		// px screen with 20 dp padding at density 3 (60 px) and count 3 gives 340 px each. count
		// must be non-zero, and the view must already have layout params.
		params.width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context,padding)) / count;
		view.setLayoutParams(params);
	}
	//==========隐藏手机号中间四位
	public static String filterPhone(String orderPhone){
		String phone = orderPhone;
		// Masking applies only when both Constant.isHidePhone and Constant.isEmployeeLogin are set
		// and StringUtil.checkPhone accepts the number; otherwise the input is returned as is.
		if (Constant.isHidePhone && Constant.isEmployeeLogin){
			if(StringUtil.checkPhone(orderPhone)){
				StringBuilder builder = new StringBuilder(orderPhone);
				// Replaces characters 3 to 6, the middle four of an eleven-digit number:
				// "13800001111" becomes "138****1111".
				builder.replace(3,7,"****");
				phone = builder.toString();
			}


		}
		return phone;
	}




}
