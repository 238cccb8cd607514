/*
 * Shows a pre-check item's photos full screen in a swipeable pager with an "n/m" counter, and lets
 * the user delete the current photo or take another. onCreate reads the item and ids from the
 * intent and copies the item's image list into a local list, which the pager adapter reads. A
 * delete edits the item's list and saves it through one of three helpers, picked by the car-wash
 * and standard flags; the save callback copies the list back and rebuilds the pager. A new photo
 * comes back from the camera as a replacement item, and a car-wash dialog returned by the camera
 * or a save is passed on to the caller before closing.
 */
package com.dortemex.android.business.checkcar.precheck2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel;
import com.dortemex.android.business.checkcar.precheck5.helper.PreCheckHelper2;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.business.checkcar.wash.model.CarWashCommonDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as by the static
 * launchers below.
 */
@Route(path = "/businessCheckCar/preCheckViewPhoto")
public class PreCheckViewPhotoActivity extends FragmentActivity {

	/**
	 * Views and adapter are looked up or created in initView and used by every later refresh, so
	 * initView must run before any callback touches them.
	 */
	private ViewPagerFixed viewPager;
	private TextView pageText;
	private QMUIRoundButton deleteButton;
	private QMUIRoundButton takeAnotherButton;

	private PagerAdapter adapter;

	/**
	 * currentPage is the zero-based index shown in the counter; pageCount is the total it is shown
	 * against.
	 */
	private int currentPage;
	private int pageCount;

	private String recId;
	private String checkId;
	private String stepId;
	private String operateScene;

	/**
	 * Local copy of preCheckItem's image list that the adapter reads; each refresh rebuilds it
	 * from the model before calling notifyDataSetChanged.
	 */
	private List<PreCheckItemModel.ImgModel> images = new ArrayList<>();
	/**
	 * Set to 10 only when an item is present; updateButtonBackground hides the retake button once
	 * images reaches it, and with the default 0 it is hidden even with no photos.
	 */
	private int maxImageCount;

	private int defaultIndex = 0;

	private PreCheckItemModel preCheckItem;

	private boolean needEdit;

	//是否洗车精检调用
	private boolean isCarWashPreCheck = false;

	//是否标准准检
	private boolean isStandardPreCheck = false;

	/**
	 * Opens the viewer in car-wash mode with request code 10002, so a caller can receive the
	 * dialog result this activity sets before finishing.
	 */
	public static void startCarWashPreCheckViewPhotoActivity(
			Activity activity,
			PreCheckItemModel preCheckItem,
			String serviceId,
			String recordId,
			int index) {
		if (activity == null) {
			return;
		}

		Intent intent = new Intent(activity, PreCheckViewPhotoActivity.class);
		intent.putExtra("preCheckItem", preCheckItem);
		intent.putExtra("serviceId", serviceId);
		intent.putExtra("recId", recordId);
		intent.putExtra("isCarWashPreCheck", true);
		intent.putExtra("defaultIndex", index);
		activity.startActivityForResult(intent, 10002);
	}

	/**
	 * Opens the viewer for a regular pre-check, keyed by checkId and stepId, with no result
	 * expected back.
	 */
	public static void startPreCheckCameraActivity(Activity activity,
												   PreCheckItemModel preCheckItem,
												   String checkId,
												   String stepId,
												   String recId,
												   int index) {
		if (activity == null) {
			return;
		}

		Intent intent = new Intent(activity, PreCheckViewPhotoActivity.class);
		intent.putExtra("preCheckItem", preCheckItem);
		intent.putExtra("checkId", checkId);
		intent.putExtra("stepId", stepId);
		intent.putExtra("recId", recId);
		intent.putExtra("defaultIndex", index);

		activity.startActivity(intent);
	}

	/**
	 * 通用准检打开照片预览
	 */
	public static void startStandardPreCheckCameraActivity(Activity context,
														   PreCheckItemModel preCheckItem,
														   String checkId,
														   String stepId,
														   String recId,
														   int index) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent(context, PreCheckViewPhotoActivity.class);
		intent.putExtra("preCheckItem", preCheckItem);
		intent.putExtra("checkId", checkId);
		intent.putExtra("stepId", stepId);
		intent.putExtra("recId", recId);
		intent.putExtra("defaultIndex", index);
		// Same extras as the regular launcher plus the flag that sends deletes and retakes to the
		// standard-check helpers.
		intent.putExtra("isStandardPreCheck", true);

