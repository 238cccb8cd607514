package com.dortemex.android.lib.track.exposure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>曝光事件Builder构造器</p>
 * <p>本类对外暴露方法为: setOpenAutoUpload、setOpenAutoCollecting、setExposureDataProcessing</p>
 * <p>具体实现在子类中</p>
 */
public abstract class ExposureBuilder {

    protected Context context;

    protected ExposureDataProcessor exposureDataProcessor;

    //由子类创建的ExposureHelper
    protected ExposureHelper exposureHelper;

    //是否自动上报
    protected boolean openAutoUpload;
    //是否自动收集
    protected boolean openAutoCollecting;

    public ExposureBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Return type is fixed to RecyclerExposureBuilder, the only subclass.
     */
    public abstract RecyclerExposureBuilder setRecyclerView(RecyclerView recyclerView);

    public abstract RVExposureHelper buildRecyclerViewExposureHelper();

    /**
     * 设置曝光事件数据上报处理类</p>
     * {@link DefaultExposureDataProcessor} 需传入trackerName事件Key</p>
     *
     * @param exposureDataProcessing 数据上报处理类
     * @return ExposureBuilder 返回类, 用于链式调用, 参考Dialog Builder
     */
    public ExposureBuilder setExposureDataProcessing(ExposureDataProcessor exposureDataProcessing) {
        this.exposureDataProcessor = exposureDataProcessing;
        // exposureHelper must be set by the subclass constructor before any setter, or this
        // throws.
        exposureHelper.setExposureDataProcessing(exposureDataProcessing);

        return this;
    }


    /**
     * 设置是否自动收集
     *
     * @param autoCollecting 是否开启自动收集实时监听
     * @return ExposureBuilder   返回类, 用于链式调用, 参考Dialog Builder
     */
    public ExposureBuilder setOpenAutoCollecting(boolean autoCollecting) {
        // The builder's copy is never read; only the helper's copy drives collecting.
        this.openAutoCollecting = autoCollecting;
        exposureHelper.setIsOpenAutoCollecting(autoCollecting);
        return this;

    }

    /**
     * 设置是否自动上传
     *
     * @param autoUpload 是否自动上报
     * @return ExposureBuilder  返回类, 用于链式调用, 参考Dialog Builder
     */
    public ExposureBuilder setOpenAutoUpload(boolean autoUpload) {
        this.openAutoUpload = autoUpload;
        exposureHelper.setIsOpenAutoUpload(autoUpload);
        return this;

    }

}
