/*
 * Binds each construction step to a card with its number, name, a two-colour description, an
 * option list, a photo list and a text field with voice input. Clicking an option selects it as
 * the only checked option, but only when the step is first or the listener judges the previous
 * step complete; otherwise a toast asks to finish the previous step. A text watcher is attached
 * only while the field has focus; it copies typed text into checked text-type options, caps it at
 * 200 characters and asks the listener to re-check completion and submit state. updateItemState
 * recolours the card by completeness and shows the voice input or the photo list for the first
 * checked option. setOperation must be called before a click or edit reaches the listener, since
 * operation is used directly.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import app.construction.callback.ConstructionOrderListener;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckOptionModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionStepModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

/**
 * @描述：施工工项
 * */

public class ConstructionOrderCheckAdapter  extends BaseQuickAdapter<ConstructionStepModel, BaseViewHolder> {

    /**
     * Compared with an option's getCheckType() in updateItemState to reveal the photo list.
     */
    public final static int TYPE_PHOTO=1;//拍照
    /**
     * Reveals the voice and text input; afterTextChanged compares with the literal 2, which equals
     * this value.
     */
    public final static int TYPE_TEXT=2;//语音，文本

    /**
     * Receives voice-input requests and completion and submit checks, and is handed to each row's
     * photo adapter.
     */
    private ConstructionOrderListener operation;

    public ConstructionOrderCheckAdapter(){
        super(R.layout.item_construction_order_check);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConstructionStepModel item) {

        // The step number is the 1-based adapter position, so position 0 shows 1.
        holder.setText(R.id.tv_step,String.valueOf(holder.getAdapterPosition()+1));
        holder.setText(R.id.tv_step_name,item.getDisplayName());

        QMUISpanTouchFixTextView span = holder.getView(R.id.span);
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        // Description and attention are joined so the two spans below can split at the
        // description's length; with a 10-character description, characters 0 to 10 are grey and
        // 10 to the end are red.
        spanString.append(item.getDisplayDes()).append(item.getAttention());
        //前半段是灰色字体：设置字体的颜色从0-字符串的长度
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#6E7681")),0,item.getDisplayDes().length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //后半段是红色字体
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#F95355")),item.getDisplayDes().length(),spanString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setText(spanString);

        //处理施工工项的选项
        RecyclerView rvOptions = holder.getView(R.id.rv_item_options);
        // A new option adapter is made on every bind, so its click listener always holds the
        // current item and holder.
        ConstructionOptionAdapter optionAdapter = new ConstructionOptionAdapter();
        // Vertical scrolling is turned off so the nested list does not scroll on its own inside
        // the outer list.
        rvOptions.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionAdapter.setOnItemClickListener((adapter, view, position) ->
                onOptionClicked(item,holder,optionAdapter,adapter,view,position));
        rvOptions.setAdapter(optionAdapter);
        // A recycled RecyclerView keeps its decorations, so spacing is added only once; without
        // this check each rebind would stack more spacing.
        if(rvOptions.getItemDecorationCount()==0){
            rvOptions.addItemDecoration(new SpaceItemDecoration(8.0F,Decoration.TOP));
        }
        optionAdapter.setNewData(item.getCheckSubItemList());

        //施工步骤模块下的图片查看模块
        CheckItemNeedPhotoAdapter photoAdapter = new CheckItemNeedPhotoAdapter();
        photoAdapter.setParentIndex(holder.getAdapterPosition());
        photoAdapter.setOperation(operation);
        RecyclerView rvPhotos = holder.getView(R.id.rv_item_photos);
        rvPhotos.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPhotos.setAdapter(photoAdapter);
        photoAdapter.setNewData(item.getImageGroupList());
        //填写工项方式
        EditText etProjectName = holder.getView(R.id.et_project_name);
        // Drops any watcher left from an earlier bind before updateItemState sets text, so that
        // setText cannot reach a watcher tied to another item.
        attachWatcher(etProjectName,null);
        etProjectName.setOnFocusChangeListener((view, hasFocus) -> onProjectNameFocusChanged(holder,item,etProjectName,view,hasFocus));
        View rlVoiceInput = holder.getView(R.id.rl_voice_input);
        rlVoiceInput.setOnClickListener(view -> onVoiceInputClick(etProjectName,holder,view));
        //处理ui显示
        holder.setGone(R.id.rv_item_photos,false);
        holder.setGone(R.id.rl_voice_input,false);
        updateItemState(holder,etProjectName,item);
        // A recycled field that still has focus gets no new focus event, so the watcher for the
        // new item is attached here.
        if(etProjectName.hasFocus()){
            attachWatcher(etProjectName,new ProjectNameWatcher(holder,item,holder.getAdapterPosition()));
        }
    }

