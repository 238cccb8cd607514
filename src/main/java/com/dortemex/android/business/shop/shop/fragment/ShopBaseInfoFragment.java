/*
 * Shows and edits a shop's basic profile: name, phone, address, business hours, a free-text survey
 * and four picture groups (square storefront, rectangular storefront, working layout,
 * certificates). The fragment parses a ShopInfo from its "data" argument, fills the four
 * ShopInfoImg lists and their views in initView, then loads live shop details and the responsible
 * person's contact asynchronously. Pictures arrive through setImg, which the hosting
 * ShopDataActivity calls after taking a photo. Edits come back through onActivityResult from the
 * preview and time-picker screens. Every change that alters what would be submitted calls
 * ShopDataActivity.SetCanCommit, and a status of 0 puts the page into a read-only mode.
 */
package com.dortemex.android.business.shop.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.ShopService;
import com.dortemex.android.business.shop.shop.ShopDataActivity;
import com.dortemex.android.business.shop.shop.TimeSelectorActivity;
import com.dortemex.android.business.shop.shop.model.ShopInfo;
import com.dortemex.android.business.shop.shop.model.ShopInfoImg;
import com.dortemex.android.business.shop.shop.tools.ResponsiblePersonCache;
import com.dortemex.android.business.shop.shop.tools.ShopLocation;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.relativeLayout.KeyboardListenRelativeLayout;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

import app.permission2.PermissionResultListener;

import permission.PermissionRequester;

import java.util.ArrayList;

import logging.Logger2;

