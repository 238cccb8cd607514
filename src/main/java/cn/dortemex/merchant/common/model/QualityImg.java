/*
 * Extends the shared Img image model with three extra values for quality-check images: a database
 * id, a position and a creation timestamp. Each constructor passes its image arguments straight to
 * the matching Img constructor. Only two constructors also set position, and none sets createTime
 * or img_id. Callers must set these later through the plain getters and setters.
 */
package cn.dortemex.merchant.common.model;

import com.lidroid.xutils.db.annotation.Id;
import com.dortemex.android.thbase.lanhu.model.Img;

/**
 * 质检图片(带ID和时间戳)
 *
 * @ClassName QualityImg
 */
public class QualityImg extends Img {
    @Id
    private long img_id; // 唯一标识

    private int position;// 图片位置

    private long createTime; //时间戳

    public QualityImg() {
    }

    public QualityImg(String path) {
        super(path);
    }

    public QualityImg(String path, int type, String name) {
        super(path, type, name);
    }

    public QualityImg(String path, int type) {
        super(path, type);
    }

    /**
     * Sets position after super runs. Constructors without a position argument leave it at 0.
     */
    public QualityImg(String path, int type, int position) {
        super(path, type);
        this.position = position;
    }

    public QualityImg(String path, boolean isSelect) {
        super(path, isSelect);
    }

    public QualityImg(String path, boolean isSelect, boolean isOnline) {
        super(path, isSelect, isOnline);
    }

    public QualityImg(String path, int type, String name, int position) {
        super(path, type, name);
        this.position = position;
    }

    public QualityImg(String path, String name, int type) {
        super(path, name, type);
    }

    public QualityImg(boolean isFirst, String url, String url_big) {
        super(isFirst, url, url_big);
    }

    public QualityImg(String path, String name, boolean isFirst) {
        super(path, name, isFirst);
    }

    public QualityImg(String path, String fileName, String uploadOSid) {
        super(path, fileName, uploadOSid);
    }

    public QualityImg(String path, String name) {
        super(path, name);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
