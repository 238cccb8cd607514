package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

/**
 * A car-wash node prompt as the backend sends it. It is handed on as JSON to the check-car
 * module's common dialog, so the field names match that dialog's model.
 */
public class CarWashNodeResponse implements Serializable {

    /**
     * 弹框操作
     */
    private List<CarWashDialogOperateModel> operateList;

    /**
     * 提示内容
     */
    private String text;
    /**
     * 提示标题
     */
    private String title;

    /**
     * May be null. The helper skips null entries and builds one button for each remaining entry,
     * in list order.
     */
    public List<CarWashDialogOperateModel> getOperateList() {
        return operateList;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setOperateList(List<CarWashDialogOperateModel> operateList) {
        this.operateList = operateList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class CarWashDialogOperateModel implements Serializable {
        /**
         * 操作按钮类型：URL_OPERATE、REFRESH
         */
        private String operate;
        /**
         * 操作按钮展示文案
         */
        private String text;
        /**
         * 操作按钮：跳转路由
         */
        private String url;

        public String getOperate() {
            return operate;
        }

        public String getText() {
            return text;
        }

        /**
         * Used only when operate is URL_OPERATE; the route is opened and then the page is
         * finished.
         */
        public String getUrl() {
            return url;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
