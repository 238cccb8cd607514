/*
 * Shows and edits a shop's profile for review. It fetches the shop's audit info and change history
 * from the shop gateway, then builds three tabbed fragments from the raw info response. A submit
 * from the title bar goes through validateAndStartUpload, which hands the basic-info fragment's
 * images to ImageUploader. The upload's completion callback either posts everything through
 * submitAuditInfo or retries. canCommit gates both the submit action and the exit confirmation:
 * SetCanCommit sets it and a successful submit clears it, while takePhotoType remembers which
 * image slot the next camera photo fills.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.shop.shop.fragment.BroadcastFragment;
import com.dortemex.android.business.shop.shop.fragment.EnvironmentFragment;
import com.dortemex.android.business.shop.shop.fragment.ShopBaseInfoFragment;
import com.dortemex.android.business.shop.shop.model.ShopAuditRecordResponseModel;
import com.dortemex.android.business.shop.shop.model.ShopInfo;
import com.dortemex.android.business.shop.shop.model.ShopInfoImg;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logging.LoadEndNotifier;
import logging.Logger2;

/**
 * The same path string is reused when page load time is reported in onCreate.
 */
@Route(path = "/shop/info")
public class ShopDataActivity extends TuhuShopBaseActivity {

    /**
     * Made visible when the audit status is 0, both when shop info loads and after a successful
     * submit.
     */
    TextView statusText;
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    /**
     * Filled by applyShopInfo in the order broadcast, basic info, items, and handed to the adapter
     * as the same list; titles are paired with it by position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private PhotoUtil photoUtil;
    private TitleBarViews titleBar;
    private BroadcastFragment broadcastFragment;
    private ShopBaseInfoFragment basicInfoFragment;
    private EnvironmentFragment itemsFragment;
    /**
     * Stays null until loadShopInfo succeeds; read for its status by the submit action and for its
     * base URLs by submitAuditInfo.
     */
    private ShopInfo shopAuditInfo;
    private ImageUploader imageUploader;
    private LoadEndNotifier loadingObserver;
    /**
     * Reset to 0 by the submit action and counted up by the upload callback.
     */
    private int uploadRetryCount;
    /**
     * Built by loadAuditRecord and shown as the body of the dialog opened from the title image.
     */
    String changeHistory = "";
    /**
     * While false, the submit action does nothing and back exits without asking.
     */
    private boolean canCommit = false;

