/*
 * Shows the photo whose path arrives in the intent and lets the user drop marker labels, picked
 * from a list, onto it. Confirming writes the preview image to a new jpg, compresses it and
 * returns the path, plus the chosen marker values, as the activity result. The image's bounds
 * decide the orientation before any layout is set, so onCreate must run the intent, orientation,
 * view and marker setup in that order. markerIndexes and the tag views stay in step: entry i
 * matches the child tagged i. The saving flag blocks a second confirm until a save fails or
 * finishes.
 */
package com.dortemex.android.business.checkcar.precheck2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck2.adapter.MakerNewAdapter;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;
import com.dortemex.android.platform.takephoto.view.PictureTagLayoutV3;

import java.util.ArrayList;
import java.util.List;

import app.image.compress.ImageCompressor;
import logging.Logger2;

public class ExceptionPicHandleActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    public static final String tagPhotoPath = "photo_path";
    /**
     * Request codes matched in onActivityResult to tell a picked image from a taken photo.
     */
    private int requestPickImage = 1;
    private int requestTakePhoto = 2;
    /**
     * Path of a temporary picture, deleted at the start of every save.
     */
    private String tempPicPath = null;
    private View backButton;
    private ImageView confirmButton;
    private RecyclerView makerRecyclerView;
    private ImageView previewImage;
    private PictureTagLayoutV3 tagLayout;
    private List<ImgMarkerModel> makerList;
    private boolean landscape;
    private String photoPath;
    private int imageWidth;
    private int imageHeight;
    /**
     * Marker values in the order their tags were placed; created only when the marker list passes
     * checkNotNull.
     */
    private ArrayList<Integer> markerIndexes;
    private boolean deleteChildFiles;
    /**
     * Vertical stagger for new tags: it grows by 100 per tag so labels don't stack, and resets
     * when tags are cleared.
     */
    int tagOffsetY = 0;

    private boolean isLandscapeImage() {
        // inJustDecodeBounds reads only the size, so no bitmap is allocated; a square image counts
        // as portrait.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        return imageWidth > imageHeight;
    }

    private void onMakerSelected(BaseQuickAdapter adapter, View view, int index) {
        addTab(makerList.get(index));
    }

    /**
     * Deletes the temp picture, on a worker thread or inline depending on the stored setting, then
     * saves the preview to path.
     */
    private void saveCapturedPhoto(String path) {
        if (deleteChildFiles) {
            FileUtils2.deleteFileInWorkerThread(tempPicPath, null);
        } else {
            FileUtils2.deleteFile(tempPicPath);
        }
        // Defaults to the callback-based save; otherwise saveImageOrShowError saves synchronously.
        if (MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true)) {
            CameraUtil.saveImage(this, path, previewImage, new ISaveImageCallback() {
                @Override
                public void saveImageResult(boolean saveSuccess) {
                    if (saveSuccess) {
                        // Kept in a field so onDestroy can ask the pool to remove the compress
                        // task.
                        pendingSave = () -> saveTaggedImage(path);
                        ThreadPoolManager.getInstance().execute(pendingSave);
                    } else {
                        // On failure the delete buttons come back and saving is cleared so the
                        // user can retry.
                        tagLayout.showDeleteBt(true);
                        showToast("保存图片失败");
                        saving = false;
                    }
                }

                private void saveTaggedImage(String path) {
                    saveImageWithTags(path);
                }
            });
        } else {
            saveImageOrShowError(path);
        }
    }

    private void finishWithResult(String path, boolean compressed, String compressedPath) {
        Logger2.i("压缩前 = " + path);
        Logger2.i("压缩后 = " + compressedPath);
        Intent intent = new Intent();
        // The result holds the compressed path only when compression reports success, otherwise
        // the uncompressed path.
        if (compressed) {
            intent.putExtra(tagPhotoPath, compressedPath);
        } else {
            intent.putExtra(tagPhotoPath, path);
        }
        intent.putIntegerArrayListExtra("markerList", markerIndexes);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void saveImageOrShowError(String path) {
        if (CameraUtil.saveImage(this, path, previewImage)) {
            saveImageWithTags(path);
        } else {
            tagLayout.showDeleteBt(true);
            showToast("保存图片失败");
            saving = false;
        }
    }

    private void adjustPreviewSize() {
        // Portrait images keep the layout's own size.
        if (!landscape) return;

        int screenWidth = ScreenUtils2.getScreenWidth(this);
        int screenHeight = ScreenUtils2.getScreenHeight(this);
        // Scales the image to the shorter screen side, keeping aspect ratio: screen 2340x1080 and
        // image 4000x3000 give size 1080 and width 4000*1080/3000 = 1440.
        int size = screenWidth >= screenHeight ? screenHeight : screenWidth;
        int resWidth = imageWidth * size / imageHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resWidth, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewImage.setLayoutParams(params);
    }

    private void addTab(ImgMarkerModel item) {
        // Places the label at the horizontal centre, a third of the way down plus the stagger; its
        // index is the current marker count, so the first tag gets 0, the next 1.
        tagLayout.addLab(tagLayout.getWidth() / 2,
                tagLayout.getHeight() / 3 + tagOffsetY,
                item.getMarkerName(),
                ObjectUtil.checkNotNull(markerIndexes) ? markerIndexes.size() : 0,
                item.getColor());
        markerIndexes.add(item.getMarkerValue());
        tagOffsetY += 100;
        // The hint on moving a tag shows only after the first tag.
        if (markerIndexes.size() == 1) {
            showToast("点击圆点切换位置");
        }
    }

    private void initIntentData() {
        makerList = getIntent().getParcelableArrayListExtra("imgMaker");
        photoPath = getIntent().getStringExtra("path");
    }

    private void initMakerView() {
        // With no marker list the picker stays in its layout state and markerIndexes stays null.
        if (ObjectUtil.checkNotNull(makerList)) {
            markerIndexes = new ArrayList<>();
            makerRecyclerView.setVisibility(View.VISIBLE);
            // Landscape images get a vertical side list with top spacing; portrait ones get a
            // horizontal strip with left spacing.
            MakerNewAdapter adapter = new MakerNewAdapter(landscape ? R.layout.business_precheck_marker : R.layout.business_precheck_marker_port);
            adapter.setOnItemClickListener((adapter1, view, position) -> onMakerSelected(adapter1, view, position));

            LinearLayoutManager manager = new LinearLayoutManager(this);
            if (landscape) {
                manager.setOrientation(RecyclerView.VERTICAL);
                makerRecyclerView.addItemDecoration(new SpaceItemDecoration(15f, Decoration.TOP));
            } else {
                manager.setOrientation(RecyclerView.HORIZONTAL);
                makerRecyclerView.addItemDecoration(new SpaceItemDecoration(15f, Decoration.LEFT));
            }
            makerRecyclerView.setLayoutManager(manager);
            makerRecyclerView.setAdapter(adapter);
            adapter.setNewData(makerList);
        }
    }

    private void saveImageWithTags(String path) {
        // Compresses in place onto the same path; the callback's status decides which path
        // finishResult returns.
        ImageCompressor.compress(path, path, (status, compressedPath) -> finishWithResult(path, status, compressedPath));
    }

    public void initView() {
        backButton = findViewById(R.id.back);
        confirmButton = findViewById(R.id.qrb_confirm);
        makerRecyclerView = findViewById(R.id.recyclerView);
        previewImage = findViewById(R.id.imv_pre_view);
        tagLayout = findViewById(R.id.rl_tag);

        // Clicking a tag removes it and its marker value; removing the last one resets the
        // stagger.
        tagLayout.setTagClick(view -> {
            int size = markerIndexes.size();
            if (size == 1) {
                tagOffsetY = 0;
            }
            if (size < 1) return;

            // The view's tag is its position in markerIndexes, set by addTab and renumbered below.
            int index = (int) (view.getTag());
            if (markerIndexes != null && index < size) {
                markerIndexes.remove(index);
            }
            tagLayout.removeView(view);

            // re-number the remaining tags so their tags match list positions
            for (int i = 0; i < tagLayout.getChildCount(); i++) {
                tagLayout.getChildAt(i).setTag(i);
            }
        });

        // Relies on imageWidth and imageHeight set by isLandscapeImage in onCreate.
        adjustPreviewSize();
        ImageLoader.getInstance(this).url(photoPath).into(previewImage);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == requestPickImage) {
                tempPicPath = CameraUtil.getAbsolutePath(this, data.getData());
            } else if (requestCode == requestTakePhoto) {
                tempPicPath = data.getStringExtra("picUrl");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // The first back press clears all tags; only a press with no tags closes the screen.
            if (markerIndexes != null && markerIndexes.size() > 0) {
                tagLayout.removeAllViews();
                tagOffsetY = 0;
                markerIndexes.clear();
            } else {
                finish();
            }
        } else if (id == R.id.qrb_confirm) {
            // Ignores repeat confirms while a save is running; the click is still tracked.
            if (saving) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Needs at least one defect marker when a marker list was supplied.
            if (ObjectUtil.checkNotNull(makerList) && markerIndexes.size() == 0) {
                showToast("请至少选择1个瑕疵点！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            saving = true;
            String path = FileUtils2.generatePath(this, getFolder(), ".jpg");
            if (TextUtils.isEmpty(path)) {
                showToast("保存图片失败");
                saving = false;
            } else {
                tagLayout.showDeleteBt(false);
                // Hides the tags' delete buttons, then waits 200 ms before saving so the view can
                // update first.
                postDelayed(() -> saveCapturedPhoto(path), 200);
            }
        }
        // Every click path ends with the click-tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoPath must be read before isLandscapeImage decodes it.
        initIntentData();
        // Orientation is fixed from the image before the layout is set, since the views, sizing
        // and marker list depend on it.
        landscape = isLandscapeImage();
        if (landscape) {
            setContentView(R.layout.business_precheck_exception_activity_land);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setContentView(R.layout.business_precheck_exception_activity_port);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView();
        initMakerView();
        // Read after setup and used by saveCapturedPhoto to choose how the temp picture is
        // deleted.
        deleteChildFiles = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    private Runnable pendingSave;

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getInstance().remove(pendingSave);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so full-screen mode and the hidden navigation bar come back
        // after returning to the screen.
        QMUIDisplayHelper.setFullScreen(this);
        NavigationBarUtils.hideBottomUIMenu(this);
    }

    private String getFolder() {
        // Subfolder passed to generatePath for the saved jpg.
        return "arrive";
    }

    /**
     * Set on confirm; cleared only on save failure, while success finishes the activity.
     */
    private boolean saving = false;
}
