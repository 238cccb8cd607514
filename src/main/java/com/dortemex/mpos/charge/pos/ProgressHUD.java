/*
 * Centred loading dialog with a spinner, an optional message and an optional network speed line,
 * without background dimming. Each constructor inflates the same layout, binds tv_speed and
 * tv_msg, removes dimming and ignores touches outside. show and dismiss act only while the owning
 * activity is live, and show reveals the speed line when isShowNetSpeed is set.
 */
package com.dortemex.mpos.charge.pos;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.mpos.R;

public class ProgressHUD extends Dialog {
		public TextView tv_speed;
		private TextView tv_msg;
		private Activity mactivity;
		private boolean isShowNetSpeed = false;
		public ProgressHUD(Activity activity, boolean isShowNetSpeed) {
			super(activity, R.style.ProgressHUD);
			setContentView(R.layout.sdk_progress_hud);
			mactivity = activity;
			this.isShowNetSpeed = isShowNetSpeed;
			tv_speed = (TextView)findViewById(R.id.tv_speed);
			tv_msg = (TextView)findViewById(R.id.message);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.dimAmount = 0.0f;
			getWindow().setAttributes(lp);
			setCanceledOnTouchOutside(false);
		}

		/**
		 * Takes the theme from the caller and leaves isShowNetSpeed false, so show does not reveal
		 * the speed line unless setShowNetSpeed is called first.
		 */
		public ProgressHUD(Activity activity, int theme) {
		    super(activity, theme);
		    this.setContentView(R.layout.sdk_progress_hud);
		    mactivity = activity;
			tv_speed =(TextView)findViewById( R.id.tv_speed );
			tv_msg = (TextView)findViewById(R.id.message);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.dimAmount = 0.0f;
			getWindow().setAttributes(lp);
			setCanceledOnTouchOutside(false);
		}
		
		/**
		 * The message goes through setMessage, so a null or empty message hides the message view.
		 */
		public ProgressHUD(Activity activity, String message, boolean indeterminate,
                   boolean cancelable, DialogInterface.OnCancelListener cancelListener , boolean isShowNetSpeed) {
			super(activity, R.style.ProgressHUD);
			setContentView(R.layout.sdk_progress_hud);
			mactivity = activity;
			this.isShowNetSpeed = isShowNetSpeed;
			tv_speed =(TextView)findViewById( R.id.tv_speed );
			tv_msg = (TextView)findViewById(R.id.message);
			setMessage(message);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.dimAmount = 0.0f;
			getWindow().setAttributes(lp);
			setCanceledOnTouchOutside(false);
     	 
		}
		
		/**
		 * Starts the spinner's AnimationDrawable on every focus change, whether focus is gained or
		 * lost; the spinner image's background has to be an AnimationDrawable.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
			AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
			spinner.start();
		}

		/**
		 * False when no activity is attached or the activity is finishing or destroyed; show and
		 * dismiss then return silently.
		 */
		private boolean canShowOrDimiss() {
			return  mactivity != null && !mactivity.isFinishing() && !mactivity.isDestroyed();
		}
		@Override
		public void dismiss() {
			if(canShowOrDimiss()){
				super.dismiss();
			}
		}

	@Override
	public void show() {
			if(canShowOrDimiss()) {
				super.show();
				if (isShowNetSpeed)
					showNetSpeed();
			}
	}

	public Activity getMactivity() {
		return mactivity;
	}

	/**
	 * Replacing the activity changes which activity the show and dismiss guard checks.
	 */
	public void setMactivity(Activity mactivity) {
		this.mactivity = mactivity;
	}

	public void showNetSpeed() {
			tv_speed.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Null or empty text hides the message view; any other text shows it.
		 */
		public void setMessage(CharSequence msg) {
			if(msg != null && msg.length() > 0) {
				tv_msg.setVisibility(View.VISIBLE);
				tv_msg.setText(msg);
				tv_msg.invalidate();
				
			} else {
				tv_msg.setVisibility(View.GONE);
			}
		}

	public boolean isShowNetSpeed() {
		return isShowNetSpeed;
	}

	public void setShowNetSpeed(boolean showNetSpeed) {
		isShowNetSpeed = showNetSpeed;
	}

	public TextView getTv_speed() {
		return tv_speed;
	}

	/**
	 * showNetSpeed acts on whatever view is set here.
	 */
	public void setTv_speed(TextView tv_speed) {
		this.tv_speed = tv_speed;
	}
}
