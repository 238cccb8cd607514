/*
 * Binds each quality-check topic into a row with a numbered title, an optional capture notice and
 * a nested two-column grid of example and captured media. The grid's adapter is rebuilt on every
 * bind. Its callbacks turn child events into calls on the listener stored by setServiceInterface,
 * and each call is tagged with the parent row's adapter position. With no listener set, add and
 * delete taps do nothing and the upload status reads as false.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckData;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityPhotographConfigModel;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

import label.ImportantLabelHelper;

public class CrossQualityCheckMainAdapter extends BaseQuickAdapter<CrossQualityCheckData, BaseViewHolder> {

    public CrossQualityCheckMainAdapter() {
        super(R.layout.check_car_item_quality_cross_main);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CrossQualityCheckData item) {
        // The title number is the adapter position plus one, so the first row reads as topic 1.
        // Only the exact string "1" adds the important label drawable to the title.
        if ("1".equals(item.getImportantQualityCheckItem())) {
            holder.setText(R.id.tv_title, ImportantLabelHelper.getImportantQualityCheckItem(mContext.getString(R.string.check_car_quality_topic, String.valueOf((holder.getAdapterPosition() + 1)), item.getDisplayName()), R.drawable.business_checkcar_label_important));
        } else {
            holder.setText(R.id.tv_title, mContext.getString(R.string.check_car_quality_topic, String.valueOf((holder.getAdapterPosition() + 1)), item.getDisplayName()));
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Vertical scrolling is switched off on the grid so vertical drags are left to the outer
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Row views are recycled. Without this check every rebind would add one more spacing
        // decoration to the same grid, and the gaps would keep growing.
        if (recyclerView.getItemDecorationCount() == 0) {
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(4F, Decoration.RIGHT, 2);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The callbacks call holder.getAdapterPosition() when the event fires, not at bind time,
        // so they report the row's position as it is then. The item they read is the one bound
        // here.
        CrossQualityCheckMainDataAdapter mainDataAdapter = new CrossQualityCheckMainDataAdapter(new CrossQualityCheckMainDataAdapter.ImageActionListener() {
            @Override
            public void addImg(int position) {
                if (serviceInterface != null) {
                    // currentPos is always passed as 0 from here. The tire flag comes from the
                    // bound item.
                    serviceInterface.onChildItemClick(holder.getAdapterPosition(), position,0,item.isTireFastenCheckFlag());
                }
            }

            @Override
            public void deleteImg(int imgPos, String type) {
                if (serviceInterface != null) {
                    serviceInterface.onDel(holder.getAdapterPosition(), imgPos, type);
                }
            }

            @Override
            public boolean isShowPopUp() {
                // The video tip and the failed-upload look both apply only when the capture type
                // is "video". A null photograph config counts as no.
                return item.getPhotographConfig() != null && "video".equals(item.getPhotographConfig().getCaptureType());
            }

            @Override
            public boolean isVideoUploadFailed() {
                if (serviceInterface != null) {
                    return serviceInterface.getVideoUploadStatus(holder.getAdapterPosition());
                }
                return false;
            }
        });
        // The notice is hidden first so that a recycled row does not keep an earlier item's
        // notice. It is then shown only when the item asks for it and has a photograph config.
        holder.setGone(R.id.ll_warning_cross_check_main_item, false);
        if (item.isShowNotice()) {
            holder.setGone(R.id.ll_warning_cross_check_main_item, true);
            QualityPhotographConfigModel photographConfig = item.getPhotographConfig();
            if (photographConfig != null) {
                if (TextUtils.equals(item.getPhotographConfig().getCaptureType(), "pic")) {
                    holder.setText(R.id.tv_warning_cross_check_main_item, "请拍摄照片");
                }else if (TextUtils.equals(item.getPhotographConfig().getCaptureType(), "video")){
                    holder.setText(R.id.tv_warning_cross_check_main_item, "请拍摄视频");
                }
            }else {
                holder.setGone(R.id.ll_warning_cross_check_main_item, false);
            }
        }

        // The grid is filled from the item's example resources, captured resources and config
        // before it is attached to the view.
        mainDataAdapter.setData(item.getSimpleResources(), item.getResources(), item.getPhotographConfig());
        recyclerView.setAdapter(mainDataAdapter);
    }

    private CrossQualityCheckMainAdapter.ChildItemListener serviceInterface;

    private PopoverWindow popover;

    /**
     * 下发给ViewHolder的回调接口
     */
    public interface ChildItemListener {
        /**
         * 删除子Item
         *
         * @param pos 父Item下标
         */
        void onDel(int pos, int photoPos, String resourceId);

        void onChildItemClick(int pos, int photoPos, int currentPos,boolean tireExampleFlag);

        /**
         * The child adapter calls this through isVideoUploadFailed. A true result switches the
         * take cell to its red retry state.
         */
        boolean getVideoUploadStatus(int pos);
    }


    public void setServiceInterface(CrossQualityCheckMainAdapter.ChildItemListener listener) {
        serviceInterface = listener;
    }
}