    @SensorsDataInstrumented
    private void onVoiceInputClick(EditText et,BaseViewHolder holder, View view){
        // The position is read when the click happens, not when the row was bound.
        operation.inputVoice(et,holder.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onProjectNameFocusChanged(BaseViewHolder holder, ConstructionStepModel item, EditText et, View view, boolean hasFocus) {
        // The watcher is attached only while the field is focused, so setText calls made while it
        // is unfocused are not written back into the model.
        attachWatcher(et,hasFocus?new ProjectNameWatcher(holder,item,holder.getAdapterPosition()):null);
    }

    /**
     * Removes the watcher the field was last given, then adds the new one, if any.
     */
    private void attachWatcher(EditText et,ProjectNameWatcher watcher){
        // The watcher is kept as a view tag keyed by the field's id, which lets the next call find
        // it and remove it.
        Object old = et.getTag(R.id.et_project_name);
        if(old instanceof TextWatcher){
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.setTag(R.id.et_project_name,watcher);
        if(watcher!=null){
            et.addTextChangedListener(watcher);
        }
    }

    /**
     * Holds the holder, item and position taken when focus was gained; pos is not updated if the
     * row moves later.
     */
    class ProjectNameWatcher implements TextWatcher {
        BaseViewHolder holder;
        ConstructionStepModel item;
        int pos;

        private ProjectNameWatcher(BaseViewHolder holder, ConstructionStepModel item,int pos){
            this.holder = holder;
            this.item = item;
            this.pos = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            EditText editText = holder.getView(R.id.et_project_name);
            TextView tvTextNum = holder.getView(R.id.tv_num);
            // Over 200 characters, the text is cut to its first 200 and the rest of this call is
            // skipped; pasting 205 characters leaves 200.
            if(s.toString().length()>200){
                // the nested callback triggered by setText handles the truncated text
                editText.setText(s.toString().substring(0,200));
                return;
            }

            // Every checked option of type 2 gets the whole text; all other options are left as
            // they were.
            for(int i=0;i<item.getCheckSubItemList().size();i++){
                if(item.getCheckSubItemList().get(i).isChecked()&&item.getCheckSubItemList().get(i).getCheckType()==2){
                    item.getCheckSubItemList().get(i).setTextValue(editText.getText().toString());
                }
            }

            tvTextNum.setText(s.toString().length()+"/200");

            // Puts the cursor at the end, including after the shortening setText.
            editText.setSelection(s.toString().length());
            // Completion is re-checked with false here, while option clicks pass true.
            operation.judgeProjectComplete(pos,false);
            operation.judgeSubmitState();
            // editText is null so the field is not rewritten from the model inside its own text
            // callback.
            updateItemState(holder,null,item);

        }
    };

    /**
     * An unchecked option is selected only when the step is at position 0 or the previous step
     * judges complete; clicking an option that is already checked changes nothing.
     */
    private void onOptionClicked(ConstructionStepModel item, BaseViewHolder holder,
                                 ConstructionOptionAdapter optionAdapter, BaseQuickAdapter quickAdapter, View view, int position) {

        // 点击后看选项是否是选中状态
        // 选项没有选中
        if(!item.getCheckSubItemList().get(position).isChecked()
                &&(holder.getAdapterPosition()==0||operation.judgeProjectComplete(holder.getAdapterPosition()-1,true))){
            // All options are cleared first, so exactly one option in this step stays checked.
            for(ConstructionCheckOptionModel  optionModel:item.getCheckSubItemList()){
                //当前项目把所有的选项全部设置为未选中
                optionModel.setChecked(false);
            }

            item.getCheckSubItemList().get(position).setChecked(true);
            optionAdapter.notifyDataSetChanged();

            // The returned value is ignored; the call only asks the listener to re-check this
            // step.
            operation.judgeProjectComplete(holder.getAdapterPosition(),true);
            operation.judgeSubmitState();

            // Rebinding the row runs convert again, which recolours the card and swaps the input
            // area for the new option's type.
            notifyItemChanged(holder.getAdapterPosition());

        }else {
            // Also reached when the option is already checked; the toast shows only when the
            // previous step is incomplete, so position 0 never shows it.
            if(holder.getAdapterPosition()!=0){
                if(!operation.judgeProjectComplete(holder.getAdapterPosition()-1,true)){
                    ToastUtil2.getInstance().showShort(ContextHolder.getContext(),"请完成上一步施工项目");
                }
            }

        }
    }

    /**
     * Colours the step by isComplete(), then shows the input area for the first checked option's
     * type. With no checked option, visibility stays as the caller left it. Saved text goes back
     * into the field, an empty one clearing it, only when editText is non-null.
     */
    private void updateItemState(BaseViewHolder holder,EditText editText,ConstructionStepModel item){

        QMUIRoundLinearLayout roundLinearLayout = holder.getView(R.id.qrl_item);
        QMUIRoundButtonDrawable roundBackground = (QMUIRoundButtonDrawable)roundLinearLayout.getBackground();
        if(item.isComplete()){
            roundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.th_lanhu_head_colors));
            roundBackground.setStrokeData(1,ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.th_lanhu_head_colors));
            ((TextView)holder.getView(R.id.tv_step)).setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            roundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.color_DADCE0));
            roundBackground.setStrokeData(1,ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.color_DADCE0));
            ((TextView)holder.getView(R.id.tv_step)).setTextColor(Color.parseColor("#A3AAB4"));
        }

        // Every branch below breaks, so options after the first checked one are never looked at.
        for (int i = 0; i < item.getCheckSubItemList().size(); i++) {

            if(item.getCheckSubItemList().get(i).isChecked()){
                //如果是选择项,需要判断类型是文本还是拍照进行显示
                if (item.getCheckSubItemList().get(i).getCheckType() == TYPE_TEXT) {

                    if(editText!=null){
                        String textValue = item.getCheckSubItemList().get(i).getTextValue();
                        // The counter shows the saved text's length, with null or empty counted as
                        // 0, as in 12/200.
                        editText.setText(textValue);
                        ((TextView)holder.getView(R.id.tv_num)).setText((TextUtils.isEmpty(textValue)?0:textValue.length())+"/200");

                    }

                    holder.setGone(R.id.rl_voice_input, true);
                    holder.setGone(R.id.rv_item_photos, false);
                    break;
                } else if(item.getCheckSubItemList().get(i).getCheckType()==TYPE_PHOTO){
                    holder.setGone(R.id.rv_item_photos, true);
                    holder.setGone(R.id.rl_voice_input, false);
                    break;
                }else {
                    // A checked option of any other type hides both areas.
                    holder.setGone(R.id.rv_item_photos,false);
                    holder.setGone(R.id.rl_voice_input,false);
                    break;
                }

            }

        }
    }

    /**
     * The listener given here is also passed to every photo adapter made in later binds.
     */
    public void setOperation(ConstructionOrderListener operation) {
        this.operation = operation;
    }
}
