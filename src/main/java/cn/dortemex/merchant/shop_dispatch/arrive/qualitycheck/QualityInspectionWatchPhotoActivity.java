/*
 * Shows quality-check photos full-screen in a vertical pager, grouped by photo type, with a side
 * list of dots for jumping between them. onCreate takes the images, the type models and a start
 * position from the Intent extras. It orders the images type by type into one flat list and
 * numbers each image within its type. That flat images list feeds both the dot adapter and the
 * pager adapter, and a tapped dot's position is passed straight to the pager as a page index.
 * currentPosition is shared by the dot clicks, the page-change listener and the initial selection.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.QualityPhotoModel;
import cn.dortemex.merchant.shop_dispatch.arrive.adapter.PhotoDotAdapter;

import com.dortemex.android.business.web.sprayshop.adapter.BannerPagerAdapter;
import com.dortemex.android.business.web.sprayshop.model.QualityImg;
import com.dortemex.android.business.web.sprayshop.view.ListViewOuterViewGroup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.viewpager.VerticalViewPager;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 质检照片
 */
public class QualityInspectionWatchPhotoActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    private ArrayList<ImageView> pageViews;
    private TextView currentTypeView;
    private VerticalViewPager viewPager;
    /**
     * Index into images of the page on screen; it starts from the position extra and is updated in
     * onPageSelected. A dot tap at this index toggles the dot list instead of paging.
     */
    private int currentPosition;

    private ListView dotListView;
    PhotoDotAdapter dotAdapter;

    ArrayList<QualityPhotoModel> photoModels;


    BannerPagerAdapter photoPagerAdapter;
    /**
     * Flat, type-ordered list built in onCreate; its indices are used as both page and dot
     * indices.
     */
    private ArrayList<QualityImg> images;

    private ListViewOuterViewGroup dotListContainer;
    private int dotSizePx;
    private int reservedMargin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_order_quality_inspection_watch_photo);
        // Any exception while reading extras, grouping or building the pager is only printed;
        // initViewPager is skipped if the exception comes before it.
        try {
            bindViews();
            ArrayList<QualityImg> imgs = (ArrayList<QualityImg>) getIntent().getExtras().get("imglist");
            photoModels = (ArrayList<QualityPhotoModel>) getIntent().getExtras().get("qualityPhotoModels");
            // The position defaults to 0 when the extra is absent.
            currentPosition = getIntent().getExtras().getInt("position");

            ///按照照片类型排序
            LinkedHashMap<String, ArrayList<QualityImg>> totalMap = new LinkedHashMap<>();
            // Keys are created in photoModels order with empty lists, and LinkedHashMap keeps that
            // order, which later decides the page order. A repeated name keeps its first place but
            // gets a fresh empty list.
            for (int i = 0; i < photoModels.size(); i++) {
                ArrayList<QualityImg> list = new ArrayList<>();
                totalMap.put(photoModels.get(i).getName(), list);
                AppLog.i("totalMap 添加类型 " + photoModels.get(i).getName());
            }
            images = new ArrayList<>();
            // With no images, the map holds only empty lists and images stays empty, so the pager
            // gets no pages.
            if (imgs != null && imgs.size() > 0) {

                ///如果标识为取消关联的图片，记录它现在需要添加的类型并添加
                ArrayList<String> superfluousKey = new ArrayList<>();
                // An image whose type is not a key is recorded once for every key it is compared
                // against. With 3 types and one unmatched image, its type is added 3 times. If
                // there are no photoModels, there are no keys, and every image type is recorded below.
                for (String key : totalMap.keySet()) {
                    for (int i = 0; i < imgs.size(); i++) {
                        // An image is filed under the key equal to its type; images whose type is
                        // not a key are handled by the pass below.
                        if (key.equals(imgs.get(i).getType())) {
                            AppLog.i(key + " " + imgs.get(i).getNetUrl());
                            totalMap.get(key).add(imgs.get(i));
                        }
                        if (!totalMap.containsKey(imgs.get(i).getType())) {
                            AppLog.i(key + "取消了关联的 " + imgs.get(i).getNetUrl() + " 记录需要添加的类型 " + imgs.get(i).getType());
                            superfluousKey.add(imgs.get(i).getType());
                        }
                    }
                }
                if (totalMap.isEmpty()) {
                    for (int i = 0; i < imgs.size(); i++) {
                        superfluousKey.add(imgs.get(i).getType());
                    }
                }
                if (superfluousKey.size() > 0) {
                    for (int i = 0; i < superfluousKey.size(); i++) {
                        ArrayList<QualityImg> list = new ArrayList<>();
                        for (int j = 0; j < imgs.size(); j++) {
                            if (superfluousKey.get(i).equals(imgs.get(j).getType())) {
                                AppLog.i("添加取消了的类型 " + imgs.get(j).getNetUrl() + "  " + imgs.get(j).getType());
                                list.add(imgs.get(j));
                            }
                        }
                        // Each recorded type gets a list of all images of that type. Duplicate
                        // records rebuild the same list and put it under the same key again, which
                        // keeps one entry in its first place. Example: types A and B with images
                        // A1, C1, A2 give A:[A1,A2], B:[] and C:[C1].
                        totalMap.put(superfluousKey.get(i), list);
                    }
                }
            }

            // Flattening walks the types in map order and numbers the images from 1 within each
            // type, changing the passed QualityImg objects. With the example above, images becomes
            // A1(1), A2(2), C1(1), and the empty type B adds nothing.
            for (String key : totalMap.keySet()) {
                for (int i = 0; i < totalMap.get(key).size(); i++) {
                    totalMap.get(key).get(i).setPosition(i + 1);
                    images.add(totalMap.get(key).get(i));
                }
            }

            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        backButton = findViewById(com.example.lib_dialog.R.id.iv_back);
        viewPager = findViewById(R.id.viewPager);
        dotListView = findViewById(R.id.dotListView);
        dotListContainer = findViewById(R.id.listOuter);

        currentTypeView = findViewById(R.id.tv_current_type);

        backButton.setOnClickListener(this);
    }


    /**
     * 加载viewPager, 初始化导航条并处理事件
     */
    public void initViewPager() {

        dotAdapter = new PhotoDotAdapter(images, this);
        dotSizePx = DensityUtils2.dip2px(40f);
        int paddingSize = DensityUtils2.dip2px(50f);
        // The dot list is the screen width minus 200dp wide, centred vertically with 50dp above
        // and below; e.g. a 1080px screen at density 3 gives 1080 - 600 = 480px.
        int width = ScreenUtils2.screenWidthPx - DensityUtils2.dip2px(200f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, paddingSize, 0, paddingSize);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dotListContainer.setLayoutParams(layoutParams);
        dotListView.setAdapter(dotAdapter);

        dotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the dot of the page already shown toggles the dot list instead of
                // paging. It hides the list if type names are showing; otherwise it shows the list
                // only when its x is below 0 and hides it if not.
                if (currentPosition == position) {
                    if (dotListContainer.isShowImgTypeName()) {
                        dotListContainer.hideDotView();
                    } else {
                        float currentX = dotListContainer.getX();
                        if (currentX < 0f) {
                            dotListContainer.showDotView();
                        } else {
                            dotListContainer.hideDotView();
                        }
                    }
                } else {
                    // The label is set here, while currentPosition and the dot adapter's index are
                    // updated in onPageSelected.
                    viewPager.setCurrentItem(position);
                    currentTypeView.setText(images.get(position).getType() + "，第" + images.get(position).getPosition() + "张");
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selected) {
                AppLog.i("onPageSelected " + selected);
                currentPosition = selected;
                // The label is the type followed by the 1-based number within that type, e.g. A2
                // from the example reads "A，第2张".
                currentTypeView.setText(images.get(currentPosition).getType() + "，第" + images.get(currentPosition).getPosition() + "张");

                // notifyDataSetChanged makes the dot list rebind with the new current index.
                dotAdapter.setCurrentIndex(currentPosition);
                dotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pageViews = new ArrayList<>();
        /**
         * 加载viewPager的每个页面
         */
        for (int i = 0; i < images.size(); i++) {
            // One ImageView is made per image, in the same order as images; tapping a page toggles
            // the dot list based only on whether type names are showing.
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dotListContainer.isShowImgTypeName()) {
                        dotListContainer.hideDotView();
                    } else {
                        dotListContainer.showDotView();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            pageViews.add(imageView);
        }


        // The views and the images are passed in the same order, so pageViews.get(i) pairs with
        // images.get(i).
        photoPagerAdapter = new BannerPagerAdapter(this, pageViews, images);
        viewPager.setAdapter(photoPagerAdapter);
        if (images.size() > 0) {
            // The start position is applied only if it falls inside images; e.g. position 5 with 3
            // images leaves the pager on its first page and the label unset.
            if (currentPosition < images.size()) {
                viewPager.setCurrentItem(currentPosition);
                currentTypeView.setText(images.get(currentPosition).getType() + "，第" + images.get(currentPosition).getPosition() + "张");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen with the transparent transition, and the event is
            // still passed on to super.
            finish();
            ActivityTransitionUtil.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int what, Object object, HttpRequest2 task, BaseActivity.ResponseResult callback) {

    }
}
