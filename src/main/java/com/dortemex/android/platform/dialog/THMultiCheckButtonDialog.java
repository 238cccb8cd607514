/*
 * Shows a dialog at 70% of the screen width with an optional title and message above a vertical
 * list of buttons built from the models passed to setButtons. Setters only store values; bindData
 * builds a fresh list adapter from them each time it runs and hides the title or message when it
 * is empty. Tapping a button hands its model to the ButtonClickListener without dismissing the
 * dialog, so the listener decides when to close it.
 */
package com.dortemex.android.platform.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.dialog.adapter.MultiCheckDialogButtonAdapter;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

import java.util.List;

public class THMultiCheckButtonDialog<T> extends BaseDialog {

    private List<T> multiCheckButtonModels;
    private ButtonClickListener mButtonClickListener;
    private MultiCheckDialogButtonAdapter mMultiCheckDialogButtonAdapter;
    private TextView tv_dialog_title,tv_dialog_msg;
    private String title;
    private String msg;

    private void init(ViewHolder viewHolder) {
        tv_dialog_title = viewHolder.getTextView(R.id.tv_dialog_title);
        tv_dialog_msg = viewHolder.getTextView(R.id.tv_dialog_msg);
        RecyclerView rvButton = viewHolder.getView(R.id.rv_buttons);
        rvButton.setLayoutManager(new LinearLayoutManager(rvButton.getContext()));
        mMultiCheckDialogButtonAdapter = new MultiCheckDialogButtonAdapter<>();
        rvButton.setAdapter(mMultiCheckDialogButtonAdapter);
        // Only taps on the child view with id btn count, and only when a listener is set and the
        // position is valid; every list item must be a MultiCheckButtonModel because of the cast
        // below.
        mMultiCheckDialogButtonAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn && mButtonClickListener != null && position >=0) {
                Object model = mMultiCheckDialogButtonAdapter.getData().get(position);
                if(model!= null){
                    mButtonClickListener.onSelect(THMultiCheckButtonDialog.this,(MultiCheckButtonModel) model);
                }
            }
        });
        mMultiCheckDialogButtonAdapter.setNewData(multiCheckButtonModels);
    }

    public static <T> THMultiCheckButtonDialog<T> newInstance() {
        THMultiCheckButtonDialog<T> dialog = new THMultiCheckButtonDialog<>();
        // The width is 70% of the screen width, truncated: a 1080px-wide screen gives 756px.
        dialog.configs(-1, R.layout.platform_dialog_layout_multi_check_dialog, (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7), -2, BaseDialog.LayoutIndexs.Center, null);
        return dialog;
    }


    @Override
    protected void bindData(ViewHolder viewHolder) {
        init(viewHolder);
        if(TextUtils.isEmpty(title)){
            tv_dialog_title.setVisibility(View.GONE);

        }else {
            tv_dialog_title.setVisibility(View.VISIBLE);

            tv_dialog_title.setText(title);

        }

        if(TextUtils.isEmpty(msg)){
            tv_dialog_msg.setVisibility(View.GONE);

        }else {
            tv_dialog_msg.setVisibility(View.VISIBLE);

            tv_dialog_msg.setText(msg);

        }
    }

    public THMultiCheckButtonDialog<T> setButtonClickListener(ButtonClickListener listener) {
        mButtonClickListener = listener;
        return this;
    }

    public THMultiCheckButtonDialog<T> setButtons(List<T> buttons) {
        multiCheckButtonModels = buttons;
        return this;
    }

    /**
     * Unlike the stored title and message, cancelability is applied to the dialog at once.
     */
    public THMultiCheckButtonDialog<T> setCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public THMultiCheckButtonDialog<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }


    public THMultiCheckButtonDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Receives the dialog along with the tapped item, so the handler can dismiss it after acting
     * on the choice.
     */
    public interface ButtonClickListener {
        <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T model);
    }
}
