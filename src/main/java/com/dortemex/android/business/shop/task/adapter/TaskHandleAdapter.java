/*
 * Renders a task-handling form as a list of typed rows: single-line text, multi-line text with a
 * 500 counter, a photo grid and a link. Typed text is not kept per row; it is copied into two
 * adapter fields that the caller reads through the getters. Photo and link taps are not handled
 * here. They are forwarded to the supplied ChildItemClickInterface as (row position, child
 * position, action code): -1 to add a photo, 0 to open one, -4 to delete one, and the link layout
 * id for the link.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskDetail;
import com.dortemex.android.business.shop.task.model.TaskImgModel;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.tool.inter.ChildItemClickInterface;

import java.util.List;

/**
 * Package: com.dortemex.android.business.shop.task.adapter
 * FileName: TaskHandleAdapter
 * Description: 任务处理适配器
 */
public class TaskHandleAdapter extends BaseMultiItemQuickAdapter<TaskDetail, BaseViewHolder> {


    /**
     * Holds the text from the last edit in any single-text row. Every row of that type writes this
     * same field, so with several such rows only the latest edit survives. It stays null until the
     * user types.
     */
    private  String singleValue;

    private  String multiValue;

    /**
     * These are the item type codes, each mapped to its layout in the constructor. A TaskDetail
     * whose list item type is anything else reaches the default branch, and its row is left
     * unbound.
     */
    private final int typeSingleText = 1;

    private final int typeMultiText = 2;

    private final int typeImage = 3;

    private final int typeLink = 6;


    Activity activity;

    ChildItemClickInterface clickListener;

    int imageSize;


    public String getMultiValue() {
        return multiValue;
    }

    public String getSingleValue() {
        return singleValue;
    }

    public TaskHandleAdapter(List<TaskDetail> data, int imgSize, Activity activity, ChildItemClickInterface clickListener) {
        super(data);
        this.imageSize = imgSize;
        this.activity = activity;
        this.clickListener = clickListener;
        addItemType(typeSingleText, R.layout.item_task_handle_single_text);
        addItemType(typeMultiText, R.layout.item_task_handle_multi_text);
        addItemType(typeImage, R.layout.item_task_handle_image);
        addItemType(typeLink, R.layout.item_task_handle_link);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskDetail taskDetail) {

        switch (taskDetail.getListItemType()) {
            case typeSingleText:
                baseViewHolder.setText(R.id.tv_task_handle_title, taskDetail.getTitle());
                // The EditText is reused when rows are recycled, so the watcher goes through
                // replaceWatcher. Adding it directly would stack another watcher on every bind.
                EditText editText = (EditText) baseViewHolder.getView(R.id.et_content);
                replaceWatcher(editText, new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        singleValue = s.toString();
                    }
                });
                break;
            case typeMultiText:
                baseViewHolder.setText(R.id.tv_task_handle_title, taskDetail.getTitle());

                EditText multiEditText = (EditText) baseViewHolder.getView(R.id.et_content);
                replaceWatcher(multiEditText, new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        multiValue = s.toString();

                        // Shows the length counter; for example, 37 typed characters show
                        // "37/500". This line only displays the count and applies no limit.
                        baseViewHolder.setText(R.id.tv_limit, s.length() + "/500");
                    }
                });

                break;
            case typeImage:
                baseViewHolder.setText(R.id.tv_image_title, taskDetail.getTitle());

                RecyclerView recyclerView =
                        (NestedRecycleView) baseViewHolder.getView(R.id.recyclerView_photo);
                recyclerView.setLayoutManager(
                        new GridLayoutManager(baseViewHolder.getConvertView().getContext(), 4));

                BaseQuickAdapter<TaskImgModel, BaseViewHolder> imgAdapter =
                        new TaskHandleImgAdapter(imageSize, true);

                imgAdapter.setNewData(taskDetail.getImgList());

                imgAdapter.setOnItemClickListener((adapter, view, position) -> {

                    if (clickListener != null) {
                        try {
                            // The "-1" entry is the add-photo slot and reports code -1; a real
                            // photo reports 0. getAdapterPosition is read at tap time, so the row
                            // index is current even if rows have moved since binding.
                            if ("-1".equals(taskDetail.getImgList().get(position).getType())) {
                                //                          添加照片
                                clickListener.onChildItemClick(
                                        baseViewHolder.getAdapterPosition(), position, -1);
                            } else {
                                clickListener.onChildItemClick(
                                        baseViewHolder.getAdapterPosition(), position, 0);
                            }
                        } catch (Exception e) {
                            // An exception here, such as a position past the end of the image
                            // list, is printed and the tap is dropped.
                            e.printStackTrace();
                        }
                    }
                });

                imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.iv_del) {
                        //                    删除照片
                        if (clickListener != null) {
                            try {
                                // Deleting reports -4, but never for the placeholder slot, since
                                // it has no photo to remove.
                                if (!"-1".equals(
                                        taskDetail.getImgList().get(position).getType())) {
                                    clickListener.onChildItemClick(
                                            baseViewHolder.getAdapterPosition(), position, -4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                recyclerView.setAdapter(imgAdapter);
                break;
            case typeLink:
                baseViewHolder.setText(R.id.tv_link_name, taskDetail.getTitle());
                baseViewHolder.getView(R.id.ll_link)
                        .setOnClickListener(v -> {
                            if (clickListener != null) {
                                // Link rows pass child position 0 and the link layout's resource
                                // id as the action code, so the listener must tell this code apart
                                // from the photo codes.
                                clickListener.onChildItemClick(baseViewHolder.getAdapterPosition(),0,R.id.ll_link);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                break;
         default:
                break;
        }

    }

    /**
     * Removes the watcher added by the previous bind of this view before adding the new one.
     */
    private void replaceWatcher(EditText editText, TextWatcher watcher) {
        // The tag keyed by et_content holds the watcher from this view's last bind. Storing the
        // new one afterwards keeps at most one watcher added through this method on the field.
        Object old = editText.getTag(R.id.et_content);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_content, watcher);
    }
}
