/*
 * Renders each construction step as a card whose option list, photo list and text box report to a
 * shared ConstructionOperation. An option click is accepted only when the step is first or the
 * previous step is judged complete. The click keeps one option checked, then asks the operation to
 * recompute completion and submit state. The text box carries at most one ProjectNameWatcher, kept
 * in a view tag and attached only while the field has focus. updateStepStyle colors the card by
 * completion and shows the voice input or photo list according to the checked option's type.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.ConstructionOperation;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckOptionModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionStepModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration;

public class ConstructionOrderCheckAdapter extends BaseQuickAdapter<ConstructionStepModel, BaseViewHolder> {
    /**
     * Shared callback for completion checks, submit state and voice input; it stays null until
     * setOperation is called, and the click, text and voice handlers below call it without a null
     * check.
     */
    private ConstructionOperation operation;

    public static final int TYPE_PHOTO = 1, TYPE_TEXT = 2;


    public ConstructionOrderCheckAdapter() {
        super(R.layout.item_construction_order_check);
    }

    public void setOperation(ConstructionOperation operation) {
        this.operation = operation;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionStepModel item) {
        bindStep(helper, item);
    }


    /**
     * Called on every bind, so the option and photo adapters are rebuilt each time; the step label
     * is adapter position + 1, e.g. position 0 shows "1".
     */
    protected void bindStep(final BaseViewHolder baseViewHolder, final ConstructionStepModel stepModel) {
        baseViewHolder.setText(R.id.tv_step, baseViewHolder.getAdapterPosition() + 1 + "");
        baseViewHolder.setText(R.id.tv_step_name, stepModel.getDisplayName());

        QMUISpanTouchFixTextView tv_msg = (QMUISpanTouchFixTextView) baseViewHolder.getView(R.id.span);
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Description and attention text share one builder: the first span covers the
        // description's length and the second runs from there to the end, e.g. a 5-char
        // description and 1-char attention give spans 0–5 and 5–6.
        style.append(stepModel.getDisplayDes()).append(stepModel.getAttention());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#6E7681")), 0,
                stepModel.getDisplayDes().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F95355")), stepModel.getDisplayDes().length(),
                style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_msg.setText(style);


        final RecyclerView rv_item_options = baseViewHolder.getView(R.id.rv_item_options);
        ConstructionOptionAdapter optionAdapter = new ConstructionOptionAdapter();
        // Vertical scrolling is turned off so the option list does not scroll on its own inside
        // the step card.
        rv_item_options.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionAdapter.setOnItemClickListener(
                (adapter, view, position) -> {

                    // Only an unchecked option can be picked, and only if this is step 0 or the
                    // previous step passes judgeProjectComplete; clicking the already-checked
                    // option does nothing.
                    if (!stepModel.getCheckSubItemList().get(position).isChecked()
                            && (baseViewHolder.getAdapterPosition() == 0 || operation.judgeProjectComplete(baseViewHolder.getAdapterPosition() - 1, true))) {

                        // Clearing every option before checking the clicked one keeps the
                        // selection single.
                        for (ConstructionCheckOptionModel model : stepModel.getCheckSubItemList()) {

                            model.setChecked(false);

                        }
                        stepModel.getCheckSubItemList().get(position).setChecked(true);


                        optionAdapter.notifyDataSetChanged();
                        // This step's completion is judged first, then the submit state is
                        // recomputed.
                        operation.judgeProjectComplete(baseViewHolder.getAdapterPosition(), true);
                        operation.judgeSubmitState();


                        // Rebinding the row re-runs updateStepStyle, which shows the input area
                        // for the newly checked option's type.
                        notifyItemChanged(baseViewHolder.getAdapterPosition());
                    } else if (baseViewHolder.getAdapterPosition() != 0 && !operation.judgeProjectComplete(baseViewHolder.getAdapterPosition() - 1, true)) {

                        ToastUtils.showShort(ContextHolder.getContext(), "请完成上一步施工项目");

                    }


                }
        );
        rv_item_options.setAdapter(optionAdapter);
        // A recycled holder keeps its decorations, so the 8.0F top spacing is added only once.
        if(rv_item_options.getItemDecorationCount()==0){
            rv_item_options.addItemDecoration(new SpacingItemDecoration(8.0F, Decoration.TOP));
        }
        optionAdapter.setNewData(stepModel.getCheckSubItemList());


        // The photo adapter receives this step's position and the same operation.
        final CheckItemNeedPhotoAdapter photoAdapter = new CheckItemNeedPhotoAdapter();
        photoAdapter.setParentIndex(baseViewHolder.getAdapterPosition());
        photoAdapter.setOperation(operation);
        RecyclerView rv_item_photos = baseViewHolder.getView(R.id.rv_item_photos);
        rv_item_photos.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rv_item_photos.setAdapter(photoAdapter);
        photoAdapter.setNewData(stepModel.getImageGroupList());


        // Any watcher left from an earlier bind is removed first, so the setText inside
        // updateStepStyle restores the saved text without firing afterTextChanged.
        final EditText et_project_name = baseViewHolder.getView(R.id.et_project_name);

        // 监听拍照步骤完成状态，以及文字步骤内容

        attachWatcher(et_project_name, null);
        // Gaining focus attaches a new watcher bound to this holder, model and position; losing
        // focus detaches it.
        et_project_name.setOnFocusChangeListener((v, hasFocus) -> {
            attachWatcher(et_project_name, hasFocus ? new ProjectNameWatcher(baseViewHolder, stepModel, baseViewHolder.getAdapterPosition()) : null);
        });

        baseViewHolder.getView(R.id.rl_voice_input).setOnClickListener(
                (v) -> {

                    // Voice input receives the text field and this step's position.
                    operation.inputVoice(et_project_name, baseViewHolder.getAdapterPosition());
                }
        );

        // Both areas start hidden; updateStepStyle shows one of them only if an option is checked,
        // so with no checked option both stay hidden.
        baseViewHolder.setGone(R.id.rv_item_photos, false);
        baseViewHolder.setGone(R.id.rl_voice_input, false);


        updateStepStyle(baseViewHolder, et_project_name, stepModel);
        // A field that already has focus gets no focus-change event on rebind, so its watcher is
        // reattached here after the text has been restored.
        if (et_project_name.hasFocus()) {
            attachWatcher(et_project_name, new ProjectNameWatcher(baseViewHolder, stepModel, baseViewHolder.getAdapterPosition()));
        }


    }

    /**
     * The tag under R.id.et_project_name holds the watcher currently on the field; the old one is
     * removed, the new one stored and added, and passing null leaves the field with none.
     */
    private void attachWatcher(EditText et, ProjectNameWatcher watcher) {
        Object old = et.getTag(R.id.et_project_name);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.setTag(R.id.et_project_name, watcher);
        if (watcher != null) {
            et.addTextChangedListener(watcher);
        }
    }

    /**
     * The position is fixed when the watcher is created on focus or bind.
     */
    class ProjectNameWatcher implements TextWatcher {
        BaseViewHolder holder;
        ConstructionStepModel model;
        int position;

        private ProjectNameWatcher(BaseViewHolder holder, ConstructionStepModel model, int position) {
            this.holder = holder;
            this.model = model;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            EditText et_project_name = holder.getView(R.id.et_project_name);
            TextView tv_num = holder.getView(R.id.tv_num);
            // Text longer than 200 chars is cut back to 200 before anything is saved.
            if (s.toString().length() > 200) {

                // 截断后的文本会再次触发本回调
                et_project_name.setText(s.toString().substring(0, 200));
                return;
            }


            // The text is stored on every checked option whose check type is 2.
            for (int i = 0; i < model.getCheckSubItemList().size(); i++) {
                if (model.getCheckSubItemList().get(i).isChecked() && model.getCheckSubItemList().get(i).getCheckType() == 2) {
                    // 找到当前选中的选项，类型为写入

                    model.getCheckSubItemList().get(i).setTextValue(et_project_name.getText().toString());


                }
            }

            // Counter shows current length, e.g. 37 chars gives "37/200".
            tv_num.setText(s.toString().length() + "/200");

            // Puts the cursor at the end of the text.
            et_project_name.setSelection(s.toString().length());

            // Passes false here, while the option click path passes true.
            operation.judgeProjectComplete(position, false);
            operation.judgeSubmitState();

            // No EditText is passed, so only styling and visibility change; a setText here would
            // re-enter this callback.
            updateStepStyle(holder, null, model);
        }
    }

    /**
     * When et_project_name is given, the checked text option's saved value is also written back
     * into the field and counter.
     */
    private void updateStepStyle(BaseViewHolder holder, EditText et_project_name, ConstructionStepModel model) {
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) holder.getView(R.id.qrl_item)).getBackground();

        // 根据施工项目是否完成，切换步骤背景色

        if (model.isComplete()) {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.head_colors));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.head_colors));
            holder.setTextColor(R.id.tv_step, Color.parseColor("#FFFFFF"));
        } else {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_DADCE0));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_DADCE0));
            holder.setTextColor(R.id.tv_step, Color.parseColor("#A3AAB4"));

        }


        // Only the first checked option decides which area is shown; the loop stops after it.
        for (int i = 0; i < model.getCheckSubItemList().size(); i++) {
            if (model.getCheckSubItemList().get(i).isChecked()) {
                // 找到当前选中的选项

                if (model.getCheckSubItemList().get(i).getCheckType() == 2) {
                    //  类型为写入


                    if (et_project_name != null) {
                        // Restored only when an EditText is passed. An empty value clears the
                        // field and counter.
                        String textValue = model.getCheckSubItemList().get(i).getTextValue();
                        et_project_name.setText(textValue);
                        holder.setText(R.id.tv_num, (TextUtils.isEmpty(textValue) ? 0 : textValue.length()) + "/200");

                    }
                    // Text type: voice input shown, photo list hidden.
                    holder.setGone(R.id.rl_voice_input, true);
                    holder.setGone(R.id.rv_item_photos, false);
                } else if (model.getCheckSubItemList().get(i).getCheckType() == 1) {

                    // 类型为拍照

                    holder.setGone(R.id.rv_item_photos, true);
                    holder.setGone(R.id.rl_voice_input, false);

                } else {
                    // Any other check type hides both areas.
                    holder.setGone(R.id.rv_item_photos, false);
                    holder.setGone(R.id.rl_voice_input, false);
                }


                break;

            }
        }
    }
}
