/*
 * Shows the pictures passed in the launching intent as a swipeable gallery with a title, a file
 * name and an "n/m" page indicator, and can optionally let the user delete pictures. onCreate
 * reads the extras into fields, then wires the title bar's back and delete buttons, and then
 * builds the pager around the adapter returned by the overridable getAdapter. The pics list is
 * shared by the adapter, the page listener and the delete handler. When deletion is enabled,
 * leaving by the back button or the back key returns the possibly shortened list under the "pics"
 * extra with RESULT_OK.
 */
package com.dortemex.android.platform.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览Activity
 */
public class PreviewPicActivity<T extends IViewPicAbstractModel> extends FragmentActivity {

    private ViewPagerFixed pager;
    private TextView tvShowPage;
    private TextView tv_ptapvc_indicator;
    private TextView tvTitle;
    private TextView tvImageName;
    /**
     * Protected so that a subclass's adapter reads the same list that the delete handler shortens.
     */
    protected ArrayList<T> pics;// 要预览的图片
    private int currentPage;// 当前显示的第几页
    /**
     * Count shown after the slash in the indicator; it is set once from the list size and then
     * decremented on each delete rather than recomputed.
     */
    private int pageSize;
    private int defaultIndex;// 默认显示第几页
    private boolean isNeedDel;// 是否可删除图片
    private boolean mIsTitleTextEllipsizeEnd; // title文字是否超过一屏展示省略号 ...
    private boolean mIsIndicatorShowTop; // indicator(1/n)是否展示在图片的上方或者都在titlebar右侧

