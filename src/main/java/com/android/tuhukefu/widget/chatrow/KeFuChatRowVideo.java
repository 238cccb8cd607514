/*
 * Renders a video message row: it picks the sent or received layout, shows duration, size and a
 * thumbnail, and sets the progress bar and percentage text from the message status. inflateLayout
 * sets isReceived, which onSetUpView reads, so inflation has to happen before setup. The thumbnail
 * source is the first non-empty value among the local thumb, the thumbnail URL, the local URL, the
 * "url" extra and the remote URL. Once the bitmap arrives, the view is resized to limits from
 * ImageLoader2 and drawn again with rounded corners. HuanXin messages take duration and size from
 * their EMVideoMessageBody; other messages take only the file length from getTtMessage.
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
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.ScreenUtils2;
import com.android.tuhukefu.utils.glide.BitmapTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.TextFormater;
import com.dortemex.kefu.R;

/**
 * 视频
 * 
 */
public class KeFuChatRowVideo extends KeFuChatRowFile{
	private static final String TAG3 = KeFuChatRowVideo.class.getSimpleName();
	private ImageView thumbnailView;
	private TextView sizeView;
	private ImageView statusButton;
	private TextView lengthView;
	/**
	 * True only for RECEIVE messages. It is set in inflateLayout and stays false until that runs,
	 * which would send onSetUpView down the sent branches.
	 */
	boolean isReceived ;

	public KeFuChatRowVideo(Context context,KeFuMessage uiChatMessage, int position, BaseAdapter adapter) {
		super(context, uiChatMessage, position, adapter);
	}

