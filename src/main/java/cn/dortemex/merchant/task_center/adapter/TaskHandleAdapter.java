/*
 * Binds a task-handling form in which each TaskDetail's item type picks the row: a one-line text
 * field, a multi-line text field with a character counter, a four-column photo grid, or a tappable
 * link. Text typed into the fields is copied into singleValue and multiValue, and the caller reads
 * it back through the getters. Photo taps, photo deletes and link taps are not handled here. Each
 * is passed to the ChildItemClickListener with the row's adapter position, the child position and
 * a code that tells the listener which action happened.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.listener.ChildItemClickListener;
import cn.dortemex.merchant.task_center.model.TaskDetail;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.util.List;

public class TaskHandleAdapter extends BaseMultiItemQuickAdapter<TaskDetail, BaseViewHolder> {

    /**
     * Values that TaskDetail.getItemType returns. Each one is mapped to its layout in the
     * constructor and picks a branch in bindItem.
     */
    private final int singleTextType = 1;
    private final int multiTextType = 2;
    private final int imageType = 3;
    private final int linkType = 6;

    /**
     * Every row of the same type writes to the same field, so with several single-text rows this
     * holds the text of whichever field changed last.
     */
    private String singleValue;
    private String multiValue;

    Activity activity;

    ChildItemClickListener listener;

    public String getSingleValue() {
        return singleValue;
    }

    public String getMultiValue() {
        return multiValue;
    }

    int imageSize;

    /**
     * imageSize is handed unchanged to each photo grid's image adapter.
     */
    public TaskHandleAdapter(List<TaskDetail> data, int imageSize, Activity activity, ChildItemClickListener listener) {
        super(data);
        this.imageSize = imageSize;
        this.activity = activity;
        this.listener = listener;
        addItemType(singleTextType, R.layout.item_task_handle_single_text);
        addItemType(multiTextType, R.layout.item_task_handle_multi_text);
        addItemType(imageType, R.layout.item_task_handle_image);
        addItemType(linkType, R.layout.item_task_handle_link);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, TaskDetail item) {

        switch (item.getItemType()) {
            case singleTextType:
                helper.setText(R.id.tv_task_handle_title, item.getTitle());

                EditText etValue = helper.getView(R.id.et_content);
                // Rows are recycled, so each bind would otherwise add another watcher to the same
                // EditText on top of the earlier ones.
                replaceWatcher(etValue, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        singleValue = s.toString();
                    }
                });
                break;
            case multiTextType:
                helper.setText(R.id.tv_task_handle_title, item.getTitle());

                // 监听文本内容变化改变下面显示的文字数量
                etValue = helper.getView(R.id.et_content);
                replaceWatcher(etValue, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        multiValue = s.toString();
                        // The counter shows the current length over 500. For example, 37 typed
                        // characters give "37/500".
                        helper.setText(R.id.tv_limit, s.length() + "/500");
                    }
                });
                break;
            case imageType:
                helper.setText(R.id.tv_image_title, item.getTitle());
                NestedRecycleView recyclerView = helper.getView(R.id.recyclerView_photo);
                // Each photo grid lays out its images four per row.
                recyclerView.setLayoutManager(new GridLayoutManager(helper.getConvertView().getContext(), 4));
                // A new image adapter with deletion turned on is built on every bind. Its rows
                // report taps through the two listeners set below.
                TaskHandleImgAdapter adapter = new TaskHandleImgAdapter(imageSize, true);
                adapter.setNewData(item.getImgList());
                // Both callbacks capture item and helper, so a tap is resolved against this row's
                // image list at the moment it happens.
                adapter.setOnItemClickListener((adapter1, view, position) -> onPhotoClick(item, helper, adapter1, view, position));
                adapter.setOnItemChildClickListener((adapter12, view, position) -> onPhotoDelete(item, helper, adapter12, view, position));
                recyclerView.setAdapter(adapter);
                break;

            case linkType:
                helper.setText(R.id.tv_link_name, item.getTitle());
                helper.getView(R.id.ll_link).setOnClickListener(v -> onLinkClick(helper, v));
                break;
        }
    }

    private void onPhotoClick(TaskDetail item, BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        try {
            if (listener != null) {
                // Entries whose type is "-1" are reported with code -1 and all others with code 0.
                // An out-of-range position or a null list throws inside the try and is only
                // printed.
                if ("-1".equals(item.getImgList().get(position).getType())) {
                    listener.onChildItemClick(helper.getAdapterPosition(), position, -1);
                } else {
                    listener.onChildItemClick(helper.getAdapterPosition(), position, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPhotoDelete(TaskDetail item, BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the delete button count. Any other child click registered by the image
        // adapter is ignored.
        if (view.getId() == R.id.iv_del) {
            if (listener != null) {
                try {
                    // A delete is reported with code -4, and only for entries whose type is not
                    // "-1".
                    if (!"-1".equals(item.getImgList().get(position).getType())) {
                        listener.onChildItemClick(helper.getAdapterPosition(), position, -4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onLinkClick(BaseViewHolder helper, View v) {
        if (listener != null) {
            // The link row passes child position 0 and the link layout's own id as the action
            // code.
            listener.onChildItemClick(helper.getAdapterPosition(), 0, R.id.ll_link);
        }
    }

    /**
     * Removes the watcher added by the previous bind of this view before adding the new one.
     */
    private void replaceWatcher(EditText et, TextWatcher watcher) {
        // The previous watcher is kept as a view tag, using the et_content id as the key, so the
        // next bind can find it and detach it.
        Object old = et.getTag(R.id.et_content);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.addTextChangedListener(watcher);
        et.setTag(R.id.et_content, watcher);
    }

}
