package com.dortemex.android.lib.picker.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.picker.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import imagepicker.ImagePicker;

/**
 * 图片选择页：按添加时间倒序以网格列出本机图片（MediaStore）。单选模式点一张即返回；多选模式最多选
 * ImagePicker 的 selectLimit 张，点“完成”返回。结果码 1004，结果 Intent 的 "extra_result_items" 是
 * ArrayList&lt;ImageItem&gt;。
 */
public class ImageGridActivity extends Activity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final int REQUEST_PERMISSION_STORAGE = 0x01;
    private static final int COLUMNS = 3;

    private final ArrayList<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private ImagePicker imagePicker;
    private GridAdapter mAdapter;
    private Button mBtnOk;
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        mItemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        mAdapter = new GridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onImageClick(mImages.get(position)));
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (imagePicker.isMultiMode()) {
            mBtnOk = new Button(this);
            mBtnOk.setOnClickListener(v -> finishWithResult());
            root.addView(mBtnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateOkButton();
        }
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        mImages.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    ImageItem item = new ImageItem();
                    item.path = path;
                    mImages.add(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(ImageItem item) {
        int maxBytes = imagePicker.getMaxBytes();
        if (maxBytes > 0 && new File(item.path).length() > maxBytes) {
            Toast.makeText(this, "图片超过" + (maxBytes / 1024) + "KB，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!imagePicker.isMultiMode()) {
            mSelectedImages.clear();
            mSelectedImages.add(item);
            finishWithResult();
            return;
        }
        if (mSelectedImages.contains(item)) {
            mSelectedImages.remove(item);
        } else if (mSelectedImages.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelectedImages.add(item);
        }
        updateOkButton();
        mAdapter.notifyDataSetChanged();
    }

    private void updateOkButton() {
        mBtnOk.setText("完成(" + mSelectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
        mBtnOk.setEnabled(!mSelectedImages.isEmpty());
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ITEMS, new ArrayList<>(mSelectedImages));
        setResult(RESULT_CODE_ITEMS, intent);
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
            }
            ImageItem item = getItem(position);
            ImageLoader loader = imagePicker.getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, imageView, mItemSize, mItemSize);
            } else {
                imageView.setImageURI(android.net.Uri.fromFile(new File(item.path)));
            }
            boolean selected = mSelectedImages.contains(item);
            imageView.setColorFilter(selected ? Color.parseColor("#88000000") : Color.TRANSPARENT);
            return imageView;
        }
    }
}
