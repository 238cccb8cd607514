/*
 * Binds keyboard key models to six item view types through a multi-item quick adapter, which picks
 * each layout from the model's list item type. convert styles number and letter keys by their
 * enabled flag, sets the confirm button's text and visibility, and makes this adapter the touch
 * listener of number, letter and delete keys. onTouch flattens a key's elevation while it is
 * pressed and restores it on release, passing each press state to the single listener set through
 * setOnCommonKeyboardTouch. All four key ids are registered as child-click targets on every
 * holder.
 */
package com.dortemex.android.lib.uikit.keyboard.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardCommonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public class THKeyboardCommonAdapter extends BaseMultiItemQuickAdapter<THKeyboardCommonModel, BaseViewHolder> implements View.OnTouchListener {

    /**
     * Null until setOnCommonKeyboardTouch is called; onTouch skips the callback while it is null.
     */
    private OnKeyTouchListener touchListener;

    public THKeyboardCommonAdapter() {
        // Passes no initial list, so items must be supplied later through the adapter's data
        // methods.
        super(null);
        // Types 1 and 2 share the letter layout, and types 4 and 5 share the confirm layout;
        // convert tells them apart, and type 5 always hides the button.
        addItemType(0, R.layout.uikit_tuhu_item_keyboard_common_number);
        addItemType(1, R.layout.uikit_tuhu_item_keyboard_common_letter);
        addItemType(2, R.layout.uikit_tuhu_item_keyboard_common_letter);
        addItemType(3, R.layout.uikit_tuhu_item_keyboard_common_delete);
        addItemType(4, R.layout.uikit_tuhu_item_keyboard_common_confirm);
        addItemType(5, R.layout.uikit_tuhu_item_keyboard_common_confirm);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, THKeyboardCommonModel model) {
        switch (holder.getItemViewType()) {
            case 0:
                THTextView tvNumber = holder.getView(R.id.tv_utikcn_common_number_item);
                tvNumber.setEnabled(model.isEnable());
                // Disabled keys lie flat and use gray100 text. Enabled keys get 3dp elevation,
                // which onTouch removes only while the key is held.
                tvNumber.setElevation(model.isEnable() ? DensityUtils2.dp2px(3.0F) : 0);
                tvNumber.setTextColor(model.isEnable() ? ColorPalette.getInstance().getGray600() : ColorPalette.getInstance().getGray100());
                tvNumber.setText(model.getShowText());
                tvNumber.setOnTouchListener(this);
                break;
            case 1:
            case 2:
                THTextView tvLetter = holder.getView(R.id.tv_utikcl_common_letter_item);
                tvLetter.setEnabled(model.isEnable());
                tvLetter.setElevation(model.isEnable() ? DensityUtils2.dp2px(3.0F) : 0);
                tvLetter.setTextColor(model.isEnable() ? ColorPalette.getInstance().getGray600() : ColorPalette.getInstance().getGray100());
                tvLetter.setText(model.getShowText());
                tvLetter.setOnTouchListener(this);
                break;
            case 3:
                THTextView tvDelete = holder.getView(R.id.tv_utikcd_common_delete_item);
                tvDelete.setOnTouchListener(this);
                break;
            case 4:
                THButton btnConfirm = holder.getView(R.id.btn_utikcc_common_confirm_item);
                btnConfirm.setText(model.getShowText());
                // INVISIBLE keeps the button's space in the grid, so hiding confirm does not shift
                // the other keys.
                btnConfirm.setVisibility(model.isVisible() ? View.VISIBLE : View.INVISIBLE);
                break;
            case 5:
                // Ignores the model's text and visible flag; this type only ever shows an empty
                // confirm slot.
                holder.setVisible(R.id.btn_utikcc_common_confirm_item, false);
                break;
            default:
                break;
        }

        // Runs after the switch for every view type, so each holder registers all four ids
        // whichever key layout it holds.
        holder.addOnClickListener(R.id.btn_utikcc_common_confirm_item);
        holder.addOnClickListener(R.id.tv_utikcl_common_letter_item);
        holder.addOnClickListener(R.id.tv_utikcn_common_number_item);
        holder.addOnClickListener(R.id.tv_utikcd_common_delete_item);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        // Only number, letter and delete keys react, and these are the only views convert gives
        // this listener.
        if (id == R.id.tv_utikcl_common_letter_item
                || id == R.id.tv_utikcn_common_number_item
                || id == R.id.tv_utikcd_common_delete_item) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The key is flat while held. Both up and cancel restore the 3dp elevation, so
                    // a gesture a parent takes over cannot leave the key flat.
                    view.setElevation(0);
                    if (touchListener != null) {
                        touchListener.onTouch(view, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setElevation(DensityUtils2.dp2px(3.0F));
                    if (touchListener != null) {
                        touchListener.onTouch(view, false);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns false so the event is not consumed and the view's own click handling still
        // fires.
        return false;
    }

    public void setOnCommonKeyboardTouch(OnKeyTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * down is true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; other actions are not
     * reported.
     */
    public interface OnKeyTouchListener {

        void onTouch(View view, boolean down);
    }
}
