/*
 * Shows a swipeable gallery of check images passed in the Intent under "imglist", starting at
 * "position", with an "n/total" counter and each image's display name. Entries whose URL starts
 * with "http" hide the delete button; other entries can be deleted after confirmation. The images
 * list is shared by the pager adapter, the page listener and the delete handler, while
 * currentIndex and totalCount drive the counter. The back button, the back key and deleting the
 * last image each return the current list under "imglist" with RESULT_OK.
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
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;

public class WatchCheckPictureActivity extends BaseActivity {
  ViewPagerFixed viewPager;
  int position;
  CheckImagePagerAdapter adapter;
  TextView pageText;
  TextView nameText;

  /**
   * currentIndex is the selected page and totalCount the number after the slash; the delete
   * handler decrements totalCount as it removes an entry.
   */
  int currentIndex;
  int totalCount;

  private TitleBarHolder titleBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_watchpictures);
    // Must run before setupPager, which sets the delete button's visibility on titleBar.
    initTitleBar();
    viewPager = findViewById(R.id.viewpager_watchpicture);
    pageText = findViewById(R.id.txt_page);
    nameText = findViewById(R.id.tv_name);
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
        // Returns the list as it stands after any deletions.
        intent.putExtra("imglist", images);
        setResult(RESULT_OK, intent);
        finish();
        ActivityUtils.finishTransparent(WatchCheckPictureActivity.this);
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    titleBar.rightButton.setVisibility(View.VISIBLE);
    titleBar.rightIcon.setImageResource(R.drawable.delete);
    titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new DialogHelper(WatchCheckPictureActivity.this).builder().setTitle("真的要删除吗?").setCancelable(true)
            .setNegativeButton("取消").setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Deleting the only image returns an empty list and closes the screen rather than
            // leaving an empty pager.
            if (images.size() == 1) {
              images.clear();
              Intent intent = new Intent();
              intent.putExtra("imglist", images);
              setResult(RESULT_OK, intent);
              finish();
              ActivityUtils.finishTransparent(WatchCheckPictureActivity.this);
            } else {
              int currentItem = viewPager.getCurrentItem();
              try {
                // deleteOnExit only registers the file for removal when the virtual machine
                // terminates; nothing is removed at this point.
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
              // Dropping all page views and then notifying, with getItemPosition returning
              // POSITION_NONE, makes the pager rebuild every page from the shortened list.
              viewPager.removeAllViews();
              totalCount--;
              //删除的是最后一张时，当前页移到新的最后一张
              if (currentIndex >= images.size()) {
                currentIndex = images.size() - 1;
              }
              // Example: with 3 images and the last one shown, currentIndex 2 is clamped to 1 and
              // the counter reads 2/2.
              pageText.setText(currentIndex + 1 + "/" + totalCount);
              nameText.setText(images.get(currentIndex).getDisplayName());
              //刷新ADAPTER
              adapter.notifyDataSetChanged();
              // The delete button follows whatever item the pager shows after the refresh.
              if (images.get(viewPager.getCurrentItem()).getUrl().startsWith("http")) {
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
      images = (ArrayList<CheckImgModel>) getIntent().getExtras().get("imglist");
      // A missing list becomes an empty one, so the counter reads "1/0" for position 0 and no name
      // is set.
      if (images == null) {
        images = new ArrayList<CheckImgModel>();
      }
      totalCount = images.size();
      currentIndex = position;
      adapter = new CheckImagePagerAdapter();
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(position);
      // isEmpty is tested first so images.get(position) is never reached on an empty list.
      if (images.isEmpty() || images.get(position).getUrl().startsWith("http")) {
        titleBar.rightButton.setVisibility(View.GONE);
      } else {
        titleBar.rightButton.setVisibility(View.VISIBLE);
      }

      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
          // The try keeps a bad index or null entry from crashing the listener; a null URL leaves
          // the delete button visible.
          try {
            currentIndex = position;
            pageText.setText(currentIndex + 1 + "/" + totalCount);
            nameText.setText(images.get(currentIndex).getDisplayName());
            if (images.get(position).getUrl() != null
                && images.get(position).getUrl().startsWith("http")) {
              titleBar.rightButton.setVisibility(View.GONE);
            } else {
              titleBar.rightButton.setVisibility(View.VISIBLE);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
      });
      pageText.setText(currentIndex + 1 + "/" + totalCount);
      if (!images.isEmpty()) {
        nameText.setText(images.get(currentIndex).getDisplayName());
      }
    }
  }

  /**
   * Only the ACTION_DOWN of the back key sets the result and finishes; super still runs afterwards
   * for every key.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      Intent intent = new Intent();
      intent.putExtra("imglist", images);
      setResult(RESULT_OK, intent);
      finish();
      ActivityUtils.finishTransparent(WatchCheckPictureActivity.this);
    }
    return super.onKeyDown(keyCode, event);
  }

  private class CheckImagePagerAdapter extends PagerAdapter {
    @Override public int getCount() {
      if (images != null) {
        return images.size();
      }
      return 0;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    /**
     * Each page is inflated fresh, loaded from the entry's URL and added at child index 0 of the
     * pager.
     */
    @Override public Object instantiateItem(View container, int position) {
      View view =
          LayoutInflater.from(WatchCheckPictureActivity.this).inflate(R.layout.item_img_show_all,
              null);
      PhotoView photoView = view.findViewById(R.id.iv_ico);
      ImageLoaderUtils.INSTANCE.displayIcon(photoView, images.get(position).getUrl());
      ((ViewPagerFixed) container).addView(view, 0);
      return view;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged discard and recreate every page, which the delete
     * path relies on.
     */
    @Override public int getItemPosition(Object object) {
      return POSITION_NONE;
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  /**
   * Required by BaseActivity; nothing in this screen issues requests, so the body is empty.
   */
  @Override public void userDoInUI(int jobId, Object data, HttpRequest2 uiCallback, BaseActivity.ResponseResult activityCallback) {

  }

  /**
   * Initialized at construction and replaced in setupPager; the adapter reads it directly, so
   * removals appear after notifyDataSetChanged.
   */
  ArrayList<CheckImgModel> images = new ArrayList<CheckImgModel>();
}
