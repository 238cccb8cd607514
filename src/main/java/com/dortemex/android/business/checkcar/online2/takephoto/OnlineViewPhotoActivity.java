/*
 * Shows the photos of one inspection item in a swipeable pager and, when editing is allowed, lets
 * the user delete, add or reshoot them. initIntentData reads the extras and narrows the image
 * list: a brake config splits hub and brake-pad shots from the rest, and the battery flow keeps
 * only the current option's shots. initView then sets which buttons show and attaches
 * PhotoPagerAdapter, which reads the shared imageInfoList each time it builds a page. Delete, add
 * and reshoot all pass through checkBeforeUpdate first. New photos arrive either from the camera
 * screen through onActivityResult or as a type-1 BaseEvent, and both paths go to applyPhotoModel.
 * finishWithResult hands the model back to the caller with RESULT_OK.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.dialog.CustomAlertDialog;

import com.dortemex.android.business.base.event.BaseEvent;

import logging.Logger2;

import permission.PermissionBuilder;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineViewPhotoActivity extends FragmentActivity {

    private ViewPagerFixed viewPager;
    /**
     * Created once in initView through getAdapter; applyPhotoModel and onDeleteConfirmed call
     * notifyDataSetChanged on it after changing imageInfoList.
     */
    private PagerAdapter adapter;
    // 当前页签下标
    private int currentPosition;
    // 指定初始的下标
    private int initialPosition = 0;
    // 总数量
    private int totalCount;
    // 当前的图片地址列表
    private List<String> imageUrls = new ArrayList<>();
    // 用于显示页签
    private TextView pageTextView;
    // 只读情况下，不需要操作按钮
    private boolean needEdit;
    // 检测id
    private String checkId;
    // 记录id
    private String recId;
    // 序列号
    private String serialNumber;
    // 是否是超卖检测
    private boolean overSellCheck;
    // 拍照数据
    private OnlineTakePhotoModel takePhotoModel;
    // 删除按钮
    private QMUIRoundButton deleteButton;
    // 添加图片按钮
    private QMUIRoundButton takeAnotherButton;
    // 重拍选定图片
    private QMUIRoundButton reshootButton;
    // 重拍选定图片
    private View reshootTextView;
    /**
     * The list the pager and the counters read. initIntentData and applyPhotoModel replace it as a
     * whole, while onDeleteConfirmed removes items from it in place.
     */
    private List<OnlineImageScreenInfoModel> imageInfoList = new ArrayList<>();
    // 最大拍照数量
    private int maxPhotoCount;
    // 配置
    private OnlinePhotographConfigModel recognitionConfig;
    // 刹车片配置
    private boolean brakeMode;
    // 是否是轮毂展示
    private boolean hubMode;

    /**
     * Read from the isOptionEditable extra and true by default; when false the delete, add and
     * reshoot controls stay hidden even in edit mode.
     */
    private boolean optionEditable = true;

    // 电瓶是第一次开始拍照还是重新拍照，电瓶set值
    private boolean batteryInputPhoto;
    // 是否清除电瓶数据
    private boolean batteryClearData;
    /**
     * Never changed here; it is passed on unchanged to the camera screen.
     */
    private boolean batteryShowTakePhotoDialogOnce;

    /**
     * Tags the camera launch so onActivityResult can match its result; the parameter there has the
     * same name, so the field is reached as this.requestCode.
     */
    private final int requestCode = 10001;

    /**
     * Reached only once camera and storage permission are granted. The hub-and-brake camera is
     * used only when brakeMode and hubMode are both set; every other case uses the vertical
     * camera. The model, ids and config go along as extras so the camera screen can return an
     * updated model under the same key.
     */
    private void startTakePhoto() {
        onClickTrack(batteryInputPhoto ? "reshoot_click" : "take_photo_click", batteryInputPhoto ? "重新拍摄" : "拍照");
        Intent intent;
        if (brakeMode && hubMode) {
            intent = new Intent(OnlineViewPhotoActivity.this, OnlineTakeHubAndBrakePadsActivity.class);
        } else {
            intent = new Intent(OnlineViewPhotoActivity.this, OnlineTakePhotoVerticalActivityV2.class);
        }
        // 识车数据
        intent.putExtra("recognitionConfig", recognitionConfig);
        intent.putExtra("batteryShowTakePhotoDialogOnce", batteryShowTakePhotoDialogOnce);

        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("checkId", checkId);
        intent.putExtra("recId", recId);
        startActivityForResult(intent, requestCode);
    }



    /**
     * Runs callback at once unless the model, its ancestor sv and checkId all pass
     * ObjectUtil.checkNotNull. In that case OnlineCheckHelper does the check asynchronously, and
     * onCheckUpdateResult runs callback only on a true result.
     */
    private void checkBeforeUpdate(String optionAction, String optionSv, final IDispatchNotResultCallback callback) {
        if (ObjectUtil.checkNotNull(takePhotoModel) && ObjectUtil.checkNotNull(takePhotoModel.getLocalAncestorItemSv()) && ObjectUtil.checkNotNull(checkId)) {
            OnlineCheckHelper.getInstance().onlineCheckBeforeUpdate(this, optionAction, optionSv, takePhotoModel.getLocalAncestorItemSv(), checkId, overSellCheck, null,
                value -> onCheckUpdateResult(callback, value));
        } else {
            if (ObjectUtil.checkNotNull(callback)) {
                callback.callback();
            }
        }
    }

    /**
     * Only the positive button goes on to onDeleteConfirmed; cancel or dismissal leaves the lists
     * untouched.
     */
    private void showDeleteConfirm() {
        new CustomAlertDialog(this)
                .builder()
                .setTitle("真的要删除吗?")
                .setCancelable(true)
                .setNegativeButton("取消")
                .setPositiveButton("确定", v -> onDeleteConfirmed(v))
                .show();
    }

    /**
     * Example: with maxPhotoCount 3 and 2 images the add button shows; once a third image arrives,
     * or when optionEditable is false, it is hidden.
     */
    private void updateTakeAnotherButton() {
        if (imageInfoList.size() < maxPhotoCount && optionEditable) {
            takeAnotherButton.setVisibility(View.VISIBLE);
        } else {
            takeAnotherButton.setVisibility(View.GONE);
        }
    }


    /**
     * Called once from initView.
     */
    protected PagerAdapter getAdapter() {
        return new PhotoPagerAdapter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data != null) {
                    try {
                        OnlineTakePhotoModel takePhotoModel = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");
                        batteryClearData = data.getBooleanExtra("batteryClearData", false);
                        if (ObjectUtil.checkNotNull(takePhotoModel)) {
                            if (batteryInputPhoto) {
                                // 电瓶拍照重新拍照流程
                                this.takePhotoModel = takePhotoModel;
                                // In the battery flow the new model replaces the stored one
                                // outright and is returned to the caller straight away, with no
                                // preview refresh.
                                finishWithResult(true, false);
                            } else {
                                applyPhotoModel(takePhotoModel);
                            }
                        }
                    } catch (Exception e) {
                        // A failed cast or extra read is reported to the usability tracker, but
                        // only when that service is registered.
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces both image lists with the incoming ones and writes them into the stored
     * takePhotoModel, not the incoming one. It then recounts, redraws the page label with the
     * unchanged currentPosition, and rebuilds every pager page. Any exception in the block is
     * caught silently, so fields set before the failure stay set.
     */
    private void applyPhotoModel(OnlineTakePhotoModel takePhotoModel) {
        if (takePhotoModel == null) {
            return;
        }
        try {
            this.imageUrls = takePhotoModel.getImageList();
            this.imageInfoList = takePhotoModel.getImageInfoList();
            // 刹车时，如果拍摄第一个轮胎刹车片，设置
            if (brakeMode && ObjectUtil.checkNotNull(imageInfoList)) {
                // In brake mode the first image's scene type decides the mode. A hub or brake-pad
                // image turns on hubMode and caps the count at 2; any other type takes the cap
                // from the stored model.
                OnlineImageScreenInfoModel model = imageInfoList.get(0);
                if (model != null) {
                    String sceneType = model.getImageSceneType();
                    if (TextUtils.equals(sceneType, "hub") || TextUtils.equals(sceneType, "brakePads")) {
                        hubMode = true;
                        maxPhotoCount = 2;
                    } else {
                        hubMode = false;
                        maxPhotoCount = this.takePhotoModel.getMaxPhotoCount();
                    }
                }
            }
            this.takePhotoModel.setImageList(imageUrls);
            this.takePhotoModel.setImageInfoList(imageInfoList);
            totalCount = imageInfoList != null ? imageInfoList.size() : 0;
            pageTextView.setText((currentPosition + 1) + "/" + totalCount);
            // Together with POSITION_NONE in the adapter, this drops every old page so
            // notifyDataSetChanged rebuilds each one from the new list.
            viewPager.removeAllViews();
            adapter.notifyDataSetChanged();
            updateTakeAnotherButton();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the helper's dialog flag whatever the outcome; callback runs only when value is true.
     */
    private static void onCheckUpdateResult(IDispatchNotResultCallback callback, Boolean value) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (value) {
            callback.callback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate, so the activity stops getting
        // events once it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBaseEvent(BaseEvent baseEvent) {
        // Only type 1 is handled; its message is a JSON form of OnlineTakePhotoModel. Other event
        // types are ignored.
        if (baseEvent.type == 1) {
            try {
                OnlineTakePhotoModel takePhotoModel = JSON.parseObject(baseEvent.getMsg(), OnlineTakePhotoModel.class);
                applyPhotoModel(takePhotoModel);
            } catch (Exception e) {
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }



    /**
     * Reads the outer imageInfoList on every call, so swapping or editing that list shows up after
     * the next notifyDataSetChanged.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        public PhotoPagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageInfoList == null ? 0 : imageInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Marks every existing page as gone on each data change. A delete shifts the later items
         * down one index, so pages must be rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Inflates a fresh page for each position and loads its URL into the PhotoView; a null
         * item yields a null URL for ImageLoader. The inflated layout is both the view added and
         * the key returned, which is what isViewFromObject's identity check relies on.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View layout = LayoutInflater.from(OnlineViewPhotoActivity.this).inflate(R.layout.business_check_online_view_photo_item_pic_view, null);
            PhotoView imageView = layout.findViewById(R.id.iv_ico);
            // 获取当前位置的图片地址
            OnlineImageScreenInfoModel infoModel = imageInfoList.get(position);
            String imageUrl = null;
            if (infoModel != null) {
                imageUrl = infoModel.getUrl();
            }
            ImageLoader.getInstance(OnlineViewPhotoActivity.this).url(imageUrl).into(imageView);
            ((ViewPager) container).addView(layout, 0);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_online_view_photo_new_activity);
        // Must come before initView, which reads needEdit, batteryInputPhoto, optionEditable,
        // imageInfoList and totalCount.
        initIntentData();
        initTitleBar();
        initView();
        onShowTrack("loaded_show", "加载");
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
        EventBus.getDefault().register(this);
    }

    /**
     * Leaves every field at its default when there are no extras. Without a model it finishes the
     * screen; the following steps still run, but on the empty default list.
     */
    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            takePhotoModel = (OnlineTakePhotoModel) bundle.getSerializable("takePhotoModel");
            needEdit = bundle.getBoolean("needEdit", false);
            batteryInputPhoto = bundle.getBoolean("isBatteryInputPhoto", false);
            optionEditable = bundle.getBoolean("isOptionEditable", true);
            checkId = bundle.getString("checkId", "");
            recId = bundle.getString("recId");
            serialNumber = bundle.getString("serialNumber", "");
            overSellCheck = bundle.getBoolean("overSellCheck");
            batteryShowTakePhotoDialogOnce = bundle.getBoolean("batteryShowTakePhotoDialogOnce", true);
            // 识车数据
            if (bundle.getSerializable("recognitionConfig") != null) {
                recognitionConfig = (OnlinePhotographConfigModel) bundle.getSerializable("recognitionConfig");
            }
            if (takePhotoModel == null) {
                finish();
                UiHelper.finishTransparent(this);
            } else {
                // 初始化图片
                imageUrls = takePhotoModel.getImageList();
                imageInfoList = takePhotoModel.getImageInfoList();

                // Older data may carry only URLs. Each one is wrapped into an info model with just
                // the URL set, so its scene type stays null and in brake mode it falls into the
                // non-hub group.
                if (imageInfoList == null && imageUrls != null) {
                    imageInfoList = new ArrayList<>();
                    // 兼容处理，数据转换
                    for (String url : imageUrls) {
                        OnlineImageScreenInfoModel infoModel = new OnlineImageScreenInfoModel();
                        infoModel.setUrl(url);
                        imageInfoList.add(infoModel);
                    }
                }
                maxPhotoCount = takePhotoModel.getMaxPhotoCount();
                // The brake config is recognised by the type code "brakeType" on the photograph
                // type.
                if (recognitionConfig != null && recognitionConfig.getPhotographType() != null && TextUtils.equals("brakeType", recognitionConfig.getPhotographType().getTypeCode())) {
                    brakeMode = true; // 刹车并且两个页面需要拆分为轮毂类型，轮胎、刹车片。
                    // 将轮毂、刹车片图片与其他图片分开，有其他图片时优先展示其他图片
                    if (ObjectUtil.checkNotNull(imageInfoList) && ObjectUtil.checkNotNull(imageUrls) && imageUrls.size() == imageInfoList.size()) {
                        List<String> otherImageUrls = new ArrayList<>();

                        List<OnlineImageScreenInfoModel> otherImageInfoList = new ArrayList<>();

                        List<String> hubAndBrakeUrls = new ArrayList<>();

                        List<OnlineImageScreenInfoModel> hubAndBrakeInfoList = new ArrayList<>();

                        // 复制一份再遍历
                        List<OnlineImageScreenInfoModel> tempInfoList = new ArrayList<>(imageInfoList);

                        for (int i = 0; i < tempInfoList.size(); i++) {
                            OnlineImageScreenInfoModel imageScreenInfoModel = tempInfoList.get(i);
                            if (imageScreenInfoModel != null) {
                                String sceneType = imageScreenInfoModel.getImageSceneType();
                                if (TextUtils.equals(sceneType, "hub") || TextUtils.equals(sceneType, "brakePads")) {
                                    hubAndBrakeUrls.add(imageScreenInfoModel.getUrl());
                                    hubAndBrakeInfoList.add(imageScreenInfoModel);
                                } else {
                                    otherImageUrls.add(imageScreenInfoModel.getUrl());
                                    otherImageInfoList.add(imageScreenInfoModel);
                                }
                            }
                        }

                        // Whichever group is chosen is written back into the model, so the model
                        // returned to the caller carries only that group.
                        if (ObjectUtil.checkNotNull(otherImageInfoList)) {
                            this.imageUrls = otherImageUrls;
                            this.imageInfoList = otherImageInfoList;
                            hubMode = false;
                        } else {
                            this.imageUrls = hubAndBrakeUrls;
                            this.imageInfoList = hubAndBrakeInfoList;
                            hubMode = true;
                            maxPhotoCount = 2;
                        }
                        takePhotoModel.setImageList(imageUrls);
                        takePhotoModel.setImageInfoList(imageInfoList);
                    }
                } else if (ObjectUtil.checkNotNull(takePhotoModel) && batteryInputPhoto && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey()) && ObjectUtil.checkNotNull(takePhotoModel.getImageInfoList())) {
                    // 只展示当前电瓶选项的图片
                    imageInfoList = new ArrayList<>();
                    for (OnlineImageScreenInfoModel item : takePhotoModel.getImageInfoList()) {
                        if (TextUtils.equals(item.getImageSceneType(), takePhotoModel.getBatteryOptionKey())) {
                            imageInfoList.add(item);
                        }
                    }
                }
            }
            // initialPosition is never changed from 0, so the pager always opens on the first
            // image.
            currentPosition = initialPosition;
            totalCount = imageInfoList.size();
        }
    }

    private void onClickTrack(String optCode, String optName) {
        // Every tracking event shares the same page path and the "预览页 - " name prefix.
        SensorBuryData.trackClickElement(optCode, getTrackUrl(), getTrackPrefixName() + optName, "clickElement");
    }

    private void onShowTrack(String optCode, String optName) {
        SensorBuryData.trackShowElement(optCode, getTrackUrl(), getTrackPrefixName() + optName, "showElement");
    }

    private String getTrackPrefixName() {
        return "预览页 - ";
    }

    private String getTrackUrl() {
        return "/previewPhoto";
    }

    private void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    /**
     * In edit mode the back key stores the current model as the result without finishing. The
     * default handling then closes the screen, so the caller still gets any deletions.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && needEdit) {
            finishWithResult(false, false);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTitleBar() {
        // In edit mode the result is set without finishing, and finishTransparent then closes the
        // screen exactly once. In read-only mode it just closes with no result set.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTrack("back_btn_click", "返回");
                if (needEdit) {
                    finishWithResult(false, false);
                }
                finishTransparent();
            }
        });
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
    }

    /**
     * Sets up the controls. In read-only mode only the close icon shows. In the battery flow
     * delete and add are hidden, and reshoot appears as the text variant for the
     * "bootAbilityValue" option, as a button otherwise, or not at all when not editable. In other
     * edit cases delete follows optionEditable and add follows updateTakeAnotherButton.
     */
    private void initView() {
        // 初始化控件
        viewPager = findViewById(R.id.viewpager_watch_picture);
        pageTextView = findViewById(R.id.txt_page);
        pageTextView.setVisibility(batteryInputPhoto ? View.GONE : View.VISIBLE);
        // 删除或添加
        View deleteOrTakeLayout = findViewById(R.id.ll_delete_or_take_pic);

        deleteButton = findViewById(R.id.qmu_btn_delete);
        takeAnotherButton = findViewById(R.id.qmu_take_another_picture);
        reshootButton = findViewById(R.id.qmu_bccovpna_btn_reshoot);
        reshootTextView = findViewById(R.id.tv_reshoot);
        View closeIconView = findViewById(R.id.iv_close);

        if (needEdit) {
            deleteOrTakeLayout.setVisibility(View.VISIBLE);
            closeIconView.setVisibility(View.GONE);
            if (batteryInputPhoto) {
                if (optionEditable) {
                    if (takePhotoModel != null && TextUtils.equals("bootAbilityValue", takePhotoModel.getBatteryOptionKey())) {
                        reshootButton.setVisibility(View.GONE);
                        reshootTextView.setVisibility(View.VISIBLE);
                    } else {
                        reshootButton.setVisibility(View.VISIBLE);
                        reshootTextView.setVisibility(View.GONE);
                    }
                } else {
                    reshootButton.setVisibility(View.GONE);
                    reshootTextView.setVisibility(View.GONE);
                }
                deleteButton.setVisibility(View.GONE);
                takeAnotherButton.setVisibility(View.GONE);
            } else {
                reshootButton.setVisibility(View.GONE);
                reshootTextView.setVisibility(View.GONE);
                deleteButton.setVisibility(optionEditable ? View.VISIBLE : View.GONE);
                updateTakeAnotherButton();
            }

        } else {
            closeIconView.setVisibility(View.VISIBLE);
            deleteOrTakeLayout.setVisibility(View.GONE);
            closeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTrack("close_page_click", "关闭");
                    finishTransparent();
                }
            });
        }
        adapter = getAdapter();
        // The adapter must be attached before setCurrentItem can select a page.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition for the page label; onDeleteConfirmed reads the index from
                // the pager itself instead.
                currentPosition = position;
                pageTextView.setText(currentPosition + 1 + "/" + totalCount);
                onClickTrack("slide_preview_click", "滑动页面");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 添加事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                onClickTrack("delete_photo_click", "删除照片");
                // Delete and add pass the option's sv to the pre-update check, while both reshoot
                // controls pass an empty one.
                checkBeforeUpdate("deleteImage", takePhotoModel.getOptionSv(), () -> showDeleteConfirm());
            }
        });
        takeAnotherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                checkBeforeUpdate("addImage", takePhotoModel.getOptionSv(), () -> takePhoto());
            }
        });
        reshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                checkBeforeUpdate("retakeImage", "", () -> takePhoto());
            }
        });
        reshootTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                checkBeforeUpdate("retakeImage", "", () -> takePhoto());
            }
        });
        // 初始化页签以及相关的显示
        pageTextView.setText(currentPosition + 1 + "/" + totalCount);
    }

    // 返回结果，按需结束当前页面
    private void finishWithResult(boolean isFinish, boolean isContinueTakePhoto) {
        Intent intent = new Intent();
        intent.putExtra("takePhotoModel", takePhotoModel);
        // 是否继续拍照
        intent.putExtra("continueTakePhoto", isContinueTakePhoto);
        intent.putExtra("batteryClearData", batteryClearData);
        setResult(RESULT_OK, intent);
        if (isFinish) {
            finishTransparent();
        }
    }

    private void takePhoto() {
        // If permission is already held, the listener starts the camera. If the user is asked, the
        // grant arrives in onRequestPermissionsResult instead. A refusal does nothing.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startTakePhoto();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }

    /**
     * Example with one image: both lists are cleared, totalCount drops to 0, the label shows
     * "0/0", and the emptied model is returned as the screen closes. Example with three images on
     * the first page: item 0 is removed, totalCount becomes 2, and the label reads "1/2".
     */
    private void onDeleteConfirmed(View v) {
        if (imageInfoList.size() == 1) {
            if (ObjectUtil.checkNotNull(imageUrls)) {
                imageUrls.clear();
            }
            imageInfoList.clear();
            // 移除所有数据
            viewPager.removeAllViews();
            totalCount--;
            currentPosition = 0;
            pageTextView.setText(currentPosition + "/" + totalCount);
            adapter.notifyDataSetChanged();
            finishWithResult(true, false);
        } else if (imageInfoList.size() > 1) {
            int currentIndex = viewPager.getCurrentItem();
            try {
                // The size check guards imageUrls, which can be shorter or longer than
                // imageInfoList after the battery filter or the URL-only conversion.
                if (ObjectUtil.checkNotNull(imageUrls) && imageUrls.size() > currentIndex) {
                    imageUrls.remove(currentIndex);
                }
                imageInfoList.remove(currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            viewPager.removeAllViews();
            totalCount--;
            pageTextView.setText((currentPosition + 1) + "/" + totalCount);
            adapter.notifyDataSetChanged();
            updateTakeAnotherButton();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int code, String[] permission) {
                Logger2.i("permissionAllowed = " + JSON.toJSONString(permission));
                // Only request code 5 starts the camera from this path; other granted codes are
                // just logged.
                if (code == 5) {
                    startTakePhoto();
                }
            }

            @Override
            public void permissionsDenied(int code, String[] permission) {
                Logger2.e("permissionDenied = " + JSON.toJSONString(permission));
            }
        });
    }
}