	/**
	 * Sets the progress bar and percentage text from direction and status, then loads the
	 * thumbnail. Received rows always hide both. Sent rows show the bar while the status is CREATE
	 * or INPROGRESS, and show the percentage text then only for HuanXin messages. Because it sets
	 * visibility itself, any visibility the caller set just before is overwritten.
	 */
	private void refreshThumbnail(){
		if (message.getDirect() == KeFuMessage.Direct.RECEIVE ) {
			progressBar.setVisibility(View.INVISIBLE);
			extraTextView.setVisibility(View.INVISIBLE);
		} else {

			if (message.getStatus() == KeFuMessage.Status.CREATE || message.getStatus() == KeFuMessage.Status.INPROGRESS  ) {
				progressBar.setVisibility(View.VISIBLE);
				if (message.isHuanXin()){
					extraTextView.setVisibility(View.VISIBLE);
				}else {
					extraTextView.setVisibility(View.INVISIBLE);
				}

			} else {
				progressBar.setVisibility(View.INVISIBLE);
				extraTextView.setVisibility(View.INVISIBLE);

			}
		}
		String imageUrl;

		// Fallback order: a message with no local thumb but with a thumbnail URL uses that URL.
		// The remote URL is taken, even if empty, only when all four earlier sources are empty.
		if (!TextUtils.isEmpty(message.getLocalThumb())) {
			imageUrl= message.getLocalThumb();
		}else if (!TextUtils.isEmpty(message.getThumbnailUrl())) {
			imageUrl= message.getThumbnailUrl();
		}else if (!TextUtils.isEmpty(message.getLocalUrl())){
			imageUrl= message.getLocalUrl();
		}
		else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message,"url"))){
			imageUrl= KeFuUtils.getMessageStringValue(message,"url");
		}else {
			imageUrl= message.getRemoteUrl();
		}
		// The bitmap is fetched first only to learn its pixel size. The callback then sets the
		// view's width and height and loads the same URL again through displayWithCorner with a 4f
		// radius at that size.
		ImageLoader2.getResource(context, thumbnailView, R.drawable.kefu_default_image,R.drawable.kefu_err_image, imageUrl,
				new BitmapTarget<Bitmap>() {

					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailView
								.getLayoutParams();
						// The returned array is read as width at index 0 and height at index 1,
						// and both go into the thumbnail's layout params.
						int[] limitSize = ImageLoader2.getImageViewSize(context, resource.getWidth(), resource.getHeight());
						params.width = limitSize[0];
						params.height = limitSize[1];
						ImageLoader2.displayWithCorner(context, thumbnailView,R.drawable.kefu_default_image,R.drawable.kefu_err_image, imageUrl,4f,params.width, params.height);
					}

					// Clearing or failure leaves the layout params at the default square set in
					// findSubViews.
					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
					}
				});
	}
	@Override
	protected void findSubViews() {
		thumbnailView = (ImageView) findViewById(R.id.image);
		sizeView = (TextView) findViewById(R.id.chatting_size_iv);
		lengthView = (TextView) findViewById(R.id.chatting_length_iv);
		statusButton = (ImageView) findViewById(R.id.chatting_status_btn);
		extraTextView = (TextView)findViewById(R.id.percentage);
		// Default size before any bitmap loads is a square of half the screen width minus 28dp.
		// For example, a 1080px-wide screen at density 3 gives 540 - 84 = 456px per side.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailView
				.getLayoutParams();
		params.width = ScreenUtils2.getWidth( context ) / 2- DensityUtils2.dip2px ( context,  28);
		params.height = ScreenUtils2.getWidth( context ) / 2- DensityUtils2.dip2px ( context,  28);
	}

	@Override
	protected void inflateLayout() {
		isReceived = message.getDirect() == KeFuMessage.Direct.RECEIVE;
		inflater.inflate(isReceived ? R.layout.kefu_row_received_video : R.layout.kefu_row_sent_video, this);
	}

	@Override
	protected void updateStatus(KeFuMessage uiChatMessage) {
		super.updateStatus(uiChatMessage);
		// Runs after the base update so that the terminal states SUCCESS and FAIL always end with
		// the progress bar and percentage text hidden.
		if (uiChatMessage.getStatus() == KeFuMessage.Status.SUCCESS ||  uiChatMessage.getStatus() == KeFuMessage.Status.FAIL ){
			progressBar.setVisibility(View.INVISIBLE);
			extraTextView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onSetUpView() {
		if(message.isHuanXin()) {
			// The cast assumes every HuanXin message shown by this row carries a video body. Any
			// other body type throws ClassCastException here.
			EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getEmMessage().getBody();
			// Duration is written only when positive, so a zero duration leaves lengthView with
			// whatever text it already had.
			if (videoBody.getDuration() > 0) {
				String length = DateUtils.toTime(videoBody.getDuration());
				lengthView.setText(length);
			}
			// Received rows show the size only when it is positive. Sent rows always show it,
			// including a formatted zero.
			if (isReceived) {
				if (videoBody.getVideoFileLength() > 0) {
					String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
					sizeView.setText(size);
				}
			} else {
				long size = videoBody.getVideoFileLength();
				sizeView.setText(TextFormater.getDataSize(size));
			}
			EMLog.d(TAG3, "video thumbnailStatus:" + videoBody.thumbnailDownloadStatus());
			if (isReceived) {
				// incoming msg, check status
				if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
					thumbnailView.setImageResource(R.drawable.kefu_default_image);
				} else {
					// set the chat image
					thumbnailView.setImageResource(R.drawable.kefu_default_image);
				}

				String imageUrl;

				if (!TextUtils.isEmpty(message.getLocalThumb())) {
					imageUrl= message.getLocalThumb();
				}else if (!TextUtils.isEmpty(message.getThumbnailUrl())) {
					imageUrl= message.getThumbnailUrl();
				}else if (!TextUtils.isEmpty(message.getLocalUrl())){
					imageUrl= message.getLocalUrl();
				}
				else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message,"url"))){
					imageUrl= KeFuUtils.getMessageStringValue(message,"url");
				}else {
					imageUrl= message.getRemoteUrl();
				}
				// An empty URL keeps the placeholder and skips the loader entirely.
				if (TextUtils.isEmpty(imageUrl)){
					thumbnailView.setImageResource(R.drawable.kefu_default_image);
				}else {
					ImageLoader2.getResource(context, thumbnailView, R.drawable.kefu_default_image,R.drawable.kefu_err_image, imageUrl,
							new BitmapTarget<Bitmap>() {

								@Override
								public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailView
											.getLayoutParams();
									int[] limitSize = ImageLoader2.getImageViewSize(context, resource.getWidth(), resource.getHeight());
									params.width = limitSize[0];
									params.height = limitSize[1];
									ImageLoader2.displayWithCorner(context, thumbnailView,R.drawable.kefu_default_image,R.drawable.kefu_err_image, imageUrl,4f,params.width, params.height);
								}

								@Override
								public void onLoadCleared(@Nullable Drawable placeholder) {

								}

								@Override
								public void onLoadFailed(@Nullable Drawable errorDrawable) {
								}
							});
				}
			} else {
				// Thumbnail DOWNLOADING, PENDING or FAILED hides progress and percentage. Only
				// PENDING goes on to refreshThumbnail, which shows them again for CREATE or
				// INPROGRESS status; the other two just show the placeholder.
				if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
						|| videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING
						|| videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
					if (extraTextView != null){
						extraTextView.setVisibility(View.GONE);
					}

					if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
						refreshThumbnail();
					} else {
						thumbnailView.setImageResource(R.drawable.kefu_default_image);
					}
				} else {
					// Any other download status makes both views visible first. refreshThumbnail
					// then sets them again from the message status, so a SUCCESS message ends with
					// them invisible.
					if (progressBar != null)
						progressBar.setVisibility(View.VISIBLE);
					if (extraTextView != null){
						extraTextView.setVisibility(View.VISIBLE);
					}

					thumbnailView.setImageResource(R.drawable.kefu_default_image);
					refreshThumbnail();
				}
			}
		}else {
			// Non-HuanXin rows get the thumbnail and, when getTtMessage is non-null, the file
			// size; the duration is never set on this path.
			refreshThumbnail();
			if (  message.getTtMessage() != null){
				long size = message.getTtMessage().getMsgBody().getFileLength();
				sizeView.setText(TextFormater.getDataSize(size));
			}
		}
	}

}
