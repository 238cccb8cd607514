package reservation.view;

/**
 * updateSearchConditionValue takes appCheck as a boolean, but updateList takes it as a String.
 */
public interface ReserveListView {

    /**
     * 刷新列表
     */
    void refresh();

    /**
     * 刷新全部
     */
    void setForceRefresh(boolean isForceRefresh);

    /**
     * 可加载数据
     */
    void setCanLoadData(boolean isCanLoadData);

    /**
     * 更新查询条件的值
     *
     * @param type     预约服务类型
     * @param appCheck 是否显示APP提车
     */
    void updateSearchConditionValue(String type, boolean appCheck);

    /**
     * 更新标记
     *
     * @param type     预约服务类型
     */
    void updateList(String type, String appCheck, boolean mode);
}
