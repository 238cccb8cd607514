/*
 * Shows the check items of one vehicle check category in a two-column grid, lets the user pick an
 * item, photograph it through the capture screen, and upload, replace or delete its pictures, then
 * saves the answers and moves on to the next category. Items come from a POST keyed by the stored
 * order and shop ids plus checkCode, and land in checkItems, which the grid adapter, the
 * completeness checks and the save request all read. Most refreshes go through ActivityHandler
 * messages: two of them recompute canSave, one encodes and uploads a captured file, and one saves.
 * After a successful save, projectIndex into checkProjects decides whether the page finishes,
 * opens the paint repair screen or reloads itself with the next category.
 */
package cn.dortemex.merchant.second_car;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.adapter.CheckItemAdapter2;
import cn.dortemex.merchant.second_car.adapter.NecessaryCheckAdapter;
import cn.dortemex.merchant.second_car.category.AppearancePaintRepairActivity;
import cn.dortemex.merchant.second_car.model.CheckItemBean;
import cn.dortemex.merchant.second_car.model.CheckItemTotal;
import cn.dortemex.merchant.second_car.model.CheckProjectItem;
import cn.dortemex.merchant.second_car.model.CheckValueBean;
import cn.dortemex.merchant.second_car.model.DataChanged;
import cn.dortemex.merchant.second_car.model.DefectValueBean;
import cn.dortemex.merchant.second_car.model.SaveItemBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.DividerDecoration;
import com.dortemex.android.lib.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.dortemex.android.lib.widget.view.MyViewFlipper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: common check item page.
 */
