/*
 * Base activity that subclasses extend for shared screen setup. onCreate tints the status bar.
 * initTitle or showTitleBar, called once the layout is set, find title views by id and install
 * back handlers. setOnClickListener turns button clicks into throttled Rx subscriptions that call
 * the treatClickEvent hooks. setOnItemClick sends list taps to treatItemClick. Subclasses override
 * these hooks and canFinish. Subscriptions collect in compositeDisposable and are cleared in
 * onDestroy.
 */
package com.dortemex.mpos.charge.pos;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;
import com.dortemex.mpos.charge.pos.view.SystemBarTintManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BaseActivity extends AppCompatActivity {

    protected Click click;
    protected ListClick listClick;
    /**
     * Owns every click subscription made by the two setOnClickListener overloads, so they end with
     * the activity.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public LinearLayout ll_title_left;

    public Toolbar toolbar;
    public LinearLayout ll_title_right;
    public TextView tv_page_title;

    public View status_bar;

    /**
     * 是否可以退出
     */
    protected boolean canFinish() {
        // Default allows leaving. Only showTitleBar's default navigation handler consults it.
        return true;
    }
    /**
     * 设置状态栏半透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        try {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = 1 << 26; // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            if (on) {
                // OR and AND-NOT change only this bit and leave the window's other flags intact.
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishWithAlphaTransparent() {
        finish();
        // The transition is applied right after finish() so the closing screen uses the fade-out
        // effect.
        CustomUtils.alphaFinishTransparent(this);
    }

    /**
     * 界面初始化
     */
    protected void initView() {

    }
    public boolean checkLogin() {
        return true;
    }

    /**
     * Requires a layout containing the status_bar, ll_title_left, tv_page_title and ll_title_right
     * ids. If tv_page_title is missing, setText throws.
     */
    public void initTitle(String title, View.OnClickListener listener) {

        status_bar = findViewById(R.id.status_bar);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        tv_page_title.setText(title);
        setTitleBarColor(status_bar, R.color.head_colors);

        setBackClickListener(listener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the subscriptions but leaves the container reusable, unlike dispose().
        if(compositeDisposable.size()> 0 ) {
            compositeDisposable.clear();
        }
    }
    public void setBackClickListener(View.OnClickListener listener) {
        setTitleBarColor(status_bar, R.color.head_colors);


        // A null listener installs a default that finishes directly, without asking canFinish,
        // unlike showTitleBar.
        if (listener != null)
            ll_title_left.setOnClickListener(listener);
        else
            ll_title_left.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    /**
     * 设置点击事件
     *
     * @param key 按钮ID
     */
    public void setOnClickListener(int key) {
        // One lazily created Click instance serves every button.
        if (click == null)
            click = new Click();
        // throttleFirst lets the first tap through and drops the rest for 2 seconds. Taps at 0 s,
        // 1 s and 2.5 s deliver the first and third.
        compositeDisposable.add(RxView.clicks(findViewById(key)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The view is looked up by id again on each click.
                click.onClick(findViewById(key));
            }
        }));
    }

    /**
     * 设置listView每一项的点击事件处理
     */
    public void setOnItemClick(ListView list) {
        if (listClick == null)
            listClick = new ListClick();
        list.setOnItemClickListener(listClick);
    }
    /**
     * 设置statusBar颜色
     */
    public void setStatusBar(){
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.head_colors);
    }
    /**
     * 设置title栏的颜色
     */
    public void setTitleBarColor(View view, int colorId) {
        try {

            // The view is sized to the status bar height before being hidden, and any failure
            // here, such as a null view, is only printed.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this));
            view.setLayoutParams(lp);
            view.setVisibility(View.GONE);//隐藏statusbar[获取高度后]


            // A new tint manager is built on each call, recolouring the status bar with the given
            // colour.
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintResource(colorId);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public void showTitleBar(String title, View.OnClickListener clickListener ){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must exist in the layout: the null check covers only setFitsSystemWindows,
        // and the navigation listener below is set on it regardless.
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setFitsSystemWindows(true);
        }

        // The default title is blanked so only the custom toolbar_title text shows.
        setTitle("");
        TextView txt_title = (TextView) findViewById(R.id.toolbar_title);
        txt_title.setText(title);


        if (clickListener == null){
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Finishing is skipped when a subclass's canFinish returns false, but the
                    // click is still tracked.
                    if(canFinish())
                        finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        else
            toolbar.setNavigationOnClickListener(clickListener);
    }


    /**
     * 统一处理点击事件
     *
     * @param key 按钮ID
     */
    public void treatClickEvent(int key) {
    }

    public void treatClickEvent(View v) {
    }


    /**
     * 当点击List的Item时，触发该方法
     */
    public void treatItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * 对应每一个Button单独设置的点击事件
     */
    private class Click implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both overloads run on every click, the id version first, so a subclass may override
            // either one.
            int key = v.getId();
            treatClickEvent(key);
            treatClickEvent(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    public void showToast(String toast){
        // The application context is used, so the toast does not hold a reference to this
        // activity.
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same throttled wiring as the id-only overload, but the button is looked up inside the given
     * view, such as an inflated child layout.
     */
    public void setOnClickListener(int key, View view) {
        if(click== null)
            click = new Click();
        compositeDisposable.add(RxView.clicks(view.findViewById(key)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                click.onClick(view.findViewById(key));
            }
        }));
    }

    /**
     * 对应每一个ListView的点击事件处理
     *
     */
    class ListClick implements AdapterView.OnItemClickListener {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Forwards the tap to the subclass hook first, then records it for analytics.
            treatItemClick(adapterView, view, position, id);
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        }
    }

}