    /**
     * Needs initTitleBar to have run, since it writes to titleBar.tvText.
     */
    public void SetCanCommit(){
        canCommit = true;
        titleBar.tvText.setTextColor(Color.parseColor("#5AA9ED"));
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the three photo request codes are forwarded to PhotoUtil; any other result is left
        // to the superclass call above.
        switch (requestCode) {
            case 8001:
            case 8002:
            case 8003:
                photoUtil.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadShopInfo registers one observable on this notifier and removes it on success or
        // failure; the listener's loading time is reported for this page's route.
        loadingObserver = new LoadEndNotifier();
        loadingObserver.setLoadEndListener(loadingTime -> SensorBuryData.trackPagePerformanceMonitor("/shop/info", loadingTime)
        );
        setContentView(R.layout.business_shop_activity_shopdata);
        // Runs before anything else touches titleBar, which SetCanCommit and the submit success
        // callback depend on.
        initTitleBar();
        // applyShopInfo uses statusText, tabStrip and viewPager, so the lookups below must be done
        // before the shop info response is handled.
        loadShopInfo();
        loadAuditRecord();
        statusText = findViewById(R.id.tv_text);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_shopdata);
        viewPager = (ViewPager) findViewById(R.id.viewpager_shopdata);
        // Titles come from a string array and are matched to fragments by index in the adapter.
        String[] contents = getResources().getStringArray(R.array.shop_data_title);
        Collections.addAll(titles, contents);
        photoUtil = new PhotoUtil(this, "shop");
        // Photos taken through photoUtil are delivered to takePhotoCallBack, which routes them to
        // the basic-info fragment.
        photoUtil.setTakePhotoCallBack(takePhotoCallBack);
        // The uploader is reused for every submit; validateAndStartUpload replaces its image list
        // before each start.
        imageUploader = new ImageUploader<ShopInfoImg>(this, 1, new ImageUploader.UploadCallback<ShopInfoImg>() {
            @Override
            public void onUploadProgress(String str) {
            }

            @Override
            public void onUploadCompleted(ArrayList<ShopInfoImg> data, int resultCode) {
                // A non-zero result reruns validation and the whole upload, giving at most four
                // attempts. The counter is reset on each submit tap, so every submit gets its own
                // three retries.
                if (resultCode == 0) {
                    // On success the uploaded images, each carrying a key and a network URL, go
                    // straight to submitAuditInfo.
                    Logger2.e("size", data.size() + "");
                    submitAuditInfo(data);
                } else {
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        validateAndStartUpload();
                    } else {
                        showToast("\u4e0a\u4f20\u5931\u8d25\u6b21\u6570\u8d85\u8fc73\u6b21");
                    }

                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Exits or asks for confirmation on key down. The event is consumed, so the base class
            // does not finish the page behind the dialog.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int permissionType, String[] permissions) {
        super.permissionAllowed(permissionType, permissions);
        // 4: camera permission, 9: permission requested by the basic info page
        if (permissionType == 4) {
            if (photoUtil != null) {
                photoUtil.onPermissionAllowed();
            }
        }
        else if (permissionType == 9) {
            if (basicInfoFragment != null) {
                basicInfoFragment.permissionAllowed();
            }
        }
    }

    /**
     * The capture is wrapped in a callback given to PhotoUtil rather than started directly, so it
     * only runs after the camera permission check passes.
     */
    public void takePhoto(int type, int width, int height, int quality, int outputX) {
        photoUtil.setPermissionAllowedCallBack(() -> startTakePhoto(width, height, quality, outputX, type));
        photoUtil.checkCameraPermission();
    }

    /**
     * Only one pending capture is tracked: a second takePhoto before the first photo returns
     * overwrites the slot type.
     */
    private int takePhotoType;

    /**
     * The type is stored here, after the capture is started, and read back in onTakePhotoSuccess
     * to pick the image slot.
     */
    private void startTakePhoto(int width, int height, int quality, int outputX, int type) {
        photoUtil.takePhoto(width, height, quality, outputX);
        takePhotoType = type;
    }

    /**
     * Groups the uploaded URLs by key into four comma-terminated strings. Square, rectangle and
     * working images strip the shop base URL, while permission images strip the certificate base
     * URL. For example, with shop URL "h/" and square URLs "h/1.jpg" and "x/2.jpg", shopPic
     * becomes "1.jpg,x/2.jpg,". Unknown keys are skipped but still logged.
     */
    private void submitAuditInfo(ArrayList<ShopInfoImg> data) {
        ShopInfo shopInfo = new ShopInfo();
        String shopPic = "";
        String shopHeadImg = "";
        String certificateImg = "";
        String workingImg = "";
        for (int i = 0; i < data.size(); i++) {
            // uploaded urls are sent relative to their base url when they contain it
            switch (data.get(i).getKey()) {
                case "square": {
                    if (data.get(i).getNetUrl().contains(shopAuditInfo.getShopUrl())) {
                        // replace removes every occurrence of the base URL, not just a leading
                        // one.
                        shopPic = shopPic + data.get(i).getNetUrl().replace(shopAuditInfo.getShopUrl(), "") + ",";
                    }
                    else {
                        shopPic = shopPic + data.get(i).getNetUrl() + ",";
                    }
                    break;
                }
                case "permission": {
                    if (data.get(i).getNetUrl().contains(shopAuditInfo.getCertificateUrl())) {
                        certificateImg = certificateImg + data.get(i).getNetUrl().replace(shopAuditInfo.getCertificateUrl(), "") + ",";
                    }
                    else {
                        certificateImg = certificateImg + data.get(i).getNetUrl() + ",";
                    }
                    break;
                }
                case "rectangle": {
                    if (data.get(i).getNetUrl().contains(shopAuditInfo.getShopUrl())) {
                        shopHeadImg = shopHeadImg + data.get(i).getNetUrl().replace(shopAuditInfo.getShopUrl(), "") + ",";
                    }
                    else {
                        shopHeadImg = shopHeadImg + data.get(i).getNetUrl() + ",";
                    }
                    break;
                }
                case "working": {
                    if (data.get(i).getNetUrl().contains(shopAuditInfo.getShopUrl())) {
                        workingImg = workingImg + data.get(i).getNetUrl().replace(shopAuditInfo.getShopUrl(), "") + ",";
                    }
                    else {
                        workingImg = workingImg + data.get(i).getNetUrl() + ",";
                    }
                    break;
                }
                default:
                    break;
            }
            Logger2.e(data.get(i).getKey(), data.get(i).getNetUrl());
        }
        // Without the shop service, the shop id is left unset both in the audit info and in the
        // top-level params.
        IBusinessShopService shopService = THServiceManager.get(IBusinessShopService.class);
        if (shopService != null) {
            shopInfo.setShopID(shopService.getShopId());
        }
        // Text fields are read from the fragments at submit time and trimmed; all three fragments
        // must exist, so submit depends on applyShopInfo having run.
        shopInfo.setWorkTime(basicInfoFragment.getWorkTime().trim());
        shopInfo.setBroadcast(broadcastFragment.getBroadCast().trim());
        shopInfo.setSurvey(basicInfoFragment.getSuvery().trim());
        shopInfo.setImages(shopPic);
        shopInfo.setShopHeadImg(shopHeadImg);
        shopInfo.setCertificateImg(certificateImg);
        shopInfo.setWorkingImg(workingImg);
        Logger2.i("working" + workingImg);
        JSONObject params = new JSONObject();
        // The body nests the whole ShopInfo under auditInfo, alongside the item ids from the items
        // fragment and the shop id.
        params.put("auditInfo", shopInfo);
        params.put("itemIds", itemsFragment.getItemIds());
        if (shopService != null) {
            params.put("shopId", shopService.getShopId());
        }
        // BusinessApplicationManager.isLanHu() selects the alternate endpoint resource; the same
        // choice is made in both load methods.
        THHttpPlatFormRequest.builder(this, BusinessApplicationManager.isLanHu() ? getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_audit_info_lan_hu) : getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_audit_info))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        // On success the page is put into the pending-review state locally without
                        // reloading. Each fragment gets status 0, canCommit is cleared and the
                        // action text goes back to its initial color until SetCanCommit is called
                        // again.
                        showToast("\u5df2\u63d0\u4ea4\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838\u901a\u8fc7\u3002");
                        statusText.setVisibility(View.VISIBLE);
                        broadcastFragment.setStatus(0);
                        basicInfoFragment.setStatus(0);
                        itemsFragment.setStatus(0);
                        canCommit = false;
                        titleBar.tvText.setTextColor(Color.parseColor("#50000000"));
                    }

                    @Override
                    public void failed(int errcode, String message, String data) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Requires at least one square, one rectangle and one permission image and stops at the first
     * missing group; working images are optional. This also runs on each upload retry, so the
     * checks are repeated with the fragment's current images.
     */
    private void validateAndStartUpload() {
        if (basicInfoFragment.getSquareImgs().size() == 0) {
            showToast("\u8bf7\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u6b63\u65b9\u5f62\u7684\u95e8\u5934\u7167\uff01");
            return;
        }
        if (basicInfoFragment.getRectangleImgs().size() == 0) {
            showToast("\u8bf7\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u957f\u65b9\u5f62\u7684\u95e8\u5934\u7167\uff01");
            return;
        }
        if (basicInfoFragment.getPermissionImgs().size() == 0) {
            showToast("\u8bf7\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u8d44\u8d28\u8bc1\u7167\uff01");
            return;
        }

        // The list is ordered square, rectangle, permission, working; submitAuditInfo groups by
        // each image's key rather than by position.
        ArrayList<ShopInfoImg> list = new ArrayList<>();
        list.addAll(basicInfoFragment.getSquareImgs());
        list.addAll(basicInfoFragment.getRectangleImgs());
        list.addAll(basicInfoFragment.getPermissionImgs());
        list.addAll(basicInfoFragment.getWorkingImgs());
        Logger2.e("size1", list.size() + "");
        imageUploader.setImglist(list);
        ImageUploader.start(imageUploader);
    }

    PhotoUtil.TakePhotoCallBack takePhotoCallBack = new PhotoUtil.TakePhotoCallBack() {
        @Override
        public void onTakePhotoSuccess(String picurl, boolean isCrop) {
            if (!TextUtils.isEmpty(picurl)) {
                if (basicInfoFragment != null) {
                    basicInfoFragment.setImg(takePhotoType, picurl);
                }
            } else {
                Logger2.e("picurl==null");
                showToast("\u62cd\u7167\u5931\u8d25");
            }
        }
    };

    /**
     * Fetches the shop's change records and appends them to changeHistory; without the shop
     * service, the request is sent with no shop id.
     */
    private void loadAuditRecord() {
        HashMap<String, String> params = new HashMap<>(1);
        IBusinessShopService mService = THServiceManager.get(IBusinessShopService.class);
        if (mService != null) {
            params.put("shopId", mService.getShopId());
        }

        THHttpPlatFormRequest.builder(this, BusinessApplicationManager.isLanHu() ? getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_record_lan_hu) : getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_record))
                .response(new THHttpPlatFormResponse<ShopAuditRecordResponseModel>() {
                    @Override
                    public void success(ShopAuditRecordResponseModel data) {
                        if (data != null) {
                            List<String> recordList = data.getRecordList();
                            // Only records 0 to 3 are appended, each followed by a newline, so
                            // five records "a".."e" give "a\nb\nc\nd\n". A missing list adds
                            // nothing.
                            for (int i = 0; recordList != null && i < recordList.size(); i++) {
                                if (i <= 3) {
                                    changeHistory += recordList.get(i);
                                }
                                if (i <= 3) {
                                    changeHistory += "\n";
                                }

                            }
                        }
                        // If nothing was appended, a fixed placeholder message is stored so the
                        // dialog has a body once the response arrives.
                        if (changeHistory.length() == 0) {
                            changeHistory = "\u65e0\u53d8\u66f4\u5386\u53f2";
                        }
                    }

                    @Override
                    public void failed(int errcode, String message, String data) {
                        showToast(message);
                    }
                }).build().get(params);
    }

    /**
     * Fetches the shop's current audit info and passes the raw JSON string to applyShopInfo.
     */
    private void loadShopInfo() {
        // Paired with removeObservable in both callbacks, so the load-time listener is notified
        // whether the request succeeds or fails.
        loadingObserver.addObservable();
        HashMap<String, String> params = new HashMap<>(1);
        IBusinessShopService mService = THServiceManager.get(IBusinessShopService.class);
        if (mService != null) {
            params.put("shopId", mService.getShopId());
        }
        THHttpPlatFormRequest.builder(this, BusinessApplicationManager.isLanHu() ? getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_info_lan_hu) : getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_info))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        applyShopInfo(data);
                        loadingObserver.removeObservable();
                    }

                    @Override
                    public void failed(int errcode, String message, String data) {
                        showToast(message);
                        loadingObserver.removeObservable();
                    }
                }).build().get(params);
    }

    /**
     * The raw response is parsed once into ShopInfo for this activity and is also handed unparsed
     * to each fragment's factory. If one factory throws, the fragments built before it are kept
     * and the adapter gets a shorter list; getCount follows the list, so any extra titles go
     * unused.
     */
    private void applyShopInfo(String data) {
        shopAuditInfo = (JSON.parseObject(data, ShopInfo.class));
        // Status 0 shows the status text; any other status hides it.
        if (shopAuditInfo.getStatus() == 0) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        try {
            broadcastFragment = BroadcastFragment.newInstance(data);
            fragments.add(broadcastFragment);

            basicInfoFragment = ShopBaseInfoFragment.newInstance(data);
            fragments.add(basicInfoFragment);
            itemsFragment = EnvironmentFragment.newInstance(data);
            fragments.add(itemsFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // Four density-independent pixels converted to pixels for the gap between pages.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every other page alive beside the current one.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Keeps a reference to the activity's fragment list rather than a copy, and returns the title
     * at the same index for each page.
     */
    static class FragmentTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        ArrayList<String> titles;

        /**
         * Titles start empty, so setTitles must be called before the pager asks for page titles.
         */
        public FragmentTabsAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.titles = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void setTitles(ArrayList<String> titles) {
            this.titles = titles;
        }
    }

    /**
     * Shared by the back key and the title bar back button. When canCommit is true, a dialog is
     * shown and only its positive button finishes the page; otherwise the page closes at once.
     */
    private void confirmExit() {
        if (canCommit) {
            new CustomAlertDialog(ShopDataActivity.this).builder().setTitle("\u8fd8\u672a\u4fdd\u5b58\uff0c\u771f\u7684\u8981\u9000\u51fa\u5417\uff1f")
                    .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopDataActivity.this.finish();
                        }
                    }).setNegativeButton("\u53d6\u6d88")
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Wires the title bar: the image opens the change history, the back area goes through
     * confirmExit, and tvText is the submit action.
     */
    private void initTitleBar() {
        View child = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(child);
        titleBar.titleView.setText("\u5e97\u94fa\u8d44\u6599");
        titleBar.titleImage.setImageResource(R.drawable.change_time);
        titleBar.titleImage.setVisibility(View.VISIBLE);
        titleBar.titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read at tap time, so it shows whatever loadAuditRecord has built
                // so far.
                new CustomAlertDialog(ShopDataActivity.this).builder().setTitle("\u6700\u8fd1\u53d8\u66f4\u5386\u53f2")
                        .setMsg(changeHistory)
                        .setPositiveButton("\u6211\u77e5\u9053\u4e86")
                        .show();
            }
        });

        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        titleBar.tvText.setVisibility(View.VISIBLE);
        // The action text starts in the same color that a successful submit restores, and changes
        // only when SetCanCommit is called.
        titleBar.tvText.setTextColor(Color.parseColor("#50000000"));
        titleBar.tvText.setText("\u7533\u8bf7\u53d8\u66f4");
        titleBar.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until SetCanCommit has run; if shop info has not loaded,
                // shopAuditInfo is still null at the next check.
                if (!canCommit) {
                    return;
                }
                // A shop whose audit status is 0 cannot be changed, so only a toast is shown.
                if (shopAuditInfo.getStatus() == 0) {
                    showToast("\u5e97\u94fa\u8d44\u6599\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u6682\u65f6\u4e0d\u80fd\u4fee\u6539\u3002");

                } else {
                    // Resetting here gives each tap its own retry budget in the upload callback.
                    uploadRetryCount = 0;
                    validateAndStartUpload();

                }
            }
        });
        // Applies a white status bar color through the base activity, using the title bar's status
        // bar view.
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

    }

}