public class CommonCheckItemActivity extends BaseV2Activity implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Request code for the capture screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int CameraRequestCode = 1001;
    /**
     * Message codes read by ActivityHandler: FreshData recomputes canSave and redraws the previous
     * and current rows, SaveData posts the save, UploadPic reads a file path from obj and uploads
     * it, and UnNormalData recomputes canSave without redrawing rows.
     */
    public static final int FreshData_Msg = 1;
    public static final int SaveData_Msg = 2;
    public static final int UnNormalData_Msg = 4;
    public static final int UploadPic_Msg = 3;
    /**
     * The view fields below are filled by ViewUtils.inject in onCreate and are null until that
     * call.
     */
    @ViewInject(R.id.myScrollView)
    NestedScrollView scrollView;
    @ViewInject(R.id.rv_engine)
    RecyclerView checkItemList;
    @ViewInject(R.id.ll_take_photo)
    LinearLayout takePhotoLayout;
    @ViewInject(R.id.ll_group)
    LinearLayout groupLayout;
    @ViewInject(R.id.img_preview)
    MyViewFlipper imagePreview;
    @ViewInject(R.id.ll_select)
    LinearLayout selectLayout;
    @ViewInject(R.id.ll_note)
    LinearLayout noteLayout;
    @ViewInject(R.id.tv_selected)
    TextView selectedText;
    @ViewInject(R.id.ll_retake)
    LinearLayout retakeLayout;
    @ViewInject(R.id.ll_preview)
    RelativeLayout previewLayout;
    @ViewInject(R.id.bt_save)
    Button saveButton;
    @ViewInject(R.id.tv_count)
    TextView countText;
    @ViewInject(R.id.tv_take_more)
    TextView takeMoreText;
    @ViewInject(R.id.tv_retake)
    TextView retakeText;
    @ViewInject(R.id.tv_delete)
    TextView deleteText;
    @ViewInject(R.id.tv_notice)
    TextView noticeText;
    /**
     * Grid adapter built in requestHasGuide over checkItems; each change this class makes to
     * checkItems is followed by notifyDataSetChanged or notifyItemChanged on it.
     */
    private CheckItemAdapter2 adapter = null;
    /**
     * Parsed response of the last item load; supplies the code and name sent on save and decides
     * whether checkVehicleCodes applies its extra rule.
     */
    private CheckItemTotal checkItemTotal = null;
    /**
     * Rows of the current category, cleared and refilled on each load; entries may be null, so
     * most loops test each element before use.
     */
    private List<CheckItemBean> checkItems = null;
    //需要确认的拍照检测项
    private List<CheckItemBean> necessaryItems = new ArrayList<>();
    /**
     * Defect points of the selected item's first defect value, copied in onItemClick and passed to
     * the capture screen as the "flaw" extra when not empty.
     */
    private List<DefectPointDetailBean> defectPointDetails = null;
    /**
     * Selected row; null until a row is tapped and again after a category switch, and most photo
     * actions only show a toast and stop while it is null.
     */
    private CheckItemBean currentItem = null;
    /**
     * Position of currentItem in checkItems, used for set and notifyItemChanged after a picture
     * changes.
     */
    private int currentIndex = -1;
    /**
     * Double-tap tracking: lastClickTime2 and clickTime hold the previous and latest tap times in
     * milliseconds, previousClickIndex and clickIndex the matching row positions.
     */
    private long lastClickTime2;
    private long clickTime;
    private int previousClickIndex;
    private int clickIndex;
    private String checkCode;
    private String checkName;
    /**
     * Created in requestHasGuide; postMessage and the event subscriber drop messages while it is
     * still null.
     */
    private ActivityHandler handler = null;
    /**
     * Written only by the FreshData and UnNormalData handler messages, so it reflects the state at
     * the last such message.
     */
    private boolean canSave = false;//检测项是否全部完成，可保存
    /**
     * Set from checkCode by requestHasGuide and updateRequiredState; the save button path forces
     * it to false before posting the save, which makes saveCheckItems filter the items.
     */
    private boolean photoRequired = false;//是否需要拍照
    /**
     * Preview URLs of the selected item as built by getImageUrls, with default image URLs standing
     * in for empty slots.
     */
    private List<String> imageUrls = null;
    /**
     * Last index of imageUrls, so -1 when there are none; tv_take_more sets it to imageUrls.size()
     * so the next capture result and upload go to a newly appended slot.
     */
    private int maxImageIndex = 0;
    /**
     * Index of the picture shown in the preview flipper; replace and delete act on this slot, and
     * a fling resyncs it from the flipper's displayed child.
     */
    private int imageIndex = 0;
    /**
     * True from tapping retake until the next take-photo or take-more; selects the replacePic
     * operation and makes a successful upload overwrite slot imageIndex instead of the appended
     * slot.
     */
    private boolean isReplacing = false;
    private GestureDetector gestureDetector = null;
    private QMUIDialog necessaryDialog;
    /**
     * Created and dismissed at once in requestHasGuide so it can be shown later while a captured
     * picture is prepared and uploaded.
     */
    private LoadingDialog loadingDialog3 = null;
    /**
     * Ordered category list from the "checkItems" intent extra; when absent, a successful save
     * leaves the page as it is.
     */
    private List<CheckProjectItem> checkProjects = null;
    /**
     * Zero-based position of the current category in checkProjects; stays 2 unless a sortId extra
     * is given, for example sortId 4 gives 3.
     */
    private int projectIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_check_item);
        ViewUtils.inject(this);
        // Paired with unregister in onDestroy; the subscriber is onEventMainThread.
        EventBus.getDefault().register(this);
        checkGuideIfNeeded();
        trackTab(checkName);
        requestHasGuide();
        loadCheckItems(checkCode);
    }

    /**
     * Reads the category code and name, the one-based sortId and the category list from the
     * intent; sortId is turned into a zero-based projectIndex, and a missing sortId (-1) keeps the
     * default.
     */
    private void checkGuideIfNeeded() {
        checkCode = getIntent().getStringExtra("checkCode");
        checkName = getIntent().getStringExtra("checkName");
        int sortId = getIntent().getIntExtra("sortId", -1);
        checkProjects = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
        if (sortId != -1) {
            sortId--;
            projectIndex = sortId;
        }
    }

    /**
     * Binds the shared title bar: sets the category title and makes back finish the page with a
     * transparent exit; it runs again on each category switch, replacing the click listener.
     */
    private void trackTab(String title) {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewCach = new MessageInboxViewHolder(titleBar);
        viewCach.titleText.setText(title);
        viewCach.backView.setVisibility(View.VISIBLE);
        viewCach.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UiHelper.finishTransparent(CommonCheckItemActivity.this);
                // The click is reported to the tracking helper after the page has been asked to
                // finish.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(viewCach.titleBarView, R.color.th_color_white);
    }


    /**
     * Builds the handler, the working lists, the non-scrolling grid and the fling handling for the
     * picture preview, and sets preview visibility for the category.
     */
    private void requestHasGuide() {
        handler = new ActivityHandler(new WeakReference<>(this));
        // Shown and dismissed immediately so the instance exists for onActivityResult and
        // UploadSinglePicture to show and hide.
        loadingDialog3 = LoadingDialog.show(this, "处理图片中...", true, false, null);
        loadingDialog3.dismiss();
        checkItems = new ArrayList<>();
        defectPointDetails = new ArrayList<>();
        imageUrls = new ArrayList<>();

        //根据不同Tab控制图片预览是否可见
        if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") || TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
            previewLayout.setVisibility(View.GONE);
            photoRequired = false;
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            photoRequired = true;
        }

        // Vertical scrolling is disabled so the whole page scrolls in the NestedScrollView instead
        // of inside the grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Types 0 and 1 take one column, so two photo tiles share a row; types 2 and 3 take the
        // full span count of 2; a null row or any other type returns -1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (checkItems.get(position) == null) {
                    return -1;
                }
                int itemType = checkItems.get(position).getType();
                switch (itemType) {
                    case 0:
                    case 1:
                        return 1;
                    case 2:
                    case 3:
                        return layoutManager.getSpanCount();
                    default:
                        return -1;
                }
            }
        });
        checkItemList.setLayoutManager(layoutManager);
        // The layout callback lets each row's layout be chosen by getItemLayout from its type and
        // value count.
        adapter = new CheckItemAdapter2(this, checkItems, (itemBean, position) -> getItemLayout(itemBean, position));
        checkItemList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        imagePreview.setAutoStart(false);
        // Only flings are used; every other gesture callback reports the event as not consumed.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal travel of more than 120 pixels to the right shows the previous
                // picture with right-slide animations; more than 120 to the left shows the next
                // one.
                if (e2.getX() - e1.getX() > 120) {
                    Animation showLastAnimation = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.check_car_slide_right_in);
                    Animation hideLastAnimation = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.check_car_slide_right_out);
                    imagePreview.setInAnimation(showLastAnimation);
                    imagePreview.setOutAnimation(hideLastAnimation);
                    // The flipper only moves when there is more than one URL, but imageIndex is
                    // still read back from the displayed child so the counter text matches what is
                    // visible.
                    if (imageUrls != null && imageUrls.size() > 1) {
                        imagePreview.showPrevious();
                    }
                    imageIndex = imagePreview.getDisplayedChild();
                    updateImageViews();
                    return true;
                } else if (e2.getX() - e1.getX() < -120) {
                    Animation showNextAnimation = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.check_car_slide_left_in);
                    Animation hideNextAnimation = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.check_car_slide_left_out);
                    imagePreview.setInAnimation(showNextAnimation);
                    imagePreview.setOutAnimation(hideNextAnimation);
                    if (imageUrls != null && imageUrls.size() > 1) {
                        imagePreview.showNext();
                    }
                    imageIndex = imagePreview.getDisplayedChild();
                    updateImageViews();
                }
                // Every fling is reported as consumed, including those shorter than the threshold.
                return true;
            }
        });
        imagePreview.setGestureDetector(gestureDetector);
    }

    /**
     * Returns the row layout for a position: types 0 and 1 get the photo tile; type 2 picks by its
     * number of check values, more than 2 giving the rate layout, exactly 2 the two-choice layout
     * and null, none or one the fault layout; type 3, other types and null rows get the comment
     * layout. Example: a type 2 item with 3 values gets item_rate.
     */
    private int getItemLayout(CheckItemBean itemBean, int position) {
        int layoutId = R.layout.item_comment;
        if (checkItems.get(position) == null) {
            return layoutId;
        }
        int itemType = checkItems.get(position).getType();
        switch (itemType) {
            case 0:
            case 1:
                layoutId = R.layout.item_flaw_photo;
                break;
            case 2:
                List<CheckValueBean> values = itemBean.getCheckValue();
                if (values != null && values.size() > 2) {
                    layoutId = R.layout.item_rate;
                } else if (values != null && values.size() == 2) {
                    layoutId = R.layout.item_unnormal;
                } else {
                    layoutId = R.layout.item_fault;
                }
                break;
            case 3:
                layoutId = R.layout.item_comment;
                break;
            default:
                layoutId = R.layout.item_comment;
                break;
        }
        return layoutId;
    }

    /**
     * Loads the items of one category: sends the stored order and shop ids (empty strings when
     * missing), the category code and a fixed version, then on success parses the response's
     * "data" string into checkItemTotal and appends its items to checkItems.
     */
    private void loadCheckItems(String vehicleCheckCode) {
        JSONObject param = new JSONObject();
        param.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        param.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        param.put("CheckType", vehicleCheckCode);
        param.put("Version", "188");
        // The old rows are cleared before the request, so the previous category disappears even
        // when the load fails, in which case only a toast is shown.
        checkItemList.removeAllViews();
        if (checkItems != null) {
            checkItems.clear();
        }
        adapter.notifyDataSetChanged();
        //1秒后恢复保存按钮可点击
        new Handler(getMainLooper()).postDelayed(this::enableSaveButton, 1000);
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_GetVehicleCheckItems), null, param, true, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // Posted so the scroll runs after the view has handled the current layout pass.
                scrollView.post(this::scrollToTop);

                checkItemTotal = JSON.parseObject(response.data.optString("data"), CheckItemTotal.class);
                if (checkItemTotal != null) {
                    List<CheckItemBean> list = checkItemTotal.getCheckItem();
                    if (list != null) {
                        checkItems.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Recomputes canSave and the save button colour for the freshly loaded
                        // rows.
                        postMessage(UnNormalData_Msg, null);
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }

            private void scrollToTop() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void enableSaveButton() {
        saveButton.setClickable(true);
    }

    /**
     * Builds the save body from the stored ids, parsed to Integer, and the code and name of the
     * loaded category, then posts it; with an empty or null item list no request is sent.
     */
    private void saveCheckItems() {
        SaveItemBean saveItemBean = new SaveItemBean();
        saveItemBean.setDetectOrderId(Integer.valueOf(MmkvStore.getInstance(this).getString("orderId", "")));
        saveItemBean.setShopId(Integer.valueOf(MmkvStore.getInstance(this).getString("shopId", "")));
        saveItemBean.setVehicleCheckCode(checkItemTotal.getVehicleCheckCode());
        saveItemBean.setVehicleCheckName(checkItemTotal.getVehicleCheckName());
        // When photos are not required the items go through filterCheckedItems, which trims
        // unchecked choices and unselected points from the value lists the item beans return;
        // otherwise the list is sent unchanged.
        if (!photoRequired) {
            List<CheckItemBean> itemBeans = filterCheckedItems(checkItems);
            saveItemBean.setCheckItem(itemBeans);
        } else {
            saveItemBean.setCheckItem(checkItems);
        }
        if (saveItemBean.getCheckItem() == null || saveItemBean.getCheckItem().size() == 0) {
            return;
        }
        // The bean is serialized to a JSON string and parsed back into the JSONObject type the
        // request helper takes.
        JSONObject json = JSON.parseObject(JSON.toJSONString(saveItemBean));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_SaveVehicleCheckItems), null, json, true, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // On success the next category is chosen by advancing projectIndex; reaching the
                // list size finishes the page. Otherwise the next entry is used only when its
                // one-based sortId equals projectIndex + 1, for example index 3 needs sortId 4,
                // and when it does not match or checkProjects is null the page stays as it is.
                if (checkProjects != null) {
                    projectIndex++;
                    if (projectIndex == checkProjects.size()) {
                        showToast("保存数据成功！");
                        finish();
                        return;
                    }
                    CheckProjectItem projectItem = checkProjects.get(projectIndex);
                    if (projectItem != null) {
                        if (projectItem.getSortId() == (projectIndex + 1)) {
                            // The paint repair category has its own screen, which gets the whole
                            // list and the current index; any other category is reloaded in place.
                            if ("外观漆面修复".equals(projectItem.getCheckName())) {
                                showToast("保存数据成功！");
                                Intent intent = new Intent();
                                intent.setClass(CommonCheckItemActivity.this, AppearancePaintRepairActivity.class);
                                intent.putExtra("checkItems", (Serializable) checkProjects);
                                intent.putExtra("current_index", projectIndex);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast("保存数据成功！");
                                CommonCheckItemActivity.this.checkCode = projectItem.getCheckCode();
                                CommonCheckItemActivity.this.checkName = projectItem.getCheckName();
                                // Both click indices go back to 0 so the first tap in the new
                                // category is compared against a row that exists.
                                previousClickIndex = clickIndex = 0;
                                currentItem = null;
                                // With currentItem null this clears the preview and hides the
                                // photo controls.
                                updateImageViews();
                                trackTab(checkName);
                                loadCheckItems(checkCode);
                                // Must run after checkCode changes so the preview and
                                // photoRequired follow the new category.
                                updateRequiredState();
                            }
                        }
                    }
                }

            }

            @Override
            public void failed(int code, String msg) {
                // Lets the user try again, since the save button was made unclickable before the
                // save was posted.
                saveButton.setClickable(true);
                showToast(msg);
            }
        });
    }

    /**
     * Applies the same four-code rule as requestHasGuide to the current checkCode.
     */
    private void updateRequiredState() {
        if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") || TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
            previewLayout.setVisibility(View.GONE);
            photoRequired = false;
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            photoRequired = true;
        }
    }

    /**
     * Returns a new list holding the same item objects, null entries included, after pruning them
     * in place. Items with at least two check values lose their unchecked values and, within each
     * value, unselected check points; defect point details lose unselected check points and are
     * then dropped when none remain. Example: a normal/abnormal pair with only normal checked
     * keeps just the normal value.
     */
    private List<CheckItemBean> filterCheckedItems(List<CheckItemBean> items) {
        List<CheckItemBean> itemBeans = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            CheckItemBean itemBean = items.get(index);
            if (itemBean != null){
                List<CheckValueBean> checkValueBeanList = itemBean.getCheckValue();
                if (checkValueBeanList != null && checkValueBeanList.size() >= 2) {
                    Iterator<CheckValueBean> iterator1 = checkValueBeanList.iterator();
                    while (iterator1.hasNext()) {
                        CheckValueBean valueBean = iterator1.next();
                        if (!valueBean.isChecked()) {
                            iterator1.remove();
                        }
                        List<CheckPointDetailBean> pointDetails = valueBean.getCheckPointDetail();
                        if (pointDetails != null && pointDetails.size() > 0) {
                            Iterator<CheckPointDetailBean> iterator = pointDetails.iterator();
                            while (iterator.hasNext()) {
                                CheckPointDetailBean pointDetailBean = iterator.next();
                                if (!pointDetailBean.isIsSelected()) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }

                List<DefectValueBean> defectValues = itemBean.getDefectValue();
                if (defectValues != null) {
                    for (int defectIndex = 0; defectIndex < defectValues.size(); defectIndex++) {
                        DefectValueBean valueBean = defectValues.get(defectIndex);
                        List<DefectPointDetailBean> pointDetailBeans = valueBean.getDefectPointDetail();
                        if (pointDetailBeans != null) {
                            for (int pointIndex = 0; pointIndex < pointDetailBeans.size(); pointIndex++) {
                                DefectPointDetailBean pointDetailBean = pointDetailBeans.get(pointIndex);
                                List<CheckPointDetailBean> checkPointDetailBeans = pointDetailBean.getCheckPointDetail();
                                if (checkPointDetailBeans != null) {
                                    Iterator<CheckPointDetailBean> iterator = checkPointDetailBeans.iterator();
                                    while (iterator.hasNext()) {
                                        CheckPointDetailBean detailBean = iterator.next();
                                        if (detailBean != null) {
                                            if (!detailBean.isIsSelected()) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }

                            // Second pass: a defect point detail whose check list became empty is
                            // removed, while one with a null list is kept.
                            Iterator<DefectPointDetailBean> iterator = pointDetailBeans.iterator();
                            while (iterator.hasNext()) {
                                DefectPointDetailBean detailBean = iterator.next();
                                if (detailBean != null) {
                                    List<CheckPointDetailBean> checkPointDetailBeans = detailBean.getCheckPointDetail();
                                    if (checkPointDetailBeans != null && checkPointDetailBeans.size() == 0) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every item is kept, including null ones and those with fewer than two check values.
            itemBeans.add(itemBean);
        }
        return itemBeans;
    }

    @Override
    public void onItemClick(int position) {
        try {
            groupLayout.requestFocusFromTouch();
            groupLayout.setFocusable(true);
            // Type 2 rows hold choices and never become the selected item, so a tap on them leaves
            // selection and tap history unchanged.
            if (checkItems.get(position).getType() == 2) {
                return;
            }
            //双击拍照
            lastClickTime2 = clickTime;
            previousClickIndex = clickIndex;
            clickTime = System.currentTimeMillis();
            clickIndex = position;
            // Guards against a previous index left over from a longer list, for example after a
            // reload with fewer rows.
            if (previousClickIndex >= checkItems.size()) {
                return;
            }
            // Only photo rows (types 0 and 1) carry the clicked flag, so the highlight moves from
            // the previous tile to this one.
            CheckItemBean previousItem = checkItems.get(previousClickIndex);
            if (previousItem != null && (previousItem.getType() == 0 || previousItem.getType() == 1)) {
                previousItem.setClicked(false);
            }
            CheckItemBean currentItem = checkItems.get(clickIndex);
            if (currentItem != null && (currentItem.getType() == 0 || currentItem.getType() == 1)) {
                currentItem.setClicked(true);
            }
            // Two taps on the same photo row less than 500 ms apart open the camera. Example: taps
            // at 1000 and 1300 ms on row 4 give 300 < 500, so the take-photo click runs instead of
            // selection.
            if (clickTime - lastClickTime2 < 500 && currentItem != null && (currentItem.getType() == 0 || currentItem.getType() == 1) && (previousClickIndex == clickIndex)) {
                takePhotoLayout.performClick();
                return;
            }
            // Cleared here and refilled below from the newly selected item's first defect value.
            if (defectPointDetails != null) {
                defectPointDetails.clear();
            }
            selectLayout.setVisibility(View.VISIBLE);
            currentIndex = position;
            this.currentItem = checkItems.get(position);
            if (this.currentItem != null) {
                selectedText.setText(this.currentItem.getItemName());
                selectedText.setVisibility(View.VISIBLE);
                imageUrls = getImageUrls();
                // maxImageIndex of 2 or more means three pictures already exist, so take-more is
                // hidden.
                maxImageIndex = imageUrls.size() - 1;
                imageIndex = 0;
                if (maxImageIndex >= 2) {
                    takeMoreText.setVisibility(View.GONE);
                }
                // The flipper is rebuilt only when at least one URL exists.
                if (imageUrls.size() > 0) {
                    imagePreview.removeAllViews();
                    for (int i = 0; i < imageUrls.size(); i++) {
                        imagePreview.addView(createImageView(imageUrls.get(i)));
                    }
                }
            }
            updateImageViews();
            if (defectPointDetails != null && currentItem != null) {
                List<DefectValueBean> defectValueBeanList = currentItem.getDefectValue();
                if (defectValueBeanList != null && defectValueBeanList.size() > 0 && defectValueBeanList.get(0).getDefectPointDetail() != null) {
                    defectPointDetails.addAll(defectValueBeanList.get(0).getDefectPointDetail());
                }
            }
            // Redraws the old and new rows so the highlight moves, and recomputes canSave.
            postMessage(FreshData_Msg, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the preview URLs of currentItem: type 0 gives one URL, the main image or the default
     * when empty; type 1 gives one per defect value with the default standing in for empty URLs;
     * other types or no selection give an empty list. Example: defect URLs "a", "" and "c" give a,
     * default and c. It also clears the list currently held in imageUrls.
     */
    private List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (imageUrls != null) {
            imageUrls.clear();
        }
        if (currentItem != null) {
            if (currentItem.getType() == 0) {//单图项
                if (TextUtils.isEmpty(currentItem.getMainImageUrl())) {
                    urls.add(currentItem.getDefaultImageUrl());
                } else {
                    urls.add(currentItem.getMainImageUrl());
                }
            } else if (currentItem.getType() == 1) {//多图项
                List<DefectValueBean> defectValues = currentItem.getDefectValue();
                if (defectValues != null) {
                    for (int index = 0; index < defectValues.size(); index++) {
                        DefectValueBean valueBean = defectValues.get(index);
                        String url = valueBean.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        } else {
                            urls.add(currentItem.getDefaultImageUrl());
                        }
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Sets the note, take-photo, retake, counter, take-more and delete controls for the selected
     * item. Type 0 offers take-photo until it has a main image and retake afterwards; type 1
     * counts only real defect URLs, offering retake, delete and, below three pictures, take-more
     * once any exist; with no selection every control is reset. Other types leave the controls
     * unchanged.
     */
    private void updateImageViews() {
        if (currentItem != null) {
            if (currentItem.getType() == 0) {
                if (TextUtils.isEmpty(currentItem.getMainImageUrl())) {
                    noteLayout.setVisibility(View.VISIBLE);
                    // The note row is shown only when the item has a default note; otherwise it is
                    // hidden again.
                    if (!TextUtils.isEmpty(currentItem.getDefaultNote())) {
                        noticeText.setText(currentItem.getDefaultNote());
                    } else {
                        noteLayout.setVisibility(View.GONE);
                    }
                    retakeLayout.setVisibility(View.GONE);
                    takePhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    noteLayout.setVisibility(View.GONE);
                    retakeLayout.setVisibility(View.VISIBLE);
                    takePhotoLayout.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                    takeMoreText.setVisibility(View.GONE);
                    deleteText.setVisibility(View.GONE);
                }
            } else if (currentItem.getType() == 1) {
                List<DefectValueBean> defectValueBeen = currentItem.getDefectValue();
                List<String> urls = new ArrayList<>();
                if (defectValueBeen != null) {
                    for (int i = 0; i < defectValueBeen.size(); i++) {
                        String url = defectValueBeen.get(i).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
                if (urls.size() > 0) {
                    noteLayout.setVisibility(View.GONE);
                    retakeLayout.setVisibility(View.VISIBLE);
                    takePhotoLayout.setVisibility(View.INVISIBLE);
                    if (urls.size() > 1) {
                        countText.setVisibility(View.VISIBLE);
                        // The counter uses imageIndex and the full preview list, placeholders
                        // included. Example: imageIndex 1 with 3 URLs shows "2/3".
                        countText.setText((imageIndex + 1) + "/" + imageUrls.size());
                    } else {
                        countText.setVisibility(View.INVISIBLE);
                    }

                    if (maxImageIndex >= 2) {
                        takeMoreText.setVisibility(View.GONE);
                    } else {
                        takeMoreText.setVisibility(View.VISIBLE);
                    }
                    retakeText.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    noteLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentItem.getDefaultNote())) {
                        noticeText.setText(currentItem.getDefaultNote());
                    } else {
                        noteLayout.setVisibility(View.GONE);
                    }

                    retakeLayout.setVisibility(View.GONE);
                    takePhotoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noticeText.setText("");
            noteLayout.setVisibility(View.VISIBLE);
            imagePreview.removeAllViews();
            selectedText.setVisibility(View.GONE);

            retakeLayout.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            takeMoreText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (necessaryDialog != null && necessaryDialog.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DataChanged event) {
        Message msg = new Message();
        msg.what = UnNormalData_Msg;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends a message to ActivityHandler; obj carries the path only when it is non-empty, and the
     * message is dropped while the handler is null.
     */
    private void postMessage(int msgType, String imagePath) {
        Message msg = new Message();
        msg.what = msgType;
        if (!TextUtils.isEmpty(imagePath)) {
            msg.obj = imagePath;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds one flipper page that crops the picture to fill and loads it from a URL or local path
     * through the image loader.
     */
    private ImageView createImageView(String imageUrl) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, imageUrl);
        return imageView;
    }

    /**
     * Removes the picture at imageIndex from currentItem and rebuilds the preview. A type 0 item
     * loses its main image; a type 1 item with several slots loses that slot, while its last slot
     * is kept with an empty URL and all its check points unselected. Example: three pictures and
     * imageIndex 1 leave two, and the preview returns to the first.
     */
    private void deleteCurrentPicture() {
        if (currentItem != null) {
            if (currentItem.getType() == 0) {
                currentItem.setMainImageUrl("");
                checkItems.set(currentIndex, currentItem);
                adapter.notifyItemChanged(currentIndex);
            } else {
                List<DefectValueBean> valueBeans = currentItem.getDefectValue();
                if (valueBeans != null) {
                    if (valueBeans.size() > 1) {
                        valueBeans.remove(imageIndex);
                    } else {
                        valueBeans.get(imageIndex).setUrl("");
                        List<DefectPointDetailBean> pointDetails = valueBeans.get(imageIndex).getDefectPointDetail();
                        for (int pointIndex = 0; pointDetails != null && pointIndex < pointDetails.size(); pointIndex++) {
                            for (int detailIndex = 0; detailIndex < pointDetails.get(pointIndex).getCheckPointDetail().size(); detailIndex++) {
                                pointDetails.get(pointIndex).getCheckPointDetail().get(detailIndex).setIsSelected(false);
                            }
                        }
                    }
                }
                checkItems.set(currentIndex, currentItem);
                adapter.notifyItemChanged(currentIndex);
            }
            imageUrls = getImageUrls();
            maxImageIndex = imageUrls.size() - 1;
            imageIndex = 0;
            if (imageUrls.size() > 0) {
                imagePreview.removeAllViews();
                for (int index = 0; index < imageUrls.size(); index++) {
                    imagePreview.addView(createImageView(imageUrls.get(index)));
                }
            }
            // When only one empty slot remains, a verification value of "1" is reset to "0", so
            // isAllChecked lists the item as needing confirmation again.
            if (currentItem.getDefectValue().size() == 1 && TextUtils.isEmpty(currentItem.getDefectValue().get(0).getUrl()) && TextUtils.equals("1", currentItem.getVerificationTypeValue())) {
                currentItem.setVerificationTypeValue("0");
            }
            updateImageViews();
            // Redraws the rows and recomputes canSave now that a picture is gone.
            postMessage(FreshData_Msg, null);
        }
    }

    @OnClick({R.id.ll_take_photo, R.id.tv_retake, R.id.tv_delete, R.id.tv_take_more, R.id.bt_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_take_photo:
                // The capture screen is opened only after camera and storage permission is
                // granted; a refusal does nothing.
                PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        openCamera();
                    }

                    @Override
                    public void onUserCancelPermission(String... string) {
                    }
                });
                break;
            case R.id.tv_retake:
                if (currentItem == null) {
                    showToast("请选择检测项");
                    break;
                }
                // Marks the next capture result as a replacement of slot imageIndex rather than a
                // new picture.
                isReplacing = true;
                Intent intent = new Intent(this, TakeCaptureActivity.class);
                intent.putExtra("name", currentItem.getItemName());
                intent.putExtra("type", currentItem.getType());
                if (defectPointDetails != null && defectPointDetails.size() > 0) {
                    intent.putExtra("flaw", (Serializable) defectPointDetails);
                }
                startActivityForResult(intent, CameraRequestCode);
                break;
            case R.id.tv_delete:
                if (currentItem != null) {
                    // Passes the URL of the shown slot as the content together with the delete
                    // flag, so UploadSinglePicture removes it locally and sends a deletePic
                    // request.
                    UploadSinglePicture(currentItem.getDefectValue().get(imageIndex).getUrl(), true);
                }
                break;
            case R.id.tv_take_more:
                if (currentItem == null) {
                    showToast("请选择检测项");
                    break;
                }
                // Points maxImageIndex at the slot to be appended. Example: two pictures give
                // maxImageIndex 2, the index the new picture will take.
                maxImageIndex = imageUrls.size();
                isReplacing = false;
                Intent intent1 = new Intent(this, TakeCaptureActivity.class);
                intent1.putExtra("name", currentItem.getItemName());
                intent1.putExtra("type", currentItem.getType());
                if (defectPointDetails != null && defectPointDetails.size() > 0) {
                    intent1.putExtra("flaw", (Serializable) defectPointDetails);
                }
                startActivityForResult(intent1, CameraRequestCode);
                break;
            case R.id.bt_save:
                if (isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Called for its effect of rebuilding necessaryItems; canSave below is the value
                // last computed by the handler, not this call's result.
                isAllChecked();
                // Items awaiting confirmation block the save and open the dialog, whose confirm
                // button saves instead.
                if (necessaryItems.size() != 0) {
                    showNecessaryDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (canSave) {
                    saveButton.setClickable(false);
                    // Cleared so saveCheckItems sends the filtered items.
                    photoRequired = false;
                    postMessage(SaveData_Msg, null);
                } else {
                    // Picks the message for an incomplete page by category: the four no-photo
                    // codes ask to verify the check points, code "005" looks at its type 0 rows,
                    // and any other code goes by photoRequired.
                    if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") || TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
                        showToast("请先核实所有检测点已检查！");
                    } else if (!TextUtils.isEmpty(checkCode) && TextUtils.equals(checkCode, "005")) {
                        if (checkItems != null) {
                            String message = null;
                            // The scan stops at the first type 0 row without a main image and asks
                            // for photos; when every type 0 row has one, the verify message is
                            // shown, and with no type 0 rows no toast appears.
                            for (int i = 0; i < checkItems.size(); i++) {
                                CheckItemBean bean = checkItems.get(i);
                                if (bean != null && bean.getType() == 0) {
                                    if (TextUtils.isEmpty(bean.getMainImageUrl())) {
                                        message = "请先上传必需的照片！";
                                        break;
                                    } else {
                                        message = "请先核实所有检测点已检查！";
                                    }
                                }
                            }
                            if (message != null) {
                                showToast(message);
                            }
                        }
                    } else {
                        //判断是否存在必需拍摄的检测项
                        if (!photoRequired) {
                            showToast("请先完成所有检测项目后再提交报告！");
                        } else {
                            showToast("请先上传必需的照片！");
                        }
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the capture screen for a new picture of the selected item, with its name, type and any
     * defect points.
     */
    private void openCamera() {
        if (currentItem == null) {
            showToast("请选择检测项");
            return;
        }
        isReplacing = false;
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", currentItem.getItemName());
        intent.putExtra("type", currentItem.getType());
        if (defectPointDetails != null && defectPointDetails.size() > 0) {
            intent.putExtra("flaw", (Serializable) defectPointDetails);
        }
        startActivityForResult(intent, CameraRequestCode);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        switch (requestCode) {
            case 5:
                openCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog listing necessaryItems, where each row can be confirmed as normal or sent
     * back to the camera, and whose confirm button saves; it cannot be closed by touching outside
     * or by back.
     */
    private void showNecessaryDialog() {
        necessaryDialog = new QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_second_car_list)
                .create();
        RecyclerView recyclerView = necessaryDialog.findViewById(R.id.rv_check_item);
        QMUIRoundButton confirmButton = necessaryDialog.findViewById(R.id.qrb_confirm);
        NecessaryCheckAdapter necessaryCheckAdapter = new NecessaryCheckAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(1.0F, Decoration.BOTTOM));
        recyclerView.setAdapter(necessaryCheckAdapter);
        necessaryCheckAdapter.setNewData(necessaryItems);
        necessaryCheckAdapter.setOnItemChildClickListener((adapter, view, position) -> onNecessaryItemClick(confirmButton, adapter, view, position));
        confirmButton.setOnClickListener(view -> onNecessaryConfirm(view));
        necessaryDialog.setCanceledOnTouchOutside(false);
        necessaryDialog.show();
    }

    /**
     * Row button handler: take-photo clears the item's verification value, selects the checkItems
     * row with the same item code, opens the camera and closes the dialog. Normal marks the item
     * "1", turns its button green and, once every listed item is "1", enables and recolours
     * confirm. Example: with 3 items the count reaches 3 on the third mark.
     */
    private void onNecessaryItemClick(QMUIRoundButton confirmButton, BaseQuickAdapter adapter, View view, int position) {
        int result = 0;
        if (view.getId() == R.id.qrb_take_photo) {
            necessaryItems.get(position).setVerificationTypeValue(null);
            for (int index = 0; index < checkItems.size(); index++) {
                if (TextUtils.equals(checkItems.get(index).getItemCode(), necessaryItems.get(position).getItemCode())) {
                    onItemClick(index);
                    takePhotoLayout.performClick();
                    break;
                }
            }
            necessaryDialog.dismiss();
        } else {
            // An item already marked "1" is skipped, so tapping normal again changes nothing.
            if (view.getId() == R.id.qrb_normal && position < necessaryItems.size()) {
                if (!TextUtils.equals("1", necessaryItems.get(position).getVerificationTypeValue())) {
                    QMUIRoundButtonDrawable builder = (QMUIRoundButtonDrawable) view.getBackground();
                    ColorStateList normalColor = getResources().getColorStateList(R.color.text_green_color);
                    builder.setBgData(normalColor);
                    builder.setStrokeData(1, normalColor);
                    //noinspection deprecation
                    view.setBackground(builder);
                    necessaryItems.get(position).setVerificationTypeValue("1");
                    for (int index = 0; index < necessaryItems.size(); index++) {
                        if (TextUtils.equals("1", necessaryItems.get(index).getVerificationTypeValue())) {
                            result = result + 1;
                        }
                    }
                    if (result == necessaryItems.size()) {
                        confirmButton.setEnabled(true);
                        QMUIRoundButtonDrawable confirmBuilder = (QMUIRoundButtonDrawable) confirmButton.getBackground();
                        ColorStateList confirmColor = getResources().getColorStateList(R.color.th_lanhu_head_colors);
                        confirmBuilder.setBgData(confirmColor);
                        confirmBuilder.setStrokeData(1, confirmColor);
                        //noinspection deprecation
                        confirmButton.setBackground(confirmBuilder);
                    }
                }
            }
        }
    }

    /**
     * Closes the dialog and saves straight away, without checking canSave or clearing
     * photoRequired, so filtering follows the category's own photo flag.
     */
    private void onNecessaryConfirm(View view) {
        necessaryDialog.dismiss();
        saveCheckItems();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CameraRequestCode && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("photo_path");
            List<DefectPointDetailBean> pointDetails = (List<DefectPointDetailBean>) data.getSerializableExtra("DefectPointDetail");
            if (!TextUtils.isEmpty(imagePath)) {
                imagePreview.removeAllViews();
                imagePreview.addView(createImageView(imagePath));
                takePhotoLayout.setVisibility(View.INVISIBLE);
                // maxImageIndex 0 means a single slot, whose defect points are replaced for type 1
                // items; a value above 0 that is not a replacement is a take-more capture,
                // appended as a new defect value when points were returned.
                if (maxImageIndex == 0) {
                    if (currentItem != null && currentItem.getType() == 1) {
                        currentItem.getDefectValue().get(0).setDefectPointDetail(pointDetails);
                    }
                } else if (maxImageIndex > 0) {
                    if (!isReplacing) {
                        if (pointDetails != null) {
                            DefectValueBean valueBean = new DefectValueBean();
                            valueBean.setDefectPointDetail(pointDetails);
                            currentItem.getDefectValue().add(valueBean);
                        }
                        // The new picture becomes the shown slot. Example: two pictures plus one
                        // more give imageIndex 2, hide take-more and show "3/3".
                        imageIndex = maxImageIndex;
                        if (imageIndex >= 2) {
                            takeMoreText.setVisibility(View.GONE);
                        }
                        countText.setText((imageIndex + 1) + "/" + currentItem.getDefectValue().size());
                    }
                }
                if (loadingDialog3 != null) {
                    loadingDialog3.show();
                }
                // The file is read and encoded by the handler, then uploaded with needDelete
                // false.
                postMessage(UploadPic_Msg, imagePath);
            }
        }
    }

    /**
     * Sends one picture operation for currentItem: deletePic when needDelete is set, otherwise
     * replacePic or uploadPic by isReplacing. Content holds the base64 picture, or on delete the
     * URL of the slot removed; empty content sends nothing. The whole item is serialized into
     * checkItem after the local change, so the server receives the item as it is after the edit.
     */
    public void UploadSinglePicture(String base64Pic, boolean needDelete) {
        if (!TextUtils.isEmpty(base64Pic)) {
            if (currentItem == null) {
                showToast("请选择检测项");
                return;
            }
            JSONObject param = new JSONObject();
            param.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
            param.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
            param.put("Checkcode", checkCode);
            param.put("CheckItemCode", currentItem.getItemCode());
            DefectValueBean replacedBean = null;
            String replacedUrl = null;
            if (needDelete) {
                // Runs before serialization, so the request body already lacks the deleted
                // picture.
                deleteCurrentPicture();
                param.put("operationType", "deletePic");
            } else {
                if (isReplacing) {
                    param.put("operationType", "replacePic");
                    if (currentItem != null) {
                        if (currentItem.getDefectValue().size() > 0) {
                            // The slot being replaced is emptied before serialization and filled
                            // again from the response on success, or given back its old URL on
                            // failure.
                            replacedBean = currentItem.getDefectValue().get(imageIndex);
                            replacedUrl = replacedBean.getUrl();
                            replacedBean.setUrl(null);
                        }
                    }
                } else {
                    param.put("operationType", "uploadPic");
                }
            }
            param.put("uploadDataType", "base64");
            JSONObject paramsJson = JSONObject.parseObject(JSON.toJSONString(currentItem));
            param.put("checkItem", paramsJson);
            param.put("Content", base64Pic);
            final DefectValueBean restoreBean = replacedBean;
            final String restoreUrl = replacedUrl;
            doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_UploadReportPicture), null,
                    param, true, false, true, new ResponseCallback() {
                        @Override
                        public void success(ApiResponse response) {
                            // The response "data" is taken as the stored URL; an empty value
                            // leaves the item and preview untouched.
                            String url = response.data.optString("data");
                            if (!TextUtils.isEmpty(url)) {
                                showToast("上传图片成功！");
                                if (currentItem != null) {
                                    if (currentItem.getType() == 0) {
                                        currentItem.setMainImageUrl(url);
                                        checkItems.set(currentIndex, currentItem);
                                        adapter.notifyItemChanged(currentIndex);
                                    } else {
                                        // Any successful upload to a multi-picture item marks it
                                        // verified "1", so it is no longer listed as needing
                                        // confirmation.
                                        if (!TextUtils.equals("1", currentItem.getVerificationTypeValue())) {
                                            currentItem.setVerificationTypeValue("1");
                                        }
                                        List<DefectValueBean> defectValues = currentItem.getDefectValue();
                                        if (isReplacing) {
                                            if (defectValues != null) {
                                                defectValues.get(imageIndex).setUrl(url);
                                            }
                                        } else {
                                            // A new picture's URL goes into the appended slot only
                                            // when the slot count matches. Example: take-more on
                                            // two pictures gives maxImageIndex 2 and a list of
                                            // size 3, so slot 2 receives the URL.
                                            if (defectValues != null && defectValues.size() == (maxImageIndex + 1)) {
                                                defectValues.get(maxImageIndex).setUrl(url);
                                            }
                                        }
                                        checkItems.set(currentIndex, currentItem);
                                        adapter.notifyItemChanged(currentIndex);
                                    }
                                    // The preview is rebuilt from the item and returns to its
                                    // first picture.
                                    imageUrls = getImageUrls();
                                    maxImageIndex = imageUrls.size() - 1;
                                    imageIndex = 0;
                                    if (imageUrls.size() > 0) {
                                        imagePreview.removeAllViews();
                                        for (int index = 0; index < imageUrls.size(); index++) {
                                            imagePreview.addView(createImageView(imageUrls.get(index)));
                                        }
                                    }
                                    updateImageViews();
                                    postMessage(FreshData_Msg, null);
                                }
                            }
                        }

                        @Override
                        public void failed(int code, String msg) {
                            // Gives a replaced slot its old URL back so a failed replacement
                            // leaves the picture shown before.
                            if (restoreBean != null) {
                                restoreBean.setUrl(restoreUrl);
                            }
                            showToast(msg);
                        }
                    });
        }

        // Hides the loading dialog shown in onActivityResult, also when there was no content to
        // send.
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
    }

    /**
     * Rebuilds necessaryItems and returns whether the page can be saved. It returns false at the
     * first type 0 row without a main image or type 2 pair with neither choice checked, or with
     * only the second checked and every point unselected; unconfirmed type 1 rows with
     * verification type 2 are collected but do not fail it. Rows after an early false are not
     * scanned. Otherwise checkVehicleCodes decides.
     */
    private boolean isAllChecked() {
        necessaryItems.clear();
        if (checkItems != null) {
            for (int i = 0; i < checkItems.size(); i++) {
                CheckItemBean itemBean = checkItems.get(i);
                if (itemBean != null) {
                    int type = itemBean.getType();
                    switch (type) {
                        case 0://判断是否已拍照
                            String mainImageUrl = itemBean.getMainImageUrl();
                            if (TextUtils.isEmpty(mainImageUrl)) {
                                return false;
                            }
                            break;
                        case 1:
                            if (itemBean.getVerificationType() == 2 && !TextUtils.equals("1", itemBean.getVerificationTypeValue())) {
                                necessaryItems.add(itemBean);
                            }
                            break;
                        case 2://判断是否已全部选择【正常】或【异常】
                            List<CheckValueBean> beans = itemBean.getCheckValue();
                            if (beans != null && beans.size() == 2) {
                                CheckValueBean firstBean = beans.get(0);
                                CheckValueBean secondBean = beans.get(1);
                                if (firstBean != null && secondBean != null) {
                                    if (!firstBean.isChecked() && !secondBean.isChecked()) {
                                        return false;
                                    } else if (!firstBean.isChecked() && secondBean.isChecked()) {
                                        List<CheckPointDetailBean> secondPointDetails = secondBean.getCheckPointDetail();
                                        if (secondPointDetails != null && secondPointDetails.size() > 0) {
                                            // Despite its name, selectedCount counts points that
                                            // are not selected. Example: 3 points all unselected
                                            // give 3, equal to the size, so the check fails.
                                            int selectedCount = 0;
                                            for (int index = 0; index < secondPointDetails.size(); index++) {
                                                CheckPointDetailBean pointDetailBean = secondPointDetails.get(index);
                                                if (!pointDetailBean.isIsSelected()) {
                                                    selectedCount = selectedCount + 1;
                                                }
                                            }

                                            if (selectedCount == secondPointDetails.size()) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return checkVehicleCodes();
    }

    /**
     * Applies only when no category was loaded or its code is "013"; any other code passes. Items
     * coded C060, C061 and C062 each score +1 when any of their first four values (or first five,
     * when the list is not size 4) is checked and -1 otherwise, and the scores are summed.
     */
    private boolean checkVehicleCodes() {
        int result;
        if (checkItemTotal == null || checkItemTotal.getVehicleCheckCode() == null || checkItemTotal.getVehicleCheckCode().equals("013")) {
            result = 0;
            boolean go = false;
            int haveResult1 = 0;
            int haveResult2 = 0;
            int haveResult3 = 0;
            for (int i = 0; i < checkItems.size(); i++) {
                CheckItemBean itemBean = checkItems.get(i);
                if (itemBean != null) {
                    String itemCode = itemBean.getItemCode();
                    if (itemCode.equals("C060")) {
                        if (itemBean.getCheckValue().size() == 4) {
                            if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult1 = haveResult1 + 1;
                            } else if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult1 = haveResult1 - 1;
                            }
                        } else {
                            if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked() && !itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult1 = haveResult1 - 1;
                            } else if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked() || itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult1 = haveResult1 + 1;
                            }
                        }
                    } else if (itemCode.equals("C061")) {
                        if (itemBean.getCheckValue().size() == 4) {
                            if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult2 = haveResult2 + 1;
                            } else if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult2 = haveResult2 - 1;
                            }
                        } else {
                            if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked() && !itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult2 = haveResult2 - 1;
                            } else if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked() || itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult2 = haveResult2 + 1;
                            }
                        }
                    } else if (itemCode.equals("C062")) {
                        if (itemBean.getCheckValue().size() == 4) {
                            if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult3 = haveResult3 + 1;
                            } else if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked()) {
                                haveResult3 = haveResult3 - 1;
                            }
                        } else {
                            if (!itemBean.getCheckValue().get(0).isChecked() && !itemBean.getCheckValue().get(1).isChecked() && !itemBean.getCheckValue().get(2).isChecked() && !itemBean.getCheckValue().get(3).isChecked() && !itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult3 = haveResult3 - 1;
                            } else if (itemBean.getCheckValue().get(0).isChecked() || itemBean.getCheckValue().get(1).isChecked() || itemBean.getCheckValue().get(2).isChecked() || itemBean.getCheckValue().get(3).isChecked() || itemBean.getCheckValue().get(4).isChecked()) {
                                haveResult3 = haveResult3 + 1;
                            }
                        }
                    }
                }
            }
            result = haveResult1 + haveResult2 + haveResult3;
            // Passes when the three are all answered (3), all unanswered (-3) or the sum is 0,
            // which includes none of the codes being present. Example: C060 answered and the other
            // two not gives 1 - 1 - 1 = -1, which fails.
            if (result == 3 || result == 0 || result == -3) {
                go = true;
            }
            return go;
        } else {
            return true;
        }
    }

    /**
     * Runs the page's queued work on the thread it was created on; the weak reference keeps
     * pending messages from holding the activity, and messages arriving after it is finishing or
     * collected are ignored.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(WeakReference<Activity> ActivityType) {
            activityRef = ActivityType;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity context = activityRef.get();
            if (context == null || context.isFinishing()) {
                return;
            }
            // The cast assumes the referenced activity is this page, which is the only place the
            // handler is created.
            CommonCheckItemActivity activity = (CommonCheckItemActivity) context;
            switch (msg.what) {
                case FreshData_Msg:
                    activity.canSave = activity.isAllChecked();
                    if (activity.adapter != null) {
                        // Both rows are redrawn so the clicked highlight leaves the previous tile
                        // and shows on the current one.
                        activity.adapter.notifyItemChanged(activity.previousClickIndex);
                        activity.adapter.notifyItemChanged(activity.currentIndex);
                    }
                    if (activity.canSave) {
                        activity.saveButton.setBackgroundResource(R.color.save_blue_bg);
                    } else {
                        activity.saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }
                    break;
                case SaveData_Msg:
                    activity.saveCheckItems();
                    break;
                case UploadPic_Msg:
                    String imagePath = (String) msg.obj;
                    // The file is read and encoded on the handler's thread before the upload
                    // request is built.
                    String base64Str = ImageUtils.fileToBase64(imagePath);
                    activity.UploadSinglePicture(base64Str, false);
                    break;
                case UnNormalData_Msg:
                    activity.canSave = activity.isAllChecked();
                    if (activity.canSave) {
                        activity.saveButton.setBackgroundResource(R.color.save_blue_bg);
                    } else {
                        activity.saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }
                    break;
            }
        }
    }

}