@SuppressWarnings("all")
public class ShopBaseInfoFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Request code for TimeSelectorActivity, checked first in onActivityResult. Every other
     * handled result uses request code 204.
     */
    public static final int REQUEST_TIME = 4;

    EditText nameEdit;
    TextView telText;
    RelativeLayout businessTimeLayout;
    TextView workTimeText;
    GridView squareGrid;
    GridView permissionGrid;
    TextView addressText;
    private ShopInfo shopInfo;

    ImageView rectangleImage;
    ImageView workingImage;
    View squareTakePhoto;
    View rectangleTakePhoto;
    View workingTakePhoto;
    View permissionTakePhoto;
    EditText surveyEdit;
    TextView rectangleTitleText;
    TextView workingTitleText;
    NestedScrollView scrollView;
    private PictureAdapter  squareAdapter;
    private PictureAdapter permissionAdapter;
    private DownColorTouchListener touchListener    = new DownColorTouchListener();
    private ArrayList<ShopInfoImg> squareImgs       = new ArrayList<>();
    private ArrayList<ShopInfoImg> permissionImgs   = new ArrayList<>();
    private ArrayList<ShopInfoImg> rectangleImgs    = new ArrayList<>();
    private ArrayList<ShopInfoImg> workingImgs      = new ArrayList<>();
    /**
     * Picture group the open preview screen was launched for: 0 square, 1 permission, 2 rectangle,
     * 3 working, set in initListener just before startActivityForResult. These values differ from
     * the TYPE_ constants below, which run from 1 to 4 and match the type argument of setImg and
     * the first argument passed to takePhoto.
     */
    private int                    pickType         = -1;
    private static final int TYPE_SQUARE = 1;
    private static final int TYPE_RECTANGLE = 2;
    private static final int TYPE_PERMISSION = 3;
    private static final int TYPE_WORKING = 4;
    private String contact;
    private String address;
    private String telephone;
    /**
     * Empty strings rather than null, so the dial dialogs can build "name：tel" text before
     * loadResponsiblePerson's callback has filled them.
     */
    private String responsibleName = "";
    private String responsibleTel = "";
    /**
     * Copied from ShopInfo in onCreateView before initView runs. A value of 0 hides the add-photo
     * buttons and turns off editing, 1 makes the business-hours row clickable, and any other value
     * leaves the views as laid out.
     */
    private int status = 0;
    TextView squareNumText;
    TextView permissionNumText;
    ImageView arrowImage;
    TextView contactText;
    KeyboardListenRelativeLayout keyboardLayout;
    LinearLayout        topLayout;

    /**
     * Builds the same confirm-then-dial dialog as callShop's permission callback, without
     * requesting the permission first. The name prefix is left out when responsibleName is empty.
     */
    public void permissionAllowed() {
        THDialogHelper.showDialog(getActivity(), "确定拨号吗？", (TextUtils.isEmpty(responsibleName) ? "" : responsibleName + "：") + responsibleTel, false, "确定", dialog -> {
            dialog.dismiss();
            UiHelper.doCall(getActivity(), responsibleTel);
        }, "取消", dialog -> {
            dialog.dismiss();
        });
    }

    /**
     * Only the read-only case is acted on. A nonzero value just updates the field and restores
     * none of the hidden or disabled views. The working-photo button is not hidden here; onClick
     * refuses that case with a toast instead.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 0) {
            surveyEdit.setEnabled(false);
            rectangleTakePhoto.setVisibility(View.GONE);
            squareTakePhoto.setVisibility(View.GONE);
            permissionTakePhoto.setVisibility(View.GONE);
            arrowImage.setVisibility(View.INVISIBLE);
            businessTimeLayout.setOnClickListener(null);
            businessTimeLayout.setOnTouchListener(null);
            contactText.setVisibility(View.GONE);
        }
    }

    /**
     * Cached per grid cell in the convertView tag so recycled cells skip findViewById and keep
     * their computed size.
     */
    static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Called with a picture's url for one of the TYPE_ groups. New grid pictures go to index 0, so
     * the newest shows first. The two single-picture groups keep only their first entry, but their
     * image view is still redrawn with the new url.
     */
    public void setImg(int type, String url) {

        switch (type) {
            case 1:
                // Square pictures are capped at 4. With 4 already present the call only shows a
                // toast, and the list, the views and the commit flag stay unchanged.
                if (squareImgs.size() == 4) {
                    showToast("最多只能添加4张图片哦！");
                    return;
                }
                // The false third argument marks pictures added here, while entries built from
                // shopInfo in initView pass true.
                this.squareImgs.add(0, new ShopInfoImg("square", url, false));
                if (activity != null) {
                    ((ShopDataActivity) this.activity).SetCanCommit();
                }
                if (squareAdapter != null) {
                    squareAdapter.setPictures(squareImgs);
                    squareNumText.setText("门头照片·正方形版(" + this.squareImgs.size() + "/4)");
                    squareAdapter.notifyDataSetChanged();
                }
                // Resizes the grid to one row wide enough for the new count, since the grid's
                // width is derived from the list size rather than wrapping.
                updateGridLayout(squareGrid, squareImgs);
                squareGrid.setVisibility(View.VISIBLE);
                // Reaching the cap hides the add button so no fifth picture can be requested.
                if (this.squareImgs.size() == 4) {
                    squareTakePhoto.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Adds only when empty, so an existing rectangle entry is kept in the list even
                // though the image view below now shows the new url.
                if (rectangleImgs.size() < 1) {
                    rectangleImgs.add(0, new ShopInfoImg("rectangle", url, false));
                }
                if (activity != null) {
                    ((ShopDataActivity) this.activity).SetCanCommit();
                }
                if (rectangleImage != null) {
                    rectangleImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.INSTANCE.displayIcon(rectangleImage, url);
                    // Fixes the image at full width and 100dp tall, so the picture is sized to
                    // match the other rows.
                    rectangleImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(getActivity(), 100)));
                }
                if (rectangleTakePhoto != null) {
                    rectangleTakePhoto.setVisibility(View.GONE);
                }
                if (rectangleTitleText != null) {
                    rectangleTitleText.setText("门头照片·长方形版(1/1)");
                }
                break;
            case 3:
                // Certificates are capped at 10 and follow the same steps as the square group.
                // There are no null checks here, so this branch needs initView to have run.
                if (this.permissionImgs.size() == 10) {
                    showToast("最多只能添加10张图片哦！");
                    return;
                }
                this.permissionImgs.add(0, new ShopInfoImg("permission", url, false));
                if (activity != null) {
                    ((ShopDataActivity) this.activity).SetCanCommit();
                }
                permissionAdapter.setPictures(permissionImgs);
                permissionNumText.setText("各种证照资质(" + this.permissionImgs.size() + "/10)");
                permissionAdapter.notifyDataSetChanged();
                updateGridLayout(permissionGrid, permissionImgs);
                permissionGrid.setVisibility(View.VISIBLE);
                if (this.permissionImgs.size() == 10) {
                    permissionTakePhoto.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Same keep-first rule as the rectangle group.
                if (workingImgs.size() < 1) {
                    workingImgs.add(0, new ShopInfoImg("working", url, false));
                }
                if (activity != null) {
                    ((ShopDataActivity) this.activity).SetCanCommit();
                }
                workingImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.INSTANCE.displayIcon(workingImage, url);
                workingTakePhoto.setVisibility(View.GONE);
                workingTitleText.setText("工位布局图(1/1)");
                break;
        }

    }

    public ShopBaseInfoFragment() {
    }

    /**
     * Stores the ShopInfo JSON under "data", which onCreateView parses. Without this argument
     * getArguments() has nothing to read, and the failure ends in the catch block there.
     */
    public static ShopBaseInfoFragment newInstance(String data) {
        ShopBaseInfoFragment fragment = new ShopBaseInfoFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopbaseinfo, null);
        // Order matters here. shopInfo and status must be set before initView reads them, and
        // initListener attaches to views that initView looks up. Any exception, such as unparsable
        // JSON, is printed and the steps after it are skipped, so the layout is still returned
        // partly filled.
        try {
            shopInfo = JSON.parseObject(getArguments().getString("data"), ShopInfo.class);
            status = shopInfo.getStatus();
            initView(view);
            loadShopBasic();
            initListener();
            loadResponsiblePerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView(View view) {
        nameEdit = view.findViewById(R.id.et_name);
        businessTimeLayout = view.findViewById(R.id.relative_shopbase_businesstime);
        squareGrid = view.findViewById(R.id.grid_square);
        permissionGrid = view.findViewById(R.id.grid_permission);
        rectangleImage = view.findViewById(R.id.image_shopbase_rect);
        workingImage = view.findViewById(R.id.image_shopbase_workingstate);
        squareTakePhoto = view.findViewById(R.id.take_photo_square);
        rectangleTakePhoto = view.findViewById(R.id.take_photo_rectangle);
        workingTakePhoto = view.findViewById(R.id.take_photo_workingstate);
        permissionTakePhoto = view.findViewById(R.id.take_photo_permission);
        telText = view.findViewById(R.id.txt_shopbase_tel);
        workTimeText = view.findViewById(R.id.txt_shopbase_time);
        squareNumText = view.findViewById(R.id.tv_square_num);
        rectangleTitleText = view.findViewById(R.id.tv_rectangle_num);
        workingTitleText = view.findViewById(R.id.tv_workingtate_num);
        permissionNumText = view.findViewById(R.id.tv_permission_num);
        scrollView = view.findViewById(R.id.scrollView_shopbase);
        addressText = view.findViewById(R.id.txt_detail_addresscontent);
        surveyEdit = view.findViewById(R.id.edit_shopbase);
        arrowImage = view.findViewById(R.id.iv_arrow);
        contactText = view.findViewById(R.id.tv_contact);
        keyboardLayout = view.findViewById(R.id.rl_all);
        topLayout = view.findViewById(R.id.ll_top);

        // The adapters hold the same list objects as the fields, so the in-place clear and addAll
        // in onActivityResult reach the grids without calling setPictures.
        squareAdapter = new PictureAdapter(squareImgs);
        permissionAdapter = new PictureAdapter(permissionImgs);

        squareGrid.setAdapter(squareAdapter);
        permissionGrid.setAdapter(permissionAdapter);

        // Each comma-separated entry becomes one picture. An entry containing "http" is used as
        // is, while any other is prefixed with the shop url base. For example "a.jpg,,b.jpg"
        // yields two pictures, getShopUrl()+"a.jpg" and getShopUrl()+"b.jpg", because the empty
        // middle entry is skipped.
        if (shopInfo.getImages() != null) {
            for (String url : shopInfo.getImages().split(",")) {
                if (!url.equals("")) {
                    squareImgs.add(new ShopInfoImg("square", url.contains("http") ? url : shopInfo.getShopUrl() + url, true));
                }
            }
        }
        if (shopInfo.getShopHeadImg() != null) {
            for (String url : shopInfo.getShopHeadImg().split(",")) {
                if (!url.equals("")) {
                    rectangleImgs.add(new ShopInfoImg("rectangle", url.contains("http") ? url : shopInfo.getShopUrl() + url, true));
                }
            }
        }
        // Working and certificate pictures are prefixed with getCertificateUrl() instead of
        // getShopUrl().
        if (shopInfo.getWorkingImg() != null) {
            for (String url : shopInfo.getWorkingImg().split(",")) {
                if (!url.equals("")) {
                    workingImgs.add(new ShopInfoImg("working", url.contains("http") ? url : shopInfo.getCertificateUrl() + url, true));
                }
            }
        }
        if (shopInfo.getCertificateImg() != null) {
            for (String url : shopInfo.getCertificateImg().split(",")) {
                if (!url.equals("")) {
                    permissionImgs.add(new ShopInfoImg("permission", url.contains("http") ? url : shopInfo.getCertificateUrl() + url, true));
                }
            }
        }
        // The counters show the loaded count against the cap, for example "(3/4)". No cap is
        // enforced on loaded data, so more than 4 or 10 server pictures would all be added.
        squareNumText.setText("门头照片·正方形版(" + squareImgs.size() + "/4)");
        permissionNumText.setText("各种证照资质(" + permissionImgs.size() + "/10)");
        if (squareImgs.size() > 0) {
            squareGrid.setVisibility(View.VISIBLE);
        }
        // Only an exact match with the cap hides the add button here.
        if (squareImgs.size() == 4) {
            squareTakePhoto.setVisibility(View.GONE);
        }
        if (permissionImgs.size() > 0) {
            permissionGrid.setVisibility(View.VISIBLE);
        }
        if (permissionImgs.size() == 10) {
            permissionTakePhoto.setVisibility(View.GONE);
        }
        // The single-picture groups show their first entry via getNetUrl and hide their add button
        // once one exists.
        if (!rectangleImgs.isEmpty()) {
            rectangleTitleText.setText("门头照片·长方形版(1/1)");
            ImageLoaderUtils.INSTANCE.displayBanner(rectangleImage, rectangleImgs.get(0).getNetUrl());
            rectangleImage.setVisibility(View.VISIBLE);
            rectangleTakePhoto.setVisibility(View.GONE);
        }
        if (!workingImgs.isEmpty()) {
            workingTitleText.setText("工位布局图(1/1)");
            ImageLoaderUtils.INSTANCE.displayBanner(workingImage, workingImgs.get(0).getNetUrl());
            workingImage.setVisibility(View.VISIBLE);
            workingTakePhoto.setVisibility(View.GONE);
        }
        if (shopInfo.getWorkTime() != null) {
            // Turns a full-width colon and a long dash into ASCII, for example "9：00—18：00" into
            // "9:00-18:00". That is the same "on-off" form onActivityResult writes, so its
            // equality check compares matching text.
            workTimeText.setText(shopInfo.getWorkTime().replace("：", ":").replace("—", "-"));
        }
        // Runs before the TextWatcher is attached below, so filling in the saved survey does not
        // mark the page as changed.
        surveyEdit.setText(shopInfo.getSurvey());

        if (status == 1) {
            businessTimeLayout.setOnClickListener(this);
            // Gives the row a pressed background while the finger is down and restores white on
            // release or cancel. Returning false lets the click listener still fire.
            businessTimeLayout.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#DFDFDF"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                return false;
            });
        }
        surveyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the loaded survey is not treated as a change. Any other text,
                // including a later edit back to a different value, marks the page as committable.
                if (s.toString().equals(shopInfo.getSurvey())) {
                    return;
                } else {
                    if (activity != null) {
                        ((ShopDataActivity) activity).SetCanCommit();
                    }
                }
            }
        });

        squareTakePhoto.setOnClickListener(this);
        squareTakePhoto.setOnTouchListener(touchListener);
        rectangleTakePhoto.setOnClickListener(this);
        rectangleTakePhoto.setOnTouchListener(touchListener);
        workingTakePhoto.setOnClickListener(this);
        workingTakePhoto.setOnTouchListener(touchListener);
        permissionTakePhoto.setOnClickListener(this);
        permissionTakePhoto.setOnTouchListener(touchListener);
        // Sizes both grids for the pictures loaded above, since an empty grid gets zero width.
        updateGridLayout(squareGrid, this.squareImgs);
        updateGridLayout(permissionGrid, this.permissionImgs);
        squareAdapter.notifyDataSetChanged();
        permissionAdapter.notifyDataSetChanged();
        // Applied last so read-only mode hides the buttons that the steps above may have left
        // visible.
        setStatus(status);
    }

    /**
     * These getters return the live lists, not copies, so changes made by a caller show up in the
     * grids after the next refresh.
     */
    public ArrayList<ShopInfoImg> getPermissionImgs() {
        return permissionImgs;
    }

    public ArrayList<ShopInfoImg> getRectangleImgs() {
        return rectangleImgs;
    }

    public ArrayList<ShopInfoImg> getSquareImgs() {
        return squareImgs;
    }

    /**
     * Reads the current edit text, trimmed, instead of the value stored in shopInfo.
     */
    public String getSuvery() {
        return surveyEdit.getText().toString().trim();
    }

    public String getWorkTime() {
        return workTimeText.getText().toString().trim();
    }

    public ArrayList<ShopInfoImg> getWorkingImgs() {
        return workingImgs;
    }

    /**
     * Two sources come back here. REQUEST_TIME carries new business hours, and 204 carries the
     * picture list after the preview screen, routed to a group by pickType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TIME) {
            if (requestCode == 204) {
                if (resultCode == Activity.RESULT_OK) {
                    if (pickType == 0) {
                        // Only the list size is compared, so a returned list with the same count
                        // does not mark the page changed. Going from 3 pictures to 2 does. The
                        // returned list then replaces the contents of the existing list object
                        // that the adapter holds.
                        if (this.squareImgs.size() != ((ArrayList<ShopInfoImg>) data.getExtras().get("pics")).size()) {
                            if (activity != null) {
                                ((ShopDataActivity) this.activity).SetCanCommit();
                            }
                        }
                        this.squareImgs.clear();
                        this.squareImgs.addAll((ArrayList<ShopInfoImg>) data.getExtras().get("pics"));
                        squareNumText.setText("门头照片·正方形版(" + this.squareImgs.size() + "/4)");
                        updateGridLayout(squareGrid, this.squareImgs);
                        squareAdapter.notifyDataSetChanged();

                        // Below the cap the add button comes back, undoing the hiding done when
                        // the cap was reached.
                        if (this.squareImgs.size() < 4) {
                            squareTakePhoto.setVisibility(View.VISIBLE);
                        }
                    } else if (pickType == 1) {
                        if (this.permissionImgs.size() != ((ArrayList<ShopInfoImg>) data.getExtras().get("pics")).size()) {
                            if (activity != null) {
                                ((ShopDataActivity) this.activity).SetCanCommit();
                            }
                        }
                        this.permissionImgs.clear();
                        this.permissionImgs.addAll((ArrayList<ShopInfoImg>) data.getExtras().get("pics"));
                        permissionNumText.setText("各种证照资质(" + this.permissionImgs.size() + "/10)");
                        updateGridLayout(permissionGrid, this.permissionImgs);
                        permissionAdapter.notifyDataSetChanged();

                        if (this.permissionImgs.size() < 10) {
                            permissionTakePhoto.setVisibility(View.VISIBLE);
                        }
                    } else if (pickType == 2) {
                        if (this.rectangleImgs.size() != ((ArrayList<ShopInfoImg>) data.getExtras().get("pics")).size()) {
                            if (activity != null) {
                                ((ShopDataActivity) this.activity).SetCanCommit();
                            }
                        }
                        this.rectangleImgs.clear();
                        this.rectangleImgs.addAll((ArrayList<ShopInfoImg>) data.getExtras().get("pics"));
                        // The rectangle and working groups update their views only when the list
                        // came back empty. A non-empty result leaves the shown image as it was.
                        if (this.rectangleImgs.isEmpty()) {
                            rectangleImage.setVisibility(View.GONE);
                            rectangleTakePhoto.setVisibility(View.VISIBLE);
                            rectangleTitleText.setText("门头照片·长方形版(0/1)");
                        }
                    } else if (pickType == 3) {
                        if (this.workingImgs.size() != ((ArrayList<ShopInfoImg>) data.getExtras().get("pics")).size()) {
                            if (activity != null) {
                                ((ShopDataActivity) this.activity).SetCanCommit();
                            }
                        }
                        this.workingImgs.clear();
                        this.workingImgs.addAll((ArrayList<ShopInfoImg>) data.getExtras().get("pics"));
                        if (this.workingImgs.isEmpty()) {
                            workingImage.setVisibility(View.GONE);
                            workingTakePhoto.setVisibility(View.VISIBLE);
                            workingTitleText.setText("工位布局图(0/1)");

                        }
                    }
                    // Runs after every picture branch because those branches can make add buttons
                    // visible again. In read-only mode they are hidden once more.
                    if (status == 0) {
                        rectangleTakePhoto.setVisibility(View.GONE);
                        squareTakePhoto.setVisibility(View.GONE);
                        permissionTakePhoto.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                String onwork = data.getStringExtra("onwork");
                String offwork = data.getStringExtra("offwork");
                // Both times are joined as "on-off", for example "09:00" and "18:00" give
                // "09:00-18:00". The page is marked changed only when that differs from the text
                // shown now.
                if (!workTimeText.getText().toString().equals(onwork + "-" + offwork)) {
                    if (activity != null) {
                        ((ShopDataActivity) this.activity).SetCanCommit();
                    }
                }
                workTimeText.setText(onwork + "-" + offwork);
            }
        }
    }

    /**
     * Uses the shop id from IBusinessShopService, or an empty string when that service is not
     * registered. On success it publishes the address and position to ShopLocation and updates the
     * shop name on the service. On failure it clears both ShopLocation values.
     */
    private void loadShopBasic() {
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        String id = service != null ? service.getShopId() : "";
        ShopService.getInstance().getShopBasic(id, getActivity(), true, false, (result, message) -> {
            if (result) {
                Shop shop = JSON.parseObject(message, Shop.class);
                if (shop != null) {
                    ShopLocation.Companion.setAddress(shop.getAddress());
                    ShopLocation.Companion.setPosition(shop.getPosition());
                    if (service != null) {
                        service.setShopName(shop.getSimpleName());
                    }

                    contact = shop.getContact();
                    // Joins the parts with no separators, so province "A", city "B", district "C"
                    // and address "D" become "ABCD".
                    address = shop.getProvince() + shop.getCity() + shop.getDistrict() + shop.getAddress();
                    telephone = shop.getTelephone();
                    // The name field shows the shop's contact person rather than the shop name.
                    nameEdit.setText(contact);
                    telText.setText(telephone);
                    addressText.setText(address);
                }
            } else {
                showToast(message);
                ShopLocation.Companion.setAddress("");
                ShopLocation.Companion.setPosition("");
            }
        });
    }

    /**
     * Fills the name and phone used by both dial dialogs and shows the phone in contactText. The
     * callback returns null because the cache expects a function with a return value.
     */
    private void loadResponsiblePerson() {
        ResponsiblePersonCache.getInstance().getResponsiblePersonInfo(info -> {
            responsibleName = info.getEmployeeName();
            responsibleTel = info.getResponsiblePersonTel();
            contactText.setText("联系片区负责人获得协助：" + responsibleTel);
            return null;
        });
    }

    private void initListener() {
        // Each picture launches the preview at the tapped position with the whole list. Deletion
        // is allowed only when status is not 0. pickType is set before launching so
        // onActivityResult knows which list to replace.
        squareGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (squareGrid.getChildCount() > 0) {
                Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
                intent.putExtra("defaultIndex", position);
                intent.putExtra("pics", squareImgs);
                intent.putExtra("isNeedDel", status == 0 ? false : true);
                pickType = 0;
                startActivityForResult(intent, 204);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        permissionGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (permissionGrid.getChildCount() > 0) {
                Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
                intent.putExtra("defaultIndex", position);
                intent.putExtra("pics", permissionImgs);
                intent.putExtra("isNeedDel", status == 0 ? false : true);
                pickType = 1;
                startActivityForResult(intent, 204);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // The single-picture views always open the preview at index 0.
        rectangleImage.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
            intent.putExtra("defaultIndex", 0);
            intent.putExtra("pics", rectangleImgs);
            intent.putExtra("isNeedDel", status == 0 ? false : true);
            pickType = 2;
            startActivityForResult(intent, 204);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        workingImage.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
            intent.putExtra("defaultIndex", 0);
            intent.putExtra("pics", workingImgs);
            intent.putExtra("isNeedDel", status == 0 ? false : true);
            pickType = 3;
            startActivityForResult(intent, 204);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        contactText.setOnClickListener(this::callShop);
        // State -2 shows topLayout and state -3 hides it. Both then scroll to the bottom, and
        // other states are ignored.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -2:
                        topLayout.setVisibility(View.VISIBLE);
                        scrollToBottom();
                        break;
                    case -3:
                        topLayout.setVisibility(View.GONE);
                        scrollToBottom();
                        break;
                    default:
                }
            }

        });
    }

    /*************************************************
     ** listener
     *************************************************/
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The current work time is passed so the picker can start from it.
        int id = v.getId();
        if (id == R.id.relative_shopbase_businesstime) {
            Intent timeIntent = new Intent(getActivity(), TimeSelectorActivity.class);
            timeIntent.putExtra("time", workTimeText.getText().toString().trim());
            startActivityForResult(timeIntent, REQUEST_TIME);
            // Called right after starting the picker, so it acts on the page that launches it.
            UiHelper.openTransparent(getActivity());
        } else if (id == R.id.take_photo_square) {
            ((ShopDataActivity) getActivity()).takePhoto(1, 1, 1, 1000, 1000);
        } else if (id == R.id.take_photo_rectangle) {
            // The first takePhoto argument equals this group's TYPE_ constant. The remaining
            // numbers are passed through to ShopDataActivity as given.
            showToast("建议横屏拍摄哦~");
            ((ShopDataActivity) getActivity()).takePhoto(2, 3, 1, 3000, 1000);
        } else if (id == R.id.take_photo_workingstate) {
            // Only the working-photo button checks status here, since setStatus does not hide it.
            if (status == 0) {
                showToast("店铺资料正在审核中，暂时不能修改。");
            } else {
                ((ShopDataActivity) getActivity()).takePhoto(4, 1, 1, 1000, 1000);
            }
        } else if (id == R.id.take_photo_permission) {
            ((ShopDataActivity) getActivity()).takePhoto(3, 1, 1, 1000, 1000);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows one group's pictures as square cells in a grid. The list it reads can be swapped with
     * setPictures or changed in place by the fragment.
     */
    private class PictureAdapter extends BaseAdapter {
        ArrayList<ShopInfoImg> pictures;

        public PictureAdapter(ArrayList<ShopInfoImg> list) {
            pictures = list;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Each cell is a quarter of the screen width after 50dp is taken off. On a 1080px
                // screen at density 3, 50dp is 150px, so each cell is (1080 - 150) / 4 = 232px
                // square.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.arriveshop_grid_item, null);
                viewHolder.imageView = convertView.findViewById(R.id.image_arriveshop_image);
                int screenWidth = (ScreenUtils2.screenWidthPx - DensityUtils2.dp2px(getActivity(), 50)) / 4;
                viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Logger2.e(pictures.get(position).getKey(), pictures.get(position).getUrl());
            // A picture with a non-empty url is shown from that url. Otherwise it falls back to
            // getNetUrl, but only when isNetUrl is true, so an entry with neither leaves whatever
            // image the recycled cell last had.
            if (!TextUtils.isEmpty(pictures.get(position).getUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(viewHolder.imageView, pictures.get(position).getUrl());
            } else if (pictures.get(position).isNetUrl()) {
                ImageLoaderUtils.INSTANCE.displayIcon(viewHolder.imageView, pictures.get(position).getNetUrl());
            }
            return convertView;
        }

        public void setPictures(ArrayList<ShopInfoImg> li) {
            pictures = li;
        }
    }

    /**
     * Lays all pictures out in a single row with one column per picture. The grid width is (cell +
     * 5dp) times the count. With 232px cells and 15px spacing at density 3, three pictures make
     * the grid (232 + 15) * 3 = 741px wide. An empty list gives zero width and zero columns.
     */
    private void updateGridLayout(GridView gv, ArrayList<ShopInfoImg> imgs) {
        int size = imgs.size();
        int width = ScreenUtils2.screenWidthPx;
        int gvw = (width - DensityUtils2.dp2px(getActivity(), 50)) / 4;
        int width_with_padding, spacing = DensityUtils2.dp2px(getActivity(), 5);
        width_with_padding = (gvw + spacing) * size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_with_padding, gvw);
        gv.setLayoutParams(params);
        gv.setColumnWidth(gvw);
        gv.setNumColumns(imgs.size());
        gv.setStretchMode(GridView.NO_STRETCH);
    }

    @SensorsDataInstrumented
    private void callShop(View v) {
        // The dial dialog appears only once the call permission is granted. A refusal does
        // nothing, and the click is tracked in either case.
        PermissionRequester.requestCallPhone(getActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                THDialogHelper.showDialog(getActivity(), "确定拨号吗？", (TextUtils.isEmpty(responsibleName) ? "" : responsibleName + "：") + responsibleTel, false, "确定", dialog -> callConfirmed(dialog), "取消", dialog -> dismissOnly(dialog));
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
            }

            private void callConfirmed(BaseDialog dialog) {
                dialog.dismiss();
                UiHelper.doCall(getActivity(), responsibleTel);
            }

            private void dismissOnly(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after the layout change from showing or hiding topLayout has
        // been measured. The target is 500px beyond the measured height, which the scroll view
        // clamps to its bottom edge.
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getMeasuredHeight() + 500);
            }
        });
    }

}
