/*
 * Carries one first-check submission as a serializable bundle: a single PreCheckModel alongside a
 * list of AllCheckListModel entries and a list of CheckImgModel images. Each setter stores the
 * reference it receives and each getter returns that same reference, with no copying, validation
 * or defaults, so a list read back is null until it has been set.
 */
package com.dortemex.android.business.welcome.takesendcar.model;

import com.dortemex.android.midlib.lanhu.model.PreCheckModel;
import com.dortemex.android.midlib.lanhu.model.three_check_model.AllCheckListModel;
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel;

import java.io.Serializable;
import java.util.List;

/**
 * @decscription task send task first check model
 */

public class TaskSendFirstCheckModel implements Serializable {
    private PreCheckModel FitstCheck;
    private List<AllCheckListModel> CheckConfigsAndResults;
    private List<CheckImgModel> Images;

    public PreCheckModel getFitstCheck() {
        return FitstCheck;
    }

    public void setFitstCheck(PreCheckModel fitstCheck) {
        // The field needs no this. qualifier here because its capitalized name differs from the
        // lowercase parameter.
        FitstCheck = fitstCheck;
    }

    public List<AllCheckListModel> getCheckConfigsAndResults() {
        return CheckConfigsAndResults;
    }

    public void setCheckConfigsAndResults(List<AllCheckListModel> checkConfigsAndResults) {
        CheckConfigsAndResults = checkConfigsAndResults;
    }

    public List<CheckImgModel> getImages() {
        return Images;
    }

    public void setImages(List<CheckImgModel> images) {
        Images = images;
    }
}
