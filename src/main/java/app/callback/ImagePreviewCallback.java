/*
 * Callback that receives a list of work items and a selected position for previewing.
 */
package app.callback;

import com.dortemex.android.business.checkcar.wash.model.CarWashWorkItemModel;

import java.util.List;

public interface ImagePreviewCallback {
    void preViewImg(List<CarWashWorkItemModel> imageList,int position);
}
