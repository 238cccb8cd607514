/*
 * Displays an image message, sent or received, and sizes the picture view to the loaded bitmap.
 * findSubViews first sets a square placeholder size; onSetUpView then loads from the local path or
 * remote URL, and when the bitmap arrives its dimensions decide the view size and the image is
 * shown again with rounded corners at that size. The progress bar and percentage text inherited
 * from the file row track sending state, and updateStatus runs only when isHuanXin() is false.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.ScreenUtils2;
import com.android.tuhukefu.utils.glide.BitmapTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortemex.kefu.R;

public class KeFuChatRowImage extends KeFuChatRowFile {
	protected ImageView imageView;

	public KeFuChatRowImage(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	
	@Override
    protected void findSubViews() {
		extraTextView = (TextView) findViewById(R.id.percentage);
		imageView = (ImageView) findViewById(R.id.image);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Placeholder square of half the screen width less 28dp: a 1080px screen at density 3
		// gives 540 - 84 = 456px per side.
		layoutParams.width = ScreenUtils2.getWidth(context) / 2 - DensityUtils2.dip2px(context, 28);
		layoutParams.height = ScreenUtils2.getWidth(context) / 2 - DensityUtils2.dip2px(context, 28);
	}
	
	
	@Override
    protected void inflateLayout() {
		// Direction must be known at inflation, since sent and received rows use different
		// layouts.
		inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_picture : R.layout.kefu_row_sent_picture,
				this);
	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// Progress and percentage are hidden only on SUCCESS or FAIL; other statuses leave them as
		// loadImage set them. Every status except FAIL hides the status icon.
		if (message.getStatus() == KeFuMessage.Status.SUCCESS || message.getStatus() == KeFuMessage.Status.FAIL) {
			progressBar.setVisibility(View.INVISIBLE);
			extraTextView.setVisibility(View.INVISIBLE);
		}
		if (message.getStatus() == KeFuMessage.Status.FAIL) {
			if (statusIcon != null) {
				statusIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (statusIcon != null) {
				statusIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onSetUpView() {
		loadImage();
		if (!message.isHuanXin()) {
			updateStatus(message);
		}
	}


	private void loadImage() {

		if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
			progressBar.setVisibility(View.INVISIBLE);
			extraTextView.setVisibility(View.INVISIBLE);
		} else {
			// sending images
			if (message.getStatus() == KeFuMessage.Status.CREATE || message.getStatus() == KeFuMessage.Status.INPROGRESS) {
				progressBar.setVisibility(View.VISIBLE);
				// While sending, the percentage text appears only for isHuanXin() messages; others
				// show just the progress bar.
				if (message.isHuanXin()) {
					extraTextView.setVisibility(View.VISIBLE);
				} else {
					extraTextView.setVisibility(View.INVISIBLE);
				}
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				extraTextView.setVisibility(View.INVISIBLE);
			}
		}

		String url = null;
		// A non-empty local path wins over the remote URL, so a picture with a local copy is read
		// from it.
		if (!TextUtils.isEmpty(message.getLocalUrl())) {
			url = message.getLocalUrl();
		} else {
			url = message.getRemoteUrl();
		}
		final String reUrl = url;
		ImageLoader2.getResource(context, imageView, R.drawable.kefu_default_image, R.drawable.kefu_err_image, reUrl, new BitmapTarget<Bitmap>() {
			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {

			}

			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				// Sizes come from ImageLoader2.getImageViewSize for the bitmap's width and height.
				// The layout params are changed before displayWithCorner loads the image again at
				// exactly that size with a 4.0 corner radius.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				int[] imageViewSize = ImageLoader2.getImageViewSize(context, resource.getWidth(), resource.getHeight());
				int width = imageViewSize[0];
				int height = imageViewSize[1];
				layoutParams.width = width;
				layoutParams.height = height;
				ImageLoader2.displayWithCorner(context, imageView, R.drawable.kefu_default_image, R.drawable.kefu_err_image, reUrl, 4.0f, width, height);
			}

			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {
			}
		});
	}


}
