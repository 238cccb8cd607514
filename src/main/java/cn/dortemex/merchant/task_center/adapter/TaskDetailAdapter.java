/*
 * Renders a task's detail as a list of typed blocks, choosing each block's layout from the
 * TaskDetail item type. Plain and rich text share one text layout, images fill a four-column grid,
 * files show a file row and a link row, and links show a single link row. Image taps open
 * PreviewPictureActivity through the Activity given to the constructor. File and link rows only
 * register child clicks, so their handling comes from an item-child click listener that the owner
 * sets on this adapter.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.PreviewPictureActivity;
import cn.dortemex.merchant.task_center.model.TaskDetail;
import cn.dortemex.merchant.task_center.model.TaskFile;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

import java.util.List;

public class TaskDetailAdapter extends BaseMultiItemQuickAdapter<TaskDetail, BaseViewHolder> {

    /**
     * These are final fields with literal initialisers, which makes them constant variables that
     * bindDetail can use as case labels.
     */
    private final int typeText = 1;
    private final int typeRichText = 2;
    private final int typeImage = 3;
    private final int typeFile = 4;
    private final int typeLink = 6;
    /**
     * Passed unchanged to each TaskImgAdapter that the image blocks create.
     */
    int imgMode;
    Activity activity;

    public TaskDetailAdapter(List<TaskDetail> data, int mode, Activity activity) {
        super(data);
        this.imgMode = mode;
        this.activity = activity;
        addItemType(typeText, R.layout.item_task_detail_single_text);
        // Rich text reuses the plain text layout and is bound the same way as plain text.
        addItemType(typeRichText, R.layout.item_task_detail_single_text);
        addItemType(typeImage, R.layout.item_task_detail_image);
        addItemType(typeFile, R.layout.item_task_detail_file);
        addItemType(typeLink, R.layout.item_task_handle_link);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskDetail item) {
        bindDetail(holder, item);
    }


    protected void bindDetail(BaseViewHolder holder, TaskDetail item) {
        switch (item.getItemType()) {
            case typeText:
            case typeRichText:
                holder.setText(R.id.tv_task_title, item.getTitle());
                holder.setText(R.id.tv_task_content, item.getContent());

                break;
            case typeImage:
                holder.setText(R.id.tv_screen_title, item.getTitle());
                NestedRecycleView recyclerView = holder.getView(R.id.recyclerView_photo);
                // Each bind creates a new grid and a new image adapter, so a recycled row never
                // shows another block's images.
                recyclerView.setLayoutManager(new GridLayoutManager(holder.getConvertView().getContext(), 4));
                TaskImgAdapter adapter = new TaskImgAdapter(imgMode);
                adapter.setNewData(item.getImgList());
                adapter.setOnItemClickListener(
                        (adapter1, view, position) -> onImageClick(holder, item, adapter1, view, position));

                recyclerView.setAdapter(adapter);

                break;
            case typeFile:
                if (item.getTaskFiles() != null) {
                    int size = item.getTaskFiles().size();

                    holder.setText(R.id.tv_file_title, item.getTitle());
                    // Both rows start hidden and are shown only for matching entries. Each row's
                    // text ends up as the name of the last entry of its type.
                    holder.setGone(R.id.ll_file_link, false);
                    holder.setGone(R.id.ll_link, false);
                    for (int i = 0; i < size; i++) {
                        if (((TaskFile) item.getTaskFiles().get(i)).getFileType() == 1) {
                            holder.setGone(R.id.ll_file_link, true);
                            holder.setText(R.id.tv_file_name, ((TaskFile) item.getTaskFiles().get(i)).getFileName());
                            // Registers ll_file_link for the adapter's item-child click callback;
                            // the click itself is handled by whoever sets that listener.
                            holder.addOnClickListener(R.id.ll_file_link);
                        } else if (((TaskFile) item.getTaskFiles().get(i)).getFileType() == 2) {
                            holder.setGone(R.id.ll_link, true);
                            holder.setText(R.id.tv_link_name, ((TaskFile) item.getTaskFiles().get(i)).getFileName());
                            holder.addOnClickListener(R.id.ll_link);
                        } else {
                            holder.setGone(R.id.ll_file_link, false);
                            holder.setGone(R.id.ll_link, false);
                        }
                    }
                }
                break;
            case typeLink:
                holder.setText(R.id.tv_link_name, item.getTitle());
                holder.addOnClickListener(R.id.ll_link);
                break;
        }
    }

    /**
     * Sends the block's full image list and the tapped index, with isNeedDel false, and starts the
     * preview from the stored Activity.
     */
    private void onImageClick(BaseViewHolder holder, TaskDetail item, BaseQuickAdapter adapter, View view,
            int position) {
        Intent intent = new Intent(holder.getConvertView().getContext(), PreviewPictureActivity.class);
        intent.putExtra("imglist", item.getImgList());
        intent.putExtra("position", position);
        intent.putExtra("isNeedDel", false);
        activity.startActivity(intent);
    }

}
