/*
 * Builds and submits a shop's price-difference refund request for a service order. On create it
 * fetches the refund category template and the shop's phone. Each category's picture types are
 * flattened into picTypes and tagged with the category's index through typePos. Checking
 * categories reveals their picture rows. Tapping a row either takes a photo or opens a preview,
 * and both paths write into the image list of the picture type at imgTypeAdapter's clickPos.
 * Submit checks the phone and that every checked category has photos, then uploads the images and
 * matches the results back by local path to build the two JSON strings posted to the refund API.
 */
package com.dortemex.android.business.order.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.SimpleListAdapter;
import com.dortemex.android.business.order.detail.model.RefundCategoryModel;
import com.dortemex.android.business.order.detail.model.RefundPicTypeModel;
import com.dortemex.android.business.order.tire.TireOrderQuestionFeedbackPreviewActivity;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.RequestParamsUtil;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.TuhuCommonInputActivity;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.platform.NetRequest;
import com.dortemex.android.platform.dialog.SelectPicDialog;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.thbase.lanhu.HostConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 服务单的  补差价申请  页面
 */
public class ServiceOrderAskForRefundActivity extends BaseActivity {

    RecyclerView                                        typeRecyclerView;           //补差价项目 列表
    RecyclerView                                        imgRecyclerView;            //凭证图片 列表

    ImageView                                           headerImage;
    TextView                                            contentText;
    AppCompatEditText                                   phoneEdit;
    LinearLayout photoHintLayout;
    LinearLayout contentLayout;

    /**
     * Shared by every screen this page launches (remark input, example image, preview), and each
     * launch overwrites it before use.
     */
    Intent                                              intent;
    /**
     * Side length in pixels of a square grid cell, set once in onCreate and read by
     * PhotoGridAdapter when it inflates a cell.
     */
    private int                                         gridItemSize;
    /**
     * Runs the camera, gallery and permission flow, and addTakenPhoto is registered on it as the
     * take-photo callback.
     */
    protected WatermarkUtils                            photoHelper;

    protected String                                    title;
    /**
     * Filled by loadRefundTypes, and its indices are what each RefundPicTypeModel's typePos refers
     * to.
     */
    List<RefundCategoryModel>                           serviceCategories;
    /**
     * Flat list of every category's picture types in category order; ImgTypeAdapter shows this
     * list, so an adapter position equals an index here.
     */
    List<RefundPicTypeModel>                            picTypes;
    ImgTypeAdapter                                      imgTypeAdapter;
    ServiceCategoryAdapter                              categoryAdapter;
    /**
     * Indexed like picTypes and kept up to date by ImgTypeAdapter.bindItem, so the grid of a
     * picture type can be refreshed after its images change.
     */
    List<PhotoGridAdapter>                              gridAdapters;
    String                                              orderNo;
    String                                              remark;
    /**
     * Set during validateAndUpload and sent as the main ServiceTypeId of the request.
     */
    String                                              serviceTypeId;
    private int                                         clickedIndex;

    /**
     * Counts the upload retries of the current submit, and is reset to 0 just before each submit's
     * upload starts.
     */
    int                                                 uploadRetryCount;
    SelectPicDialog                                     photoDialog;