		context.startActivity(intent);
	}

	/**
	 * Creates a PhotoPagerAdapter; initView takes the adapter from here.
	 */
	protected PagerAdapter getAdapter() {
		return new PhotoPagerAdapter();
	}

	/**
	 * Passed to every camera launch so that its result arrives in onActivityResult below.
	 */
	private final int cameraRequestCode = 10001;

	//是否从flutter跳转过来
	private boolean isFromFlutter;

	//flutter key 值
	private String extraKey;

	//准检类型
	private int serviceType;

	//服务No信息
	private String serviceId;

	//是否为委托服务
	private boolean isEntrustService;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only camera results are handled; other request codes fall through to the superclass
		// alone.
		if (requestCode == cameraRequestCode) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					try {
						// The camera sends back the whole item, which replaces the model; images
						// is then refilled from it so the pager matches.
						preCheckItem = (PreCheckItemModel) data.getSerializableExtra("preCheckItem");

						images.clear();
						if (preCheckItem != null && ObjectUtil.checkNotNull(preCheckItem.getImgs())) {
							images.clear();
							images.addAll(preCheckItem.getImgs());
						}
						// The counter keeps currentPage and takes the new size, e.g. on page 2
						// with a third photo added the text becomes "2/3".
						pageCount = images == null ? 0 : images.size();

						this.pageText.setText(currentPage + 1 + "/" + pageCount);
						// Removing the page views before notifyDataSetChanged, together with
						// POSITION_NONE in the adapter, makes every page re-inflate from the new
						// list.
						viewPager.removeAllViews();
						adapter.notifyDataSetChanged();
						updateButtonBackground();
					} catch (Exception ex) {
						if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
							THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
						}
					}
				}
			} else if (resultCode == RESULT_CANCELED && data != null) {
				// A car-wash dialog from the camera is passed on to this activity's caller as a
				// canceled result: a JSON string under "dialog" for Flutter callers, the
				// serializable object otherwise.
				if (data.hasExtra("carWashCommonDialog")) {
					CarWashCommonDialog carWashCommonDialog = (CarWashCommonDialog) data.getSerializableExtra("carWashCommonDialog");
					if (carWashCommonDialog != null) {
						Intent intent = new Intent();
						if (isFromFlutter) {
							intent.putExtra("dialog", JSON.toJSONString(carWashCommonDialog));
						} else {
							intent.putExtra("carWashCommonDialog", carWashCommonDialog);
						}
						setResult(RESULT_CANCELED, intent);
						finishTransparent();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is hooked before super.onCreate.
		ActivityHookUtil.hookOrientation(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.business_check_car_online_view_photo_activity);
		// Intent data must be read first because initView uses images, defaultIndex, pageCount and
		// maxImageCount.
		initIntentData();
		initTitleBar();
		initView();
		onShowTrack("loaded_show", "加载");
		NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
	}

	private void initIntentData() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Flutter callers send preCheckItem as a JSON string, so it is parsed with fastjson;
			// native callers send a Serializable.
			isFromFlutter = bundle.getBoolean("isFromFlutter",false);

			extraKey = bundle.getString("key");
			if(isFromFlutter) {
				preCheckItem = JSON.parseObject(bundle.getString("preCheckItem"),PreCheckItemModel.class);
			}else {
				preCheckItem = (PreCheckItemModel) bundle.getSerializable("preCheckItem");
			}
			needEdit = bundle.getBoolean("needEdit", false);
			checkId = bundle.getString("checkId");
			stepId = bundle.getString("stepId");
			recId = bundle.getString("recId");
			defaultIndex = bundle.getInt("defaultIndex", 0);
			isStandardPreCheck = bundle.getBoolean("isStandardPreCheck", false);
			serviceType = bundle.getInt("serviceType", -1);
			serviceId = bundle.getString("serviceId");
			isCarWashPreCheck = bundle.getBoolean("isCarWashPreCheck", false);
			operateScene = bundle.getString("operateScene", "");
			isEntrustService = bundle.getBoolean("isEntrustService", false);

			// With no item the activity is told to finish, but onCreate still goes on to build the
			// title bar and views over an empty list.
			if (preCheckItem == null) {
				finish();
				UiHelper.finishTransparent(this);
			} else {
				images.clear();
				if (ObjectUtil.checkNotNull(preCheckItem.getImgs())) {
					images.addAll(preCheckItem.getImgs());
				}

				maxImageCount = 10;
			}

			// pageCount and currentPage are only set when the intent has extras; otherwise both
			// stay 0.
			pageCount = images == null ? 0 : images.size();
			currentPage = defaultIndex;
		}
	}

	private void initTitleBar() {
		this.findViewById(R.id.back).setOnClickListener(v-> {
			onClickTrack("back_btn_click", "返回");
			finishTransparent();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		TitleBarHelper.setTitleBarColor(this,
				findViewById(R.id.status_bar),
				R.color.th_color_transparent, false);
	}

	private void initView() {
		viewPager = findViewById(R.id.viewpager_watch_picture);
		pageText = findViewById(R.id.txt_page);
		View deleteControls = findViewById(R.id.ll_delete_or_take_pic);
		deleteButton = findViewById(R.id.qmu_btn_delete);
		takeAnotherButton = findViewById(R.id.qmu_take_another_picture);
		View closeButton = findViewById(R.id.iv_close);

		// Delete and retake controls are always visible in this screen and the close icon is
		// hidden.
		deleteControls.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		updateButtonBackground();

		adapter = getAdapter();
		viewPager.setAdapter(adapter);
		// Opens on the page the launcher asked for; currentPage was already set to the same index
		// in initIntentData.
		viewPager.setCurrentItem(defaultIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the counter in step with swiping, e.g. position 0 of 3 shows "1/3".
				currentPage = position;
				pageText.setText(currentPage + 1 + "/" + pageCount);
				onClickTrack("slide_preview_click", "滑动页面");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		deleteButton.setOnClickListener(clickedView -> {
			onDeleteClick(clickedView);
		});

		takeAnotherButton.setOnClickListener(clickedView -> {
			onTakePhotoClick(clickedView);
		});

		// Initial counter text, e.g. defaultIndex 1 with 4 photos shows "2/4".
		pageText.setText(currentPage + 1 + "/" + pageCount);
	}

	/**
	 * Returns kotlin Unit, as null, so it can be passed as the sync callback to the regular
	 * helper.
	 */
	private Unit onSyncImagesDone() {
		syncImagesToModel();
		return null;
	}

	/**
	 * Copies the local list into the model, reusing the model's list when it exists and creating
	 * one when it is null; nothing happens if images fails ObjectUtil.checkNotNull.
	 */
	private void syncImagesToModel() {
		if (ObjectUtil.checkNotNull(images)) {
			if (preCheckItem.getImgs() == null) {
				preCheckItem.setImgs(new ArrayList<>());
			} else {
				preCheckItem.getImgs().clear();
			}

			preCheckItem.getImgs().addAll(images);
		}
	}

	/**
	 * Each page is a PhotoView loading one image URL from images by position.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and rebuilds
		 * all pages after a delete or a new photo.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = LayoutInflater.from(PreCheckViewPhotoActivity.this).inflate(
					R.layout.business_check_online_view_photo_item_pic_view, null);

			PhotoView imageView = view.findViewById(R.id.iv_ico);

			// A null entry loads an empty path instead of throwing.
			PreCheckItemModel.ImgModel imgModel = images.get(position);
			String path = imgModel == null ? "" : imgModel.getUrl();

			ImageLoader.getInstance(PreCheckViewPhotoActivity.this)
					.url(path)
					.into(imageView);

			((ViewPager) container).addView(view, 0);
			return view;
		}
	}

	/**
	 * 处理标记点为正常/不正常
	 */
	void markOptionsChosen(boolean isDelete) {
		// For each option whose result words pass ObjectUtil.checkNotNull, only the first word is
		// compared.
		List<PreCheckOptionModel> options = preCheckItem.getOptions();

		if (options != null) {
			for (PreCheckOptionModel option : options) {
				if (option != null) {
					List<String> resultWords = option.getResultWords();
					if (ObjectUtil.checkNotNull(resultWords)) {
						// With all photos deleted, the option whose first word is "Normal" is
						// chosen; otherwise the "AbNormal" option is chosen, and every other
						// checked option is set to not chosen.
						if (isDelete) {
							option.setChosen(TextUtils.equals(resultWords.get(0), "Normal"));
						} else {
							option.setChosen(TextUtils.equals(resultWords.get(0), "AbNormal"));
						}
					}
				}
			}
		}
	}

	/**
	 * 删除图片接口调用
	 */
	private void saveSingleCheck2(boolean isDeleteAll) {
		if (preCheckItem == null) {
			return;
		}
		// Options are marked before saving, so the helper sends the photo list and the
		// normal/abnormal choice together.
		markOptionsChosen(isDeleteAll);

		// Car-wash mode wins over standard mode when both flags are set; neither set means the
		// regular pre-check helper.
		if (isCarWashPreCheck) { //洗车
			CarWashStepHelper.saveSingleCheck(this, preCheckItem, isDeleteAll, serviceId, recId, operateScene,
					serviceType, isEntrustService, () -> onCarWashSaveDone(isDeleteAll), dialog -> onCarWashDialogResult(dialog));
		} else if (isStandardPreCheck) { //通用准检
			PreCheckHelper2.Companion.getInstance().saveSingleCheck(this, preCheckItem, isDeleteAll, checkId, stepId,
					() -> onStandardSaveDone(isDeleteAll), () -> onStandardSyncDone());
		} else {//常规预检,进车检
			PreCheckHelper.Companion.getInstance().saveSingleCheck(this, preCheckItem, isDeleteAll, checkId, stepId,
					() -> onSaveDone(isDeleteAll), () -> onSyncImagesDone());
		}
	}

	private void onCarWashSaveDone(boolean isDeleteAll) {
		refreshAfterDelete(isDeleteAll);
	}

	/**
	 * 删除洗车图片回调的处理
	 */
	private void onCarWashDialogResult(CarWashCommonDialog carWashCommonDialog) {
		// A dialog from the car-wash save is handed to the caller and the viewer closes; with no
		// dialog, the local list is written back into the model instead.
		if (carWashCommonDialog != null) {
			Intent intent = new Intent();
			if (isFromFlutter) {
				intent.putExtra("dialog", JSON.toJSONString(carWashCommonDialog));
			} else {
				intent.putExtra("carWashCommonDialog", carWashCommonDialog);
			}
			setResult(RESULT_CANCELED, intent);
			finishTransparent();
		} else {
			syncImagesToModel();
		}
	}

	private Unit onStandardSaveDone(boolean isDeleteAll) {
		refreshAfterDelete(isDeleteAll);
		return null;
	}

	private Unit onStandardSyncDone() {
		syncImagesToModel();
		return null;
	}

	private Unit onSaveDone(boolean isDeleteAll) {
		refreshAfterDelete(isDeleteAll);
		return null;
	}

	/**
	 * 删除照片后原数据处理,最后一张照片删除及非最后一张照片删除
	 *
	 * @param isDeleteAll 是否删除所有照片
	 */
	private void refreshAfterDelete(boolean isDeleteAll) {
		// The model's list is already reduced by onDeleteClick before saving, so both branches
		// refill images from it rather than removing the item again.
		if (isDeleteAll) {
			images.clear();

			if (preCheckItem.getImgs() != null) {
				images.addAll(preCheckItem.getImgs());
			}

			viewPager.removeAllViews();
			// After the last photo is deleted the counter is set to 0 over the decremented count
			// and the activity closes.
			pageCount = pageCount - 1;
			currentPage = 0;
			pageText.setText(currentPage + "/" + pageCount);

			adapter.notifyDataSetChanged();
			finishTransparent();
		} else {
			// Deleting one of several photos keeps currentPage, e.g. deleting page 2 of 3 leaves
			// pageCount 2 and shows "2/2".
			images.clear();

			if (preCheckItem.getImgs() != null) {
				images.addAll(preCheckItem.getImgs());
			}

			viewPager.removeAllViews();

			pageCount = pageCount - 1;
			pageText.setText(currentPage + 1 + "/" + pageCount);

			adapter.notifyDataSetChanged();
			// The list may now be below maxImageCount, so the retake button may need to reappear.
			updateButtonBackground();
		}
	}

	/**
	 * 更新按钮状态[删除按钮:圆角]  [重拍按钮:照片已满时隐藏]
	 */
	private void updateButtonBackground() {
		// 360dp is used as a corner radius so the rounded ends become full semicircles whatever
		// the button height.
		int dp360 = DensityUtils2.dip2px(360.0F);
		GradientDrawable deleteBg = (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable) deleteButton.getBackground();
		// Radii are ordered top-left, top-right, bottom-right, bottom-left (x,y pairs): at the
		// limit all four corners are rounded and the retake button is hidden.
		if (images.size() >= maxImageCount) {
			deleteBg.setCornerRadii(new float[]{dp360, dp360, dp360, dp360, dp360, dp360, dp360, dp360});

			takeAnotherButton.setVisibility(View.GONE);
		} else {
			// Below the limit only the left corners are rounded, so the delete button's flat right
			// edge sits beside the visible retake button.
			deleteBg.setCornerRadii(new float[]{dp360, dp360, 0, 0, 0, 0, dp360, dp360});

			takeAnotherButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 统计按钮点击
	 */
	private void onClickTrack(String operateCode, String operateText) {
		// Every event is labelled with the page prefix plus the action text and reported against
		// the same page path.
		SensorBuryData.trackClickElement(operateCode, getTrackUrl(), getTrackPrefixName() + operateText,
				"clickElement");
	}

	/**
	 * 统计展示
	 */
	private void onShowTrack(String operateCode, String operateText) {
		SensorBuryData.trackShowElement(operateCode, getTrackUrl(), getTrackPrefixName() + operateText,
				"showElement");
	}

	/**
	 * 统计前缀
	 */
	private String getTrackPrefixName() {
		return "预览页 - ";
	}

	/**
	 * 获取页面统计地址
	 */
	private String getTrackUrl() {
		return "/welcome/preCheck";
	}

	/**
	 * Every close path here except the missing-item case runs through this method: finish() and
	 * then UiHelper.finishTransparent.
	 */
	private void finishTransparent() {
		finish();
		UiHelper.finishTransparent(this);
	}

	/**
	 * 删除操作
	 */
	@SensorsDataInstrumented
	private void onDeleteClick(View v) {
		onClickTrack("delete_photo_click", "删除照片");
		new CustomAlertDialog(PreCheckViewPhotoActivity.this).builder()
				.setTitle("真的要删除吗?")
				.setCancelable(true)
				.setNegativeButton("取消")
				.setPositiveButton("确定", v2 -> {
					// Edits the model's list directly; the save callbacks then copy it back into
					// images.
					List<PreCheckItemModel.ImgModel> imgs = preCheckItem.getImgs();
					if (imgs == null) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v2);
						return;
					}

					// With a single photo the list is cleared and saved as a delete-all, which
					// closes the viewer once the save is done.
					if (imgs.size() == 1) { //删除后无照片
						imgs.clear();
						saveSingleCheck2(true);
					} else if (imgs.size() > 1) { //删除后有照片
						// The pager's current item is the index to remove, e.g. 3 photos on page 2
						// removes index 1.
						int currentItem = viewPager.getCurrentItem();

						try {
							// An index outside the list throws here, and the exception is reported
							// to the usability tracker, if one is registered, instead of reaching
							// the save.
							imgs.remove(currentItem);
							saveSingleCheck2(false);
						} catch (Exception ex) {
							ex.printStackTrace();

							if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
								THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
							}
						}
					}

					SensorsDataAutoTrackHelper.trackViewOnClick(v2);
				}).show();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 拍照操作
	 */
	@SensorsDataInstrumented
	private void onTakePhotoClick(View v) {
		onClickTrack("take_photo_click", "拍照");

		// The camera matching the mode is opened with cameraRequestCode, so the updated item comes
		// back through onActivityResult; car-wash mode also passes the scene, entrust flag and
		// service type.
		if (isCarWashPreCheck) { //洗车相机
			PreCheckCameraActivity.startCarWashPreCheckCameraActivity(PreCheckViewPhotoActivity.this,
					preCheckItem, serviceId, recId, operateScene, cameraRequestCode,
					isEntrustService, serviceType);
		} else if (isStandardPreCheck) { //准检相机
			PreCheckCameraActivity.startStandardPreCheckCameraActivity(PreCheckViewPhotoActivity.this,
					preCheckItem, checkId, stepId, recId, cameraRequestCode);
		} else { //通用相机
			PreCheckCameraActivity.startPreCheckCameraActivity(PreCheckViewPhotoActivity.this,
					preCheckItem, checkId, stepId, recId, cameraRequestCode);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
