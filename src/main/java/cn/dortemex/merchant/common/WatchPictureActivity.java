/*
 * Lets the user swipe through images from the Intent, follow an "n/total" counter and delete local
 * images after confirmation. onCreate builds the title bar first, because setupPager sets the
 * delete button on it, then wires the adapter and page listener around the shared images list.
 * currentIndex and totalCount drive the counter; the delete handler removes the current entry,
 * decrements totalCount and rebuilds all pages. The back button, the back key and deleting the
 * only image all end the screen.
 */
package cn.dortemex.merchant.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through Img items. Network images (isNetUrl) get no delete button, and the list goes back
 * to the caller under "imglist" with result RESULT_OK.
 */
public class WatchPictureActivity extends BaseActivity {

  ViewPagerFixed viewPager;

  /**
   * Start index from the Intent; the page listener's parameter of the same name shadows it.
   */
  int position;

  ImagePagerAdapter adapter;
  TextView pageText;
  /**
   * Follows onPageSelected; with totalCount it forms the counter text.
   */
  int currentIndex;
  /**
   * Starts at the list size and drops by one per deletion.
   */
  int totalCount;

  private TitleBarHolder titleBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_watchpictures);
    // Must precede setupPager, which reads titleBar.rightButton.
    initTitleBar();
    viewPager = findViewById(R.id.viewpager_watchpicture);
    pageText = findViewById(R.id.txt_page);
    setupPager();
  }

  private void initTitleBar() {
    View layout = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
    titleBar = new TitleBarHolder(layout);
    titleBar.rootView.setBackgroundResource(R.color.touming);
    titleBar.backIcon.setImageResource(R.drawable.back_white);
    titleBar.backButton.setVisibility(View.VISIBLE);
    titleBar.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("imglist", images);
        setResult(RESULT_OK, intent);
        finish();
        ActivityUtils.finishTransparent(WatchPictureActivity.this);
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    titleBar.rightButton.setVisibility(View.VISIBLE);
    titleBar.rightIcon.setImageResource(R.drawable.delete);
    titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new DialogHelper(WatchPictureActivity.this).builder().setTitle("真的要删除吗?").setCancelable(true)
            .setNegativeButton("取消").setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // With one image left, deleting clears the list, returns it empty and closes the
            // screen.
            if (images.size() == 1) {
              images.clear();
              Intent intent = new Intent();
              intent.putExtra("imglist", images);
              setResult(RESULT_OK, intent);
              finish();
              ActivityUtils.finishTransparent(WatchPictureActivity.this);
            } else {
              int currentItem = viewPager.getCurrentItem();
              try {
                // deleteOnExit only registers the file for removal when the virtual machine
                // terminates; the file stays on disk for now.
                File file = new File(images.get(currentItem).getUrl());
                if (file.exists()) {
                  file.deleteOnExit();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              try {
                images.remove(currentItem);
              } catch (Exception e) {
                e.printStackTrace();
              }
              // All pages are dropped and rebuilt: getItemPosition returns POSITION_NONE, so
              // notifyDataSetChanged recreates each page from the shortened list.
              viewPager.removeAllViews();
              totalCount--;
              // Uses currentIndex as it was before the deletion with the decremented total, e.g.
              // deleting page 2 of 4 shows 2/3.
              pageText.setText(currentIndex + 1 + "/" + totalCount);
              //刷新ADAPTER
              adapter.notifyDataSetChanged();
              // Button state follows whatever item the pager shows after the refresh.
              if (images.get(viewPager.getCurrentItem()).isNetUrl()) {
                titleBar.rightButton.setVisibility(View.GONE);
              } else {
                titleBar.rightButton.setVisibility(View.VISIBLE);
              }
            }
            //埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }

        }).show();
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    setTitleBarColor(titleBar.statusBar, R.color.touming);
  }

  private void setupPager() {
    if (getIntent() != null) {
      // position is 0 when the key is absent.
      position = getIntent().getExtras().getInt("position");
      images = (ArrayList<Img>) getIntent().getExtras().get("imglist");
      totalCount = images.size();
      currentIndex = position;
      adapter = new ImagePagerAdapter();
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(position);
      // The listener is attached only below, so the starting page's button state must be set here.
      if (images.get(position).isNetUrl()) {
        titleBar.rightButton.setVisibility(View.GONE);
      } else {
        titleBar.rightButton.setVisibility(View.VISIBLE);
      }

      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps the counter and delete button in step with every later page change.
        @Override
        public void onPageSelected(int position) {
          currentIndex = position;
          pageText.setText(currentIndex + 1 + "/" + totalCount);
          if (images.get(position).isNetUrl()) {
            titleBar.rightButton.setVisibility(View.GONE);
          } else {
            titleBar.rightButton.setVisibility(View.VISIBLE);
          }
        }
      });
      pageText.setText(currentIndex + 1 + "/" + totalCount);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the ACTION_DOWN of the back key sets the result and finishes; super still runs for
    // every key.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      Intent intent = new Intent();
      intent.putExtra("imglist", images);
      setResult(RESULT_OK, intent);
      finish();
      ActivityUtils.finishTransparent(WatchPictureActivity.this);
    }
    return super.onKeyDown(keyCode, event);
  }

  private class ImagePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      if (images != null) {
        return images.size();
      }
      return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    /**
     * Each page is inflated fresh and added at child index 0; a network image with a null or empty
     * local URL loads from getNetUrl instead.
     */
    @Override
    public Object instantiateItem(View container, int position) {
      View view =
          LayoutInflater.from(WatchPictureActivity.this).inflate(R.layout.item_img_show_all, null);
      PhotoView photoView = view.findViewById(R.id.iv_ico);
      String url = images.get(position).getUrl();
      if (images.get(position).isNetUrl() && (url == null || url.length() < 1)) {
        url = images.get(position).getNetUrl();
      }

      ImageLoaderUtils.INSTANCE.displayIcon(photoView, url);

      ((ViewPagerFixed) container).addView(view, 0);
      return view;
    }

    @Override
    public int getItemPosition(Object object) {
      // Forces every page to be recreated on notifyDataSetChanged, which the delete path relies
      // on.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as its key.
      return view == object;
    }
  }

  /**
   * Required by BaseActivity; nothing in this screen issues requests.
   */
  @Override
  public void userDoInUI(int jobId, Object data, HttpRequest2 uiCallback, BaseActivity.ResponseResult activityCallback) {

  }

  /**
   * Replaced in setupPager by the Intent's list; the adapter, the listener and the delete handler
   * all read this field.
   */
  ArrayList<Img> images = new ArrayList<Img>();
}