    /**
     * Opens the shared text-input screen seeded with the current description; the edited text
     * returns under request code 3002 and onActivityResult stores it in remark.
     */
    private void openRemarkInput(View v) {
        intent = new Intent(this, TuhuCommonInputActivity.class);
        intent.putExtra("title", "内容描述");
        intent.putExtra("value", contentText.getText().toString());
        startActivityForResult(intent, 3002);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adds the local file as an Img marked not uploaded to the picture type at imgTypeAdapter's
     * clickPos, tags it with that type's name, then refreshes that type's grid and the list. Any
     * exception, such as a clickPos past the end of the lists, is printed and the photo is
     * dropped.
     */
    private void addTakenPhoto(String photoFilePath, boolean isImportPhoto) {
        try {
            Img img = new Img();
            img.setUrl(photoFilePath);
            img.setNetUrl(false);
            img.setType(((RefundPicTypeModel) imgTypeAdapter.getData().get(imgTypeAdapter.getClickPos())).getTypeName());
            ((RefundPicTypeModel) imgTypeAdapter.getData().get(imgTypeAdapter.getClickPos())).getImgList().add(img);
            gridAdapters.get(imgTypeAdapter.getClickPos()).notifyDataSetChanged();
            imgTypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_ask_for_refund);
        initTitleBar();
        // The order number must come with the launching intent, because the upload callback strips
        // "TH" from it before posting.
        orderNo = getIntent().getStringExtra("orderNo");
        typeRecyclerView = findViewById(R.id.mlv_types);
        imgRecyclerView = findViewById(R.id.mlv_imgs);
        phoneEdit = findViewById(R.id.edit_phone);
        contentText = findViewById(R.id.tv_content);
        photoHintLayout = findViewById(R.id.ll_hint_photo);
        contentLayout = findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this::openRemarkInput);
        // Three cells per row after 50dp of margins. On a 1080-pixel-wide screen at density 3,
        // 50dp is 150 pixels, so each cell is (1080 - 150) / 3 = 310 pixels.
        gridItemSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 50.0F)) / 3;
        serviceCategories = new ArrayList<>();
        picTypes = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        // Both adapters are built on the list fields, so loadRefundTypes only has to fill the
        // lists and notify.
        categoryAdapter = new ServiceCategoryAdapter(serviceCategories);
        imgTypeAdapter = new ImgTypeAdapter(picTypes);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        imgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeRecyclerView.setAdapter(categoryAdapter);
        imgRecyclerView.setAdapter(imgTypeAdapter);
        photoHelper = new WatermarkUtils(this, "order");
        photoHelper.setEditType(1);
        photoHelper.setNeedWaterTime(true);
        // The callback reads imgTypeAdapter.getClickPos(), so a new photo lands in whichever
        // picture type was tapped last.
        photoHelper.setTakePhotoCallBack(this::addTakenPhoto);
        uploadHelper = new ImageUploader<>(this, 2, new ImageUploader.UploadCallback<Img>() {
            @Override
            public void onUploadCompleted(ArrayList<Img> results, int uploadState) {
                AppLog.i("上传完毕，回写服务器" + results.size());
                // Only state 0 goes on to build the request; any other state is treated as a
                // failure and goes to the retry branch.
                if (uploadState == 0) { //全部上传成功
                    JSONObject jsonMain = new JSONObject();
                    JSONArray jsonPic = new JSONArray();
                    StringBuilder categoryIds = new StringBuilder();
                    // Walks the checked categories, then their picture types, then each image
                    // against each upload result, matching on the local path. A matched image
                    // receives its uploaded address and adds one pic entry with the category's
                    // service type, the category id, the picture type id and picUrl.
                    for (int j = 0; j < serviceCategories.size(); j++) {
                        boolean categoryAdded = false;
                        for (int i = 0; i < picTypes.size(); i++) {
                            // A category id is appended once, for the first picture type of that
                            // category that has images.
                            if (serviceCategories.get(j).isChecked() && picTypes.get(i).getTypePos() == j &&
                                    picTypes.get(i).getImgList().size() > 0) {
                                if (!categoryAdded) {
                                    categoryIds.append(serviceCategories.get(j).getCategoryId()).append(";");
                                    categoryAdded = true;
                                }
                                // An image whose local path appears in no result gets no JSON
                                // entry, and an image that matches two results gets two entries.
                                for (int k = 0; k < picTypes.get(i).getImgList().size(); k++) {
                                    for (int x = 0; x < results.size(); x++) {
                                        if (!TextUtils.isEmpty(picTypes.get(i).getImgList().get(k).getUrl()) &&
                                                picTypes.get(i).getImgList().get(k).getUrl().equals(results.get(x).getUrl())) {
                                            // Copies the uploaded address from the result, then
                                            // flags the image as uploaded, so the grid can fall
                                            // back to the network address.
                                            picTypes.get(i).getImgList().get(k).setNetUrl(results.get(x).getNetUrl());
                                            picTypes.get(i).getImgList().get(k).setNetUrl(true);
                                            try {
                                                JSONObject jsonPicItem = new JSONObject();
                                                jsonPicItem.put("ServiceTypeId", serviceCategories.get(j).getServiceTypeId());
                                                jsonPicItem.put("CategoryId", serviceCategories.get(j).getCategoryId());
                                                jsonPicItem.put("TypeId", picTypes.get(i).getTypeId());
                                                jsonPicItem.put("picUrl", picTypes.get(i).getImgList().get(k).getNetUrl());
                                                jsonPic.put(jsonPicItem);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Checked categories with ids 5 and 7 give "5;7;", which is trimmed to "5;7";
                    // with no category added, an empty string is sent.
                    String categories = categoryIds.toString();
                    if(categories.length()>1){
                        //去掉最后的；
                        categories = categories.substring(0,categories.length()-1);
                    }
                    try {
                        // replace strips every "TH" from the order number, so "TH1024" is sent as
                        // "1024".
                        jsonMain.put("OrderId", orderNo.replace("TH", ""));
                        jsonMain.put("ServiceTypeId", serviceTypeId);
                        jsonMain.put("CategoryIds", categories);
                        jsonMain.put("MobilePhone", phoneEdit.getText().toString());
                        // A remark that was never set is sent as an empty string instead of null.
                        jsonMain.put("Remark", TextUtils.isEmpty(remark) ? "" : remark);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLog.i("jsonPicStr " + jsonPic.toString());
                    AppLog.i("jsonMain " + jsonMain.toString());
                    // Posts even if some JSON puts failed, since those exceptions are only
                    // printed.
                    submitRefund(jsonMain.toString(),jsonPic.toString());
                } else { //失败重试
                    // uploadRetryCount is reset on each submit, so every submit gets three
                    // retries. A retry hands the previous results back to the same uploader.
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        uploadHelper.setImglist(results);
                        ImageUploader.start(uploadHelper);
                    } else {
                        // After the third retry the failure is only shown as a toast and nothing
                        // is posted. Tapping submit again resets the count and uploads again.
                        showToast("上传失败次数超过3次");
                    }
                }
            }

            @Override
            public void onUploadProgress(String type) {
            }
        });
        // The photo section stays hidden until a category is checked; ServiceCategoryAdapter then
        // switches it between VISIBLE and GONE.
        photoHintLayout.setVisibility(View.INVISIBLE);
        imgRecyclerView.setVisibility(View.INVISIBLE);
        //load the service types
        loadRefundTypes();
        // The phone lookup does not depend on the template and only prefills phoneEdit.
        loadShopPhone();
    }

    /**
     * Shows a white title bar with a back button and a right-hand "提交" button that runs
     * onSubmitClick.
     */
    private void initTitleBar() {
        View                                            view = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder                                  titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleView.setVisibility(View.VISIBLE);
        titleBarHolder.titleView.setText("补差价申请");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        titleBarHolder.rightTextView.setOnClickListener(this::onSubmitClick);
        titleBarHolder.rightTextView.setVisibility(View.VISIBLE);
        titleBarHolder.rightTextView.setText("提交");
        this.setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The click is tracked after validation, whether or not an upload started.
     */
    private void onSubmitClick(View v) {
        validateAndUpload();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Left empty; this page handles each response in the ResponseListener of its own request.
     */
    @Override
    public void userDoInUI(int requestCode, Object models, HttpRequest2 httpRequest2, ResponseResult responseResult) {
    }

    /**
     * 申请补差价
     *
     */
    private void submitRefund(String jsonMain, String jsonPic) {
        // Form fields are the session's shopId plus the two JSON strings built in the upload
        // callback; the URL and fields go through expandedVerificationParams before posting.
        Map<String, String> params = new ArrayMap<>();
        params.put("shopId", UserSession.getInstance().getShopId());
        params.put("jsonMainStr", jsonMain);
        params.put("jsonPicStr", jsonPic);
        String url = this.getApi(HostUtil.getShopBaseUrl(), R.string.Order_API_ShopRefundApply);
        // On success the page closes with the transparent transition. On failure only the server
        // message is shown and the form keeps its input, so the user can submit again.
        NetRequest.builder(this, url).loading(true).dynamicParam(false).response(new ResponseListener<String>() {
            @Override
            public void success(String data) {
                finish();
                ActivityUtils.finishTransparent(ServiceOrderAskForRefundActivity.this);
            }

            @Override
            public void failed(int errorCode, String msg, String data) {
                showToast(msg);
            }
        }).build().postFormBody(RequestParamsUtil.expandedVerificationParams(url, params));
    }

    /**
     * Results are appended to the lists rather than replacing them, and onCreate makes the only
     * call.
     */
    private void loadRefundTypes() {
        Map<String, String> params = new ArrayMap<>();
        params.put("shopId", UserSession.getInstance().getShopId());
        String url = this.getApi(HostUtil.getShopBaseUrl(), R.string.Order_API_ShopRefundApplyTemplate);
        NetRequest.builder(this, url).loading(true).dynamicParam(false).response(new ResponseListener<String>() {
            @Override
            public void success(String data) {
                // fastjson maps the response array onto RefundCategoryModel objects, and the
                // category order here fixes the index later stored as typePos.
                List<RefundCategoryModel> types = com.alibaba.fastjson.JSONArray.parseArray(data, RefundCategoryModel.class);
                serviceCategories.addAll(types);
                categoryAdapter.notifyDataSetChanged();
                // Categories A with two pictures and B with one give picTypes [A0, A1, B0] with
                // typePos 0, 0 and 1. Each picture type gets a fresh empty image list here, so
                // later code can add to it directly.
                for (int i =0;i<types.size();i++){
                    for (int j=0;j<types.get(i).getPicutres().size();j++){
                        RefundPicTypeModel picType = types.get(i).getPicutres().get(j);
                        picType.setImgList(new ArrayList<>());
                        picType.setTypePos(i);
                        picTypes.add(picType);
                    }
                }
                AppLog.i("imgTypeList = "+picTypes.size());
                imgTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorCode, String msg, String data) {
                showToast(msg);
            }
        }).build().postFormBody(RequestParamsUtil.expandedVerificationParams(url, params));
    }

    /**
     * Grid of one picture type's images. It shows an add icon while the list is empty and
     * otherwise the first image.
     */
    class PhotoGridAdapter extends SimpleListAdapter<Img> {

        public PhotoGridAdapter(List<Img> list) {
            super(list);
        }

        class GridItemHolder {
            ImageView imageView;
        }

        @Override
        public int getCount() {
            // Always one cell, whatever the list size; tapping that cell either starts the camera
            // or opens the preview of all the images.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            // Returns null past the end, so index 0 of an empty list gives null.
            if (i < dataList.size())
                return dataList.get(i);
            else
                return null;
        }

        @Override
        public View getItemView(int i, View convertView, ViewGroup viewGroup) {
            GridItemHolder holder;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tire_order_question_feedback_second_item, null);
                // Cells are square, with gridItemSize on each side, giving three per row.
                convertView.setLayoutParams(new AbsListView.LayoutParams(gridItemSize, gridItemSize));
                holder.imageView = convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // An empty list shows the add icon in the single cell.
            if (dataList.size() == 0) {
                holder.imageView.setImageResource(R.drawable.add_img);
            } else {
                try {
                    // A local path wins. The network address is used only when the path is empty
                    // and the image is flagged as uploaded, and otherwise the cell keeps whatever
                    // it showed.
                    if (!TextUtils.isEmpty(((Img) dataList.get(i)).getUrl())) {
                        ImageLoaderUtils.INSTANCE.displayBanner(holder.imageView, ((Img) dataList.get(i)).getUrl());
                    } else {
                        if (((Img) dataList.get(i)).isNetUrl()) {
                            ImageLoaderUtils.INSTANCE.displayBanner(holder.imageView, ((Img) dataList.get(i)).getNetUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }

    /**
     * Closes the picture dialog, then either starts the camera after the permission check or opens
     * the gallery, with edit type 2 in both cases.
     */
    private View.OnClickListener photoDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
            int i = view.getId();
            if (i == R.id.btn_take_photo) {
                photoDialog.dismiss();
                photoHelper.setEditType(2);
                // The camera opens from the permission callback rather than here, so it waits for
                // the grant that onPermissionAllowed2 forwards.
                photoHelper.setPermissionAllowedCallBack(() -> takePhoto());
                photoHelper.checkCameraPermission();
            } else if (i == R.id.btn_pick_photo) {
                photoHelper.setEditType(2);
                photoHelper.pickPhoto();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private void takePhoto() {
            photoHelper.takePhoto();
        }
    };

    /**
     * Checklist of refund categories; checkedCount tracks how many are checked and decides both
     * photo-section visibility and whether submit may proceed.
     */
    class ServiceCategoryAdapter extends BaseQuickAdapter {
        /**
         * Starts at 0 and changes only on clicks, so it counts correctly only if every category
         * arrives unchecked.
         */
        int checkedCount;
        public ServiceCategoryAdapter(List<RefundCategoryModel> data) {
            super(R.layout.item_ask_for_refund_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindCategory(helper, (RefundCategoryModel) item);
        }

        protected void bindCategory(BaseViewHolder holder, RefundCategoryModel category) {
            if(category.isChecked()){
                holder.setChecked(R.id.check_box, true);
            } else {
                holder.setChecked(R.id.check_box, false);
            }
            holder.setText(R.id.check_box, category.getCategoryName());
            holder.setText(R.id.tv_description, category.getCategoryDes());
            holder.setOnClickListener(R.id.ll_refunds, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Flipping the flag and updating the count happen in one block, so the two
                        // stay in step.
                        synchronized (ServiceCategoryAdapter.class) {
                            if (category.isChecked()) {
                                category.setChecked(false);
                                checkedCount--;
                            } else {
                                category.setChecked(true);
                                checkedCount++;
                            }
                            imgTypeAdapter.notifyDataSetChanged();
                            // The photo section is shown while at least one category is checked
                            // and removed from layout when none are.
                            if (checkedCount > 0) {
                                photoHintLayout.setVisibility(View.VISIBLE);
                                imgRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                photoHintLayout.setVisibility(View.GONE);
                                imgRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Throwable t) {
                        // On an exception the click is still tracked before it is rethrown.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        throw t;
                    }
                    // Rebinds the checkbox rows and the picture rows, since a picture row's height
                    // depends on its category's checked state.
                    notifyDataSetChanged();
                    imgTypeAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * Lists every picture type of every category. Rows of unchecked categories are squeezed to one
     * pixel rather than removed, so positions stay equal to picTypes indices.
     */
    class ImgTypeAdapter extends BaseQuickAdapter {
        /**
         * Index of the picture type last tapped in a grid; the camera callback and the 8004 result
         * both write to this index.
         */
        private int clickPos;

        public ImgTypeAdapter(List<RefundPicTypeModel> data) {
            super(R.layout.item_ask_for_refund_img_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (RefundPicTypeModel) item);
        }

        public int getClickPos() {
            return clickPos;
        }

        protected void bindItem(BaseViewHolder holder, RefundPicTypeModel item) {
            holder.setText(R.id.tv_type, item.getTypeName());
            holder.setOnClickListener(R.id.tv_example, view -> onExampleClick(holder, view));
            // A new grid adapter is built on every bind, over that picture type's image list.
            PhotoGridAdapter                                 adapter = new PhotoGridAdapter(((RefundPicTypeModel) getData().get(holder.getLayoutPosition() - getHeaderLayoutCount())).getImgList());
            holder.setAdapter(R.id.sGridView, adapter);
            // The grid adapter is stored at the index of its picture type. addTakenPhoto and the
            // 8004 result look an adapter up by the same index as the clicked picture type.
            int adapterPos = holder.getLayoutPosition() - getHeaderLayoutCount();
            // A position can be bound before lower ones, so gridAdapters is first padded with
            // adapters for the skipped types. A first bind at position 2 of an empty list adds
            // adapters for 0, 1 and 2, then replaces the one at 2.
            while (gridAdapters.size() <= adapterPos) {
                gridAdapters.add(new PhotoGridAdapter(((RefundPicTypeModel) getData().get(gridAdapters.size())).getImgList()));
            }
            gridAdapters.set(adapterPos, adapter);
            holder.setOnItemClickListener(R.id.sGridView, (parent, view, position, id) -> onImageItemClick(holder, parent, view, position, id));
            LinearLayout layout = holder.getView(R.id.ll_item_root);
            // A row whose category is unchecked gets a height of one pixel, and a checked one
            // wraps its content.
            layout.setLayoutParams(serviceCategories.get(item.getTypePos()).isChecked() ? new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        /**
         * Opens the example image screen with the type's name and demo picture; when there is no
         * demo address, only a toast is shown.
         */
        private void onExampleClick(BaseViewHolder holder, View view) {
            if (!TextUtils.isEmpty(((RefundPicTypeModel) getData().get(holder.getLayoutPosition() - getHeaderLayoutCount())).getDemoPicture())) {
                //查看示例图
                intent = new Intent(ServiceOrderAskForRefundActivity.this, ServiceOrderAskForRefundExampleActivity.class);
                intent.putExtra("title", ((RefundPicTypeModel) getData().get(holder.getLayoutPosition() - getHeaderLayoutCount())).getTypeName());
                intent.putExtra("imgUrl", ((RefundPicTypeModel) getData().get(holder.getLayoutPosition() - getHeaderLayoutCount())).getDemoPicture());
                // Started with 8004, the same code as the preview, so its OK result also goes
                // through the 8004 branch of onActivityResult.
                startActivityForResult(intent, 8004);
                ActivityUtils.openTransparent(ServiceOrderAskForRefundActivity.this);
            } else {
                showToast("示例图片地址为空");
            }
        }

        private void onImageItemClick(BaseViewHolder holder, AdapterView parent, View view, int position, long id) {
            // Set first, because both the camera callback and the preview result read it.
            clickPos = holder.getLayoutPosition() - getHeaderLayoutCount();
            // An empty type starts the camera after the permission check. A type with images opens
            // the preview at the tapped position with its image list and expects the edited list
            // back under 8004.
            if (((RefundPicTypeModel) getData().get(clickPos)).getImgList().size() == 0) {
                photoHelper.setPermissionAllowedCallBack(() -> takePhotoFromAdapter());
                photoHelper.checkCameraPermission();
            } else {
                //预览图片
                clickedIndex = position;
                intent = new Intent(ServiceOrderAskForRefundActivity.this, TireOrderQuestionFeedbackPreviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("imglist", (ArrayList) ((RefundPicTypeModel) getData().get(holder.getLayoutPosition() - getHeaderLayoutCount())).getImgList());
                ServiceOrderAskForRefundActivity.this.startActivityForResult(intent, 8004);
                ActivityUtils.openTransparent(ServiceOrderAskForRefundActivity.this);
            }
        }

        private void takePhotoFromAdapter() {
            photoHelper.takePhoto();
        }


    }

    /**
     * Fills phoneEdit with the "mobile" field of the shop's basic info. A missing field gives an
     * empty string, and a late response overwrites anything already typed.
     */
    private void loadShopPhone() {
        Map<String, String> params = new HashMap(1);
        params.put("shopId", UserSession.getInstance().getShopId());
        String url =  this.getApi(HostConfig.getShopGateWayHost(), R.string.get_shop_basic);
        NetRequest.builder(this, url).params(params).response(new ResponseListener<String>() {
            @Override
            public void success(String data) {
                try{
                    JSONObject jObj = new JSONObject(data);
                    phoneEdit.setText(jObj.optString("mobile"));
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }

            @Override
            public void failed(int errorCode, String msg, String data) {
                showToast(msg);
            }
        }).build().get();
    }

    /**
     * Created in onCreate with the upload callback; validateAndUpload and each retry give it an
     * image list before starting it.
     */
    ImageUploader                                             uploadHelper;

    //点击提交时，检查字段后上传图片
    private void validateAndUpload(){
        // Checks run in order: a category is checked, the phone has 11 digits,
        // CommonUtils2.checkPhone accepts it, and every checked category has photos. The first
        // failing check shows a toast and nothing is uploaded.
        if(categoryAdapter.checkedCount ==0){
            showToast("请选择补差价项目");
            return;
        }
        String phoneNumber = phoneEdit.getText().toString();
        // A wrong length only shows a toast, because the else branch holds every later step.
        if(phoneNumber.length()!=11){
            showToast("请输入11位手机号");
        }else{
            if(!CommonUtils2.checkPhone(phoneNumber)){
                showToast("请输入正确的11位手机号");
                return;
            }
            boolean allPhotosTaken=true;
            ArrayList<Img> imglist = new ArrayList<>();
            // Every picture type of a checked category needs at least one image, and the first
            // empty one stops the whole scan. Images of unchecked categories are not collected.
            outer:
            for(int j=0;j<serviceCategories.size();j++){
                for(int i=0;i<picTypes.size();i++){
                    if(serviceCategories.get(j).isChecked() && picTypes.get(i).getTypePos() == j){
                        // Assigned on each match, so with several checked categories the last
                        // one's service type is the one sent.
                        serviceTypeId = serviceCategories.get(j).getServiceTypeId();
                        if(picTypes.get(i).getImgList().size()==0){
                            allPhotosTaken = false;
                            showToast("你勾选的服务项目还没完成拍照举证");
                            break outer;
                        }else{
                            imglist.addAll(picTypes.get(i).getImgList());
                        }

                    }
                }
            }
            if(allPhotosTaken){
                uploadRetryCount = 0;
                // Completion of the upload arrives in the callback set up in onCreate, which
                // builds and posts the request.
                uploadHelper.setImglist(imglist);
                ImageUploader.start(uploadHelper);
            }

        }

    }

    /**
     * Only request code 4 is passed on to the photo helper; grants for other codes are ignored
     * here.
     */
    @Override protected void onPermissionAllowed2(int requestCode, String[] permission) {
        WatermarkUtils photoHelper = this.photoHelper;
        if (photoHelper != null&&requestCode==4) {
            photoHelper.onPermissionAllowed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled screen, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 3002 is the remark input opened from the content row, and its text comes back as
                // "content". An empty result clears the shown text.
                case 3002:
                    remark = data.getStringExtra("content");
                    contentText.setText(remark);
                    if(!TextUtils.isEmpty(remark)){
                        contentText.setVisibility(View.VISIBLE);
                    }
                    break;
                // These codes go to the photo helper, on which addTakenPhoto is registered as the
                // take-photo callback; exceptions it throws are printed.
                case 8001:
                case 8002:
                case 8003:
                case 8005:
                    try {
                        if (photoHelper != null) {
                            photoHelper.onActivityResult(requestCode, resultCode, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 8004:
                    try {
                        // The returned list replaces the images of the type at clickPos. Clearing
                        // first keeps images removed in the preview removed, and an empty list
                        // puts the grid back to the add icon. A missing extra is caught and
                        // printed.
                        List<Img> imgList = (List) data.getExtras().get("imglist");
                        picTypes.get(imgTypeAdapter.clickPos).getImgList().clear();
                        if (imgList.size() > 0) {
                            picTypes.get(imgTypeAdapter.clickPos).getImgList().addAll(imgList);
                        }
                        imgTypeAdapter.notifyDataSetChanged();
                        gridAdapters.get(imgTypeAdapter.clickPos).notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

}
