package com.dortemex.android.platform.takephoto;

import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;

import java.util.ArrayList;

/**
 * Description:轮胎寄存拍照可选的瑕疵标签
 * The marker values are what TakeCaptureActivityV2 returns in "markerList" for the labels picked on a photo.
 */
public class TireStorageMarkUtil {

    public static ArrayList<ImgMarkerModel> getMarkList() {
        ArrayList<ImgMarkerModel> list = new ArrayList<>();
        list.add(create("bulge", "鼓包", "#FF4D4F", 1));
        list.add(create("scratch", "划伤", "#FA8C16", 2));
        list.add(create("puncture", "扎钉", "#1890FF", 3));
        list.add(create("wear", "磨损", "#722ED1", 4));
        list.add(create("crack", "龟裂", "#13C2C2", 5));
        return list;
    }

    private static ImgMarkerModel create(String code, String name, String color, int value) {
        ImgMarkerModel model = new ImgMarkerModel();
        model.setMarkerCode(code);
        model.setMarkerName(name);
        model.setColor(color);
        model.setMarkerValue(value);
        return model;
    }
}
