/*
 * Base class for the photo screens. It shows toasts, applies UiHelper's transparent open and close
 * transitions, and routes runtime permission results to overridable hooks.
 * onRequestPermissionsResult hands the results to PermissionBuilder, whose callback calls
 * permissionAllowed or permissionDenied. Both hooks do nothing by default.
 */
package com.dortemex.android.platform.takephoto.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ToastUtil2;

import permission.PermissionBuilder;
import app.permission2.PermissionsCallback;

public abstract class BasePhotoActivity extends FragmentActivity {
	/**
	 * Skips a null or empty message, and any message once the activity is finishing, so a closing
	 * screen shows no toast.
	 */
	private void showToast(String message, int duration) {
		if (!TextUtils.isEmpty(message) && !this.isFinishing()) {
			ToastUtil2.getInstance().showShort(this, message, duration);
		}
	}

	/**
	 * 显示短toast
	 */
	public void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示长toast
	 */
	public void showLongToast(String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	/**
	 * 正常转场的时候使用。
	 */
	public void openTransparent() {
		UiHelper.openTransparent(this);
	}

	/**
	 * 透明转场的时候使用。
	 */
	public void alphaOpenTransparent() {
		UiHelper.alphaOpenTransparent(this);
	}

	/**
	 * 结束页面，透明转场的时候使用。
	 */
	public void finishTransparent() {
		// Ends the activity first, then hands it to UiHelper for the exit transition;
		// finishWithAlphaTransparent keeps the same order with the alpha variant.
		finish();
		UiHelper.finishTransparent(this);
	}

    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The orientation hook runs before super.onCreate.
		ActivityHookUtil.hookOrientation(this);
		super.onCreate(savedInstanceState);
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {

            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {
                BasePhotoActivity.this.permissionAllowed(requestCode, permissions);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
                BasePhotoActivity.this.permissionDenied(requestCode, permissions);
            }
        });
    }
    /**
     * Does nothing here; TakePhotoVerticalActivity overrides it to open its camera.
     */
    protected void permissionAllowed(int permissionsRequestCode, String[] permissions){

    }
    protected void permissionDenied(int permissionsRequestCode, String[] permissions){

    }
}
