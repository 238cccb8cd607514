/*
 * Shows the car-receipt notice as a dialog. It inflates its own receipt layout with a title, up to
 * two key/value rows, and one or two buttons. Nothing is built until the first show(), which
 * inflates from the weakly held Activity. Clicking either button first dismisses the popup, which
 * releases the dialog and the Activity reference, and then forwards the click to the caller's
 * listener. Because of this, an instance can be shown only until its first dismiss().
 */
package com.dortemex.android.business.checkcar.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dortemex.android.business.base.model.KeyValueModel;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.dialog.THCommonDialog.MaxHeightScrollView;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 收车弹窗
 */
public class ReceiptInspectNotifyPopup {

    /**
     * Built lazily by show() and cleared by dismiss(). A null value tells show() to build again.
     */
    private THDialogBuilder dialog;
    private String              title;
    private List<KeyValueModel> items;

    private String                          firstButtonText;
    private THDialogBuilder.DialogButtonClickListener firstButtonListener;
    private String                                 secondButtonText;
    private THDialogBuilder.DialogButtonClickListener secondButtonListener;
    /**
     * Weak so a pending popup does not keep the Activity alive. dismiss() clears it and sets it to
     * null, which turns every later show() into a no-op.
     */
    private WeakReference<Activity>         activityRef;

    /**
     * Stores the arguments only. firstButtonText is optional, and leaving it out yields a
     * single-button dialog.
     */
    public ReceiptInspectNotifyPopup(Activity activity,String title,
                                   List<KeyValueModel> items, String firstButtonText,
                                   THDialogBuilder.DialogButtonClickListener firstButtonListener,
                                   String secondButtonText,
                                   THDialogBuilder.DialogButtonClickListener secondButtonListener){
        this.activityRef = new WeakReference<>(activity);
        this.title = title;
        this.items = items;

        this.firstButtonText = firstButtonText;
        this.firstButtonListener = firstButtonListener;

        this.secondButtonText = secondButtonText;
        this.secondButtonListener = secondButtonListener;

    }

    private void buildDialog(){
        // Leaves dialog null when the Activity is gone. show() repeats the same check before it
        // touches dialog.
        if(activityRef==null || activityRef.get()==null){
            return;
        }
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.business_check_car_dialog_notify_receipt_inspect, null, false);

        ShapeableImageView shapeableImageView = view.findViewById(R.id.siv_bccdnri_bg_pic);
        TextView titleView = view.findViewById(R.id.tv_bccdnri_title);
        THTextView receiptCarView = view.findViewById(R.id.tv_bccdnri_receipt_car);
        TextView receiptContentView = view.findViewById(R.id.tv_bccdnri_receipt_content);
        TextView receiptCarTitleView = view.findViewById(R.id.tv_bccdnri_receipt_car_title);
        TextView receiptContentTitleView = view.findViewById(R.id.tv_bccdnri_receipt_content_title);

        MaxHeightScrollView scrollView = view.findViewById(R.id.mhsv_bccdnri_content);


        // The car-value view gets a drawable sized from 4dp in the palette's Blue50 color.
        receiptCarView.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(4f), ColorPalette.getInstance().getBlue50(),0,0));
        // Only the top-left and top-right corners are rounded, by 8dp each.
        shapeableImageView.setShapeAppearanceModel(
                ShapeAppearanceModel.builder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8f))
                        .setTopRightCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8f))
                        .build());

        titleView.setText(title);

        // Maps entries by index: 0 fills the receipt-car value and title, 1 fills the content
        // value and title, and reaching index 2 ends the loop. A null entry is skipped without
        // shifting later entries up. For example, [A, null, C] fills only the first row and
        // ignores C.
        if(ObjectUtil.checkNotNull(items)){
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                KeyValueModel keyValueModel = items.get(i);
                if(keyValueModel==null){
                    continue;
                }
                if(i==0){
                    receiptCarView.setText(keyValueModel.getValue());
                    receiptCarTitleView.setText(keyValueModel.getKey());
                }else if(i==1){
                    receiptContentView.setText(keyValueModel.getValue());
                    receiptContentTitleView.setText(keyValueModel.getKey());
                }else{
                    break;
                }
            }
        }else{
            // Hides the row container when items do not pass the check.
            scrollView.setVisibility(View.GONE);
        }

        List<THDialogButtonModel> buttonModels = new ArrayList<>();

        // The first button exists only when its text passes ObjectUtil.checkNotNull. The second is
        // always added, so a lone button is always the second one.
        if(ObjectUtil.checkNotNull(firstButtonText)){
            buttonModels.add(new THDialogButtonModel(firstButtonText, (contract, buttonModel) -> onFirstButtonClick(contract,buttonModel)));
        }
        buttonModels.add(new THDialogButtonModel(secondButtonText, (contract, buttonModel) -> onSecondButtonClick(contract,buttonModel)));

        dialog = new THDialogBuilder();
        dialog.setCustomView(view)
                .setButtonList(buttonModels);

    }

    /**
     * dismiss() runs before the listener, so the callback sees this popup already closed and
     * released.
     */
    private void onFirstButtonClick(THDialogContract contract, THDialogButtonModel buttonModel) {
        dismiss();
        if(firstButtonListener!=null){
            firstButtonListener.OnDialogButtonClick(contract, buttonModel);
        }
    }

    private void onSecondButtonClick(THDialogContract contract, THDialogButtonModel buttonModel) {
        dismiss();
        if(secondButtonListener!=null){
            secondButtonListener.OnDialogButtonClick(contract,buttonModel);
        }
    }

    /**
     * 取消显示界面
     */
    public void dismiss(){
        // dismiss() is idempotent because both fields are set to null after release.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * 显示界面，需要在主线程执行
     */
    public void show(){
        // A dialog built by an earlier show() is reused rather than inflated again.
        if (dialog == null) {
            buildDialog();
        }
        // dialog.show is reached only when the Activity is still available, which is also the only
        // case in which buildDialog created a dialog.
        if (activityRef != null && activityRef.get()!=null) {
            dialog.show(activityRef.get());
        }
    }

}
