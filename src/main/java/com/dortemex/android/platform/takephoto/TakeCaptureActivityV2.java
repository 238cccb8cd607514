package com.dortemex.android.platform.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.platform.takephoto.adapter.MakerAdapter;
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;

import java.util.ArrayList;

/**
 * 拍照页面（带标签）
 * <p>
 * Like {@link TakeCaptureActivity}, with the album, torch and watermark set directly by the
 * caller. Once a picture is shown the caller's markers are listed beside it; tapping one adds it to
 * the picture's labels and tapping it again takes it off. The markers' values come back, in the
 * order they were added, as the Integer list "markerList".
 */
public class TakeCaptureActivityV2 extends TakeCaptureActivity {

    private ArrayList<ImgMarkerModel> markerModels;
    private ArrayList<Integer> markerIndexes = new ArrayList<>();
    private RecyclerView markerList;

    /**
     * @param titleName  title shown on the camera
     * @param markerList 标签列表
     * @param immersive  full screen
     * @param needTechId watermark with the technician of recId
     */
    public static void startActivityForResult(final Activity activity, String titleName, ArrayList<ImgMarkerModel> markerList,
                                              boolean needLight, boolean needAlbum, boolean needGetWater, boolean immersive,
                                              final int requestCode, boolean needTechId, String recId) {
        Intent intent = new Intent(activity, TakeCaptureActivityV2.class);
        intent.putParcelableArrayListExtra("imgMaker", markerList);
        intent.putExtra("needLight", needLight);
        intent.putExtra("needWater", needGetWater);
        intent.putExtra("needAlbum", needAlbum);
        intent.putExtra("immersive", immersive);
        intent.putExtra("needTechId", needTechId);
        intent.putExtra("recId", recId);
        intent.putExtra("titleName", titleName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        tipName = getIntent().getStringExtra("titleName");
        markerModels = getIntent().getParcelableArrayListExtra("imgMaker");
    }

    @Override
    protected void showCapturedPhoto() {
        super.showCapturedPhoto();
        // Each shown picture starts with no labels.
        markerIndexes = new ArrayList<>();
        if (markerModels == null || markerModels.isEmpty()) {
            return;
        }
        RecyclerView list = getMarkerList();
        MakerAdapter adapter = new MakerAdapter();
        adapter.setOnItemClickListener((a, view, position) -> onMarkerClick(markerModels.get(position)));
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.setNewData(markerModels);
        list.setVisibility(View.VISIBLE);
    }

    private void onMarkerClick(ImgMarkerModel model) {
        Integer value = model.getMarkerValue();
        if (markerIndexes.remove(value)) {
            showToast("已移除标签：" + model.getMarkerName());
        } else {
            markerIndexes.add(value);
            showToast("已添加标签：" + model.getMarkerName());
        }
    }

    @Override
    protected void startPreview() {
        super.startPreview();
        markerIndexes.clear();
        getMarkerList().setVisibility(View.GONE);
    }

    private RecyclerView getMarkerList() {
        if (markerList == null) {
            markerList = findViewById(R.id.rv_capture_markers);
        }
        return markerList;
    }

    @Override
    protected void putResultExtras(Intent data) {
        //标签值
        data.putIntegerArrayListExtra("markerList", markerIndexes);
    }

    @Override
    protected boolean canUseAlbum() {
        return needAlbum;
    }

    @Override
    protected boolean canShowLight() {
        return needLight;
    }

    @Override
    protected boolean needWatermark() {
        return needWater;
    }
}
