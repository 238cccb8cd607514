/*
 * Shows the shop's profile in three tabs and lets the merchant submit a change for audit. On
 * create it requests the current audit info, whose JSON becomes shopInfo and seeds the broadcast,
 * photo and items fragments in a ViewPager; a separate request loads the recent change records for
 * the history dialog. SetCanCommit enables the title-bar change button. Pressing it uploads every
 * photo held by the photo fragment through ImageUploader, retrying on failure, and only after all
 * uploads succeed posts the texts, image paths and item ids as one audit request. Camera results
 * and permission grants are routed back to TakePhotoHelper or the photo fragment, and
 * imageTargetIndex remembers which photo slot a new picture fills.
 */
package cn.dortemex.merchant.shop;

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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.ShopInfo;
import cn.dortemex.merchant.shop.fragment.ShopBroadcastFragment;
import cn.dortemex.merchant.shop.fragment.ShopItemsFragment;
import cn.dortemex.merchant.shop.fragment.ShopPhotoFragment;
import cn.dortemex.merchant.shop.model.ShopInfoImg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.util.ImageUploader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShopDataActivity extends BaseV2Activity {
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Text of the history dialog. checkGuideIfNeeded fills it with up to four records, each
     * followed by a newline, or with a placeholder when none come back. It stays empty until that
     * response arrives.
     */
    String changeHistory = "";
    private ShopPhotoFragment photoFragment;
    private ShopBroadcastFragment broadcastFragment;
    private ShopItemsFragment itemsFragment;
    private com.dortemex.android.platform.takephoto.helper.TakePhotoHelper takePhotoHelper;
    /**
     * Photo slot passed to takePhoto. It is read when the camera result arrives, so the photo
     * fragment puts the picture in that slot.
     */
    private int imageTargetIndex;
    private ImageUploader imageUploader;
    /**
     * False at start and after a successful submit, true after SetCanCommit. It gates the change
     * button and decides whether leaving asks for confirmation.
     */
    private boolean canCommit = false;
    private MessageInboxViewHolder titleBar;
    /**
     * Number of retries after failed uploads in the current submit. It is reset to 0 on each
     * button press and after giving up.
     */
    private int uploadRetryCount;
    private TextView pendingTip;
    /**
     * Parsed from the audit-info response in trackTab; status 0 means a change is under review.
     * Its shop and certificate URLs are stripped from uploaded URLs in submitAuditInfo.
     */
    private ShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdata);
        initTitleBar();
        // requestHasGuide loads the audit info that builds the tabs, and checkGuideIfNeeded loads
        // the change history text.
        requestHasGuide();
        checkGuideIfNeeded();
        pendingTip = (TextView) findViewById(R.id.tv_text);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_shopdata);
        viewPager = (ViewPager) findViewById(R.id.viewpager_shopdata);
        String[] s = getResources().getStringArray(R.array.shop_data_title);
        // TitledFragmentAdapter indexes these titles by page position, so the array needs at least
        // one entry per fragment.
        Collections.addAll(titles, s);
        takePhotoHelper = new com.dortemex.android.platform.takephoto.helper.TakePhotoHelper(this, "shop");
        takePhotoHelper.setTakePhotoCallBack(takePhotoCallback);
        // One uploader is built here and reused for every attempt; uploadImages sets the image
        // list before each run.
        imageUploader = new ImageUploader<>(this, 1, new ImageUploader.UploadCallback<ShopInfoImg>() {
            @Override
            public void onUploadProgress(String sProgress) {

            }

            @Override
            public void onUploadCompleted(ArrayList<ShopInfoImg> datalist, int errCode) {
                // errCode 0 means every image uploaded, and datalist then carries each image's key
                // and network URL for submitAuditInfo.
                if (errCode == 0) {
                    LogUtils2.AppLog.e("size" , (datalist.size() +""));
                    //图片全部上传成功, 再上传其他信息
                    submitAuditInfo(datalist);
                } else {
                    //上传失败
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        uploadImages();
                    } else {
                        uploadRetryCount = 0;
                        showToast("上传失败次数超过3次");
                    }

                }
            }
        });
    }

    /**
     * Despite its name, fetches the shop's audit record list and turns it into changeHistory. Only
     * indices 0 to 3 are kept; for example, six records give four lines, each ending in a newline.
     */
    private void checkGuideIfNeeded() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", LoginManager.getInstance().getShopId());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_record);
        doGetFormRequest(url, params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // If parsing yields null, the loop condition skips the loop and the placeholder
                // text is used.
                List<String> list = JSON.parseArray(response.getJsonObject().optString("recordList"), String.class);
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (i <= 3){
                        changeHistory += list.get(i);
                    }
                    if (i <= 3)
                        changeHistory += "\n";
                }
                if (changeHistory.length() == 0) {
                    changeHistory = "无变更历史";
                }

            }

            @Override
            public void failed(int errorCode, String message) {
                showToast(message);
            }
        });

    }


    /**
     * Despite its name, fetches the shop's current audit info and passes the raw JSON string to
     * trackTab, which builds the tabs from it. On failure it only shows a toast, and no tabs are
     * built.
     */
    private void requestHasGuide() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", LoginManager.getInstance().getShopId());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_audit_info);
        doGetFormRequest(url, params, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                trackTab(response.getStringValue());
            }

            @Override
            public void failed(int errorCode, String message) {
                showToast(message);
            }
        });

    }

    /**
     * Builds the title bar. The right icon opens the change history dialog, back goes through
     * exitWithConfirm, and the right text is the change button, grayed until SetCanCommit.
     */
    private void initTitleBar() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(view);
        titleBar.tvTitle.setText("店铺资料");
        titleBar.ivRight.setImageResource(R.drawable.change_time);
        titleBar.ivRight.setVisibility(View.VISIBLE);
        titleBar.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new com.dortemex.android.platform.dialog.CommonAlertDialog(ShopDataActivity.this).builder()
                        .setTitle("最近变更历史")
                        .setMsg(changeHistory)
                        .setPositiveButton("我知道了").show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.tvRight.setVisibility(View.VISIBLE);
        titleBar.tvRight.setTextColor(Color.parseColor("#50000000"));

        titleBar.tvRight.setText("申请变更");
        titleBar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before SetCanCommit the press is only tracked and does nothing else.
                if (!canCommit) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Status 0 means an earlier change is still under review, so a new one is refused.
                // Otherwise the retry counter is reset and the upload-then-submit chain starts.
                if (shopInfo.getStatus() == 0) {
                    showToast("店铺资料正在审核中，暂时不能修改。");
                } else {
                    uploadRetryCount = 0;
                    uploadImages();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Builds the audit request once all images are uploaded. Each uploaded image is sorted by key
     * into one of four comma-joined path strings. A key other than the four known ones gets type
     * -1 and is only logged.
     */
    private void submitAuditInfo(ArrayList<ShopInfoImg> imgInfos) {
        ShopInfo auditInfo = new ShopInfo();
        String square = "";
        String rectangle = "";
        String permission = "";
        String working = "";
        for (int i = 0; i < imgInfos.size(); i++) {
            int type = -1;
            switch (imgInfos.get(i).getKey()) {
                case "square":
                    type = 0;
                    break;
                case "rectangle":
                    type = 1;
                    break;
                case "permission":
                    type = 2;
                    break;
                case "working":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    // Worked example: if getShopUrl() is P and the net URL is P + "a.jpg", then
                    // "a.jpg," is appended; a URL without P is appended whole. Every occurrence of
                    // P is removed, and every string keeps a trailing comma.
                    square += imgInfos.get(i).getNetUrl().contains(shopInfo.getShopUrl())? imgInfos.get(i).getNetUrl().replace(shopInfo.getShopUrl(),"")+",":imgInfos.get(i).getNetUrl() + ",";
                    break;
                case 1:
                    rectangle += imgInfos.get(i).getNetUrl().contains(shopInfo.getShopUrl())? imgInfos.get(i).getNetUrl().replace(shopInfo.getShopUrl(),"")+",":imgInfos.get(i).getNetUrl() + ",";
                    break;
                case 2:
                    // Certificate photos are trimmed with the certificate base URL instead of the
                    // shop one.
                    permission += imgInfos.get(i).getNetUrl().contains(shopInfo.getCertificateUrl())? imgInfos.get(i).getNetUrl().replace(shopInfo.getCertificateUrl(),"")+",":imgInfos.get(i).getNetUrl() + ",";
                    break;
                case 3:
                    working += imgInfos.get(i).getNetUrl().contains(shopInfo.getShopUrl())? imgInfos.get(i).getNetUrl().replace(shopInfo.getShopUrl(),"")+",":imgInfos.get(i).getNetUrl() + ",";
                    break;
            }
            LogUtils2.AppLog.e(imgInfos.get(i).getKey() , imgInfos.get(i).getNetUrl());
        }
        // The text fields come from the photo and broadcast fragments, trimmed of surrounding
        // whitespace. The four image strings go into the fields that match their key.
        auditInfo.setShopID(LoginManager.getInstance().getShopId());
        auditInfo.setWorkTime(photoFragment.getWorkTime().trim());
        auditInfo.setBroadcast(broadcastFragment.getBroadCast().trim());
        auditInfo.setSurvey(photoFragment.getSuvery().trim());
        auditInfo.setImages(square);
        auditInfo.setShopHeadImg(rectangle);
        auditInfo.setCertificateImg(permission);
        auditInfo.setWorkingImg(working);

        LogUtils2.AppLog.i("working" + working);
        // The request body holds the shop id, the audit info object serialized by fastjson, and
        // the item ids from the items fragment.
        JSONObject exception = new JSONObject();
        exception.put("shopId", LoginManager.getInstance().getShopId());
        exception.put("auditInfo", auditInfo);
        exception.put("itemIds", itemsFragment.getItemIds());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_audit_info);
        doPostJsonRequestV2(url, exception, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // After a successful submit the screen switches to the under-review state: the tip
                // is shown, every fragment is set to status 0, and the button is disabled and
                // grayed, so leaving no longer asks for confirmation.
                showToast("已提交，请等待审核通过。");
                pendingTip.setVisibility(View.VISIBLE);
                broadcastFragment.setStatus(0);
                photoFragment.setStatus(0);
                itemsFragment.setStatus(0);
                canCommit = false;
                titleBar.tvRight.setTextColor(Color.parseColor("#50000000"));
            }

            @Override
            public void failed(int errorCode, String message) {
                showToast(message);

            }
        });
    }

    /**
     * Requires at least one square, one rectangle and one permission photo; working photos may be
     * empty. It then uploads all four groups in that order as one list. Each retry calls it again,
     * so the checks run on every attempt.
     */
    private void uploadImages() {
        if (photoFragment.getSquareImgs().size() == 0) {
            showToast("请至少上传一张正方形的门头照！");
            return;
        }

        if (photoFragment.getRectangleImgs().size() == 0) {
            showToast("请至少上传一张长方形的门头照！");
            return;
        }
        if (photoFragment.getPermissionImgs().size() == 0) {
            showToast("请至少上传一张资质证照！");
            return;
        }
        ArrayList<ShopInfoImg> temp = new ArrayList<>();
        temp.addAll(photoFragment.getSquareImgs());
        temp.addAll(photoFragment.getRectangleImgs());
        temp.addAll(photoFragment.getPermissionImgs());
        temp.addAll(photoFragment.getWorkingImgs());
        LogUtils2.AppLog.e("size1" , (temp.size() + ""));

        imageUploader.setImglist(temp);
        ImageUploader.start(imageUploader);

    }

    /**
     * Receives camera results forwarded through TakePhotoHelper. A non-empty path goes into the
     * photo fragment slot saved in imageTargetIndex, and an empty one shows a failure toast.
     */
    com.dortemex.android.platform.takephoto.helper.TakePhotoHelper.TakePhotoCallBack takePhotoCallback = new com.dortemex.android.platform.takephoto.helper.TakePhotoHelper.TakePhotoCallBack() {

        @Override
        public void onTakePhotoSuccess(String picUrl, boolean flip) {
            if (!TextUtils.isEmpty(picUrl)) {
                if (photoFragment != null)
                    photoFragment.setImg(imageTargetIndex, picUrl);
            } else {
                LogUtils2.AppLog.e("picurl==null");
                showToast("拍照失败");
            }
        }
    };

    /**
     * Asks for confirmation only while canCommit is true, that is, while edits have not been
     * submitted. Otherwise the screen closes at once.
     */
    private void exitWithConfirm() {
        if (canCommit) {
            new com.dortemex.android.platform.dialog.CommonAlertDialog(ShopDataActivity.this).builder()
                    .setTitle("还未保存，真的要退出吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishTransparent();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setNegativeButton("取消").show();
        } else {
            finishTransparent();
        }
    }


    /**
     * Despite its name, parses the audit-info JSON into shopInfo and builds the three tabs from
     * the same string. Status 0 shows the pending tip. If creating a fragment throws, the error is
     * printed and the pager is set up with the fragments added so far.
     */
    private void trackTab(String datas) {
        shopInfo = JSON.parseObject(datas, ShopInfo.class);
        if (shopInfo.getStatus() == 0) {
            pendingTip.setVisibility(View.VISIBLE);
        } else {
            pendingTip.setVisibility(View.GONE);
        }
        try {
            broadcastFragment = ShopBroadcastFragment.newInstance(datas);
            fragments.add(broadcastFragment);
            photoFragment = ShopPhotoFragment.newInstance(datas);
            fragments.add(photoFragment);
            itemsFragment = ShopItemsFragment.newInstance(datas);
            fragments.add(itemsFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TitledFragmentAdapter mAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments);
        mAdapter.setTitles(titles);
        viewPager.setAdapter(mAdapter);
        // Converts 4 dp to pixels for the screen density and truncates to int; for example,
        // density 2.0 gives 8 px.
        int pageMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics()));
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * The back key is always consumed. The down action goes through exitWithConfirm and the up
     * action is swallowed, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    exitWithConfirm();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照相关的请求码交给拍照工具处理
            case 8001:
            case 8002:
            case 8003:
                takePhotoHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The shot starts only once camera permission is confirmed. The callback is registered before
     * the check so it is in place whenever permission is reported.
     */
    public void takePhoto(int index, int photoType, int w, int h, int quality) {

        takePhotoHelper.setPermissionAllowedCallBack(() -> startTakePhoto(photoType, w, h, quality, index));
        takePhotoHelper.checkCameraPermission();
    }

    private void startTakePhoto(int photoType, int w, int h, int quality, int index) {
        takePhotoHelper.takePhoto(photoType, w, h, quality);
        // Stores the target slot for onTakePhotoSuccess. Each new request overwrites it, so only
        // the latest slot receives the picture.
        imageTargetIndex = index;
    }

    @Override
    protected void onPermissionAllowed2(int permissionId, String[] permissions) {
        super.onPermissionAllowed2(permissionId, permissions);
        // Permission id 4 goes to TakePhotoHelper and id 9 to the photo fragment. Either target
        // may still be null, hence the checks.
        if (permissionId == 4) {
            com.dortemex.android.platform.takephoto.helper.TakePhotoHelper helper = this.takePhotoHelper;
            if (helper != null) {
                helper.onPermissionAllowed();
            }
        } else if (permissionId == 9) {
            ShopPhotoFragment fragment = this.photoFragment;
            if (fragment != null) {
                fragment.permissionAllowed();
            }
        }

    }

    /**
     * Enables the change button with blue text and makes leaving ask for confirmation. It is
     * public, so callers outside this class can use it.
     */
    public void SetCanCommit() {
        canCommit = true;
        titleBar.tvRight.setTextColor(Color.parseColor("#5AA9ED"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter over the shared fragment list. Titles start empty and must be set to at least
     * getCount() entries before any page title is requested.
     */
    static class TitledFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        ArrayList<String> titles;

        public void setTitles(ArrayList<String> titles) {
            this.titles = titles;
        }

        public TitledFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.titles = new ArrayList<String>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