    private PagerAdapter adapter;

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default and pics stays null, which is why later
        // code checks pics for null.
        if (null != bundle) {
            defaultIndex = bundle.getInt("defaultIndex", 0);
            pics = (ArrayList<T>) bundle.get("pics");

            if (null == pics) {
                pics = new ArrayList<>();
            }

            // Out-of-range start pages fall back to the first page: with 3 pictures and
            // defaultIndex 5 the pager opens at 0, and an empty list also gives 0.
            if (defaultIndex >= pics.size()) {
                defaultIndex = 0;
            }
            currentPage = defaultIndex;
            pageSize = pics.size();
            isNeedDel = bundle.getBoolean("isNeedDel", false);
            mIsTitleTextEllipsizeEnd = bundle.getBoolean("isTitleTextEllipsizeEnd", false);
            mIsIndicatorShowTop = bundle.getBoolean("isIndicatorShowTop", false);
        }
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // A result is only set when deletion is allowed, so a caller that did not enable
            // deletion receives no list back.
            if (isNeedDel) {
                Intent intent = new Intent();
                intent.putExtra("pics", pics);
                setResult(RESULT_OK, intent);
            }
            finish();
            UiHelper.finishTransparent(PreviewPicActivity.this);
        });

        tvTitle = (TextView) findViewById(R.id.title);


        View deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setVisibility(isNeedDel ? View.VISIBLE : View.GONE);
        if (isNeedDel) {
            deleteButton.setOnClickListener(v -> {
                new CustomAlertDialog(this).builder().setTitle("真的要删除吗?").setCancelable(true)
                        .setNegativeButton("取消")
                        .setPositiveButton("确定", view -> {
                            // Deleting the only remaining picture leaves nothing to page through,
                            // so the empty list is returned and the screen closes at once.
                            if (pics.size() == 1) {
                                pics.clear();
                                pager.removeAllViews();
                                adapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("pics", pics);
                                setResult(RESULT_OK, intent);
                                finish();
                                UiHelper.finishTransparent(PreviewPicActivity.this);
                            } else {
                                // The page to delete comes from the pager itself, not from
                                // currentPage.
                                int page = pager.getCurrentItem();
                                try {
                                    File file = new File(pics.get(page).getUrl());
                                    if (file.exists()) {
                                        // deleteOnExit only schedules deletion for when the VM
                                        // terminates, so the file stays on disk until then.
                                        file.deleteOnExit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    pics.remove(page);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Clearing the views and notifying the adapter rebuilds every
                                // page, because getItemPosition reports POSITION_NONE for every
                                // page.
                                pager.removeAllViews();
                                pageSize--;
                                // Example: with 4 pictures on the second page (currentPage 1), a
                                // delete shows "2/3".
                                tvShowPage.setText((currentPage + 1) + "/" + pageSize);
                                tv_ptapvc_indicator.setText((currentPage + 1) + "/" + pageSize);
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
            });
        }

        // Colours the status bar placeholder view with the transparent colour resource.
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.platform_tool_transparent, false);
    }

    private void initView() {
        pager = (ViewPagerFixed) findViewById(R.id.viewpager_watch_picture);
        tvShowPage = (TextView) findViewById(R.id.txt_page);
        tv_ptapvc_indicator = (TextView) findViewById(R.id.tv_ptapvc_indicator);
        tvImageName = (TextView) findViewById(R.id.tv_name);
        // Taken from the overridable factory, so a subclass can supply a different page layout.
        adapter = getAdapter();
        pager.setAdapter(adapter);

        // The start page is set before the listener is added, so onPageSelected does not run for
        // it; the block after the listener fills in the first page's title and indicator instead.
        pager.setCurrentItem(defaultIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Remembered so that the delete handler's indicator text refers to the page last
                // selected.
                currentPage = page;
                String title = "";
                String picName = "";

                //页数指示器移出文字返回的空字符串
                tvShowPage.setText("");
                tv_ptapvc_indicator.setText("");

                if (null == pics || pics.size() <= currentPage) {
                    title = "查看图片";
                    picName = "";
                } else {
                    T vo = pics.get(currentPage);
                    if (null != vo) {
                        title = vo.getTitle();
                        picName = vo.getDisplayName();
                        // The indicator is 1-based: page 0 of 5 shows "1/5".
                        tvShowPage.setText((currentPage + 1) + "/" + pageSize);
                        tv_ptapvc_indicator.setText((currentPage + 1) + "/" + pageSize);
                    } else {
                        title = "查看图片";
                        picName = "";
                    }
                }
                tvTitle.setText(title);
                tvImageName.setText(picName);
            }
        });

        //页数指示器移出文字返回的空字符串
        String title = "";
        String picName = "";
        tvShowPage.setText("");
        tv_ptapvc_indicator.setText("");
        if (null != pics && pics.size() > currentPage) {
            T vo = pics.get(currentPage);
            if (null != vo) {
                title = vo.getTitle();
                picName = vo.getDisplayName();
                tvShowPage.setText((currentPage + 1) + "/" + pageSize);
                tv_ptapvc_indicator.setText((currentPage + 1) + "/" + pageSize);
            } else {
                title = "查看图片";
                picName = "";
            }
        } else {
            title = "查看图片";
            picName = "";
        }

        tvTitle.setText(title);
        tvImageName.setText(picName);

        // Optional single-line title cut off with an ellipsis at the end and aligned to the start.
        if (mIsTitleTextEllipsizeEnd) {
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setGravity(Gravity.START);
        }

        // Exactly one of the two indicator views is visible: the top one when the option is set,
        // otherwise the title bar one.
        tvShowPage.setVisibility(mIsIndicatorShowTop ? View.GONE : View.VISIBLE);
        tv_ptapvc_indicator.setVisibility(mIsIndicatorShowTop ? View.VISIBLE : View.GONE);
    }

    protected PagerAdapter getAdapter() {
        return new MyPagerAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_tool_activity_pic_view_common);
        initIntentData();
        initTitleBar();
        initView();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_tool_th_color_white);
    }

    /**
     * Builds one zoomable image page per entry of pics, and gives zero pages while pics is null.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return null == pics ? 0 : pics.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The inflated view is both the page shown and the key object returned to the pager,
            // which isViewFromObject matches by identity.
            View view = LayoutInflater.from(PreviewPicActivity.this).inflate(R.layout.platform_tool_item_pic_view, null);
            PhotoView image = view.findViewById(R.id.iv_ico);
            // The image shown comes from getShowImageUrl, while the delete handler uses getUrl as
            // the file path.
            String url = pics.get(position).getShowImageUrl();
            ImageLoader.getInstance(PreviewPicActivity.this).url(url).into(image);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so
            // removed items do not leave stale views.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the press (ACTION_DOWN) of the back key sets the result and closes the
                // screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isNeedDel) {
                        Intent intent = new Intent();
                        intent.putExtra("pics", pics);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    UiHelper.finishTransparent(this);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
