/*
 * Binds each photo check group to a row holding its name, an optional example-image link and a
 * four-column grid of its photos. While the group has fewer than 10 photos, the grid ends in an
 * add tile. Taking, previewing and deleting photos are all passed to the ConstructionOperation,
 * together with parentIndex and the group, so both setters must be called before rows are clicked.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.ConstructionOperation;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionGroupModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionImgModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.util.ArrayList;
import java.util.List;

public class CheckItemNeedPhotoAdapter extends BaseQuickAdapter<ConstructionGroupModel, BaseViewHolder> {

    /**
     * parentIndex 父层的下标
     */
    private int parentIndex;
    /**
     * Receives every click from the rows and is called without a null check, so it must be set
     * before any row is clicked.
     */
    private ConstructionOperation operation;

    public CheckItemNeedPhotoAdapter() {
        super(R.layout.item_construction_order_check_photo);


    }

    public ConstructionOperation getOperation() {
        return operation;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setOperation(ConstructionOperation operation) {
        this.operation = operation;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionGroupModel item) {
        helper.setText(R.id.tv_name, item.getGroupName());
        RecyclerView rv_photos = helper.getView(R.id.rv_photos);
        // Each tile is a quarter of the screen width minus 56dp; e.g. a 1080px screen at density 3
        // gives (1080 - 168) / 4 = 228px.
        int width = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 56.0F)) / 4;
        InquiryImgAdapter adapter = new InquiryImgAdapter(width, true, 0);
        // The nested grid cannot scroll vertically, so scrolling is left to the outer list.
        rv_photos.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(),4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<InquiryImg> imgList = buildImageList(item.getImageList());

        // A child click, the delete control, asks the operation to confirm removing the photo at
        // that position from this group.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            //如果点击了删除

            operation.dialogConfirmDelete(imgList, position, parentIndex, item,
                    adapter);
        });

        // In this adapter library, setGone(id, visible) shows the view only when visible is true,
        // so the example link appears only when the group has an example URL.
        helper.setGone(R.id.tv_example, !TextUtils.isEmpty(item.getExampleImageUrl()));
        helper.getView(R.id.tv_example).setOnClickListener((View view) -> {
            List<InquiryImg> imagesModels = new ArrayList<>();
            imagesModels.add(new InquiryImg(item.getExampleImageUrl(), ""));
            operation.previewPic(imagesModels, 0);
        });

        //添加图片或查看大图
        adapter.setOnItemClickListener((BaseQuickAdapter arg0, View arg1, int position) -> {
            // Type "10000" marks the trailing add tile, which starts a photo capture for this
            // group instead of a preview.
            if (TextUtils.equals(imgList.get(position).getType(), "10000")) {
                operation.takePhoto(item, parentIndex);
            } else {
                operation.previewPic(imgList, position);
            }
        });

        rv_photos.setAdapter(adapter);
        adapter.setNewData(imgList);

    }

    /**
     * Maps each photo URL to an InquiryImg and appends the add tile only below 10 photos: 3 photos
     * give 4 entries, 10 give 10, and an empty list gives just the add tile.
     */
    private List<InquiryImg> buildImageList(List<ConstructionImgModel> imageList) {
        List<InquiryImg> imgList = new ArrayList<>();
        for (ConstructionImgModel constructionImgModel : imageList) {
            imgList.add(new InquiryImg(constructionImgModel.getImageUrl(), ""));
        }

        if (imgList.size() < 10) {
            imgList.add(new InquiryImg("", "10000"));
        }
        return imgList;
    }
}
