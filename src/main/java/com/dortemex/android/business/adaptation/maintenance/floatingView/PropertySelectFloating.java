/*
 * Lets the user pick one value of a maintenance item's property inside a sliding floating layer,
 * then writes that choice back into a car model. setIntentData must run after findView, because it
 * fills the views found there: it reads the item and car from the intent, loads the property's
 * values into a grid adapter, picks a one- or two-column layout and clears any earlier pick. A tap
 * on a cell reaches click, which marks only that position as selected and remembers its
 * SingleProperty. Confirm then either replaces the car's Tid or merges a NewProperty into its
 * property list, hands the car to ChooseCallback and slides the layer closed. Opening and closing
 * slide the view vertically over 300 ms, gated by the base class isAnimating and isShowed flags.
 */
package com.dortemex.android.business.adaptation.maintenance.floatingView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.PhotoViewUI;
import com.dortemex.android.business.adaptation.maintenance.adapter.PropertyGridAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProperty;
import com.dortemex.android.business.adaptation.maintenance.model.SingleProperty;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.floatinglayer.BaseFloatingLayer;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PropertySelectFloating extends BaseFloatingLayer implements PropertyGridAdapter.OnPropertyClickListener {


    private CarModel                   mCarModel;
    private NewMaintenanceItem         mNewMaintenanceItem;
    private ChooseCallback             mChooseCallback;
    private PropertyGridAdapter        mPropertyGridAdapter;
    private MGridView                  mGvProperty;
    private Button                     btConfirm;
    private LinearLayout               mLljumEngine;
    private LinearLayout               mLljumImg;
    private TextView                   mTvProperty;
    private TextView                   mTvPropertyMessage;
    /**
     * The value picked in the grid; it is null until click sets it and is reset by setIntentData,
     * and confirm refuses to go on while it is null.
     */
    private SingleProperty             mSingleProperty;
    /**
     * When false, a tap on the outside area only records the tracking event and the layer stays
     * open.
     */
    private boolean canCloseOnOutSide = true;

    public PropertySelectFloating(Context context, int resUd) {
        super(context, resUd);
    }

    @Override
    public void CloseHide() {
        // Closes only when fully shown and idle; isShowed turns false at once, so a repeated call
        // during the slide does nothing.
        if (!isAnimating && isShowed) {
            isAnimating = true;
            isShowed = false;
            //做动画
            AnimatorSet set = new AnimatorSet();
            // Slides from 0 down to one screen height, for example 0 → 1920 on a 1920-pixel
            // screen, leaving the view fully below the screen.
            ObjectAnimator ObjectAnimator_Choose = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, 0, ScreenUtils2.getScreenHeight(mContext));
            mAnimatorList.clear();
            Collections.addAll(mAnimatorList, ObjectAnimator_Choose);
            set.playTogether(mAnimatorList);
            set.setDuration(300);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.CloseStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is applied only after the slide so the exit stays visible.
                    Resource_View.setVisibility(View.GONE);
                    isAnimating = false;
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.CloseEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void Hide() {
        // Jumps to the hidden end state without animation and clears both flags so the next
        // OpenShow passes its guard.
        Resource_View.setTranslationY(ScreenUtils2.getScreenHeight(mContext));
        Resource_View.setVisibility(View.GONE);
        isAnimating = false;
        isShowed = false;
    }

    @Override
    public void OpenShow() {
        if (!isAnimating && !isShowed) {
            isAnimating = true;
            //做动画
            AnimatorSet set = new AnimatorSet();
            // Made visible before sliding in from one screen height below to 0.
            Resource_View.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator_Choose = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, ScreenUtils2.getScreenHeight(mContext), 0);
            mAnimatorList.clear();
            Collections.addAll(mAnimatorList, objectAnimator_Choose);
            set.playTogether(mAnimatorList);
            set.setDuration(300);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenEnd();
                    }
                    // isShowed becomes true only when the slide ends, so a CloseHide during the
                    // slide in is ignored.
                    isAnimating = false;
                    isShowed = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenEnd();
                    }
                    // A cancelled open frees the animating flag but leaves isShowed false, so the
                    // layer can be opened again.
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void findView(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.touch_to_close).setOnClickListener(v -> onCancelClick(v));
        mTvProperty = viewGroup.findViewById(R.id.choose_choosewhat);//标题
        mTvPropertyMessage = viewGroup.findViewById(R.id.choose_tishi_tex);//提示语句
        mGvProperty = viewGroup.findViewById(R.id.fdj_gridview);//属性gv
        // Two columns is only the starting layout; setIntentData sets the real column count from
        // the data.
        mGvProperty.setNumColumns(2);

        btConfirm = viewGroup.findViewById(R.id.fdj_queren);
        btConfirm.setOnClickListener(v -> onConfirmClick(v));
        mLljumEngine = viewGroup.findViewById(R.id.how_to_choose);//怎么选发动机?
        mLljumEngine.setOnClickListener(v -> onHowToChooseClick(v));
        mLljumImg = viewGroup.findViewById(R.id.click_see);//点击查看
        mLljumImg.setOnClickListener(v -> onImageClick(v));

    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // The tracking label joins the item name, property title and car Tid; the try keeps any
        // exception here, such as a null item before setIntentData, from blocking the close below.
        try {
            SensorBuryData.trackClickElement("special_params_dialog_cancel", "/fit/maintainList",
                    mNewMaintenanceItem.getZhName() + " - " + mNewMaintenanceItem.getProperty().getTitle() + " - " + mCarModel.getTid(), "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (canCloseOnOutSide) {
            CloseHide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onHowToChooseClick(View v) {
        // mChooseCallback must already be set through setNotifyData, since it is called here
        // without a null check.
        mChooseCallback.how2Choose();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        try {
            SensorBuryData.trackClickElement("special_params_dialog_confirm", "/fit/maintainList",
                    mNewMaintenanceItem.getZhName() + " - " + mNewMaintenanceItem.getProperty().getTitle() + " - " + mCarModel.getTid(), "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nothing picked, the user gets a toast and the layer stays open.
        if (mSingleProperty == null) {
            ToastUtil2.getInstance().showShort(mContext, "请选择一项");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A property whose type is "Tid" replaces the car's Tid with the picked key; any other
        // type becomes a name and display-value pair, which is passed with the car's current list
        // to MaintenanceUtil.getPropertyList, and the result replaces the car's properties.
        if (TextUtils.equals("Tid", mNewMaintenanceItem.getProperty().getType())) {
            mCarModel.setTid(mSingleProperty.getKey());
        } else {
            NewProperty newProperty = new NewProperty();
            newProperty.setProperty(mNewMaintenanceItem.getProperty().getName());
            newProperty.setPropertyValue(mSingleProperty.getDisplayValue());
            mCarModel.setProperties(MaintenanceUtil.getPropertyList(newProperty, mCarModel.getProperties()));
        }
        // The callback gets the updated car before the close slide starts.
        mChooseCallback.NotifyCar(mCarModel);
        CloseHide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onImageClick(View v) {
        // The view-image link always opens the viewer at the first image.
        jumpBigImg(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private List<String> collectImageUrls(List<SingleProperty> list) {
        // Returns null for a null or empty list, otherwise one URL per value in the same order;
        // empty URLs are kept as they are.
        if (list == null || list.isEmpty()) return null;
        List<String> mlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mlist.add(list.get(i).getImageUrl());
        }
        return mlist;
    }

    // 查看大图
    @Override
    public void jumpBigImg(int ItemPosition) {
        List<String> mImage = collectImageUrls(mNewMaintenanceItem.getProperty().getValues());
        // No viewer is opened when the property has no values.
        if (mImage == null || mImage.isEmpty()) return;
        Intent intent = new Intent(mContext, PhotoViewUI.class);
        // collectImageUrls builds an ArrayList, which is Serializable, so the cast holds for the
        // extra.
        intent.putExtra("image", (Serializable) mImage);
        intent.putExtra("ItemPosition", ItemPosition);
        mContext.startActivity(intent);
    }

    @Override
    public void click(int position) {
        // Nothing happens when the adapter's selection map is null or empty.
        if (mPropertyGridAdapter.getIsSelected() == null || mPropertyGridAdapter.getIsSelected().isEmpty())
            return;

        // 选中后切换确认按钮背景
        btConfirm.setBackgroundResource(R.drawable.choose_fdj_ensure);
        // Walks keys 0 to size−1 and marks only the tapped one; with size 3 and position 1 the map
        // becomes {0:false, 1:true, 2:false}, which keeps the choice to a single value.
        for (int i = 0; i < mPropertyGridAdapter.getIsSelected().size(); i++) {
            if (i == position) {
                mPropertyGridAdapter.getIsSelected().put(i, Boolean.TRUE);
            } else {
                mPropertyGridAdapter.getIsSelected().put(i, Boolean.FALSE);
            }
        }
        // Kept so confirm can read its key or display value.
        mSingleProperty = mPropertyGridAdapter.getItem(position);
        mPropertyGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void setIntentData(Intent intent) {
        // The item is read as a Parcelable and the car as Serializable; the item's property must
        // be non-null for the grid setup below.
        mNewMaintenanceItem = intent.getParcelableExtra("newMaintenanceItem");
        mCarModel = (CarModel) intent.getSerializableExtra("car");
        // The how-to-choose link is shown only when the property name equals the engine name
        // checked here.
        if (mNewMaintenanceItem.getProperty() != null && TextUtils.equals("发动机", mNewMaintenanceItem.getProperty().getName())) {
            //如果传过来的是发动机 才显示如何选择发动机
            mLljumEngine.setVisibility(View.VISIBLE);
        } else {
            mLljumEngine.setVisibility(View.GONE);
        }
        // A fresh adapter on each call drops the old selection, and mSingleProperty is reset with
        // it so a stale pick cannot be confirmed.
        mPropertyGridAdapter = new PropertyGridAdapter(mContext);
        mSingleProperty = null;
        mPropertyGridAdapter.setPropertyNotify(this);
        // When every value has an image, the grid gets two columns in image mode plus the
        // view-image link; otherwise it shows a single text column.
        if (hasAllImages(mNewMaintenanceItem)) {//所有属性值都带图片时
            mGvProperty.setNumColumns(2);
            mPropertyGridAdapter.setIsAllImg(true);
            mLljumImg.setVisibility(View.VISIBLE);
        } else {
            mGvProperty.setNumColumns(1);
            mPropertyGridAdapter.setIsAllImg(false);
            mLljumImg.setVisibility(View.GONE);
        }
        mGvProperty.setAdapter(mPropertyGridAdapter);
        mPropertyGridAdapter.addItemData(mNewMaintenanceItem.getProperty().getValues());
        mPropertyGridAdapter.initDate();
        mPropertyGridAdapter.notifyDataSetChanged();
        bindItemText(mNewMaintenanceItem);
    }

    private boolean hasAllImages(NewMaintenanceItem data) {
        boolean isAllImg = true;
        // A null or empty value list counts as all-images and gets the two-column layout;
        // otherwise the first value with an empty URL ends the scan with false.
        if (data.getProperty().getValues() == null || data.getProperty().getValues().isEmpty()) {
            isAllImg = true;
        } else {
            for (int i = 0; i < data.getProperty().getValues().size(); i++) {
                if (TextUtils.isEmpty(data.getProperty().getValues().get(i).getImageUrl())) {
                    isAllImg = false;
                    break;
                }
            }
        }
        return isAllImg;
    }

    /**
     * Must be set before the user taps confirm or the how-to-choose link, since both call the
     * callback directly.
     */
    public void setNotifyData(ChooseCallback mChoosecallback) {
        mChooseCallback = mChoosecallback;
    }


    /**
     * NotifyCar receives the updated car on confirm, and how2Choose is called from the engine help
     * link.
     */
    public interface ChooseCallback {
        void NotifyCar(CarModel mCarModels);

        void how2Choose();
    }

    private void bindItemText(NewMaintenanceItem data) {
        // The title and prompt text both come from the item's property.
        mTvProperty.setText(data.getProperty().getTitle());
        mTvPropertyMessage.setText(data.getProperty().getContent());
    }


    /**
     * Only affects the outside-touch area; confirm still closes the layer either way.
     */
    public void setCanCloseOutSide(boolean canClose) {
        this.canCloseOnOutSide = canClose;
    }
}
