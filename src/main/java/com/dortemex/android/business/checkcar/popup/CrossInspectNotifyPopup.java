/*
 * Shows a cross-store inspection notice as a dialog: a title, up to two key/value rows, and one or
 * two buttons. The constructor only stores its inputs. The first show() builds the dialog from the
 * held Activity, and later calls reuse it until dismiss(). Each button handler calls dismiss()
 * before it calls the caller's listener. dismiss() drops both the dialog and the Activity
 * reference, so the instance is single-use: any later show() finds no Activity and does nothing.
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
 * 跨店检测通知弹窗
 */
public class CrossInspectNotifyPopup {

    /**
     * Stays null until buildDialog succeeds and is set back to null by dismiss(). show() checks it
     * to decide whether to build.
     */
    private THDialogBuilder dialog;
    private String          title;
    private List<KeyValueModel> items;
    private String                          firstButtonText;
    private THDialogBuilder.DialogButtonClickListener firstButtonListener;
    private String                          secondButtonText;
    private THDialogBuilder.DialogButtonClickListener secondButtonListener;
    /**
     * Holds the Activity weakly so the popup does not keep it alive. buildDialog and show() both
     * stop when the reference has been cleared by dismiss() or the Activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Only stores the arguments and touches no views. A firstButtonText that fails
     * ObjectUtil.checkNotNull later gives a dialog with a single button.
     */
    public CrossInspectNotifyPopup(Activity activity, String title,
                                   List<KeyValueModel> items, String firstButtonText,
                                   THDialogBuilder.DialogButtonClickListener firstButtonListener,
                                   String secondButtonText,
                                   THDialogBuilder.DialogButtonClickListener secondButtonListener) {
        this.activityRef = new WeakReference<>(activity);
        this.title = title;
        this.items = items;

        this.firstButtonText = firstButtonText;
        this.firstButtonListener = firstButtonListener;

        this.secondButtonText = secondButtonText;
        this.secondButtonListener = secondButtonListener;

    }

    private void buildDialog() {
        // With no live Activity there is nothing to inflate with, so dialog stays null and show()
        // must not reach dialog.show.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Inflated without a parent because the view is handed to the dialog builder as its custom
        // view further down.
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.business_check_car_dialog_notify_cross_inspect_v2, null, false);

        ShapeableImageView shapeableImageView = view.findViewById(R.id.siv_bccdnciv2_bg_pic);
        TextView titleView = view.findViewById(R.id.tv_bccdnciv2_title);
        THTextView qualityCarView = view.findViewById(R.id.tv_bccdnciv2_quality_check_car);
        TextView qualityContentView = view.findViewById(R.id.tv_bccdnciv2_quality_check_content);
        TextView qualityCarTitleView = view.findViewById(R.id.tv_bccdnciv2_quality_check_car_title);
        TextView qualityContentTitleView = view.findViewById(R.id.tv_bccdnciv2_quality_check_content_title);

        MaxHeightScrollView scrollView = view.findViewById(R.id.mhsv_bccdnciv2_content);

        qualityCarView.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(4f), ColorPalette.getInstance().getBlue50(), 0, 0));
        // Rounds only the two top corners by 8dp, so the bottom edge of the background picture
        // stays square.
        shapeableImageView.setShapeAppearanceModel(
                ShapeAppearanceModel.builder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8f))
                        .setTopRightCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8f))
                        .build());

        titleView.setText(title);

        // Fills rows by position. Entry 0 goes to the quality-car row, entry 1 goes to the content
        // row, and the loop breaks at index 2, so further entries are ignored. A null entry is
        // skipped but still uses its slot. For example, [null, B] fills only the content row and
        // leaves the first row at its layout defaults.
        if (ObjectUtil.checkNotNull(items)) {
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                KeyValueModel keyValueModel = items.get(i);
                if(keyValueModel==null){
                    continue;
                }
                if(i==0){
                    qualityCarView.setText(keyValueModel.getValue());
                    qualityCarTitleView.setText(keyValueModel.getKey());
                }else if(i==1){
                    qualityContentView.setText(keyValueModel.getValue());
                    qualityContentTitleView.setText(keyValueModel.getKey());
                }else{
                    break;
                }
            }
        } else {
            // When items fail the check, the whole row area is hidden instead of showing empty
            // rows.
            scrollView.setVisibility(View.GONE);
        }

        // Ends up with one or two buttons. The first is added only when its text passes the check;
        // the second is always added, so it is always last.
        List<THDialogButtonModel> buttonModels = new ArrayList<>();

        if (ObjectUtil.checkNotNull(firstButtonText)) {
            buttonModels.add(new THDialogButtonModel(firstButtonText, (contract, buttonModel) -> onFirstButtonClick(contract, buttonModel)));
        }
        buttonModels.add(new THDialogButtonModel(secondButtonText, (contract, buttonModel) -> onSecondButtonClick(contract, buttonModel)));

        dialog = new THDialogBuilder();
        dialog.setCustomView(view)
                .setButtonList(buttonModels);

    }

    /**
     * Dismisses before notifying, so the listener runs after this popup has released its dialog
     * and Activity, and a later show() on it has no effect.
     */
    private void onFirstButtonClick(THDialogContract contract, THDialogButtonModel buttonModel) {
        dismiss();
        if (firstButtonListener != null) {
            firstButtonListener.OnDialogButtonClick(contract, buttonModel);
        }
    }

    private void onSecondButtonClick(THDialogContract contract, THDialogButtonModel buttonModel) {
        dismiss();
        if (secondButtonListener != null) {
            secondButtonListener.OnDialogButtonClick(contract, buttonModel);
        }
    }

    /**
     * 取消显示界面
     */
    public void dismiss() {
        // Setting the fields to null makes a repeated dismiss() do nothing.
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
    public void show() {
        // Reuses a dialog that is already built, so calling show() again before dismiss() keeps
        // the same view and buttons.
        if (dialog == null) {
            buildDialog();
        }
        // Covers two cases: the reference was cleared by dismiss(), or the Activity was collected
        // and buildDialog returned early with dialog still null.
        if (activityRef != null && activityRef.get() != null) {
            dialog.show(activityRef.get());
        }
    }

}
