/*
 * Renders each photo requirement of a feedback product: title, required marker, sample-image link,
 * take-photo buttons and a horizontal strip of the images already attached. Photos are not taken
 * here. The adapter posts a PicDataEvent with the background flag, the owning product index and
 * this row's index for a subscriber to handle. Attachments are capped at four, through a dialog on
 * tap and by hiding the inline add button. Previews open PreviewPicActivity and cast the context
 * to TireOrderQuestionFeedbackActivityV2, so the adapter has to be built with that activity.
 */
package com.dortemex.android.business.order.feedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.feedback.model.FeedBackVehicleInformationItem;
import com.dortemex.android.business.order.feedback.model.PicDataEvent;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单反馈图片添加
 */
public class TireFeedBackPicInfoAdapter extends BaseQuickAdapter<FeedBackVehicleInformationItem, BaseViewHolder> {
    private Context context;
    /**
     * {@code true}: 可编辑模式
     * {@code false}: 只读模式.
     */
    private boolean editable;
    /**
     * Chooses the row background colour and is also sent in the take-photo event.
     */
    private boolean grayBackground;
    /**
     * Index of the owning product row in the outer list, fixed when the adapter is built.
     */
    private int position;
    /**
     * Created on the first call to showMsgDialog and reused after that.
     */
    private AlertDialog.Builder dialog;

    public TireFeedBackPicInfoAdapter(Context context, boolean editable, boolean grayBackground, int position) {
        super(R.layout.item_tire_order_feedback_info);
        this.editable = editable;
        this.context = context;
        this.grayBackground = grayBackground;
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackVehicleInformationItem item) {
        // Rows nested under a product card get a gray background; other rows get white.
        if (grayBackground) {
            helper.setBackgroundColor(R.id.ll_item, Color.parseColor("#F6F6F7"));
        } else {
            helper.setBackgroundColor(R.id.ll_item, Color.parseColor("#FFFFFF"));
        }
        helper.setGone(R.id.tv_required_tag, item.isRequired());
        helper.setText(R.id.tv_title, item.getDicValue());
        // The sample link and the take-photo button below exist only in edit mode.
        helper.setGone(R.id.tv_example, editable);
        helper.getView(R.id.tv_example).setOnClickListener(v -> {
            ArrayList<ViewPicCommonModel> mPics = new ArrayList<>();
            // The sample preview always holds exactly one picture, taken from the item's example
            // image.
            ViewPicCommonModel viewPicCommonModel = new ViewPicCommonModel(item.getExampleImg());
            viewPicCommonModel.setDisplayName(item.getDicValue());
            mPics.add(viewPicCommonModel);

            Intent intent = new Intent(context, PreviewPicActivity.class);
            intent.putExtra("pics", mPics);
            context.startActivity(intent);
            // Throws ClassCastException if the adapter was created with any other kind of Context.
            UiHelper.openTransparent((TireOrderQuestionFeedbackActivityV2) context);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        helper.setGone(R.id.tv_take_photo, editable);
        helper.getView(R.id.tv_take_photo).setOnClickListener(v -> {
            // A fifth photo is refused with a dialog; with fewer than four, the event is posted
            // instead.
            if (item.getImgUrlItems().size() == 4) {
                showMsgDialog("提示", "最多添加4张图片");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            } else {
                // For example, row 0 under product 2 of a gray card posts PicDataEvent(true, 2,
                // 0).
                EventBus.getDefault().post(new PicDataEvent(grayBackground, position, helper.getAdapterPosition()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The image strip is shown only when at least one URL exists; otherwise the whole block is
        // hidden.
        if (item.getImgUrlItems().size() != 0) {
            helper.setGone(R.id.ll_pics, true);
            RecyclerView rlHeader = helper.getView(R.id.rl_img_list);
            /**
             * 新建并初始化RecyclerView布局管理器
             */
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            // 设置RecyclerView管理器为水平布局
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // 为RecyclerView设置水平布局管理器
            rlHeader.setLayoutManager(horizontalLayoutManager);
            // A recycled holder keeps its decorations between binds, so the spacing is added only
            // once instead of growing on every bind.
            if (rlHeader.getItemDecorationCount() == 0) {
                rlHeader.addItemDecoration(new SpaceItemDecoration(4.0F, Decoration.RIGHT));
            }
            /**
             * 初始化adapter
             */
            BaseQuickAdapter imageAdapter = new ImageEditAdapter(editable);
            // Inside this lambda, position is the tapped image's index and hides the adapter's
            // product-index field.
            imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                int viewId = view.getId();
                if (viewId == R.id.iv_del) {//删除图片
                    // The bounds check ignores stale taps. Removing the URL and then refreshing
                    // the outer row rebuilds the strip, and it hides the strip once the last image
                    // is gone.
                    if (item.getImgUrlItems().size() > position) {
                        item.getImgUrlItems().remove(position);
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                } else if (viewId == R.id.iv_img) {//图片预览
                    ArrayList<ViewPicCommonModel> mPics = new ArrayList<>();
                    for (String data : item.getImgUrlItems()) {
                        ViewPicCommonModel viewPicCommonModel = new ViewPicCommonModel(data);
                        viewPicCommonModel.setDisplayName(item.getDicValue());
                        mPics.add(viewPicCommonModel);
                    }
                    Intent intent = new Intent(context, PreviewPicActivity.class);
                    intent.putExtra("pics", mPics);
                    // defaultIndex opens the preview at the tapped image, with all of the row's
                    // images available to swipe through.
                    intent.putExtra("defaultIndex", position);
                    context.startActivity(intent);
                    UiHelper.openTransparent((TireOrderQuestionFeedbackActivityV2) context);
                }
            });
            rlHeader.setAdapter(imageAdapter);
            if (editable) {
                // The inline add button is shown only below four images, so at four only the
                // dialog path remains. In its lambda, position is the product-index field again.
                if (item.getImgUrlItems().size() < 4) {
                    helper.setGone(R.id.iv_take_photo, true);
                    helper.getView(R.id.iv_take_photo).setOnClickListener(v -> {
                        if (item.getImgUrlItems().size() == 4) {
                            showMsgDialog("提示", "最多添加4张图片");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        } else {
                            EventBus.getDefault().post(new PicDataEvent(grayBackground, position, helper.getAdapterPosition()));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else
                    helper.setGone(R.id.iv_take_photo, false);
            }
            imageAdapter.setNewData(item.getImgUrlItems());
        } else {
            helper.setGone(R.id.ll_pics, false);
        }
    }

    /**
     * Each call sets the title only when it is non-empty and then shows a new dialog built from
     * the shared builder. The "我知道了" button dismisses the dialog and reports the click to
     * analytics.
     */
    public void showMsgDialog(String title, String content) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(content);
        dialog.setPositiveButton("我知道了", (dialog1, which) -> {
            dialog1.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
        });

        dialog.show();
    }
}
