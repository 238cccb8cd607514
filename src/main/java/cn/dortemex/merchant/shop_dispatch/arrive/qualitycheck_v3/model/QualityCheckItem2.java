package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import cn.dortemex.merchant.qualityCheck.model.QualityCheckOptionModel;

import java.io.Serializable;
import java.util.List;

/**
 * 质检结果预览中的一项：标题、选中的选项、图片和不返工原因
 */
public class QualityCheckItem2 implements Serializable {
    String contentTitle;

    boolean checkResult;

    List<QualityCheckOptionModel> chooseOptions;

    List<String> imageUrlList;

    String reworkReasonName;

    String reworkReasonRemark;

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public List<QualityCheckOptionModel> getChooseOptions() {
        return chooseOptions;
    }

    public void setChooseOptions(List<QualityCheckOptionModel> chooseOptions) {
        this.chooseOptions = chooseOptions;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getReworkReasonName() {
        return reworkReasonName;
    }

    public void setReworkReasonName(String reworkReasonName) {
        this.reworkReasonName = reworkReasonName;
    }

    public String getReworkReasonRemark() {
        return reworkReasonRemark;
    }

    public void setReworkReasonRemark(String reworkReasonRemark) {
        this.reworkReasonRemark = reworkReasonRemark;
    }
}
