/*
 * Builds and shows a dialog with a title, up to two key/value rows and one or two buttons, holding
 * the host Activity only through a weak reference. show() builds the dialog lazily on its first
 * call, then displays it if the Activity still exists. Each button handler first calls dismiss()
 * and then forwards the click to the caller's listener. dismiss() drops both the built dialog and
 * the Activity reference, so the instance cannot be shown again afterwards: a later show() finds
 * no Activity, skips building and returns.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dortemex.android.business.base.model.KeyValueModel;
import com.dortemex.android.business.message.R;
import com.dortemex.android.lib.dialog.THCommonDialog.MaxHeightScrollView;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder.DialogButtonClickListener;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReceiptInspectDialog {

    private String title;
    private List<KeyValueModel> items;
    private String positiveText;
    private DialogButtonClickListener positiveListener;
    private String negativeText;
    private DialogButtonClickListener negativeListener;
    private THDialogBuilder dialog;
    /**
     * Weak so the dialog does not keep the Activity alive; dismiss() clears it and sets it to
     * null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Only stores the arguments, including the items list as given; no views are inflated until
     * show() is called.
     */
    public ReceiptInspectDialog(Activity activity,
                                String title,
                                        List<KeyValueModel> items,
                                        String positiveText,
                                        DialogButtonClickListener positiveListener,
                                String negativeText,
                                        DialogButtonClickListener negativeListener){
        this.activityRef = new WeakReference<>(activity);
        this.title = title;
        this.items = items;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    /**
     * Inflates and fills the custom layout and assigns the dialog field; when the Activity is gone
     * it does nothing and leaves dialog null.
     */
    private void createDialog() {
        if (activityRef != null && activityRef.get() != null) {

            LayoutInflater inflater = LayoutInflater.from(activityRef.get());
            View customView = inflater.inflate(R.layout.business_message_dialog_notify_receipt_inspect, null, false);
            ShapeableImageView bgImg = customView.findViewById(R.id.siv_bmdnri_bg_pic);
            TextView titleTV = customView.findViewById(R.id.tv_bmdnri_title);
            THTextView carBrandTV = customView.findViewById(R.id.tv_bmdnri_receipt_car);
            TextView carTypeTV = customView.findViewById(R.id.tv_bmdnri_receipt_content);
            TextView carBrandTitleTV = customView.findViewById(R.id.tv_bmdnri_receipt_car_title);
            TextView plateNumberTitleTV = customView.findViewById(R.id.tv_bmdnri_receipt_content_title);
            MaxHeightScrollView contentScroll = customView.findViewById(R.id.mhsv_bmdnri_content);

            // Gives the first value field a background with 4dp rounded corners in the palette's
            // blue50 colour.
            carBrandTV.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(4.0f), ColorPalette.getInstance().getBlue50(), 0, 0));

            // Rounds only the two top corners of the background image by 8dp, leaving the bottom
            // corners square.
            bgImg.setShapeAppearanceModel(
                    ShapeAppearanceModel.builder()
                            .setTopLeftCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8.0f))
                            .setTopRightCorner(CornerFamily.ROUNDED, DensityUtils2.dp2px(8.0f))
                            .build());
            titleTV.setText(title);
            // When ObjectUtil.checkNotNull rejects items, the scroll area holding both rows is
            // hidden and neither row is filled.
            if(!ObjectUtil.checkNotNull(items)){
                contentScroll.setVisibility(View.GONE);
            }else{
                contentScroll.setVisibility(View.VISIBLE);
                // Index 0 fills the first row and index 1 the second, and later entries are
                // ignored. A null entry leaves its row unfilled. Example: for [A, null, C], A
                // fills row one; index 1 hits continue and skips the break check, so the loop
                // reaches index 2, which falls into default and then breaks, and C is never shown.
                for (int i = 0; i < items.size(); i++) {
                    KeyValueModel item = items.get(i);
                    if(item == null){
                        continue;
                    }
                    switch (i){
                        case 0:
                            carBrandTV.setText(item.getValue());
                            carBrandTitleTV.setText(item.getKey());
                            break;
                        case 1:
                            carTypeTV.setText(item.getValue());
                            plateNumberTitleTV.setText(item.getKey());
                            break;
                        default:
                            break;
                    }
                    if(i >= 1){
                        break;
                    }
                }
            }

            List<THDialogButtonModel> buttonModelList = new ArrayList<>();
            // The positive button is added only when its text passes checkNotNull, while the
            // negative button is always added, even with null text. The list therefore holds one
            // or two buttons, with the positive button first.
            if (ObjectUtil.checkNotNull(positiveText)) {
                buttonModelList.add(
                    new THDialogButtonModel(positiveText,(contract, buttonModel) -> onPositiveClick(contract, buttonModel)));
            }
            buttonModelList.add(new THDialogButtonModel(negativeText,(contract, buttonModel) -> onNegativeClick(contract, buttonModel)));

            // Stored in the field so show() reuses it and dismiss() can close it.
            dialog = new THDialogBuilder();
            dialog.setCustomView(customView).setButtonList(buttonModelList);

        }
    }

    /**
     * 确定
     */
    private void onPositiveClick(THDialogContract dialog, THDialogButtonModel button) {
        // Dismissing first means the listener runs after the dialog and the Activity reference are
        // already released; it receives the same contract and button objects.
        dismiss();
        if (positiveListener != null) {
            positiveListener.OnDialogButtonClick(dialog, button);
        }
    }


    /**
     * 取消
     */
    private void onNegativeClick(THDialogContract dialog, THDialogButtonModel button) {
        // Same order as the positive handler: the dialog is dismissed before the negative listener
        // runs.
        dismiss();
        if (negativeListener != null) {
            negativeListener.OnDialogButtonClick(dialog, button);
        }
    }

    /**
     * Each part is null-checked and then set to null, so repeated calls do nothing further.
     */
    public void dismiss() {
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
     * The dialog is built only when none exists yet. If the Activity is gone, createDialog leaves
     * dialog null, and the check below returns before dialog.show is reached.
     */
    public void show() {
        if (null == dialog) {
            createDialog();
        }
        // Also covers an Activity collected after the dialog was built, and an instance that was
        // already dismissed.
        if (activityRef == null || null == activityRef.get()) {
            return;
        }
        dialog.show(activityRef.get());
    }
}
