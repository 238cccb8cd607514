/*
 * Shows a task's details read-only as a multi-type list, with a layout chosen per list item type:
 * text rows, a four-column image grid, a file row with an optional link, or a link row. Taps on
 * image tiles open the picture preview directly. Taps on the file and link rows are registered as
 * child clicks and go to whatever child-click listener is set on this adapter.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskDetail;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.tool.PreviewPicActivity;

import java.util.List;

public class TaskDetailAdapter extends BaseMultiItemQuickAdapter<TaskDetail, BaseViewHolder> {

    Activity activity;
    int itemWidth;

    /**
     * Types 1 and 2 share the single text layout, so multi text is shown the same way as single
     * text.
     */
    private final int singleTextType = 1;
    private final int multiTextType = 2;
    private final int imageType = 3;
    private final int fileType = 4;
    private final int linkType = 6;

    public TaskDetailAdapter(List<TaskDetail> data, int itemWidth, Activity activity) {
        super(data);
        this.itemWidth = itemWidth;
        this.activity = activity;
        addItemType(singleTextType, R.layout.item_task_detail_single_text);
        addItemType(multiTextType, R.layout.item_task_detail_single_text);
        addItemType(imageType, R.layout.item_task_detail_image);
        addItemType(fileType, R.layout.item_task_detail_file);
        addItemType(linkType, R.layout.item_task_handle_link);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskDetail item) {
        switch (item.getListItemType()) {
            case singleTextType:
            case multiTextType:
                holder.setText(R.id.tv_task_title, item.getTitle());
                holder.setText(R.id.tv_task_content, item.getContent());
                break;
            case imageType:
                holder.setText(R.id.tv_screen_title, item.getTitle());
                NestedRecycleView recyclerView = holder.getView(R.id.recyclerView_photo);
                // Each bind builds a new grid adapter over the item's image list, using the tile
                // width passed in by the parent.
                recyclerView.setLayoutManager(new GridLayoutManager(holder.getConvertView().getContext(), 4));
                BaseQuickAdapter imgAdapter = new TaskImgAdapter(itemWidth);
                imgAdapter.setNewData(item.getImgList());
                imgAdapter.setOnItemClickListener((adapter, view, position) -> {
                    openPreview(holder, item, adapter, view, position);
                });
                recyclerView.setAdapter(imgAdapter);
                break;
            case linkType:
                holder.setText(R.id.tv_link_name, item.getTitle());
                holder.addOnClickListener(R.id.ll_link);
                break;
            case fileType:
                // Both rows start hidden, and setGone(id, true) means show. Each file then shows
                // the row for its type with its name, so when several files share a type the last
                // one's name stays. A file of any other type hides both rows again, even rows
                // shown by earlier files. Example: files of type 1 then 2 show both rows, while
                // type 1 then 3 shows neither.
                holder.setGone(R.id.ll_file_link, false);
                holder.setGone(R.id.ll_link, false);
                if (item.getTaskFiles() != null) {
                    int fileCount = item.getTaskFiles().size();
                    holder.setText(R.id.tv_file_title, item.getTitle());
                    holder.setGone(R.id.ll_file_link, false);
                    holder.setGone(R.id.ll_link, false);
                    for (int j = 0; j < fileCount; j++) {
                        if (item.getTaskFiles().get(j).getFileType() == 1) {
                            holder.setGone(R.id.ll_file_link, true);
                            holder.setText(R.id.tv_file_name, item.getTaskFiles().get(j).getFileName());
                            holder.addOnClickListener(R.id.ll_file_link);
                        } else if (item.getTaskFiles().get(j).getFileType() == 2) {
                            holder.setGone(R.id.ll_link, true);
                            holder.setText(R.id.tv_link_name, item.getTaskFiles().get(j).getFileName());
                            holder.addOnClickListener(R.id.ll_link);
                        } else {
                            holder.setGone(R.id.ll_file_link, false);
                            holder.setGone(R.id.ll_link, false);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Opens PreviewPicActivity over the whole image list, starting at the tapped position, with
     * the same "pics" and "defaultIndex" extras that TaskHandleActivity passes.
     */
    private void openPreview(BaseViewHolder helper, TaskDetail item, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(helper.getConvertView().getContext(), PreviewPicActivity.class);
        intent.putExtra("pics", item.getImgList());
        intent.putExtra("defaultIndex", position);
        activity.startActivity(intent);
    }
}
