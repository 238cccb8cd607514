package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import com.dortemex.android.thbase.lanhu.model.Img;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 质检子项：一组可选答案、拍照列表、标准图片和不返工原因
 */
public class QualityCheckItem implements Serializable {
    int pkId;                   // 质检项Id

    String title;               // 质检项标题

    String displayName;         // 显示的名字

    String displayDes;          // 拍照页显示的描述

    String functionDes;         // 功能描述

    List<CheckSubItem> checkSubItems;   // 可选答案

    List<String> images;        // 服务端返回的已传图片

    List<String> checkImageList;    // 质检标准图片

    ArrayList<Img> imgList;          // 本地展示的图片

    int checkResult;            // 1 未通过校验（标记背景）

    int reworkReasonCode;       // 不返工原因code，99为其他

    String reworkReasonName;    // 不返工原因

    String reworkReasonRemark;  // 其他原因说明

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayDes() {
        return displayDes;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public String getFunctionDes() {
        return functionDes;
    }

    public void setFunctionDes(String functionDes) {
        this.functionDes = functionDes;
    }

    public List<CheckSubItem> getCheckSubItems() {
        return checkSubItems;
    }

    public void setCheckSubItems(List<CheckSubItem> checkSubItems) {
        this.checkSubItems = checkSubItems;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getCheckImageList() {
        return checkImageList;
    }

    public void setCheckImageList(List<String> checkImageList) {
        this.checkImageList = checkImageList;
    }

    public ArrayList<Img> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<Img> imgList) {
        this.imgList = imgList;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public int getReworkReasonCode() {
        return reworkReasonCode;
    }

    public void setReworkReasonCode(int reworkReasonCode) {
        this.reworkReasonCode = reworkReasonCode;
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
